/*
 * Holds the mood list for the all-moods screen and fills it through paged requests sorted by
 * likes, ten per page. initializeExtra must run first: it loads the stored user, whose id every
 * request uses, creates the list, and starts the first refresh. Row actions take a position into
 * that list, flip the like, collect or concern flag at once, redraw the row, and send the matching
 * add or delete request, flipping the flag back if the request fails. Results from a launched
 * screen copy updated flags and counts into the row at the returned position.
 */
package com.talrario.module_mood.activity.all;

import android.app.Activity;
import android.content.Intent;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.module_mood.R;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscription;

public class AllMoodPresenter extends BasePresenter<AllMoodContract.IAllMoodView> implements AllMoodContract.IAllMoodPresenter {

    private Intent intent;

    AllMoodPresenter(AllMoodContract.IAllMoodView mvpView, Intent intent) {
        super(mvpView);
        this.intent = intent;
    }
    //公共变量
    private UserInfoEntity user_info;        //用户信息
    //表情列表
    private List<MoodEntity> mood_list;//表情列表
    //分页
    private int curr_page = 1;
    /**
     * curr_page holds the next page to load and advances only on success; page_count is the total
     * the server reports, used to decide whether more pages remain.
     */
    private int page_count = 0;

    @Override
    public void initializeExtra(BaseActivity activity) {
        //初始化公共变量
        user_info = UserInfoEntity.getFromPreference();//加载全局用户信息
        //初始化表情列表
        mood_list = new ArrayList<>();
        //默认刷新
        requestMoodListData(true, true);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        //判断返回码,只有成功的时候才有效
        if (resultCode == Activity.RESULT_OK && requestCode == 200 && data != null) {
            //获取表情列表的下标,并进行范围检查
            int position = data.getIntExtra("extra_outside_position", -1);
            // A missing extra gives -1, which fails this check, as does a position beyond a list
            // that shrank on refresh.
            if (position >= 0 && position < mood_list.size()) {
                MoodEntity moodEntity = mood_list.get(position);
                // Each extra defaults to the entity's current value, so a result that carries only
                // some fields leaves the other fields unchanged.
                int isConcern = data.getIntExtra("extra_is_concern_author", moodEntity.getIs_concern());
                int isLike = data.getIntExtra("extra_is_like", moodEntity.getIs_like());
                int likeCount = data.getIntExtra("extra_like_count", moodEntity.getLike());
                int isCollect = data.getIntExtra("extra_is_collect", moodEntity.getIs_collect());
                int collectCount = data.getIntExtra("extra_collect_count", moodEntity.getCollect());
                moodEntity.setIsConcern(isConcern);
                moodEntity.setIs_like(isLike);
                moodEntity.setLike(likeCount);
                moodEntity.setIs_collect(isCollect);
                moodEntity.setCollect(collectCount);
                //刷新对应单个数据
                getView().updateSingleMoodListData(position);
            }
        }
    }

