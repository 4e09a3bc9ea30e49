/*
 * Drives a tab listing activity from followed users, with a short list of master users above it.
 * The feed request parses each JSON page into BaseLogicBean rows and records the next page and the
 * total page count. When a refresh returns nothing or fails, the presenter switches to the
 * recommendation feed, which writes into the same row list and page counters. Like and follow
 * actions flip the flag locally, redraw one row, and flip it back if the request fails.
 * initializeExtra must run before any other method, because it creates both lists and loads the
 * user whose id every request sends.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.concern;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.HomeDataTypeEnum;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.UserStatisticsEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.utils.VideoDataHelper;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 描述：关注
 */

public class HomeConcernPresenter extends BasePresenter<HomeConcernContract.IHomeConcernView> implements HomeConcernContract.IHomeConcernPresenter {
    /**
     * Current account; its id is sent with every request. It is re-read on init and on each full
     * refresh.
     */
    private UserInfoEntity user_info;
    /**
     * Master users handed to the view by reference on every update; positions given to the
     * master-user handlers index into it.
     */
    private List<UserStatisticsEntity> master_user_data;
    /**
     * Feed rows, holding either followed-user items or recommendations, whichever loaded on the
     * last refresh; like and detail actions index into it by row position.
     */
    private List<BaseLogicBean> data_list;
    /**
     * Next page to load, set to the server's current page plus one after each successful page, so
     * after page 3 it holds 4; both feed requests read and write it.
     */
    private int curr_page = 1;
    /**
     * Total pages reported by the last page; loading more is done once curr_page exceeds it, e.g.
     * after page 5 of 5, 6 > 5.
     */
    private int page_count = 0;

    HomeConcernPresenter(HomeConcernContract.IHomeConcernView view) {
        super(view);
    }

    @Override
    public void initializeExtra() {
        // Both lists are created here, and later methods use them and this user without checks, so
        // this call must come first.
        user_info = AppLogicHelper.getGlobalUserInfo();
        data_list = new ArrayList<>();
        master_user_data = new ArrayList<>();
        // Both requests start at once and report to the view independently.
        requestMasterUserData(true, true);
        requestConcernDynamicData(true, true);
    }

