/*
 * Runs the video detail screen as an MVP presenter. It drives a paged list of videos held by
 * VideoDataHelper, a comment sheet with paged comments and nested replies, optimistic like, follow
 * and collect toggles, and share, download, report and copy-link actions. The fields temp_c_pos,
 * temp_r_pos, temp_comment and temp_reply hold the target of the pending reply, copy or delete.
 * The handle*Reply*, handleReplyOptionLogic and handleNormalComment methods set that target, and
 * onActivityResult, the add and delete requests and the option actions use it and then reset it.
 * comment_data and temp_replies share one index space, the comment's position in the sheet.
 * handleShowCommentAction must run before requestCommentData, because it sets lst_req_comment_pos,
 * which selects the video whose comments are fetched.
 */
package com.allatro.app.module_video.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.VideoDataHelper;
import com.blankj.utilcode.util.PathUtils;
import com.allatro.app.module_video.R;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Every view update goes through getView(). Network calls are registered with addSubscription, and
 * their results come back through subscriber callbacks that read and write this presenter's shared
 * fields.
 */
public class VideoDetailPresenter extends BasePresenter<VideoDetailContract.IVideoDetailView> implements VideoDetailContract.IVideoDetailPresenter {
    /**
     * Current user as read from AppLogicHelper. Its id is sent with nearly every request, and it
     * is re-read in handleEventCallback when the user info changes.
     */
    private UserInfoEntity user_info;
    /**
     * Comments of the video at lst_req_comment_pos, appended page by page. The same list object is
     * passed to the view on every update, so clearing it in place also empties what the view
     * holds.
     */
    private List<CommentBean> comment_data;//评论数据
    /**
     * Keyed by a comment's index in comment_data. The value is a copy of the replies the comment
     * arrived with, or the latest reply added or kept after a delete. requestReplyData falls back
     * to it when collapsing. The keys must stay aligned with comment_data, which is why
     * requestCommentAdd shifts them.
     */
    private SparseArray<List<ReplyBean>> temp_replies;//临时回复数据
    /**
     * comment_curr_page is the next page to request. It is reset to 1 for a newly opened video and
     * set to cur_page + 1 after each load. comment_page_count is the total page count the server
     * reports.
     */
    private int comment_record_count, comment_curr_page, comment_page_count;

    /**
     * Index into VideoDataHelper.getComplete_data() of the playing video. As an int field it
     * starts at 0, and only handleStartVideo changes it. The comment add and delete requests pick
     * their video by this index.
     */
    private int play_position;
    private int comment_id;//评论id
    /**
     * A value of -1 means unset. Both at -1 means a new top-level comment. temp_c_pos set with
     * temp_r_pos at -1 targets the comment itself, and both set targets a reply inside it.
     */
    private int temp_c_pos = -1, temp_r_pos = -1;//记录临时位置 ==>点击回复这个动作时使用
    /**
     * Objects at temp_c_pos and temp_r_pos. They are kept so the async callbacks act on the item
     * that was chosen, without indexing comment_data again.
     */
    private CommentBean temp_comment;
    private ReplyBean temp_reply;

    private Intent intent;

