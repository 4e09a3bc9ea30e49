/*
 * Drives the home screen by loading three sections and pushing the results to the view: the user's
 * journeys (paged, 10 per page), a six-item scenic product list sorted by likes, and a paged
 * recommendation feed. initializeExtras must run first, because it creates the lists and reads the
 * user from preferences, and every request and position check relies on them. A three-slot status
 * array records how each section's refresh ended, so the view's refresh indicator stops only after
 * all three have answered. The delete, like and navigation methods take adapter positions and
 * index into the same lists the requests fill. An event-bus action reloads the user and all
 * sections, but only after initialization.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.HomeRecommendEntity;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;

public class HomeMainPresenter extends BasePresenter<HomeMainContract.IHomeMainView>
        implements HomeMainContract.IHomeMainPresenter {

    // 数据相关
    private UserInfoEntity                 user_info;
    //
    private List<JourneyEntity>            journey_data;
    /**
     * Next journey page to request, set to the returned cur_page + 1 on success;
     * journey_page_count is the server's total page count.
     */
    private int                            journey_curr_page  = 1;
    private int                            journey_page_count = 0;
    //
    private List<ProductEntity>            recommended_scenic_data;
    //
    private List<HomeRecommendEntity>      recommended_product_data;
    /**
     * Paging state for the recommendation feed, kept the same way as the journey paging fields
     * above.
     */
    private int                            comm_curr_page     = 1;
    private int                            comm_page_count    = 0;

    // 状态
    private boolean                        isInit             = false;
    /**
     * One slot per section: index 0 journeys, 1 scenic products, 2 recommendation feed. 0 means
     * pending, 1 succeeded, -1 failed. Only refresh loads write it.
     */
    private int[]                          status             = new int[]{0, 0, 0};

    HomeMainPresenter(HomeMainContract.IHomeMainView view) {
        super(view);
    }

    @Override
    public void initializeExtras() {
        // Set before anything else so that processEventBusCallback ignores events that arrive
        // before the lists and user exist.
        isInit = true;
        // initialize data
        this.journey_data = new ArrayList<>();
        this.recommended_scenic_data = new ArrayList<>();
        this.recommended_product_data = new ArrayList<>();
        // The user id from this snapshot goes into the journey and feed requests; it is reread
        // only on a refresh event.
        this.user_info = UserInfoEntity.getFromPreference();

        // 请求首页数据
        requestAllData();
    }

    @Override
    public void requestAllData() {
        // All three requests start at once and their callbacks can arrive in any order;
        // handleRefreshStatus collects the outcomes.
        requestJourneyData(true);
        requestScenicRecommend(true);
        requestCommonRecomment(true);
    }

    @Override
    public void requestJourneyData(boolean refresh) {
        if (refresh) {
            // 重置状态
            this.status[0] = 0;

            // Resetting to page 1 and clearing before the request makes the response replace the
            // list instead of appending to it; the footer stays hidden until the last page is
            // reached again.
            journey_curr_page = 1;
            this.journey_data.clear();
            getView().updateJourneyIncreaseFooterVisible(false);
        }
        HttpUtils
                .requestJourneyMainGetAll(user_info.getId(), journey_curr_page, 10)
                .subscribe(new CommonSubscriber<BasePagingResult<JourneyEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // 处理刷新状态
                        handleRefreshStatus(refresh, 0, -1);
                        getView().toastMessage(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(BasePagingResult<JourneyEntity> result) {
                        // 成功
                        journey_curr_page = result.getCur_page() + 1;
                        journey_page_count = result.getPage_count();
                        journey_data.addAll(result.getData_list());

                        if (journey_curr_page <= journey_page_count) {
                            getView().updateJourneyLoadMoreCompleted();
                        } else {
                            getView().updateJourneyLoadMoreEnd();
                            getView().updateJourneyIncreaseFooterVisible(true);
                        }

                        // 如果列表为空 不展示操作区域
                        getView().updateJourneyPreviewHeaderVisible(!journey_data.isEmpty());
                        // The view gets only the newly fetched page plus the refresh flag, so it
                        // decides whether to replace or append.
                        if (!journey_data.isEmpty()) {
                            getView().updateJourneyData(refresh, result.getData_list());
                        }

                        // 处理刷新状态
                        handleRefreshStatus(refresh, 0, 1);
                    }
                });
    }

    @Override
    public void requestScenicRecommend(boolean refresh) {
        if (refresh) {
            // 重置状态
            this.status[1] = 0;

            // 刷新 则清空重置数据
            this.recommended_scenic_data.clear();
        }
        // Always page 1 with 6 items and no paging state, so this section never loads more.
        HttpUtils
                .requestProductGetPrivateCollect(SortTypeEnum.SORT_BY_LIKE, 1, 6)
                .subscribe(new CommonSubscriber<BasePagingResult<ProductEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // 处理刷新状态
                        handleRefreshStatus(refresh, 1, -1);

                        getView().toastMessage(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(BasePagingResult<ProductEntity> result) {
                        // 列表数据并刷新
                        recommended_scenic_data.addAll(result.getData_list());
                        // Always passes true and the whole accumulated list, so the view replaces
                        // its content with everything held here.
                        getView().updateProductRecommendData(true, recommended_scenic_data);

                        // 处理刷新状态
                        handleRefreshStatus(refresh, 1, 1);
                    }
                });
    }

    @Override
    public void requestCommonRecomment(boolean refresh) {
        // 刷新 则清空重置数据
        if (refresh) {
            // 重置状态
            this.status[2] = 0;

            // Same reset as the journey refresh: page 1 and an empty list, so the response
            // replaces the old feed.
            this.comm_curr_page = 1;
            this.recommended_product_data.clear();
        }
        HttpUtils
                .requestCommonGetHomeRecommendData(user_info.getId(), comm_curr_page, 10)
                .subscribe(new CommonSubscriber<BasePagingResult<HomeRecommendEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // 处理刷新状态
                        handleRefreshStatus(refresh, 2, -1);
                        getView().toastMessage(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(BasePagingResult<HomeRecommendEntity> result) {
                        // 成功
                        comm_curr_page = result.getCur_page() + 1;
                        comm_page_count = result.getPage_count();

                        recommended_product_data.addAll(result.getData_list());

                        if (comm_curr_page <= comm_page_count) {
                            getView().updateRecommendLoadMoreCompleted();
                        } else {
                            getView().updateRecommendLoadMoreEnd();
                        }

                        // 列表数据并刷新
                        getView().updateCommonRecommendData(refresh, result.getData_list());

                        // 处理刷新状态
                        handleRefreshStatus(refresh, 2, 1);
                    }
                });
    }

    @Override
    public void requestDeleteJourneyData(final int position) {
        // Rejects positions outside the list, for example from a stale click, before any network
        // call.
        if (position < 0 || position >= this.journey_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }

        // 执行删除
        getView().showLoading();
        // The id is read now, but the row is removed by position when the response arrives.
        HttpUtils
                .requestJourneyDelete(this.journey_data.get(position).getId())
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().toastMessage(throwable.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(String s) {
                        // 删除数据
                        journey_data.remove(position);

                        // 刷新列表
                        getView().updateDeleteJourneyData(position);
                        // Loading is hidden only after the list and the view are updated, and on
                        // the error path too.
                        getView().hideLoading();
                    }
                });
    }

    @Override
    public void requestCommonRecommendDataLikeAction(final int position) {
        if (position < 0 || position >= this.recommended_product_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }

        // The like is applied optimistically: the entity is flipped and redrawn first, then
        // reverted if the request fails.
        final HomeRecommendEntity home_recommended = this.recommended_product_data.get(position);
        BaseOptTypeEnum bote;
        // target_type must match one of four operation types; any other code shows an error and
        // sends no request.
        if (BaseOptTypeEnum.MOOD.getCode() == home_recommended.getTarget_type()) {
            bote = BaseOptTypeEnum.MOOD;
        } else if (BaseOptTypeEnum.PRODUCT.getCode() == home_recommended.getTarget_type()) {
            bote = BaseOptTypeEnum.PRODUCT;
        } else if (BaseOptTypeEnum.REVIEW.getCode() == home_recommended.getTarget_type()) {
            bote = BaseOptTypeEnum.REVIEW;
        } else if (BaseOptTypeEnum.ARTICLE.getCode() == home_recommended.getTarget_type()) {
            bote = BaseOptTypeEnum.ARTICLE;
        } else {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }

        // The call is chosen from the state before the flip below: a liked item sends a delete,
        // otherwise an add that also carries the author's user id. Building it after setIsLike
        // would pick the wrong call.
        Observable<BaseResult<String>> observable = home_recommended.isLike() ?
                HttpUtils.requestCommonLikeDelete(this.user_info.getId(), home_recommended.getTarget_id(), bote) :
                HttpUtils.requestCommonLikeAdd(this.user_info.getId(), home_recommended.getUser_id(), home_recommended.getTarget_id(), bote);

        // 更新UI
        home_recommended.setIsLike(!home_recommended.isLike());
        // The row is redrawn before the server answers.
        getView().updateSingleCommonRecommendData(position);

        // 请求接口
        observable
                .subscribe(new CommonSubscriber<String>() {
                    // On failure, flipping the flag again restores the value it had before the
                    // tap, and the row is redrawn.
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // 还原UI
                        home_recommended.setIsLike(!home_recommended.isLike());
                        getView().updateSingleCommonRecommendData(position);
                    }

                    // Nothing to do, because the UI already shows the new state.
                    @Override
                    public void onSuccess(String s) {

                    }
                });
    }

    // ******* 页面跳转 *******
    @Override
    public void launchDayJourney(BaseActivity activity, int position) {
        // Each launch method checks bounds against the list its position refers to.
        if (position < 0 || position >= this.journey_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }

        // 跳转
        AppRouteUtils.launchDayJourney(activity, this.journey_data.get(position).getId());
    }

    @Override
    public void launchScenicProductDetail(BaseActivity activity, int position) {
        if (position < 0 || position >= this.recommended_scenic_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }

        // 跳转
        AppRouteUtils.launchScenicProductDetail(activity, this.recommended_scenic_data.get(position).getId());
    }

    @Override
    public void launchByTargetType(BaseActivity activity, int position) {
        if (position < 0 || position >= this.recommended_product_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }

        // 跳转
        HomeRecommendEntity home_recommended = this.recommended_product_data.get(position);
        // Routing by target type and id is left to AppRouteUtils.
        AppRouteUtils.launchByTargetType(activity, home_recommended.getTarget_type(), home_recommended.getTarget_id());
    }

    @Override
    public void launchPersonalHomePage(BaseActivity activity, int position) {
        // Opens the page of the item's author, not the item itself.
        if (position < 0 || position >= this.recommended_product_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }

        // 跳转
        AppRouteUtils.launchUserHomePage(activity, this.recommended_product_data.get(position).getUser_id());
    }

    @Override
    public void launchIncreaseJourney(BaseActivity activity) {
        // A user who is not logged in is sent to login instead of the city picker.
        if(this.user_info.isLogin()) {
            // 启动城市选择
            ARouterUtils.navigation("/module_location/CityPickerActivity2");
        }else{
            // 重新登陆
            ARouterUtils.navigation("/module_login/LoginActivity");
        }

    }

    @Override
    public void launchScenicProductList(BaseActivity activity) {
        // 景点门票
        AppRouteUtils.launchScenicProductList(activity);
    }

    // 处理刷新状态
    private void handleRefreshStatus(boolean refresh, int stt_position, int status_code) {
        // Load-more calls never touch status, so only a full refresh can end the refresh
        // indicator.
        if (!refresh) {
            // false 则是分页框架的加载更多操作 不进行任何处理
            return;
        }
        // Example: journeys succeed, giving {1,0,0}; the scenic products fail, giving {1,-1,0},
        // still waiting; the feed succeeds, giving {1,-1,1}. No zero is left, so
        // updateRefreshFinish runs, because a failure counts as finished.
        this.status[stt_position] = status_code;

        // 判断是否都已经完全完成
        for (int status : this.status) {
            if (status == 0) {
                return;
            }
        }
        getView().updateRefreshFinish();
    }

    /**
     * Only the main-page refresh action is handled; every other action key is ignored.
     */
    public void processEventBusCallback(EventActionWrapper eventActionWrapper) {
        if (!isInit) {
            return;
        }

        // The user is reread from preferences before requesting, so the new requests use the
        // current id.
        if ("event_key_refresh_main_page_data"
                .equals(eventActionWrapper.getAction_key())) {

            // 刷新完整页面
            user_info = UserInfoEntity.getFromPreference();
            requestAllData();
        }
    }
}
