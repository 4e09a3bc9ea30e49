/*
 * Drives a paged list of one user's published items, filtered by content type and audit status,
 * for a view reached through PublishRecordContract. initializeExtra must run first: it reads the
 * queried user id from the launching Intent, caches the signed-in user and creates data_list, and
 * it closes the screen when the id is missing. Each successful page response updates curr_page,
 * page_count and base_opt_type. The like, delete, audit-note and detail handlers take positions
 * that index into the same data_list the view shows. Likes are applied locally before the request
 * and rolled back on error, while a delete removes its row only after the server confirms.
 */
package com.talrario.module_personal_center.activity.publish;

import android.content.Intent;
import android.text.TextUtils;

import com.talrario.lib_project_common.constant.AuditStatusEnum;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.ProductEntity;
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
import rx.functions.Func1;

public class PublishRecordPresenter extends BasePresenter<PublishRecordContract.IPublishRecordView>
        implements PublishRecordContract.IPublishRecordPresenter {
    /**
     * Launch intent, read only in initializeExtra for "query_user_id".
     */
    private Intent intent;

    /**
     * Signed-in user; its id is sent as the requester in every call and compared with
     * query_user_id to enable own-record features.
     */
    private UserInfoEntity user_info;

    /**
     * Content-type filter of the list currently shown; it is replaced only inside a successful
     * page response, so a failed type switch keeps the old filter.
     */
    private BaseOptTypeEnum base_opt_type;
    /**
     * Audit filter sent with every page request; initializeExtra sets it to ALL and nothing else
     * in this class changes it.
     */
    private AuditStatusEnum audit_status;
    /**
     * Next page to fetch, set to the server's current page plus one after each success, so a
     * refresh that loads page 1 leaves it at 2.
     */
    private int curr_page = 1;
    /**
     * Total pages reported by the last successful response; more pages remain while curr_page <=
     * page_count.
     */
    private int page_count = 0;
    /**
     * Whose records are listed; -1 means the intent carried no id, which initializeExtra treats as
     * an error.
     */
    private int query_user_id = -1;

    /**
     * Backing list shared with the view; every position handed to the handlers below indexes into
     * it.
     */
    private List<BaseLogicBean> data_list;

    /**
     * Only stores the intent; nothing is read from it until initializeExtra.
     */
    PublishRecordPresenter(PublishRecordContract.IPublishRecordView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    /**
     * Must run before any other method here, since it loads user_info and creates data_list; both
     * filters start at ALL, and the first load is a refresh that shows the loading indicator.
     */
    @Override
    public void initializeExtra() {
        base_opt_type = BaseOptTypeEnum.ALL;
        audit_status = AuditStatusEnum.ALL;
        user_info = AppLogicHelper.getGlobalUserInfo();

        data_list = new ArrayList<>();

        query_user_id = intent.getIntExtra("query_user_id", -1);
        // A missing or negative id shows a generic error and closes the screen without requesting
        // any data.
        if (query_user_id < 0) {
            getView().toastMessage(R.string.exception_common_error);
            getView().closeActivity();
            return;
        }
        // The title variant depends on whether the signed-in user is viewing their own records.
        getView().updateTitle(user_info.getId() == query_user_id);

        requestPublishData(true, BaseOptTypeEnum.ALL, true);
    }

    // =========================================列表数据加载、刷新、加载更多==========================================

    @Override
    public void requestPublishData(final boolean refresh, boolean show_loading) {
        // Passes the type currently shown, so pull-to-refresh and load-more keep the active
        // filter.
        requestPublishData(refresh, base_opt_type, show_loading);
    }

    @Override
    public void requestPublishData(final boolean refresh, final BaseOptTypeEnum opt_type, boolean show_loading) {
        if (show_loading)  getView().showLoading();
        // A refresh asks for page 1 with the requested opt_type; a load-more ignores opt_type and
        // continues base_opt_type at curr_page. Page size is fixed at 10, so after page 2 has
        // arrived curr_page is 3 and the next load-more requests page 3.
        addSubscription(
                HttpUtils.requestGetAllPublish(user_info.getId(), query_user_id, refresh ? opt_type : base_opt_type, audit_status, refresh ? 1: curr_page, 10)
                        .concatMap(new Func1<BaseResult<BasePagingResult<JsonObject>>, Observable<List<BaseLogicBean>>>() {
                            @Override
                            public Observable<List<BaseLogicBean>> call(final BaseResult<BasePagingResult<JsonObject>> result) {
                                // A failed response, or one without data, becomes a
                                // ResponseThrowable with code 1000 carrying the server message, so
                                // both failure cases end in the subscriber's onError.
                                if(result.success() && null != result.getData()) {
                                    return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                        @Override
                                        public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                            BasePagingResult<JsonObject> paging_result = result.getData();
                                            // Paging state and the shown type change only here, on
                                            // success; for example cur_page 2 with page_count 5
                                            // gives curr_page 3, so more pages remain.
                                            curr_page = paging_result.getCur_page() + 1;
                                            page_count = paging_result.getPage_count();
                                            base_opt_type = opt_type;
                                            // The JSON items of the page are parsed into the
                                            // shared BaseLogicBean list before reaching the
                                            // subscriber.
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
                        })
                        .subscribe(new BaseSubscriber<List<BaseLogicBean>>() {

                            @Override
                            public void onNext(List<BaseLogicBean> t) {
                                // A refresh replaces the list; a load-more appends to it.
                                if (refresh) data_list.clear();
                                data_list.addAll(t);

                                // These flags read base_opt_type as just set by the response: the
                                // fixed-type layout applies only to the ALL list, the audit state
                                // only to the user's own products, and delete only to the user's
                                // own records.
                                boolean should_fixed_type = BaseOptTypeEnum.ALL.equals(base_opt_type);
                                boolean should_show_audit_state = query_user_id == user_info.getId() && BaseOptTypeEnum.PRODUCT.equals(base_opt_type);
                                boolean should_show_delete = query_user_id == user_info.getId();
                                getView().updatePublishDataFixedType(should_fixed_type);
                                getView().updatePublishDateShowAudit(should_show_audit_state);
                                getView().updatePublishDataShowDelete(should_show_delete);
                                // On refresh the view gets the whole list; on load-more it gets
                                // only the new page t.
                                getView().updatePublishData(refresh, refresh ? data_list : t);
                                // Load-more is marked finished once the next page exceeds the
                                // total, e.g. curr_page 6 with page_count 5.
                                getView().updateLoadMoreDone(curr_page > page_count);
                                getView().updateRefreshComplete();
                                getView().hideLoading();
                            }

                            @Override
                            public void onError(ExceptionHandle.ResponseThrowable t) {
                                // Any failure ends both the refresh and load-more states and hides
                                // the loading indicator, whichever of them was started.
                                getView().toastMessage(t.getMessage());
                                getView().updateLoadMoreFail();
                                getView().updateRefreshComplete();
                                getView().hideLoading();
                            }
                        })

        );
    }

    // =========================================列表数据处理==========================================

    @Override
    public void handleAuditClickAction(int item_position) {
        // Positions outside the list are ignored.
        if (item_position >= 0 && item_position < data_list.size()) {
            BaseLogicBean baseLogicBean = data_list.get(item_position);
            // Only products carry an audit note, and the cast relies on PRODUCT target types being
            // ProductEntity instances; the dialog appears only when the audit failed and the note
            // is non-empty.
            if (BaseOptTypeEnum.PRODUCT.getCode() == baseLogicBean.getTarget_type()) {
                ProductEntity productEntity = (ProductEntity) baseLogicBean;
                if (productEntity.isAuditFail() && !TextUtils.isEmpty(productEntity.getAudit_content())) {
                    getView().showAuditContentDialog(productEntity.getAudit_content());
                }
            }
        }
    }

    @Override
    public void handleLikeAction(final int dataPosition) {
        if (dataPosition >= 0 && dataPosition < data_list.size()) {
            final BaseLogicBean baseLogicBean = data_list.get(dataPosition);
            // The item's subclass id and its type code together identify the liked target for the
            // server.
            int subclassId = AppLogicHelper.getSubclassId(baseLogicBean);
            BaseOptTypeEnum optTypeEnum = BaseOptTypeEnum.getTypeByCode(baseLogicBean.getTarget_type());
            Observable<BaseResult<String>> reqApi;
            // An item not yet liked gets a like add, which also sends the author's user id; an
            // item already liked gets a like delete.
            if (!baseLogicBean.isLike()) {
                reqApi = HttpUtils.requestCommonLikeAdd(user_info.getId(), baseLogicBean.getUser_id(), subclassId, optTypeEnum);
            } else {
                reqApi = HttpUtils.requestCommonLikeDelete(user_info.getId(), subclassId, optTypeEnum);
            }

            // 模拟执行，成功与否各自处理
            baseLogicBean.setIsLike(!baseLogicBean.isLike());
            // The flag is flipped and the row redrawn before the request, so the row changes as
            // soon as it is tapped.
            getView().updateSinglePublishData(dataPosition, false);

            addSubscription(reqApi.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable t) {
                    // On failure the flag is flipped back, restoring what was shown before the
                    // tap; success needs no further change.
                    baseLogicBean.setIsLike(!baseLogicBean.isLike());
                    getView().updateSinglePublishData(dataPosition, false);
                }

                @Override
                public void onSuccess(String data) {
                    // do nothing
                }
            }));
        }
    }

    @Override
    public void handleDelete(final int dataPosition) {
        if (dataPosition >= 0 && dataPosition < data_list.size()) {
            // The loading indicator stays up until the server answers.
            getView().showLoading();
            BaseLogicBean baseLogicBean = data_list.get(dataPosition);
            int subclassId = AppLogicHelper.getSubclassId(baseLogicBean);
            BaseOptTypeEnum optTypeEnum = BaseOptTypeEnum.getTypeByCode(baseLogicBean.getTarget_type());
            addSubscription(
                    HttpUtils.requestDeleteModuleByIdAndType(user_info.getId(), subclassId, optTypeEnum)
                            .subscribe(new CommonSubscriber<String>() {
                                @Override
                                public void onError(ExceptionHandle.ResponseThrowable t) {
                                    getView().toastMessage(t.getMessage());
                                    getView().hideLoading();
                                }

                                @Override
                                public void onSuccess(String data) {
                                    // The row is removed only after the server confirms; the view
                                    // is then told with true for that position, whereas like
                                    // toggles pass false.
                                    data_list.remove(dataPosition);
                                    getView().updateSinglePublishData(dataPosition, true);
                                    getView().hideLoading();
                                }
                            })
            );
        } else {
            // Unlike the other handlers, an out-of-range position here shows a generic error.
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    @Override
    public void launchDetailPage(BaseActivity activity, int dataPosition) {
        // Opens the detail page matching the item's target_type and passes the list position along
        // with the item id; any other type does nothing.
        if (dataPosition >= 0 && dataPosition < data_list.size()) {
            BaseLogicBean baseLogicBean = data_list.get(dataPosition);
            int subclassId = AppLogicHelper.getSubclassId(baseLogicBean);

            if (baseLogicBean.getTarget_type() == BaseOptTypeEnum.MOOD.getCode()) {
                AppRouteUtils.launchMoodDetail(activity, subclassId, dataPosition);
            } else if (baseLogicBean.getTarget_type() == BaseOptTypeEnum.PRODUCT.getCode()) {
                AppRouteUtils.launchScenicProductDetail(activity, subclassId, dataPosition);
            } else if (baseLogicBean.getTarget_type() == BaseOptTypeEnum.REVIEW.getCode()) {
                AppRouteUtils.launchReviewDetail(activity, subclassId, dataPosition);
            } else if (baseLogicBean.getTarget_type() == BaseOptTypeEnum.ARTICLE.getCode()) {
                AppRouteUtils.launchArticleDetail(activity, subclassId, dataPosition);
            } else if (baseLogicBean.getTarget_type() == BaseOptTypeEnum.VIDEO.getCode()) {
                // In the mixed ALL list a video opens on its own. Otherwise the player gets every
                // loaded video together with query_user_id, curr_page and page size 10, and
                // dataPosition is passed as is, as an index into data_list.
                if (BaseOptTypeEnum.ALL.equals(base_opt_type)) {
                    VideoDataHelper.openWithSingleVideo(user_info.getId(), (VideoEntity) baseLogicBean);
                } else {
                    List<VideoEntity> video_list = new ArrayList<>();
                    // Keeps only VideoEntity entries, in list order.
                    for (BaseLogicBean temp_entity : data_list) {
                        if (temp_entity instanceof VideoEntity) {
                            video_list.add((VideoEntity) temp_entity);
                        }
                    }
                    VideoDataHelper.openWithPublishVideo(user_info.getId(), query_user_id, dataPosition, curr_page, 10, video_list);
                }
            }
        }
    }
}
