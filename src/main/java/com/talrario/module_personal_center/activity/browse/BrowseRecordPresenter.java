/*
 * Drives a paged list of browse records for one user: it loads pages from the server, keeps them
 * in data_list, and tells the view what changed. initializeExtra must run first, since it creates
 * the list and the selection map and reads the target user id that later methods rely on. Item
 * clicks either open a detail page or, in selector mode, toggle an item in delete_record, which
 * requestBrowseRecordBatchDelete turns into one batch request followed by a full reload. Like and
 * single-delete actions change one item and redraw only its row, and values returned from detail
 * pages are copied back into the matching item.
 */
package com.talrario.module_personal_center.activity.browse;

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

public class BrowseRecordPresenter extends BasePresenter<BrowseRecordContract.IBrowseRecordView> implements BrowseRecordContract.IBrowseRecordPresenter {

    /**
     * Launch intent, kept until initializeExtra reads query_user_id from it.
     */
    private Intent           intent;

    /**
     * Id of the user whose records are shown; -1 when the extra is missing, which ends
     * initialization early.
     */
    private int              query_user_id;
    /**
     * Category of the loaded data; starts as ALL and changes only when a response succeeds, so a
     * failed category switch keeps the old one.
     */
    private BaseOptTypeEnum  base_opt_type;

    private UserInfoEntity   user_info;
    /**
     * Items in display order; indexes into this list are the positions exchanged with the view.
     */
    private List<BaseLogicBean>  data_list;
    /**
     * Items marked for deletion, keyed by their index in data_list at the time they were chosen.
     */
    private SparseArray<BaseLogicBean>  delete_record;

    /**
     * Next page to request: set to the server's current page plus one on each success, so it is
     * one past the last loaded page.
     */
    private int              curr_page           = 1;
    /**
     * Total pages reported by the server; load more is reported done once curr_page exceeds it.
     */
    private int              page_count          = 0;
    /**
     * True while item clicks toggle deletion marks instead of opening detail pages.
     */
    private boolean          selectorMode        = false;

    BrowseRecordPresenter(BrowseRecordContract.IBrowseRecordView mView, Intent intent) {
        super(mView);
        this.intent = intent;
    }

    @Override public void initializeExtra(BaseActivity base_activity) {
        base_opt_type = BaseOptTypeEnum.ALL;
        user_info = AppLogicHelper.getGlobalUserInfo();

        data_list = new ArrayList<>();
        delete_record = new SparseArray<>();

        // The default of -1 makes a missing extra fail the check below; returning early skips the
        // title update and the first request, which would otherwise query with an invalid id.
        query_user_id = intent.getIntExtra("query_user_id", -1);
        if(query_user_id < 0) {
            getView().toastMessage(R.string.exception_common_error);
            base_activity.finish();
            return;
        }

        //更新title信息
        getView().updateTitle(user_info.getId() == query_user_id);

        //第一次请求数据，支持下拉刷新，支持展示loading, 支持退出已经进入的选择模式
        requestBrowseData(true, true, true);
    }

    @Override public void handleActivityResult(int request_code, int result_code, Intent data) {
        //result_code -1 即 RESULT_OK，200~203 为各详情页的请求码
        if(result_code == -1 && (request_code == 200
                || request_code == 201
                || request_code == 202
                || request_code == 203) && data != null) {
            // Index of the item that opened the detail page; missing or out-of-range values are
            // ignored.
            int outside_position = data.getIntExtra("extra_outside_position", -1);
            if(outside_position >= 0 && outside_position < data_list.size()) {
                BaseLogicBean browse_data = data_list.get(outside_position);
                // Each extra defaults to the item's current value, so a detail page that sends
                // only some extras leaves the other fields unchanged.
                int is_concern = data.getIntExtra("extra_is_concern_author", browse_data.getIs_concern());
                int is_like = data.getIntExtra("extra_is_like", browse_data.getIs_like());
                int like_count = data.getIntExtra("extra_like_count", browse_data.getLike());
                int is_trample = data.getIntExtra("extra_is_trample", browse_data.getIs_trample());
                int trample_count = data.getIntExtra("extra_trample_count", browse_data.getTrample());
                int is_collect = data.getIntExtra("extra_is_collect", browse_data.getIs_collect());
                int collect_count = data.getIntExtra("extra_collect_count", browse_data.getCollect());

                browse_data.setIsConcern(is_concern);
                browse_data.setIs_like(is_like);
                browse_data.setLike(like_count);
                browse_data.setIs_trample(is_trample);
                browse_data.setTrample(trample_count);
                browse_data.setIs_collect(is_collect);
                browse_data.setCollect(collect_count);
                // Only this row is redrawn; false marks a change, while true is used after a
                // removal.
                getView().updateSingleBrowseData(outside_position, false);
            }
        }
    }

