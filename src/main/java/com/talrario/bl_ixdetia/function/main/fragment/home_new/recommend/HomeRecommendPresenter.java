/*
 * Loads the recommended home feed page by page, keeps every loaded item in one list, and drives
 * the view's loading, refresh and load-more states from each response. initializeData must run
 * first, because it reads the global user and creates the list that every later method uses. Each
 * request is mapped with concatMap into either a parsed item list or a ResponseThrowable, so one
 * subscriber handles server failures and network failures alike. Like toggles change the local
 * item and the row before the request and revert on error. launchDetailPage routes a tapped item
 * to a screen by its target type.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.recommend;

import com.talrario.bl_ixdetia.function.main.fragment.home_new.recommend.HomeRecommendContract.IHomeRecommendPresenter;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.recommend.HomeRecommendContract.IHomeRecommendView;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.HomeDataTypeEnum;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.model.VideoEntity;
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
import rx.functions.Func1;

public class HomeRecommendPresenter extends BasePresenter<IHomeRecommendView> implements IHomeRecommendPresenter {

    /**
     * Next page to ask for on load more, set to the server's current page plus one after each
     * success; a refresh ignores it and always asks for page 1.
     */
    private int curr_page = 1;

    /**
     * Total pages reported by the last response. Load more is finished once curr_page exceeds it:
     * after page 3 of 3, curr_page becomes 4, 4 > 3, so the view gets is_end true.
     */
    private int page_count = 0;

    private UserInfoEntity user_info;

    /**
     * Every item shown so far; the positions passed to handleLikeAction and launchDetailPage index
     * into this list.
     */
    private List<BaseLogicBean> recommend_data;

    HomeRecommendPresenter(IHomeRecommendView view){
        super(view);
    }

    @Override
    public void initializeData() {
        user_info = AppLogicHelper.getGlobalUserInfo();
        recommend_data = new ArrayList<>();
        requestHomeRecommendData(true, true);
    }

    @Override
    public void refreshAllData(boolean refresh) {
        // Re-reads the global user so the request uses the current id, then reloads page 1 without
        // showing the loading indicator.
        user_info = AppLogicHelper.getGlobalUserInfo();
        requestHomeRecommendData(true, false);
    }

    @Override
    public void requestHomeRecommendData(final boolean refresh, boolean show_loading) {
        if(show_loading){
            getView().showLoading();
        }
        // Page size is fixed at 10; refresh asks for page 1, otherwise the stored next page.
        addSubscription(HttpUtils.requestHomeGetAll(HomeDataTypeEnum.HOME_RECOMMEND, user_info.getId(), refresh ? 1 : curr_page, 10)
                .concatMap(new Func1<BaseResult<BasePagingResult<JsonObject>>, Observable<List<BaseLogicBean>>>() {
                    @Override
                    public Observable<List<BaseLogicBean>> call(final BaseResult<BasePagingResult<JsonObject>> result) {
                        // An unsuccessful result or missing data becomes a ResponseThrowable with
                        // code 1000 and the server's message, which reaches onError below.
                        if(result.success() && result.getData() != null){
                            final BasePagingResult<JsonObject> data = result.getData();
                            return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                @Override
                                public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                    // The counters are updated only when this observable is
                                    // subscribed, just before onNext, so they always match the
                                    // page being delivered.
                                    curr_page = data.getCur_page() + 1;
                                    page_count = data.getPage_count();
                                    List<BaseLogicBean> output_list = AppLogicHelper.parseMultiTypeJsonObjectList(data.getData_list());
                                    subscriber.onNext(output_list);
                                }
                            });
                        }else{
                            return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                @Override
                                public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                    subscriber.onError(new ExceptionHandle.ResponseThrowable(1000,
                                            result.getMessage()));
                                }
                            });
                        }
                    }
                })
                .subscribe(new BaseSubscriber<List<BaseLogicBean>>() {
                    @Override
                    public void onNext(List<BaseLogicBean> result) {
                        // A refresh clears the list before adding, and the view gets the whole
                        // list so it can replace its data; load more sends only the new page,
                        // which the view appends.
                        if(refresh){
                            recommend_data.clear();
                        }
                        recommend_data.addAll(result);
                        getView().updateRefreshCompleted();
                        getView().updateRecommendData(refresh, refresh ? recommend_data : result);
                        getView().updateLoadMoreDone(curr_page > page_count);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // Ends the refresh and marks load more as failed so the user can retry,
                        // then shows the error text.
                        getView().updateRefreshCompleted();
                        getView().updateLoadMoreFail();
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void handleLikeAction(final int data_position) {
        // Positions outside the loaded list are ignored.
        if(data_position >= 0 && data_position < recommend_data.size()){
            final BaseLogicBean base_logic_info = recommend_data.get(data_position);
            int target_id = AppLogicHelper.getSubclassId(base_logic_info);
            final BaseOptTypeEnum opt_type_enum = BaseOptTypeEnum.getTypeByCode(base_logic_info.getTarget_type());
            Observable<BaseResult<String>> observable;
            // Not yet liked sends an add request, which also carries the item owner's id;
            // otherwise a delete request.
            if(!base_logic_info.isLike()){
                observable = HttpUtils.requestCommonLikeAdd(user_info.getId(), base_logic_info.getUser_id(), target_id, opt_type_enum);
            }else{
                observable = HttpUtils.requestCommonLikeDelete(user_info.getId(), target_id, opt_type_enum);
            }
            // The like flag is flipped and the row redrawn before the request; onError flips it
            // back, and success needs no further change.
            base_logic_info.setIsLike(!base_logic_info.isLike());
            getView().updateSingleData(data_position);
            addSubscription(observable
                    .subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable e) {
                    base_logic_info.setIsLike(!base_logic_info.isLike());
                    getView().updateSingleData(data_position);
                }

                @Override
                public void onSuccess(String s) {

                }
            }));

        }
    }

    @Override
    public void launchDetailPage(BaseActivity activity, int data_position) {
        if(data_position >= 0 && data_position < recommend_data.size()){
            BaseLogicBean data_info = recommend_data.get(data_position);
            int target_id = AppLogicHelper.getSubclassId(data_info);
            // Only the listed target types open a page; RECOMMEND and unmatched types do nothing.
            // A VIDEO item is cast to VideoEntity, so items of that type must be of that class.
            if(data_info.getTarget_type() == BaseOptTypeEnum.MOOD.getCode()){
                AppRouteUtils.launchMoodDetail(activity, target_id, data_position);
            }else if(data_info.getTarget_type() == BaseOptTypeEnum.PRODUCT.getCode()){
                AppRouteUtils.launchScenicProductDetail(activity, target_id, data_position);
            }else if(data_info.getTarget_type() == BaseOptTypeEnum.REVIEW.getCode()){
                AppRouteUtils.launchReviewDetail(activity, target_id, data_position);
            }else if(data_info.getTarget_type() == BaseOptTypeEnum.ARTICLE.getCode()){
                AppRouteUtils.launchArticleDetail(activity, target_id, data_position);
            }else if(data_info.getTarget_type() == BaseOptTypeEnum.VIDEO.getCode()){
                VideoDataHelper.openWithSingleVideo(user_info.getId(), (VideoEntity) data_info);
            }else if(data_info.getTarget_type() == BaseOptTypeEnum.RECOMMEND.getCode()){
                // 推荐
            }
        }
    }
}
