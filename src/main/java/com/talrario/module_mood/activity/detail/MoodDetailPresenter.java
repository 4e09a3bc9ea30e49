/*
 * Drives a mood detail screen: it reads the mood id from the launch intent, then fires three
 * independent requests (detail, first comments, a page of "guess you like" moods) and pushes each
 * result into the view as it arrives. State is shared in fields: mood_info backs the header and
 * toolbar actions, comment_list and guess_list are what the view's row positions index into, and
 * temp_comment/temp_reply hold the target of the next reply. Replies flow through
 * launchPublishComment, then handleActivityResult, then requestReplyAdd or requestCommentAdd,
 * which clear the targets and reload comments on success. Like, follow, collect and share counts
 * change locally first and are reverted if the request fails. initializeExtra must run before any
 * other call, because it sets user_info and the lists.
 */
package com.talrario.module_mood.activity.detail;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.JourneyDetailEntity;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.module_mood.R;
import com.allatro.app.utils.UMengUtils;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscription;

public class MoodDetailPresenter extends BasePresenter<MoodDetailContract.IMoodDetailView>
        implements MoodDetailContract.IMoodDetailPresenter {

    @Override
    public void closeActivity(BaseActivity activity){
        // A null activity is ignored rather than treated as an error.
        if(activity!=null) {
            activity.finish();
        }
    }

    /**
     * Stages a reply to the first reply of the comment at dataPosition and opens the input. If the
     * comment has no replies, only temp_comment changes, so the reply goes to the comment itself.
     * An out-of-range position leaves the previous targets untouched.
     */
    public void handleReply2Reply(BaseActivity activity, int dataPosition) {
        if (dataPosition >= 0 && dataPosition <comment_list.size()) {
            temp_comment = comment_list.get(dataPosition);
            // Index 0 is the same reply that handleReplyLikeAction, launchUserHomePage and
            // launchReplyAuthorHomePageActivity act on for this comment.
            if (temp_comment.getReply_count() > 0) {
                temp_reply = temp_comment.getReplies().get(0);
            }
        }
        // Passing false keeps the targets just chosen, and null means the input opens with no
        // prefilled text.
        launchPublishComment(activity, false, null);
    }

    /**
     * Stages a reply to the comment at dataPosition and opens the input. temp_reply is cleared, so
     * a reply chosen earlier is not the target any more.
     */
    public void handleReply2Comment(BaseActivity activity, int dataPosition) {
        if (dataPosition >= 0 && dataPosition <comment_list.size()) {
            temp_comment = comment_list.get(dataPosition);
            temp_reply = null;
        }
        launchPublishComment(activity, false, null);
    }

    @Override
    public void launchPublishComment(BaseActivity activity, boolean isClearTempPoint, String content) {
        // Callers pass true to comment on the mood itself; requestCommentAdd also passes true when
        // it reopens the input after a failure.
        if (isClearTempPoint) {
            temp_comment = null;
            temp_reply = null;
        }
        String targetUserName = null;
        // A reply target takes precedence over its comment, and handleActivityResult routes with
        // the same precedence. When both are null the name stays null, which is the direct-comment
        // case.
        if (temp_reply != null && temp_comment != null) {
            targetUserName = temp_reply.getUser_name();
        } else if (temp_comment != null) {
            targetUserName = temp_comment.getUser_name();
        }
        AppRouteUtils.launchInput(activity, targetUserName, content, false);
    }

    @Override
    public void requestJourneyDetailData(BaseActivity activity) {

    }

    /**
     * Cached after the first successful fetch in handleRelatedJourneyAction, so later taps show
     * the journey without another request.
     */
    private JourneyDetailEntity journey_detail_info;

    /**
     * Holds only the page most recently returned by requestMoodCommentListData; the list reference
     * is replaced on every reload, and the view's comment positions index into it.
     */
    private List<CommentBean> comment_list;

    /**
     * Accumulates guess-like pages across load-more calls and is cleared only on refresh.
     */
    private List<MoodEntity> guess_list;

    private Intent intent;

    /**
     * Stays -1 when the intent has no "mood_id" extra, which initializeExtra treats as fatal.
     */
    private int mood_id;
    /**
     * Passed back unchanged in closeWithResult so the opening list knows which row to update; -1
     * when the caller supplied none.
     */
    private int outside_position = -1;

    /**
     * The comment being replied to. When it and temp_reply are both null, the next submitted text
     * becomes a comment on the mood.
     */
    private CommentBean temp_comment;

    /**
     * Set only together with temp_comment; a non-null value means the reply targets this reply
     * inside temp_comment.
     */
    private ReplyBean temp_reply;

    private UserInfoEntity user_info;

    private MoodEntity mood_info;
    /**
     * The next page to request, not the last one loaded; each success sets it to the returned page
     * plus one.
     */
    private int guess_curr_page;
    /**
     * Total page count from the last guess-like response, compared with guess_curr_page to decide
     * when loading more is done.
     */
    private int guess_page_count;

    /**
     * Only stores the intent; nothing is read or requested until initializeExtra runs.
     */
    MoodDetailPresenter(MoodDetailContract.IMoodDetailView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initializeExtra(BaseActivity activity) {
        outside_position = intent.getIntExtra("outside_position", -1);// ITEM 在未修改之前所在的位置
        mood_id = intent.getIntExtra("mood_id", -1);
        // On this path user_info and both lists stay unset and no request is made, so the screen
        // closes straight after the toast.
        if (mood_id == -1) {
            getView().toastMessage(R.string.exception_common_error);
            closeActivity(activity);
        } else {
            // Must be set before the three requests below, since each one sends this user's id.
            user_info = AppLogicHelper.getGlobalUserInfo();
            comment_list = new ArrayList<>();
            guess_list = new ArrayList<>();
            // The three requests run independently and may complete in any order; only the detail
            // request shows and hides the loading indicator.
            requestMoodDetailData(activity);
            requestMoodCommentListData(activity, true);
            requestMoodGuessLikeData(activity, true);
        }
    }

    /**
     * 返回的结果处理
     *
     * @param activity    Activity
     * @param requestCode ：本次请求码
     * @param resultCode  ：结果码
     * @param data        ：返回的内容
     */
    @Override
    public void handleActivityResult(BaseActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // Only an OK result for request code 104 that carries data is treated as submitted text;
        // every other result skips straight to the share callback.
        if (resultCode == Activity.RESULT_OK && requestCode == 104 && data != null) {
            String content = data.getStringExtra("extra_content");
            if (temp_reply != null && temp_comment != null) { // 回复某条评论的具体回复
                requestReplyAdd(activity, temp_reply.getUser_id(), temp_comment.getId(), temp_reply.getId(), content);
            } else if (temp_comment != null) { // 回复评论
                // A reply_id of -1 addresses the comment itself rather than one of its replies.
                requestReplyAdd(activity, temp_comment.getUser_id(), temp_comment.getId(), -1, content);
            } else if (mood_info != null) { // 直接评论
                // This branch reads mood_info, so it runs only once the detail request has
                // succeeded.
                requestCommentAdd(activity, mood_info.getUser_id(), mood_id, content, BaseOptTypeEnum.MOOD);
            } else {
                getView().toastMessage(R.string.exception_common_error);
            }
        }
        // Every result, whatever its code, is forwarded to the share helper so that its callbacks
        // can complete.
        UMengUtils.processActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void requestMoodDetailData(BaseActivity activity) {
        getView().showLoading();
        Subscription requestMoodDetailSubscription = HttpUtils.requestMoodGetDetail(user_info.getId(), mood_id)
                .subscribe(new CommonSubscriber<MoodEntity>() {
                    // On failure mood_info stays null, so handlers that check it for null (related
                    // product, related journey, closeWithResult) do nothing or fall back.
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(MoodEntity data) {
                        mood_info = data;
                        // The indicator appears only for more than one image: 3 images give a
                        // visible indicator reading 1 of 3, while 1 image hides it and still
                        // reports a total of 1.
                        boolean isShowImagePreviewIndicator = mood_info.getImage_list() != null && mood_info.getImage_list().size() > 1;
                        getView().updateImagePreviewIndicator(isShowImagePreviewIndicator, 1, mood_info.getImage_list() != null ? mood_info.getImage_list().size() : 0);
                        getView().updateImagePreview(isShowImagePreviewIndicator, mood_info.getImage_list());
                        getView().updateAuthorAvatar(mood_info.getAvatar());
                        getView().updateAuthorName(mood_info.getUser_name());
                        // create_time is in seconds and is cast to long before multiplying,
                        // because a value such as 1,700,000,000 times 1000 would overflow the int
                        // maximum of 2,147,483,647.
                        getView().updateCreateTime(((long) mood_info.getCreate_time()) * 1000L);
                        // When the viewer is the author the follow control is hidden, and
                        // handleAuthorConcernAction is then not reachable from it.
                        boolean isShowConcernContainer = user_info.getId() != mood_info.getUser_id();// 自己不能关注自己 ^ . ^
                        getView().updateAuthorConcernInfo(isShowConcernContainer, mood_info.isConcern());
                        getView().updateContent(mood_info.getContent());
                        getView().updateLikeTipsInfo(mood_info.getLike_avatar_list(),mood_info.getLike());
                        getView().updateBrowseCount(mood_info.getBrowse());
                        getView().updateLikeInfo(mood_info.isLike(),mood_info.getLike());
                        boolean isShowProductInfo = mood_info.isRelateProduct(); // 是否显示关联产品
                        getView().updateProductVisible(isShowProductInfo);
                        // Product fields are pushed only when a product is related; otherwise the
                        // container is just hidden.
                        if(isShowProductInfo){ // 关联产品信息
                            getView().updateProductCover(mood_info.getProduct_cover());
                            getView().updateProductName(mood_info.getProduct_name());
                            getView().updateProductGrade(mood_info.getProduct_total_score());
                            getView().updateProductTicket(mood_info.getProduct_ticket());
                            getView().updateProductLocation(mood_info.getProduct_address());
                            getView().updateProductCommentCount(mood_info.getProduct_comment());
                        }
                        boolean isShowRelatedJourney = mood_info.isRelateJourney(); // 是否显示关联游记信息
                        getView().updateViewJourneyVisible(isShowRelatedJourney);
                        getView().updateToolbarLikeInfo(mood_info.isLike(), mood_info.getLike());
                        getView().updateToolbarCollectInfo(mood_info.isCollect(), mood_info.getCollect());
                        getView().updateToolbarShareInfo(mood_info.getShare());
                        getView().hideLoading();
                    }
                });
        mSubscriptions.add(requestMoodDetailSubscription);
    }

    @Override
    public void requestMoodCommentListData(BaseActivity activity, final boolean refresh) {
        // Always asks for page 1 with a page size of 3, so this screen shows only the first
        // comments, while the total shown comes from record_count.
        Subscription requestCommentListSubscription = HttpUtils.requestCommentGetAll(user_info.getId(), mood_id, BaseOptTypeEnum.MOOD, 1, 3)
                .subscribe(new CommonSubscriber<BasePagingResult<CommentBean>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(BasePagingResult<CommentBean> data) {
                        int totalCommentCount = data.getRecord_count();
                        // Replacing the list means positions from before a reload now point into
                        // the new data. Callbacks in the like handlers keep their own object
                        // references for this reason.
                        comment_list =data.getData_list();
                        getView().updateCommentData(totalCommentCount,comment_list);
                    }
                });
        mSubscriptions.add(requestCommentListSubscription);

    }

    @Override
    public void requestMoodGuessLikeData(BaseActivity activity, final boolean refresh) {
        // A refresh restarts paging at page 1 and drops the accumulated items before the request
        // goes out.
        if (refresh) {
            guess_curr_page = 1;
            guess_list.clear();
        }
        addSubscription(HttpUtils.requestGetMoodGuessLikeList(user_info.getId(), guess_curr_page, 10)
                .subscribe(new CommonSubscriber<BasePagingResult<MoodEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // guess_curr_page is left unchanged on failure, so the next load-more
                        // retries the same page.
                        getView().updateLoadMoreFail();
                    }

                    @Override
                    public void onSuccess(BasePagingResult<MoodEntity> data) {
                        // Paging trace: with cur_page 2 of 3, the next page is 3 and the view is
                        // told it is not done. With cur_page 3 of 3, the next page is 4, which is
                        // greater than 3, so it is done.
                        guess_curr_page = data.getCur_page() + 1;
                        guess_page_count = data.getPage_count();
                        guess_list.addAll(data.getData_list());
                        // A refresh hands the view the whole rebuilt list; a load-more hands it
                        // only the newly fetched page to append.
                        getView().updateGuessLikeData(refresh,refresh?guess_list:data.getData_list());// 刷新走这条流程
                        getView().updateLoadMoreDone(guess_curr_page >guess_page_count);
                    }
                }));
    }

    /**
     * 关注/取消关注发布帖子的作者
     */
    @Override
    public void handleAuthorConcernAction() {
        Observable<BaseResult<String>> observable;
        // The request is chosen from the state before the flip: not following sends an add,
        // following sends a delete.
        if (!mood_info.isConcern()) { //关注
            observable = HttpUtils.requestAccountConcernAdd(mood_info.getUser_id(), user_info.getId());
        } else { // 取消关注
            observable = HttpUtils.requestAccountConcernDelete(mood_info.getUser_id(), user_info.getId());
        }
        // The flip is optimistic, so the view changes at once; onError flips it back and redraws,
        // which keeps local state in step with the server.
        mood_info.setIsConcern(!mood_info.isConcern());
        getView().updateAuthorConcernInfo(true, mood_info.isConcern());
        Subscription handleSubscription = observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                mood_info.setIsConcern(!mood_info.isConcern());
                getView().updateAuthorConcernInfo(true, mood_info.isConcern());
            }

            // Nothing to do on success, because the local flag already holds the new state.
            @Override
            public void onSuccess(String data) {

            }
        });
        mSubscriptions.add(handleSubscription);
    }

    // Toolbar功能

    /**
     * 点赞/取消点赞帖子
     */
    @Override
    public void handleMoodLikeAction() {
        Observable<BaseResult<String>> observable;
        // As with follow, the request is chosen before the flip. Only the like flag changes
        // locally; the count passed to the view is the stored value.
        if (!mood_info.isLike()) {
            observable = HttpUtils.requestCommonLikeAdd(user_info.getId(), mood_info.getUser_id(), mood_info.getId(), BaseOptTypeEnum.MOOD);
        } else {
            observable = HttpUtils.requestCommonLikeDelete(user_info.getId(), mood_info.getId(), BaseOptTypeEnum.MOOD);
        }
        mood_info.setIsLike(!mood_info.isLike());
        getView().updateMoodLikeInfo(mood_info.isLike(), mood_info.getLike());
        Subscription handleSubscription = observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                mood_info.setIsLike(!mood_info.isLike());
                getView().updateMoodLikeInfo(mood_info.isLike(), mood_info.getLike());
            }

            @Override
            public void onSuccess(String data) {

            }
        });
        mSubscriptions.add(handleSubscription);
    }

    /**
     * 收藏/取消收藏帖子
     */
    @Override
    public void handleMoodCollectAction() {
        Observable<BaseResult<String>> observable;
        // Same optimistic pattern: pick add or delete from the current flag, flip it, update the
        // bar, and flip it back in onError.
        if (!mood_info.isCollect()) { //收藏
            observable = HttpUtils.requestCommonCollectAdd(user_info.getId(), mood_info.getId(), BaseOptTypeEnum.MOOD);;
        } else { // 取消收藏
            observable = HttpUtils.requestCommonCollectDelete(user_info.getId(), mood_info.getId(), BaseOptTypeEnum.MOOD);;
        }
        mood_info.setIsCollect(!mood_info.isCollect());
        getView().updateBarCollectInfo(mood_info.isCollect(), mood_info.getCollect());
        Subscription handleSubscription = observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                mood_info.setIsCollect(!mood_info.isCollect());
                getView().updateBarCollectInfo(mood_info.isCollect(), mood_info.getCollect());
            }

            @Override
            public void onSuccess(String data) {

            }
        });
        mSubscriptions.add(handleSubscription);
    }

    /**
     * 点赞/取消点赞 具体某条评论
     */
    @Override
    public void handleCommentLikeAction(final int dataPosition) {
        // A position outside comment_list is ignored silently, with no toast.
        if (dataPosition >= 0 && dataPosition < comment_list.size()) {
            // Held as a final reference so the revert in onError touches this same object even if
            // a comment reload has replaced comment_list in the meantime.
            final CommentBean comment = comment_list.get(dataPosition);
            Observable<BaseResult<String>> observable;
            if (!comment.isLike()) { //点赞
                observable = HttpUtils.requestCommonLikeAdd(user_info.getId(), comment.getUser_id(), comment.getId(), BaseOptTypeEnum.COMMENT);;
            } else { // 取消点赞
                observable = HttpUtils.requestCommonLikeDelete(user_info.getId(), comment.getId(), BaseOptTypeEnum.COMMENT);;
            }
            comment.setIs_like(!comment.isLike());
            getView().updateSingleCommentData(dataPosition,comment.isLike(), comment.getLike());
            Subscription handleSubscription = observable.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable e) {
                    comment.setIs_like(!comment.isLike());
                    getView().updateSingleCommentData(dataPosition,comment.isLike(), comment.getLike());
                }

                @Override
                public void onSuccess(String data) {

                }
            });
            mSubscriptions.add(handleSubscription);
        }
    }

    /**
     * 点赞/取消点赞 具体某条回复
     */
    @Override
    public void handleReplyLikeAction(final int dataPosition) {
        if (dataPosition >= 0 && dataPosition < comment_list.size()) {
            CommentBean comment = comment_list.get(dataPosition);
            // Only the first reply of the comment is toggled; a comment without replies is
            // ignored.
            if (comment.getReplies() != null && !comment.getReplies().isEmpty()) {
                final ReplyBean reply = comment.getReplies().get(0);
                Observable<BaseResult<String>> observable;
                if (!reply.isLike()) { //点赞
                    observable = HttpUtils.requestCommonLikeAdd(user_info.getId(), reply.getUser_id(), reply.getId(), BaseOptTypeEnum.REPLY);;
                } else { // 取消点赞
                    observable = HttpUtils.requestCommonLikeDelete(user_info.getId(), reply.getId(), BaseOptTypeEnum.REPLY);;
                }
                reply.setIs_like(!reply.isLike());
                getView().updateSingleReplyData(dataPosition,reply.isLike(), reply.getLike());
                Subscription handleSubscription = observable.subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        reply.setIs_like(!reply.isLike());
                        getView().updateSingleReplyData(dataPosition,reply.isLike(), reply.getLike());
                    }

                    @Override
                    public void onSuccess(String data) {

                    }
                });
                mSubscriptions.add(handleSubscription);
            }
        }
    }


    @Override
    public void handleGuessMoodLikeAction(final int dataPosition) {
        if (dataPosition >= 0 && dataPosition < guess_list.size()) {
            // This local shadows the mood_info field, so the toggle changes the guess-list item
            // and leaves the mood shown on this screen untouched.
            final MoodEntity mood_info = guess_list.get(dataPosition);
            Observable<BaseResult<String>> observable;
            if (!mood_info.isLike()) {
                observable = HttpUtils.requestCommonLikeAdd(user_info.getId(), mood_info.getUser_id(), mood_info.getId(), BaseOptTypeEnum.MOOD);
            } else {
                observable = HttpUtils.requestCommonLikeDelete(user_info.getId(), mood_info.getId(), BaseOptTypeEnum.MOOD);
            }
            mood_info.setIsLike(!mood_info.isLike());
            // The view redraws the row at this position from the mutated item; onError reverts the
            // flag and redraws the same row.
            getView().updateSingleGuessLikeData(dataPosition);
            addSubscription(observable.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable e) {
                    mood_info.setIsLike(!mood_info.isLike());
                    getView().updateSingleGuessLikeData(dataPosition);
                }

                @Override
                public void onSuccess(String data) {

                }
            }));
        } else {
            // Unlike the comment handlers, a bad position here is reported with a toast.
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    /**
     * 分享至第三方应用（目前是：微信好友，微信朋友圈,QQ，QQ空间）
     */
    @Override
    public void handleShareMoodAction() {
        // Exactly one of the two flags passed to the dialog is true, depending on whether the
        // viewer wrote the mood.
        boolean isAuthor = user_info.getId() == mood_info.getUser_id(); // 是否是作者本人
        getView().showShareOptionDialog(!isAuthor, isAuthor);
    }

    /**
     * 分享到微信
     *
     * @param activity 当前Activity
     */
    @Override
    public void handleShare2WechatAction(BaseActivity activity) {
        // The share is recorded right after the share call is made, without waiting for any share
        // result. The other three targets follow the same order.
        UMengUtils.share2Wechat(activity, getShareThumbUrl(), getShareTitle(activity), mood_info.getContent(), getShareUrl());
        requestShareAdd(activity);
    }

    /**
     * 分享到微信朋友圈
     *
     * @param activity 当前Activity
     */
    @Override
    public void handleShare2WechatMomentAction(BaseActivity activity) {
        UMengUtils.share2WechatMoment(activity, getShareThumbUrl(), getShareTitle(activity), mood_info.getContent(), getShareUrl());
        requestShareAdd(activity);
    }

    /**
     * 分享到QQ好友
     *
     * @param activity 当前Activity
     */
    @Override
    public void handleShare2QQAction(BaseActivity activity) {
        UMengUtils.share2QQ(activity, getShareThumbUrl(), getShareTitle(activity), mood_info.getContent(), getShareUrl());
        requestShareAdd(activity);
    }

    /**
     * 分享到QQ空间
     *
     * @param activity 当前Activity
     */
    @Override
    public void handleShare2QQZoneAction(BaseActivity activity) {
        UMengUtils.share2QQZone(activity, getShareThumbUrl(), getShareTitle(activity), mood_info.getContent(), getShareUrl());
        requestShareAdd(activity);
    }

    /**
     * 复制分享链接到剪贴板
     */
    @Override
    public void handleCopyMoodLink(BaseActivity activity) {
        // Copies the same URL that the share actions send, built by getShareUrl.
        CommonUtils.copyContent2Clipboard(activity, "游必知", getShareUrl());
        getView().toastMessage(R.string.text_copy_to_clipboard_success);
    }

    /**
     * 删除帖子信息
     */
    @Override
    public void handleMoodDeleteAction() {
        // Only the author may delete; for anyone else no request is sent.
        if (user_info.getId() != mood_info.getUser_id()) {
            getView().toastMessage(R.string.text_just_allow_author_to_delete);
        } else {
            addSubscription(HttpUtils.requestDeleteModuleByIdAndType(user_info.getId(), mood_info.getId(), BaseOptTypeEnum.MOOD)
                    .subscribe(new CommonSubscriber<String>() {
                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable e) {
                            getView().toastMessage(e.getMessage());
                            getView().hideLoading();
                        }

                        @Override
                        public void onSuccess(String data) {
                            getView().toastMessage(R.string.text_delete_success);
                            getView().hideLoading();
                            // After a successful delete the view closes the screen itself, so
                            // closeWithResult does not run on this path.
                            getView().closeActivity();
                        }
                    }));
        }
    }

    /**
     * 关联的商品ActionBar被点击
     */
    @Override
    public void handleRelatedProductAction(BaseActivity activity) {
        // Does nothing until the detail has loaded and marks a related product.
        if(mood_info!=null&&mood_info.isRelateProduct()){
            AppRouteUtils.launchScenicProductDetail(activity,mood_info.getProduct_id());
        }
    }

    /**
     * 关联的游记ActionBar被点击
     */
    @Override
    public void handleRelatedJourneyAction(BaseActivity activity) {
        if(mood_info!=null&&mood_info.isRelateJourney()) {
            // A cached journey is shown directly; otherwise it is fetched once and cached in
            // onSuccess.
            if (journey_detail_info != null) {
                getView().showRelatedJourney();
            } else {
                addSubscription(HttpUtils.requestGetJourneyDetails(mood_info.getJourney_id())
                        .subscribe(new CommonSubscriber<JourneyDetailEntity>() {
                            @Override
                            public void onError(ExceptionHandle.ResponseThrowable e) {
                                getView().toastMessage(e.getMessage());
                                getView().hideLoading();
                            }

                            @Override
                            public void onSuccess(JourneyDetailEntity data) {
                                journey_detail_info = data;
                                getView().updateRelatedJourneyData(journey_detail_info);
                                getView().showRelatedJourney();
                                getView().hideLoading();
                            }
                        }));
            }
        }else{
            // Reached when the detail has not loaded or no journey is related.
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    /**
     * 评论
     *
     * @param owner_id    被评论内容作者的ID
     * @param module_id   被评论内容的ID
     * @param content     内容
     */
    @Override
    public void requestCommentAdd(final BaseActivity activity, int owner_id, int module_id, final String content, BaseOptTypeEnum bote) {
        getView().showLoading();
        addSubscription(HttpUtils.requestCommentAdd(user_info.getId(), owner_id, module_id, content, bote)
                .subscribe(new CommonSubscriber<CommentBean>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // Reopens the input prefilled with the failed text. Passing true clears
                        // the targets, which keeps this a comment on the mood.
                        launchPublishComment(activity, true, content);
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(CommentBean data) {
                        // Clearing the targets makes the next input default to commenting on the
                        // mood, and the reload brings the new comment into the first page.
                        temp_comment = null;
                        temp_reply = null;
                        requestMoodCommentListData(activity, true);
                        getView().hideLoading();
                    }
                }));
    }

    /**
     * 回复评论/回复他人的回复
     *
     * @param activity        Activity
     * @param comment_user_id 评论者的用户ID
     * @param comment_id      :　评论的Id
     * @param reply_id        :　回复的Id
     * @param content         　：　内容
     */
    @Override
    public void requestReplyAdd(final BaseActivity activity, int comment_user_id, int comment_id, int reply_id, final String content) {
        getView().showLoading();
        Subscription subscription = HttpUtils.requestReplyAdd(user_info.getId(), comment_user_id, comment_id, reply_id, content)
                .subscribe(new CommonSubscriber<ReplyBean>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // Passing false keeps temp_comment and temp_reply, so resubmitting the
                        // restored text goes to the same comment or reply.
                        launchPublishComment(activity, false, content);
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(ReplyBean data) {
                        temp_comment = null;
                        temp_reply = null;
                        requestMoodCommentListData(activity, true);
                        getView().hideLoading();
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 记录帖子被分享
     */
    @Override
    public void requestShareAdd(BaseActivity activity) {
        // Optimistic increment: the toolbar shows the new count at once, and onError takes it back
        // down by one.
        mood_info.setShare(mood_info.getShare() + 1);
        getView().updateToolbarShareInfo(mood_info.getShare());
        addSubscription(HttpUtils.requestShareRecordAdd(user_info.getId(), mood_info.getId(), BaseOptTypeEnum.MOOD)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        mood_info.setShare(mood_info.getShare() - 1);
                        getView().updateToolbarShareInfo(mood_info.getShare());
                    }

                    @Override
                    public void onSuccess(String data) {

                    }
                }));
    }

    @Override
    public boolean isCollect() {
        // The collect flag is an integer here, so only a value of exactly 1 counts; an unloaded
        // mood reads as not collected.
        return mood_info != null && mood_info.getIs_collect() == 1;
    }

    @Override
    public void launchMoodDetail(BaseActivity activity, int position) {
        // Opens a new detail screen for the tapped guess-like item, identified by its id.
        if(position>=0&&position<guess_list.size()){
            AppRouteUtils.launchMoodDetail(activity,guess_list.get(position).getId());
        }else {
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    @Override
    public void launchInformant(BaseActivity activity) {
        AppRouteUtils.launchSimpleReport(activity,mood_info.getId(),BaseOptTypeEnum.MOOD.getCode());
    }

    /**
     * 点击帖子作者、评论作者或回复作者的头像或者昵称
     */
    @Override
    public void launchUserHomePage(BaseActivity activity, int position, boolean isReply) {
        // Position -1 stands for the mood's author. Non-negative positions index comment_list, and
        // isReply selects the comment's first reply instead of the comment author.
        if(position==-1){ // 帖子作者
            AppRouteUtils.launchUserHomePage(activity,mood_info.getUser_id());
        }else if(position>=0&&position<comment_list.size()){// 评论
            CommentBean comment = comment_list.get(position);
            if(!isReply){ // 评论上
                AppRouteUtils.launchUserHomePage(activity,comment.getUser_id());
            }else{ // 回复上
                if(!comment.getReplies().isEmpty()){
                    AppRouteUtils.launchUserHomePage(activity,comment.getReplies().get(0).getUser_id());
                }
            }
        }
    }

    /**
     * 查看全部评论
     */
    @Override
    public void launchAllComment(BaseActivity activity) {
        AppRouteUtils.launchAllComment(activity,mood_info.getId(),mood_info.getUser_id(),BaseOptTypeEnum.MOOD.getCode());
    }

    /**
     * 查看全部回复
     */
    @Override
    public void launchAllReply(BaseActivity activity, int position) {
        if(position>=0&&position<comment_list.size()){
            AppRouteUtils.launchAllReply(activity,comment_list.get(position));
        }else{
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    public void launchMoodAuthorHomePageActivity() {
        AppRouteUtils.launchUserHomePage(null, mood_info.getUser_id());
    }

    public void launchCommentAuthorHomePageActivity(int dataPosition) {
        if(dataPosition>=0&&dataPosition<comment_list.size()){
            AppRouteUtils.launchUserHomePage(null, comment_list.get(dataPosition).getUser_id());
        }
    }

    /**
     * Unlike launchUserHomePage, this variant checks the replies list for null before reading its
     * first item.
     */
    public void launchReplyAuthorHomePageActivity(int dataPosition) {
        if(dataPosition>=0&&dataPosition<comment_list.size()){
            CommentBean comment = comment_list.get(dataPosition);
            if(comment.getReplies()!=null&&!comment.getReplies().isEmpty()){
                AppRouteUtils.launchUserHomePage(null, comment.getReplies().get(0).getUser_id());
            }
        }
    }

    /**
     * 举报帖子
     */
    public void launchReport(BaseActivity activity) {
        // Uses the id from the intent rather than mood_info, so it works even before the detail
        // has loaded.
        AppRouteUtils.launchReport(activity, mood_id, BaseOptTypeEnum.MOOD);
    }

    public int getMoodImageListSize() {
        if (mood_info != null && mood_info.getImage_list() != null) {
            return mood_info.getImage_list().size();
        }
        // Returns 0 when the detail has not loaded or has no image list.
        return 0;
    }

    private String getShareThumbUrl(){
        // The first image becomes the share thumbnail; a mood without images shares with a null
        // thumbnail.
        if(mood_info.getImage_list()!=null&&!mood_info.getImage_list().isEmpty()){
            return mood_info.getImage_list().get(0);
        }
        return null;
    }

    private String getShareTitle(BaseActivity activity){
        return activity.getResources().getString(R.string.text_default_share_title);
    }

    private String getShareUrl(){
        String url = "http://h5.share-host.example:1081/h5/moodShar.html?mood_id={id}";
        // Fills the {id} placeholder with the mood id; for example, id 57 gives a URL ending in
        // mood_id=57.
        url = url.replace("{id}",String.valueOf(mood_info.getId()));
        return url;
    }

    /**
     * Returns the changed follow, like and collect state, plus the original list position, so the
     * opening list can update its row without reloading. If the mood never loaded, the screen just
     * finishes with no result.
     */
    public void closeWithResult(BaseActivity activity) {
        if (mood_info == null) {
            activity.finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("extra_outside_position", outside_position);
        // The raw flag getters are used here rather than the boolean isConcern/isLike/isCollect
        // accessors, so the extras carry whatever type those getters return.
        data.putExtra("extra_is_concern_author", mood_info.getIs_concern());
        data.putExtra("extra_is_like", mood_info.getIs_like());
        data.putExtra("extra_like_count", mood_info.getLike());
        data.putExtra("extra_is_collect", mood_info.getIs_collect());
        data.putExtra("extra_collect_count", mood_info.getCollect());
        // The result always carries RESULT_OK once the mood has loaded, even if nothing changed on
        // this screen.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

}
