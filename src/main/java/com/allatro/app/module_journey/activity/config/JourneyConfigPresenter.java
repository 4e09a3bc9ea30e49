/*
 * Holds the state of one trip configuration and drives its screen. The departure province, city
 * and district come from the region dialog, and the departure date from the date dialog, staying 0
 * until one is chosen. initializeExtra builds destinationCities, one day count per city, from the
 * launching Intent, so it must run before any edit. Day changes, deletions and city-picker results
 * update that list and send the new total of all day counts to the view. launchModeActivity checks
 * all three inputs and passes them in a Bundle to the journey mode screen.
 */
package com.allatro.app.module_journey.activity.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.model.DestinationCityEntity;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.CalendarUtils;
import com.allatro.app.module_journey.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JourneyConfigPresenter extends BasePresenter<JourneyConfigContract.IJourneyConfigView> implements JourneyConfigContract.IJourneyConfigPresenter {
    /**
     * Launching Intent; read once, in initializeExtra, for the initial selected cities.
     */
    private Intent intent;
    private LLocationEntity departureProvince;
    private LLocationEntity departureCity;
    private LLocationEntity departureDistrict;
    /**
     * Start-of-day timestamp from setDepartureTime; 0 means not chosen, which checkParams rejects.
     */
    private long departureDate;
    /**
     * Null until initializeExtra builds it, so the handlers below check for null. Typed ArrayList
     * because it goes into the Bundle through putParcelableArrayList.
     */
    private ArrayList<DestinationCityEntity> destinationCities;

    /**
     * onActivityResult compares the request code with this value to recognise city-picker results.
     */
    private static final int REQUEST_CODE_CITY_PICKER = 106;

    public JourneyConfigPresenter(JourneyConfigContract.IJourneyConfigView journeyConfigView, Intent intent) {
        super(journeyConfigView);
        this.intent = intent;
    }

    @Override
    public void initializeExtra(final Context context) {
        getView().showLoading();

        // Without at least one city there is nothing to configure, so the screen shows an error
        // and closes.
        final ArrayList<LLocationEntity> selected_cities = intent.getParcelableArrayListExtra("extra_extra_select_cities");
        if (selected_cities == null || selected_cities.isEmpty()) {
            getView().toastMessage(R.string.exception_common_error);
            getView().closeActivity();
            return;
        }
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Every initial destination starts at one day; the list is built on an io thread
                // and handed to the view on the main thread in onNext.
                destinationCities = new ArrayList<>();
                for (LLocationEntity entity : selected_cities) {
                    destinationCities.add(new DestinationCityEntity(1, entity));
                }

                subscriber.onNext("success");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getView().updateDestinationCitiesData(destinationCities);
                        getView().updateDuration(calculateTotalDay());
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(context.getResources().getString(R.string.exception_common_error));
                        getView().hideLoading();
                        getView().closeActivity();
                    }
                });
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful result with the picker's request code and non-null data reaches
        // handlePickCityResult; cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CITY_PICKER:
                    if (data == null) {
                        break;
                    }
                    List<LLocationEntity> selected_cities = data.getParcelableArrayListExtra("selected_cities");
                    handlePickCityResult(context, selected_cities);
                    break;
            }
        }
    }

    @Override
    public void handleSelectDepartureTime() {
        // Opens the date dialog on the chosen date, or on now when departureDate is still 0.
        getView().showYMDSelectorDialog(departureDate > 0 ? departureDate : new Date().getTime());
    }

    @Override
    public void handleSelectDepartureCity() {
        getView().showPCDSelectorDialog(departureProvince, departureCity, departureDistrict);
    }

    @Override
    public void handleDayReduce(int position) {
        if (this.destinationCities != null && position >= 0 && position < this.destinationCities.size()) {
            DestinationCityEntity destinationCityEntity = this.destinationCities.get(position);
            // Counts never go below 1: a city at 1 day stays at 1, and one at 3 drops to 2; the
            // list and the total are refreshed either way.
            if (destinationCityEntity.getDays() > 1) {
                destinationCityEntity.decrement();
            }
            getView().refreshDestinationCitiesData();
            getView().updateDuration(calculateTotalDay());
        }
    }

    @Override
    public void handleDayIncrease(int position) {
        if (this.destinationCities != null && position >= 0 && position < this.destinationCities.size()) {
            DestinationCityEntity destinationCityEntity = this.destinationCities.get(position);
            // No upper limit is applied on increase.
            destinationCityEntity.increment();
            getView().refreshDestinationCitiesData();
            getView().updateDuration(calculateTotalDay());
        }
    }

    @Override
    public void deleteDestinationCity(int position) {
        if (this.destinationCities != null && position >= 0 && position < this.destinationCities.size()) {
            // The entry is removed from this list first and then the same index from the adapter,
            // keeping both in step; the total is recomputed afterwards.
            this.destinationCities.remove(position);
            getView().deleteSingleDestinationCity(position);
            getView().updateDuration(calculateTotalDay());
        }
    }

    /**
     * Merges a city-picker result into destinationCities by city id, in the picker's order: cities
     * already present keep their entry and day count, new ones start at one day, and ones not
     * returned are dropped. For example, with A at 3 days and B at 1, a result of B and C gives B
     * at 1 and C at 1. A missing or empty result is treated as an error that closes the screen.
     */
    public void handlePickCityResult(Context context, final List<LLocationEntity> selected_cities) {
        if (selected_cities == null || selected_cities.isEmpty()) {
            getView().hideLoading();
            getView().toastMessage(context.getResources().getString(R.string.exception_common_error));
            getView().closeActivity();
            return;
        }
        // Filled off the main thread and copied into destinationCities only in onNext on the main
        // thread, so the list behind the view changes on the UI thread.
        final List<DestinationCityEntity> tempDestinationCities = new ArrayList<>();
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Keep the existing entry (and its day count) for cities that were already selected
                for (LLocationEntity entity : selected_cities) {
                    boolean exist = false;
                    for (DestinationCityEntity cityEntity : destinationCities) {
                        if (cityEntity.getDestinationCityId() == entity.getId()) {
                            tempDestinationCities.add(cityEntity);
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        tempDestinationCities.add(new DestinationCityEntity(1, entity));
                    }
                }
                subscriber.onNext("success");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        destinationCities.clear();
                        destinationCities.addAll(tempDestinationCities);
                        getView().updateDestinationCitiesData(destinationCities);
                        getView().updateDuration(calculateTotalDay());
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                    }
                });
    }

    /**
     * All three levels are stored so that reopening the dialog receives them again; only the city
     * name is shown.
     */
    public void setDepartureCity(LLocationEntity provinceEntity, LLocationEntity cityEntity, LLocationEntity districtEntity) {
        departureProvince = provinceEntity;
        departureCity = cityEntity;
        departureDistrict = districtEntity;
        getView().updateDepartureCity(cityEntity.getName());
    }

    public void setDepartureTime(long time) {
        // Truncating to the start of the day keeps only the date part, whatever time of day the
        // dialog returned.
        departureDate = CalendarUtils.reset2StartOfDay(time);
        getView().updateDepartureDate(departureDate);
    }

    /**
     * Sums the per-city day counts, e.g. cities at 1, 3 and 2 days give 6.
     */
    private int calculateTotalDay() {
        int duration = 0;
        for (DestinationCityEntity entity : destinationCities) {
            duration += entity.getDays();
        }
        return duration;
    }

    public void launchModeActivity() {
        // Nothing is sent unless checkParams passes, which also ensures departureCity and
        // destinationCities are non-null below.
        if (checkParams()) {
            Bundle bundle = new Bundle();
            bundle.putInt("departure_city_id", departureCity.getId());
            bundle.putInt("play_day_count", calculateTotalDay());
            bundle.putLong("departure_date", departureDate);
            // These key names are what the journey mode screen receives; the day count is
            // recomputed at send time.
            bundle.putParcelableArrayList("selected_cities", destinationCities);
            ARouterUtils.navigation("/module_journey/JourneyModeActivity", bundle);
        }
    }

    public void launchPickCityActivity(BaseActivity curActivity) {
        // With no destinations yet, the picker is not opened.
        if (this.destinationCities == null || this.destinationCities.isEmpty()) {
            return;
        }
        ArrayList<LLocationEntity> selectedCities = new ArrayList<LLocationEntity>();
        for (DestinationCityEntity destinationCity : this.destinationCities) {
            selectedCities.add(destinationCity.getDestination_city());
        }

        // The current destinations are passed to the picker; its result comes back through
        // onActivityResult.
        AppRouteUtils.launchCityPicker2(curActivity, selectedCities, true);
    }

    private boolean checkParams() {
        // Checks city, then date, then destinations, and reports only the first missing one; a
        // city id of 0 counts as unset.
        if (departureCity == null || departureCity.getId() == 0) {
            getView().toastMessage(R.string.text_departure_city_cannot_null);
            return false;
        }
        if (departureDate == 0) {
            getView().toastMessage(R.string.text_departure_date_cannot_null);
            return false;
        }
        if (this.destinationCities == null || this.destinationCities.isEmpty()) {
            getView().toastMessage(R.string.text_destination_city_cannot_null);
            return false;
        }
        return true;
    }
}
