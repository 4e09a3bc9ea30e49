/*
 * Declares the two halves of the mood detail screen's MVP contract. IMoodDetailView is the screen
 * side: it receives finished values through many small update and show/hide calls, so each part of
 * the page can be refreshed on its own. That includes author, images, likes, collects, comments,
 * the guess-like list, the related product and journey, and paging state. IMoodDetailPresenter is
 * the logic side: it takes requests and user actions, and most of its methods receive the hosting
 * BaseActivity.
 */
package com.talrario.module_mood.activity.detail;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.JourneyDetailEntity;
import com.talrario.lib_project_common.model.MoodEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface MoodDetailContract {

    interface IMoodDetailView extends IBaseView {

        void closeActivity();

        void toastMessage(String content);

        void toastMessage(@StringRes int strRes);

        void showRelatedJourney();

        void hideRelatedJourney();

        /**
         * 显示分享操作选择dialog
         *
         * @param isOwner 是否当前登陆的用户操作，如果是则显示删除
         */
        void showShareOptionDialog(boolean isOwner, boolean isCollected);

        void updateAuthorAvatar(String avatarUrl);

        void updateAuthorName(String name);

        void updateCreateTime(long createTime);

        void updateBrowseCount(int browseCount);

        void updateContent(String content);

        void updateImagePreview(boolean isRefresh, List<String> imageList);

        /**
         * Visibility, current index and total arrive together, so one call both shows or hides the
         * indicator and sets its position.
         */
        void updateImagePreviewIndicator(boolean isVisible, int selectedIndex, int totalCount);

        /**
         * This, updateMoodLikeInfo and updateToolbarLikeInfo share the same (isLiked, likeCount)
         * shape but are separate calls, so a like change may have to reach more than one of them.
         */
        void updateLikeInfo(boolean isLiked, int likeCount);

        void updateLikeTipsInfo(List<String> likeUserList, int likeUserCount);

        /**
         * total is passed apart from commentList, so the shown count need not equal
         * commentList.size().
         */
        void updateCommentData(int total, List<CommentBean> commentList);

        /**
         * Refreshes one comment row's like state by position instead of resending the whole list
         * through updateCommentData; updateSingleReplyData does the same for replies.
         */
        void updateSingleCommentData(int position, boolean isLiked, int likeCount);

        void updateSingleReplyData(int position, boolean isLiked, int likeCount);

        /**
         * Only a position is passed, so the implementation has to redraw that row from data it
         * already holds.
         */
        void updateSingleGuessLikeData(int position);

        void updateMoodLikeInfo(boolean isLiked, int likeCount);

        void updateToolbarShareInfo(int shareCount);

        /**
         * 更新顶栏收藏信息
         *
         * @param isCollect 是否收藏
         * @param collectCount 收藏数量
         */
        void updateToolbarCollectInfo(boolean isCollect, int collectCount);

        /**
         * 更新底栏收藏信息
         *
         * @param isCollect 是否收藏
         * @param collectCount 收藏数量
         */
        void updateBarCollectInfo(boolean isCollect, int collectCount);

        void updateToolbarLikeInfo(boolean isLiked, int likeCount);

        void updateAuthorConcernInfo(boolean isConcern, boolean isMutual);

        void updateGuessLikeData(boolean isRefresh, List<MoodEntity> likeList);

        void updateViewJourneyVisible(boolean isVisible);

        void updateProductVisible(boolean isVisible);

        void updateProductCover(String coverUrl);

        void updateProductName(String productName);

        void updateProductLocation(String productLocation);

        void updateProductGrade(float starNum);

        void updateProductCommentCount(int commentCount);

        void updateProductTicket(float price);

        /**
         * 关联的旅程数据
         *
         * @param journeyDetailEntity 旅程详情数据
         */
        void updateRelatedJourneyData(JourneyDetailEntity journeyDetailEntity);

        /**
         * isHasMore tells the view whether another page may follow, while a failed page load is
         * reported by the separate updateLoadMoreFail.
         */
        void updateLoadMoreDone(boolean isHasMore);

        void updateLoadMoreFail();

    }

    /**
     * Each handle, request and launch method is one entry point for a user action, network request
     * or navigation; isCollect is the only member that returns a value.
     */
    interface IMoodDetailPresenter {

        void initializeExtra(BaseActivity activity);

        void requestMoodDetailData(BaseActivity activity);

        void requestJourneyDetailData(BaseActivity activity);

        /**
         * @param isLoadRefresh true下拉刷新， false上拉加载更多
         */
        void requestMoodCommentListData(BaseActivity activity, boolean isLoadRefresh);

        void requestMoodGuessLikeData(BaseActivity activity, boolean isLoadRefresh);

        void handleActivityResult(BaseActivity activity, int requestCode, int resultCode, @Nullable Intent data);

        /**
         * 关注或者取消关注博主
         */
        void handleAuthorConcernAction();

        /**
         * 点赞或取消点赞
         */
        void handleMoodLikeAction();

        /**
         * Unlike requestReplyAdd, this takes a BaseOptTypeEnum and has no targetId.
         */
        void requestCommentAdd(BaseActivity activity, int commentType,
                               int commentId, String commentContent, BaseOptTypeEnum baseOptType);

        /**
         * targetId is the extra argument that sets a reply apart from a comment sent through
         * requestCommentAdd.
         */
        void requestReplyAdd(BaseActivity activity, int commentType,
                             int commentId, int targetId,
                             String replyContent);

        /**
         * 复制详情页地址到剪贴板
         *
         * @param activity
         */
        void handleCopyMoodLink(BaseActivity activity);

        void handleShareMoodAction();

        void requestShareAdd(BaseActivity activity);

        void handleShare2WechatAction(BaseActivity activity);

        void handleShare2WechatMomentAction(BaseActivity activity);

        void handleShare2QQAction(BaseActivity activity);

        void handleShare2QQZoneAction(BaseActivity activity);

        /**
         * 处理回复点赞事件
         *
         * @param position
         */
        void handleReplyLikeAction(int position);

        /**
         * 查看帖子的回复列表
         *
         * @param activity
         * @param productCommentId
         */
        void launchAllReply(BaseActivity activity, int productCommentId);

        /**
         * 处理评论点赞事件
         *
         * @param position
         */
        void handleCommentLikeAction(int position);

        /**
         * 查看全部评论列表
         *
         * @param activity
         */
        void launchAllComment(BaseActivity activity);

        void launchMoodDetail(BaseActivity activity, int moodId);

        /**
         * 跳转到举报页面
         *
         * @param activity
         */
        void launchInformant(BaseActivity activity);

        /**
         * 跳转到用户主页
         *
         * @param activity
         * @param user_id      用户id
         * @param currentLogin 是否本人自己
         */
        void launchUserHomePage(BaseActivity activity, int user_id, boolean currentLogin);

        /**
         * 跳转到发布评论页面
         * @param activity
         * @param isProduct
         * @param hintContent
         */
        void launchPublishComment(BaseActivity activity, boolean isProduct, String hintContent);

        /**
         * 打开关联的产品详情页
         *
         * @param activity
         */
        void handleRelatedProductAction(BaseActivity activity);

        /**
         * 打开关联的旅程详情页
         *
         * @param activity
         */
        void handleRelatedJourneyAction(BaseActivity activity);

        /**
         * 处理猜你喜欢的点击事件
         *
         * @param position
         */
        void handleGuessMoodLikeAction(int position);

        /**
         * The presenter's closeActivity receives the activity, while the view's closeActivity
         * takes no arguments.
         */
        void closeActivity(BaseActivity activity);

        /**
         * 是否收藏
         * @return true已收藏，false未收藏
         */
        boolean isCollect();

        /**
         * 点击“收藏和取消收藏”
         */
        void handleMoodCollectAction();

        /**
         * 点击“删除”后，从分享框点击确认删除
         */
        void handleMoodDeleteAction();

    }

}
