/*
 * Drives a review detail screen. It reads the review id and list position from the launching
 * intent, loads the review and a first page of its comments, and pushes each field into the view.
 * Follow, like, collect and share actions change the cached review in place, redraw the view, then
 * send the request and flip the value back if it fails. Comment and reply text comes from a
 * separate input page: temp_comment and temp_reply record the chosen target so
 * handleActivityResult can post a comment, a reply or a reply to a reply. initializeExtra must run
 * first, because it sets review_id, user_info and comment_list, which most other methods read;
 * review_info stays null until the detail request succeeds.
 */
package com.ixdetia.module_review.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.ixdetia.module_review.R;
import com.allatro.app.utils.UMengUtils;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscription;

public class ReviewDetailPresenter extends BasePresenter<ReviewDetailContract.IReviewDetailView> implements ReviewDetailContract.IReviewDetailPresenter {

    /**
     * The review last returned by requestReviewDetailData, or null before that succeeds. The
     * toggle handlers change it in place, and closeWithResult and postRefreshSingleDataEventBus
     * read those changed values back.
     */
    private ReviewEntity review_info;

    /**
     * Target chosen before the input page opens. Both null means a top-level comment on the
     * review, only temp_comment set means a reply to that comment, and both set means a reply to
     * that comment's first reply. Both are cleared after a successful post.
     */
    private CommentBean temp_comment;
    private ReplyBean temp_reply;

    /**
     * The current user from the global helper; its id is sent as the acting user in the requests
     * below.
     */
    private UserInfoEntity user_info;

    /**
     * Comment rows currently shown. View positions index into it, so each position-based handler
     * checks bounds against it first. It is replaced whole on each comments refresh.
     */
    private List<CommentBean> comment_list;

    private int review_id;

    /**
     * Row of this review in the list that opened the screen, or -1 when the intent has no such
     * extra. It is handed back so the caller can refresh that single row.
     */
    private int outside_position = -1;

    private Intent intent;

    /**
     * Only keeps the intent; its extras are read later in initializeExtra.
     */
    ReviewDetailPresenter(ReviewDetailContract.IReviewDetailView view, Intent intent) {
        super(view);

        this.intent = intent;
    }


    @Override
    public void initializeExtra(BaseActivity activity) {

        // Missing extras fall back to -1. For example, an intent without review_id gives -1, which
        // fails the check below, as does 0, so the screen toasts and closes before any request is
        // made.
        outside_position = intent.getIntExtra("outside_position", -1);
        review_id = intent.getIntExtra("review_id", -1);
        if(review_id <= 0) {

            getView().toastMessage(R.string.exception_common_error);
            getView().closeActivity();
            return;
        }

        // comment_list starts empty rather than null, so position checks are safe while comments
        // load. The detail and comment requests run side by side, and either may finish first.
        user_info = AppLogicHelper.getGlobalUserInfo();
        comment_list = new ArrayList<>();
        requestReviewDetailData(activity);
        requestCommentsData(activity, true);
    }


