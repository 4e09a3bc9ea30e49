package com.allatro.app.module_journey.activity.mode;

import androidx.annotation.StringRes;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * Contract between the journey mode screen and its presenter.
 */
public interface JourneyModeContract {

    interface IJourneyModeView extends IBaseView {

        /**
         * departureDate is in milliseconds.
         */
        void updateJourneySummary(String destinationCities, long departureDate, int playDayCount);

        /**
         * Null or empty messages are not shown.
         */
        void toastMessage(String message);

        /**
         * Must be a string resource id.
         */
        void toastMessage(@StringRes int resId);

        /**
         * Called both when the extras are missing and after a journey is created.
         */
        void closeActivity();
    }

    interface IJourneyModePresenter {

        /**
         * Must run before requestJourneyAdd; it loads every field that request sends.
         */
        void initializeExtra();

        /**
         * self 1 为自由行，0 为跟团游。
         */
        void requestJourneyAdd(BaseActivity activity, int self);
    }
}
