/*
 * Holds the state of one journey's day list and turns the screen's actions into server requests
 * through HttpUtils, reporting back to the view. initializeExtra must run first: it reads
 * journey_id and creates the lists that every other method uses. Adding or deleting a day does not
 * edit the list locally; on success it refetches the whole list, and the refetch hides the loading
 * dialog. A reorder sends the ids in the current list order and only redraws on success.
 */
package com.allatro.app.module_journey.activity.day_journey;

import android.content.Intent;

import com.talrario.lib_project_common.model.DayJourneyEntity;
import com.talrario.lib_project_common.model.DayJourneyWrapEntity;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.allatro.app.module_journey.R;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

public class DayJourneyPresenter extends BasePresenter<DayJourneyContract.IDayJourneyView> implements DayJourneyContract.IDayJourneyPresenter {

    private Intent intent;
    private int journey_id;
    /**
     * Replaced on every successful fetch and passed to the view together with the day list.
     */
    private JourneyEntity journey_data;
    /**
     * Cleared and refilled in place on each fetch, never replaced, so the list object given to the
     * view stays the same one the presenter reads.
     */
    private List<DayJourneyEntity> day_journey_data;
    private List<DayJourneyEntity> backup_data_list;

    DayJourneyPresenter(DayJourneyContract.IDayJourneyView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initializeExtra() {
        // -1 is the default when the extra is absent, so any negative value ends the screen here,
        // before any request is made.
        journey_id = intent.getIntExtra("journey_id", -1);
        if (journey_id < 0) {
            getView().toastMessage(R.string.exception_common_error);
            getView().closeActivity();
            return;
        }
        day_journey_data = new ArrayList<>();
        backup_data_list = new ArrayList<>();
        requestJourneyGetAll(true);
    }

    @Override
    public void requestJourneyGetAll(boolean isShowLoading) {
        // The pull-to-refresh path passes false; the initial load and the add-day refetch pass
        // true.
        if (isShowLoading) {
            getView().showLoading();
        }
        addSubscription(HttpUtils.requestDayJourneyGetAll(journey_id)
                .subscribe(new CommonSubscriber<DayJourneyWrapEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // Stops the refresh header and hides the dialog on error as well, so
                        // neither stays on screen whichever path started the fetch.
                        getView().updateRefreshComplete();
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(DayJourneyWrapEntity dayJourneyEntity) {
                        journey_data = null;
                        day_journey_data.clear();
                        journey_data = dayJourneyEntity.getJourney();
                        day_journey_data.addAll(dayJourneyEntity.getDay_journey_list());
                        getView().updateDayJourneyListData(journey_data, day_journey_data);
                        getView().updateRefreshComplete();
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void requestDayJourneyAdd() {
        getView().showLoading();
        // The new day's number is one past the current count: with 3 days loaded, day 4 is
        // requested.
        addSubscription(HttpUtils.requestDayJourneyAdd(journey_id, day_journey_data.size() + 1)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().hideLoading();
                        getView().toastMessage(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The loading dialog shown above stays up; the refetch hides it when it
                        // finishes.
                        requestJourneyGetAll(true);
                    }
                }));
    }

    @Override
    public void requestDeleteJourneyData() {
        getView().showLoading();
        addSubscription(HttpUtils.requestJourneyDelete(journey_id).subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                getView().toastMessage(e.getMessage());
                getView().hideLoading();
            }

            @Override
            public void onSuccess(String s) {
                // Tells other screens, such as the home list, to reload before this screen closes.
                EventActionWrapper.postRefreshHomeJourneyData();
                getView().toastMessage(R.string.text_delete_success);
                getView().hideLoading();
                getView().closeActivity();
            }
        }));
    }

    @Override
    public void handleDayJourneyDeleteAction(int index) {
        // A journey must keep at least one day, so the last remaining day cannot be deleted.
        if (day_journey_data.size() == 1) {
            getView().toastMessage(R.string.text_journey_includes_at_least_one_day);
        } else {
            if (index >= 0 && index < day_journey_data.size()) {
                getView().showLoading();
                DayJourneyEntity dayJourneyEntity = day_journey_data.get(index);
                addSubscription(HttpUtils.requestDayJourneyDelete(journey_id, dayJourneyEntity.getId())
                        .subscribe(new CommonSubscriber<String>() {
                            @Override
                            public void onError(ExceptionHandle.ResponseThrowable e) {
                                getView().toastMessage(e.getMessage());
                                getView().hideLoading();
                            }

                            @Override
                            public void onSuccess(String s) {
                                // Passes false because the dialog shown above is still up; the
                                // refetch hides it on success or error.
                                requestJourneyGetAll(false);
                            }
                        }));
            } else {
                getView().toastMessage(R.string.exception_common_error);
            }
        }
    }

    @Override
    public void requestJourneyReorder() {
        getView().showLoading();
        // Collects the day ids in list order; for days with ids 7, 3 and 9 in that order, the
        // request sends [7, 3, 9].
        List<Integer> ids = new ArrayList<>();
        for (DayJourneyEntity dayJourneyEntity : day_journey_data) {
            ids.add(dayJourneyEntity.getId());
        }
        addSubscription(HttpUtils.requestJourneyOutlineReorder(journey_id, ids).subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                getView().hideLoading();
                getView().toastMessage(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                getView().hideLoading();
                // Nothing is refetched after a reorder; rows are only redrawn from the local list.
                getView().updateDayJourneyListData();
            }
        }));
    }

    @Override
    public void launchDayJourneyMap(BaseActivity activity) {
        AppRouteUtils.launchJourneyMapMode(activity, journey_id);
    }

    @Override
    public void launchDayJourneyDetail(BaseActivity activity, int index) {
        if (index >= 0 && index < day_journey_data.size()) {
            DayJourneyEntity dayJourneyEntity = day_journey_data.get(index);
            // Uses the journey id stored on the day itself rather than the presenter's journey_id.
            AppRouteUtils.launchDayJourneyDetail(activity, dayJourneyEntity.getJourney_id(), dayJourneyEntity.getId());
        } else {
            getView().toastMessage(R.string.exception_common_error);
        }
    }
}
