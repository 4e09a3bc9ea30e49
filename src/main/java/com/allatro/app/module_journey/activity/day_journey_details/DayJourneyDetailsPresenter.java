/*
 * Drives a screen that shows one day of a multi-day trip. initializeExtras must run first: it
 * creates the shared lists and reads the ids, then loads the trip and its days, picks the
 * requested day or the first one, and loads that day's events. The events are split into an
 * ordered plan list, a checked-in list and day-level moods, then pushed to the view. Each server
 * change (adding scenic spots, hotels, restaurants or traffic legs from other screens, checking in
 * or out, deleting) goes through HttpUtils. Most of them then reload the day through
 * parseDayJourneyDetailData, which rebuilds the shared lists in place. Position arguments from the
 * view index into those lists, and route hints between neighbouring events come from AMap searches
 * cached on each event.
 */
package com.allatro.app.module_journey.activity.day_journey_details;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.constant.ProductTypeEnum;
import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.lib_project_common.model.DayJourneyDetailWrapEntity;
import com.talrario.lib_project_common.model.DayJourneyEntity;
import com.talrario.lib_project_common.model.DayJourneyWrapEntity;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.TrafficGuidanceEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.StringUtils;
import com.talrario.module_location.utils.AmapUtils;
import com.talrario.module_location.utils.LocationUtils;
import com.blankj.utilcode.util.LogUtils;
import com.allatro.app.module_journey.R;

import java.util.ArrayList;
import java.util.Collections;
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

/**
 * Presenter for the day-details view. It holds the whole screen state in the fields below and
 * changes it only through the server callbacks and the view actions handled here.
 */
public class DayJourneyDetailsPresenter extends BasePresenter<DayJourneyDetailsContract.IDayJourneyDetailsView> implements DayJourneyDetailsContract.IDayJourneyDetailsPresenter {

    private final static int REQUEST_CODE_PICK_SCENIC = 1;
    private final static int REQUEST_CODE_INCREASE_HOTEL = 2;
    private final static int REQUEST_CODE_INCREASE_RESTAURANT = 3;
    private final static int REQUEST_CODE_INCREASE_TRAFFIC = 4;

    /**
     * Launch intent, read only by initializeExtras for the trip and day ids.
     */
    private Intent intent;

    /**
     * Trip id from the launch intent. initializeExtras closes the screen if this is not positive.
     */
    private int journey_id;
    /**
     * Id of the day currently shown. It starts from the intent (-1 if absent), may be replaced by
     * the first day's id after loading, and changes when another day is clicked. Every add, delete
     * and reload request uses it.
     */
    private int day_journey_id;
    /**
     * 1-based index of the selected day in day_journey_data, passed to the mood screens as
     * day_num. It is -1 until initializeExtras runs.
     */
    private int day_num = -1;
    private JourneyEntity journey_data;
    private List<DayJourneyEntity> day_journey_data;
    /**
     * Plan list for the selected day: unsigned events in server order, with each traffic origin
     * carrying its destination. Positions from most view callbacks index into this list, and it is
     * cleared and refilled on every reload.
     */
    private ArrayList<DayJourneyDetailEntity> day_journey_detail_data;
    /**
     * Events already checked in (isSign), kept apart from the plan list. Cancel-sign and sign-mood
     * callbacks index into this list.
     */
    private ArrayList<DayJourneyDetailEntity> day_journey_detail_sign_data;
    /**
     * Moods attached to the whole day rather than to one event, replaced on every reload.
     */
    private ArrayList<MoodEntity> day_journey_mood_data;
    /**
     * City id to city name, filled from unsigned non-traffic events. A later event with the same
     * city id overwrites the earlier name.
     */
    private SparseArray<String> cities;
    /**
     * 每条时间线全量数据
     */
    private SparseArray<List<DayJourneyDetailEntity>> outline_event_map = new SparseArray<>();