    /**
     * Stores only the view and the intent. The lists are created in initializeExtra, so that must
     * run before any method touches comment_data or temp_replies.
     */
    VideoDetailPresenter(VideoDetailContract.IVideoDetailView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initializeExtra(BaseActivity activity) {
        user_info = AppLogicHelper.getGlobalUserInfo();
        comment_data = new ArrayList<>();
        temp_replies = new SparseArray<>();
        // When VideoDataHelper already holds a list from the previous screen that is not a
        // single-item extra, that list is shown at once and positioned at getPrePlayPos(), with no
        // network call. Otherwise a fresh first page is requested without a loading dialog.
        if (VideoDataHelper.hasExtra() && !VideoDataHelper.isSingleExtra()) {
            getView().updateVideoData(true, VideoDataHelper.getComplete_data(), VideoDataHelper.getPrePlayPos());
            // The open-comment flag is consumed here so it does not fire again.
            // lst_req_comment_pos starts at -1, so handleShowCommentAction takes its reset branch
            // unless getPrePlayPos() is -1. refresh_comment stays true, which lets
            // requestCommentData(false) fetch the first page.
            if (VideoDataHelper.isOpenComment()) {
                refresh_comment = true;
                VideoDataHelper.setOpenComment(false);
                handleShowCommentAction(VideoDataHelper.getPrePlayPos());
                requestCommentData(false);
            }
            // If the helper reports that every page is already loaded, load-more is switched off
            // straight away.
            if (VideoDataHelper.isComplete()) {
                getView().updateLoadMoreDone(true);
            }
        } else {
            requestVideoData(true, false);
        }
    }

    @Override
    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK is handled. A cancelled input leaves the temp target as it was.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Request code 104 returns the typed text under the extra "extra_content". Without
                // that extra, nothing is sent.
                case 104:
                    if (data != null) {
                        String content = data.getStringExtra("extra_content");
                        // If no comment or reply target is set, the text becomes a new top-level
                        // comment. If either position is set, it becomes a reply to temp_comment,
                        // or to temp_reply when that is also set.
                        if (temp_c_pos == -1 && temp_r_pos == -1) {//一级评论
                            requestCommentAdd(activity, content);
                        } else {//多级评论
                            requestReplyAdd(activity, content);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void requestVideoData(boolean refresh, boolean isShowLoading) {
        if (isShowLoading) {
            getView().showLoading();
        }
        addSubscription(VideoDataHelper.generateVideoData(refresh, user_info.getId(), new BaseSubscriber<List<VideoEntity>>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                getView().toastMessage(throwable.getMessage());
                getView().updateLoadMoreFail();
                getView().hideLoading();
            }

            @Override
            public void onNext(List<VideoEntity> videoEntities) {
                getView().updateVideoData(refresh, refresh ? VideoDataHelper.getComplete_data() : videoEntities, -1);
                getView().updateLoadMoreDone(VideoDataHelper.isComplete());
                getView().hideLoading();
            }
        }));
    }

    /**
     * When requestCommentData is called with needRefresh false, it only fetches while this is
     * true. That is after handleShowCommentAction picked a new video and before a page has loaded
     * successfully.
     */
    private boolean refresh_comment = false;

    @Override
    public void requestCommentData(boolean needRefresh) {
        if (needRefresh || (refresh_comment)) {
            // lst_req_comment_pos must be a valid index into the video list here. List.get throws
            // for -1, so the comment sheet must have been opened first.
            VideoEntity videoEntity = VideoDataHelper.getComplete_data().get(lst_req_comment_pos);
            addSubscription(HttpUtils.requestCommentGetAll(user_info.getId(), videoEntity.getId(), BaseOptTypeEnum.VIDEO, comment_curr_page, 10)
                    .concatMap(new Func1<BaseResult<BasePagingResult<CommentBean>>, Observable<BaseResult<List<CommentBean>>>>() {
                        @Override
                        public Observable<BaseResult<List<CommentBean>>> call(final BaseResult<BasePagingResult<CommentBean>> result) {
                            return Observable.create(new Observable.OnSubscribe<BaseResult<List<CommentBean>>>() {
                                @Override
                                public void call(Subscriber<? super BaseResult<List<CommentBean>>> subscriber) {
                                    if (result.success() && result.getData() != null) {
                                        BasePagingResult pagingResult = result.getData();
                                        // Suppose the server returns cur_page 1 of page_count 3.
                                        // comment_curr_page becomes 2, so the next call fetches
                                        // page 2. After page 3 it becomes 4, which exceeds 3.
                                        comment_curr_page = pagingResult.getCur_page() + 1;
                                        comment_page_count = pagingResult.getPage_count();
                                        // This local shadows the field. The field is reached
                                        // through VideoDetailPresenter.this, which the cache key
                                        // below relies on.
                                        List<CommentBean> comment_data = pagingResult.getData_list();
                                        if (comment_data != null) {
                                            for (int i = 0; i < comment_data.size(); i++) {
                                                CommentBean comment = comment_data.get(i);
                                                if (comment.getReplies() != null && (!comment.getReplies().isEmpty())) {
                                                    // The key is the field's current size plus i,
                                                    // because onSuccess appends this page after the
                                                    // comments already held. With 10 comments loaded,
                                                    // item 3 of the next page gets key 13. The replies
                                                    // are copied into a new list so later clear() or
                                                    // addAll() on getReplies() leave the cache alone.
                                                    // Comments without replies get no entry.
                                                    temp_replies.put(VideoDetailPresenter.this.comment_data.size() + i, new ArrayList<>(comment.getReplies()));
                                                }
                                            }
                                        }
                                        BaseResult<List<CommentBean>> commentResult = new BaseResult<>();
                                        commentResult.setCode(result.getCode());
                                        commentResult.setMessage(result.getMessage());
                                        commentResult.setData(pagingResult.getData_list());
                                        subscriber.onNext(commentResult);
                                    } else {
                                        BaseResult<List<CommentBean>> errorResult = new BaseResult<>();
                                        errorResult.setCode(result.getCode());
                                        errorResult.setMessage(result.getMessage());
                                        errorResult.setData(null);
                                        subscriber.onNext(errorResult);
                                    }
                                }
                            });
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonSubscriber<List<CommentBean>>() {
                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable throwable) {
                            getView().toastMessage(throwable.getMessage());
                            getView().updateCommentLoadMoreFail();
                        }

                        @Override
                        public void onSuccess(List<CommentBean> comment_next_data) {
                            // Cleared so that later calls with needRefresh false do nothing until
                            // another video's comments are opened.
                            refresh_comment = false;
                            comment_data.addAll(comment_next_data);
                            getView().updateCommentData(comment_curr_page == 1, comment_data);
                            // Load-more ends once the next page number passes the page count. For
                            // example, after page 3 of 3, 4 > 3.
                            getView().updateCommentLoadMoreDone(comment_curr_page > comment_page_count);
                        }
                    }));
        }
    }

    @Override
    public void requestReplyData(final int temp_c_pos) {
        // An out-of-range index is ignored without a message.
        if (temp_c_pos < 0 || (temp_c_pos >= comment_data.size())) return;
        final CommentBean comment = comment_data.get(temp_c_pos);
        List<ReplyBean> comment_replies = comment.getReplies();
        // The loaded count is compared with the server's reply_count. With 5 of 5 loaded the
        // comment collapses, and with 2 of 5 it fetches more. getReplies() must not be null here.
        if (comment_replies.size() == comment.getReply_count()) {//已经加载完成了
            comment.getReplies().clear();
            // Without a cache entry for this index, the comment collapses to no replies.
            List<ReplyBean> tempReplies = temp_replies.get(temp_c_pos);
            if (tempReplies != null) {
                comment.getReplies().addAll(tempReplies);
            }
            getView().updateReplyData(true, temp_c_pos, comment.getReplies());
        } else {//刷新加载剩余的数据
            // The page number comes from the last loaded reply: one from page 1 leads to a request
            // for page 2. This branch needs at least one reply already in the list, since get(size
            // - 1) on an empty list throws.
            final int page = comment_replies.get(comment_replies.size() - 1).getC_page() + 1;
            addSubscription(HttpUtils.requestReplyGetAll(comment.getId(), user_info.getId(), page, 10)
                    .concatMap(new Func1<BaseResult<BasePagingResult<ReplyBean>>, Observable<BaseResult<List<ReplyBean>>>>() {
                        @Override
                        public Observable<BaseResult<List<ReplyBean>>> call(final BaseResult<BasePagingResult<ReplyBean>> result) {
                            return Observable.create(new Observable.OnSubscribe<BaseResult<List<ReplyBean>>>() {
                                @Override
                                public void call(Subscriber<? super BaseResult<List<ReplyBean>>> subscriber) {
                                    if (result.success() && result.getData() != null) {
                                        // A request for page 1 means the loaded replies are
                                        // replaced rather than extended, so the list is cleared
                                        // before onSuccess appends.
                                        if (page == 1) {
                                            comment.getReplies().clear();
                                        }
                                        BasePagingResult pagingResult = result.getData();
                                        List<ReplyBean> next_reply = pagingResult.getData_list();
                                        if (next_reply != null) {
                                            int c_page_size = next_reply.size();
                                            for (int i = 0; i < c_page_size; i++) {
                                                ReplyBean replyBean = next_reply.get(i);
                                                // Each reply is given its paging metadata: server
                                                // totals, its index in the whole list, a fixed page
                                                // size of 10 matching the request, its page, its
                                                // slot in that page, and the size of the page.
                                                replyBean.setTotal_count(pagingResult.getRecord_count());
                                                replyBean.setTotal_page(pagingResult.getPage_count());
                                                // The index is computed before onSuccess appends the
                                                // page, so it is where the reply will land. With 3
                                                // replies loaded, a page of 10 gets positions 3 to
                                                // 12.
                                                replyBean.setTotal_pos(comment.getReplies() != null ? comment.getReplies().size() + i : i);
                                                replyBean.setPage_size(10);
                                                replyBean.setC_page(pagingResult.getCur_page());
                                                replyBean.setC_page_pos(i);
                                                replyBean.setC_page_size(c_page_size);
                                            }
                                        }
                                        BaseResult<List<ReplyBean>> replyResult = new BaseResult<>();
                                        replyResult.setCode(result.getCode());
                                        replyResult.setMessage(result.getMessage());
                                        replyResult.setData(pagingResult.getData_list());
                                        subscriber.onNext(replyResult);
                                    } else {
                                        BaseResult<List<ReplyBean>> errorResult = new BaseResult<>();
                                        errorResult.setCode(result.getCode());
                                        errorResult.setMessage(result.getMessage());
                                        errorResult.setData(null);
                                        subscriber.onNext(errorResult);
                                    }
                                }
                            });
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonSubscriber<List<ReplyBean>>() {
                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable throwable) {
                            getView().toastMessage(throwable.getMessage());
                        }

                        @Override
                        public void onSuccess(List<ReplyBean> replyData) {
                            // Appended on the main thread after the metadata was set. The view
                            // redraws that comment's replies as a whole.
                            comment.getReplies().addAll(replyData);
                            getView().updateReplyData(true, temp_c_pos, comment.getReplies());
                        }
                    }));
        }
    }

    @Override
    public void requestCommentAdd(final BaseActivity activity, final String content) {
        getView().showLoading();
        VideoEntity videoEntity = VideoDataHelper.getComplete_data().get(play_position);
        addSubscription(HttpUtils.requestCommentAdd(user_info.getId(), videoEntity.getUser_id(), videoEntity.getId(), content, BaseOptTypeEnum.VIDEO)
                .subscribe(new CommonSubscriber<CommentBean>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().toastMessage(throwable.getMessage());
                        getView().hideLoading();
                        launchContentInput(activity, content, false);
                    }

                    @Override
                    public void onSuccess(CommentBean commentBean) {
                        if (commentBean != null) {
                            VideoEntity videoEntity = VideoDataHelper.getComplete_data().get(play_position);
                            // The new comment is put at the top of the list, and the video's own
                            // counter goes up by one. The count shown is taken from that counter.
                            videoEntity.setComment(videoEntity.getComment() + 1);
                            // Because the new comment goes in at index 0, every loaded comment
                            // moves down by one, so each cache key moves with it: key 0 becomes 1
                            // and key 4 becomes 5. A new SparseArray is built so no key is
                            // overwritten while iterating. The new comment gets no entry.
                            SparseArray<List<ReplyBean>> shifted = new SparseArray<>();
                            for (int i = 0; i < temp_replies.size(); i++) {
                                shifted.put(temp_replies.keyAt(i) + 1, temp_replies.valueAt(i));
                            }
                            temp_replies = shifted;
                            // Inserted only after the shift, so the indices in comment_data and
                            // the cache keys match again.
                            VideoDetailPresenter.this.comment_data.add(0, commentBean);
                            getView().updateCommentCount(videoEntity.getComment());
                            getView().updateCommentData(true, comment_data);
                            getView().toastMessage(R.string.text_comment_success);
                            getView().hideLoading();

                            // The target is reset so the next input defaults to a top-level
                            // comment.
                            temp_c_pos = -1;
                            temp_r_pos = -1;
                            temp_comment = null;
                            temp_reply = null;
                        }
                    }
                }));
    }

    @Override
    public void requestReplyAdd(final BaseActivity activity, final String content) {
        getView().showLoading();
        int reply_id = -1;
        // Both the position and the object must be set for the reply to count as the target.
        if (temp_r_pos != -1 && (temp_reply != null)) {
            reply_id = temp_reply.getId();
        }
        addSubscription(HttpUtils.requestReplyAdd(user_info.getId(), temp_comment.getUser_id(), temp_comment.getId(), reply_id, content)
                .subscribe(new CommonSubscriber<ReplyBean>() {

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        launchContentInput(activity, content, false);
                        getView().toastMessage(throwable.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(ReplyBean replyBean) {
                        // The cache for this comment is replaced by just the new reply, so
                        // collapsing it later in requestReplyData shows only the newest reply.
                        List<ReplyBean> cachedReplies = temp_replies.get(temp_c_pos);
                        if (cachedReplies == null) {//该评论此前没有回复
                            cachedReplies = new ArrayList<>();
                            temp_replies.put(temp_c_pos, cachedReplies);
                        }
                        cachedReplies.clear();
                        cachedReplies.add(replyBean);
                        // The reply goes to the top and reply_count rises by one, so the
                        // loaded-versus-count test in requestReplyData keeps its outcome. For
                        // example, 3 of 3 becomes 4 of 4, while 2 of 5 becomes 3 of 6.
                        temp_comment.getReplies().add(0, replyBean);
                        temp_comment.setReply_count(temp_comment.getReply_count() + 1);
                        // false tells the view the row changed rather than was removed.
                        getView().updateSingleCommentData(temp_c_pos, false);
                        getView().hideLoading();

                        temp_c_pos = -1;
                        temp_r_pos = -1;
                        temp_comment = null;
                        temp_reply = null;
                    }
                }));
    }

    @Override
    public void requestCommentDelete(final BaseActivity activity) {
        getView().showLoading();
        addSubscription(HttpUtils.requestCommentDelete(VideoDataHelper.getComplete_data().get(play_position).getId(), temp_comment.getId(), BaseOptTypeEnum.VIDEO)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().toastMessage(throwable.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(String s) {
                        VideoEntity videoEntity = VideoDataHelper.getComplete_data().get(play_position);
                        videoEntity.setComment(videoEntity.getComment() - 1);
                        getView().updateCommentCount(videoEntity.getComment());

                        // true tells the view to remove the comment row.
                        getView().updateSingleCommentData(temp_c_pos, true);
                        getView().toastMessage(R.string.text_delete_success);
                        getView().hideLoading();

                        temp_c_pos = -1;
                        temp_comment = null;

                        temp_r_pos = -1;
                        temp_reply = null;
                    }
                }));
    }

    @Override
    public void requestReplyDelete(final BaseActivity activity) {
        getView().showLoading();
        addSubscription(HttpUtils.requestReplyDelete(temp_reply.getId())
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().toastMessage(throwable.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(String s) {
                        List<ReplyBean> replyBeans = temp_comment.getReplies();
                        temp_comment.setReply_count(temp_comment.getReply_count() - 1);
                        // The cache is cleared and then, if replies remain, refilled with the last
                        // element of the loaded list.
                        temp_replies.get(temp_c_pos).clear();
                        if (!replyBeans.isEmpty()) {
                            temp_replies.get(temp_c_pos).add(replyBeans.get(replyBeans.size() - 1));
                        }
                        // The view removes the row at temp_c_pos and temp_r_pos, as true marks a
                        // removal.
                        getView().updateSingleReplyData(temp_c_pos, temp_r_pos, true);
                        getView().toastMessage(R.string.text_delete_success);
                        getView().hideLoading();

                        temp_c_pos = -1;
                        temp_comment = null;
                        temp_r_pos = -1;
                        temp_reply = null;
                    }
                }));
    }