    @Override
    public void refreshAllData(boolean isShowLoading) {
        // Re-reading the global user means a changed account id is used by the requests that
        // follow.
        user_info = AppLogicHelper.getGlobalUserInfo();
        requestMasterUserData(true, false);
        requestConcernDynamicData(true, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void requestMasterUserData(final boolean isRefresh, boolean isShowLoading) {
        if (isShowLoading) {
            getView().showLoading();
        }

        // Always page 1 with 10 users; isRefresh only decides whether the old entries are cleared
        // or kept before adding.
        addSubscription(HttpUtils.requestGetMasterUserList(user_info.getId(), 1, 10)
                .subscribe(new CommonSubscriber<BasePagingResult<UserStatisticsEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable error) {
                        // On failure the view gets the unchanged list with a false flag.
                        getView().updateMasterUserData(false, master_user_data);
                    }

                    @Override
                    public void onSuccess(BasePagingResult<UserStatisticsEntity> data) {
                        if (isRefresh) {
                            master_user_data.clear();
                        }
                        master_user_data.addAll(data.getData_list());
                        getView().updateMasterUserData(true, master_user_data);
                    }
                }));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void requestConcernDynamicData(final boolean isRefresh, boolean isShowLoading) {
        if (isShowLoading) {
            getView().showLoading();
        }

        // A refresh restarts at page 1, and load-more asks for curr_page; this feed loads 20 items
        // per page.
        addSubscription(HttpUtils.requestHomeConcernGetAll(user_info.getId(),
                isRefresh ? 1 : curr_page, 20)
                .map(new Func1<BaseResult<BasePagingResult<JsonObject>>, List<BaseLogicBean>>() {
                    @Override
                    public List<BaseLogicBean> call(BaseResult<BasePagingResult<JsonObject>> result) {
                        if (result.success() && result.getData() != null) {
                            BasePagingResult<JsonObject> page_result = result.getData();
                            // Updated inside map, before onNext runs, so the load-more check in
                            // onNext sees this page's values.
                            curr_page = page_result.getCur_page() + 1;
                            page_count = page_result.getPage_count();
                            return AppLogicHelper.parseMultiTypeJsonObjectList(page_result.getData_list());
                        }

                        // A failed or empty response maps to an empty list, which onNext treats
                        // on a refresh the same as following nobody.
                        return new ArrayList<>();
                    }
                })
                .subscribe(new BaseSubscriber<List<BaseLogicBean>>() {
                    @Override
                    public void onNext(List<BaseLogicBean> result) {
                        // Only a non-empty page counts as followed content; an empty page takes
                        // the refresh or load-more branches below.
                        if (result != null && !result.isEmpty()) {
                            if (isRefresh) {
                                data_list.clear();
                            }
                            data_list.addAll(result);
                            getView().updateRefreshCompleted();
                            getView().updateConcernEmptyHeaderVisible(false);
                            // On refresh the whole list is passed; on load-more only the new page
                            // is passed.
                            getView().updateData(isRefresh, isRefresh ? data_list : result,
                                    R.string.text_concerns_dynamic);
                            getView().updateLoadMoreDone(curr_page > page_count);
                            getView().hideLoading();
                        } else if (isRefresh) {
                            // nothing followed yet: show the empty header and fall back to recommendations
                            getView().updateConcernEmptyHeaderVisible(true);
                            // Passing true resets the recommendation feed to page 1, so it
                            // replaces data_list.
                            requestHomeRecommendData(true, false);
                        } else {
                            getView().updateRefreshCompleted();
                            getView().updateLoadMoreFail();
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable error) {
                        // A failed refresh also falls back to recommendations, but leaves the
                        // empty header unchanged.
                        if (isRefresh) {
                            requestHomeRecommendData(true, false);
                        } else {
                            getView().updateRefreshCompleted();
                            getView().updateLoadMoreFail();
                        }
                    }
                }));
    }

    @Override
    public void requestHomeRecommendData(boolean isRefresh, boolean isShowLoading) {
        if (isShowLoading) {
            getView().showLoading();
        }

        // Recommendations load 10 per page and share curr_page with the followed feed, so
        // load-more continues from the last page either feed loaded.
        addSubscription(HttpUtils.requestHomeGetAll(HomeDataTypeEnum.HOME_RECOMMEND, user_info.getId(),
                        isRefresh ? 1 : curr_page, 10)
                .concatMap(new Func1<BaseResult<BasePagingResult<JsonObject>>, Observable<List<BaseLogicBean>>>() {
                    @Override
                    public Observable<List<BaseLogicBean>> call(final BaseResult<BasePagingResult<JsonObject>> result) {

                        // An unsuccessful or empty result becomes an error with code 1000 and the
                        // server message, which onError shows as a toast.
                        if (result.success() && result.getData() != null) {
                            return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                @Override
                                public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                    BasePagingResult<JsonObject> page_result = result.getData();
                                    // Set on subscription, before onNext is emitted, so
                                    // updateLoadMoreDone sees the new values.
                                    curr_page = page_result.getCur_page() + 1;
                                    page_count = page_result.getPage_count();
                                    subscriber.onNext(AppLogicHelper.parseMultiTypeJsonObjectList(result.getData()
                                            .getData_list()));
                                }
                            });
                        } else {
                            return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                @Override
                                public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                    subscriber.onError(new ExceptionHandle.ResponseThrowable(
                                            1000, result.getMessage()));
                                }
                            });
                        }
                    }
                }).subscribe(new BaseSubscriber<List<BaseLogicBean>>() {
                    @Override
                    public void onNext(List<BaseLogicBean> result) {
                        if (isRefresh) {
                            data_list.clear();
                        }
                        data_list.addAll(result);
                        getView().updateRefreshCompleted();
                        getView().updateData(isRefresh, isRefresh ? data_list : result, R.string.text_recommend_for_you);
                        getView().updateLoadMoreDone(curr_page > page_count);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable error) {
                        // Any failure ends the refresh and load-more states, toasts the message
                        // and hides loading.
                        getView().updateRefreshCompleted();
                        getView().updateLoadMoreFail();
                        getView().toastMessage(error.getMessage());
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void handleMasterUserConcernAction(final int data_pos) {
        // Positions outside the list are ignored, e.g. a tap on a row that has since been removed.
        if (data_pos < 0 || data_pos >= master_user_data.size()) {
            return;
        }
        // This local shadows the field; the current account is reached as this.user_info below.
        final UserStatisticsEntity user_info = master_user_data.get(data_pos);

        // The request is chosen from the state before the toggle: not followed leads to add,
        // followed leads to delete.
        final Observable<BaseResult<String>> obser_request = !user_info.isConcern() ?
                HttpUtils.requestAccountConcernAdd(user_info.getUser_id(), this.user_info.getId()) :
                HttpUtils.requestAccountConcernDelete(user_info.getUser_id(), this.user_info.getId());

        // optimistic toggle, reverted if the request fails
        user_info.setIsConcern(!user_info.isConcern());
        // Only the touched row is redrawn.
        getView().updateSingleMasterUserData(data_pos);
        // This request is not passed to addSubscription, unlike the like request below.
        obser_request.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable error) {
                // Flipping again restores the state from before the tap.
                user_info.setIsConcern(!user_info.isConcern());
                getView().updateSingleMasterUserData(data_pos);
            }

            @Override
            public void onSuccess(String data) {

            }
        });
    }

    @Override
    public void handleMasterUserHomePageAction(BaseActivity activity, int data_pos) {
        // Positions outside the list are ignored.
        if (data_pos < 0 || data_pos >= master_user_data.size()) {
            return;
        }
        UserStatisticsEntity user_info = master_user_data.get(data_pos);
        AppRouteUtils.launchUserHomePage(activity, user_info.getUser_id());
    }

    @Override
    public void handleLikeAction(final int data_pos) {
        if (data_pos < 0 || data_pos >= data_list.size()) {
            return;
        }
        final BaseLogicBean base_logic_info = data_list.get(data_pos);
        // The item's own id and the type code from its target type together identify what is
        // liked.
        int base_data_id = AppLogicHelper.getSubclassId(base_logic_info);
        BaseOptTypeEnum opt_type = BaseOptTypeEnum.getTypeByCode(base_logic_info.getTarget_type());
        // Adding a like also sends the item owner's id; removing one sends only the user and item.
        Observable<BaseResult<String>> obser_request = !base_logic_info.isLike() ?
                HttpUtils.requestCommonLikeAdd(user_info.getId(), base_logic_info.getUser_id(), base_data_id, opt_type) :
                HttpUtils.requestCommonLikeDelete(user_info.getId(), base_data_id, opt_type);
        // optimistic toggle, reverted if the request fails
        base_logic_info.setIsLike(!base_logic_info.isLike());
        getView().updateSingleData(data_pos);
        addSubscription(obser_request.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable error) {
                // Failure restores the previous like state and redraws the row.
                base_logic_info.setIsLike(!base_logic_info.isLike());
                getView().updateSingleData(data_pos);
            }

            @Override
            public void onSuccess(String data) {

            }
        }));
    }

    @Override
    public void handleEventCallback(EventActionWrapper event_wrap) {
        // Only a user-info change reloads the tab, without a loading indicator.
        if (event_wrap.isUserInfoChanged()) {
            refreshAllData(false);
        }
    }

    @Override
    public void launchMasterList(BaseActivity activity) {
        AppRouteUtils.launchMasterUserList(activity);
    }

    @Override
    public void launchUserHomePage(BaseActivity activity, int data_pos) {

    }

    @Override
    public void launchDetailPage(BaseActivity activity, int data_pos) {
        // Positions outside the list are ignored.
        if (data_pos < 0 || data_pos >= data_list.size()) {
            return;
        }
        BaseLogicBean base_logic_info = data_list.get(data_pos);
        int base_data_id = AppLogicHelper.getSubclassId(base_logic_info);
        // Dispatch by target type; each detail screen gets the item id and the row position.
        if (base_logic_info.getTarget_type() == BaseOptTypeEnum.MOOD.getCode()) {
            AppRouteUtils.launchMoodDetail(activity, base_data_id, data_pos);
        } else if (base_logic_info.getTarget_type() == BaseOptTypeEnum.PRODUCT.getCode()) {
            AppRouteUtils.launchScenicProductDetail(activity, base_data_id, data_pos);
        } else if (base_logic_info.getTarget_type() == BaseOptTypeEnum.REVIEW.getCode()) {
            AppRouteUtils.launchReviewDetail(activity, base_data_id, data_pos);
        } else if (base_logic_info.getTarget_type() == BaseOptTypeEnum.ARTICLE.getCode()) {
            AppRouteUtils.launchArticleDetail(activity, base_data_id, data_pos);
        } else if (base_logic_info.getTarget_type() == BaseOptTypeEnum.VIDEO.getCode()) {
            // Items with the video type code are cast to VideoEntity and opened with the current
            // user's id.
            VideoDataHelper.openWithSingleVideo(user_info.getId(), (VideoEntity) base_logic_info);
        } else if (base_logic_info.getTarget_type() == BaseOptTypeEnum.RECOMMEND.getCode()) {

        }
    }
}
