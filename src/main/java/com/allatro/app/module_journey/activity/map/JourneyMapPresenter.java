/*
 * Loads a journey's days and each day's scenic stops, then drives a map screen that shows either
 * one day's route or all routes together. The days are fetched first; their stop lists are then
 * fetched one request after another and cached in day_list_keymap by day id, holding only the
 * scenic entries. The selected day's index in temp_l_journey_pos anchors stop deletion, stop
 * reordering and the map title, so every delete and swap of days keeps it in step. Drag handlers
 * swap entries locally at once and remember the last swap. The matching release handler sends the
 * full new order to the server and swaps back if that request fails.
 */
package com.allatro.app.module_journey.activity.map;

import android.content.Intent;
import android.util.SparseArray;

import com.amap.api.maps.model.LatLng;
import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.lib_project_common.model.DayJourneyDetailWrapEntity;
import com.talrario.lib_project_common.model.DayJourneyEntity;
import com.talrario.lib_project_common.model.DayJourneyWrapEntity;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.StringUtils;
import com.allatro.app.module_journey.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class JourneyMapPresenter extends BasePresenter<JourneyMapContract.IJourneyMapView>
        implements JourneyMapContract.IJourneyMapPresenter {

    /**
     * Launch intent; initializeExtras reads journey_id from it.
     */
    private Intent intent;
    private int journey_id;
    /**
     * Id of the selected day, or 0 while the all-days overview is shown; launchScenicDetail uses 0
     * to ignore stop taps.
     */
    private int select_day_journey_id;
    private boolean edit_mode = false;
    /**
     * Index into day_journey_data of the selected day, or -1 for the overview. Stop deletion and
     * both stop-reorder handlers read the day at this index, so they need a day to be selected.
     */
    private int temp_l_journey_pos = -1;
    /**
     * Positions of the most recent drag swap, kept so that a failed release can swap them back;
     * each release result resets them to -1.
     */
    private int temp_drag_pos = -1;
    private int temp_target_pos = -1;
    private JourneyEntity journey_data;
    /**
     * Days in display order; the day reorder request sends this order.
     */
    private List<DayJourneyEntity> day_journey_data;
    private List<DayJourneyDetailEntity> day_journey_details;
    /**
     * Maps a day id to that day's scenic stops only. A day whose stop request returned no events
     * has no entry, so a lookup for it gives null.
     */
    private SparseArray<List<DayJourneyDetailEntity>> day_list_keymap;

    JourneyMapPresenter(JourneyMapContract.IJourneyMapView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initializeExtras(BaseActivity activity) {
        // A missing extra yields 0, which passes the check; only a negative id closes the screen.
        this.journey_id = intent.getIntExtra("journey_id", 0);
        if (this.journey_id < 0) {
            getView().closeActivity();
            getView().toastMessage(activity.getString(R.string.exception_common_error));
            return;
        }
        // The collections are created here rather than in the constructor, so the other methods
        // depend on this having run first.
        this.day_journey_data = new ArrayList<>();
        this.day_journey_details = new ArrayList<>();
        this.day_list_keymap = new SparseArray<>();
        requestDayJourneyData(activity, true);
    }

    @Override
    public void requestDayJourneyData(BaseActivity activity, boolean init) {
        getView().showLoading();
        // Only an initial load clears the day list; otherwise the fetched days are appended to the
        // ones already held.
        if (init) {
            day_journey_data.clear();
        }
        Subscription subscription = HttpUtils.requestDayJourneyGetAll(journey_id)
                .subscribe(new CommonSubscriber<DayJourneyWrapEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(DayJourneyWrapEntity wrapEntity) {
                        journey_data = wrapEntity.getJourney();
                        day_journey_data.addAll(wrapEntity.getDay_journey_list());
                        // With no days there are no stops to fetch, and
                        // requestAllDayJourneyDetailData would fail on get(0), so the views are
                        // drawn empty here.
                        if (day_journey_data.isEmpty()) {
                            getView().updateDayJourneyLeft(journey_data, day_journey_data);
                            getView().updateDayJourneyBottom(journey_data, day_journey_data);
                            getView().hideLoading();
                            return;
                        }
                        requestAllDayJourneyDetailData(activity);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void requestAllDayJourneyDetailData(BaseActivity activity) {
        // Needs at least one day. The first day's request starts the chain and each later day is
        // added with concatMap, so requests run one at a time in day order, and each result is
        // handled before the next request goes out. For days with ids 11, 12 and 13, the concatMap
        // that receives the result for 11 stores it and requests 12. The next concatMap stores 12
        // and requests 13, and the result for 13 arrives in onSuccess below.
        Observable<BaseResult<DayJourneyDetailWrapEntity>> observable = HttpUtils.requestDayJourneyDetailsGetAll(day_journey_data.get(0).getId());
        for (int i = 1; i < day_journey_data.size(); i++) {
            final DayJourneyEntity dayJourneyEntity = day_journey_data.get(i);
            observable = observable.concatMap(new Func1<BaseResult<DayJourneyDetailWrapEntity>, Observable<BaseResult<DayJourneyDetailWrapEntity>>>() {
                @Override
                public Observable<BaseResult<DayJourneyDetailWrapEntity>> call(BaseResult<DayJourneyDetailWrapEntity> entityBaseResult) {
                    // Intermediate results are stored here, because only the last result reaches
                    // the subscriber. The entry is keyed by the day id on the first event and
                    // holds only the scenic events; an unsuccessful or empty result stores
                    // nothing, and the chain still moves on.
                    if (entityBaseResult.success() && entityBaseResult.getData() != null
                            && entityBaseResult.getData().getEvent_list() != null
                            && !entityBaseResult.getData().getEvent_list().isEmpty()) {
                        List<DayJourneyDetailEntity> list = entityBaseResult.getData().getEvent_list();
                        List<DayJourneyDetailEntity> subList = new ArrayList<>();
                        for (DayJourneyDetailEntity detailEntity : list) {
                            if (detailEntity.isScenic()) {
                                subList.add(detailEntity);
                            }
                        }
                        int day_id = list.get(0).getDay_journey_id();
                        day_list_keymap.put(day_id, subList);
                    }
                    return HttpUtils.requestDayJourneyDetailsGetAll(dayJourneyEntity.getId());
                }
            });
        }
        // An error in any request ends the whole chain in onError, and the stops already stored
        // stay in day_list_keymap.
        addSubscription(observable.subscribe(new CommonSubscriber<DayJourneyDetailWrapEntity>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                getView().toastMessage(e.getMessage());
                getView().hideLoading();
            }

            @Override
            public void onSuccess(DayJourneyDetailWrapEntity wrapEntity) {
                // Stores the last day's stops under the same rule as in the chain; with a single
                // day this is the only result.
                if (wrapEntity.getEvent_list() != null && !wrapEntity.getEvent_list().isEmpty()) {
                    List<DayJourneyDetailEntity> list = wrapEntity.getEvent_list();
                    List<DayJourneyDetailEntity> subList = new ArrayList<>();
                    for (DayJourneyDetailEntity detailEntity : list) {
                        if (detailEntity.isScenic()) {
                            subList.add(detailEntity);
                        }
                    }
                    int day_id = list.get(0).getDay_journey_id();
                    day_list_keymap.put(day_id, subList);
                }
                getView().updateDayJourneyLeft(journey_data, day_journey_data);
                getView().updateDayJourneyBottom(journey_data, day_journey_data);
                // After a full load the first day is selected, which also draws its route and
                // title.
                toggleDayJourneySelectStatus(activity, 0);
                getView().hideLoading();
            }
        }));
    }

    @Override
    public void requestDayJourneyDelete(final int dataPosition) {
        if (dataPosition < 0 || dataPosition >= day_journey_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        getView().showLoading();
        final DayJourneyEntity dayJourneyEntity = day_journey_data.get(dataPosition);
        Subscription subscription = HttpUtils.requestDayJourneyDelete(
                dayJourneyEntity.getJourney_id(),
                dayJourneyEntity.getId())
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The selection flag is read before removal, because after remove() the
                        // index points at the next day. If the deleted day was selected, the first
                        // remaining day is selected (the activity is only read for the overview);
                        // a day deleted before the selected one moves its index up by one.
                        boolean selected_flag = day_journey_data.get(dataPosition).isSelect();
                        day_journey_data.remove(dataPosition);
                        // The cached stops are dropped by the day's id, not by its position.
                        day_list_keymap.remove(dayJourneyEntity.getId());
                        if (selected_flag && !day_journey_data.isEmpty()) {
                            toggleDayJourneySelectStatus(null, 0);
                        } else if (temp_l_journey_pos > dataPosition) {
                            temp_l_journey_pos--;
                        }
                        getView().updateDayJourneyLeft(journey_data, day_journey_data);
                        getView().updateDayJourneyBottom(journey_data, day_journey_data);
                        getView().hideLoading();
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void requestDayJourneyDetailDelete(final int dataPosition) {
        // The stop belongs to the selected day, so a day must be selected. The list is the cached
        // one and is changed in place on success.
        DayJourneyEntity dayJourneyEntity = day_journey_data.get(temp_l_journey_pos);
        final List<DayJourneyDetailEntity> list = day_list_keymap.get(dayJourneyEntity.getId());

        if (dataPosition < 0 || dataPosition >= list.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        getView().showLoading();
        final DayJourneyDetailEntity dayJourneyDetailEntity = list.get(dataPosition);
        Subscription subscription = HttpUtils.requestDayJourneyDetailsDelete(dayJourneyDetailEntity.getId(), dayJourneyDetailEntity.getDay_journey_id())
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Because the cached list itself is changed, later lookups and reorders no
                        // longer see the stop.
                        list.remove(dataPosition);
                        getView().updateSingleDayJourneyDetailData(dataPosition, true);
                        getView().hideLoading();
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void handleDayJourneyDragAction(int fromPosition, int toPosition) {
        if (day_journey_data.isEmpty() || fromPosition < 0
                || fromPosition >= day_journey_data.size()
                || toPosition < 0 || toPosition >= day_journey_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        // Each call overwrites the remembered swap, so the release handler can undo only the
        // latest step.
        temp_drag_pos = fromPosition;
        temp_target_pos = toPosition;
        // A swap, unlike a move, leaves every other index in place, so only the two swapped
        // positions can affect the selection. For example, with day 0 selected, swapping 0 and 1
        // moves the selection to 1.
        Collections.swap(day_journey_data, fromPosition, toPosition);
        // The selected day's index follows the day through the swap.
        if (temp_l_journey_pos == fromPosition) {
            temp_l_journey_pos = toPosition;
        } else if (temp_l_journey_pos == toPosition) {
            temp_l_journey_pos = fromPosition;
        }
        // The view is only told about the move; nothing is sent until
        // handleDayJourneyReleaseAction.
        getView().updateDayJourneyMoved(fromPosition, toPosition);
    }

    @Override
    public void handleDayJourneyReleaseAction() {
        getView().showLoading();
        // The server gets every day id in the current display order, not just the moved pair.
        List<Integer> list = new ArrayList<>();
        for (DayJourneyEntity dayJourneyEntity : day_journey_data) {
            list.add(dayJourneyEntity.getId());
        }
        addSubscription(HttpUtils.requestJourneyOutlineReorder(journey_id, list)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // Swapping the same two indices again restores the order from before the
                        // last drag step, and the selected day's index goes back with its day.
                        // Both day views are then redrawn from the restored list.
                        Collections.swap(day_journey_data, temp_drag_pos, temp_target_pos);
                        if (temp_l_journey_pos == temp_drag_pos) {
                            temp_l_journey_pos = temp_target_pos;
                        } else if (temp_l_journey_pos == temp_target_pos) {
                            temp_l_journey_pos = temp_drag_pos;
                        }
                        getView().updateDayJourneyLeft(journey_data, day_journey_data);
                        getView().updateDayJourneyBottom(journey_data, day_journey_data);
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                        // Clearing the remembered swap marks that no swap is pending.
                        temp_drag_pos = -1;
                        temp_target_pos = -1;
                    }

                    @Override
                    public void onSuccess(String s) {
                        getView().hideLoading();
                        temp_drag_pos = -1;
                        temp_target_pos = -1;
                    }
                }));
    }

    @Override
    public void handleDayJourneyDetailDragAction(int fromPosition, int toPosition) {
        // Works on the selected day's cached stops. Unlike the day drag, no index needs adjusting
        // here, because no stop position is tracked.
        DayJourneyEntity dayJourneyEntity = day_journey_data.get(temp_l_journey_pos);
        List<DayJourneyDetailEntity> list = day_list_keymap.get(dayJourneyEntity.getId());
        if (list.isEmpty() || fromPosition < 0
                || fromPosition >= list.size()
                || toPosition < 0 || toPosition >= list.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        temp_drag_pos = fromPosition;
        temp_target_pos = toPosition;
        Collections.swap(list, fromPosition, toPosition);
        // The map route is not redrawn here; that waits for the release.
        getView().updateDayJourneyDetailsMoved(fromPosition, toPosition);
    }

    @Override
    public void handleDayJourneyDetailReleaseAction() {
        getView().showLoading();
        DayJourneyEntity dayJourneyEntity = day_journey_data.get(temp_l_journey_pos);
        final List<DayJourneyDetailEntity> list = day_list_keymap.get(dayJourneyEntity.getId());
        // The route is redrawn from the new order before the server answers, so the map shows the
        // change at once.
        List<LatLng> latLngList = transform2Points(list);
        getView().updateSingleJourneyDetailPolylineWithMarker(temp_l_journey_pos, latLngList);
        List<Map<String, Integer>> params = new ArrayList<>();
        for (DayJourneyDetailEntity detailEntity : list) {
            // A LinkedHashMap keeps id before type in insertion order for each entry, and the list
            // order is the new stop order.
            Map<String, Integer> map = new LinkedHashMap<>();
            map.put("id", detailEntity.getId());
            map.put("type", detailEntity.getType());
            params.add(map);
        }

        addSubscription(HttpUtils.requestDayJourneyDetailsReorder(dayJourneyEntity.getId(), params)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // Reverts the last swap in the cached list, then redraws both the stop
                        // list and the route from it.
                        Collections.swap(list, temp_drag_pos, temp_target_pos);
                        List<LatLng> latLngList = transform2Points(list);
                        getView().updateDayJourneyDetailsMoved(temp_drag_pos, temp_target_pos);
                        getView().updateSingleJourneyDetailPolylineWithMarker(temp_l_journey_pos, latLngList);
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                        temp_drag_pos = -1;
                        temp_target_pos = -1;
                    }

                    @Override
                    public void onSuccess(String s) {
                        getView().hideLoading();
                        temp_drag_pos = -1;
                        temp_target_pos = -1;
                    }
                }));
    }

    @Override
    public void toggleDayJourneySelectStatus(BaseActivity activity, int position) {
        // The index is stored first, so later stop operations read the day chosen here.
        temp_l_journey_pos = position;
        for (int i = 0, size = day_journey_data.size(); i < size; i++) {
            DayJourneyEntity dayJourneyEntity = day_journey_data.get(i);
            // -1 matches no index, so the overview leaves every day unselected.
            dayJourneyEntity.setSelect(i == position);
        }
        // -1 selects the overview of all days
        if (position == -1) {
            select_day_journey_id = 0;
            List<List<LatLng>> allLatLngList = new ArrayList<>();
            // SparseArray iterates in ascending key order, so routes are added by day id rather
            // than by display order. Days without cached stops add no route.
            for (int i = 0, size = day_list_keymap.size(); i < size; i++) {
                int day_id = day_list_keymap.keyAt(i);
                List<DayJourneyDetailEntity> list = day_list_keymap.get(day_id);
                List<LatLng> latLngList = transform2Points(list);
                allLatLngList.add(latLngList);
            }
            getView().updateRefreshDayJourneyData();
            getView().updateRefreshBottomDayJourneyData(true);
            // This path reads a string from activity, so a caller passing a null activity must not
            // pass -1.
            getView().updateCurrJourneyOutline(activity.getString(R.string.text_all));
            getView().updateAllJourneyDetailPolylineWithMarker(allLatLngList);
            getView().updateDayJourneyDetailData(null);
        } else {
            DayJourneyEntity dayJourneyEntity = day_journey_data.get(position);
            select_day_journey_id = dayJourneyEntity.getId();
            String cities = buildJourneyCityText(dayJourneyEntity);
            // Days are numbered from 1 in the title. For example, position 2 with cities A and B
            // gives "D3 A-B", and a day without cities gives "D3 " with a trailing space.
            String title = String.format(Locale.CHINA, "D%d", position + 1) + " " + cities;
            // A day with no cached stops gives null here. transform2Points turns that into an
            // empty route, while the null list itself is passed to the view as it is.
            List<DayJourneyDetailEntity> list = day_list_keymap.get(select_day_journey_id);
            List<LatLng> latLngList = transform2Points(list);
            getView().updateRefreshDayJourneyData();
            getView().updateRefreshBottomDayJourneyData(false);
            getView().updateCurrJourneyOutline(title);
            getView().updateDayJourneyDetailData(list);
            getView().updateSingleJourneyDetailPolylineWithMarker(position, latLngList);
        }
    }

    @Override
    public void toggleDayJourneyEditMode() {
        // Only the flag and the two edit views change; the data is untouched.
        this.edit_mode = !edit_mode;
        getView().updateEditBtnStatus(edit_mode);
        getView().updateLeftDayJourneyEditStatus(edit_mode);
    }

    @Override
    public void launchScenicDetail(BaseActivity activity, int index) {
        // The overview has no single day's list, so tapping a stop does nothing.
        if (select_day_journey_id == 0) {
            return;
        }
        List<DayJourneyDetailEntity> list = day_list_keymap.get(select_day_journey_id);
        // index counts positions in the selected day's cached scenic list.
        int product_id = list.get(index).getProduct_id();
        AppRouteUtils.launchScenicProductDetail(activity, product_id);
    }

    /**
     * Turns stops into map points in list order, keeping scenic entries only; null or empty input
     * gives an empty list rather than null. Coordinates are stored as strings and parsed with
     * StringUtils.string2Double, latitude first, as LatLng expects.
     */
    private List<LatLng> transform2Points(List<DayJourneyDetailEntity> list) {
        List<LatLng> latLngList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (DayJourneyDetailEntity entity : list) {
                if (entity.isScenic()) {
                    LatLng latLng = new LatLng(
                            StringUtils.string2Double(entity.getLat()),
                            StringUtils.string2Double(entity.getLng()));
                    latLngList.add(latLng);
                }
            }
        }
        return latLngList;
    }

    /**
     * Joins city names with "-". For cities A and B the builder holds "A-B-", and removing the
     * trailing dash gives "A-B". The early return avoids deleting a character from an empty
     * builder.
     */
    public String buildJourneyCityText(DayJourneyEntity dayJourneyEntity) {
        StringBuilder sb = new StringBuilder();
        if (dayJourneyEntity.getCity_list() == null || dayJourneyEntity.getCity_list().isEmpty())
            return sb.toString();
        List<LLocationEntity> locationEntities = dayJourneyEntity.getCity_list();
        for (LLocationEntity entity : locationEntities) {
            sb.append(entity.getName());
            sb.append("-");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Reports the flag flipped by toggleDayJourneyEditMode; it starts as false.
     */
    public boolean isEditMode() {
        return edit_mode;
    }

}
