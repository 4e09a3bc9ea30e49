/*
 * Shows a pull-to-refresh, pageable list of a queried user's fans with a follow button on each
 * row, and passes gestures to FansListPresenter. initializeRes builds the empty view, refresh
 * header, load-more listener and child-click routing around the adapter, which is shared with the
 * followed-users screen. initializeData asks the presenter to read the intent extra and load page
 * 1. The presenter then calls the IFansListView methods to set the title, replace or append rows,
 * redraw a single row and close the refresh or load-more state. Refreshes replace the rows and
 * load-more appends, so row order matches the presenter's list.
 */
package com.talrario.module_personal_center.activity.fans;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.FriendshipBean;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.DataEmptyView;
import com.talrario.module_personal_center.R;
import com.talrario.module_personal_center.adapter.ConcernListAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

@Route(path = "/module_personal_center/FansListActivity")
public class FansListActivity extends BaseToolbarMvpActivity<CustomToolBar, FansListPresenter>
        implements FansListContract.IFansListView {
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvDataContainer;
    private DataEmptyView dataEmptyView;
    private ConcernListAdapter fansListAdapter;

    @Override
    public FansListPresenter initPresenter() {
        // Only the intent is stored here; the presenter reads "query_user_id" from it in
        // initializeExtra.
        return new FansListPresenter(this, getIntent());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_fans_list;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        srlRefresh = (SmartRefreshLayout) findView(R.id.srl_refresh);
        rvDataContainer = (RecyclerView) findView(R.id.rv_data_container);
        dataEmptyView = new DataEmptyView(this);
        dataEmptyView.setEmptyViewDesc(R.string.text_fans_record_is_null);
        // Moves the empty message down by the h_112 dimension in pixels.
        dataEmptyView.setYOffset(getResources().getDimensionPixelSize(R.dimen.h_112));
        dataEmptyView.setEmptyDesc2Visibility(View.GONE);

        srlRefresh.setRefreshHeader(new AppRefreshHeader(this));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // refresh=true requests page 1 and replaces the rows; no loading dialog is shown,
                // only the pull header.
                presenter.requestFansListData(FansListActivity.this, true, false);
            }
        });

        rvDataContainer.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; rows come only through updateFansListData.
        fansListAdapter = new ConcernListAdapter(null);
        fansListAdapter.setEmptyView(dataEmptyView);
        // refresh=false requests the presenter's stored next page, which is appended; the
        // RecyclerView argument attaches load-more to this list.
        fansListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.requestFansListData(FansListActivity.this, false, false);
            }
        }, rvDataContainer);
        fansListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The avatar or author area opens the profile, and the follow button toggles
                // following. The adapter's data position is used directly as the presenter's list
                // index because both lists are filled in the same order.
                if (view.getId() == R.id.iv_author_avatar || view.getId() == R.id.ll_author_info) {
                    presenter.launchPersonalHomePage(FansListActivity.this, position);
                } else if (view.getId() == R.id.ib_concern) {
                    presenter.handleUserConcernAction(position);
                }
            }
        });
        rvDataContainer.setAdapter(fansListAdapter);
    }

    @Override
    protected void initializeData() {
        // The presenter validates the extra, sets the title and loads page 1 with a loading
        // indicator, or finishes the activity when the id is missing.
        presenter.initializeExtra(this);
    }

    @Override
    public void updateTitle(boolean isMine) {
        getToolbar().setTitle((isMine ? R.string.text_my_fans : R.string.text_fans_record));
    }

    @Override
    public void updateRefreshComplete() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void updateFansListData(boolean isRefresh, List<FriendshipBean> dataList) {
        // Skips the update if initializeRes has not yet created the adapter.
        if (fansListAdapter != null) {
            if(isRefresh) {
                // On refresh, dataList is a copy of the presenter's whole list and replaces all
                // rows; otherwise it holds one new page, added after the existing rows.
                fansListAdapter.setNewData(dataList);
            } else {
                fansListAdapter.addData(dataList);
            }
        }
    }

    @Override
    public void updateSingleFansListData(int position) {
        if (fansListAdapter != null) {
            // Adds the header count because notifyItemChanged takes adapter positions while the
            // presenter counts data only; e.g. data index 0 with one header is row 1.
            int realPosition = position + fansListAdapter.getHeaderLayoutCount();
            fansListAdapter.notifyItemChanged(realPosition);
        }
    }

    @Override
    public void updateLoadMoreDone(boolean isEnd) {
        if (fansListAdapter != null) {
            // loadMoreEnd stops further load-more requests once the last page is in;
            // loadMoreComplete lets the next one fire.
            if(isEnd) {
                fansListAdapter.loadMoreEnd();
            } else {
                fansListAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (fansListAdapter != null) {
            fansListAdapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(int msgResId) {
        ToastUtils.showShort(msgResId);
    }

    @Override
    public void toastMessage(String msg) {
        // Null or empty error text shows no toast.
        if(!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }
}
