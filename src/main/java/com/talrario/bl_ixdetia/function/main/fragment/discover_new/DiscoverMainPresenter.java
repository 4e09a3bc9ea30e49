/*
 * Supplies the discover page's data. initializeExtra reads the global user and location, falling
 * back to a fixed default city, shows a one-item placeholder banner at once, then requests banner
 * content over the network. banner_list is a single list shared with the view: each response
 * clears and refills it so it always keeps at least one entry, and banner clicks index into it. A
 * city-picker result or a global location-change event updates location_info and pushes it back to
 * the view.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.constant.ContentTypeEnum;
import com.talrario.lib_project_common.model.BannerEntity;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

public class DiscoverMainPresenter extends BasePresenter<DiscoverMainContract.IDiscoverMainView> implements DiscoverMainContract.IDiscoverMainPresenter {

    private UserInfoEntity user_info;
    private LocationEntity location_info;
    /**
     * This same instance is handed to the view on every update and is later mutated in place by
     * the response callbacks.
     */
    private List<BannerEntity> banner_list;

    public DiscoverMainPresenter(DiscoverMainContract.IDiscoverMainView view) {
        super(view);
    }

    @Override
    public void initializeExtra(BaseActivity baseActivity) {
        user_info = AppLogicHelper.getGlobalUserInfo();
        location_info = AppLogicHelper.getGlobalLocationInfo();
        // With no global location, a fixed default city with its id and coordinates is used, so
        // location_info is set before anything uses it.
        if (null == location_info) {
            location_info = new LocationEntity();
            location_info.setCity_id(313);
            location_info.setCity("广州");
            location_info.setLatitude(23.125178d);
            location_info.setLongitude(113.280637d);
        }
        getView().updateLocation(location_info);

        banner_list = new ArrayList<>();
        // A single empty entity gives the banner something to draw (the default image) before the
        // request returns.
        banner_list.add(new BannerEntity());
        getView().updateBannerData(banner_list);

        requestBannerData();
    }

    @Override
    public void requestBannerData() {
        CommonSubscriber<List<BannerEntity>> subscriber = new CommonSubscriber<List<BannerEntity>>() {

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // On failure the list falls back to the single placeholder. The banner therefore
                // never ends up empty, and click positions stay in range.
                banner_list.clear();
                banner_list.add(new BannerEntity());
                getView().updateBannerData(banner_list);
            }

            @Override
            public void onSuccess(List<BannerEntity> result) {
                banner_list.clear();
                // A null or empty result is treated like an error and leaves just the placeholder.
                if (null == result || result.isEmpty()) {
                    banner_list.add(new BannerEntity());
                } else {
                    banner_list.addAll(result);
                }
                getView().updateBannerData(banner_list);
            }
        };
        // Banner content is requested with the scenic content type, and the subscription is added
        // to the presenter's subscriptions.
        addSubscription(HttpUtils.requestGetContent(ContentTypeEnum.SCENIC_CONTENT).subscribe(subscriber));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent extra) {
        if (resultCode == Activity.RESULT_OK) {
            //刷新数据
            if (requestCode == 106) {
                if (extra != null) {
                    LLocationEntity lLocationEntity = extra.getParcelableExtra("extra_location");
                    // The picked location's id, alias and string coordinates are copied into the
                    // existing location_info. The coordinates are converted with
                    // StringUtils.string2Double.
                    location_info.setCity_id(lLocationEntity.getId());
                    location_info.setCity(lLocationEntity.getAlias());
                    location_info.setLatitude(StringUtils.string2Double(lLocationEntity.getLat()));
                    location_info.setLongitude(StringUtils.string2Double(lLocationEntity.getLng()));
                    getView().updateLocation(location_info);
                    // The same result is then forwarded so the product page can react to the new
                    // location.
                    getView().refreshProductLocation(requestCode, resultCode, extra);
                }
            }
        }
    }

    @Override
    public void handleBannerClickAction(int position) {
        // Out-of-range positions are ignored. For example, position 2 with only the placeholder in
        // the list does nothing, as do entries that are neither outer nor inner links.
        if (position >= 0 && position < banner_list.size()) {
            BannerEntity bannerEntity = banner_list.get(position);
            if (bannerEntity.isOuterLink()) {
                AppLogicHelper.bannerLaunchLogic(bannerEntity);
            } else if (bannerEntity.isInnerLink()) {
                AppLogicHelper.bannerLaunchLogic(bannerEntity);
            }
        }
    }

    @Override
    public void handleEventCallback(EventActionWrapper eventWrapper) {
        //事件回调处理
        if (eventWrapper.isLocationChanged()) {
            // The global location is re-read and banners are requested again before the title is
            // updated.
            location_info = AppLogicHelper.getGlobalLocationInfo();
            requestBannerData();
            getView().updateLocation(location_info);
        }
    }

    @Override
    public void launchCityPicker(BaseActivity baseActivity) {
        AppRouteUtils.launchCityPicker4Result(baseActivity);
    }

    @Override
    public void launchSearchPage(BaseActivity baseActivity) {
        AppRouteUtils.launchSearchMain(baseActivity);
    }
}