    //region 用户浏览数据网络请求处理
    //clear_delete_data_tracker: 是否重置数据删除状态标记
    @Override public void requestBrowseData(boolean refresh, boolean show_loading, final boolean clear_delete_data_tracker) {
        // Reuses the current category, so a refresh reloads the same filter and a load-more
        // continues it.
        requestBrowseData(refresh, show_loading, clear_delete_data_tracker, base_opt_type);
    }

    //new_type: 刷新时使用的浏览数据分类, clear_delete_data_tracker: 是否重置数据删除状态标记
    @Override public void requestBrowseData(boolean refresh, boolean show_loading, final boolean clear_delete_data_tracker, final BaseOptTypeEnum new_type) {
        if(show_loading)
            getView().showLoading();
        // A refresh asks for page 1 of new_type; a load-more asks for curr_page of the current
        // category. The page size is fixed at 10, the same size launchDetailPage passes on with
        // the video list.
        Subscription rx_subscription = HttpUtils.requestCommonGetAllBrowses(user_info.getId(), query_user_id, refresh ? new_type : base_opt_type, refresh ? 1 : curr_page, 10)
                .concatMap(new Func1<BaseResult<BasePagingResult<JsonObject>>, Observable<List<BaseLogicBean>>>() {
                    @Override public Observable<List<BaseLogicBean>> call(final BaseResult<BasePagingResult<JsonObject>> base_result) {
                        // Anything but a successful result with data becomes an error with code
                        // 1000 carrying the server message, so both kinds of failure reach
                        // onError.
                        if(base_result.success() && base_result.getData() != null) {
                            return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                @Override public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                    BasePagingResult<JsonObject> paging_result = base_result.getData();
                                    // Paging state is updated as the page is emitted, before the
                                    // view sees it. Example: cur_page 2 with page_count 5 sets
                                    // curr_page to 3, so load more stays enabled.
                                    curr_page = paging_result.getCur_page() + 1;
                                    page_count = paging_result.getPage_count();
                                    // The category switches only here, after a successful
                                    // response.
                                    base_opt_type = new_type;
                                    subscriber.onNext(AppLogicHelper.parseMultiTypeJsonObjectList(base_result.getData().getData_list()));
                                }
                            });
                        }

                        return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                            @Override public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                subscriber.onError(new ExceptionHandle.ResponseThrowable(1000, base_result.getMessage()));
                            }
                        });
                    }
                }).subscribe(new BaseSubscriber<List<BaseLogicBean>>() {
                    @Override public void onNext(List<BaseLogicBean> list) {
                        //退出删除选择模式，会清空删除相关的数据
                        if(clear_delete_data_tracker) {
                            selectorMode = false;
                            delete_record.clear();
                        }
                        // On refresh the old items are dropped and the view gets the whole list;
                        // on load-more it gets only the new page to append.
                        if(refresh)
                            data_list.clear();
                        data_list.addAll(list);

                        getView().updateFinishRefresh();
                        //更新分类标签显示
                        getView().updateBrowseDataLabelVisible(BaseOptTypeEnum.ALL.equals(base_opt_type));
                        getView().updateBrowseData(refresh, clear_delete_data_tracker, refresh ? data_list : list);
                        // Example: page_count 3 and a last cur_page of 3 give curr_page 4, which
                        // is greater, so load more is marked done.
                        getView().updateLoadMoreDone(curr_page > page_count);
                        getView().hideLoading();
                    }

                    // Both the refresh and load-more indicators are stopped, because this same
                    // path serves either kind of request.
                    @Override public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().updateFinishRefresh();
                        getView().updateLoadMoreFail();
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }
                });
        mSubscriptions.add(rx_subscription);
    }

    //用户浏览记录批量删除
    @Override public void requestBrowseRecordBatchDelete() {
        // With nothing selected there is no request and no loading indicator.
        if(delete_record.size() <= 0) {
            getView().toastMessage(R.string.text_no_data_choose_to_delete);
            return;
        }
        getView().showLoading();
        // The batch is built inside the observable, so it runs on the io scheduler set below and
        // reads delete_record when subscribed.
        Subscription rx_subscription = Observable.create(new Observable.OnSubscribe<List<BatchFormEntity>>() {
            @Override public void call(Subscriber<? super List<BatchFormEntity>> subscriber) {
                List<BatchFormEntity> batch_list = new ArrayList<>();
                for(int index = 0; index < delete_record.size(); index++) {
                    // SparseArray values come in ascending key order, so the batch follows
                    // ascending list positions.
                    BaseLogicBean base_logic_info = delete_record.valueAt(index);
                    int id = AppLogicHelper.getSubclassId(base_logic_info);
                    BaseOptTypeEnum opt_type = BaseOptTypeEnum.getTypeByCode(base_logic_info.getTarget_type());
                    //用户浏览记录id构建
                    batch_list.add(new BatchFormEntity(user_info.getId(), id, opt_type));
                }
                subscriber.onNext(batch_list);
            }
        }).concatMap(new Func1<List<BatchFormEntity>, Observable<BaseResult<String>>>() {
            @Override public Observable<BaseResult<String>> call(List<BatchFormEntity> batch_list) {
                return HttpUtils.requestBrowseRecordBatchDelete(batch_list);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<String>() {
                    @Override public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override public void onSuccess(String message) {
                        // Full reload without showing a second loading indicator; the one shown
                        // above is hidden by that reload's onNext or onError, and clearing the
                        // tracker leaves selector mode and empties delete_record.
                        requestBrowseData(true, false, true);
                    }
                });
        addSubscription(rx_subscription);
    }
    //endregion

    //region 具体浏览数据操作
    @Override public void enterSelectorMode() {
        // Only switches modes; any marks already in delete_record are kept.
        selectorMode = true;
        getView().updateSelectorMode(true);
    }

    @Override public void quitSelectorMode() {
        // Only the flags of items that are still in range are cleared, then delete_record is
        // emptied so earlier choices do not carry into the next selection.
        for(int index = 0; index < delete_record.size(); index++) {
            int position = delete_record.keyAt(index);
            if(position < 0 || position >= data_list.size())
                continue;
            BaseLogicBean base_logic_info = data_list.get(position);
            base_logic_info.setSelect(false);
        }
        delete_record.clear();
        selectorMode = false;
        getView().updateSelectorMode(false);
    }


    @Override public void handleItemClickAction(BaseActivity base_activity, int position) {
        // Invalid positions are ignored before either branch runs.
        if(position < 0 || position >= data_list.size())
            return;

        if(selectorMode) {
            //选择模式下切换该条数据的待删除状态
            BaseLogicBean base_logic_info = data_list.get(position);
            // The item's select flag and delete_record change together, so the mark the row shows
            // matches the set that will be deleted.
            if(base_logic_info.isSelect()) {
                base_logic_info.setSelect(false);
                delete_record.remove(position);
            } else {
                base_logic_info.setSelect(true);
                delete_record.put(position, base_logic_info);
            }
            getView().updateSingleBrowseData(position, false);
        } else launchDetailPage(base_activity, position);
    }

    @Override public void handleLikeAction(BaseActivity base_activity, final int dataPosition) {
        if(dataPosition < 0 || dataPosition >= data_list.size())
            return;
        final BaseLogicBean base_logic_info = data_list.get(dataPosition);
        int id = AppLogicHelper.getSubclassId(base_logic_info);
        BaseOptTypeEnum opt_type = BaseOptTypeEnum.getTypeByCode(base_logic_info.getTarget_type());
        // The request is chosen from the like state before it is flipped: a liked item sends a
        // delete, an unliked one sends an add that also carries the item's author id.
        Observable<BaseResult<String>> rx_subscription = base_logic_info.isLike() ? HttpUtils.requestCommonLikeDelete(user_info.getId(), id, opt_type) : HttpUtils.requestCommonLikeAdd(user_info.getId(), base_logic_info.getUser_id(), id, opt_type);

        // Optimistic update: the row shows the new state at once instead of waiting for the
        // server.
        base_logic_info.setIsLike(!base_logic_info.isLike());
        getView().updateSingleBrowseData(dataPosition, false);

        addSubscription(rx_subscription.subscribe(new CommonSubscriber<String>() {
            @Override public void onError(ExceptionHandle.ResponseThrowable e) {
                // On failure the flag is flipped back and the row redrawn, restoring the state
                // from before the tap; success needs no further change.
                base_logic_info.setIsLike(!base_logic_info.isLike());
                getView().updateSingleBrowseData(dataPosition, false);
            }
            @Override public void onSuccess(String message) {}
        }));
    }

    /**
     * 删除请求成功后再移除对应的数据并刷新展示。
     */
    @Override public void handleDeleteSingleBrowseData(final int dataPosition) {
        getView().showLoading();
        BaseLogicBean base_logic_info = data_list.get(dataPosition);
        int id = AppLogicHelper.getSubclassId(base_logic_info);
        BaseOptTypeEnum opt_type = BaseOptTypeEnum.getTypeByCode(base_logic_info.getTarget_type());
        addSubscription(HttpUtils.requestCommonBrowseDelete(user_info.getId(), id, opt_type)
                .subscribe(new CommonSubscriber<String>() {
                    @Override public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override public void onSuccess(String message) {
                        // Removing shifts later items down by one; true tells the view this row
                        // was removed rather than changed.
                        data_list.remove(dataPosition);
                        getView().updateSingleBrowseData(dataPosition, true);
                        getView().hideLoading();
                    }
                }));
    }

    //跳转到不同内容详情
    @Override public void launchDetailPage(BaseActivity base_activity, int position) {
        if(position < 0 || position >= data_list.size())
            return;
        BaseLogicBean base_logic_info = data_list.get(position);
        int id = AppLogicHelper.getSubclassId(base_logic_info);
        // The item's target type code picks the detail route, and each route gets the item id and
        // its list position; a type matching no branch opens nothing.
        if(base_logic_info.getTarget_type() == BaseOptTypeEnum.MOOD.getCode())
            AppRouteUtils.launchMoodDetail(base_activity, id, position);
        else if(base_logic_info.getTarget_type() == BaseOptTypeEnum.PRODUCT.getCode())
            AppRouteUtils.launchScenicProductDetail(base_activity, id, position);
        else if(base_logic_info.getTarget_type() == BaseOptTypeEnum.REVIEW.getCode())
            AppRouteUtils.launchReviewDetail(base_activity, id, position);
        else if(base_logic_info.getTarget_type() == BaseOptTypeEnum.ARTICLE.getCode())
           AppRouteUtils.launchArticleDetail(base_activity, id, position);
        else if(base_logic_info.getTarget_type() == BaseOptTypeEnum.VIDEO.getCode()) {
            // In the ALL category only the tapped video is opened; in a filtered category every
            // video item in data_list is passed, together with the position, curr_page and page
            // size 10.
            if(BaseOptTypeEnum.ALL.equals(base_opt_type))
                VideoDataHelper.openWithSingleVideo(user_info.getId(), (VideoEntity)base_logic_info);
            else {
                List<VideoEntity> video_list = new ArrayList<>();
                for(BaseLogicBean base_test : data_list) {
                    // The instanceof check skips any items that are not videos.
                    if(base_test instanceof VideoEntity)
                        video_list.add((VideoEntity) base_test);
                }
                VideoDataHelper.openWithBrowseVideo(user_info.getId(), query_user_id, position, curr_page, 10, video_list);
            }
        }
    }

    //跳转到用户信息展示界面
    @Override public void launchUserHomePage(BaseActivity base_activity, int uid) {
        // uid is range-checked and used as an index into data_list; the user id sent to the route
        // comes from that item.
        if(uid < 0 || uid >= data_list.size())
            return;
        BaseLogicBean base_logic_info = data_list.get(uid);
        AppRouteUtils.launchUserHomePage(base_activity, base_logic_info.getUser_id());
    }

    //endregion
}
