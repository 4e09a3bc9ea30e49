/*
 * Shows a pull-to-refresh, pageable list of friendship entries for one queried user and passes
 * every user gesture to ConcernListPresenter. initializeRes wires the refresh header, the
 * load-more listener, the child-click routing and the empty view. initializeData then asks the
 * presenter to read the intent extra and load the first page. The presenter calls back through the
 * IConcernListView methods to set the title, replace or append rows, redraw one row and close
 * refresh or load-more states. Refreshes replace the adapter contents and load-more appends to
 * them, so the adapter rows stay in the same order as the presenter's list.
 */
package com.talrario.module_personal_center.activity.concern;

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

@Route(path = "/module_personal_center/ConcernListActivity")
public class ConcernListActivity extends BaseToolbarMvpActivity<CustomToolBar, ConcernListPresenter>
        implements ConcernListContract.IConcernListView {

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvDataContainer;
    private ConcernListAdapter concernListAdapter;


    @Override
    public ConcernListPresenter initPresenter() {
        // The presenter gets the launching intent so that initializeExtra can later read
        // "query_user_id" from it; nothing is read here.
        return new ConcernListPresenter(this, getIntent());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_concern_list;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        srlRefresh = (SmartRefreshLayout) findView(R.id.srl_refresh);
        rvDataContainer = (RecyclerView) findView(R.id.rv_list);
        srlRefresh.setRefreshHeader(new AppRefreshHeader(this));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // refresh=true makes the presenter ask for page 1 and replace the rows;
                // showLoading=false, so only the pull header shows progress.
                presenter.requestConcernListData(ConcernListActivity.this, true, false);
            }
        });
        rvDataContainer.setLayoutManager(new LinearLayoutManager(this));
        DataEmptyView emptyView = new DataEmptyView(this);
        emptyView.setEmptyViewDesc(R.string.text_data_empty);
        emptyView.setEmptyDesc2Visibility(View.GONE);
        // The adapter starts with no data; rows arrive only through updateConcernListData.
        concernListAdapter = new ConcernListAdapter(null);
        // refresh=false makes the presenter request its stored next page, and the result is
        // appended; the RecyclerView argument attaches load-more to this list.
        concernListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.requestConcernListData(ConcernListActivity.this, false, false);
            }
        }, rvDataContainer);
        concernListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The avatar or author-info area opens that user's profile, and the follow button
                // toggles the follow state. position is a data position and is used directly as an
                // index into the presenter's list, which holds because both lists are filled in
                // the same order.
                if (view.getId() == R.id.iv_author_avatar || view.getId() == R.id.ll_author_info) {
                    presenter.launchPersonalHomePage(ConcernListActivity.this, position);
                } else if (view.getId() == R.id.ib_concern) {
                    presenter.handleUserConcernAction(position);
                }
            }
        });
        concernListAdapter.setEmptyView(emptyView);
        rvDataContainer.setAdapter(concernListAdapter);
    }

    @Override
    protected void initializeData() {
        // The presenter reads the extra, sets the title and loads page 1 with a loading indicator,
        // or finishes the activity if the id is missing.
        presenter.initializeExtra(this);
    }

    @Override
    public void updateTitle(boolean isMine) {
        getToolbar().setTitle(isMine ? R.string.text_my_concern : R.string.text_concern_record);
    }

    @Override
    public void updateRefreshComplete() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void updateConcernListData(boolean isRefresh, List<FriendshipBean> dataList) {
        // Skips the update if initializeRes has not yet created the adapter.
        if (concernListAdapter != null) {
            if(isRefresh) {
                // On refresh the presenter passes a copy of its whole list, which replaces all
                // rows; otherwise only the new page arrives and is added after the existing rows,
                // e.g. 10 rows plus page 2's 10 gives 20.
                concernListAdapter.setNewData(dataList);
            } else {
                concernListAdapter.addData(dataList);
            }
        }
    }

    @Override
    public void updateSingleConcernListData(int position) {
        if(concernListAdapter != null) {
            // The presenter counts positions without headers, but notifyItemChanged takes adapter
            // positions; with one header, data index 3 is adapter row 4.
            int realPosition = position + concernListAdapter.getHeaderLayoutCount();
            concernListAdapter.notifyItemChanged(realPosition);
        }
    }

    @Override
    public void updateLoadMoreDone(boolean isEnd) {
        if(concernListAdapter != null) {
            // isEnd is true once the presenter's next page number exceeds the page count;
            // loadMoreEnd stops further load-more calls, and loadMoreComplete allows the next one.
            if(isEnd) {
                concernListAdapter.loadMoreEnd();
            } else {
                concernListAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if(concernListAdapter != null) {
            concernListAdapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(int msgResId) {
        ToastUtils.showShort(msgResId);
    }

    @Override
    public void toastMessage(String msg) {
        // Null or empty messages, such as an error with no text, show no toast.
        if(!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }
}
