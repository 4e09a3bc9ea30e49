/*
 * Runs a paged comment screen for one target: it reads the target id, the target's owner id and
 * the target type from the launching Intent, loads comments ten per page, and posts comments or
 * replies typed in a separate input screen. The fields temp_comment and temp_reply carry the
 * user's selection from a gesture to the later input result, copy or delete. Both null means a
 * top-level comment, comment only means a reply to that comment, and both set means a reply to its
 * first reply. Like toggles redraw at once and flip back if the request fails. initializeExtra
 * must run before any other method, because it creates comment_list and reads user_info.
 */
package com.talrario.module_comment.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.OptionEntity;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.module_comment.R;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscription;

/**
 * Presenter for the comment list view; every network subscription it starts is added to the base
 * presenter's subscription set.
 */
public class CommentListPresenter extends BasePresenter<CommentListContract.ICommentListView> implements CommentListContract.ICommentListPresenter {

    /**
     * Owner of the commented target, read from the Intent; used as the addressee when a top-level
     * comment is posted.
     */
    private int target_user_id;
    private int target_id;
    /**
     * Kind of object being commented on; passed with every list load, add and delete request.
     */
    private BaseOptTypeEnum base_opt_type;
    private Intent intent;
    /**
     * Local copy of every page loaded so far, indexed the same way as the view's positions (cPos);
     * created in initializeExtra.
     */
    private List<CommentBean> comment_list;
    private UserInfoEntity user_info;
    /**
     * Next page to request for load-more; refreshes ignore it and always ask for page 1.
     */
    private int curr_page = 1;
    private int page_count = 0;
    /**
     * Reply selected by the last gesture; only meaningful while temp_comment is also set.
     */
    private ReplyBean temp_reply;
    /**
     * Comment selected by the last gesture; null together with temp_reply means the next input
     * becomes a top-level comment.
     */
    private CommentBean temp_comment;


    CommentListPresenter(CommentListContract.ICommentListView iView, Intent intent) {
        super(iView);
        this.intent = intent;
    }

    @Override
    public void initializeExtra(BaseActivity activity) {
        comment_list = new ArrayList<>();
        user_info = AppLogicHelper.getGlobalUserInfo();
        // The -1 defaults make a missing extra fail the check below.
        target_id = intent.getIntExtra("target_id", -1);
        target_user_id = intent.getIntExtra("target_user_id", -1);
        // An unknown type code that maps to NONE also aborts the screen below.
        base_opt_type = BaseOptTypeEnum.getTypeByCode(intent.getIntExtra("target_type", -1));
        if (target_id < 0 || target_user_id < 0 || base_opt_type.equals(BaseOptTypeEnum.NONE)) {
            getView().toastMessage(R.string.exception_common_error);
            activity.finish();
            return;
        }
        // First load is a refresh with the loading indicator shown.
        requestCommentListData(true, true);
    }

