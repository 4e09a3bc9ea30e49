/*
 * MVP contract that pairs the comment list screen with its presenter. The presenter interface
 * declares what the screen can trigger: loading pages, replying, option dialogs, copying, liking,
 * deleting, navigation and add or delete requests. The view interface declares the UI updates the
 * presenter pushes back. Most presenter methods take the hosting BaseActivity as an argument
 * rather than holding it.
 */
package com.talrario.module_comment.comment;

import android.content.Intent;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.OptionEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface CommentListContract {

    interface ICommentListView extends IBaseView {

        void updateRefreshCompleted();

        /**
         * When init is true the activity replaces the list with commentBeans; otherwise it appends
         * them as the next page.
         */
        void updateCommentListData(boolean init, List<CommentBean> commentBeans);

        /**
         * position is an index into the data list. delComment removes that row; otherwise delReply
         * drops the comment's first reply; with neither flag set the row is only redrawn.
         */
        void updateSingleCommentData(int position, boolean delComment, boolean delReply);

        /**
         * In the activity, noMore true ends paging, and false finishes the current page so the
         * next one can be requested.
         */
        void updateLoadMoreDone(boolean noMore);

        void updateLoadMoreFail();

        void showMoreOptionDialog(List<OptionEntity> optionEntityList);

        void showReplyOptionDialog(int commentPosition, boolean replyEnable, boolean deleteEnable);

        void toastMessage(@StringRes int messageId);

        void toastMessage(String message);
    }

    interface ICommentListPresenter {

        void initializeExtra(BaseActivity baseActivity);

        /**
         * The activity passes init true on pull-to-refresh and false on load-more, with delayDone
         * false in both cases.
         */
        void requestCommentListData(boolean init, boolean delayDone);

        void handleNormalComment(BaseActivity baseActivity, boolean isEmoji);

        void handleReply2Comment(BaseActivity baseActivity, int commentPosition);

        void handleReply2Reply(BaseActivity baseActivity, int commentPosition);

        void handleMoreOptionLogic(BaseActivity baseActivity, int position, boolean isReplyData);

        /**
         * The activity sets isReplyData true when the long press lands on the reply container and
         * false when it lands on the comment container.
         */
        void handleReplyOptionLogic(BaseActivity baseActivity, int position, boolean isReplyData);

        void handleOptionReplyAction(BaseActivity baseActivity);

        void handleOptionCopyAction(BaseActivity baseActivity);

        /**
         * commentPosition is the data index captured when the option dialog was opened.
         */
        void handleOptionDeleteAction(BaseActivity baseActivity, int commentPosition);

        void handleCommentLikeAction(int commentPosition);

        void handleReplyLikeAction(int commentPosition);

        void handleActivityResult(BaseActivity baseActivity, int requestCode, int resultCode, Intent data);

        void launchContentInput(BaseActivity baseActivity, String content, boolean isReply);

        void launchUserHomePage(BaseActivity baseActivity, int commentPosition, boolean isReply);

        void launchReplyList(BaseActivity baseActivity, int commentPosition);

        void launchReplyAuthorHomePage(int commentPosition);

        void closeActivity(BaseActivity baseActivity);

        void requestCommentAdd(BaseActivity baseActivity, int itemId, int commentId, String content, BaseOptTypeEnum optType);

        void requestReplyAdd(BaseActivity baseActivity, int itemId, int commentId, int replyId, String content);

        void requestCommentDelete(BaseActivity baseActivity, int itemId, int commentId, int minCommentId, BaseOptTypeEnum optTypeEnum);

        void requestReplyDelete(BaseActivity baseActivity, int itemId, int commentId);

    }
}
