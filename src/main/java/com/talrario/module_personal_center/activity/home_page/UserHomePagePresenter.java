/*
 * Drives a user's home page. initializeExtra reads the target user id from the launch intent and
 * loads the current viewer, then starts two requests: the target's statistics and the first page
 * of their published items. Later calls page more items, toggle follow and like, delete items and
 * open detail or record screens. Follow and like flip local state and the view first, then flip
 * back if the request fails. The paging cursor, the type filter and the item list are shared
 * across requests and are changed only by successful responses.
 */
package com.talrario.module_personal_center.activity.home_page;

import android.content.Intent;

import com.talrario.lib_project_common.constant.AuditStatusEnum;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.UserStatisticsEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.VideoDataHelper;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class UserHomePagePresenter extends BasePresenter<UserHomePageContract.IUserHomePageView>
        implements UserHomePageContract.IUserHomePagePresenter {

    // 分页数据参数
    private int curr_page = 1;
    /**
     * page_count is the total page count from the last successful page response; curr_page above
     * is the next page to request, and loading is done once curr_page exceeds page_count.
     */
    private int page_count = 0;

    // 用户逻辑数据参数
    private int query_user_id = -1;
    /**
     * Type filter of the last successful page load; load-more requests reuse it, and it picks the
     * view modes and how a video opens.
     */
    private BaseOptTypeEnum base_opt_type;
    /**
     * Set to ALL in initializeExtra and sent unchanged with every page request.
     */
    private AuditStatusEnum audit_status;

    /**
     * The logged-in viewer, read from preferences; comparing its id with query_user_id decides the
     * owner-only modes.
     */
    private UserInfoEntity user_info;
    /**
     * Null until a statistics request succeeds; the launch methods fall back to query_user_id
     * while it is null.
     */
    private UserStatisticsEntity target_user_info;
    /**
     * Items from every loaded page, in order; the positions the view passes in index into this
     * list.
     */
    private List<BaseLogicBean> data_list;

    private Intent intent;

    /**
     * Only keeps the intent; it is not read until initializeExtra runs.
     */
    UserHomePagePresenter(UserHomePageContract.IUserHomePageView baseView, Intent startIntent) {
        super(baseView);
        intent = startIntent;
    }

    /**
     * Must run before the other methods, since they dereference user_info and data_list. If the
     * intent has no "user_id" extra, query_user_id stays -1.
     */
    @Override
    public void initializeExtra() {
        base_opt_type = BaseOptTypeEnum.ALL;
        audit_status = AuditStatusEnum.ALL;
        user_info = UserInfoEntity.getFromPreference();
        data_list = new ArrayList<>();
        query_user_id = intent.getIntExtra("user_id",-1);
        // Both requests start at once and each shows loading; the page request is a refresh of the
        // ALL filter.
        requestUserStatisticsData();
        requestUserPageData(true, BaseOptTypeEnum.ALL, true);
    }

    @Override
    public void requestUserStatisticsData() {
        // Loading is hidden in both onNext and onError, whether or not the result reports success.
        getView().showLoading();
        Subscription subscription = HttpUtils.requestAccountGetUserCount(user_info.getId(), query_user_id)
                .subscribe(new BaseSubscriber<BaseResult<UserStatisticsEntity>>() {
                    @Override
                    public void onNext(BaseResult<UserStatisticsEntity> userStatisticsEntityBaseResult) {
                        getView().hideLoading();
                        // On a non-success result nothing is pushed to the view and
                        // target_user_info keeps its old value.
                        if(userStatisticsEntityBaseResult.success()) {
                            target_user_info = userStatisticsEntityBaseResult.getData();
                            getView().updateTitle(target_user_info.getUser_name());
                            // Action buttons show only for another user's page; for example query
                            // 5 and viewer 5 hide them.
                            getView().updateUserActionBtnVisible(query_user_id != user_info.getId());
                            getView().updateUserConcernStatus(target_user_info.isConcern());
                            getView().updateUserAvatar(target_user_info.getAvatar());
                            getView().updateUserName(target_user_info.getUser_name());
                            getView().updateIdiograph(target_user_info.getIdiograph());
                            getView().updatePublishCount(target_user_info.getPublish_cnt());
                            getView().updateConcernCount(target_user_info.getConcern_cnt());
                            getView().updateFansCount(target_user_info.getFans_cnt());
                            getView().updateCollectCount(target_user_info.getCollect_cnt());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().hideLoading();
                        getView().toastMessage(e.getMessage());
                    }
                });
        // Stored with the presenter's other subscriptions so the base presenter can manage it.
        mSubscriptions.add(subscription);
    }

    @Override
    public void requestUserPageData(final boolean isRefresh, final BaseOptTypeEnum optType, boolean addLoading) {
        if(addLoading) {
            getView().showLoading();
        }
        addSubscription(HttpUtils.requestGetAllPublish(user_info.getId(),query_user_id, isRefresh ? optType : base_opt_type,audit_status,
                isRefresh ? 1 : curr_page,10)
                .concatMap(new Func1<BaseResult<BasePagingResult<JsonObject>>, Observable<List<BaseLogicBean>>>() {
                    @Override
                    public Observable<List<BaseLogicBean>> call(final BaseResult<BasePagingResult<JsonObject>> basePagingResultBaseResult) {
                        // A failed result and a null payload both become a ResponseThrowable with
                        // code 1000, so the subscriber handles them in onError.
                        if (basePagingResultBaseResult.success() && basePagingResultBaseResult.getData() != null) {
                            final BasePagingResult<JsonObject> pagingResult = basePagingResultBaseResult.getData();
                            return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                @Override
                                public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                    // The cursor and filter change only here, so a failed request
                                    // leaves them as they were. Example: cur_page 2 with
                                    // page_count 3 gives curr_page 3, and more can load.
                                    curr_page = pagingResult.getCur_page() + 1;
                                    page_count = pagingResult.getPage_count();
                                    base_opt_type = optType;
                                    // Emits the parsed list once; onCompleted is never called.
                                    subscriber.onNext(AppLogicHelper.parseMultiTypeJsonObjectList(pagingResult.getData_list()));
                                }
                            });
                        } else {
                            return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                @Override
                                public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                    subscriber.onError(new ExceptionHandle.ResponseThrowable(1000, basePagingResultBaseResult.getMessage()));
                                }
                            });
                        }
                    }
                }).subscribe(new BaseSubscriber<List<BaseLogicBean>>() {
                    @Override
                    public void onNext(List<BaseLogicBean> baseLogicBeans) {
                        // A refresh replaces the list; a load-more appends to it.
                        if (isRefresh) {
                            data_list.clear();
                        }
                        data_list.addAll(baseLogicBeans);
                        // Label mode shows when filtering by a type. Audit mode shows only for the
                        // owner under PRODUCT. Delete mode shows for the owner under any filter.
                        boolean mLabelMode = !BaseOptTypeEnum.ALL.equals(base_opt_type);
                        boolean mAuditMode = query_user_id == user_info.getId() && BaseOptTypeEnum.PRODUCT.equals(base_opt_type);
                        boolean mDeleteMode = query_user_id == user_info.getId();
                        getView().updateDataLabelMode(mLabelMode);
                        getView().updateDataAuditMode(mAuditMode);
                        getView().updateDataDeleteMode(mDeleteMode);
                        // A refresh hands over the whole list; a load-more hands over only the new
                        // page for the view to append.
                        getView().updateUserPageData(isRefresh, isRefresh ? data_list : baseLogicBeans);
                        // Example: the server returns cur_page 3 of page_count 3, so curr_page
                        // becomes 4, and 4 > 3 marks loading as done.
                        getView().updateLoadMoreDone(curr_page > page_count);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // The list and the paging state are left as they were, so the view can
                        // retry the same page.
                        getView().toastMessage(e.getMessage());
                        getView().updateLoadMoreFail();
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void handleConcernAction() {
        // Does nothing until the statistics have loaded.
        if (target_user_info == null) {
            return;
        }
        // The request is picked from the state before the flip: not following sends an add, and
        // following sends a delete.
        Observable<BaseResult<String>> mObservable = !target_user_info.isConcern() ? HttpUtils.requestAccountConcernAdd(target_user_info.getUser_id(),
                user_info.getId()) : HttpUtils.requestAccountConcernDelete(target_user_info.getUser_id(),user_info.getId());

        // 先更新界面状态，请求失败时回滚
        target_user_info.setIsConcern(!target_user_info.isConcern());
        getView().updateUserConcernStatus(target_user_info.isConcern());

        addSubscription(mObservable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // Flips the follow state back and shows the value it had before.
                target_user_info.setIsConcern(!target_user_info.isConcern());
                getView().updateUserConcernStatus(target_user_info.isConcern());
            }

            @Override
            public void onSuccess(String s) {}
        }));
    }

    @Override
    public void handleLikeAction(final int dataPosition) {
        // Out-of-range positions are ignored.
        if(dataPosition < 0 || dataPosition >= data_list.size()) {
            return;
        }
        final BaseLogicBean baseLogicBean = data_list.get(dataPosition);
        int subclassId = AppLogicHelper.getSubclassId(baseLogicBean);
        BaseOptTypeEnum baseOptTypeEnum = BaseOptTypeEnum.getTypeByCode(baseLogicBean.getTarget_type());
        // The add request also sends the item owner's id; the delete request does not.
        Observable<BaseResult<String>> mObservable = !baseLogicBean.isLike() ? HttpUtils.requestCommonLikeAdd(user_info.getId(), baseLogicBean.getUser_id(),
                subclassId, baseOptTypeEnum) : HttpUtils.requestCommonLikeDelete(user_info.getId(), subclassId, baseOptTypeEnum);

        baseLogicBean.setIsLike(!baseLogicBean.isLike());
        // Passes false here, while handleDelete passes true after removing an item.
        getView().updateSingleData(dataPosition, false);

        addSubscription(mObservable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // Restores the like state from before the tap.
                baseLogicBean.setIsLike(!baseLogicBean.isLike());
                getView().updateSingleData(dataPosition, false);
            }

            @Override
            public void onSuccess(String s) {

            }
        }));
    }

    @Override
    public void handleDelete(final int dataPosition) {
        if(dataPosition < 0 || dataPosition >= data_list.size()) {
            return;
        }
        // Loading stays up until the delete request either succeeds or fails.
        getView().showLoading();
        BaseLogicBean baseLogicBean = data_list.get(dataPosition);
        int subclassId = AppLogicHelper.getSubclassId(baseLogicBean);
        BaseOptTypeEnum baseOptTypeEnum = BaseOptTypeEnum.getTypeByCode(baseLogicBean.getTarget_type());
        addSubscription(HttpUtils.requestDeleteModuleByIdAndType(user_info.getId(),subclassId,baseOptTypeEnum)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The item leaves the list only after the server confirms the delete,
                        // using the position captured when the call was made.
                        data_list.remove(dataPosition);
                        getView().updateSingleData(dataPosition, true);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // On failure the list is unchanged and no message is shown.
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void launchDetailPage(BaseActivity baseActivity, int dataPosition) {
        if(dataPosition < 0 || dataPosition >= data_list.size()) {
            return;
        }
        BaseLogicBean baseLogicBean = data_list.get(dataPosition);
        int subclassId = AppLogicHelper.getSubclassId(baseLogicBean);

        // Routes by the item's target type code; any other type opens nothing.
        if(baseLogicBean.getTarget_type() == BaseOptTypeEnum.MOOD.getCode()) {
            AppRouteUtils.launchMoodDetail(baseActivity, subclassId, dataPosition);
        } else if(baseLogicBean.getTarget_type() == BaseOptTypeEnum.PRODUCT.getCode()) {
            AppRouteUtils.launchScenicProductDetail(baseActivity, subclassId, dataPosition);
        } else if(baseLogicBean.getTarget_type() == BaseOptTypeEnum.REVIEW.getCode()) {
            AppRouteUtils.launchReviewDetail(baseActivity, subclassId, dataPosition);
        } else if(baseLogicBean.getTarget_type() == BaseOptTypeEnum.ARTICLE.getCode()) {
            AppRouteUtils.launchArticleDetail(baseActivity, subclassId, dataPosition);
        } else if(baseLogicBean.getTarget_type() == BaseOptTypeEnum.VIDEO.getCode()) {
            // Under the ALL filter only the tapped video opens. Under any other filter every video
            // in data_list is collected and passed on along with the paging state.
            if(BaseOptTypeEnum.ALL.equals(base_opt_type)) {
                VideoDataHelper.openWithSingleVideo(user_info.getId(), (VideoEntity) baseLogicBean);
            } else {
                List<VideoEntity> videoEntityList = new ArrayList<>();
                for(BaseLogicBean baseLogicBean1 : data_list) {
                    if(baseLogicBean1 instanceof VideoEntity) {
                        videoEntityList.add((VideoEntity) baseLogicBean1);
                    }
                }
                // dataPosition is the index in data_list. curr_page is the next page to fetch, and
                // 10 matches the page size used by requestUserPageData.
                VideoDataHelper.openWithPublishVideo(user_info.getId(), query_user_id, dataPosition, curr_page,10, videoEntityList);
            }
        }
    }

    @Override
    public void launchPublishRecord(BaseActivity baseActivity) {
        // Uses query_user_id when the statistics have not loaded yet.
        AppRouteUtils.launchPublishRecord(baseActivity, target_user_info != null ? target_user_info.getUser_id() : query_user_id);
    }

    @Override
    public void launchConcernRecord(BaseActivity baseActivity) {
        // Same fallback to query_user_id as the publish record.
        AppRouteUtils.launchConcernRecord(baseActivity, target_user_info != null ? target_user_info.getUser_id() : query_user_id);
    }

    @Override
    public void launchFansRecord(BaseActivity baseActivity) {
        // Same fallback to query_user_id as the publish record.
        AppRouteUtils.launchFansRecord(baseActivity, target_user_info != null ? target_user_info.getUser_id() : query_user_id);
    }

    @Override
    public void launchCollectRecord(BaseActivity baseActivity) {
        // Same fallback to query_user_id as the publish record.
        AppRouteUtils.launchCollectRecord(baseActivity, target_user_info != null ? target_user_info.getUser_id() : query_user_id);
    }
}
