/*
 * Loads the signed-in user's journeys in pages of 10 and keeps the loaded rows in journey_data.
 * Gives the view a location, starting from a fixed default that a one-time location lookup may
 * then replace. Events re-read the global user or location and reload the list from page 1, and
 * taps are routed to other screens. initializeExtras must run before any request, because it sets
 * user_info and creates journey_data.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.CityPickerUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.module_location.utils.AmapUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Subscription;

public class HomeMainPresenter extends BasePresenter<HomeMainContract.IHomeMainView> implements HomeMainContract.IHomeMainPresenter {
    /**
     * Read from the global helper in initializeExtras and re-read on user-info events; each
     * journey request uses its id.
     */
    private UserInfoEntity user_info;
    private LocationEntity location_info;
    private List<JourneyEntity> journey_data;

    /**
     * Next page to request. Each success sets it to the server's page plus one, so after page 3 is
     * returned it becomes 4.
     */
    private int journey_curr_page = 1;
    /**
     * Page total from the last response. Loading more is reported as finished once
     * journey_curr_page exceeds it: page 5 of 5 gives 6 > 5.
     */
    private int journey_page_count = 0;

    private int[] data_refresh_status = {-1, -1};

    HomeMainPresenter(HomeMainContract.IHomeMainView view) {
        super(view);
    }

    @Override
    public void initializeExtras(BaseActivity context) {
        user_info = AppLogicHelper.getGlobalUserInfo();

        // requestJourneyData and launchJourneyDetail both use this list, so it must exist before
        // either is called.
        journey_data = new ArrayList<>();

        // Only a signed-in user gets a first load here; otherwise the list stays empty until an
        // event triggers a refresh.
        if (user_info.isLogin())
            requestJourneyData(false, false);
    }

    /**
     * 请求用户的journey数据
     * @param isRefresh
     */
    @Override
    public void requestJourneyData(final boolean isRefresh, final boolean needLoading) {
        // A refresh goes back to page 1; its response empties the cached list, so it replaces the
        // data rather than appending to it.
        int page = journey_curr_page;
        if (isRefresh) {
            page = 1;
        }

        if (needLoading) {
            getView().showLoading();
        }

        // Asks for 10 journeys per page, starting at page.
        Subscription s1 = HttpUtils.requestJourneyMainGetAll(
                user_info.getId(), page, 10).subscribe(new CommonSubscriber<BasePagingResult<JourneyEntity>>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable t) {
                // A failure leaves the counters and the cached list unchanged, so the next
                // load-more asks for the same page again.
                getView().updateJourneyLoadMoreFail();
                getView().hideLoading();
            }

            @Override
            public void onSuccess(BasePagingResult<JourneyEntity> result) {
                // The counter follows the page the server reports, not the local page variable.
                journey_curr_page = result.getCur_page() + 1;
                journey_page_count = result.getPage_count();

                if (isRefresh) {
                    journey_data.clear();
                }
                journey_data.addAll(result.getData_list());

                // A refresh passes the whole cached list so the view can replace its rows, while a
                // load-more passes only the new page so the view can append it. This keeps
                // journey_data in step with the rows shown.
                getView().updateJourneyData(isRefresh, isRefresh ? journey_data : result.getData_list());

                getView().updateJourneyLoadMoreDone(journey_curr_page > journey_page_count);

                getView().hideLoading();
            }
        });

        // The request is added to the presenter's subscription set, which it inherits from its
        // base class.
        mSubscriptions.add(s1);
    }

    @Override
    public void startLocation(BaseActivity context) {
        //默认定位广州市
        location_info = new LocationEntity();
        // The view gets these default values at once, so it has a location before the lookup
        // returns; the lookup only overwrites these fields.
        location_info.setCity_id(313);
        location_info.setCity("广州");
        location_info.setLatitude(23.125178);
        location_info.setLongitude(113.280637);
        getView().updateLocation(location_info);

        AmapUtils.startLocationForOneTime(context, new AmapUtils.OnAmapSingleLocationListener() {
            @Override
            public void onLocationSuccess(LocationEntity amapInfo) {
                // The located city name is matched against the local city list. On a match, the
                // first entry's id, coordinates and alias replace the default. With no match the
                // default stays, but the view is still updated.
                List<LLocationEntity> list = CityPickerUtils.queryCitiesEntityByCityName(amapInfo.getCity());
                if (!list.isEmpty()) {
                    LLocationEntity entity = list.get(0);
                    location_info.setCity_id(entity.getId());
                    // Double.parseDouble throws NumberFormatException on a non-numeric lat or lng,
                    // and the view update below would then not run.
                    location_info.setLatitude(Double.parseDouble(entity.getLat()));
                    location_info.setLongitude(Double.parseDouble(entity.getLng()));
                    location_info.setCity(entity.getAlias());
                }
                getView().updateLocation(location_info);
            }

            @Override
            public void onLocationOtherStatus(int state_code, String state_msg) {
                LogUtils.iTag(TAG, "定位状态异常 code = " + state_code + " info = " + state_msg);
                // When the lookup fails, the view receives whatever location_info already holds.
                getView().updateLocation(location_info);
            }
        });
    }

    @Override
    public void requestCurrPageData(int currIndex) {
        // Reloads page 1 without a loading indicator, then posts a refresh event carrying the tab
        // index.
        requestJourneyData(true, false);
        EventActionWrapper.postRefreshHomeData(currIndex);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    @Override
    public void handleEventCallback(EventActionWrapper object) {
        if (object.isUserInfoChanged()) {
            user_info = AppLogicHelper.getGlobalUserInfo();

            // A changed user reloads the list for the new user id, with a loading indicator.
            requestJourneyData(true, true);
        } else if (object.isLocationChanged()) {
            // The global location replaces the local one, and the view is updated after the reload
            // has started.
            location_info = AppLogicHelper.getGlobalLocationInfo();

            requestJourneyData(true, true);

            getView().updateLocation(location_info);
        } else if (object.isRefreshMainJourneyData()) {
            requestJourneyData(true, true);
        }
    }

    /**
     * 启动搜索页面
     * @param activity
     */
    public void launchSearchPage(BaseActivity activity) {
        AppRouteUtils.launchSearchMain(activity);
    }

    /**
     * 启动城市选择器
     * @param activity
     */
    public void launchCityPicker(BaseActivity activity) {
        AppRouteUtils.launchCityPicker4Result(activity);
    }

    /**
     * 添加journey
     * @param activity
     */
    public void launchJourneyAdd(BaseActivity activity) {
        if (user_info.isLogin()) {
            AppRouteUtils.launchCityPicker2(activity, null, false);
        } else {
            AppRouteUtils.launchCLogin(activity, null);
        }
    }

    /**
     * 启动journeyDetail
     * @param activity
     * @param position
     */
    public void launchJourneyDetail(BaseActivity activity, int position) {
        // The position is checked against journey_data, which mirrors the rows the view shows.
        if (position < 0 || position >= journey_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }

        JourneyEntity entity = journey_data.get(position);
        AppRouteUtils.launchDayJourney(activity, entity.getId());
    }
}
