/*
 * Full-screen, vertically paged video feed with a comment sheet and share, download, report and
 * delete dialogs, acting as the view of an MVP pair. Clicks and scrolls are forwarded to the
 * presenter as adapter positions. The presenter answers through the update, show and
 * startTargetVideo methods, which change the lists, start playback or open a dialog. Playback
 * follows the snapped row once scrolling stops. The video rows line up index for index with
 * VideoDataHelper's complete data, so a deletion is applied to both lists. EventBus registration
 * and the shared GSYVideoManager player follow the activity lifecycle.
 */
package com.allatro.app.module_video.activity.detail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.VideoDataHelper;
import com.talrario.lib_project_common.widget.dialog.DownloadDialog;
import com.talrario.lib_project_common.widget.dialog.ReplyOptionDialog;
import com.talrario.lib_project_common.widget.dialog.ShareConfirmDialog;
import com.talrario.lib_project_common.widget.dialog.ShareOptionDialog2;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.allatro.app.module_video.R;
import com.allatro.app.module_video.adapter.VideoCommentAdapter;
import com.allatro.app.module_video.adapter.VideoDetailListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpActivity;

/**
 * 视频详情: 全屏上下滑动切换视频, 评论层, 分享/下载/举报/删除.
 * 视频列表由 VideoDataHelper 交给 presenter, 此页只按 presenter 给出的数据与位置刷新.
 */