    @Override
    public void requestReviewDetailData(final BaseActivity activity) {

        // Each path through the callbacks below ends in hideLoading, which balances this call.
        getView().showLoading();
        Subscription subscription = HttpUtils.requestReviewGetDetail(review_id, user_info.getId()).subscribe(new CommonSubscriber<ReviewEntity>() {

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {

                getView().toastMessage(throwable.getMessage());
                getView().hideLoading();
            }

            @Override
            public void onSuccess(ReviewEntity data) {

                review_info = data;

                // has_images covers both a null and an empty list. The indicator starts at page 1:
                // three images give (true, 1, 3), and no images give (false, 1, 0).
                boolean has_images = review_info.getImage_list() != null && !review_info.getImage_list().isEmpty();
                getView().updateMediaPreview(has_images, review_info.getImage_list());
                getView().updateMediaPreviewIndicator(has_images, 1, has_images ? review_info.getImage_list().size() : 0);

                getView().updateUserAvatar(review_info.getAvatar());
                getView().updateUserName(review_info.getUser_name());

                // The follow control is shown only when the author is someone other than the
                // current user.
                boolean is_other_user = review_info.getUser_id() != user_info.getId();
                getView().updateUserConcernInfo(is_other_user, review_info.isConcern());

                getView().updateServiceGrade(review_info.getTotal_score());

                getView().updateGradeDetail(review_info.getProject_score(), review_info.getEnv_score(), review_info.getQuality_score());

                getView().updateContent(review_info.getContent());

                // The product block is filled only for reviews tied to a product; otherwise it is
                // hidden.
                if(review_info.isRelateProduct()) {

                    getView().updateProductVisible(true);

                    getView().updateProductCover(review_info.getProduct_cover());

                    getView().updateProductName(review_info.getProduct_name());

                    getView().updateProductGrade(review_info.getProduct_total_score());

                    getView().updateProductTicket(review_info.getProduct_ticket());

                    getView().updateProductCommentCount(review_info.getProduct_comment());

                    getView().updateProductAddress(review_info.getProduct_address());
                } else {

                    getView().updateProductVisible(false);
                }

                getView().updateReviewLikeInfo(review_info.isLike(), review_info.getLike());

                getView().updateReviewCollectInfo(review_info.isCollect(), review_info.getCollect());

                getView().updateShareInfo(review_info.getShare());

                getView().hideLoading();
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void requestCommentsData(final BaseActivity activity, boolean clean) {

        // Always asks for a fixed first page, passing 1 and 3 as the paging arguments, for
        // comments on this review. The full list is opened through launchAllComment or
        // launchAllCommentActivity.
        Subscription subscription = HttpUtils.requestCommentGetAll(user_info.getId(), review_id, BaseOptTypeEnum.REVIEW, 1, 3).subscribe(new CommonSubscriber<BasePagingResult<CommentBean>>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {

                // Also hides loading, since a comment refresh can follow an add request that
                // showed it.
                getView().toastMessage(throwable.getMessage());
                getView().hideLoading();
            }

            @Override
            public void onSuccess(BasePagingResult<CommentBean> data) {

                // The record count comes from the server and can be larger than the page received,
                // so the view gets both the count and the list.
                int total_count = data.getRecord_count();
                comment_list = data.getData_list();
                getView().updateCommentData(total_count, comment_list);
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void requestShareAdd(final BaseActivity activity) {

        // The count goes up before the request. Example: 5 is shown as 6 at once, and a failure in
        // onError steps it back to 5.
        int old_count = review_info.getShare();
        review_info.setShare(old_count + 1);
        getView().updateShareInfo(review_info.getShare());
        addSubscription(HttpUtils.requestShareRecordAdd(user_info.getId(), review_info.getId(), BaseOptTypeEnum.REVIEW).subscribe(new CommonSubscriber<String>() {

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {

                int old_count = review_info.getShare();
                review_info.setShare(old_count - 1);
                getView().updateShareInfo(review_info.getShare());
            }

            @Override
            public void onSuccess(String msg) {

            }
        }));
    }

    /**
     * Posts a top-level comment. On failure it reopens the input page pre-filled with the same
     * text, so the user's words are kept. On success it clears both targets and reloads the
     * comment preview.
     */
    private void requestCommentAdd(final BaseActivity activity,int user_id, int target_id, final String content, BaseOptTypeEnum opt_type) {

        getView().showLoading();
        addSubscription(HttpUtils.requestCommentAdd(user_info.getId(),user_id, target_id, content, opt_type).subscribe(new CommonSubscriber<CommentBean>() {

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {

                launchContentInput(activity, content);
                getView().hideLoading();
            }

            @Override
            public void onSuccess(CommentBean result) {

                temp_comment = null;
                temp_reply = null;
                requestCommentsData(activity, true);
                getView().hideLoading();
            }
        }));
    }

    /**
     * Posts a reply to a comment. reply_id is -1 when the reply is to the comment itself, and a
     * reply's id when answering that reply. Failure and success are handled as in
     * requestCommentAdd.
     */
    public void requestReplyAdd(final BaseActivity activity,int comment_user_id, int comment_id, int reply_id, final String content) {

        getView().showLoading();
        Subscription subscription = HttpUtils.requestReplyAdd(user_info.getId(),comment_user_id, comment_id, reply_id, content).subscribe(new CommonSubscriber<ReplyBean>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {

                launchContentInput(activity, content);
                getView().hideLoading();
            }

            @Override
            public void onSuccess(ReplyBean o) {

                temp_comment = null;
                temp_reply = null;
                requestCommentsData(activity, true);
                getView().hideLoading();
            }
        });
        mSubscriptions.add(subscription);
    }

    public void handleUserConcernAction() {

        // The request is chosen from the state before the toggle: not followed sends an add,
        // followed sends a delete. The flag is then flipped at once, and onError flips it back, so
        // a failed unfollow shows as followed again.
        final boolean is_concern = review_info.isConcern();
        Observable<BaseResult<String>> observable;
        if(!is_concern) {
            observable = HttpUtils.requestAccountConcernAdd(review_info.getUser_id(), user_info.getId());
        } else {
            observable = HttpUtils.requestAccountConcernDelete(review_info.getUser_id(), user_info.getId());
        }
        review_info.setIsConcern(!review_info.isConcern());
        // Passes true as the first argument so the follow control stays visible while its state
        // changes.
        getView().updateUserConcernInfo(true, review_info.isConcern());
        addSubscription(observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {

                review_info.setIsConcern(!review_info.isConcern());
                getView().updateUserConcernInfo(true, review_info.isConcern());
            }

            @Override
            public void onSuccess(String data) {

            }
        }));
    }

    @Override
    public void handleReviewLikeAction() {

        // Same flow as the follow toggle. The add request also carries the review author's id; the
        // delete request does not.
        final boolean like_status = review_info.isLike();
        final Observable<BaseResult<String>> observable;
        if(!like_status) {
            observable = HttpUtils.requestCommonLikeAdd(user_info.getId(), review_info.getUser_id(), review_info.getId(), BaseOptTypeEnum.REVIEW);
        } else {
            observable = HttpUtils.requestCommonLikeDelete(user_info.getId(), review_info.getId(), BaseOptTypeEnum.REVIEW);
        }
        review_info.setIsLike(!review_info.isLike());
        getView().updateReviewLikeInfo(review_info.isLike(), review_info.getLike());
        addSubscription(observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {

                review_info.setIsLike(!review_info.isLike());
                getView().updateReviewLikeInfo(review_info.isLike(), review_info.getLike());
            }

            @Override
            public void onSuccess(String data) {

            }
        }));
    }

    @Override
    public void handleReviewCollectAction() {

        // Same optimistic toggle-and-revert flow, applied to the collect flag.
        final boolean collect_status = review_info.isCollect();
        final Observable<BaseResult<String>> observable;
        if(!collect_status) {
            observable = HttpUtils.requestCommonCollectAdd(user_info.getId(), review_info.getId(), BaseOptTypeEnum.REVIEW);
        } else {
            observable = HttpUtils.requestCommonCollectDelete(user_info.getId(), review_info.getId(), BaseOptTypeEnum.REVIEW);
        }
        review_info.setIsCollect(!review_info.isCollect());
        getView().updateReviewCollectInfo(review_info.isCollect(), review_info.getCollect());
        addSubscription(observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {

                review_info.setIsCollect(!review_info.isCollect());
                getView().updateReviewCollectInfo(review_info.isCollect(), review_info.getCollect());
            }

            @Override
            public void onSuccess(String data) {

            }
        }));
    }

