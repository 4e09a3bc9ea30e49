/*
 * Loads the user's liked and trampled items page by page and keeps them in data_list, the list
 * that every position from the view indexes into. initializeExtra must run first, because it fills
 * user_info and data_list, which the other methods read. Network calls are RxJava observables
 * whose subscriptions are registered with the base presenter, and results go back through the view
 * interface. Like and trample toggles change the bean at once and are undone on error. Deletions
 * drop the row after the server answers, and detail-screen results patch a bean in place.
 */
package com.talrario.module_personal_center.activity.like;

import android.app.Activity;
import android.content.Intent;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.UserInfoEntity;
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
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class LNTListPresenter extends BasePresenter<LNTListContract.ILNTListView> implements LNTListContract.ILNTListPresenter {

    private Intent intent;

    LNTListPresenter(LNTListContract.ILNTListView view, Intent intent) {
        super(view);

        this.intent = intent;
    }

    /**页码*/
    private int curr_page = 1;
    /**
     * curr_page is the next page to fetch; after each success it is set to the server's current
     * page plus one. page_count is the server's total, and load-more ends once curr_page exceeds
     * it.
     */
    private int page_count = 0;

    private UserInfoEntity user_info;
    /**
     * Holds every item loaded so far in display order. A refresh clears it, load-more appends to
     * it, and a deletion removes from it before the view is told.
     */
    private List<BaseLogicBean> data_list;


    @Override
    public void initializeExtra() {
        user_info = AppLogicHelper.getGlobalUserInfo();
        data_list = new ArrayList<>();

        // A request needs the user's id. When the user is not logged in, an error toast is shown
        // and the list stays empty.
        if (user_info.isLogin()) {
            //页面逻辑
            requestLikeAndTramplesData(true, true);
        } else {
            getView().toastMessage(com.talrario.module_personal_center.R.string.exception_common_error);
        }
    }





    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with one of these four request codes are handled; any other
        // result is ignored.
        if (resultCode == Activity.RESULT_OK && (requestCode == 200 || requestCode == 201 || requestCode == 202 || requestCode == 203)) {
            if (data != null) {
                int outside_position = data.getIntExtra("extra_outside_position", -1);

                // A missing extra gives -1, which is skipped. An index past the end is skipped
                // too, for example 5 in a list of 5 items.
                if (outside_position >= 0 && outside_position < data_list.size()) {
                    BaseLogicBean oldLogicBean = data_list.get(outside_position);

                    // Each extra falls back to the bean's current value, so a result that omits a
                    // field leaves that field unchanged.
                    int is_concern_author = data.getIntExtra("extra_is_concern_author", oldLogicBean.getIs_concern());

                    int mood_is_like = data.getIntExtra("extra_is_like", oldLogicBean.getIs_like());
                    int mood_like_count = data.getIntExtra("extra_like_count", oldLogicBean.getLike());

                    int mood_is_trample = data.getIntExtra("extra_is_trample", oldLogicBean.getIs_trample());
                    int mood_trample_count = data.getIntExtra("extra_trample_count", oldLogicBean.getTrample());

                    int mood_is_collect = data.getIntExtra("extra_is_collect", oldLogicBean.getIs_collect());
                    int mood_collect_count = data.getIntExtra("extra_collect_count", oldLogicBean.getCollect());

                    // The bean is changed in place and its row is redrawn with the new values.
                    oldLogicBean.setIsConcern(is_concern_author);

                    oldLogicBean.setIs_like(mood_is_like);
                    oldLogicBean.setLike(mood_like_count);

                    oldLogicBean.setIs_trample(mood_is_trample);
                    oldLogicBean.setTrample(mood_trample_count);

                    oldLogicBean.setIs_collect(mood_is_collect);
                    oldLogicBean.setCollect(mood_collect_count);
                    getView().updateSingleData(outside_position, false);
                }
            }
        }
    }



    @Override
    public void requestLikeAndTramplesData(boolean is_from_refresh, boolean is_from_initialize) {
        // This flag only decides whether the loading indicator is shown. hideLoading is called on
        // both success and error.
        if (is_from_initialize) {
            getView().showLoading();
        }

        // A refresh always asks for page 1, while load-more asks for curr_page. Each page holds 10
        // items.
        Subscription subscription = HttpUtils.requestCommonGetLikeAndTramples(user_info.getId(), is_from_refresh ? 1 : curr_page, 10)
                .concatMap(new Func1<BaseResult<BasePagingResult<JsonObject>>, Observable<List<BaseLogicBean>>>() {
                    @Override
                    public Observable<List<BaseLogicBean>> call(final BaseResult<BasePagingResult<JsonObject>> result) {

                        // A failed or empty response becomes an error with code 1000 and the
                        // server's message, so it reaches onError in the same way as a network
                        // failure.
                        if (result.success() && result.getData() != null) {
                            return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                @Override
                                public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                    BasePagingResult<JsonObject> pagingResult = result.getData();

                                    // Paging state changes only on success. cur_page 2 with
                                    // page_count 3 sets curr_page to 3, so the next load-more
                                    // fetches page 3.
                                    curr_page = pagingResult.getCur_page() + 1;
                                    page_count = pagingResult.getPage_count();

                                    List<BaseLogicBean> logicDataList = AppLogicHelper.parseMultiTypeJsonObjectList(result.getData().getData_list());

                                    subscriber.onNext(logicDataList);
                                }
                            });
                        } else {
                            return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                @Override
                                public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                    subscriber.onError(new ExceptionHandle.ResponseThrowable(1000, result.getMessage()));
                                }
                            });
                        }

                    }
                })
                .subscribe(new BaseSubscriber<List<BaseLogicBean>>() {
                    @Override
                    public void onNext(List<BaseLogicBean> dataList) {
                        // A refresh drops the earlier items before adding the new page, so
                        // data_list matches the rows the view shows.
                        if (is_from_refresh) {
                            data_list.clear();
                        }
                        data_list.addAll(dataList);

                        getView().updateRefreshComplete();
                        getView().updateLikeAndTrampleData(is_from_refresh, is_from_refresh ? data_list : dataList);
                        // With cur_page 3 of 3, curr_page becomes 4, and 4 > 3 is true, so the
                        // view ends load-more.
                        getView().updateLoadMoreDone(curr_page > page_count);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().updateRefreshComplete();
                        // Both the refresh and load-more indicators are ended here. Paging state
                        // is left untouched, so a retry asks for the same page again.
                        getView().toastMessage(e.getMessage());
                        getView().updateLoadMoreFail();
                        getView().hideLoading();
                    }
                });

        addSubscription(subscription);

    }





    @Override
    public void handleLikeAction(final int dataPosition, final boolean is_delete_action) {
        if (dataPosition >= 0 && dataPosition < data_list.size()) {
            final BaseLogicBean baseLogicBean = data_list.get(dataPosition);

            // An entry that is both liked and trampled is removed from the list and the view at
            // once, and no request is sent.
            if (is_delete_action && baseLogicBean.isLike() && baseLogicBean.isTrample()) {
                data_list.remove(dataPosition);
                getView().updateSingleData(dataPosition, true);
                return;
            }

            int subclass_id = AppLogicHelper.getSubclassId(baseLogicBean);
            BaseOptTypeEnum typeEnum = BaseOptTypeEnum.getTypeByCode(baseLogicBean.getItemType());
            // A delete always calls the like-delete API. Otherwise the call follows the current
            // state: add a like when not liked, remove it when liked.
            Observable<BaseResult<String>> likeObservable = is_delete_action ? HttpUtils.requestCommonLikeDelete(user_info.getId(), subclass_id, typeEnum) : !baseLogicBean.isLike() ? HttpUtils.requestCommonLikeAdd(user_info.getId(), baseLogicBean.getUser_id(), subclass_id, typeEnum) : HttpUtils.requestCommonLikeDelete(user_info.getId(), subclass_id, typeEnum);

            // A toggle is shown at once by flipping isLike and redrawing the row, and onError
            // flips it back. A delete changes nothing until the server answers.
            if (!is_delete_action) {
                baseLogicBean.setIsLike(!baseLogicBean.isLike());
                getView().updateSingleData(dataPosition, false);
            }

            Subscription subscription = likeObservable.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                    if (!is_delete_action) {
                        baseLogicBean.setIsLike(!baseLogicBean.isLike());
                        // The original dataPosition is reused here, so the redraw goes to the row
                        // the tap came from.
                        getView().updateSingleData(dataPosition, false);
                    }
                }

                @Override
                public void onSuccess(String s) {
                    if (is_delete_action) {
                        // The bean is looked up again because the list may have changed since the
                        // tap, for example after a refresh or another removal. If it is no longer
                        // found, nothing is removed.
                        int index = data_list.indexOf(baseLogicBean);
                        if (index >= 0) {
                            data_list.remove(index);
                            getView().updateSingleData(index, true);
                        }
                    }
                }
            });

            mSubscriptions.add(subscription);


        }
    }

    @Override
    public void handleTrampleAction(final int dataPosition, final boolean is_delete_action) {
        // Mirrors handleLikeAction, but on the trample flag and the trample APIs, with the same
        // shortcut for entries that have both flags set.
        if (dataPosition >= 0 && dataPosition < data_list.size()) {
            //执行点踩
            final BaseLogicBean baseLogicBean = data_list.get(dataPosition);

            if (is_delete_action && baseLogicBean.isLike() && baseLogicBean.isTrample()) {
                data_list.remove(dataPosition);
                getView().updateSingleData(dataPosition, true);
                return;
            }

            int subclass_id = AppLogicHelper.getSubclassId(baseLogicBean);
            BaseOptTypeEnum typeEnum = BaseOptTypeEnum.getTypeByCode(baseLogicBean.getItemType());
            // A delete always calls trample-delete. Otherwise a trample is added when not set and
            // removed when set.
            Observable<BaseResult<String>> trampleObservable = is_delete_action ? HttpUtils.requestCommonTrampleDelete(user_info.getId(), subclass_id, typeEnum) : !baseLogicBean.isTrample() ? HttpUtils.requestCommonTrampleAdd(user_info.getId(), baseLogicBean.getUser_id(), subclass_id, typeEnum) : HttpUtils.requestCommonTrampleDelete(user_info.getId(), subclass_id, typeEnum);

            if (!is_delete_action) {
                baseLogicBean.setIsTrample(!baseLogicBean.isTrample());
                getView().updateSingleData(dataPosition, false);
            }

            Subscription subscription = trampleObservable.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                    if (!is_delete_action) {
                        baseLogicBean.setIsTrample(!baseLogicBean.isTrample());
                        getView().updateSingleData(dataPosition, false);
                    }
                }

                @Override
                public void onSuccess(String s) {
                    if (is_delete_action) {
                        int index = data_list.indexOf(baseLogicBean);
                        if (index >= 0) {
                            data_list.remove(index);
                            getView().updateSingleData(index, true);
                        }
                    }
                }
            });
            addSubscription(subscription);
        }
    }

    @Override
    public void launchHomePage(BaseActivity activity, int dataPosition) {
        // Positions outside data_list are ignored, here and in each launch method below.
        if (dataPosition >= 0 && dataPosition < data_list.size()) {
            final BaseLogicBean logicBean = data_list.get(dataPosition);
            AppRouteUtils.launchUserHomePage(activity, logicBean.getUser_id());
        }
    }

    @Override
    public void launchDetail(BaseActivity activity, int dataPosition) {
        if (dataPosition >= 0 && dataPosition < data_list.size()) {
            BaseLogicBean baseLogicBean = data_list.get(dataPosition);

            int subclass_id = AppLogicHelper.getSubclassId(baseLogicBean);

            // The item type code chooses the detail route, and the data position is passed along
            // with the id. VIDEO and unmatched types open no screen.
            if (baseLogicBean.getItemType() == BaseOptTypeEnum.MOOD.getCode()) {
                AppRouteUtils.launchMoodDetail(activity, subclass_id, dataPosition);
            } else if (baseLogicBean.getItemType() == BaseOptTypeEnum.PRODUCT.getCode()) {
                AppRouteUtils.launchScenicProductDetail(activity, subclass_id, dataPosition);
            } else if (baseLogicBean.getItemType() == BaseOptTypeEnum.REVIEW.getCode()) {
                AppRouteUtils.launchReviewDetail(activity, subclass_id, dataPosition);
            } else if (baseLogicBean.getItemType() == BaseOptTypeEnum.ARTICLE.getCode()) {
                AppRouteUtils.launchArticleDetail(activity, subclass_id, dataPosition);
            } else if (baseLogicBean.getItemType() == BaseOptTypeEnum.VIDEO.getCode()) {

            } else {

            }
        }
    }

    /**
     * 跳转用户主页
     *
     * @param context
     */
    public void launchUserHomePageActivity(BaseActivity context, int position) {
        // Opens the item owner's home page, just as launchHomePage does.
        if (position >= 0 && position < data_list.size()) {
            final BaseLogicBean baseLogicBean = data_list.get(position);
            AppRouteUtils.launchUserHomePage(context, baseLogicBean.getUser_id());
        }


    }

    /**
     * 跳转综合页
     * @param context
     * @param position
     */
    public void launchMultiDetailActivity(BaseActivity context, int position) {
        if (position >= 0 && position < data_list.size()) {
            BaseLogicBean baseLogicBean = data_list.get(position);
            //跳转多态
            int subclass_id = AppLogicHelper.getSubclassId(baseLogicBean);
            // Unlike launchDetail, the type here comes from the bean's target type, and
            // launchDetailByBaseOptType chooses the route.
            BaseOptTypeEnum typeEnum = BaseOptTypeEnum.getTypeByCode(baseLogicBean.getTarget_type());
            AppRouteUtils.launchDetailByBaseOptType(context, subclass_id, typeEnum, position);
        }
    }



}
