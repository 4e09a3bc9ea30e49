/*
 * Drives a screen showing one comment and the paged replies under it. initializeExtra reads the
 * comment and target from the launching Intent, draws the comment and loads page one; view events
 * then reach methods that call HttpUtils and push results back to the view. data_list is the
 * presenter's list of loaded replies, indexed by the same positions the view passes in, and
 * curr_page and page_count carry paging state from one request to the next. temp_reply holds the
 * reply picked by the latest option or reply action, and the input hint, the post in
 * handleActivityResult, copy and delete all act on it, so it must be set before those steps. Like
 * toggles flip the flag locally first and flip it back if the request fails.
 */
package com.talrario.module_comment.reply;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.CommentBean;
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

public class ReplyListPresenter extends BasePresenter<ReplyListContract.IReplyListView>
        implements ReplyListContract.IReplyListPresenter {

    private Intent intent;
    private UserInfoEntity user_info;
    private BaseOptTypeEnum base_opt_type;
    private int target_id;
    private int target_user_id;
    private CommentBean comment_data;
    private List<ReplyBean> data_list;
    /**
     * curr_page is the next page to request, one past the last page the server returned, and
     * page_count is the total the server reported; for example a page 1 result with page_count 3
     * leaves curr_page at 2 and load-more open.
     */
    private int curr_page = 1;
    private int page_count = 0;
    private long curr_time;
    /**
     * Reply chosen by the latest option or reply action; null means a new reply goes to the
     * comment itself. A successful post clears it.
     */
    private ReplyBean temp_reply;

    ReplyListPresenter(ReplyListContract.IReplyListView view) {
        super(view);
    }

    @Override
    public void initializeExtra(BaseActivity activity, Intent intent) {
        this.intent = intent;

        curr_time = System.currentTimeMillis();
        user_info = AppLogicHelper.getGlobalUserInfo();
        target_id = intent.getIntExtra("target_id", -1);
        base_opt_type = BaseOptTypeEnum.getTypeByCode(intent.getIntExtra("target_type", -1));
        comment_data = intent.getParcelableExtra("extra_comment_info");
        data_list = new ArrayList<>();

        // Missing int extras fall back to -1, but a missing comment parcel toasts and finishes the
        // activity before any request, since every later request reads comment_data.
        if (comment_data == null) {
            getView().toastMessage(R.string.exception_common_error);
            activity.finish();
            return;
        }
        //绘制基础信息
        getView().updateCommentData(user_info, comment_data);
        //请求评论列表数据
        requestReplyList(true, true);
    }

    @Override
    public void handleActivityResult(BaseActivity activity, int requestCode,  int resultCode, @Nullable Intent data) {
        // Only RESULT_OK (-1) results are handled; request code 104 brings back the typed text
        // under extra_content, which is posted as a reply.
        if (resultCode == -1) {
            switch (requestCode) {
                case 104:
                    if (data != null) {
                        String content = data.getStringExtra("extra_content");

                        // When a reply is targeted, its id goes out as ref_id. Otherwise 0 is
                        // sent, which makes the reply attach to the comment itself. The target
                        // user is the author of the reply answered, else the comment author.
                        if (temp_reply != null)
                            requestReplyAdd(activity,
                                    temp_reply.getUser_id(),
                                    comment_data.getId(),
                                    temp_reply.getId(),
                                    content);
                        else
                            requestReplyAdd(activity,
                                    comment_data.getUser_id(),
                                    comment_data.getId(),
                                    0,
                                    content);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void requestCommentAdd() {

    }

    @Override
    public void requestReplyList(boolean isFirst, boolean showLoading) {
        // A first load requests page 1 and empties the list only once it succeeds, so a refresh
        // never appends onto stale rows and a failed refresh keeps the shown rows.
        if (showLoading)
            getView().showLoading();

        // Page size is fixed at 20; a later load asks for curr_page as set by the previous
        // success.
        Subscription subscription = HttpUtils.requestReplyGetAll(comment_data.getId(),
                user_info.getId(), isFirst ? 1 : curr_page, 20)
                .subscribe(new CommonSubscriber<BasePagingResult<ReplyBean>>() {
                    @Override
                    public void onSuccess(BasePagingResult<ReplyBean> replyBeanBasePagingResult) {
                        if (isFirst)
                            data_list.clear();
                        // The next page is derived from the page the server says it returned, not
                        // from the page that was asked for.
                        curr_page = replyBeanBasePagingResult.getCur_page() + 1;
                        page_count = replyBeanBasePagingResult.getPage_count();
                        data_list.addAll(replyBeanBasePagingResult.getData_list());

                        // Example: cur_page 3 with page_count 3 gives curr_page 4, which is above
                        // page_count, so load-more ends.
                        if (curr_page <= page_count)
                            getView().updateLoadMoreComplete();
                        else
                            getView().updateLoadMoreEnd();

                        // A first load hands the view a new ArrayList copied from data_list, so
                        // the view does not share the presenter's list; later loads pass only the
                        // new page to be appended.
                        getView().updateReplyData(isFirst, isFirst ? new ArrayList<>(data_list) : replyBeanBasePagingResult.getData_list());
                        getView().updateRefreshComplete();
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().updateRefreshComplete();
                        getView().hideLoading();
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void handleCommentLikeAction() {
        if (comment_data == null) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }

        //点赞请求
        Observable<BaseResult<String>> observable;
        // The request is chosen from the state before the flip, so an unliked comment sends an add
        // and a liked one a delete; the flag and view change at once, before the request runs.
        if (!comment_data.isLike())
            observable = HttpUtils.requestCommonLikeAdd(user_info.getId(),
                    comment_data.getUser_id(), comment_data.getId(), BaseOptTypeEnum.COMMENT);
        else
            observable = HttpUtils.requestCommonLikeDelete(user_info.getId(),
                    comment_data.getId(), BaseOptTypeEnum.COMMENT);

        //变更界面
        comment_data.setIs_like(!comment_data.isLike());
        getView().updateCommentData(user_info, comment_data);

        //网络请求
        Subscription subscription = observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // Flipping again restores the state from before the tap; no like count is changed
                // anywhere in this method.
                comment_data.setIs_like(!comment_data.isLike());
                getView().updateCommentData(user_info, comment_data);
                getView().toastMessage(e.getMessage());
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void handleCommentDelete() {
        requestCommentDelete();
    }

    @Override
    public void handleReplyLikeAction(int rPos) {
        // rPos must index data_list, which matches the adapter's rows as long as both were changed
        // together.
        if (rPos >= 0 && rPos < data_list.size()) {
            ReplyBean replyBean = data_list.get(rPos);

            //点赞请求
            Observable<BaseResult<String>> observable;
            if (!replyBean.isLike())
                observable = HttpUtils.requestCommonLikeAdd(user_info.getId(),
                        replyBean.getUser_id(), replyBean.getId(), BaseOptTypeEnum.REPLY);
            else
                observable = HttpUtils.requestCommonLikeDelete(user_info.getId(),
                        replyBean.getId(), BaseOptTypeEnum.REPLY);

            //变更界面
            replyBean.setIs_like(!replyBean.isLike());
            // Passes false so the row is redrawn; the delete path passes true after removing the
            // row.
            getView().updateSingleReplyData(rPos, false);

            //网络请求
            Subscription subscription = observable.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onError(ExceptionHandle.ResponseThrowable e) {
                    replyBean.setIs_like(!replyBean.isLike());
                    getView().updateSingleReplyData(rPos, false);
                    getView().toastMessage(e.getMessage());
                }
            });
            mSubscriptions.add(subscription);
        } else
            getView().toastMessage(R.string.exception_common_error);
    }

    @Override
    public void handleReplyOptionLogic(BaseActivity activity, int replyPos) {
        if (replyPos >= 0 && replyPos < data_list.size()) {
            // Stored so the later reply, copy or delete option acts on this reply; the dialog gets
            // the own-versus-other choice as two inverse flags.
            temp_reply = data_list.get(replyPos);
            boolean isReplyOther = temp_reply.getUser_id() != user_info.getId();
            boolean isReplySelf = !isReplyOther;
            //弹出底部弹窗，选择适合用户的操作
            getView().showReplyOptionDialog(replyPos, isReplyOther, isReplySelf);
        } else
            getView().toastMessage(R.string.exception_common_error);
    }

    @Override
    public void handleOptionReplyAction(BaseActivity activity) {
        // Uses temp_reply from handleReplyOptionLogic, so the input hint reads "@" plus that
        // reply's user name.
        launchContentInput(activity, null, false);
    }

    @Override
    public void handleOptionCopyAction(BaseActivity activity) {
        // Copies an empty string when no reply is picked.
        CommonUtils.copyContent2Clipboard(activity, "\u6e38\u5fc5\u77e5", temp_reply != null ? temp_reply.getContent() : "");
    }

    @Override
    public void handleOptionDeleteAction(BaseActivity activity, int replyPos) {
        // Does nothing when no reply is picked; replyPos must still index the same row of
        // data_list when the delete succeeds.
        if (temp_reply != null)
            requestReplyDelete(replyPos);
    }

    @Override
    public void handleNormalComment(BaseActivity activity, boolean keepOpen) {
        // Clearing the target makes the post attach to the comment; keepOpen is passed on as the
        // isCommentVideo flag.
        temp_reply = null;
        launchContentInput(activity, null, keepOpen);
    }

    @Override
    public void handleReply2Reply(BaseActivity activity, int rPos) {
        if (rPos >= 0 && rPos < data_list.size()) {
            temp_reply = data_list.get(rPos);

            // Tapping one's own reply clears the target and opens nothing; another user's reply
            // opens input addressed to its author.
            if (temp_reply.getUser_id() == user_info.getId())
                temp_reply = null;
            else
                launchContentInput(activity, null, false);
        } else
            getView().toastMessage(R.string.exception_common_error);
    }

    @Override
    public void requestCommentDelete() {
        getView().showLoading();
        // Uses target_id and base_opt_type from the Intent; on success the screen closes.
        addSubscription(HttpUtils.requestCommentDelete(target_id, comment_data.getId(), base_opt_type)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        getView().toastMessage(R.string.text_delete_success);
                        getView().hideLoading();
                        //关闭当前页面
                        getView().closeActivity();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }
                })
        );
    }

    @Override
    public void requestReplyAdd(BaseActivity activity, int target_user_id, int comment_id, int ref_id, String content) {
        getView().showLoading();
        addSubscription(HttpUtils.requestReplyAdd(user_info.getId(), target_user_id, comment_id, ref_id, content)
                .subscribe(new CommonSubscriber<ReplyBean>() {
                    @Override
                    public void onSuccess(ReplyBean replyBean) {
                        // Clearing the target makes the next input default to the comment; the
                        // list then reloads page 1 without a loading overlay.
                        temp_reply = null;
                        getView().toastMessage(R.string.text_comment_success);
                        getView().hideLoading();
                        requestReplyList(true, false);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // On failure the input screen reopens pre-filled with the typed content,
                        // and temp_reply is left in place so the same "@name" hint shows.
                        launchContentInput(activity, content, false);
                        getView().hideLoading();
                    }
                })
        );
    }

    @Override
    public void requestReplyDelete(int rPos) {
        getView().showLoading();
        // temp_reply must be non-null here; handleOptionDeleteAction checks that before calling.
        addSubscription(HttpUtils.requestReplyDelete(temp_reply.getId())
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The row is taken out of data_list and of the adapter's own list.
                        data_list.remove(rPos);
                        getView().updateSingleReplyData(rPos, true);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }
                })
        );
    }

    @Override
    public void launchContentInput(BaseActivity activity, @Nullable String content, boolean isCommentVideo) {
        // The hint is "@" plus the target reply's user name when one is set, else the default hint
        // string; content pre-fills the field and may be null.
        String hint = activity.getResources().getString(R.string.hint_why_not_comment);
        AppRouteUtils.launchInput(
                activity,
                temp_reply != null ? ("@" + temp_reply.getUser_name()) : hint,
                content, isCommentVideo);
    }

    @Override
    public void launchUserHomePage(BaseActivity activity, boolean isReplySelf, int pos) {
        // isReplySelf true opens the author of the reply at pos, if pos is in range; false opens
        // the comment author. In any other case nothing opens.
        if (isReplySelf && pos >= 0 && pos < data_list.size()) {
            AppRouteUtils.launchUserHomePage(activity, data_list.get(pos).getUser_id());
        } else if (!isReplySelf && comment_data != null) {
            AppRouteUtils.launchUserHomePage(activity, comment_data.getUser_id());
        }
    }
}
