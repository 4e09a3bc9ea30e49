/*
 * Loads the home feed's travel-notes list page by page and keeps every loaded item in notes_data,
 * so list positions reported by the view map straight to beans. requestTravelNotesData fetches one
 * page and parses its JSON objects into logic beans. It records paging state in curr_page and
 * page_count, then pushes the whole list to the view on refresh or only the new page on load-more.
 * Like and follow toggles flip the bean's flag and redraw the row before the request finishes, and
 * flip it back if the request fails. initializeData must run first, because it sets user_info and
 * creates notes_data, which the other methods read.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.travel_notes;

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

public class HomeTravelNotesPresenter extends BasePresenter<HomeTravelNotesContract.IHomeTravelNotesView> implements HomeTravelNotesContract.IHomeTravelNotesPresenter {

    /**
     * Logged-in user read from the global helper; its id is sent with every feed, like and follow
     * request.
     */
    private UserInfoEntity user_info;
    /**
     * Every bean loaded so far, in the same order as the view's rows; cleared on refresh and
     * appended to on load-more.
     */
    private List<BaseLogicBean> notes_data;

    /**
     * curr_page is the next page to request (the server's current page plus one); page_count is
     * the total page count from the last response.
     */
    private int curr_page,page_count;

    HomeTravelNotesPresenter(HomeTravelNotesContract.IHomeTravelNotesView view){
        super(view);
    }

    @Override
    public void initializeData() {
        user_info = AppLogicHelper.getGlobalUserInfo();
        notes_data = new ArrayList<BaseLogicBean>();
        requestTravelNotesData(true,true);
    }

    @Override
    public void refreshAllData(boolean showLoading) {
        // The user is re-read before fetching so a changed login is picked up; the request is
        // always a refresh.
        user_info = AppLogicHelper.getGlobalUserInfo();
        requestTravelNotesData(true,showLoading);
    }

    @Override
    public void requestTravelNotesData(final boolean refresh, boolean showLoading) {
        if(showLoading){
            getView().showLoading();
        }
        // A refresh always asks for page 1, otherwise the stored next page; each page asks for 20
        // items.
        addSubscription(HttpUtils.requestHomeGetAll(HomeDataTypeEnum.TRAVEL_NOTES,user_info.getId(),refresh ? 1 : curr_page,20)
                .concatMap(new Func1<BaseResult<BasePagingResult<JsonObject>>, Observable<List<BaseLogicBean>>>() {
                    @Override
                    public Observable<List<BaseLogicBean>> call(final BaseResult<BasePagingResult<JsonObject>> result) {
                        // A failed response or one without data becomes an error with code 1000
                        // and the server message, so only parsed lists reach onNext.
                        if(result.success()&&result.getData()!=null){
                            final BasePagingResult<JsonObject> data = result.getData();
                            return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                @Override
                                public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                    // Paging state is written only when this inner observable is
                                    // subscribed, just before the list is emitted, so onNext below
                                    // sees the new values.
                                    curr_page = data.getCur_page()+1;
                                    page_count = data.getPage_count();
                                    subscriber.onNext(AppLogicHelper.parseMultiTypeJsonObjectList(data.getData_list()));
                                }
                            });
                        }
                        else{
                            return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                @Override
                                public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                    subscriber.onError(new ExceptionHandle.ResponseThrowable(1000,result.getMessage()));
                                }
                            });
                        }
                    }
                })
                .subscribe(new BaseSubscriber<List<BaseLogicBean>>(){

                    @Override
                    public void onNext(List<BaseLogicBean> notes) {
                        if(refresh){
                            notes_data.clear();
                        }
                        notes_data.addAll(notes);
                        getView().updateRefreshCompleted();
                        // On refresh the view gets a copy of the full list to replace its rows; on
                        // load-more it gets only the new page to append.
                        getView().updateNotesData(refresh,refresh ? new ArrayList<>(notes_data) : notes);
                        // Example: after the server returns page 3 of 3, curr_page becomes 4,
                        // which is greater than 3, so load-more is marked ended; after page 2 of
                        // 3, curr_page is 3 and more can load.
                        getView().updateLoadMoreDone(curr_page>page_count);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable t) {
                        // Errors end both the refresh indicator and the load-more footer,
                        // whichever one started the request.
                        getView().updateRefreshCompleted();
                        getView().updateLoadMoreFail();
                        getView().toastMessage(t.getMessage());
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void handleLikeAction(final int dataPosition) {
        // Positions outside the loaded list are ignored, here and in the other position-based
        // handlers.
        if(dataPosition<0||dataPosition>=notes_data.size()){
            return;
        }
        final BaseLogicBean base_logic_info = notes_data.get(dataPosition);
        int target_id = AppLogicHelper.getSubclassId(base_logic_info);
        BaseOptTypeEnum optType = BaseOptTypeEnum.getTypeByCode(base_logic_info.getTarget_type());
        // The current flag picks the request: not liked sends an add that includes the author's
        // user id, liked sends a delete.
        Observable<BaseResult<String>> observable = !base_logic_info.isLike() ?
                HttpUtils.requestCommonLikeAdd(user_info.getId(),base_logic_info.getUser_id(),target_id,optType) :
                HttpUtils.requestCommonLikeDelete(user_info.getId(),target_id,optType);
        // Optimistic update: the flag flips and the row redraws before the server answers.
        base_logic_info.setIsLike(!base_logic_info.isLike());
        getView().updateSingleData(dataPosition);
        addSubscription(observable.subscribe(new CommonSubscriber<String>(){

            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable t) {
                // On failure the flag is flipped back and the row redrawn; success keeps the
                // optimistic value.
                base_logic_info.setIsLike(!base_logic_info.isLike());
                getView().updateSingleData(dataPosition);
            }
        }));
    }

    @Override
    public void handleConcernAction(final int dataPosition) {
        if(dataPosition<0||dataPosition>=notes_data.size()){
            return;
        }
        final BaseLogicBean baseLogicBean = notes_data.get(dataPosition);
        // Same optimistic pattern as liking: the follow flag picks add or delete, both keyed by
        // the author's id and the current user's id.
        Observable<BaseResult<String>> observable = !baseLogicBean.isConcern() ?
                HttpUtils.requestAccountConcernAdd(baseLogicBean.getUser_id(),user_info.getId()) :
                HttpUtils.requestAccountConcernDelete(baseLogicBean.getUser_id(),user_info.getId());
        baseLogicBean.setIsConcern(!baseLogicBean.isConcern());
        getView().updateSingleData(dataPosition);
        addSubscription(observable.subscribe(new CommonSubscriber<String>(){

            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable t) {
                baseLogicBean.setIsConcern(!baseLogicBean.isConcern());
                getView().updateSingleData(dataPosition);
            }
        }));
    }

    @Override
    public void launchUserHomePage(BaseActivity activity, int dataPosition) {
        if(dataPosition<0||dataPosition>=notes_data.size()){
            return;
        }
        BaseLogicBean bean = notes_data.get(dataPosition);
        AppRouteUtils.launchUserHomePage(activity,bean.getUser_id());
    }

    @Override
    public void launchDetailPage(BaseActivity activity, int dataPosition) {
        if(dataPosition<0||dataPosition>=notes_data.size()){
            return;
        }
        BaseLogicBean bean = notes_data.get(dataPosition);
        int target_id = AppLogicHelper.getSubclassId(bean);
        // Dispatches on the bean's target type code and passes the list position to the detail
        // screens; a type other than these five does nothing.
        if(bean.getTarget_type() == BaseOptTypeEnum.MOOD.getCode()){
            AppRouteUtils.launchMoodDetail(activity,target_id,dataPosition);
            return;
        }
        if(bean.getTarget_type() == BaseOptTypeEnum.PRODUCT.getCode()){
            AppRouteUtils.launchScenicProductDetail(activity,target_id,dataPosition);
            return;
        }
        if(bean.getTarget_type() == BaseOptTypeEnum.REVIEW.getCode()){
            AppRouteUtils.launchReviewDetail(activity,target_id,dataPosition);
            return;
        }
        if(bean.getTarget_type() == BaseOptTypeEnum.ARTICLE.getCode()){
            AppRouteUtils.launchArticleDetail(activity,target_id,dataPosition);
            return;
        }
        if(bean.getTarget_type() == BaseOptTypeEnum.VIDEO.getCode()){
            // Videos open in the player directly rather than through a detail route; the bean is
            // cast to VideoEntity, so a VIDEO-typed bean must be one.
            VideoDataHelper.openWithSingleVideo(user_info.getId(), (VideoEntity) bean);
            return;
        }
    }
}
