/*
 * Defines the view-presenter contract for the scenic spot detail screen. The presenter side takes
 * requests for detail, review and guess-like data, plus user actions such as like, trample,
 * collect, follow, share and delete, and screen launches. The view side has only update and dialog
 * methods, which are how results reach the screen. Several presenter methods take a BaseActivity,
 * so the presenter needs a caller-supplied activity for work that depends on an activity, such as
 * launching screens or sharing. Methods that take an int position identify an entry in a review or
 * guess-like list. How that index maps to data is up to the implementation.
 */
package com.talrario.module_scenic.activity.detail;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.ReviewTagEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface ScenicDetailContract {

    interface IScenicDetailView extends IBaseView {
        void closeActivity();
        void toastMessage(@StringRes int resId);
        void toastMessage(String msg);

        void updateName(String name);
        void updateCreateTime(long createTime);
        void updateLikeTipsInfo(List<String> names, int likeCount);
        void updateDescription(String description);
        /**
         * isShowImage tells the view whether to show the preview at all, so imageList may be
         * ignored when it is false.
         */
        void updateImagePreview(boolean isShowImage,List<String> imageList);
        /**
         * curr_index and totalSize come in together so the indicator can show the current page
         * against the total. Callers pass isShowIndicator separately rather than deriving it from
         * totalSize.
         */
        void updateImagePreviewIndicator(boolean isShowIndicator,int curr_index,int totalSize);
        void updateCommentCount(int commentCount);

        void updateTrampleInfo(boolean isTrampled,int trampleCount);
        void updateCollectInfo(boolean isCollected,int collectCount);
        void updateLikeInfo(boolean isLiked,int likeCount);

        void updateIntroduction(String introduction);
        void updateLocation(String province,String city,String district,String detail);
        void updateAuthorAvatar(String authorAvatar);
        void updateAuthorName(String authorName);
        void updateAuthorConcernInfo(boolean isConcerned,boolean isMutualConcern);

        /**
         * isLastPage lets the view stop offering further load-more requests once the final page
         * has arrived.
         */
        void updateLoadMoreDone(boolean isLastPage);
        void updateLoadMoreFail();
        void updateReviewData(int totalCount,List<ReviewTagEntity> tagList,List<ReviewEntity> reviewList);
        /**
         * Refreshes one review row in place, for example after a concern action on that row,
         * instead of redrawing the whole review list.
         */
        void updateSingleReviewData(int position);

        void updateGuessLikeData(boolean isLastPage,List<ProductEntity> ProductList);
        void updateSingleGuessLikeData(int position);

        /**
         * The two flags report which share clients are installed, so the dialog can adapt its
         * share targets to them.
         */
        void showShareOptionDialog(boolean isInstallWechatClient,boolean isInstallQQClient);
        void showSuggestMapDialog(String aid,double longitude,double latitude);
    }

    interface IScenicDetailPresenter {
        void initializeExtras(BaseActivity activity);

        void requestScenicDetailData();
        void requestScenicReviewData();
        /**
         * isLoadMore tells the presenter to fetch the next page rather than starting over from the
         * first page.
         */
        void requestScenicGuessLikeData(BaseActivity activity,boolean isLoadMore);


        void handleShareScenicProductAction();
        void handleNavigationAction(BaseActivity activity);
        void handleScenicAuthorConcernAction();
        void handleScenicCollectAction();
        void handleScenicLikeAction();
        void handleScenicTrampleAction();
        void handleReviewAuthorConcernAction(int position);
        void handleGuessMoodLikeAction(int position);

        void handleShareScenicProduct2Wechat(BaseActivity activity);
        void handleShareScenicProduct2WechatMoment(BaseActivity activity);
        void handleShareScenicProduct2QQZone(BaseActivity activity);
        void handleShareScenicProduct2QQ(BaseActivity activity);
        void handleCopyScenicProductLink(BaseActivity activity);
        void handleScenicDeleteAction();

        void launchNavigationActivity();
        void launchScenicAuthorHomePage(BaseActivity activity);
        void launchProductError(BaseActivity activity);
        void launchInformant(BaseActivity activity);
        void launchRelatedTravelNotes(BaseActivity activity);

        void launchReviewList(BaseActivity activity,int position);
        void launchPublishReview(BaseActivity activity);
        void launchReviewAuthorHomePage(BaseActivity activity,int position);
        void launchReviewDetail(BaseActivity activity,int position);

        void launchGuessDetail(BaseActivity activity,int position);

        void requestShareAdd(BaseActivity activity);
    }
}