    /**
     * Keeps the launch intent. Nothing is read from it until initializeExtras.
     */
    DayJourneyDetailsPresenter(DayJourneyDetailsContract.IDayJourneyDetailsView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, @Nullable Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            // 1. 新增景点结果回调
            if (requestCode == 107 && intent != null) {
                // The scenic picker may return several products. Each becomes its own event in a
                // single add request.
                List<ProductEntity> product_list = intent.getParcelableArrayListExtra("selected_scenic");
                if (product_list != null && !product_list.isEmpty()) {
                    requestJourneyEventAdd(activity, product_list, ProductTypeEnum.SCENIC);
                }
            }
            // 2. 新增酒店结果回调
            else if (requestCode == 108 && intent != null) {
                // A non-zero journey_event_id means an existing hotel event is being edited.
                // requestJourneyEventAddSimple forwards it only when it is positive, otherwise it
                // sends -1.
                int journey_event_id = intent.getIntExtra("journey_event_id", 0);
                ProductEntity product_entity = intent.getParcelableExtra("extra_product_data");
                if (product_entity == null) {
                    Resources resources = getView().getActivity().getResources();
                    getView().toastMessage(resources.getString(R.string.text_increase_hotel_fail));
                    return;
                }
                // The new entity is bound to the currently shown day before it is sent.
                DayJourneyDetailEntity detail_data = DayJourneyDetailEntity.transformByProduct(day_journey_id, ProductTypeEnum.HOTEL, product_entity);
                detail_data.setId(journey_event_id);
                List<DayJourneyDetailEntity> detail_list = new ArrayList<>();
                detail_list.add(detail_data);
                requestJourneyEventAddSimple(activity, detail_list, ProductTypeEnum.HOTEL);
            }
            // 3. 新增餐厅结果回调
            else if (requestCode == 3 && intent != null) {
                // Restaurants go through the same product-to-event path as scenic spots, wrapped
                // as a one-element list.
                ProductEntity product_entity = intent.getParcelableExtra("extra_product_data");
                if (product_entity == null) {
                    Resources resources = getView().getActivity().getResources();
                    getView().toastMessage(resources.getString(R.string.text_increase_restaurant_fail));
                    return;
                }
                List<ProductEntity> product_list = new ArrayList<>();
                product_list.add(product_entity);
                requestJourneyEventAdd(activity, product_list, ProductTypeEnum.RESTAURANT);
            }
            // 4. 新增交通结果回调
            else if ((requestCode == 109 || requestCode == 4) && intent != null) {
                // A traffic leg must come back as exactly two entries, origin first and
                // destination second. Any other size is ignored silently.
                ArrayList<DayJourneyDetailEntity> traffic_data_list = intent.getParcelableArrayListExtra("traffic_line_data");
                if (traffic_data_list == null || traffic_data_list.size() != 2) {
                    return;
                }
                DayJourneyDetailEntity origin_detail = traffic_data_list.get(0);
                DayJourneyDetailEntity destination_detail = traffic_data_list.get(1);
                // Both ends are re-pointed at the shown day, since the traffic editor receives no
                // day id when opened from launchPublishTraffic.
                origin_detail.setDay_journey_id(day_journey_id);
                destination_detail.setDay_journey_id(day_journey_id);

                List<DayJourneyDetailEntity> entity_list = new ArrayList<>();
                entity_list.add(origin_detail);
                entity_list.add(destination_detail);
                requestJourneyEventAddSimple(activity, entity_list, ProductTypeEnum.TRAFFIC);
            }
        }
    }

    @Override
    public void initializeExtras(BaseActivity activity) {
        day_journey_data = new ArrayList<>();
        day_journey_detail_data = new ArrayList<>();
        day_journey_detail_sign_data = new ArrayList<>();
        day_journey_mood_data = new ArrayList<>();
        cities = new SparseArray<>();

        journey_id = intent.getIntExtra("journey_id", -1);
        // A missing day id (-1) is allowed: requestDayJourneyData then falls back to the first
        // day.
        day_journey_id = intent.getIntExtra("day_journey_id", -1);
        // Placeholder until the day list arrives and the real index of the selected day is known.
        day_num = 1;

        // 非法id处理
        if (journey_id <= 0) {
            getView().toastMessage(activity.getString(R.string.exception_common_error));
            closeActivity(activity);
            return;
        }
        requestDayJourneyData(activity);
    }

    @Override
    public void requestDayJourneyData(BaseActivity activity) {
        getView().showLoading();
        final Subscription subscription = HttpUtils.requestDayJourneyGetAll(journey_id)
                .subscribe(new CommonSubscriber<DayJourneyWrapEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().toastMessage(throwable.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(DayJourneyWrapEntity entity) {
                        // On an empty response this shows a toast, hides loading and stops here.
                        if (entity.getJourney() == null ||
                                entity.getDay_journey_list() == null ||
                                entity.getDay_journey_list().isEmpty()) {
                            getView().toastMessage(R.string.exception_common_error);
                            getView().hideLoading();
                            return;
                        }
                        journey_data = entity.getJourney();
                        // Appended, not replaced. initializeExtras is what starts this list empty.
                        day_journey_data.addAll(entity.getDay_journey_list());

                        // forceFirst tells the view that the first day was chosen by default
                        // rather than found by id. Example: the intent asks for day id 42 but the
                        // list holds ids 7 and 8, so day 7 is used, day_journey_id becomes 7,
                        // day_num becomes 1 and forceFirst stays true.
                        boolean forceFirst = true;
                        DayJourneyEntity temp = null;
                        if (day_journey_id >= 0) {
                            for (DayJourneyEntity item : day_journey_data) {
                                if (item.getId() == day_journey_id) {
                                    temp = item;
                                    forceFirst = false;
                                    break;
                                }
                            }
                        }
                        if (temp == null) {
                            temp = day_journey_data.get(0);
                            day_journey_id = temp.getId();
                        }
                        temp.setSelect(true);
                        // day_num is the 1-based position of the chosen day, so the third day in
                        // the list gives 3.
                        day_num = day_journey_data.indexOf(temp) + 1;
                        // Started before the view updates below. The event list therefore arrives
                        // after the day header and tabs are drawn.
                        requestDayJourneyDetailData(activity);

                        getView().updateDayJourneyCities(journey_data, temp.getCity_list(), forceFirst);
                        getView().updateDayJourneyMonth(temp);
                        getView().updateDayJourneyData(true, day_journey_data);
                    }
                });
        // Kept in mSubscriptions together with the presenter's other subscriptions.
        mSubscriptions.add(subscription);
    }

    @Override
    public void requestDayJourneyDetailData(final BaseActivity activity) {
        getView().showLoading();
        addSubscription(HttpUtils.requestDayJourneyDetailsGetAll(day_journey_id)
                .concatMap(new Func1<BaseResult<DayJourneyDetailWrapEntity>, Observable<String>>() {
                    @Override
                    public Observable<String> call(BaseResult<DayJourneyDetailWrapEntity> wrapBaseResult) {
                        if (wrapBaseResult.success() && null != wrapBaseResult.getData()) {
                            return parseDayJourneyDetailData(wrapBaseResult.getData());
                        }
                        return Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                subscriber.onError(new ExceptionHandle.ResponseThrowable(1000, activity.getString(R.string.exception_common_error)));
                            }
                        });
                    }
                })
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String name) {
                        // Stores the rebuilt list under the day that was just loaded. The views
                        // are then refreshed from the same lists that the position callbacks later
                        // index.
                        outline_event_map.put(day_journey_id, day_journey_detail_data);
                        getView().updateJourneyDetailsData(day_journey_detail_data);
                        getView().updateDayJourneyDetailMoodAndSignData(day_journey_mood_data, day_journey_detail_sign_data);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().toastMessage(throwable.getMessage());
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void requestJourneyEventAdd(final BaseActivity activity, final List<ProductEntity> product_list, final ProductTypeEnum event_type) {
        getView().showLoading();
        // Loading is shown before this check, which is why the empty case has to hide it again.
        if (product_list == null || product_list.isEmpty()) {
            LogUtils.iTag(TAG, "商品列表为空, 不进行行程创建");
            getView().hideLoading();
            return;
        }
        Observable.create(new Observable.OnSubscribe<List<DayJourneyDetailEntity>>() {
            @Override
            public void call(Subscriber<? super List<DayJourneyDetailEntity>> subscriber) {
                // Example: three picked scenic products give three entities, each made by
                // transformByProduct with the current day_journey_id and the given type.
                List<DayJourneyDetailEntity> list = new ArrayList<>();
                for (ProductEntity product_entity : product_list) {
                    list.add(DayJourneyDetailEntity.transformByProduct(day_journey_id, event_type, product_entity));
                }
                subscriber.onNext(list);
            }
        }).concatMap(new Func1<List<DayJourneyDetailEntity>, Observable<BaseResult<String>>>() {
            @Override
            public Observable<BaseResult<String>> call(List<DayJourneyDetailEntity> detail_list) {
                // -1 is passed as the id argument: entries added here are always sent as new
                // events.
                return HttpUtils.requestDayJourneyDetailsAdd(event_type, day_journey_id, -1, detail_list);
            }
        }).subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                getView().hideLoading();
                getView().toastMessage(throwable.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                requestDayJourneyDetailData(activity);
            }
        });
    }

    @Override
    public void requestJourneyEventAddSimple(final BaseActivity activity, List<DayJourneyDetailEntity> journey_detail_list, final ProductTypeEnum pte) {
        addSubscription(HttpUtils.requestDayJourneyDetailsAdd(pte, day_journey_id, journey_detail_list.get(0).getId() > 0 ? journey_detail_list.get(0).getId() : -1, journey_detail_list)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().hideLoading();
                        getView().toastMessage(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        requestDayJourneyDetailData(activity);
                    }
                }));
    }

    @Override
    public void handleDayJourneyClickAction(BaseActivity activity, int position) {
        if (position < 0 || position >= day_journey_data.size()) {
            return;
        }
        // day_num is updated even if the day does not change. For the selected day it already
        // holds position + 1.
        day_num = position + 1;
        for (int i = 0; i < day_journey_data.size(); i++) {
            DayJourneyEntity entity = day_journey_data.get(i);
            if (i != position) {
                entity.setSelect(false);
            } else {
                if (!entity.isSelect()) {
                    entity.setSelect(true);
                    day_journey_id = entity.getId();
                    requestDayJourneyDetailData(activity);
                    // Passes i == 0 as the same first-day flag that the initial load computes.
                    getView().updateDayJourneyCities(journey_data, entity.getCity_list(), i == 0);
                    getView().updateDayJourneyData(false, day_journey_data);
                    getView().updateDayJourneyMonth(entity);
                }
            }
        }
    }

    @Override
    public void handleDayJourneyDetailSignAction(final BaseActivity activity, int position) {
        if (position < 0 || position >= day_journey_detail_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        requestDayJourneyDetailSign(activity, day_journey_detail_data.get(position));
    }

    @Override
    public void handleDayJourneyDetailCancelSignAction(BaseActivity activity, int signPosition) {
        // 签到项在签到列表中的位置
        if (signPosition < 0 || signPosition >= day_journey_detail_sign_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        requestDayJourneyDetailSign(activity, day_journey_detail_sign_data.get(signPosition));
    }

    /**
     * Sends a check-in request when the event is unsigned and a cancel request when it is signed.
     * It then refetches that event's day and reparses it, and each unsuccessful step turns into an
     * error with code 1000. The chain is subscribed on the io scheduler, and results are delivered
     * on the Android main thread.
     */
    private void requestDayJourneyDetailSign(final BaseActivity activity, final DayJourneyDetailEntity temp) {
        getView().showLoading();
        Observable<BaseResult<String>> observable;
        if (!temp.isSign()) {
            observable = HttpUtils.requestDayJourneyDetailTop(temp.getId(), temp.getDay_journey_id());
        } else {
            observable = HttpUtils.requestDayJourneyDetailCancelTop(temp.getId(), temp.getDay_journey_id());
        }
        observable.concatMap(new Func1<BaseResult<String>, Observable<BaseResult<DayJourneyDetailWrapEntity>>>() {
            @Override
            public Observable<BaseResult<DayJourneyDetailWrapEntity>> call(BaseResult<String> stringBaseResult) {
                if (stringBaseResult.success()) {
                    // The refetch uses the entity's own day id, not day_journey_id. The server is
                    // therefore asked for the day the event belongs to.
                    return HttpUtils.requestDayJourneyDetailsGetAll(temp.getDay_journey_id());
                }
                return Observable.create(new Observable.OnSubscribe<BaseResult<DayJourneyDetailWrapEntity>>() {
                    @Override
                    public void call(Subscriber<? super BaseResult<DayJourneyDetailWrapEntity>> subscriber) {
                        subscriber.onError(new ExceptionHandle.ResponseThrowable(1000, activity.getString(R.string.exception_common_error)));
                    }
                });
            }
        }).concatMap(new Func1<BaseResult<DayJourneyDetailWrapEntity>, Observable<String>>() {
            @Override
            public Observable<String> call(BaseResult<DayJourneyDetailWrapEntity> wrapBaseResult) {
                if (wrapBaseResult.success() && null != wrapBaseResult.getData()) {
                    return parseDayJourneyDetailData(wrapBaseResult.getData());
                }
                return Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        subscriber.onError(new ExceptionHandle.ResponseThrowable(1000, activity.getString(R.string.exception_common_error)));
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String name) {
                        outline_event_map.put(day_journey_id, day_journey_detail_data);
                        getView().updateJourneyDetailsData(day_journey_detail_data);
                        getView().updateDayJourneyDetailMoodAndSignData(day_journey_mood_data, day_journey_detail_sign_data);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().toastMessage(throwable.getMessage());
                        getView().hideLoading();
                    }
                });
    }

    @Override
    public void handleDayJourneyDetailDeleteActon(BaseActivity activity, final int indexAtData) {
        if (indexAtData < 0 || indexAtData >= day_journey_detail_data.size()) {
            return;
        }
        getView().showLoading();
        final Subscription subscription = HttpUtils.requestDayJourneyDetailsDelete(day_journey_detail_data.get(indexAtData).getId(), day_journey_id)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().hideLoading();
                        getView().toastMessage(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        getView().hideLoading();
                        day_journey_detail_data.remove(indexAtData);
                        getView().deleteSingleJourneyDetailData(indexAtData);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void preJourneyDetailsItemDrag(int from_position) {
        if (from_position < 0 || from_position >= day_journey_detail_data.size()) {
            return;
        }
        if (day_journey_detail_data.get(from_position).isSign()) {
            return;
        }
        setJourneyDetailItemDecorationVisible(false);
        if (!day_journey_detail_data.isEmpty()) {
            getView().updateJourneyDetailsDragStartOrRelease(true, day_journey_detail_data.size());
        }
    }

    @Override
    public void journeyDetailsItemDrag(int from_position, int to_position) {
        if (day_journey_detail_data.isEmpty() || from_position < 0 || from_position >= day_journey_detail_data.size() || to_position < 0 || to_position >= day_journey_detail_data.size()) {
            return;
        }
        Collections.swap(day_journey_detail_data, from_position, to_position);
        getView().updateJourneyDetailsDragMoved(from_position, to_position);
    }

    @Override
    public void releaseJourneyDetailsItemDrag() {
        setJourneyDetailItemDecorationVisible(true);
        if (!day_journey_detail_data.isEmpty()) {
            getView().updateJourneyDetailsDragStartOrRelease(false, day_journey_detail_data.size());
        }
    }

    @Override
    public void setJourneyDetailItemDecorationVisible(boolean visible) {
        for (DayJourneyDetailEntity entity : day_journey_detail_data) {
            entity.setDecorationVisible(visible);
        }
    }

    @Override
    public void handleToggleTravelNotesAction(BaseActivity activity, int position) {
        if (position < 0 || position >= day_journey_detail_data.size()) {
            return;
        }
        DayJourneyDetailEntity detail = day_journey_detail_data.get(position);
        detail.setNotes_expand(!detail.isNotesExpand());
        getView().updateSingleDetailNotesData(position);
    }

    @Override
    public void handleToggleTrafficGuidanceAction(BaseActivity activity, int position) {
        if (position < 0 || position >= day_journey_detail_data.size()) {
            return;
        }
        DayJourneyDetailEntity detail = day_journey_detail_data.get(position);
        detail.setGuide_expand(!detail.isGuideExpand());
        if (detail.getGuidance() != null) {
            getView().updateSingleDetailGuideData(position);
        } else {
            calculateJourneyLineDistance(activity, position);
        }
    }

    @Override
    public void handleNavigationAction(BaseActivity activity, int position) {
        if (position < 0 || position >= day_journey_detail_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        // At least one of the three supported map apps must be installed. If none is, the user
        // gets a toast and nothing opens.
        if (!LocationUtils.isAmapInstalled(activity) && !LocationUtils.isBaiduInstalled(activity) && !LocationUtils.isTencentInstalled(activity)) {
            getView().toastMessage(R.string.text_no_map_app_found);
            return;
        }
        if (position + 1 < day_journey_detail_data.size()) {
            DayJourneyDetailEntity origin_detail = day_journey_detail_data.get(position);
            DayJourneyDetailEntity destination_detail = day_journey_detail_data.get(position + 1);
            if (destination_detail.isTraffic()) {
                getView().toastMessage("交通类型不能导航哦~");
                return;
            }
            try {
                // Coordinates are stored as strings. A null value or text that is not a number is
                // caught below and shown as the generic error toast.
                double origin_lat = Double.parseDouble(origin_detail.getLat());
                double origin_lng = Double.parseDouble(origin_detail.getLng());
                double destination_lat = Double.parseDouble(destination_detail.getLat());
                double destination_lng = Double.parseDouble(destination_detail.getLng());
                LatLng lat_lng_start = new LatLng(origin_lat, origin_lng);
                LatLng lat_lng_end = new LatLng(destination_lat, destination_lng);
                float distance = AmapUtils.calculateLineDistance(lat_lng_start, lat_lng_end);
                // Routing method 0 is the default. It becomes 2 when the straight-line distance
                // between the two points is below 1000.
                int routing_method = 0;
                if (distance < 1000) {
                    routing_method = 2;
                }
                // AMap is launched directly when installed. Otherwise the view offers a dialog
                // with the other installed map apps, using the same endpoints.
                if (LocationUtils.isAmapInstalled(activity)) {
                    LocationUtils.launchAmapWithRoutePlanning(activity, origin_detail.getCn_name(), origin_lat, origin_lng, destination_detail.getCn_name(), destination_lat, destination_lng, routing_method);
                } else {
                    getView().showSuggestMapDialog(origin_detail.getCn_name(), origin_lat, origin_lng, destination_detail.getCn_name(), destination_lat, destination_lng);
                }
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
                getView().toastMessage(R.string.exception_common_error);
            }
        }
    }

    @Override
    public void launchAmapRoutePlanning(String origin_name, double origin_lat, double origin_lng, String destination_name, double destination_lat, double destination_lng) {

    }

    @Override
    public void handleEventCallback(BaseActivity activity, EventActionWrapper wrap) {
        if (wrap.isRefreshDayJourneyDetailData()) {
            requestDayJourneyDetailData(activity);
        }
    }

    @Override
    public void calculateJourneyLineDistance(BaseActivity activity, int detailPosition) {
        if (detailPosition < 0 || detailPosition >= day_journey_detail_data.size()) {
            return;
        }
        if (detailPosition == day_journey_detail_data.size() - 1) {
            return;
        }
        DayJourneyDetailEntity origin_detail = day_journey_detail_data.get(detailPosition);
        DayJourneyDetailEntity destination_detail = day_journey_detail_data.get(detailPosition + 1);
        if (TextUtils.isEmpty(origin_detail.getLat()) || TextUtils.isEmpty(origin_detail.getLng()) || TextUtils.isEmpty(destination_detail.getLat()) || TextUtils.isEmpty(destination_detail.getLng())) {
            return;
        }
        double origin_lat = StringUtils.string2Double(origin_detail.getLat());
        double origin_lng = StringUtils.string2Double(origin_detail.getLng());
        double destination_lat = StringUtils.string2Double(destination_detail.getLat());
        double destination_lng = StringUtils.string2Double(destination_detail.getLng());
        LatLng lat_lng_start = new LatLng(origin_lat, origin_lng);
        LatLng lat_lng_end = new LatLng(destination_lat, destination_lng);
        // The route search calls take LatLonPoint, so the same coordinates are copied from the
        // LatLng used for the distance.
        LatLonPoint lat_lon_point_start = new LatLonPoint(lat_lng_start.latitude, lat_lng_start.longitude);
        LatLonPoint lat_lon_point_end = new LatLonPoint(lat_lng_end.latitude, lat_lng_end.longitude);
        float distance = AmapUtils.calculateLineDistance(lat_lng_start, lat_lng_end);
        // Example: points 1500 apart give a bus search and points 300 apart a walk search, with
        // 1000 as the boundary going to bus.
        if (distance >= 1000) {
            queryBusGuidance(detailPosition, lat_lon_point_start, lat_lon_point_end);
        } else {
            queryWalkGuidance(detailPosition, lat_lon_point_start, lat_lon_point_end);
        }
    }

    /**
     * Searches a bus route in the origin item's city. It stores a summary of the first returned
     * path on that item, then redraws its row.
     */
    public void queryBusGuidance(final int dataPosition, LatLonPoint latlon_point_start, LatLonPoint latlon_point_end) {
        final DayJourneyDetailEntity curr_detail = day_journey_detail_data.get(dataPosition);
        AmapUtils.queryBusRoute(0, curr_detail.getCity(), latlon_point_start, latlon_point_end, new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int code) {
                TrafficGuidanceEntity entity = null;
                // Guidance is built only when code is 1000 and at least one path exists. Otherwise
                // null is stored, so the view still redraws and the next toggle searches again.
                if (code == 1000 && result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
                    BusPath busPath = result.getPaths().get(0);
                    entity = new TrafficGuidanceEntity();
                    // Bus summaries are tagged with type 2, and walk summaries in
                    // queryWalkGuidance with type 1.
                    entity.setType(2);
                    entity.setDistance(busPath.getDistance());
                    entity.setDuration(busPath.getDuration());
                    entity.setStep(new ArrayList<String>());
                    // Collects the line names of every step in path order, with parenthesized
                    // parts removed. Steps without bus lines add nothing, so a pure walking path
                    // gives an empty step list.
                    for (BusStep busStep : busPath.getSteps()) {
                        if (busStep.getBusLines().size() > 0) {
                            for (RouteBusLineItem bi : busStep.getBusLines()) {
                                if (bi != null) {
                                    entity.getStep().add(getSimpleBusLineName(bi.getBusLineName()));
                                }
                            }
                        }
                    }
                }
                curr_detail.setGuidance(entity);
                getView().updateSingleDetailGuideData(dataPosition);
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int code) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int code) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int code) {

            }
        });
    }

    /**
     * Walk counterpart of queryBusGuidance. It keeps only the distance and duration of the first
     * path, and stores null when the search gives no path.
     */
    public void queryWalkGuidance(final int dataPosition, LatLonPoint latlon_point_start, LatLonPoint latlon_point_end) {
        final DayJourneyDetailEntity curr_detail = day_journey_detail_data.get(dataPosition);
        AmapUtils.queryWalkRoute(latlon_point_start, latlon_point_end, new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int code) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int code) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int code) {
                TrafficGuidanceEntity entity = null;
                if (code == 1000 && result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
                    WalkPath walkPath = result.getPaths().get(0);
                    entity = new TrafficGuidanceEntity();
                    entity.setType(1);
                    entity.setDistance(walkPath.getDistance());
                    entity.setDuration(walkPath.getDuration());
                }
                curr_detail.setGuidance(entity);
                getView().updateSingleDetailGuideData(dataPosition);
            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int code) {

            }
        });
    }

    @Override
    public void closeActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void launchDayJourneyMood(BaseActivity activity, int dayJourneyMoodPosition) {
        if (dayJourneyMoodPosition < 0 || dayJourneyMoodPosition >= day_journey_mood_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        MoodEntity mood_entity = day_journey_mood_data.get(dayJourneyMoodPosition);
        Bundle bundle = new Bundle();
        bundle.putInt("journey_id", journey_id);
        bundle.putInt("day_journey_id", day_journey_id);
        bundle.putInt("day_num", day_num);
        bundle.putParcelable("mood_info", mood_entity);
        bundle.putParcelableArrayList("day_journey_details_list", day_journey_detail_data);
        AppRouteUtils.launchPublishMood(activity, bundle);
    }

    @Override
    public void launchDayJourneyDetailMood(BaseActivity activity, int dayJourneyDetailPosition, int dayJourneyMoodPosition) {
        if (dayJourneyDetailPosition < 0 || dayJourneyDetailPosition >= day_journey_detail_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        DayJourneyDetailEntity detail_entity = day_journey_detail_data.get(dayJourneyDetailPosition);
        if (detail_entity.getMood_list() == null ||
                detail_entity.getMood_list().isEmpty() ||
                dayJourneyMoodPosition < 0 ||
                dayJourneyMoodPosition >= detail_entity.getMood_list().size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        MoodEntity mood_entity = detail_entity.getMood_list().get(dayJourneyMoodPosition);
        Bundle bundle = new Bundle();
        bundle.putInt("journey_id", journey_id);
        bundle.putInt("day_journey_id", day_journey_id);
        bundle.putInt("day_num", day_num);
        bundle.putParcelable("mood_info", mood_entity);
        bundle.putParcelableArrayList("day_journey_details_list", day_journey_detail_data);
        AppRouteUtils.launchPublishMood(activity, bundle);
    }

    @Override
    public void launchDayJourneySignDetailMood(BaseActivity activity, int signActivityPosition, int dayJourneyMoodPosition) {
        if (signActivityPosition < 0 || signActivityPosition >= day_journey_detail_sign_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        DayJourneyDetailEntity detail_entity = day_journey_detail_sign_data.get(signActivityPosition);
        if (detail_entity.getMood_list() == null ||
                detail_entity.getMood_list().isEmpty() ||
                dayJourneyMoodPosition < 0 ||
                dayJourneyMoodPosition >= detail_entity.getMood_list().size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        MoodEntity mood_entity = detail_entity.getMood_list().get(dayJourneyMoodPosition);
        Bundle bundle = new Bundle();
        bundle.putInt("journey_id", journey_id);
        bundle.putInt("day_journey_id", day_journey_id);
        bundle.putInt("day_num", day_num);
        bundle.putParcelable("mood_info", mood_entity);
        bundle.putParcelableArrayList("day_journey_details_list", day_journey_detail_data);
        AppRouteUtils.launchPublishMood(activity, bundle);
    }

    @Override
    public void launchScenicSelector(BaseActivity activity) {
        if (journey_data == null || day_journey_data == null || day_journey_data.isEmpty()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        SparseArray<LocationEntity> temp = new SparseArray<>();
        // 放入初始城市
        LocationEntity departure_data = new LocationEntity(journey_data.getDeparture_city_id(), journey_data.getDeparture_city());
        temp.put(departure_data.getCity_id(), departure_data);
        // 放入节点城市
        for (DayJourneyEntity item : day_journey_data) {
            for (LLocationEntity location_data : item.getCity_list()) {
                // Deduplicates by city id. Example: departure 10, day one cities [10,20] and day
                // two [20,30] give keys 10, 20 and 30, with 10 keeping the departure name.
                int index = temp.indexOfKey(location_data.getId());
                if (index < 0) {
                    LocationEntity get_data = new LocationEntity();
                    get_data.setCity(location_data.getAlias());
                    get_data.setCity_id(location_data.getId());
                    temp.put(location_data.getId(), get_data);
                }
            }
        }
        AppRouteUtils.launchScenicSelector2(activity, temp);
    }

    @Override
    public void launchPublishHotel(BaseActivity activity) {
        // Opens the hotel editor in create mode for the shown day. The two -1 values stand for no
        // existing event and no product, which launchDetail fills in when editing.
        AppRouteUtils.launchPublishHotel(activity, day_journey_id, -1, -1);
    }

    @Override
    public void launchPublishRestaurant(BaseActivity activity) {
        // Restaurant editor in create mode, with the same argument pattern as launchPublishHotel.
        AppRouteUtils.launchPublishRestaurant(activity, day_journey_id, -1, -1);
    }

    @Override
    public void launchPublishTraffic(BaseActivity activity) {
        // Opens the traffic editor without data. Its result comes back through onActivityResult as
        // an origin and destination pair.
        AppRouteUtils.launchPublishTraffic(activity, null);
    }

    @Override
    public void launchPublishTravelNotes(BaseActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("journey_id", journey_id);
        bundle.putInt("day_journey_id", day_journey_id);
        bundle.putInt("day_num", day_num);
        bundle.putParcelableArrayList("day_journey_details_list", day_journey_detail_data);
        AppRouteUtils.launchPublishMood(activity, bundle);
    }

    @Override
    public void launchDetail(BaseActivity activity, int position) {
        if (position < 0 || position >= day_journey_detail_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        DayJourneyDetailEntity data = day_journey_detail_data.get(position);
        if (data.isScenic()) {
            AppRouteUtils.launchScenicProductDetail(activity, data.getProduct_id());
        } else if (data.isHotel()) {
            AppRouteUtils.launchPublishHotel(activity, day_journey_id, data.getId(), data.getProduct_id());
        } else if (data.isRestaurant()) {
            AppRouteUtils.launchPublishRestaurant(activity, day_journey_id, data.getId(), data.getProduct_id());
        } else if (data.isTraffic()) {
            Bundle bundle = new Bundle();
            bundle.putInt("day_journey_details_id", data.getId());
            // A traffic item is the origin. Its destination was attached by
            // parseDayJourneyDetailTrafficData and is sent as extra_destination_data.
            bundle.putParcelable("extra_departure_data", data);
            bundle.putParcelable("extra_destination_data", data.getDay_journey_details());
            // Request code 4 brings the edited leg back through the traffic branch of
            // onActivityResult.
            ARouterUtils.navigation("/module_journey/PublishTrafficActivity", bundle, activity, 4);
        }
    }

    /**
     * Opens the map screen for the whole trip. Only journey_id is passed.
     */
    public void launchJourneyMapActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("journey_id", journey_id);
        ARouterUtils.navigation("/module_journey/JourneyMapActivity", bundle);
    }

    /**
     * Opens the mood editor, prefilled with an existing mood when the positions resolve to one. A
     * negative first position selects a day-level mood. A non-negative one indexes the plan list,
     * not the checked-in list. Positions that do not resolve open the editor empty, with no
     * mood_info.
     */
    public void launchIncreaseMoodActivity(int signActivityPosition, int moodPosition) {
        MoodEntity mood_data = null;
        if (signActivityPosition < 0) {
            // 第1种情况: 行程心情
            if (day_journey_mood_data != null && !day_journey_mood_data.isEmpty() && moodPosition >= 0 && moodPosition < day_journey_mood_data.size()) {
                mood_data = day_journey_mood_data.get(moodPosition);
            }
        } else if (signActivityPosition < day_journey_detail_data.size()) {
            // 第2种情况: 行程详情心情
            DayJourneyDetailEntity detail_entity = day_journey_detail_data.get(signActivityPosition);
            if (detail_entity.getMood_list() != null &&
                    !detail_entity.getMood_list().isEmpty() &&
                    moodPosition >= 0 &&
                    moodPosition < detail_entity.getMood_list().size()) {
                mood_data = detail_entity.getMood_list().get(moodPosition);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("journey_id", journey_id);
        bundle.putInt("day_journey_id", day_journey_id);
        bundle.putInt("day_num", day_num);
        bundle.putParcelableArrayList("day_journey_details_list", day_journey_detail_data);
        if (mood_data != null) {
            //修改心情
            bundle.putParcelable("mood_info", mood_data);
        }
        ARouterUtils.navigation("/module_mood/IncreaseMoodActivity", bundle);
    }

    /**
     * Strips every parenthesized part, matched lazily, from a line name. Example:
     * "K5(North--South)" becomes "K5". Only ASCII parentheses are matched, and null gives an empty
     * string.
     */
    public static String getSimpleBusLineName(String busLineName) {
        if (busLineName == null) {
            return "";
        }
        return busLineName.replaceAll("\\(.*?\\)", "");
    }

    /**
     * Rebuilds the plan list, checked-in list and day moods from one server response and emits a
     * single message on success. Subscribers use that emission only as a signal, so the message
     * text is never read.
     */
    private Observable<String> parseDayJourneyDetailData(final DayJourneyDetailWrapEntity detailWrapEntity) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // 行程详情
                day_journey_detail_data.clear();
                day_journey_detail_sign_data.clear();
                List<DayJourneyDetailEntity> journey_detail_list = detailWrapEntity.getEvent_list();
                if (journey_detail_list != null && !journey_detail_list.isEmpty()) {
                    for (int i = 0; i < journey_detail_list.size(); i++) {
                        DayJourneyDetailEntity item_entity = journey_detail_list.get(i);
                        // Every non-traffic event is split by its sign flag. Traffic events go
                        // through the pairing logic, which depends on events arriving in server
                        // order.
                        if (ProductTypeEnum.TRAFFIC.getCode() != item_entity.getType()) {
                            parseDayJourneyDetailNormalData(item_entity);
                        } else {
                            parseDayJourneyDetailTrafficData(item_entity);
                        }
                    }

                }
                // 行程心情
                day_journey_mood_data.clear();
                List<MoodEntity> mood_list = detailWrapEntity.getMood_list();
                if (mood_list != null && !mood_list.isEmpty()) {
                    day_journey_mood_data.addAll(mood_list);
                }
                subscriber.onNext("parse day journey detail data success");
            }
        });
    }

    /**
     * Unsigned events also record their city. Checked-in events do not add to cities.
     */
    private void parseDayJourneyDetailNormalData(DayJourneyDetailEntity entity) {
        if (entity.isSign()) {
            day_journey_detail_sign_data.add(entity);
        } else {
            day_journey_detail_data.add(entity);
            cities.put(entity.getCity_id(), entity.getCity());
        }
    }

    private void parseDayJourneyDetailTrafficData(DayJourneyDetailEntity entity) {
        // A pair_id of 0 marks a traffic origin, which becomes its own row like any other event.
        if (entity.getPair_id() == 0) {
            // 根据签到状态将其置入行程或签到
            if (entity.isSign()) {
                day_journey_detail_sign_data.add(entity);
            } else {
                day_journey_detail_data.add(entity);
            }
        } else {
            // 如果交通详情合并状态 != 0, 表示是终点, 需要塞进去详情里
            DayJourneyDetailEntity detail_entity;
            if (entity.isSign()) {
                // A destination is attached to the last row of the list matching its own sign
                // flag. This expects its origin to have been added to that same list just before
                // it.
                detail_entity = day_journey_detail_sign_data.get(day_journey_detail_sign_data.size() - 1);
            } else {
                detail_entity = day_journey_detail_data.get(day_journey_detail_data.size() - 1);
            }
            // The destination is attached only if that last row is itself a traffic event.
            // Otherwise it is dropped and never becomes a row.
            if (ProductTypeEnum.TRAFFIC.getCode() == detail_entity.getType()) {
                detail_entity.setDay_journey_details(entity);
            }
        }
    }
}
