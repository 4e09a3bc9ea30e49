/*
 * Contract between the trip-configuration screen and its presenter. IJourneyConfigView lists the
 * updates, dialogs, toasts and closing that the presenter can ask the screen for, and
 * IJourneyConfigPresenter lists the user actions and lifecycle events that the screen forwards to
 * it.
 */
package com.allatro.app.module_journey.activity.config;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.DestinationCityEntity;
import com.talrario.lib_project_common.model.LLocationEntity;

import java.util.List;

import lee.gokho.lib_common.base.mvp.IBaseView;

public interface JourneyConfigContract {


    interface IJourneyConfigView extends IBaseView {

        void updateDepartureCity(String city);

        void updateDepartureDate(long date);

        void updateDuration(int duration);

        void refreshDestinationCitiesData();

        /**
         * The position is an index into the presenter's destination list, and that entry has
         * already been removed there before this call.
         */
        void deleteSingleDestinationCity(int position);

        void updateDestinationCitiesData(List<DestinationCityEntity> data);

        void showYMDSelectorDialog(long curDateTimeStamp);

        void showPCDSelectorDialog(LLocationEntity provinceEntity, LLocationEntity cityEntity, LLocationEntity districtEntity);

        void toastMessage(String message);

        void toastMessage(@StringRes int resId);

        void closeActivity();
    }

    interface IJourneyConfigPresenter {

        void initializeExtra(Context context);

        void onActivityResult(Context context, int requestCode, int resultCode, @Nullable Intent data);

        void handleSelectDepartureTime();

        void handleSelectDepartureCity();

        /**
         * Each position argument here is an index into the destination list; the implementation
         * ignores values outside it.
         */
        void handleDayReduce(int position);

        void handleDayIncrease(int position);

        void deleteDestinationCity(int position);
    }

}
