/*
 * A bottom-sheet dialog that lists comments on one video, ten per page, with their replies,
 * paging, reply expansion and like toggling. setTarget_id must be called before showing.
 * initializeData then creates the subscription set, user info, reply cache and comment list and
 * requests page one, and the adapter's load-more callback requests later pages. comment_data
 * mirrors the adapter's rows by position, which the click handlers rely on to find a comment.
 * temp_replies keeps each comment's first batch of replies under that same position so an expanded
 * thread can be collapsed. Each request is added to one CompositeSubscription, which onDestroy
 * unsubscribes.
 */
package com.allatro.app.module_video.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.talrario.lib_project_common.widget.dialog.ContentInputDialog;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.allatro.app.module_video.R;
import com.allatro.app.module_video.adapter.VideoCommentAdapter;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.BaseDialogFragment;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VideoCommentDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Video id the comments belong to; it must be above zero, or initializeData stops after a
     * toast.
     */
    private int target_id;

    private RelativeLayout rlComment;
    private TextView tvCommentCount;
    private ImageButton ibClose;
    private RecyclerView rvComment;

    private VideoCommentAdapter commentListAdapter;

    private UserInfoEntity user_info;
    /**
     * Replies that arrived with each comment in its page, keyed by the comment's absolute row;
     * they are restored when a fully expanded thread is collapsed.
     */
    private SparseArray<List<ReplyBean>> temp_replies;

    //当前页数
    private int curr_page = 1;
    /**
     * Total pages reported by the last comment response; it is compared with curr_page to decide
     * when load-more ends.
     */
    private int page_count;
    //数据源
    private List<CommentBean> comment_data;

    /**
     * Created in initializeData, so it stays null when target_id was invalid, which is why
     * onDestroy checks for null.
     */
    private CompositeSubscription subscription;

    /**
     * Returns this so the call can be chained before the dialog is shown.
     */
    public VideoCommentDialog setTarget_id(int target_id) {
        this.target_id = target_id;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_comment;
    }

    @Override
    protected void initializeConfig() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            Dialog dialog = getDialog();
            Window window = dialog.getWindow();
            // The later setCancelable(true) overrides this, so the back key dismisses the dialog
            // while a touch outside does not.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Full width with a fixed height from h_500, pinned to the bottom with the in-and-out
            // animation style.
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.h_500);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.BottomInAndOutAnimTheme;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(R.drawable.shape_x_ffffffff_t_4);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void initializeRes(View view) {
        tvCommentCount = (TextView) findView(R.id.tv_comment_count);
        ibClose = (ImageButton) findView(R.id.ib_close);
        rvComment = (RecyclerView) findView(R.id.rv_data);
        rlComment = (RelativeLayout) findView(R.id.rl_comment);

        // Shows a zero count until the first page reports its record_count.
        tvCommentCount.setText(getCommentCountStr(0));

        initializeDataContainer();

        ibClose.setOnClickListener(this);

        rlComment.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {

        // With no valid id no request is made, the list stays empty and the fields set below stay
        // null.
        if(target_id <= 0){
            CustomCenterToast.show(getActivity(), R.string.exception_common_error);
            return;
        }

        subscription = new CompositeSubscription();

        // Read once here; its id goes into every comment, reply and like request.
        user_info = AppLogicHelper.getGlobalUserInfo();

        temp_replies = new SparseArray<>();

        comment_data = new ArrayList<>();

        requestCommentData(true);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ib_close){
            dismiss();
        }else if(v.getId() == R.id.rl_comment){
            // Opens the content input screen through the router, passing request code 104.
            AppRouteUtils.launchContentInput((BaseActivity) getActivity(),
                    null, null, 104);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void initializeDataContainer() {
        rvComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data; rows arrive only through addData in requestCommentData.
        commentListAdapter = new VideoCommentAdapter(null);
        commentListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses curr_page as the previous response already advanced it, so this fetches the
                // next page.
                requestCommentData(false);
            }
        }, rvComment);
        commentListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_avatar || view.getId() == R.id.tv_user_name) {
                    // position indexes comment_data directly, which works because both lists grow
                    // with the same items in the same order.
                    launchUserHomePage(comment_data.get(position).getUser_id());
                } else if (view.getId() == R.id.rl_like) {
                    handleCommentLikeAction(position);
                } else if(view.getId() == R.id.tv_content){
                    showContentInput();
                }else if (view.getId() == R.id.bt_more) {
                    //点击了更多
                    CommentBean comment_info = comment_data.get(position);
                    List<ReplyBean> item_reply = comment_info.getReplies();
                    // When every reply is held (the list size equals reply_count), the click
                    // collapses the thread back to the cached first batch. Otherwise it fetches
                    // the page after the last loaded reply's c_page. Example: with reply_count 25
                    // and 12 held, the last on page 2, page 3 is requested.
                    if (item_reply.size() == comment_info.getReply_count()) {
                        comment_info.getReplies().clear();
                        //恢复为原始数据
                        List<ReplyBean> temp_data = temp_replies.get(position);
                        if(temp_data != null){
                            comment_info.getReplies().addAll(temp_data);
                        }
                        // Passing a payload lets the adapter rebind only part of the row instead
                        // of the whole item.
                        adapter.notifyItemChanged(position, 1);
                    } else {
                        //说明还没加载完毕，不断续续加载
                        int next_page = item_reply.get(item_reply.size() - 1).getC_page() + 1;
                        requestReplyData(comment_info, user_info.getId(), next_page);
                    }
                }
            }
        });
        commentListAdapter.setOnReplyClickListener(new VideoCommentAdapter.OnReplyClickListener() {
            @Override
            public void callback(View view, int commentPos, int pos, ReplyBean itemData) {
                // Reply clicks carry both the comment's row and the reply's index within that
                // comment.
                if (view.getId() == R.id.iv_user_avatar || view.getId() == R.id.tv_user_name) {
                    //点击了用户头像
                    launchUserHomePage(itemData.getUser_id());
                } else if (view.getId() == R.id.rl_like) {
                    //点击了点赞
                    handleReplyLikeAction(commentPos, pos);
                } else if(view.getId() == R.id.tv_content){
                }
            }

            @Override
            public boolean longCallback(View view, int commentPos, int pos, ReplyBean itemData) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        //空视图
        commentListAdapter.setEmptyView(R.layout.layout_comment_empty_view);
        rvComment.setAdapter(commentListAdapter);
    }

    private void requestCommentData(boolean refresh){
        // A refresh restarts from page 1 and empties the mirror list before the request.
        if(refresh){
            curr_page = 1;
            comment_data.clear();
        }

        // Page size is 10. curr_page is read here, before the response moves it on.
        Subscription commentDataSubscription = HttpUtils.requestCommentGetAll(user_info.getId(), target_id, BaseOptTypeEnum.VIDEO, curr_page, 10)
                .concatMap(new Func1<BaseResult<BasePagingResult<CommentBean>>, Observable<BaseResult<List<CommentBean>>>>() {
                    @Override
                    public Observable<BaseResult<List<CommentBean>>> call(final BaseResult<BasePagingResult<CommentBean>> result) {
                        // Turns the paged result into a plain list result with the same code and
                        // message; on failure or missing data, its data is null.
                        return Observable.create(new Observable.OnSubscribe<BaseResult<List<CommentBean>>>() {
                            @Override
                            public void call(Subscriber<? super BaseResult<List<CommentBean>>> subscriber) {
                                if(result.success() && result.getData() != null){
                                    BasePagingResult<CommentBean> mPagingResult = result.getData();

                                    tvCommentCount.setText(getCommentCountStr(mPagingResult.getRecord_count()));

                                    // Next page to request: after page 2 of 3, curr_page becomes
                                    // 3.
                                    curr_page = mPagingResult.getCur_page() + 1;
                                    page_count = mPagingResult.getPage_count();

                                    List<CommentBean> data_list = mPagingResult.getData_list();
                                    if (data_list != null) {
                                        for (int i = 0; i < data_list.size(); i++) {
                                            CommentBean each_comment = data_list.get(i);
                                            if (each_comment.getReplies() != null && !each_comment.getReplies().isEmpty()) {
                                                //缓存原始回复数据，按评论位置存放
                                                int temp_key = comment_data.size() + i;
                                                ArrayList<ReplyBean> temp_data = new ArrayList<>(each_comment.getReplies());
                                                temp_replies.put(temp_key, temp_data);
                                            }
                                        }
                                    }

                                    BaseResult<List<CommentBean>> base_result = new BaseResult<>();
                                    base_result.setCode(result.getCode());
                                    base_result.setMessage(result.getMessage());
                                    base_result.setData(mPagingResult.getData_list());
                                    subscriber.onNext(base_result);
                                }else{
                                    BaseResult<List<CommentBean>> base_result = new BaseResult<>();
                                    base_result.setCode(result.getCode());
                                    base_result.setMessage(result.getMessage());
                                    base_result.setData(null);
                                    subscriber.onNext(base_result);
                                }
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<List<CommentBean>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        CustomCenterToast.show(getActivity(), R.string.text_comment_data_is_empty);
                        commentListAdapter.loadMoreFail();
                    }

                    @Override
                    public void onSuccess(List<CommentBean> mData) {
                        // comment_data and the adapter take the same items in the same order,
                        // which keeps positions aligned for the click handlers.
                        comment_data.addAll(mData);
                        commentListAdapter.addData(mData);
                        // Example: after page 3 of 3, curr_page is 4 and exceeds page_count, so
                        // load-more ends; after page 2 of 3 it stays enabled.
                        if(curr_page > page_count){
                            commentListAdapter.loadMoreEnd();
                        }else{
                            commentListAdapter.loadMoreComplete();
                        }
                    }
                });

        subscription.add(commentDataSubscription);
    }

    private void requestReplyData(final CommentBean comment_info, int user_id, final int page) {
        // The local name hides the field, which is why the field is reached as this.subscription
        // at the end.
        Subscription subscription = HttpUtils.requestReplyGetAll(comment_info.getId(), user_id, page, 10)
                .concatMap(new Func1<BaseResult<BasePagingResult<ReplyBean>>, Observable<BaseResult<List<ReplyBean>>>>() {
                    @Override
                    public Observable<BaseResult<List<ReplyBean>>> call(final BaseResult<BasePagingResult<ReplyBean>> result) {
                        return Observable.create(new Observable.OnSubscribe<BaseResult<List<ReplyBean>>>() {
                            @Override
                            public void call(Subscriber<? super BaseResult<List<ReplyBean>>> subscriber) {
                                if(result.success() && result.getData() != null){
                                    // Page 1 replaces the replies instead of appending to them.
                                    if (page == 1) {
                                        //需要先清空旧数据
                                        comment_info.getReplies().clear();
                                    }

                                    BasePagingResult<ReplyBean> mPagingResult = result.getData();
                                    List<ReplyBean> data_list = mPagingResult.getData_list();
                                    if (data_list != null) {
                                        for (int i = 0; i < data_list.size(); i++) {
                                            ReplyBean mData = data_list.get(i);
                                            // Each reply records the thread totals and its place
                                            // in its page; c_page is what the more button reads to
                                            // choose the next page.
                                            mData.setTotal_count(mPagingResult.getRecord_count());
                                            mData.setTotal_page(mPagingResult.getPage_count());
                                            // Absolute index across all loaded pages: with 10
                                            // replies held, item 3 of the new page gets 13.
                                            mData.setTotal_pos(comment_info.getReplies() != null ? comment_info.getReplies().size() + i : i);
                                            // Matches the page size of 10 passed in the request
                                            // above.
                                            mData.setPage_size(10);
                                            mData.setC_page(mPagingResult.getCur_page());
                                            mData.setC_page_pos(i);
                                            mData.setC_page_size(data_list.size());
                                        }
                                    }

                                    BaseResult<List<ReplyBean>> base_result = new BaseResult<>();
                                    base_result.setCode(result.getCode());
                                    base_result.setMessage(result.getMessage());
                                    base_result.setData(mPagingResult.getData_list());
                                    subscriber.onNext(base_result);
                                }else{
                                    BaseResult<List<ReplyBean>> base_result = new BaseResult<>();
                                    base_result.setCode(result.getCode());
                                    base_result.setMessage(result.getMessage());
                                    base_result.setData(null);
                                    subscriber.onNext(base_result);
                                }
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<List<ReplyBean>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // Shows the failure's own message.
                        CustomCenterToast.show(getActivity(), throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(List<ReplyBean> mData) {
                        comment_info.getReplies().addAll(mData);
                        // Looks the comment up again because its row may have moved since the
                        // request; if it is no longer listed, no row is refreshed.
                        int comment_pos = comment_data.indexOf(comment_info);
                        if (comment_pos >= 0) {
                            commentListAdapter.notifyItemChanged(comment_pos, 1);
                        }
                    }
                });
        this.subscription.add(subscription);
    }

    private void handleCommentLikeAction(final int c_pos) {
        // Positions outside comment_data are ignored.
        if (c_pos < 0 || c_pos >= comment_data.size()) {
            return;
        }
        final CommentBean comment_info = comment_data.get(c_pos);
        Observable<BaseResult<String>> option;
        // The request is chosen from the state before the toggle: a comment not yet liked gets an
        // add, a liked one gets a delete.
        if (!comment_info.isLike()) {
            option = HttpUtils.requestCommonLikeAdd(user_info.getId(),
                    comment_info.getUser_id(), comment_info.getId(), BaseOptTypeEnum.COMMENT);
        } else {
            option = HttpUtils.requestCommonLikeDelete(user_info.getId(), comment_info.getId(), BaseOptTypeEnum.COMMENT);
        }
        //先模拟一次结果，失败时再回滚
        comment_info.setIs_like(!comment_info.isLike());
        // Redraws the row's like display before the server answers.
        commentListAdapter.regionRefreshCommentLikeInfo(c_pos);
        Subscription subscription = option
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        //网络请求失败，回滚之前的操作
                        comment_info.setIs_like(!comment_info.isLike());
                        commentListAdapter.regionRefreshCommentLikeInfo(c_pos);
                    }

                    @Override
                    public void onSuccess(String data) {
                    }
                });

        this.subscription.add(subscription);
    }

    private void handleReplyLikeAction(final int c_pos, final int r_pos) {
        if (c_pos < 0 || c_pos >= comment_data.size()) {
            return;
        }
        final CommentBean comment_info = comment_data.get(c_pos);
        // Both the comment row and the reply index must be in range before anything changes.
        if (r_pos < 0 || r_pos >= comment_info.getReplies().size()) {
            return;
        }
        final ReplyBean reply_info = comment_info.getReplies().get(r_pos);
        Observable<BaseResult<String>> option;
        if (!reply_info.isLike()) {
            option = HttpUtils.requestCommonLikeAdd(user_info.getId(),
                    reply_info.getUser_id(), reply_info.getId(), BaseOptTypeEnum.REPLY);
        } else {
            option = HttpUtils.requestCommonLikeDelete(user_info.getId(), reply_info.getId(), BaseOptTypeEnum.REPLY);
        }
        //先模拟一次结果，失败时再回滚
        reply_info.setIs_like(!reply_info.isLike());
        commentListAdapter.regionRefreshReplyLikeInfo(c_pos, r_pos);
        Subscription subscription = option
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        //网络请求失败，回滚之前的操作
                        reply_info.setIs_like(!reply_info.isLike());
                        // Redraws the reply's like display with the restored value.
                        commentListAdapter.regionRefreshReplyLikeInfo(c_pos, r_pos);
                    }

                    @Override
                    public void onSuccess(String data) {
                    }
                });
        this.subscription.add(subscription);
    }

    private void launchUserHomePage(int other_side_user_id){
        // Casts the host to BaseActivity, so the dialog must be shown from one.
        AppRouteUtils.launchUserHomePage((BaseActivity) getActivity(), other_side_user_id);
    }

    private String getCommentCountStr(int count){
        // Fills the {count} placeholder in text_comment_count; for example, 25 replaces it with
        // "25".
        return getResources().getString(R.string.text_comment_count).replace("{count}", String.valueOf(count));
    }

    private void showContentInput(){
        // Shown through the child fragment manager, so the input dialog belongs to this dialog.
        new ContentInputDialog().show(getChildFragmentManager());
    }
}
