/*
 * Defines the two sides of the map screen's MVP pair. The view side holds the methods the
 * presenter calls to push day and stop data, moves, map drawing, edit state and messages. The
 * presenter side holds the methods the view calls for user actions. Indices are positions in the
 * day list or in the chosen day's stops.
 */
package com.allatro.app.module_journey.activity.map;

import androidx.annotation.StringRes;

import com.amap.api.maps.model.LatLng;
import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.lib_project_common.model.DayJourneyEntity;
import com.talrario.lib_project_common.model.JourneyEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface JourneyMapContract {

    interface IJourneyMapView extends IBaseView {
        void updateDayJourneyLeftData(int data_pos);

        void updateRefreshDayJourneyData();

        void updateDayJourneyLeft(JourneyEntity journeyEntity, List<DayJourneyEntity> dayJourneyEntityList);

        void updateDayJourneyBottom(JourneyEntity journeyEntity, List<DayJourneyEntity> dayJourneyEntityList);

        void updateDayJourneyDetailData(List<DayJourneyDetailEntity> data);

        void updateSingleDayJourneyDetailData(int data_pos, boolean delete);

        void updateRefreshBottomDayJourneyData(boolean showAllDayData);

        /**
         * Mirrors a move in the day adapters. The activity swaps the strip's own copy and only
         * notifies the left list.
         */
        void updateDayJourneyMoved(int origin, int target);

        void updateDayJourneyDetailsMoved(int origin, int target);

        /**
         * latLngList holds one day's points, in the order they are drawn, numbered and joined.
         */
        void updateSingleJourneyDetailPolylineWithMarker(int day_journey_index, List<LatLng> latLngList);

        /**
         * Holds one point list per day. The outer index picks the marker color.
         */
        void updateAllJourneyDetailPolylineWithMarker(List<List<LatLng>> allLatLngList);

        void updateEditBtnStatus(boolean edit_mode);

        void updateLeftDayJourneyEditStatus(boolean edit_mode);

        void updateCurrJourneyOutline(String trim);

        void closeActivity();

        void toastMessage(String message);

        void toastMessage(@StringRes int str_res);
    }


    interface IJourneyMapPresenter {

        void initializeExtras(BaseActivity activity);

        void requestDayJourneyData(BaseActivity activity, boolean refresh);

        void requestAllDayJourneyDetailData(BaseActivity activity);

        /**
         * The activity passes -1 from the strip's "All" header, and a day position from rows.
         */
        void toggleDayJourneySelectStatus(BaseActivity activity, int data_index);

        void requestDayJourneyDetailDelete(int data_index);

        void launchScenicDetail(BaseActivity activity, int data_index);

        void requestDayJourneyDelete(int data_index);

        /**
         * Called once when a day drag ends, before the activity rebinds both day lists.
         */
        void handleDayJourneyReleaseAction();

        /**
         * Called at each drag step with the adapter positions of the dragged row and the row it
         * passes.
         */
        void handleDayJourneyDragAction(int origin, int target);

        void handleDayJourneyDetailDragAction(int origin, int target);

        void handleDayJourneyDetailReleaseAction();

        void toggleDayJourneyEditMode();

    }
}
