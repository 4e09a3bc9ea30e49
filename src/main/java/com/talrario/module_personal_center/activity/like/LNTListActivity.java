/*
 * Shows the signed-in user's liked and trampled items in a pull-to-refresh list with paged
 * loading, acting as the passive view for LNTListPresenter. Pull-to-refresh and load-more
 * callbacks ask the presenter for a page, and row taps are forwarded to it with their data
 * position. The presenter answers through the update methods, which replace, append, redraw or
 * remove rows in the adapter. Results from detail screens are passed on so the presenter can patch
 * the matching row.
 */
package com.talrario.module_personal_center.activity.like;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_personal_center.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * <p>
 * 描述: 点赞和点踩列表<br>
 */
@Route(extras = 0, path = "/module_personal_center/LNTListActivity")
public class LNTListActivity extends BaseToolbarMvpActivity<CustomToolBar, LNTListPresenter> implements LNTListContract.ILNTListView {


    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvDataContainer;

    private LNHListAdapter lnhListAdapter;


    @Override
    public LNTListPresenter initPresenter() {
        return new LNTListPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_like_and_hate;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        // Both views must be found before the two setup calls below, because those calls attach
        // the listeners and the adapter to them.
        this.srlRefresh = (SmartRefreshLayout)findView(R.id.srl_refresh);
        this.rvDataContainer = (RecyclerView)findView(R.id.rv_data_container);

        initializeRefresh();
        initializeLikeAndTrampleData();
    }

    private void initializeRefresh() {
        srlRefresh.setRefreshHeader(new AppRefreshHeader(this));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull always reloads from the first page and shows the loading indicator. The
                // presenter ends the refresh through updateRefreshComplete on both success and
                // error.
                presenter.requestLikeAndTramplesData(true, true);
            }
        });
    }

    private void initializeLikeAndTrampleData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvDataContainer.setLayoutManager(manager);

        // The adapter starts with no data; rows arrive only through updateLikeAndTrampleData once
        // the first request returns.
        lnhListAdapter = new LNHListAdapter(null);
        lnhListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for the presenter's next page without the loading indicator. The
                // presenter then ends it with loadMoreComplete, loadMoreEnd or loadMoreFail.
                presenter.requestLikeAndTramplesData(false, false);
            }
        }, rvDataContainer);

        lnhListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position given here is used by the presenter directly as an index into its
                // own list. A tap on the root view opens the detail screen.
                if (view.getId() == R.id.rl_root) {
                    presenter.launchDetail(LNTListActivity.this, position);
                } else if (view.getId() == R.id.iv_delete) {
                    // The delete icon removes the entry. A null tag or a tag of 1 treats it as a
                    // like, and any other tag treats it as a trample. A non-null tag must hold an
                    // Integer for the cast.
                    if (view.getTag() == null) {
                        presenter.handleLikeAction(position, true);
                    } else if ((Integer)view.getTag() == 1) {
                        presenter.handleLikeAction(position, true);
                    } else {
                        presenter.handleTrampleAction(position, true);
                    }
                } else if (view.getId() == R.id.ll_like) {
                    // This follows the same tag rule as the delete icon. With delete false, the
                    // presenter toggles the like or trample state instead of removing the row.
                    if (view.getTag() == null) {
                        presenter.handleLikeAction(position, false);
                    } else if ((Integer)view.getTag() == 1) {
                        presenter.handleLikeAction(position, false);
                    } else {
                        presenter.handleTrampleAction(position, false);
                    }
                }
            }
        });
        rvDataContainer.setAdapter(lnhListAdapter);
    }

    @Override
    protected void initializeData() {
        // Starts the first load: the presenter reads the global user here and requests page one
        // only when that user is logged in.
        presenter.initializeExtra();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first so base handling is kept. The presenter then patches the row named in
        // the result extras.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateLikeAndTrampleData(boolean is_from_refresh, List<BaseLogicBean> dataList) {
        if (lnhListAdapter != null) {
            if (is_from_refresh) {
                // A refresh passes the presenter's whole list, which replaces the rows. A later
                // page passes only the new items, which are appended.
                lnhListAdapter.replaceData(dataList);
            } else {
                lnhListAdapter.addData(dataList);
            }
        }
    }

    @Override
    public void updateSingleData(int dataPosition, boolean has_delete_action) {
        if (lnhListAdapter != null) {
            // Data indices do not count adapter headers, so the header count is added. With one
            // header, data index 3 becomes adapter position 4.
            int itemPosition = dataPosition + lnhListAdapter.getHeaderLayoutCount();
            if (has_delete_action) {
                //执行删除
                lnhListAdapter.remove(itemPosition);
            } else {
                lnhListAdapter.notifyItemChanged(itemPosition);
            }
        }
    }

    @Override
    public void updateRefreshComplete() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void updateLoadMoreDone(boolean has_no_more) {
        if (lnhListAdapter != null) {
            if (has_no_more) {
                // loadMoreEnd marks the list as fully loaded, so no further load-more requests
                // come. loadMoreComplete allows the next one.
                lnhListAdapter.loadMoreEnd();
            } else {
                lnhListAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (lnhListAdapter != null) {
            lnhListAdapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(@StringRes int messageRes) {
        CustomCenterToast.show(this, messageRes);
    }

    @Override
    public void toastMessage(String message) {
        // A null or empty message, such as an error without text, shows no toast.
        if (!TextUtils.isEmpty(message)) {
            CustomCenterToast.show(this, message);
        }
    }


}