    @Override
    public void handleStartVideo(boolean firstTime, int pos) {
        if (firstTime) {
            getView().startTargetVideo(play_position);
        } else {
            if (play_position != pos) {
                play_position = pos;
                getView().startTargetVideo(play_position);
            }
        }
    }

    @Override
    public void handleConcernAction(final int pos) {
        if (pos < 0 || pos >= VideoDataHelper.getComplete_data().size()) return;
        final VideoEntity videoEntity = VideoDataHelper.getComplete_data().get(pos);
        Observable<BaseResult<String>> options;
        if (!videoEntity.isConcern()) {
            options = HttpUtils.requestAccountConcernAdd(videoEntity.getUser_id(), user_info.getId());
        } else {
            options = HttpUtils.requestAccountConcernDelete(videoEntity.getUser_id(), user_info.getId());
        }
        // This must come after the request is chosen, because the choice reads the old value.
        videoEntity.setIsConcern(!videoEntity.isConcern());
        getView().updateSingleVideoConcernData(pos);
        addSubscription(options.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // Undoes the optimistic flip and redraws, so the shown state matches the server
                // again.
                videoEntity.setIsConcern(!videoEntity.isConcern());
                getView().updateSingleVideoConcernData(pos);
                getView().toastMessage(throwable.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                //ignore
            }
        }));
    }

    @Override
    public void handleLikeAction(final int pos) {
        if (pos < 0 || pos >= VideoDataHelper.getComplete_data().size()) return;
        final VideoEntity videoEntity = VideoDataHelper.getComplete_data().get(pos);
        Observable<BaseResult<String>> options;
        if (!videoEntity.isLike()) {
            options = HttpUtils.requestCommonLikeAdd(user_info.getId(), videoEntity.getUser_id(), videoEntity.getId(), BaseOptTypeEnum.VIDEO);
        } else {
            options = HttpUtils.requestCommonLikeDelete(user_info.getId(), videoEntity.getId(), BaseOptTypeEnum.VIDEO);
        }
        videoEntity.setIsLike(!videoEntity.isLike());
        getView().updateSingleVideoLikeData(pos);
        addSubscription(options.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                videoEntity.setIsLike(!videoEntity.isLike());
                getView().updateSingleVideoLikeData(pos);
                getView().toastMessage(throwable.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                //ignore
            }
        }));
    }

    @Override
    public void handleCollectAction(final int pos) {
        if (pos < 0 || pos >= VideoDataHelper.getComplete_data().size()) return;
        final VideoEntity videoEntity = VideoDataHelper.getComplete_data().get(pos);
        Observable<BaseResult<String>> options;
        if (!videoEntity.isCollect()) {
            options = HttpUtils.requestCommonCollectAdd(user_info.getId(), videoEntity.getId(), BaseOptTypeEnum.VIDEO);
        } else {
            options = HttpUtils.requestCommonCollectDelete(user_info.getId(), videoEntity.getId(), BaseOptTypeEnum.VIDEO);
        }
        videoEntity.setIsCollect(!videoEntity.isCollect());
        addSubscription(options.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                videoEntity.setIsCollect(!videoEntity.isCollect());
                getView().toastMessage(throwable.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                //ignore
            }
        }));
    }

    @Override
    public void handleDeleteAction(final int pos) {
        if (pos < 0 || pos >= VideoDataHelper.getComplete_data().size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        getView().showLoading();
        VideoEntity videoEntity = VideoDataHelper.getComplete_data().get(pos);
        addSubscription(HttpUtils.requestDeleteModuleByIdAndType(user_info.getId(), videoEntity.getId(), BaseOptTypeEnum.VIDEO).subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                getView().toastMessage(throwable.getMessage());
                getView().hideLoading();
            }

            @Override
            public void onSuccess(String s) {
                getView().updateSingleVideoData(pos, true);
                getView().toastMessage(R.string.text_data_delete_success);
                getView().hideLoading();
            }
        }));
    }

    @Override
    public void handleNormalComment(BaseActivity activity, boolean isSending) {
        this.temp_c_pos = -1;
        this.temp_comment = null;
        this.temp_r_pos = -1;
        this.temp_reply = null;
        launchContentInput(activity, null, isSending);
    }

    @Override
    public void handleReply2CommentAction(BaseActivity activity, int pos) {
        this.temp_c_pos = pos;
        temp_comment = comment_data.get(pos);
        temp_r_pos = -1;
        temp_reply = null;
        if (temp_comment.getUser_id() == user_info.getId()) {
            this.temp_c_pos = -1;
            temp_comment = null;
        } else {
            launchContentInput(activity, null, false);
        }
    }

    @Override
    public void handleReply2ReplyAction(BaseActivity activity, int c_pos, int r_pos) {
        this.temp_c_pos = c_pos;
        temp_comment = comment_data.get(c_pos);
        temp_r_pos = r_pos;
        temp_reply = temp_comment.getReplies().get(r_pos);
        if (temp_reply.getUser_id() == user_info.getId()) {
            this.temp_c_pos = -1;
            temp_comment = null;
            temp_r_pos = -1;
            temp_reply = null;
        } else {
            launchContentInput(activity, null, false);
        }
    }

    @Override
    public void handleShareAction(BaseActivity activity, int pos) {
        boolean isSelf = user_info.getId() == VideoDataHelper.getComplete_data().get(pos).getUser_id();//自己
        boolean isOther = !isSelf;//其他人
        getView().showShareOptionDialog(pos, isOther, isSelf);
    }

    @Override
    public void handleShareWechatFriend(BaseActivity activity, int pos) {
        if (pos < 0 || pos >= VideoDataHelper.getComplete_data().size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        final VideoEntity videoEntity = VideoDataHelper.getComplete_data().get(pos);
        String downloadUrl = videoEntity.getUrl();
        String savedName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        String savedPath = PathUtils.getExternalDownloadsPath() + savedName;
        // The last argument is 0 here and in the next handler, 1 in the two after that, and -1
        // with false in handleDownload.
        getView().showDownloadDialog(downloadUrl, savedPath, true, 0);
    }

    @Override
    public void handleShareWechatMoment(int pos) {
        if (pos < 0 || pos >= VideoDataHelper.getComplete_data().size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        final VideoEntity videoEntity = VideoDataHelper.getComplete_data().get(pos);
        String downloadUrl = videoEntity.getUrl();
        String savedName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        String savedPath = PathUtils.getExternalDownloadsPath() + savedName;
        getView().showDownloadDialog(downloadUrl, savedPath, true, 0);
    }

    @Override
    public void handleShareQQ(int pos) {
        if (pos < 0 || pos >= VideoDataHelper.getComplete_data().size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        final VideoEntity videoEntity = VideoDataHelper.getComplete_data().get(pos);
        String downloadUrl = videoEntity.getUrl();
        String savedName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        String savedPath = PathUtils.getExternalDownloadsPath() + savedName;
        getView().showDownloadDialog(downloadUrl, savedPath, true, 1);
    }

    @Override
    public void handleShareQQZone(int pos) {
        if (pos < 0 || pos >= VideoDataHelper.getComplete_data().size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        final VideoEntity videoEntity = VideoDataHelper.getComplete_data().get(pos);
        String downloadUrl = videoEntity.getUrl();
        String savedName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        String savedPath = PathUtils.getExternalDownloadsPath() + savedName;
        getView().showDownloadDialog(downloadUrl, savedPath, true, 1);
    }

    @Override
    public void handleCopyLink(BaseActivity activity, int pos) {
        if (pos < 0 || pos >= VideoDataHelper.getComplete_data().size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        VideoEntity videoEntity = VideoDataHelper.getComplete_data().get(pos);
        String content = videoEntity.getUrl();
        CommonUtils.copyContent2Clipboard(activity, "游必知", content);
        getView().toastMessage(R.string.text_copy_to_clipboard_success);
    }

    @Override
    public void handleDownload(int pos) {
        if (pos < 0 || pos >= VideoDataHelper.getComplete_data().size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        final VideoEntity videoEntity = VideoDataHelper.getComplete_data().get(pos);
        String downloadUrl = videoEntity.getUrl();
        String savedName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        String savedPath = PathUtils.getExternalDownloadsPath() + savedName;
        getView().showDownloadDialog(downloadUrl, savedPath, false, -1);
    }

    @Override
    public void launchInformant(BaseActivity activity, int pos) {
        if (pos < 0 || pos >= VideoDataHelper.getComplete_data().size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        VideoEntity videoEntity = VideoDataHelper.getComplete_data().get(pos);
        AppRouteUtils.launchSimpleReport(activity, videoEntity.getId(), BaseOptTypeEnum.VIDEO.getCode());
    }

    @Override
    public void handleCommentLikeAction(final int pos) {
        if (pos < 0 || pos >= comment_data.size()) return;
        final CommentBean commentBean = comment_data.get(pos);
        Observable<BaseResult<String>> options;
        if (!commentBean.isLike()) {
            options = HttpUtils.requestCommonLikeAdd(user_info.getId(), commentBean.getUser_id(), commentBean.getId(), BaseOptTypeEnum.COMMENT);
        } else {
            options = HttpUtils.requestCommonLikeDelete(user_info.getId(), commentBean.getId(), BaseOptTypeEnum.COMMENT);
        }
        commentBean.setIs_like(!commentBean.isLike());
        getView().updateSingleCommentData(pos, false);
        addSubscription(options.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                commentBean.setIs_like(!commentBean.isLike());
                getView().updateSingleCommentData(pos, false);
            }

            @Override
            public void onSuccess(String s) {
                //ignore
            }
        }));
    }

    @Override
    public void handleReplyLikeAction(final int c_pos, final int r_pos) {
        if (c_pos < 0 || c_pos >= comment_data.size()) return;
        List<ReplyBean> replies = comment_data.get(c_pos).getReplies();
        if (replies != null && (!replies.isEmpty())) {
            if (r_pos < 0 || r_pos >= replies.size()) return;
            final ReplyBean replyBean = replies.get(r_pos);
            Observable<BaseResult<String>> options;
            if (!replyBean.isLike()) {
                options = HttpUtils.requestCommonLikeAdd(user_info.getId(), replyBean.getUser_id(), replyBean.getId(), BaseOptTypeEnum.REPLY);
            } else {
                options = HttpUtils.requestCommonLikeDelete(user_info.getId(), replyBean.getId(), BaseOptTypeEnum.REPLY);
            }
            replyBean.setIs_like(!replyBean.isLike());
            getView().updateSingleReplyData(c_pos, r_pos, false);
            addSubscription(options.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable throwable) {
                    replyBean.setIs_like(!replyBean.isLike());
                    getView().updateSingleReplyData(c_pos, r_pos, false);
                }

                @Override
                public void onSuccess(String s) {
                    //ignore
                }
            }));
        }
    }


    /**
     * Index of the video whose comments are in comment_data. -1 means none are loaded yet.
     */
    private int lst_req_comment_pos = -1;

    @Override
    public void handleShowCommentAction(int pos) {
        if (lst_req_comment_pos == pos) {
            refresh_comment = false;
            getView().toggleCommentSheetVisible(true);
        } else {
            refresh_comment = true;
            comment_curr_page = 1;
            temp_replies.clear();
            comment_data.clear();
            lst_req_comment_pos = pos;
            getView().updateCommentCount(VideoDataHelper.getComplete_data().get(pos).getComment());
            getView().updateCommentData(true, comment_data);
            getView().toggleCommentSheetVisible(true);
        }
    }

    @Override
    public void handleReplyOptionLogic(BaseActivity activity, int c_pos, int r_pos, boolean isReply) {
        this.temp_c_pos = c_pos;
        this.temp_comment = comment_data.get(c_pos);
        boolean showUserReply;
        if (isReply && temp_comment.getReplies() != null && (!temp_comment.getReplies().isEmpty())) {
            this.temp_r_pos = r_pos;
            // The reply option targets the reply that was pressed, the one at r_pos.
            this.temp_reply = temp_comment.getReplies().get(r_pos);
            showUserReply = temp_reply.getUser_id() != user_info.getId();
        } else if (!isReply) {
            this.temp_r_pos = -1;
            this.temp_reply = null;
            showUserReply = temp_comment.getUser_id() != user_info.getId();
        } else {
            showUserReply = false;
        }
        boolean showOtherReply = !showUserReply;
        getView().showReplyOptionDialog(c_pos, r_pos, showUserReply, showOtherReply);
    }

    @Override
    public void handleOptionReplyAction(BaseActivity activity) {
        launchContentInput(activity, null, false);
    }

    @Override
    public void handleOptionCopyAction(BaseActivity activity) {
        String content = "";
        if (this.temp_reply != null && this.temp_comment != null) {
            content = this.temp_reply.getContent();
        } else if (this.temp_comment != null) {
            content = this.temp_comment.getContent();
        }
        CommonUtils.copyContent2Clipboard(activity, "游必知", content);
    }

    @Override
    public void handleOptionDeleteAction(BaseActivity activity, int c_pos) {
        if (this.temp_comment != null && this.temp_reply != null) {
            requestReplyDelete(activity);
        } else if (this.temp_comment != null) {
            requestCommentDelete(activity);
        }
    }

    @Override
    public void handleEventCallback(EventActionWrapper wrapper) {
        if (wrapper.isUserInfoChanged()) {
            this.user_info = AppLogicHelper.getGlobalUserInfo();
        }
    }

    @Override
    public void clearCommentData() {
        temp_replies.clear();
        comment_data.clear();
        getView().updateCommentData(true, comment_data);
    }

    @Override
    public void launchUserHomePage(BaseActivity activity, int pos) {
        if (pos >= 0 && pos < VideoDataHelper.getComplete_data().size()) {
            AppRouteUtils.launchUserHomePage(activity, VideoDataHelper.getComplete_data().get(pos).getUser_id());
        }
    }

    @Override
    public void launchUserHomePage4Comment(BaseActivity activity, int pos) {
        if (pos >= 0 && pos < comment_data.size()) {
            AppRouteUtils.launchUserHomePage(activity, comment_data.get(pos).getUser_id());
        }
    }

    @Override
    public void launchUserHomePage4Reply(BaseActivity activity, int c_pos, int r_pos) {
        if (c_pos >= 0 && c_pos < comment_data.size()) {
            List<ReplyBean> replies = comment_data.get(c_pos).getReplies();
            if (replies != null && (!replies.isEmpty())) {
                if (r_pos >= 0 && r_pos < replies.size()) {
                    AppRouteUtils.launchUserHomePage(activity, replies.get(r_pos).getUser_id());
                }
            }
        }
    }

    @Override
    public void launchContentInput(BaseActivity activity, @Nullable String pre_content, boolean isSending) {
        String hint = activity.getResources().getString(R.string.hint_why_not_comment);
        if (temp_reply != null && temp_comment != null) {
            hint = "@" + temp_reply.getUser_name();
        } else if (temp_comment != null) {
            hint = "@" + temp_comment.getUser_name();
        }
        AppRouteUtils.launchInput(activity, hint, pre_content, isSending);
    }
}
