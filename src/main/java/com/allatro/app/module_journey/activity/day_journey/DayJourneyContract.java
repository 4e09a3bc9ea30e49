/*
 * Splits the day-list screen into a view that only displays results and a presenter that receives
 * user actions and talks to the server.
 */
package com.allatro.app.module_journey.activity.day_journey;

import com.talrario.lib_project_common.model.DayJourneyEntity;
import com.talrario.lib_project_common.model.JourneyEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface DayJourneyContract {


    /**
     * The view has two updateDayJourneyListData forms: the one with arguments replaces the journey
     * and the list, the one without only redraws.
     */
    interface IDayJourneyView extends IBaseView {

        void updateRefreshComplete();

        void updateDayJourneyListData(JourneyEntity journeyData, List<DayJourneyEntity> data);

        void updateDayJourneyListData();

        void updateSingleDayJourneyData(int index, boolean success);

        void toastMessage(String message);

        void toastMessage(int messageId);

        void closeActivity();

    }

    /**
     * Index arguments are positions in the presenter's day list and are bounds-checked before use.
     */
    interface IDayJourneyPresenter {

        void initializeExtra();

        void requestJourneyGetAll(boolean isShowLoading);

        void requestDayJourneyAdd();

        void requestDeleteJourneyData();

        void handleDayJourneyDeleteAction(int index);

        void requestJourneyReorder();

        void launchDayJourneyMap(BaseActivity activity);

        void launchDayJourneyDetail(BaseActivity activity, int index);

    }
}
