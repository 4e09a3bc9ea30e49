/*
 * Screen that shows a comment list with pull-to-refresh and paged load-more, and hands user
 * gestures to a CommentListPresenter built from the launching Intent. Taps and long presses on row
 * children are told apart by view id and forwarded with the row position. The two bottom controls
 * start a top-level comment. The presenter drives the screen back through the ICommentListView
 * callbacks: it replaces or appends data, removes or redraws a single row, ends refresh and
 * load-more, and shows option dialogs and toasts. Activity results go straight to the presenter.
 */
package com.talrario.module_comment.comment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.OptionEntity;
import com.talrario.lib_project_common.widget.AppLoadMoreView;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.DataEmptyView;
import com.talrario.lib_project_common.widget.dialog.ListEntryDialog;
import com.talrario.lib_project_common.widget.dialog.ReplyOptionDialog;
import com.talrario.module_comment.R;
import com.talrario.module_comment.comment.adapter.CommentListAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * Registers the screen under this ARouter path, so other modules can open it by path string
 * without referencing the class.
 */
@Route(path = "/module_comment/CommentListActivity")
public class CommentListActivity extends BaseToolbarMvpActivity<CustomToolBar, CommentListPresenter>
        implements CommentListContract.ICommentListView, View.OnClickListener {

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvDataContainer;

    private ImageButton ibEmoji;
    private TextView btComment;

    /**
     * Created in initializeDataContainer; each update callback checks it for null first and drops
     * the call if the adapter does not exist yet.
     */
    private CommentListAdapter commentListAdapter;

    @Override
    public CommentListPresenter initPresenter() {
        // The presenter is given the launching Intent when it is built; initializeExtra in
        // initializeData then asks it to read the extras.
        return new CommentListPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_comment_list;
    }

    /**
     * Views are looked up before any wiring, because the load-more listener and the layout manager
     * in initializeDataContainer are bound to rvDataContainer and need it already found.
     */
    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        srlRefresh = findView(R.id.srl_refresh);
        rvDataContainer = findView(R.id.rv_data_container);
        ibEmoji = findView(R.id.ib_emoji);
        btComment = findView(R.id.bt_comment);

        initializeRefresh();
        initializeDataContainer();
        ibEmoji.setOnClickListener(this);
        btComment.setOnClickListener(this);
    }

    /**
     * Pull-to-refresh reloads from the start with init true and delayDone false; the header keeps
     * spinning until the presenter calls updateRefreshCompleted.
     */
    private void initializeRefresh() {
        srlRefresh.setRefreshHeader(new AppRefreshHeader(this));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.requestCommentListData(true, false);
            }
        });
    }

    /**
     * Builds the adapter with an empty-state view, pushed down by the h_112 dimension, and a
     * custom load-more footer, then attaches it to the list.
     */
    private void initializeDataContainer() {
        LinearLayoutManager manager = new LinearLayoutManager(this);

        DataEmptyView emptyView = new DataEmptyView(this);
        emptyView.setEmptyViewDesc(R.string.text_data_empty);
        emptyView.setYOffset(getResources().getDimensionPixelSize(R.dimen.h_112));

        AppLoadMoreView loadMoreView = new AppLoadMoreView();

        // The adapter starts without data; rows arrive later through updateCommentListData.
        commentListAdapter = new CommentListAdapter(null);
        //上拉加载更多
        commentListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // init false marks this as the next page, so the result is appended instead of
                // replacing the list.
                presenter.requestCommentListData(false, false);
            }
        }, rvDataContainer);
        //长按 - 更多选择
        commentListAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The same two containers also take plain taps. Returning true marks the long
                // press as handled, and any other child id returns false so it stays unhandled.
                // The last flag says whether the press hit the reply area rather than the comment.
                if (view.getId() == R.id.ll_comment_container) {
                    presenter.handleReplyOptionLogic(CommentListActivity.this, position, false);
                    return true;
                } else if (view.getId() == R.id.ll_reply_container) {
                    presenter.handleReplyOptionLogic(CommentListActivity.this, position, true);
                    return true;
                }
                return false;
            }
        });
        //点击 - 事件汇总
        commentListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The comment body replies to the comment and the reply body replies to that
                // reply. Avatar, name and time open the author's page, with the last flag true for
                // the reply's author. The two like areas send like actions, the more button opens
                // the full reply list, and any other id is ignored.
                if (view.getId() == R.id.ll_comment_container) {
                    presenter.handleReply2Comment(CommentListActivity.this, position);
                } else if (view.getId() == R.id.iv_user_avatar
                        || view.getId() == R.id.tv_user_name
                        || view.getId() == R.id.tv_create_time) {
                    presenter.launchUserHomePage(CommentListActivity.this, position, false);
                } else if (view.getId() == R.id.ll_reply_container) {
                    presenter.handleReply2Reply(CommentListActivity.this, position);
                } else if (view.getId() == R.id.iv_reply_avatar
                        || view.getId() == R.id.tv_reply_name
                        || view.getId() == R.id.tv_reply_create_time) {
                    presenter.launchUserHomePage(CommentListActivity.this, position, true);
                } else if (view.getId() == R.id.rl_like) {
                    presenter.handleCommentLikeAction(position);
                } else if (view.getId() == R.id.rl_reply_like) {
                    presenter.handleReplyLikeAction(position);
                } else if (view.getId() == R.id.bt_more_reply) {
                    presenter.launchReplyList(CommentListActivity.this, position);
                }
            }
        });

        rvDataContainer.setLayoutManager(manager);
        commentListAdapter.setEmptyView(emptyView);
        commentListAdapter.setLoadMoreView(loadMoreView);
        rvDataContainer.setAdapter(commentListAdapter);
    }


    @Override
    protected void initializeData() {
        // Reading the launch extras is left to the presenter, which already holds getIntent().
        presenter.initializeExtra(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // super runs first so the base activity sees the result too; the presenter then gets the
        // request code, result code and data unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        presenter.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Both bottom controls start a top-level comment; the emoji button passes true as isEmoji
        // and the comment button passes false.
        if (v.getId() == R.id.ib_emoji) {
            presenter.handleNormalComment(this, true);
        } else if (v.getId() == R.id.bt_comment) {
            presenter.handleNormalComment(this, false);
        }
    }

    @Override
    public void updateRefreshCompleted() {
        // Ends the refresh header animation that onRefresh started.
        srlRefresh.finishRefresh();
    }

    @Override
    public void updateCommentListData(boolean refresh, List<CommentBean> commentBeans) {
        if (commentListAdapter != null) {
            // refresh true replaces the whole list, as after pull-to-refresh; false appends a page
            // below the rows already shown.
            if (refresh) {
                commentListAdapter.replaceData(commentBeans);
            } else {
                commentListAdapter.addData(commentBeans);
            }
        }
    }

    @Override
    public void updateSingleCommentData(int commentPosition, boolean delComment, boolean delReply) {
        if (commentListAdapter != null) {
            // commentPosition indexes the data list, so the header count is added to get the
            // adapter row; with one header, commentPosition 2 becomes row 3.
            int position = commentPosition + commentListAdapter.getHeaderLayoutCount();
            if (delComment) {
                commentListAdapter.remove(position);
            } else if (delReply) {
                // Only the comment's first reply is dropped, and only when it has replies at all;
                // the row is redrawn either way.
                CommentBean commentBean = commentListAdapter.getData().get(position);
                if (commentBean.getReplies() != null && !commentBean.getReplies().isEmpty()) {
                    commentBean.getReplies().remove(0);
                }
                commentListAdapter.notifyItemChanged(position);
            } else {
                // With neither delete flag set, the row is just redrawn from its current bean.
                commentListAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void updateLoadMoreDone(boolean isEnd) {
        if (commentListAdapter != null) {
            // isEnd true shows the end footer and stops further load-more requests; false finishes
            // this page so reaching the bottom again can request the next one.
            if (isEnd) {
                commentListAdapter.loadMoreEnd();
            } else {
                commentListAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (commentListAdapter != null) {
            // Puts the load-more footer into its failed state.
            commentListAdapter.loadMoreFail();
        }
    }

    @Override
    public void showMoreOptionDialog(List<OptionEntity> optionEntityList) {
        ListEntryDialog dialog = new ListEntryDialog(this);
        dialog.setOptions(optionEntityList);
        dialog.setCancel_click(true);
        dialog.setCancel_outside(true);
        dialog.setOnEntryClickListener(new ListEntryDialog.OnEntryClickListener() {
            @Override
            public void onCancel(View v) {

            }

            @Override
            public void onClick(View v, OptionEntity option, int index) {

            }
        });
        dialog.show();
    }

    @Override
    public void showReplyOptionDialog(int commentPosition, boolean replyEnable, boolean deleteEnable) {
        // The reply and delete entries are shown only when their flags are set. Only delete gets
        // commentPosition, captured from this call; reply and copy pass no position to the
        // presenter.
        new ReplyOptionDialog.Builder()
                .setReplyEnable(replyEnable)
                .setDeleteEnable(deleteEnable)
                .setOnOptionClickListener(new ReplyOptionDialog.OnOptionClickListener() {
                    @Override
                    public void onReply() {
                        presenter.handleOptionReplyAction(CommentListActivity.this);
                    }

                    @Override
                    public void onCopy() {
                        presenter.handleOptionCopyAction(CommentListActivity.this);
                    }

                    @Override
                    public void onDelete() {
                        presenter.handleOptionDeleteAction(CommentListActivity.this, commentPosition);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).build(this).show();
    }

    @Override
    public void toastMessage(int messageId) {
        ToastUtils.showShort(messageId);
    }

    @Override
    public void toastMessage(String message) {
        // Null or empty messages are skipped, so no blank toast is shown.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }
}