    @Override
    public void handleRelatedProductAction(BaseActivity activity) {

        // review_info may still be null here if the detail request has not finished or has failed.
        if(review_info != null && review_info.isRelateProduct()) {

            AppRouteUtils.launchScenicProductDetail(activity, review_info.getProduct_id());
        } else {

            getView().toastMessage(R.string.exception_common_error);
        }
    }

    public void handleCommentLikeAction(final int dataPosition) {

        // Out-of-range positions are ignored. The loading indicator shown here is hidden in both
        // callbacks, and only the failure path reverts the like flag.
        if(dataPosition >= 0 && dataPosition < comment_list.size()) {
            getView().showLoading();
            final CommentBean comment = comment_list.get(dataPosition);
            final Observable<BaseResult<String>> observable = !comment.isLike() ? HttpUtils.requestCommonLikeAdd(user_info.getId(), comment.getUser_id(), comment.getId(), BaseOptTypeEnum.COMMENT) : HttpUtils.requestCommonLikeDelete(user_info.getId(), comment.getId(), BaseOptTypeEnum.COMMENT);
            comment.setIs_like(!comment.isLike());
            getView().updateSingleCommentData(dataPosition, comment.isLike(), comment.getLike());
            Subscription subscription = observable.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable throwable) {

                    getView().hideLoading();
                    comment.setIs_like(!comment.isLike());
                    getView().updateSingleCommentData(dataPosition, comment.isLike(), comment.getLike());
                }

                @Override
                public void onSuccess(String data) {

                    getView().hideLoading();
                }
            });
            mSubscriptions.add(subscription);
        }
    }

    public void handleReplyLikeAction(final int dataPosition) {

        if(dataPosition >= 0 && dataPosition < comment_list.size()) {
            getView().showLoading();
            // Only a comment's first reply is acted on. The position refers to the comment row,
            // and comments with no replies are skipped.
            final CommentBean comment = comment_list.get(dataPosition);
            if(comment.getReplies() != null && !comment.getReplies().isEmpty()) {

                final ReplyBean reply = comment.getReplies().get(0);
                final Observable<BaseResult<String>> observable = !reply.isLike() ? HttpUtils.requestCommonLikeAdd(user_info.getId(), reply.getUser_id(), reply.getId(), BaseOptTypeEnum.REPLY) : HttpUtils.requestCommonLikeDelete(user_info.getId(), reply.getId(), BaseOptTypeEnum.REPLY);
                reply.setIs_like(!reply.isLike());
                getView().updateSingleReplyData(dataPosition, reply.isLike(), reply.getLike());
                Subscription subscription = observable.subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {

                        getView().hideLoading();
                        reply.setIs_like(!reply.isLike());
                        getView().updateSingleReplyData(dataPosition, reply.isLike(), reply.getLike());
                    }

                    @Override
                    public void onSuccess(String data) {

                        getView().hideLoading();
                    }
                });
                mSubscriptions.add(subscription);
            }
        }
    }

    private String getShareThumbUrl() {

        // Uses the first review image as the share thumbnail, or null when there are no images.
        return review_info.getImage_list() != null && !review_info.getImage_list().isEmpty() ? review_info.getImage_list().get(0) : null;
    }

    private String getShareTitle(BaseActivity activity) {

        return activity.getResources().getString(R.string.text_default_share_title);
    }

    private String getShareUrl() {

        // Builds the share page address by putting the review id in place of the {id} token.
        return "http://www.share-host.example:1081/h5/reviewShar.html?review_id={id}".replace("{id}", String.valueOf(review_info.getId()));
    }

    @Override
    public void handleShareReviewAction() {

        // The dialog gets two opposite flags: exactly one is true, depending on whether the
        // current user wrote the review.
        boolean is_self = user_info.getId() == review_info.getUser_id();
        boolean is_not_self = !is_self;
        getView().showShareOptionDialog(is_not_self, is_self);
    }

    @Override
    public void handleShareReview2Wechat(BaseActivity activity) {

        // Each share handler passes the same thumbnail, title, review text and address, and
        // differs only in the target. Each then records the share through requestShareAdd, which
        // raises the shown count.
        UMengUtils.share2Wechat(activity, getShareThumbUrl(), getShareTitle(activity), review_info.getContent(), getShareUrl());
        requestShareAdd(activity);
    }

    @Override
    public void handleShareReview2WechatMoment(BaseActivity activity) {

        UMengUtils.share2WechatMoment(activity, getShareThumbUrl(), getShareTitle(activity), review_info.getContent(), getShareUrl());
        requestShareAdd(activity);
    }

    @Override
    public void handleShareReview2QQ(BaseActivity activity) {

        UMengUtils.share2QQ(activity, getShareThumbUrl(), getShareTitle(activity), review_info.getContent(), getShareUrl());
        requestShareAdd(activity);
    }

    @Override
    public void handleShareReview2QQZone(BaseActivity activity) {

        UMengUtils.share2QQZone(activity, getShareThumbUrl(), getShareTitle(activity), review_info.getContent(), getShareUrl());
        requestShareAdd(activity);
    }

    @Override
    public void handleCopyReviewLink(BaseActivity activity) {

        // Copies the share address with a fixed clipboard label, then confirms with a toast.
        CommonUtils.copyContent2Clipboard(activity, "\u6e38\u5fc5\u77e5", getShareUrl());
        getView().toastMessage(R.string.text_copy_to_clipboard_success);
    }

    @Override
    public void launchInformant(BaseActivity activity) {

        AppRouteUtils.launchSimpleReport(activity, review_info.getId(), BaseOptTypeEnum.REVIEW.getCode());
    }

    @Override
    public void launchAllComment(BaseActivity activity) {
        AppRouteUtils.launchAllComment(activity,review_info.getId(),review_info.getUser_id(),BaseOptTypeEnum.REVIEW.getCode());
    }

    @Override
    public void launchAllReply(BaseActivity activity, int position) {
        // Unlike the like handlers, a bad position here gives the user an error toast.
        if(position < 0 || position >= comment_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        CommentBean commentBean = comment_list.get(position);
        AppRouteUtils.launchAllReply(activity,commentBean);
    }

    public void handleComment(BaseActivity activity) {

        // Clearing both targets makes the input result post a top-level comment on the review.
        temp_comment = null;
        temp_reply = null;
        launchContentInput(activity, null);
    }

    public void handleReply2Reply(BaseActivity activity, int position) {

        if(position >= 0 && position < comment_list.size()) {

            // With a positive reply count, the comment's first reply becomes the target, so the
            // result posts a reply to that reply.
            temp_comment = comment_list.get(position);
            if(temp_comment.getReply_count() > 0) {

                temp_reply = temp_comment.getReplies().get(0);
            }
        }
        launchContentInput(activity, null);
    }

    public void handleReply2Comment(BaseActivity activity, int position) {

        if(position >= 0 && position < comment_list.size()) {

            // Sets the comment as target and clears the reply, so the result posts a reply to the
            // comment with reply_id -1.
            temp_comment = comment_list.get(position);
            temp_reply = null;
        }
        launchContentInput(activity, null);
    }

    public void handleActivityResult(final BaseActivity activity, int requestCode, int resultCode, @Nullable Intent data) {

        // Only a successful return from the input page, request code 104, is handled; the entered
        // text arrives in the "extra_content" extra.
        if(resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                // content input page
                case 104: {

                    if(data != null) {

                        String content = data.getStringExtra("extra_content");
                        // Branch order matters: both targets lead to a reply to a reply, a comment
                        // alone leads to a reply to the comment, and no target leads to a comment
                        // on the review, but only once the review has loaded.
                        if(temp_reply != null && temp_comment != null) {

                            requestReplyAdd(activity,temp_comment.getUser_id(), temp_comment.getId(), temp_reply.getId(), content);
                        } else if(temp_comment != null) {

                            requestReplyAdd(activity,temp_comment.getUser_id(), temp_comment.getId(), -1, content);
                        } else if(review_info != null) {

                            requestCommentAdd(activity,review_info.getUser_id(),review_id,content, BaseOptTypeEnum.REVIEW);
                        } else {
                            getView().toastMessage(R.string.exception_common_error);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Opens the input page. content is null for a fresh entry and holds the earlier text when a
     * failed post is retried.
     */
    private void launchContentInput(BaseActivity activity, String content) {

        AppRouteUtils.launchInput(activity, null, content, false);
    }

    public void launchScenicDetail(BaseActivity activity) {

        AppRouteUtils.launchScenicProductDetail(activity, review_info.getProduct_id());
    }

    public void launchReviewAuthorHomePageActivity() {

        AppRouteUtils.launchUserHomePage(null, review_info.getUser_id());
    }

    public void launchCommentAuthorHomePageActivity(int position) {

        // Positions outside the current comment list are ignored without feedback.
        if(position >= 0 && position < comment_list.size()) {

            AppRouteUtils.launchUserHomePage(null, comment_list.get(position).getUser_id());
        }
    }

    public void launchReplyAuthorHomePageActivity(int position) {

        if(position >= 0 && position < comment_list.size()) {

            CommentBean comment = comment_list.get(position);
            // Opens the home page of the comment's first reply author, and does nothing when the
            // comment has no replies.
            if(comment.getReplies() != null && !comment.getReplies().isEmpty()) {

                AppRouteUtils.launchUserHomePage(null, comment.getReplies().get(0).getUser_id());
            }
        }
    }

    public void launchAllCommentActivity() {

        // Opens the comment list by route path, passing this review's id and the review type as
        // extras.
        Bundle bundle = new Bundle();
        bundle.putInt("target_id", review_id);
        bundle.putSerializable("base_opt_type", BaseOptTypeEnum.REVIEW);
        ARouterUtils.navigation("/module_comment/CommentListActivity", bundle);
    }

    public void postRefreshSingleDataEventBus() {

        // Posts the refresh event only when a list position was given. It carries the review
        // object with any local toggles applied.
        if(outside_position >= 0) {
            EventActionWrapper wrapper = new EventActionWrapper();
            wrapper.setAction_key("event_key_refresh_single_data");
            wrapper.putAction_data("outside_position", outside_position);
            wrapper.putAction_data("logic_info", review_info);
            wrapper.post();
        }
    }

    public void closeActivity(BaseActivity activity) {

        if(activity != null) {
            activity.finish();
        }
    }

    public void closeWithResult(BaseActivity activity) {

        // Hands the caller the row position and the current follow, like, trample and collect
        // state, with counts. If the review never loaded, the screen finishes without setting a
        // result.
        if(review_info != null) {
            Intent result_intent = new Intent();
            result_intent.putExtra("extra_outside_position", outside_position);
            result_intent.putExtra("extra_is_concern_author", review_info.getIs_concern());
            result_intent.putExtra("extra_is_like", review_info.getIs_like());
            result_intent.putExtra("extra_like_count", review_info.getLike());
            result_intent.putExtra("extra_is_trample", review_info.getIs_trample());
            result_intent.putExtra("extra_trample_count", review_info.getTrample());
            result_intent.putExtra("extra_is_collect", review_info.getIs_collect());
            result_intent.putExtra("extra_collect_count", review_info.getCollect());
            activity.setResult(Activity.RESULT_OK, result_intent);
        }
        activity.finish();
    }
}