@Route(path = "/module_video/VideoDetailActivity")
public class VideoDetailActivity extends BaseMvpActivity<VideoDetailPresenter>
        implements VideoDetailContract.IVideoDetailView, View.OnClickListener {

    private RecyclerView rvVideo;
    private ImageButton ibBack;
    private TextView tvInput;
    private ImageView ivEmoticon;

    //评论层
    private FrameLayout flCommentMask;
    private TextView tvCommentCount;
    private ImageButton ibClose;
    private RecyclerView rvComment;
    private RelativeLayout rlComment;

    /**
     * Kept as fields because the scroll listener uses them to find the snapped row, and the update
     * methods use the layout manager to scroll to a position.
     */
    private LinearLayoutManager videoLayoutManager;
    private PagerSnapHelper snapHelper;

    /**
     * Video positions from this adapter are the same indices used in VideoDataHelper's complete
     * data; updateSingleVideoData keeps that true when a row is removed.
     */
    private VideoDetailListAdapter videoAdapter;
    /**
     * Once updateCommentData has run, this adapter's data is the presenter's own comment list
     * object, so edits the presenter makes to it only need a notify here.
     */
    private VideoCommentAdapter commentAdapter;

    @Override
    protected VideoDetailPresenter initializePresenter() {
        // The presenter is built with the launching Intent, so any extras it reads come from that
        // Intent.
        return new VideoDetailPresenter(this, getIntent());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initializeRes() {
        setupLightStatusBarUI();
        // Registered here and unregistered only in onDestroy; EventBus throws if the same
        // subscriber registers twice, so this must run once per instance.
        EventBus.getDefault().register(this);

        rvVideo = findView(R.id.rv_video);
        ibBack = findView(R.id.ib_back);
        tvInput = findView(R.id.tv_input);
        ivEmoticon = findView(R.id.iv_emoticon);

        flCommentMask = findView(R.id.fl_comment_mask);
        tvCommentCount = findView(R.id.tv_comment_count);
        ibClose = findView(R.id.ib_close);
        rvComment = findView(R.id.rv_data);
        rlComment = findView(R.id.rl_comment);

        // Both containers use views found just above, so these calls have to come after the
        // findView lines.
        initializeVideoContainer();
        initializeCommentContainer();

        ibBack.setOnClickListener(this);
        tvInput.setOnClickListener(this);
        ivEmoticon.setOnClickListener(this);
        flCommentMask.setOnClickListener(this);
        ibClose.setOnClickListener(this);
        rlComment.setOnClickListener(this);
    }

    private void initializeVideoContainer() {
        // Vertical and not reversed, so row 0 is the top video and swiping up moves to higher
        // positions.
        videoLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvVideo.setLayoutManager(videoLayoutManager);
        // With no item animator, notifyItemChanged and remove take effect without change or
        // removal animations.
        rvVideo.setItemAnimator(null);
        // 一次只停在一个视频上
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvVideo);

        // Starts with no rows; updateVideoData fills it.
        videoAdapter = new VideoDetailListAdapter(null);
        // Scrolling near the end asks the presenter for more videos; the answer comes back through
        // updateVideoData, updateLoadMoreDone or updateLoadMoreFail.
        videoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.requestVideoData(false, false);
            }
        }, rvVideo);
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Avatar and name share one action; every branch passes the video position so the
                // presenter can find the matching entity.
                if (view.getId() == R.id.iv_user_avatar || view.getId() == R.id.tv_user_name) {
                    presenter.launchUserHomePage(VideoDetailActivity.this, position);
                } else if (view.getId() == R.id.ib_concern) {
                    presenter.handleConcernAction(position);
                } else if (view.getId() == R.id.tv_like) {
                    presenter.handleLikeAction(position);
                } else if (view.getId() == R.id.tv_comment) {
                    // The sheet action runs before the comment request; this first request passes
                    // false, while the comment list's own load-more passes true.
                    presenter.handleShowCommentAction(position);
                    presenter.requestCommentData(false);
                } else if (view.getId() == R.id.tv_share) {
                    presenter.handleShareAction(VideoDetailActivity.this, position);
                }
            }
        });
        // 滑动停下后播放停住的那一个
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the idle state is handled, so a fling that passes several rows starts just
                // the row it stops on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(videoLayoutManager);
                    if (snapView != null) {
                        int position = videoLayoutManager.getPosition(snapView);
                        // Rows at or past the data size, such as the load-more footer, are
                        // skipped; e.g. with 10 videos a snap to row 10 starts nothing.
                        if (position >= 0 && position < videoAdapter.getData().size()) {
                            presenter.handleStartVideo(false, position);
                        }
                    }
                }
            }
        });
        rvVideo.setAdapter(videoAdapter);
    }

    private void initializeCommentContainer() {
        // The comment list gets its own plain vertical layout manager with no snapping.
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new VideoCommentAdapter(null);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.requestCommentData(true);
            }
        }, rvComment);
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_avatar || view.getId() == R.id.tv_user_name) {
                    // Comment clicks pass only the comment index; replies arrive through the reply
                    // listener below with both indices.
                    presenter.launchUserHomePage4Comment(VideoDetailActivity.this, position);
                } else if (view.getId() == R.id.rl_like) {
                    presenter.handleCommentLikeAction(position);
                } else if (view.getId() == R.id.bt_more) {
                    presenter.requestReplyData(position);
                } else if (view.getId() == R.id.rl_comment_container) {
                    presenter.handleReply2CommentAction(VideoDetailActivity.this, position);
                }
            }
        });
        commentAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press on the comment itself passes reply position -1 and false; the reply
                // long press below calls the same handler with a real reply index and true.
                presenter.handleReplyOptionLogic(VideoDetailActivity.this, position, -1, false);
                return true;
            }
        });
        commentAdapter.setOnReplyClickListener(new VideoCommentAdapter.OnReplyClickListener() {
            @Override
            public void callback(View v, int comment_pos, int reply_pos, ReplyBean data) {
                if (v.getId() == R.id.iv_user_avatar || v.getId() == R.id.tv_user_name) {
                    presenter.launchUserHomePage4Reply(VideoDetailActivity.this, comment_pos, reply_pos);
                } else if (v.getId() == R.id.rl_like) {
                    presenter.handleReplyLikeAction(comment_pos, reply_pos);
                } else {
                    // Any other view clicked inside a reply counts as replying to that reply.
                    presenter.handleReply2ReplyAction(VideoDetailActivity.this, comment_pos, reply_pos);
                }
            }

            @Override
            public boolean longCallback(View v, int comment_pos, int reply_pos, ReplyBean data) {
                presenter.handleReplyOptionLogic(VideoDetailActivity.this, comment_pos, reply_pos, true);
                return true;
            }
        });
        // Shown whenever the comment data is empty, including before the first comment load.
        commentAdapter.setEmptyView(R.layout.layout_comment_empty_view);
        rvComment.setAdapter(commentAdapter);
    }

    @Override
    protected void initializeData() {
        presenter.initializeExtra(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees the result first; the presenter then gets every result, whatever the
        // request code.
        presenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GSYVideoManager's static calls act on the shared player, so this pauses whatever this
        // page is playing while it is not in front, and onResume continues it.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Release happens only here, not in onPause, so leaving for another screen and coming back
        // keeps the same video loaded.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // 评论层打开时先关闭评论层
        if (flCommentMask.getVisibility() == View.VISIBLE) {
            toggleCommentSheetVisible(false);
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void callback(EventActionWrapper eventAction) {
        // Every posted EventActionWrapper goes straight to the presenter; with the default thread
        // mode this runs on the posting thread.
        presenter.handleEventCallback(eventAction);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        } else if (v.getId() == R.id.tv_input) {
            // The text box and the sheet's input row both open a plain comment; the emoticon
            // button passes true to open the emoticon input instead.
            presenter.handleNormalComment(this, false);
        } else if (v.getId() == R.id.iv_emoticon) {
            presenter.handleNormalComment(this, true);// 打开表情输入
        } else if (v.getId() == R.id.fl_comment_mask || v.getId() == R.id.ib_close) {
            // Tapping the mask or the close button hides the sheet the same way Back does.
            toggleCommentSheetVisible(false);
        } else if (v.getId() == R.id.rl_comment) {
            presenter.handleNormalComment(this, false);
        }
    }

    /**************************************************视频**************************************************/
    @Override
    public void toastMessage(String message) {
        // Null or empty messages are dropped instead of showing an empty toast.
        if (!TextUtils.isEmpty(message)) {
            CustomCenterToast.show(this, message);
        }
    }

    @Override
    public void toastMessage(int resId) {
        CustomCenterToast.show(this, resId);
    }

    @Override
    public void updateLoadMoreDone(boolean noMoreData) {
        if (noMoreData) {
            // 不留"没有更多"的底部, 免得它成为一页
            videoAdapter.loadMoreEnd(true);
        } else {
            videoAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateLoadMoreFail() {
        videoAdapter.loadMoreFail();
    }

    @Override
    public void updateVideoData(boolean refresh, List<VideoEntity> list, int position) {
        if (refresh) {
            // 适配器保存自己的副本: VideoDataHelper 的列表在加载更多时已经追加了新的一页
            videoAdapter.replaceData(list);
            // Example: position 5 with 10 videos scrolls to row 5 and starts it with false; a
            // requested 0, or an out-of-range -1 or 12, ends at row 0, which is started with true.
            int target = (position >= 0 && position < videoAdapter.getData().size()) ? position : 0;
            videoLayoutManager.scrollToPositionWithOffset(target, 0);
            if (target > 0) {
                presenter.handleStartVideo(false, target);
            } else {
                presenter.handleStartVideo(true, 0);
            }
        } else {
            // A later page is appended after the current rows and nothing new is started.
            videoAdapter.addData(list);
        }
    }

    @Override
    public void updateSingleVideoConcernData(int position) {
        videoAdapter.regionalRefreshConcernStatus(position);
    }

    /**
     * presenter 在删除成功后以 true 调用: 从列表里去掉这个视频, 同时去掉 VideoDataHelper 里的那一个,
     * 两边的位置才能继续对应.
     */
    @Override
    public void updateSingleVideoData(int position, boolean removed) {
        if (!removed) {
            videoAdapter.notifyItemChanged(position);
            return;
        }
        // An out-of-range position leaves both lists untouched.
        if (position < 0 || position >= videoAdapter.getData().size()) {
            return;
        }
        videoAdapter.remove(position);
        List<VideoEntity> complete_data = VideoDataHelper.getComplete_data();
        // The helper list is bounds-checked on its own, so if it is shorter than the adapter only
        // the adapter row is removed.
        if (position < complete_data.size()) {
            complete_data.remove(position);
        }
        // Example with 3 videos: deleting row 1 leaves 2, so the old row 2 moves up to row 1 and
        // starts with true; deleting row 2 leaves 2, so the page scrolls back to row 1 and starts
        // it with false; deleting the only video closes the page.
        int size = videoAdapter.getData().size();
        if (size == 0) {
            finish();
            return;
        }
        if (position < size) {
            // 后一个视频移到了这个位置
            presenter.handleStartVideo(true, position);
        } else {
            videoLayoutManager.scrollToPositionWithOffset(size - 1, 0);
            presenter.handleStartVideo(false, size - 1);
        }
    }

    @Override
    public void updateSingleVideoLikeData(int position) {
        videoAdapter.regionalRefreshLikeInfo(position);
    }

    @Override
    public void startTargetVideo(final int position) {
        // 行还没有布局时等到下一帧
        rvVideo.post(new Runnable() {
            @Override
            public void run() {
                videoAdapter.startVideo(position);
            }
        });
    }

    /**************************************************评论**************************************************/
    @Override
    public void updateCommentCount(int commentCount) {
        // String.replace swaps the literal {count} token, so a count of 12 simply puts 12 in its
        // place, with no regex or format rules.
        tvCommentCount.setText(getString(R.string.text_comment_count).replace("{count}", String.valueOf(commentCount)));
    }

    /**
     * list 是 presenter 持有的全部评论(每次都是同一个列表), 适配器直接使用它.
     */
    @Override
    public void updateCommentData(boolean refresh, List<CommentBean> list) {
        // Compared by identity: the first call hands the presenter's list to the adapter, and
        // later calls with that same object only notify, since the adapter already reads the
        // changed list.
        if (commentAdapter.getData() != list) {
            commentAdapter.setNewData(list);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateCommentLoadMoreDone(boolean noMoreData) {
        if (noMoreData) {
            // Unlike the video list, this keeps the no-more footer visible, because loadMoreEnd
            // with no argument does not hide it.
            commentAdapter.loadMoreEnd();
        } else {
            commentAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateCommentLoadMoreFail() {
        commentAdapter.loadMoreFail();
    }

    @Override
    public void updateReplyData(boolean refresh, int position, List<ReplyBean> list) {
        // The header count turns the comment index into an adapter row; e.g. comment 2 with one
        // header redraws row 3.
        commentAdapter.notifyItemChanged(position + commentAdapter.getHeaderLayoutCount());
    }

    /**
     * removed 为 true 时评论已在服务端删除, 从列表里去掉.
     */
    @Override
    public void updateSingleCommentData(int position, boolean removed) {
        if (position < 0 || position >= commentAdapter.getData().size()) {
            return;
        }
        if (removed) {
            // remove takes the data index and applies the header offset itself, while
            // notifyItemChanged below needs the offset added by hand.
            commentAdapter.remove(position);
        } else {
            commentAdapter.notifyItemChanged(position + commentAdapter.getHeaderLayoutCount());
        }
    }

    /**
     * removed 为 true 时回复已在服务端删除, 从这条评论的回复里去掉.
     */
    @Override
    public void updateSingleReplyData(int position, int replyPosition, boolean removed) {
        if (position < 0 || position >= commentAdapter.getData().size()) {
            return;
        }
        if (removed) {
            // Replies are removed in place from the comment's own list; a null list or
            // out-of-range reply index removes nothing, but the comment row is still redrawn
            // below.
            List<ReplyBean> replies = commentAdapter.getData().get(position).getReplies();
            if (replies != null && replyPosition >= 0 && replyPosition < replies.size()) {
                replies.remove(replyPosition);
            }
        }
        commentAdapter.notifyItemChanged(position + commentAdapter.getHeaderLayoutCount());
    }

    @Override
    public void toggleCommentSheetVisible(boolean show) {
        // The mask's visibility is the open state that onBackPressed checks.
        flCommentMask.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**************************************************对话框**************************************************/
    /**
     * presenter 传入 (是别人的视频, 是自己的视频): 别人的可举报, 自己的可删除.
     */
    @Override
    public void showShareOptionDialog(final int position, boolean reportEnable, boolean deleteEnable) {
        // position is final so every option handler acts on the video the dialog was opened for.
        new ShareOptionDialog2.Builder()
                .setTitleRes(R.string.text_share_with_friend)
                .clickDismiss(true)
                .cancelOutside(true)
                .copyEnable(true)
                .downloadEnable(true)
                .reportEnable(reportEnable)
                .deleteEnable(deleteEnable)
                .setOnShareOptionClickListener(new ShareOptionDialog2.OnShareOptionClickListener() {
                    @Override
                    public void onWechatFriend() {
                        presenter.handleShareWechatFriend(VideoDetailActivity.this, position);
                    }

                    @Override
                    public void onWechatMoment() {
                        presenter.handleShareWechatMoment(position);
                    }

                    @Override
                    public void onQQFriend() {
                        presenter.handleShareQQ(position);
                    }

                    @Override
                    public void onQQZone() {
                        presenter.handleShareQQZone(position);
                    }

                    @Override
                    public void onCopy() {
                        presenter.handleCopyLink(VideoDetailActivity.this, position);
                    }

                    @Override
                    public void onCollect() {
                        presenter.handleCollectAction(position);
                    }

                    @Override
                    public void onDownload() {
                        presenter.handleDownload(position);
                    }

                    @Override
                    public void onReport() {
                        presenter.launchInformant(VideoDetailActivity.this, position);
                    }

                    @Override
                    public void onDelete() {
                        presenter.handleDeleteAction(position);
                    }
                })
                .build().show(getSupportFragmentManager());
    }

    @Override
    public void showDownloadDialog(String url, String fileName, final boolean share, final int platform) {
        // share and platform are final so the completion listener can still read them once the
        // file from url has been saved as fileName.
        new DownloadDialog.Builder()
                .setTips(getString(R.string.text_video_saving))
                .setSrcFile(url)
                .setDestFile(fileName)
                .setOnCompleteListener(new DownloadDialog.OnCompleteListener() {
                    @Override
                    public void onCompleted() {
                        // 分享时保存后再去选择的平台, 仅下载时提示已保存
                        if (share) {
                            showShareConfirmDialog(platform);
                        } else {
                            toastMessage(R.string.text_video_has_been_downloaded);
                        }
                    }
                })
                .build()
                .show(getSupportFragmentManager());
    }

    @Override
    public void showShareConfirmDialog(int platform) {
        new ShareConfirmDialog.Builder()
                .setPlatform(platform)
                .build(this)
                .show();
    }

    @Override
    public void showReplyOptionDialog(final int position, int replyPosition, boolean replyEnable,
                                      boolean deleteEnable) {
        // Reply and copy pass no index from this dialog; only delete passes the comment position.
        new ReplyOptionDialog.Builder()
                .setReplyEnable(replyEnable)
                .setDeleteEnable(deleteEnable)
                .setOnOptionClickListener(new ReplyOptionDialog.OnOptionClickListener() {
                    @Override
                    public void onReply() {
                        presenter.handleOptionReplyAction(VideoDetailActivity.this);
                    }

                    @Override
                    public void onCopy() {
                        presenter.handleOptionCopyAction(VideoDetailActivity.this);
                    }

                    @Override
                    public void onDelete() {
                        presenter.handleOptionDeleteAction(VideoDetailActivity.this, position);
                    }

                    // Cancel needs no presenter call.
                    @Override
                    public void onCancel() {

                    }
                })
                .build(this)
                .show();
    }
}