    @Override
    public void requestMoodListData(boolean isRefresh, boolean isCache) {
        //触发了刷新事件时请求第一页; the list is cleared only when the response arrives.
        final int request_page = isRefresh ? 1 : curr_page;
        // Only the first load shows the blocking loading view, yet hideLoading runs on both
        // success and error.
        if (isCache) {
            getView().showLoading();
        }

        // The user id and the fixed filter values come first; the last two arguments are the page
        // number and a page size of 10.
        Subscription rxSubscription = HttpUtils.requestMoodGetAll(user_info.getId(), -1, null, null, SortTypeEnum.SORT_BY_LIKE, request_page, 10)
                .subscribe(new CommonSubscriber<BasePagingResult<MoodEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // An error resets both the refresh header and the load-more footer, since
                        // the request does not record which one started it.
                        getView().toastMessage(e.getMessage());
                        getView().updateRefreshComplete();
                        getView().updateLoadMoreFail();
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(BasePagingResult<MoodEntity> moodListPagingResult) {
                        // The list is cleared only now, so a failed refresh keeps the old rows and
                        // their positions valid.
                        if (isRefresh) {
                            mood_list.clear();
                        }
                        mood_list.addAll(moodListPagingResult.getData_list());
                        // Trace: a response with cur_page 2 and page_count 3 sets curr_page to 3,
                        // which is within page_count, so load-more stays enabled; cur_page 3 gives
                        // 4, which is above 3, so load-more ends.
                        curr_page = moodListPagingResult.getCur_page() + 1;
                        page_count = moodListPagingResult.getPage_count();
                        if (curr_page <= page_count) {//加载更多完成
                            getView().updateLoadMoreComplete();
                        } else {//加载更多结束
                            getView().updateLoadMoreEnd();
                        }
                        // A refresh gives the view a copy of the whole list, so the adapter gets
                        // its own list rather than this one; load-more passes only the new page,
                        // which the view appends.
                        getView().updateMoodListData(isRefresh, (isRefresh ? new ArrayList<>(mood_list) : moodListPagingResult.getData_list()));
                        getView().updateRefreshComplete();
                        getView().hideLoading();
                    }
                });
        // Added to the base presenter's subscription set, like every request started here.
        mSubscriptions.add(rxSubscription);
    }

    @Override
    public void handleUserConcernAction(int dataPosition) {
        // A position outside the list, for example from a row no longer present, shows a generic
        // error instead of throwing.
        if (dataPosition < 0 || dataPosition >= mood_list.size()) {//事先检查范围
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        final MoodEntity moodEntity = mood_list.get(dataPosition);
        // The request is chosen from the state before the flip: an entity not yet concerned sends
        // an add, otherwise a delete, each with the author id and the current user id.
        Observable<BaseResult<String>> observable = !moodEntity.isConcern() ? HttpUtils.requestAccountConcernAdd(moodEntity.getUser_id(), user_info.getId()) :
                HttpUtils.requestAccountConcernDelete(moodEntity.getUser_id(), user_info.getId());
        //直接更新状态
        moodEntity.setIsConcern(!moodEntity.isConcern());
        //更新单条数据
        getView().updateSingleMoodListData(dataPosition);
        //订阅，并处理响应
        Subscription rxSubscription = observable.subscribe(new CommonSubscriber<String>() {
            // Flipping again restores the state from before the tap, because the flag was toggled
            // exactly once before subscribing.
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                //此时网络出错，状态复位，并更新数据
                moodEntity.setIsConcern(!moodEntity.isConcern());
                getView().updateSingleMoodListData(dataPosition);
            }

            @Override
            public void onSuccess(String o) {

            }
        });
        mSubscriptions.add(rxSubscription);
    }

    @Override
    public void handleMoodLikeAction(int dataPosition) {
        if (dataPosition < 0 || dataPosition >= mood_list.size()) {//事先检查范围
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        final MoodEntity moodEntity = mood_list.get(dataPosition);
        // Follows the same flip-then-request pattern as concern. The add request also carries the
        // author's id and the delete does not. Only the flag changes here, not the like count.
        Observable<BaseResult<String>> observable = !moodEntity.isLike() ? HttpUtils.requestCommonLikeAdd(user_info.getId(), moodEntity.getUser_id(), moodEntity.getId(), BaseOptTypeEnum.MOOD) :
                HttpUtils.requestCommonLikeDelete(user_info.getId(), moodEntity.getId(), BaseOptTypeEnum.MOOD);
        //直接更新状态
        moodEntity.setIsLike(!moodEntity.isLike());
        //更新单条数据
        getView().updateSingleMoodListData(dataPosition);
        //订阅，并处理响应
        Subscription rxSubscription = observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                //此时网络出错，状态复位，并更新数据
                moodEntity.setIsLike(!moodEntity.isLike());
                getView().updateSingleMoodListData(dataPosition);
            }

            @Override
            public void onSuccess(String o) {

            }
        });
        mSubscriptions.add(rxSubscription);
    }

    @Override
    public void handleMoodCollectAction(int dataPosition) {
        if (dataPosition < 0 || dataPosition >= mood_list.size()) {//事先检查范围
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        final MoodEntity moodEntity = mood_list.get(dataPosition);
        // Collect uses the same order of toggle, request and revert on error, keyed by the current
        // user and the mood id.
        Observable<BaseResult<String>> observable = !moodEntity.isCollect() ? HttpUtils.requestCommonCollectAdd(user_info.getId(), moodEntity.getId(), BaseOptTypeEnum.MOOD) :
                HttpUtils.requestCommonCollectDelete(user_info.getId(), moodEntity.getId(), BaseOptTypeEnum.MOOD);
        //直接更新状态
        moodEntity.setIsCollect(!moodEntity.isCollect());
        //更新单条数据
        getView().updateSingleMoodListData(dataPosition);
        //订阅，并处理响应
        Subscription rxSubscription = observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                //此时网络出错，状态复位，并更新数据
                moodEntity.setIsCollect(!moodEntity.isCollect());
                getView().updateSingleMoodListData(dataPosition);
            }

            @Override
            public void onSuccess(String o) {

            }
        });
        mSubscriptions.add(rxSubscription);
    }

    @Override
    public void launchUserHomePage(BaseActivity activity, int dataPosition) {
        // A stale position is ignored without showing an error.
        if (dataPosition >= 0 && dataPosition < mood_list.size()) {
            MoodEntity moodEntity = mood_list.get(dataPosition);
            AppRouteUtils.launchUserHomePage(activity, moodEntity.getUser_id());
        }
    }

    @Override
    public void launchMoodDetail(BaseActivity activity, int dataPosition) {
        if (dataPosition >= 0 && dataPosition < mood_list.size()) {
            MoodEntity moodEntity = mood_list.get(dataPosition);
            // The list position goes along with the mood id; handleActivityResult finds rows by a
            // position returned in the result.
            AppRouteUtils.launchMoodDetail(activity, moodEntity.getId(), dataPosition);
        }
    }

    @Override
    public void launchIssueMood(BaseActivity activity) {
        AppRouteUtils.launchPublishMood(activity);
    }

    @Override
    public void closeActivity(BaseActivity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
