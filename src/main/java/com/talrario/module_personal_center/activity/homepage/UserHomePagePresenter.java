/*
 * Drives a user's home page: it loads the header statistics and a paged list of published items
 * for the user id taken from the launching Intent, and it handles like, collect and navigation
 * actions on those items. initializeExtra must run first, because it sets user_info, data_list and
 * query_user_id, which every other method reads, and then it starts both requests. Loaded items
 * are kept in data_list, and views and actions refer to them by position. Like and collect change
 * the cached item and redraw it at once, then undo the change if the request fails.
 */
package com.talrario.module_personal_center.activity.homepage;

import android.content.Intent;
import android.os.Bundle;

import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.constant.AuditStatusEnum;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.UserStatisticsEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Description: 用户主页个人作品业务处理 Presenter 实现类
 */
public class UserHomePagePresenter extends BasePresenter<UserHomePageContract.IUserHomePageView> implements UserHomePageContract.IUserHomePagePresenter {

    /**
     * Filters sent with every publish-list request; setBaseOptType changes the type filter for
     * later requests.
     */
    private BaseOptTypeEnum base_opt_type;
    private AuditStatusEnum audit_status;
    private UserInfoEntity user_info;
    private List<BaseLogicBean> data_list;

    /**
     * Next page to ask for. It is set from the server's cur_page after each successful response,
     * not just incremented.
     */
    private int curr_page = 1;
    private int page_count = 0;
    private boolean is_self = false;
    /**
     * Stays -1 when the Intent has no "user_id" extra.
     */
    private int query_user_id = -1;
    /**
     * Null until the first successful statistics response.
     */
    private UserStatisticsEntity mTargetStatisticsInfo;

    UserHomePagePresenter(UserHomePageContract.IUserHomePageView view) {
        super(view);
    }

    @Override
    public void initializeExtra(Intent intent) {
        base_opt_type = BaseOptTypeEnum.ALL;
        audit_status = AuditStatusEnum.ALL;
        user_info = UserInfoEntity.getFromPreference();
        data_list = new ArrayList<>();

        // is_self is set only here, by comparing the requested id with the id in the stored user
        // info.
        query_user_id = intent.getIntExtra("user_id",-1);
        if(query_user_id == user_info.getId()){
            is_self = true;
        }
        requestUserStatisticsData();
        requestUserPublishListData(true, true);
    }

