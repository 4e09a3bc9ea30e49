/*
 * Turns the choices passed from the config screen into a create-journey request. initializeExtra
 * must run first. It copies the departure city id, the day count, the date in milliseconds and the
 * destinations from the Intent. If any required value is missing, it closes the screen; otherwise
 * it fills the summary. requestJourneyAdd sends those values with the chosen mode and the user id,
 * and a flag blocks overlapping requests. Only a positive journey id leads on to the new journey's
 * page.
 */
package com.allatro.app.module_journey.activity.mode;

import android.content.Intent;

import com.talrario.lib_project_common.model.DestinationCityEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.allatro.app.module_journey.R;

import java.util.ArrayList;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * Holds what the config screen chose (departure city, days, date and destinations) and creates
 * the journey once the user picks how to plan it. The new journey's outline is opened and the
 * picker and config pages behind this one are closed.
 */
public class JourneyModePresenter extends BasePresenter<JourneyModeContract.IJourneyModeView> implements JourneyModeContract.IJourneyModePresenter {

    /**
     * Kept so that initializeExtra can read the extras after construction.
     */
    private Intent intent;
    /**
     * Defaults to 0 when the extra is absent, and initializeExtra rejects any value of 0 or below.
     */
    private int departure_city_id;
    private int play_day_count;
    /**
     * 出发日期（毫秒，当天零点）
     */
    private long departure_date;
    /**
     * May be null when the extra is absent. A null or empty list closes the screen in
     * initializeExtra.
     */
    private ArrayList<DestinationCityEntity> selected_cities;
    /**
     * 创建请求进行中，忽略重复点击
     */
    private boolean requesting;

    JourneyModePresenter(JourneyModeContract.IJourneyModeView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initializeExtra() {
        departure_city_id = intent.getIntExtra("departure_city_id", 0);
        play_day_count = intent.getIntExtra("play_day_count", 0);
        departure_date = intent.getLongExtra("departure_date", 0);
        selected_cities = intent.getParcelableArrayListExtra("selected_cities");
        // Without a departure city, a date or a destination there is nothing to create.
        if (departure_city_id <= 0 || departure_date <= 0 || selected_cities == null || selected_cities.isEmpty()) {
            // Toasts before closing so the message is still shown as the screen finishes.
            getView().toastMessage(R.string.exception_common_error);
            getView().closeActivity();
            return;
        }
        StringBuilder cities = new StringBuilder();
        for (DestinationCityEntity entity : selected_cities) {
            cities.append(entity.getDestinationCityName());
            cities.append("、");
        }
        // Removes the trailing "、". The list was checked as non-empty, so names A and B give
        // "A、B、", then "A、B".
        cities.deleteCharAt(cities.length() - 1);
        getView().updateJourneySummary(cities.toString(), departure_date, play_day_count);
    }

    @Override
    public void requestJourneyAdd(final BaseActivity activity, int self) {
        // Set to true until the request succeeds or fails, so a second tap in between sends
        // nothing.
        if (requesting) {
            return;
        }
        requesting = true;
        UserInfoEntity user_info = AppLogicHelper.getGlobalUserInfo();
        // With no logged-in user, the request goes out with user id 0.
        int user_id = user_info != null ? user_info.getId() : 0;
        // The request below sends the date as departure_date / 1000, so 86,400,000 ms goes out as
        // 86,400 seconds, cast to int.
        getView().showLoading();
        // The server keeps the departure date in seconds.
        addSubscription(HttpUtils.requestJourneyAdd(user_id, departure_city_id, play_day_count,
                (int) (departure_date / 1000L), self, selected_cities)
                .subscribe(new CommonSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer journey_id) {
                        // Cleared before any other handling, so every outcome of this branch lets
                        // the user tap again.
                        requesting = false;
                        getView().hideLoading();
                        // A null or non-positive id is shown as the common error, and the screen
                        // stays open for a retry.
                        if (journey_id == null || journey_id <= 0) {
                            getView().toastMessage(R.string.exception_common_error);
                            return;
                        }
                        // 关闭城市选择与行程配置页，进入新行程的大纲
                        AppLogicHelper.finishAllRelatedPage();
                        // The related pages are closed first, then the new journey is opened, then
                        // this screen finishes, so the outline is what remains on top.
                        AppRouteUtils.launchDayJourney(activity, journey_id);
                        getView().closeActivity();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // Resetting the flag allows a retry. The toast shows the error's message
                        // and is skipped if the message is empty.
                        requesting = false;
                        getView().hideLoading();
                        getView().toastMessage(e.getMessage());
                    }
                }));
    }
}
