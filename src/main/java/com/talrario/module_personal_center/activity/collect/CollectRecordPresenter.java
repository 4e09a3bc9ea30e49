/*
 * Shows one user's collected items as a paged list and keeps that list, `data_list`, as the shared
 * state the view indexes by position. `initializeExtra` must run first: it builds the lists, reads
 * the queried user id from the launching intent and loads page 1. `requestCollectData` refreshes
 * or appends pages under a filter type and tracks `curr_page`/`page_count` for load-more. In
 * selector mode, clicks mark items into `delete_record` for a batch delete, which then reloads
 * from page 1. Otherwise clicks open detail pages, whose results flow back through
 * `handleActivityResult` by the same list position.
 */
package com.talrario.module_personal_center.activity.collect;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.BatchFormEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.VideoDataHelper;
import com.talrario.module_personal_center.R;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CollectRecordPresenter extends BasePresenter<CollectRecordContract.ICollectRecordView> implements CollectRecordContract.ICollectRecordPresenter {

    /**
     * Logged-in user taken from the global helper; its id is sent as the acting user on every
     * request here.
     */
    private UserInfoEntity user_info;
    /**
     * Items shown by the view; every position argument in this class is an index into this list.
     */
    private List<BaseLogicBean> data_list;
    /**
     * Items picked for batch delete, keyed by their `data_list` position at the time they were
     * selected.
     */
    private SparseArray<BaseLogicBean> delete_record;
    /**
     * Decides whether an item click toggles selection or opens the detail page.
     */
    private boolean selectorMode;

    /**
     * User whose collections are listed; -1 when the intent lacks the extra, which aborts the
     * screen.
     */
    private int query_user_id;
    private Intent intent;

    /**
     * Next page to request, set from the server as current page + 1. Example: a response for page
     * 2 of 3 sets it to 3; after page 3 it becomes 4 > 3, so load-more is reported done.
     */
    private int curr_page = 1;
    private int page_count = 0;
    /**
     * Filter type of the last successful load; starts as ALL and is also used for load-more
     * requests.
     */
    private BaseOptTypeEnum base_opt_type;

    /**
     * Only stores the intent; its extras are read later in `initializeExtra`.
     */
    CollectRecordPresenter(CollectRecordContract.ICollectRecordView view, Intent intent) {
        super(view);
        this.selectorMode = false;
        this.intent = intent;
    }

    /**
     * Creates the list state used by every other method, so no handler may run before this.
     */
    @Override
    public void initializeExtra(BaseActivity controller) {
        base_opt_type = BaseOptTypeEnum.ALL;
        user_info = AppLogicHelper.getGlobalUserInfo();
        data_list = new ArrayList<>();
        delete_record = new SparseArray<>();
        query_user_id = intent.getIntExtra("query_user_id", -1);
        if (query_user_id < 0) {
            getView().toastMessage(R.string.exception_common_error);
            getView().closeActivity();
        } else {
            // The title flag is true when the viewed user is the logged-in user.
            getView().updateTitle(user_info.getId() == query_user_id);
            requestCollectData(true, true, true);
        }
    }

    /**
     * Merges like, trample, collect and follow state changed on a detail page back into the listed
     * item. Each extra defaults to the item's current value, so an absent extra leaves that field
     * unchanged. The position is the one `launchDetailPage` passed out, and it is range-checked
     * since the list may have changed meanwhile.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // request codes of the mood, product, review and article detail pages
            switch (requestCode) {
                case 200:
                case 201:
                case 202:
                case 203:
                    if (data != null) {
                        int outside_position = data.getIntExtra("extra_outside_position", -1);
                        if (outside_position >= 0 && outside_position < data_list.size()) {

                            BaseLogicBean curr = data_list.get(outside_position);
                            int is_concern = data.getIntExtra("extra_is_concern_author", curr.getIs_concern());
                            int is_like = data.getIntExtra("extra_is_like", curr.getIs_like());
                            int like_count = data.getIntExtra("extra_like_count", curr.getLike());
                            int is_trample = data.getIntExtra("extra_is_trample", curr.getIs_trample());
                            int trample_count = data.getIntExtra("extra_trample_count", curr.getTrample());
                            int is_collect = data.getIntExtra("extra_is_collect", curr.getIs_collect());
                            int collect_count = data.getIntExtra("extra_collect_count", curr.getCollect());

                            curr.setIsConcern(is_concern);
                            curr.setIs_like(is_like);
                            curr.setLike(like_count);
                            curr.setIs_trample(is_trample);
                            curr.setTrample(trample_count);
                            curr.setIs_collect(is_collect);
                            curr.setCollect(collect_count);
                            // Passing false updates the row in place; true is used only after the
                            // item was removed.
                            getView().updateSingleCollectData(outside_position, false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the current filter type.
     */
    @Override
    public void requestCollectData(boolean isRefresh, boolean hasLoading, boolean quitSelector) {
        requestCollectData(isRefresh, hasLoading, quitSelector, base_opt_type);
    }

    /**
     * A refresh asks for page 1 with `opt_type`; a load-more asks for `curr_page` with the stored
     * `base_opt_type`. Page size is fixed at 10.
     */
    @Override
    public void requestCollectData(boolean isRefresh, boolean hasLoading, final boolean quitSelector, final BaseOptTypeEnum opt_type) {
        if (hasLoading) {
            getView().showLoading();
        }

        // Copy captured by the anonymous callbacks below.
        final boolean finalRefresh = isRefresh;
        Subscription subscription = HttpUtils.requestCommonGetMyCollect(user_info.getId(), query_user_id, finalRefresh ? opt_type : base_opt_type, finalRefresh ? 1 : curr_page, 10)
                .concatMap(new Func1<BaseResult<BasePagingResult<JsonObject>>, Observable<List<BaseLogicBean>>>() {
                    @Override
                    public Observable<List<BaseLogicBean>> call(final BaseResult<BasePagingResult<JsonObject>> result) {
                        // A failed result or one without data becomes a `ResponseThrowable` with
                        // code 1000 and the server message, so both cases end in `onError`.
                        if (result.success() && result.getData() != null) {
                            return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                @Override
                                public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                    BasePagingResult<JsonObject> base_paging_result = result.getData();
                                    // Paging state and filter change only after a successful
                                    // response, so a failed refresh keeps the previous page and
                                    // filter.
                                    CollectRecordPresenter.this.curr_page = base_paging_result.getCur_page() + 1;
                                    CollectRecordPresenter.this.page_count = base_paging_result.getPage_count();
                                    CollectRecordPresenter.this.base_opt_type = opt_type;

                                    // Converts the page's raw JSON objects into `BaseLogicBean`
                                    // items for the list.
                                    subscriber.onNext(AppLogicHelper.parseMultiTypeJsonObjectList(result.getData().getData_list()));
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
                }).subscribe(new BaseSubscriber<List<BaseLogicBean>>() {
                    @Override
                    public void onNext(List<BaseLogicBean> baseLogicBeen) {
                        // Selection is cleared before the list changes, because the position keys
                        // in `delete_record` would otherwise point at new items.
                        if (quitSelector) {
                            selectorMode = false;
                            delete_record.clear();
                        }
                        if (finalRefresh) {
                            data_list.clear();
                        }
                        data_list.addAll(baseLogicBeen);

                        getView().updateFinishRefresh();
                        getView().updateCollectDataLabelVisible(BaseOptTypeEnum.ALL.equals(base_opt_type));
                        // On refresh the view gets the whole list, and on load-more only the new
                        // page, for it to append.
                        getView().updateCollectData(finalRefresh, quitSelector, finalRefresh ? data_list : baseLogicBeen);
                        // Done once the next page to ask for exceeds the server's page count.
                        getView().updateLoadMoreDone(curr_page > page_count);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().updateFinishRefresh();
                        getView().updateLoadMoreFail();
                        getView().toastMessage(throwable.getMessage());
                        getView().hideLoading();
                    }
                });
        // Held with the presenter's other subscriptions.
        mSubscriptions.add(subscription);
    }

    /**
     * Toasts and returns when nothing is selected. Otherwise it builds one form per selected item
     * on the io scheduler, sends them in one request and handles the result on the main thread.
     */
    @Override
    public void requestCollectRecordBatchDelete() {
        int delete_size = delete_record.size();

        if (delete_size <= 0) {
            getView().toastMessage(R.string.text_no_data_choose_to_delete);
            return;
        }

        getView().showLoading();

        addSubscription(
                Observable.create(new Observable.OnSubscribe<List<BatchFormEntity>>() {
                    @Override
                    public void call(Subscriber<? super List<BatchFormEntity>> subscriber) {
                        // Re-reads the size inside the io callback, where the forms are built.
                        int delete_size = delete_record.size();
                        List<BatchFormEntity> entity_list = new ArrayList<>();
                        for (int i = 0; i < delete_size; i++) {
                            BaseLogicBean curr = delete_record.valueAt(i);
                            int sub_id = AppLogicHelper.getSubclassId(curr);
                            BaseOptTypeEnum tar_type = BaseOptTypeEnum.getTypeByCode(curr.getTarget_type());
                            // Each form holds the acting user, the item's own id from
                            // `getSubclassId` and the type decoded from its target type code.
                            entity_list.add(new BatchFormEntity(user_info.getId(), sub_id, tar_type));
                        }

                        subscriber.onNext(entity_list);
                    }
                }).concatMap(new Func1<List<BatchFormEntity>, Observable<BaseResult<String>>>() {
                    @Override
                    public Observable<BaseResult<String>> call(List<BatchFormEntity> batch_entity_list) {
                        return HttpUtils.requestCollectRecordBatchDelete(batch_entity_list);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonSubscriber<String>() {
                            @Override
                            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                                getView().toastMessage(throwable.getMessage());
                                getView().hideLoading();
                            }

                            @Override
                            public void onSuccess(String s) {
                                // Reloads page 1 without a spinner and with `quitSelector` true,
                                // which clears `delete_record`. The loading shown above is hidden
                                // by that reload's `onNext` or `onError`.
                                requestCollectData(true, false, true);
                                getView().updateSelectorMode(false);
                            }
                        }));
    }

    @Override
    public void enterSelectorMode() {
        this.selectorMode = true;
        getView().updateSelectorMode(true);
    }

    @Override
    public void quitSelectorMode() {
        // The select flags of the recorded items are reset here, then delete_record is cleared.
        for (int i = 0; i < delete_record.size(); i++) {
            // Keys are positions stored at selection time, so each is checked against the current
            // list size before use.
            int key = delete_record.keyAt(i);
            if (key >= 0 && key < data_list.size()) {
                BaseLogicBean curr = data_list.get(key);
                curr.setSelect(false);
            }
        }
        delete_record.clear();
        this.selectorMode = false;
        getView().updateSelectorMode(false);
    }

    @Override
    public void handleItemClickAction(BaseActivity controller, int position) {
        if (position >= 0 && position < data_list.size()) {
            if (selectorMode) {
                handleItemSelectAction(controller, position);
            } else {
                launchDetailPage(controller, position);
            }
        }
    }

    @Override
    public void handleItemSelectAction(BaseActivity controller, int position) {
        BaseLogicBean curr = data_list.get(position);
        if (curr.isSelect()) {
            curr.setSelect(false);
            delete_record.remove(position);
        } else {
            curr.setSelect(true);
            delete_record.put(position, curr);
        }

        getView().updateSingleCollectData(position, false);
    }

    @Override
    public void handleLikeAction(final BaseActivity controller, final int position) {
        if (position >= 0 && position < data_list.size()) {
            final BaseLogicBean base_logic_info = data_list.get(position);
            int sub_id = AppLogicHelper.getSubclassId(base_logic_info);
            final Observable<BaseResult<String>> like_action_observable;
            final BaseOptTypeEnum tar_type = BaseOptTypeEnum.getTypeByCode(base_logic_info.getTarget_type());
            if (!base_logic_info.isLike()) {
                like_action_observable = HttpUtils.requestCommonLikeAdd(user_info.getId(), base_logic_info.getUser_id(), sub_id, tar_type);
            } else {
                like_action_observable = HttpUtils.requestCommonLikeDelete(user_info.getId(), sub_id, tar_type);
            }

            // update the like state optimistically, roll back on failure
            base_logic_info.setIsLike(!base_logic_info.isLike());
            getView().updateSingleCollectData(position, false);

            addSubscription(like_action_observable.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable throwable) {
                    // Undoes the local flip by flipping the same field back.
                    base_logic_info.setIsLike(!base_logic_info.isLike());
                    getView().updateSingleCollectData(position, false);
                }

                @Override
                public void onSuccess(String s) {

                }
            }));
        }
    }

    @Override
    public void handleDeleteSingleCollectData(final int position) {
        getView().showLoading();

        BaseLogicBean cur = data_list.get(position);
        int sub_id = AppLogicHelper.getSubclassId(cur);
        BaseOptTypeEnum tar_type = BaseOptTypeEnum.getTypeByCode(cur.getTarget_type());

        addSubscription(HttpUtils.requestCommonCollectDelete(user_info.getId(), sub_id, tar_type)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().toastMessage(throwable.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(String s) {
                        data_list.remove(position);
                        getView().updateSingleCollectData(position, true);
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void launchDetailPage(BaseActivity controller, int position) {
        if (position >= 0 && position < data_list.size()) {

            BaseLogicBean curr = data_list.get(position);
            int sub_id = AppLogicHelper.getSubclassId(curr);

            if (curr.getTarget_type() == BaseOptTypeEnum.MOOD.getCode()) {
                AppRouteUtils.launchMoodDetail(controller, sub_id, position);
            } else if (curr.getTarget_type() == BaseOptTypeEnum.PRODUCT.getCode()) {
                AppRouteUtils.launchScenicProductDetail(controller, sub_id, position);
            } else if (curr.getTarget_type() == BaseOptTypeEnum.REVIEW.getCode()) {
                AppRouteUtils.launchReviewDetail(controller, sub_id, position);
            } else if (curr.getTarget_type() == BaseOptTypeEnum.ARTICLE.getCode()) {
                AppRouteUtils.launchArticleDetail(controller, sub_id, position);
            } else if (curr.getTarget_type() == BaseOptTypeEnum.VIDEO.getCode()) {
                // Under the ALL filter only this single video is opened. Under another filter
                // every `VideoEntity` in the list is gathered and passed with the position, next
                // page number and page size 10.
                if (BaseOptTypeEnum.ALL.equals(base_opt_type)) {
                    VideoDataHelper.openWithSingleVideo(user_info.getId(), (VideoEntity) curr);
                } else {
                    List<VideoEntity> query_list = new ArrayList<>();
                    for (BaseLogicBean bean : data_list) {
                        if (bean instanceof VideoEntity) {
                            query_list.add((VideoEntity) bean);
                        }
                    }
                    VideoDataHelper.openWithCollectVideo(user_info.getId(), query_user_id, position, curr_page, 10, query_list);
                }
            }
        }
    }

    @Override
    public void launchUserHomePage(BaseActivity controller, int position) {
        if (position >= 0 && position < data_list.size()) {
            BaseLogicBean curr = data_list.get(position);
            AppRouteUtils.launchUserHomePage(controller, curr.getUser_id());
        }
    }
}
