/*
 * Defines the contract for a review detail screen split into view and presenter roles. The view
 * only receives display updates: author, like, collect and share state, comments, media, grades, a
 * related product, toasts and closing. The presenter receives user actions and data requests, and
 * most of its methods take the hosting BaseActivity on each call. This contract fixes no order of
 * calls.
 */
package com.ixdetia.module_review.detail;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.CommentBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface ReviewDetailContract {
    /**
     * The view role; extending IBaseView means implementers must also supply whatever that base
     * interface declares.
     */
    interface IReviewDetailView extends IBaseView {
        void updateUserConcernInfo(boolean isConcern,boolean isSelf);

        void updateReviewLikeInfo(boolean isLike, int likeCount);

        void updateReviewCollectInfo(boolean isCollect, int collectCount);

        void updateShareInfo(int shareCount);

        void updateCommentData(int commentCount, List<CommentBean> commentList);

        void updateSingleCommentData(int position, boolean isLike, int likeCount);

        void updateSingleReplyData(int position, boolean isLike, int likeCount);

        void showShareOptionDialog(boolean isSelf, boolean isInform);

        void updateUserAvatar(String userAvatar);

        void updateUserName(String userName);

        void updateServiceGrade(float serviceGrade);

        void updateContent(String content);

        void updateMediaPreview(boolean isVideo, List<String> mediaUrl);

        /**
         * Takes current and total as separate values, so the caller works out the position and
         * count; isVideo matches the flag given to updateMediaPreview.
         */
        void updateMediaPreviewIndicator(boolean isVideo, int current, int total);

        void updateGradeDetail(float num1, float num2, float num3);

        void updateProductVisible(boolean show);

        void updateProductCover(String coverUrl);

        void updateProductName(String name);

        void updateProductAddress(String address);

        void updateProductGrade(float grade);

        void updateProductCommentCount(int count);

        void updateProductTicket(float ticket);

        /**
         * Two overloads, one taking a string resource id and one taking literal text.
         */
        void toastMessage(@StringRes int strId);

        void toastMessage(String content);

        void closeActivity();
    }

    /**
     * The presenter role; it extends no base interface, so linking it to a view is left outside
     * this contract.
     */
    interface IReviewDetailPresenter {

        void requestReviewDetailData(BaseActivity baseActivity);

        void handleReviewLikeAction();

        void handleReviewCollectAction();

        void handleShareReviewAction();

        /**
         * The caller passes the isRefresh flag with every comment request.
         */
        void requestCommentsData(BaseActivity baseActivity, boolean isRefresh);

        void launchAllComment(BaseActivity baseActivity);

        void launchAllReply(BaseActivity baseActivity, int curItemPosition);

        void launchInformant(BaseActivity baseActivity);

        void initializeExtra(BaseActivity baseActivity);

        void requestShareAdd(BaseActivity baseActivity);

        void handleRelatedProductAction(BaseActivity baseActivity);

        void handleShareReview2Wechat(BaseActivity baseActivity);

        void handleShareReview2WechatMoment(BaseActivity baseActivity);

        void handleShareReview2QQ(BaseActivity baseActivity);

        void handleShareReview2QQZone(BaseActivity baseActivity);

        void handleCopyReviewLink(BaseActivity baseActivity);
    }
}