    @Override
    public void handleActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 104 that carries data is handled; a cancelled input
        // or any other request code is ignored.
        if (resultCode != Activity.RESULT_OK || requestCode != 104 || null == data)
            return;
        String input_content = data.getStringExtra("extra_content");
        //判断是否为回复消息
        if (null != temp_reply && null != temp_comment) {
            // Reply to a reply: the addressee is the reply's author, and the reply id is sent
            // along with the parent comment id.
            requestReplyAdd(activity, temp_reply.getUser_id(), temp_comment.getId(), temp_reply.getId(), input_content);
            return;
        } else if (null != temp_comment) {
            // Reply to the comment itself: -1 is sent in place of a reply id.
            requestReplyAdd(activity, temp_comment.getUser_id(), temp_comment.getId(), -1, input_content);
            return;
        }
        // No selection is held, so the text is posted as a new top-level comment on the screen's
        // own target.
        requestCommentAdd(activity, target_user_id, target_id, input_content, base_opt_type);
    }

    @Override
    public void requestCommentListData(final boolean is_refresh, boolean is_show_loading) {
        if (is_show_loading)
            getView().showLoading();
        // A refresh requests page 1 and a load-more requests curr_page; the page size is fixed at
        // 10.
        Subscription subscription = HttpUtils.requestCommentGetAll(user_info.getId(), target_id, base_opt_type, is_refresh ? 1 : curr_page, 10)
                .subscribe(new CommonSubscriber<BasePagingResult<CommentBean>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        // Only a failed load-more marks the footer as failed; a failed refresh
                        // just ends the refresh state.
                        if (!is_refresh)
                            getView().updateLoadMoreFail();
                        getView().updateRefreshCompleted();
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(BasePagingResult<CommentBean> result) {
                        // Advances past the page the server returned. For example, cur_page 2 with
                        // page_count 3 gives curr_page 3, and 3 > 3 is false, so more loads are
                        // allowed. After page 3, curr_page becomes 4 and loading is reported as
                        // done.
                        curr_page = result.getCur_page() + 1;
                        page_count = result.getPage_count();
                        if (is_refresh)
                            comment_list.clear();
                        comment_list.addAll(result.getData_list());
                        getView().updateLoadMoreDone(curr_page > page_count);
                        // A refresh hands the view the whole rebuilt list, while a load-more hands
                        // it only the new page to append.
                        getView().updateCommentListData(is_refresh, is_refresh ? comment_list : result.getData_list());
                        getView().updateRefreshCompleted();
                        getView().hideLoading();
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void requestCommentAdd(final BaseActivity activity, int target_user_id, int target_id, final String content, BaseOptTypeEnum base_opt_type) {
        getView().showLoading();
        Subscription subscription = HttpUtils.requestCommentAdd(user_info.getId(), target_user_id, target_id, content, base_opt_type)
                .subscribe(new CommonSubscriber<CommentBean>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // On failure the input screen reopens with the typed text. The selection
                        // fields are left untouched, so a retry goes to the same place.
                        launchContentInput(activity, content, false);
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(CommentBean comment) {
                        // Clearing the selection makes the next input default to a top-level
                        // comment.
                        temp_comment = null;
                        temp_reply = null;
                        getView().toastMessage(R.string.text_comment_success);
                        getView().hideLoading();
                        // Reloads page 1 without the loading indicator so the new comment shows up
                        // in the list.
                        requestCommentListData(true, false);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void requestReplyAdd(final BaseActivity activity, int user_id, int comment_id, int reply_id, final String content) {
        getView().showLoading();
        Subscription subscription = HttpUtils.requestReplyAdd(user_info.getId(), user_id, comment_id, reply_id, content)
                .subscribe(new CommonSubscriber<ReplyBean>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // On failure the typed text is handed back to a new input screen, and the
                        // selected comment and reply stay in place for the retry.
                        launchContentInput(activity, content, false);
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(ReplyBean comment) {
                        // Clearing the selection makes the next input default to a top-level
                        // comment.
                        temp_comment = null;
                        temp_reply = null;
                        getView().toastMessage(R.string.text_comment_success);
                        getView().hideLoading();
                        // Reloads page 1 so the new reply is shown under its comment.
                        requestCommentListData(true, false);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void requestCommentDelete(BaseActivity activity, final int position, int comment_id, int target_id, BaseOptTypeEnum optTypeEnum) {
        getView().showLoading();
        Subscription subscription = HttpUtils.requestCommentDelete(target_id, comment_id, optTypeEnum)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(String s) {
                        temp_comment = null;
                        temp_reply = null;
                        // The item is removed locally rather than reloaded, so position must still
                        // be the index of the deleted comment in comment_list.
                        comment_list.remove(position);
                        getView().updateSingleCommentData(position, true, false);
                        getView().hideLoading();
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void requestReplyDelete(BaseActivity activity, final int position, int reply_id) {
        getView().showLoading();
        Subscription subscription = HttpUtils.requestReplyDelete(reply_id)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The deleted reply is the one taken from index 0 in
                        // handleReplyOptionLogic, so the local copy drops index 0 of the selected
                        // comment's replies.
                        if (null != temp_comment.getReplies() && !temp_comment.getReplies().isEmpty()) {
                            temp_comment.getReplies().remove(0);
                        }
                        temp_comment = null;
                        temp_reply = null;
                        getView().updateSingleCommentData(position, false, true);
                        getView().hideLoading();
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void handleCommentLikeAction(final int cPos) {
        // cPos indexes comment_list; an out-of-range position only shows an error toast.
        if (cPos < 0 || cPos >= comment_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        // The request is chosen from the like state before the tap: not liked sends an add, liked
        // sends a delete.
        final CommentBean commentBean = comment_list.get(cPos);
        Observable<BaseResult<String>> observable;
        //如果没有点赞则为点赞操作
        if ((!commentBean.isLike()))
            observable = HttpUtils.requestCommonLikeAdd(user_info.getId(), commentBean.getUser_id()
                    , commentBean.getId(), BaseOptTypeEnum.COMMENT);
        else
            observable = HttpUtils.requestCommonLikeDelete(user_info.getId(), commentBean.getId(), BaseOptTypeEnum.COMMENT);

        //修改当前状态
        commentBean.setIs_like(!commentBean.isLike());
        // The state is flipped and redrawn before the request completes, so the tap shows at once.
        getView().updateSingleCommentData(cPos, false, false);
        final Subscription subscription = observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                //修改当前的状态
                commentBean.setIs_like(!commentBean.isLike());
                // Flipping a second time restores the value from before the tap, and the item is
                // redrawn with it.
                getView().updateSingleCommentData(cPos, false, false);
                getView().toastMessage(e.getMessage());
            }

            // Nothing to do here, because the local state was already flipped before the request.
            @Override
            public void onSuccess(String s) {

            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void handleReplyLikeAction(final int cPos) {
        // The like acts on the first reply of the comment, so a comment with no replies is
        // rejected here.
        if (cPos < 0 || cPos >= comment_list.size() || comment_list.get(cPos).getReplies() == null || comment_list.get(cPos).getReplies().isEmpty()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        final ReplyBean replyBean = comment_list.get(cPos).getReplies().get(0);
        final Observable<BaseResult<String>> observable;
        //如果没有点赞则为点赞操作
        if ((!replyBean.isLike()))
            observable = HttpUtils.requestCommonLikeAdd(user_info.getId(), replyBean.getUser_id()
                    , replyBean.getId(), BaseOptTypeEnum.REPLY);
        else
            observable = HttpUtils.requestCommonLikeDelete(user_info.getId(), replyBean.getId(), BaseOptTypeEnum.REPLY);
        //修改当前状态
        replyBean.setIs_like(!replyBean.isLike());
        // The new reply like state is shown before the server answers; onError flips it back.
        getView().updateSingleCommentData(cPos, false, false);
        final Subscription subscription = observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                //修改当前的状态
                replyBean.setIs_like(!replyBean.isLike());
                getView().updateSingleCommentData(cPos, false, false);
                getView().toastMessage(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {

            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void handleNormalComment(BaseActivity activity, boolean isHotComment) {
        // Clearing both fields routes the coming input result to requestCommentAdd.
        temp_comment = null;
        temp_reply = null;
        // isHotComment is only forwarded to the input screen.
        launchContentInput(activity, null, isHotComment);
    }

    @Override
    public void handleReply2Reply(BaseActivity activity, int cPos) {
        // With an out-of-range cPos the selection is left as it was, yet the input screen still
        // opens.
        if (cPos >= 0 && cPos < comment_list.size()) {
            temp_comment = comment_list.get(cPos);
            temp_reply = null;
            // The check uses reply_count and the replies list itself, so get(0) is only called
            // when the replies list is not empty.
            if (temp_comment.getReply_count() > 0 && null != temp_comment.getReplies() && !temp_comment.getReplies().isEmpty())
                temp_reply = temp_comment.getReplies().get(0);
        }
        launchContentInput(activity, null, false);
    }

    @Override
    public void handleReply2Comment(BaseActivity activity, int cPos) {
        if (cPos >= 0 && cPos < comment_list.size()) {
            temp_comment = comment_list.get(cPos);
            // Clearing temp_reply makes the input result a reply to the comment itself, sent with
            // reply id -1.
            temp_reply = null;
        }
        launchContentInput(activity, null, false);
    }

    @Override
    public void handleMoreOptionLogic(BaseActivity activity, int cPos, boolean hasReply) {
        if (cPos < 0 || cPos >= comment_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        OptionEntity optionEntity;
        ArrayList<OptionEntity> dataList = new ArrayList<>();
        CommentBean commentBean = comment_list.get(cPos);
        // With hasReply set but no replies held, neither branch runs, so only the copy option is
        // offered.
        if (hasReply && null != commentBean.getReplies() && !commentBean.getReplies().isEmpty()) {
            ReplyBean replyBean = commentBean.getReplies().get(0);
            //如果是回复者则是删除操作，反之则是回复他
            if (replyBean.getUser_id() == user_info.getId()) {
                optionEntity = new OptionEntity();
                // The option ids are 0 for delete, 1 for reply and 2 for copy; the dialog's
                // handler tells the options apart by these ids.
                optionEntity.setId(0);
                optionEntity.setOption_title(activity.getResources().getString(R.string.text_delete));
                dataList.add(optionEntity);
            } else {
                optionEntity = new OptionEntity();
                optionEntity.setId(1);
                optionEntity.setOption_title(activity.getResources().getString(R.string.text_reply));
                dataList.add(optionEntity);
            }
        } else if (!hasReply) {
            //如果是评论者则是删除操作，反之则是回复操作
            if (commentBean.getUser_id() == user_info.getId()) {
                optionEntity = new OptionEntity();
                optionEntity.setId(0);
                optionEntity.setOption_title(activity.getResources().getString(R.string.text_delete));
                dataList.add(optionEntity);
            } else {
                optionEntity = new OptionEntity();
                optionEntity.setId(1);
                optionEntity.setOption_title(activity.getResources().getString(R.string.text_reply));
                dataList.add(optionEntity);
            }
        }
        // Copy is added in every case, always as the last option.
        optionEntity = new OptionEntity();
        optionEntity.setId(2);
        optionEntity.setOption_title(activity.getResources().getString(R.string.text_copy));
        dataList.add(optionEntity);
        getView().showMoreOptionDialog(dataList);
    }

    @Override
    public void handleReplyOptionLogic(BaseActivity activity, int cPos, boolean hasReply) {
        // Unlike handleMoreOptionLogic, this method also stores the selection that later reply,
        // copy and delete actions read.
        if (cPos < 0 || cPos >= comment_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        boolean is_reply_option = false;
        // This sets temp_comment and temp_reply for the follow-up reply, copy or delete action. On
        // the comment path temp_reply is cleared, so a reply chosen earlier is not acted on.
        temp_comment = comment_list.get(cPos);
        temp_reply = null;
        if (hasReply && null != temp_comment.getReplies() && !temp_comment.getReplies().isEmpty()) {
            temp_reply = temp_comment.getReplies().get(0);
            //如果是回复者则是删除操作，反之则是回复他
            if (temp_reply.getUser_id() != user_info.getId())
                is_reply_option = true;
        } else {
            //如果是评论者则是删除操作，反之则是回复他
            if (temp_comment.getUser_id() != user_info.getId())
                is_reply_option = true;
        }
        // Exactly one of reply or delete is offered: delete for the user's own item, reply for
        // anyone else's.
        boolean is_delete_option = !is_reply_option;
        getView().showReplyOptionDialog(cPos, is_reply_option, is_delete_option);
    }

    @Override
    public void handleOptionReplyAction(BaseActivity activity) {
        // The input result is routed by the selection that handleReplyOptionLogic stored.
        launchContentInput(activity, null, false);
    }

    @Override
    public void handleOptionCopyAction(BaseActivity activity) {
        // Stays empty when nothing is selected, so an empty string is copied.
        String content = "";
        // The selected reply takes precedence over its comment, the same order used in
        // handleActivityResult.
        if (null != temp_reply && null != temp_comment) {
            content = temp_reply.getContent();
        } else if (null != temp_comment) {
            content = temp_comment.getContent();
        }
        CommonUtils.copyContent2Clipboard(activity, "游必知", content);
    }

    @Override
    public void handleOptionDeleteAction(BaseActivity activity, int position) {
        // A held reply means the reply is deleted by its id; position is the comment's index,
        // which is used to redraw it.
        if (null != temp_comment && null != temp_reply) {
            requestReplyDelete(activity, position, temp_reply.getId());
            return;
        }
        // Without a reply, the comment is deleted and then removed from comment_list at position.
        if (null != temp_comment) {
            requestCommentDelete(activity, position, temp_comment.getId(), target_id, base_opt_type);
        }
    }

    @Override
    public void launchContentInput(BaseActivity activity, String content, boolean isHotComment) {
        // The default hint is used for a top-level comment. Otherwise the hint is "@" plus the
        // author of the selected reply or comment, checked in the same precedence as
        // handleActivityResult.
        String hint_text = activity.getResources().getString(R.string.hint_why_not_comment);
        if (null != temp_reply && null != temp_comment) {
            hint_text = "@" + temp_reply.getUser_name();
        } else if (null != temp_comment) {
            hint_text = "@" + temp_comment.getUser_name();
        }
        // content refills the input box when a failed post is retried; it is null when the input
        // is opened fresh.
        AppRouteUtils.launchInput(activity, hint_text, content, isHotComment);
    }

    @Override
    public void launchUserHomePage(BaseActivity activity, int cPos, boolean isPraisedOpt) {
        if (cPos < 0 || cPos >= comment_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        CommentBean temp = comment_list.get(cPos);
        int user_id = temp.getUser_id();
        // With isPraisedOpt, the first reply's author is opened when a reply is held; otherwise
        // the comment's author is opened.
        if (isPraisedOpt && temp.getReply_count() > 0 && null != temp.getReplies() && !temp.getReplies().isEmpty()) {
            user_id = temp.getReplies().get(0).getUser_id();
        }
        AppRouteUtils.launchUserHomePage(activity, user_id);
    }

    @Override
    public void launchReplyAuthorHomePage(int cPos) {
        // An invalid position or a comment without replies returns silently, with no toast.
        if (cPos < 0 || cPos >= comment_list.size()) {
            return;
        }
        CommentBean temp = comment_list.get(cPos);
        if (null == temp.getReplies() || temp.getReplies().isEmpty()) {
            return;
        }
        AppRouteUtils.launchUserHomePage(null, temp.getReplies().get(0).getUser_id());
    }

    @Override
    public void launchReplyList(BaseActivity activity, int position) {
        if (position < 0 || position >= comment_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        Bundle bundle = new Bundle();
        // The comment travels as a Parcelable, together with the screen's target id and type, so
        // the reply list works on the same target.
        bundle.putParcelable("extra_comment_info", comment_list.get(position));
        bundle.putInt("target_id", target_id);
        // The enum is turned back into the code read from "target_type" in initializeExtra.
        bundle.putInt("target_type", BaseOptTypeEnum.getCodeByType(base_opt_type));
        ARouterUtils.navigation("/module_comment/ReplyListActivity", bundle);
    }

    @Override
    public void closeActivity(BaseActivity activity) {
        // A null activity is ignored.
        if (null != activity)
            activity.finish();
    }


}
