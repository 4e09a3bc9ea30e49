/*
 * Shows the current user's comment and reply records in a pull-to-refresh, paged list, acting as
 * the view half of a presenter pair. Views and the adapter are wired in initializeRes, and
 * initializeData hands control to the presenter, which loads the first page and pushes results
 * back through the update callbacks. Pull-to-refresh, scroll-to-bottom loading and the source and
 * delete buttons on each row all forward to the presenter. The presenter owns the list contents
 * and paging state, and the activity only mirrors them in the adapter.
 */
package com.talrario.module_personal_center.activity.comment;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.GainMsgEntity;
import com.talrario.lib_project_common.widget.AppLoadMoreView;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.DataEmptyView;
import com.talrario.module_personal_center.R;
import com.talrario.module_personal_center.adapter.CommentRecordAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * @desc: 评论记录
 */
@Route(path = "/module_personal_center/CommentListActivity")
public class CommentRecordActivity extends BaseToolbarMvpActivity<CustomToolBar, CommentRecordPresenter>
        implements CommentRecordContract.ICommentRecordView {

    private SmartRefreshLayout srlRefresh;

    private RecyclerView rvDataContainer;

    private CommentRecordAdapter commentRecordAdapter;

    @Override
    public CommentRecordPresenter initPresenter() {
        // The presenter receives this activity as its view and keeps the launch intent.
        return new CommentRecordPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_user_comment_list;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        srlRefresh = findView(R.id.srl_refresh);
        rvDataContainer = findView(R.id.rv_data_container);

        initializeRefresh();
        initializeDataContainer();
    }

    private void initializeRefresh() {
        srlRefresh.setRefreshHeader(new AppRefreshHeader(this));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down asks for page 1 without the loading dialog. On success the presenter
                // replaces the whole list, and it finishes the refresh animation on both success
                // and error.
                presenter.requestCommentListData(true, false);
            }
        });
    }

    private void initializeDataContainer() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        AppLoadMoreView loadMoreView = new AppLoadMoreView();
        DataEmptyView emptyView = new DataEmptyView(this);
        emptyView.setEmptyViewDesc(R.string.text_data_empty);
        emptyView.setYOffset(getResources().getDimensionPixelSize(R.dimen.h_112));

        // The adapter starts with no data, and rows arrive only through updateCommentRecordData.
        // Load-more is bound to rvDataContainer, so that view must already be found, which
        // initializeRes does before calling this method.
        commentRecordAdapter = new CommentRecordAdapter(null);
        commentRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reaching the bottom requests the presenter's next page (curr_page) and appends
                // it. The presenter then ends or completes load-more depending on whether pages
                // remain.
                presenter.requestCommentListData(false, false);
            }
        }, rvDataContainer);

        commentRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position goes to the presenter, which uses it as an index into its own list
                // and answers out-of-range values with an error toast.
                if (view.getId() == R.id.rll_source) {
                    presenter.launchDetailPage(CommentRecordActivity.this, position);
                } else if (view.getId() == R.id.ib_delete) {
                    presenter.handleCommentDelete(CommentRecordActivity.this, position);
                }
            }
        });

        commentRecordAdapter.setEmptyView(emptyView);
        commentRecordAdapter.setLoadMoreView(loadMoreView);
        rvDataContainer.setLayoutManager(layoutManager);
        rvDataContainer.setAdapter(commentRecordAdapter);
    }

    @Override
    protected void initializeData() {
        // Starts the first load with the loading dialog shown; refresh and load-more later pass
        // showLoading as false.
        presenter.initializeExtra(this);
    }

    @Override
    public void updateCommentRecordData(boolean isReplace, List<GainMsgEntity> data_list) {
        if (commentRecordAdapter != null) {
            // Refresh results replace every row, so deleted comments disappear. Load-more pages
            // are appended after the current rows.
            if (isReplace) {
                commentRecordAdapter.replaceData(data_list);
            } else {
                commentRecordAdapter.addData(data_list);
            }
        }
    }

    @Override
    public void updateSingleCommentData(int index, boolean isDelete) {
        if (commentRecordAdapter != null) {
            // The presenter's index counts data rows only, while remove and notifyItemChanged take
            // adapter positions, so header rows are added. For example, with one header, index 2
            // becomes position 3.
            int position = index + commentRecordAdapter.getHeaderLayoutCount();
            if (isDelete) {
                commentRecordAdapter.remove(position);
            } else {
                commentRecordAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void updateRefreshComplete() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void updateLoadMoreDone(boolean isComplete) {
        if (commentRecordAdapter != null) {
            // When true, load-more is switched off and the end footer is shown. Otherwise the
            // footer resets so the next scroll can trigger another page.
            if (isComplete) {
                commentRecordAdapter.loadMoreEnd();
            } else {
                commentRecordAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (commentRecordAdapter != null) {
            commentRecordAdapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(int msgResId) {
        ToastUtils.showShort(msgResId);
    }

    @Override
    public void toastMessage(String msgText) {
        // Error text from the network layer can be null or empty, and in that case no toast is
        // shown.
        if (!TextUtils.isEmpty(msgText)) {
            ToastUtils.showShort(msgText);
        }
    }

}
