/*
 * Holds the paging state and a cache of loaded journeys whose order must match the adapter's data
 * rows, because opening and deleting a journey look it up in the cache by row position.
 * requestJourneyData fetches one page for the stored user, updates the paging counters and cache,
 * and then pushes the same page plus the spinner, footer and empty-state updates to the view. A
 * deletion changes the cache and the view only after the server confirms it. A refresh event on
 * the bus re-reads the stored user and reloads from page 1. Each network subscription is added to
 * mSubscriptions.
 */
package com.allatro.app.module_journey.fragment;

import android.os.Bundle;

import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.EventActionWrapper;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Subscription;

public class JourneyMainPresenter extends BasePresenter<JourneyMainContract.IJourneyMainView> implements JourneyMainContract.IJourneyMainPresenter {
    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh, and is set to the server's
     * page plus one after each success.
     */
    private int curr_page = 1;
    /**
     * Total page count from the last successful response; 0 until then.
     */
    private int page_count = 0;
    private int page_size = 10;
    /**
     * Read from preferences. The id keys the requests and the login flag picks the add flow.
     */
    private UserInfoEntity user_info;
    private List<JourneyEntity> data_list;

    JourneyMainPresenter(JourneyMainContract.IJourneyMainView view) {
        super(view);
        this.user_info = UserInfoEntity.getFromPreference();
        this.data_list = new ArrayList<>();
    }

    @Override
    public void requestJourneyData(final boolean is_refresh) {
        if (is_refresh) {
            this.curr_page = 1;
            // The cache is cleared only once the refresh succeeds, so it keeps matching the
            // adapter's old rows if the refresh fails.
            getView().showLoading();
        }
        // Asks for page curr_page of page_size journeys belonging to the stored user id.
        Subscription subscription = HttpUtils.requestJourneyMainGetAll(this.user_info.getId(), curr_page, page_size)
                .subscribe(new CommonSubscriber<BasePagingResult<JourneyEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // stop loading anim
                        getView().hideLoading();
                        getView().updateSwipeRefreshingStatus(false);
                        // curr_page is left unchanged on failure, so a retry asks for the same
                        // page.
                        getView().updateLoadMoreFail();

                        // toast the error message
                        getView().toastMessage(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(BasePagingResult<JourneyEntity> response) {
                        // stop loading anim
                        getView().hideLoading();
                        getView().updateSwipeRefreshingStatus(false);

                        // copy data from response to internal cache
                        curr_page = response.getCur_page() + 1;
                        page_count = response.getPage_count();
                        if (is_refresh) {
                            data_list.clear();
                        }
                        data_list.addAll(response.getData_list());

                        // process pull_to_refresh and page_call_back
                        if (page_count == 1) { // only one page get
                            getView().updateLoadMoreEnable(false);
                        } else if (curr_page <= page_count) {
                            getView().updateLoadMoreEnable(true);
                            getView().updateLoadMoreComplete();
                        } else {
                            getView().updateLoadMoreEnd();
                        }

                        // notify empty data status
                        if (response.getRecord_count() == 0) {
                            getView().updateJourneyEmptyStatus(true);
                        } else {
                            getView().updateJourneyEmptyStatus(false);
                        }

                        // notify adapter to add new data
                        getView().updateJourneyData(is_refresh, response.getData_list());
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void requestJourneyDelete(final int indexAtData) {
        getView().showLoading();
        // indexAtData must be a valid cache index; get throws for any other value.
        Subscription subscription = HttpUtils.requestJourneyDelete(this.data_list.get(indexAtData).getId())
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().hideLoading();
                        getView().toastMessage(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        JourneyMainPresenter.this.getView().hideLoading();

                        // Cache and view drop the same index, so their order stays aligned for
                        // later lookups.
                        JourneyMainPresenter.this.data_list.remove(indexAtData);
                        JourneyMainPresenter.this.getView().removeJourneyData(indexAtData);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void handleEventBusCallback(EventActionWrapper event_bus_warpper) {
        // Only this action key triggers a reload; other events are ignored. Re-reading the user
        // means the next request uses whatever user is stored now.
        if ("event_key_refresh_mime_page_data".equals(event_bus_warpper.getAction_key())) {
            this.user_info = UserInfoEntity.getFromPreference();
            requestJourneyData(true);
        }
    }


    public void launchJourneyOutlineActivity(int position) {
        // The list position is used directly as a cache index. Only the journey id is passed on,
        // under the key journey_id.
        JourneyEntity journeyEntity = this.data_list.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("journey_id", journeyEntity.getId());
        ARouterUtils.navigation("/module_journey/DayJourneyActivity", bundle);
    }

    public void launchIncreaseJourneyWorkflow() {
        // Logged-in users go to the city picker to start a journey; others are sent to the login
        // screen.
        if (user_info.isLogin()) {
            ARouterUtils.navigation("/module_location/CityPickerActivity2");
        } else {
            ARouterUtils.navigation("/module_login/LoginActivity");
        }
    }
}
