/*
 * Defines the MVP contract for a video detail screen, with a view interface that the presenter
 * drives and a presenter interface that the screen calls. The view side refreshes a video list, a
 * comment sheet with nested replies, counts, toasts and several dialogs. The presenter side takes
 * user actions on videos, comments and replies, plus event callbacks and activity results
 * forwarded from the host. Both sides name items by int positions, and reply-level calls take a
 * comment position and a reply position together.
 */
package com.allatro.app.module_video.activity.detail;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.utils.EventActionWrapper;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface VideoDetailContract {

    interface IVideoDetailView extends IBaseView {

        void toastMessage(String message);

        void toastMessage(@StringRes int resId);

        void updateLoadMoreDone(boolean noMoreData);

        void updateLoadMoreFail();

        /**
         * The position passed along with the list lets one call both fill the list and point at an
         * item in it.
         */
        void updateVideoData(boolean refresh, List<VideoEntity> list, int position);

        void updateSingleVideoConcernData(int position);

        void updateSingleVideoData(int position, boolean likeUsersContainsCurrentUser);

        void updateSingleVideoLikeData(int position);

        void startTargetVideo(int position);

        void updateCommentCount(int commentCount);

        void updateCommentData(boolean refresh, List<CommentBean> list);

        void updateCommentLoadMoreDone(boolean noMoreData);

        void updateCommentLoadMoreFail();

        void updateReplyData(boolean refresh, int position, List<ReplyBean> list);

        void updateSingleCommentData(int position, boolean isLikeExistAfterHandle);

        /**
         * A reply is addressed by two indexes, the comment position first and then the reply
         * position within that comment, the same pairing the presenter's reply methods use.
         */
        void updateSingleReplyData(int position, int replyPosition, boolean isReplyLikeExistAfterHandle);

        void toggleCommentSheetVisible(boolean show);

        void showShareOptionDialog(int position, boolean showDeleteAction, boolean showReport);

        void showDownloadDialog(String url, String fileName, boolean share, int position);

        void showShareConfirmDialog(int position);

        /**
         * Flags for self content and the delete action are worked out by the caller, so the dialog
         * only shows what it is told.
         */
        void showReplyOptionDialog(int position, int replyPosition, boolean isSelfContent,
                                   boolean showDeleteAction);
    }


    /**
     * Methods that need a context or need to start screens receive the BaseActivity on each call
     * rather than holding one.
     */
    interface IVideoDetailPresenter {

        void initializeExtra(BaseActivity activity);

        /**
         * Takes the standard result arguments plus the activity; data is nullable, so
         * implementations must handle a result with no intent.
         */
        void onActivityResult(BaseActivity activity, int requestCode, int resultCode, @Nullable Intent data);

        void clearCommentData();

        void requestVideoData(boolean isLoadMore, boolean showFailDlg);

        void handleStartVideo(boolean autoPlay, int position);

        void launchUserHomePage(BaseActivity activity, int position);

        void handleConcernAction(int position);

        void handleLikeAction(int position);

        void handleShareAction(BaseActivity activity, int position);

        void handleShareWechatFriend(BaseActivity activity, int position);

        void handleShareWechatMoment(int position);

        void handleCollectAction(int position);

        void handleDeleteAction(int position);

        void handleDownload(int position);

        void handleShareQQ(int position);

        void handleShareQQZone(int position);

        void launchInformant(BaseActivity activity, int position);

        void handleOptionDeleteAction(BaseActivity activity, int position);

        void handleOptionCopyAction(BaseActivity activity);

        void handleCopyLink(BaseActivity activity, int position);

        void handleShowCommentAction(int position);

        void requestCommentData(boolean refresh);

        void requestCommentDelete(BaseActivity activity);

        void handleNormalComment(BaseActivity activity, boolean showInput);

        void handleReply2CommentAction(BaseActivity activity, int position);

        void handleCommentLikeAction(int position);

        void launchUserHomePage4Comment(BaseActivity activity, int position);

        void requestCommentAdd(BaseActivity activity, String content);

        /**
         * The selfContent flag arrives from the caller, so this method does not have to look up
         * whether the reply belongs to the current user.
         */
        void handleReplyOptionLogic(BaseActivity activity, int commentPosition, int replyPosition,
                                    boolean selfContent);

        void handleReply2ReplyAction(BaseActivity activity, int commentPosition, int replyPosition);

        void handleReplyLikeAction(int commentPosition, int replyPosition);

        void launchUserHomePage4Reply(BaseActivity activity, int commentPosition, int replyPosition);

        void handleOptionReplyAction(BaseActivity activity);

        void launchContentInput(BaseActivity activity, String content, boolean reply2reply);

        void handleEventCallback(EventActionWrapper event);

        void requestReplyData(int commentPos);

        void requestReplyAdd(BaseActivity activity, String content);

        void requestReplyDelete(BaseActivity activity);

    }
}