    /**
     * 发起用户收藏、粉丝、关注、作品数统计信息获取请求
     */
    @Override
    public void requestUserStatisticsData() {
        getView().showLoading();

        // Sends both the viewer's id and the queried id.
        Subscription subscription = HttpUtils.requestAccountGetUserCount(user_info.getId(), query_user_id)
                .subscribe(new BaseSubscriber<BaseResult<UserStatisticsEntity>>() {

                    @Override
                    public void onNext(BaseResult<UserStatisticsEntity> result) {
                        getView().hideLoading();
                        // A result that is not a success hides the loading view but leaves the
                        // header unchanged and shows no message.
                        if (result.success()) {
                            mTargetStatisticsInfo = result.getData();

                            // On the user's own page the avatar and name come from the stored user
                            // info instead of the response.
                            getView().setUpHomePageHeaderAvatarView((query_user_id == user_info.getId()) ? user_info.getAvatar() : mTargetStatisticsInfo.getAvatar());
                            getView().setUpHomePageHeaderNickNameView((query_user_id == user_info.getId()) ? user_info.getUser_name() : mTargetStatisticsInfo.getUser_name());
                            getView().setUpHomePageHeaderIdiographView(mTargetStatisticsInfo.getIdiograph());
                            getView().setUpHomePageHeaderPublishCountView(mTargetStatisticsInfo.getPublish_cnt());
                            getView().setUpHomePageHeaderConcernCountView(mTargetStatisticsInfo.getConcern_cnt());
                            getView().setUpHomePageHeaderFansCountView(mTargetStatisticsInfo.getFans_cnt());
                            getView().setUpHomePageHeaderCollectCountView(mTargetStatisticsInfo.getCollect_cnt());
                            // The follow state is shown as true only when is_concern equals 1.
                            getView().setUpHomePageHeaderConcernStatusView(mTargetStatisticsInfo.getIs_concern() == 1);

                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().hideLoading();
                        getView().toastMessage(throwable.getMessage());
                    }
                });

        // Added to mSubscriptions together with this presenter's other requests.
        mSubscriptions.add(subscription);
    }

    @Override
    public void requestUserPublishListData(final boolean refresh, boolean showLoading) {
        // A refresh starts again from page 1 and replaces the cached items once the new page
        // arrives, so positions passed to the like, collect and detail actions index into the new list.
        if (showLoading) {
            getView().showLoading();
        }

        // Asks for 10 items per page. A refresh always asks for page 1, whatever curr_page holds.
        Subscription subscription = HttpUtils.requestGetAllPublish(user_info.getId(), query_user_id, base_opt_type, audit_status, refresh ? 1 : curr_page, 10)
                .map(new Func1<BaseResult<BasePagingResult<JsonObject>>, List<BaseLogicBean>>() {
                    @Override
                    public List<BaseLogicBean> call(BaseResult<BasePagingResult<JsonObject>> result) {
                        if (result.success() && result.getData() != null) {
                            BasePagingResult<JsonObject> pagingResult = result.getData();

                            // The paging fields change inside map, before onNext, so they are
                            // updated even if a later step fails.
                            curr_page = pagingResult.getCur_page() + 1;
                            page_count = pagingResult.getPage_count();

                            // Example: the server returns page 2 of 3, so curr_page becomes 3, and
                            // 3 <= 3 keeps load-more on; page 3 of 3 gives 4 > 3, so the list is
                            // marked as ended.
                            if (curr_page <= page_count) {
                                getView().updateLoadMoreComplete();
                            } else {
                                getView().updateLoadMoreEnd();
                            }

                            // Turns each JSON object of the page into a typed BaseLogicBean.
                            return AppLogicHelper.parseMultiTypeJsonObjectList(result.getData().getData_list());
                        }
                        // A failed or empty response goes to onError, which leaves the cached list
                        // and the shown items as they were.
                        throw new IllegalStateException(result.getMessage());
                    }
                }).subscribe(new BaseSubscriber<List<BaseLogicBean>>() {

                    @Override
                    public void onNext(List<BaseLogicBean> list) {
                        if (refresh) {
                            data_list.clear();
                        }
                        data_list.addAll(list);
                        // A refresh hands the view the whole rebuilt list; a next page hands over
                        // only the new items, for the view to append.
                        getView().updateHomePagePublishData(refresh, refresh ? data_list : list);
                        getView().updateRefreshComplete();
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().toastMessage(throwable.getMessage());
                        // The failure path does not know whether a refresh or a load-more failed,
                        // so it ends both states.
                        getView().updateLoadMoreFail();
                        getView().updateRefreshComplete();
                        getView().hideLoading();
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void requestLikeAction(final int dataPosition) {
        // dataPosition must be a valid index into data_list, or get throws
        // IndexOutOfBoundsException.
        final BaseLogicBean base_logic_info = data_list.get(dataPosition);

        int target_id = AppLogicHelper.getSubclassId(base_logic_info);
        // This local variable hides the field. The type comes from the item's own target type, not
        // from the list filter.
        BaseOptTypeEnum base_opt_type = BaseOptTypeEnum.getTypeByCode(base_logic_info.getTarget_type());

        Observable<BaseResult<String>> subscriptionThread;
        // The add or delete request is picked from the state before the toggle below.
        if (!base_logic_info.isLike()) {
            subscriptionThread = HttpUtils.requestCommonLikeAdd(user_info.getId(), base_logic_info.getUser_id(), target_id, base_opt_type);
        } else {
            subscriptionThread = HttpUtils.requestCommonLikeDelete(user_info.getId(), target_id, base_opt_type);
        }
        // The item is flipped and redrawn before the request runs, so onSuccess has nothing left
        // to do.
        base_logic_info.setIsLike(!base_logic_info.isLike());
        getView().updateSingleHomePagePublishDataView(dataPosition);

        subscriptionThread.subscribe(new CommonSubscriber<String>() {

            @Override
            public void onSuccess(String success) {
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // Flips the flag back to its earlier state and redraws the same position.
                base_logic_info.setIsLike(!base_logic_info.isLike());
                getView().updateSingleHomePagePublishDataView(dataPosition);
                getView().toastMessage(throwable.getMessage());
            }
        });
    }

    @Override
    public void requestCollectAction(final int dataPosition) {
        // Same optimistic pattern as requestLikeAction, applied to the collect flag.
        final BaseLogicBean base_logic_info = data_list.get(dataPosition);
        int target_id = AppLogicHelper.getSubclassId(base_logic_info);
        BaseOptTypeEnum base_opt_type = BaseOptTypeEnum.getTypeByCode(base_logic_info.getTarget_type());

        Observable<BaseResult<String>> subscriptionThread;
        if (!base_logic_info.isCollect()) {
            // Unlike the like request, this one sends no owner user id for the item.
            subscriptionThread = HttpUtils.requestCommonCollectAdd(user_info.getId(), target_id, base_opt_type);
        } else {
            subscriptionThread = HttpUtils.requestCommonCollectDelete(user_info.getId(), target_id, base_opt_type);
        }
        base_logic_info.setIsCollect(!base_logic_info.isCollect());
        getView().updateSingleHomePagePublishDataView(dataPosition);

        subscriptionThread.subscribe(new CommonSubscriber<String>() {

            @Override
            public void onSuccess(String success) {
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // Undoes the optimistic collect toggle when the request fails.
                base_logic_info.setIsCollect(!base_logic_info.isCollect());
                getView().updateSingleHomePagePublishDataView(dataPosition);
                getView().toastMessage(throwable.getMessage());
            }
        });
    }

    @Override
    public void launchDetailPage(BaseActivity baseActivity, int itemPosition) {
        BaseLogicBean base_logic_info = data_list.get(itemPosition);
        // Opens the detail page for the item's id and type, and passes the list position on.
        AppRouteUtils.launchDetailByBaseOptType(baseActivity, AppLogicHelper.getSubclassId(base_logic_info), BaseOptTypeEnum.getTypeByCode(base_logic_info.getTarget_type()), itemPosition);
    }

    @Override
    public void launchConcernListActivity() {
        Bundle bundle = new Bundle();
        // Both list pages receive the queried user's id under the key "query_user_id".
        bundle.putInt("query_user_id",query_user_id);
        ARouterUtils.navigation("/module_personal_center/ConcernListActivity", bundle);
    }

    @Override
    public void launchFansListActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("query_user_id",query_user_id);
        ARouterUtils.navigation("/module_personal_center/FansListActivity", bundle);
    }

    public void setBaseOptType(BaseOptTypeEnum baseOptType) {
        this.base_opt_type = baseOptType;
    }

    /**
     * True only when the queried id matched the stored user's id in initializeExtra.
     */
    public boolean isMyHomePage() {
        return is_self;
    }

}
