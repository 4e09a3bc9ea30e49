/*
 * Holds the trial report list for the list screen, loads it page by page from the network, and
 * applies follow toggles, like toggles and detail-page results to it. The list, the page counters
 * and the user record are shared by all handlers. initializeExtra must run first, because it
 * creates the list and reads the user that the requests need. Loads update the view only when
 * their response arrives, while follow and like flip the entry at once and flip it back on error.
 */
package com.ixdetia.module_review.all;

import android.app.Activity;
import android.content.Intent;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.ReviewStatusEnum;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.ReviewPageResult;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.ixdetia.module_review.R;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscription;

/**
 * 试用报告列表页逻辑处理类
 */
public class AllReviewPresenter extends BasePresenter<AllReviewContract.IAllReviewView>
        implements AllReviewContract.IAllReviewPresenter{

    //当前页
    private int curr_page = 1;
    //总页数
    private int page_count = 0;
    //当前用户信息
    private UserInfoEntity user_info;
    //试用报告列表数据
    private List<ReviewEntity> review_list;
    //意图对象
    private Intent intent;

    AllReviewPresenter(AllReviewContract.IAllReviewView view,Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initializeExtra(BaseActivity context) {
        // Read before the first request because requestReviewListData sends this user's id.
        this.user_info = UserInfoEntity.getFromPreference();
        // The list is created only here, so every other handler depends on this method having run.
        this.review_list = new ArrayList<>();
        //请求试用报告列表数据
        requestReviewListData(true,true);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only accepted results are applied; a cancelled detail page changes nothing.
        if (resultCode == Activity.RESULT_OK){
            //试用报告详情页返回
            if (requestCode == 202){
                if (data != null){
                    // The row position comes back from the detail page; the -1 default and any
                    // out-of-range value leave the list untouched.
                    int outside_position = data.getIntExtra("extra_outside_position",-1);
                    if (outside_position < 0 || outside_position >= review_list.size()){
                        return;
                    }
                    //试用报告详情数据
                    ReviewEntity review_entity = review_list.get(outside_position);
                    //接收数据并赋值
                    int concern = data.getIntExtra("extra_is_concern_author",review_entity.getIs_concern());
                    // Each extra defaults to the entry's current value, so a missing key keeps
                    // that field as it was.
                    int like = data.getIntExtra("extra_is_like",review_entity.getIs_like());
                    int like_count = data.getIntExtra("extra_like_count",review_entity.getLike());
                    int collect = data.getIntExtra("extra_is_collect",review_entity.getIs_collect());
                    int collect_count = data.getIntExtra("extra_collect_count",review_entity.getCollect());
                    review_entity.setIsConcern(concern);
                    review_entity.setIs_like(like);
                    review_entity.setLike(like_count);
                    review_entity.setIs_collect(collect);
                    review_entity.setCollect(collect_count);
                    //更新列表数据
                    getView().updateSingleReviewListData(outside_position);
                }
            }
        }
    }

    @Override
    public void requestReviewListData(boolean is_refresh, boolean show_loading) {
        // A refresh requests page one, and its list is replaced only when the response arrives.
        //刷新时请求第一页
        final int req_page = is_refresh ? 1 : curr_page;
        //显示Loading视图
        if (show_loading){
            // Only initializeExtra asks for it; refresh and load-more rely on the list's own
            // indicators.
            getView().showLoading();
        }
        //请求试用报告列表数据，每页10条
        Subscription subscription = HttpUtils.requestReviewGetAll(-1,
                -1,
                ReviewStatusEnum.ALL,
                user_info.getId(),
                -1,
                req_page,
                10).subscribe(new CommonSubscriber<ReviewPageResult>(){
            @Override
            public void onError(ExceptionHandle.ResponseThrowable error) {
                // On failure, both the refresh and load-more indicators are ended, whichever one
                // started the request. The page counter and list stay unchanged, so retrying
                // load-more asks for the same page again.
                getView().toastMessage(error.getMessage());
                getView().updateRefreshComplete();
                getView().updateLoadMoreFail();
                getView().hideLoading();
            }

            @Override
            public void onSuccess(ReviewPageResult result) {
                // Clearing waits for a successful response, so a failed refresh keeps the old
                // rows.
                if (is_refresh){
                    //清除列表数据
                    review_list.clear();
                }
                // review_list keeps every loaded item in order. The view gets a copy of it on
                // refresh and only this page's items on load-more, so the adapter and the
                // presenter hold separate lists that stay aligned by position.
                review_list.addAll(result.getData_list());
                //页数加1
                curr_page = result.getCur_page()+1;
                // A response with cur_page 2 and page_count 3 sets curr_page to 3, which is not
                // beyond 3, so load-more stays on; cur_page 3 gives 4 and ends it. A page_count of
                // 0 ends it for any cur_page of 0 or more.
                page_count = result.getPage_count();
                //判断还有没有下一页
                if (curr_page <= page_count){
                    getView().updateLoadMoreComplete();
                }else {
                    getView().updateLoadMoreEnd();
                }
                //更新视图
                getView().updateReviewListData(is_refresh,is_refresh?new ArrayList<>(review_list):result.getData_list());
                // Both indicators end on success, whether the request was a refresh or a
                // load-more.
                getView().updateRefreshComplete();
                getView().hideLoading();
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void handleAuthorConcernAction(final int data_position) {
        // An invalid position shows a generic error instead of touching the list.
        if (data_position < 0 || data_position >= review_list.size()){
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        //获取试用报告信息
        final ReviewEntity reviewEntity = review_list.get(data_position);
        Observable<BaseResult<String>> req_observable;
        // The request is chosen from the state before it flips: not following adds a follow, and
        // following removes it.
        if (!reviewEntity.isConcern()){
            req_observable = HttpUtils.requestAccountConcernAdd(reviewEntity.getUser_id(),user_info.getId());
        }else {
            req_observable = HttpUtils.requestAccountConcernDelete(reviewEntity.getUser_id(),user_info.getId());
        }
        //设置关注状态反置
        reviewEntity.setIsConcern(!reviewEntity.isConcern());
        // The flipped state is drawn before the request is sent, so the icon changes at once.
        getView().updateSingleReviewListData(data_position);
        Subscription subscription = req_observable.subscribe(new CommonSubscriber<String>(){

            // Flips the flag back and redraws the row, restoring what the user saw before the tap;
            // success keeps the flip.
            @Override
            public void onError(ExceptionHandle.ResponseThrowable error) {
                //设置关注状态反置
                reviewEntity.setIsConcern(!reviewEntity.isConcern());
                getView().updateSingleReviewListData(data_position);
                getView().toastMessage(error.getMessage());
            }

            @Override
            public void onSuccess(String result) {

            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void handleReviewLikeAction(final int data_position) {
        if (data_position < 0 || data_position >= review_list.size()){
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        //获取试用报告信息
        final ReviewEntity reviewEntity = review_list.get(data_position);
        Observable<BaseResult<String>> req_observable;
        // Uses the same pattern as following. The current like flag picks add or delete, then the
        // flag flips and the row redraws before the request, and an error flips it back without a
        // message.
        if (!reviewEntity.isLike()){
            req_observable = HttpUtils.requestCommonLikeAdd(user_info.getId(),
                    reviewEntity.getUser_id(),
                    reviewEntity.getId(),
                    BaseOptTypeEnum.REVIEW);
        }else {
            req_observable = HttpUtils.requestCommonLikeDelete(user_info.getId(),
                    reviewEntity.getId(),
                    BaseOptTypeEnum.REVIEW);
        }
        //设置点赞状态
        reviewEntity.setIsLike(!reviewEntity.isLike());
        getView().updateSingleReviewListData(data_position);
        Subscription subscription = req_observable.subscribe(new CommonSubscriber<String>(){

            @Override
            public void onError(ExceptionHandle.ResponseThrowable error) {
                //设置点赞状态
                reviewEntity.setIsLike(!reviewEntity.isLike());
                getView().updateSingleReviewListData(data_position);
            }

            @Override
            public void onSuccess(String result) {

            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void launchUserHomePage(BaseActivity context,int data_position) {
        // Out-of-range positions are ignored without a message.
        if (data_position < 0 || data_position >=review_list.size()){
            return;
        }
        AppRouteUtils.launchUserHomePage(context,review_list.get(data_position).getUser_id());
    }

    @Override
    public void launchReviewDetail(BaseActivity context, int data_position) {
        // The list position is passed to the detail route along with the report id.
        if (data_position < 0 || data_position >= review_list.size()){
            return;
        }
        //跳转到试用报告详情页面
        AppRouteUtils.launchReviewDetail(context,review_list.get(data_position).getId(),data_position);
    }

    @Override
    public void closeActivity(BaseActivity context) {
        if (context != null){
            context.finish();
        }
    }

}
