/*
 * Drives the scenic-spot list screen. It finds a location, fetches banner content and a paged
 * product list, and pushes the results to the view through the contract interface. initalizeExtra
 * starts a one-shot location request, and both of its callbacks call requestAllData, which fires
 * the banner request and the product request side by side. Shared state is the location, the
 * picked city id, the paging counters, the sort and collect filters, and data_list, which the
 * like, detail and profile actions index by list position. The two-slot status array makes
 * pull-to-refresh end only after both requests have reported, whether they succeeded or failed.
 */
package com.talrario.module_scenic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.ContentTypeEnum;
import com.talrario.lib_project_common.constant.ProductTypeEnum;
import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.BannerEntity;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.CityPickerUtils;
import com.talrario.lib_project_common.utils.StringUtils;
import com.talrario.module_location.utils.AmapUtils;
import com.talrario.module_scenic.R;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;

/**
 * @Module : ScenicMainPresenter
 * @Desc : 逛景点模块接口实现
 */
public class ScenicMainPresenter extends BasePresenter<ScenicMainContract.IScenicMainView> implements ScenicMainContract.IScenicMainPresenter {

    /**
     * Starts as a default city with fixed coordinates, so product requests still carry a location
     * when positioning fails; a successful fix replaces it.
     */
    private LocationEntity location_info = new LocationEntity();

    /**
     * Set only from a city picker result; the adcode below is sent to the product request as an
     * integer through StringUtils.string2Integer, and its initial value is used until positioning
     * or the picker replaces it.
     */
    private String pick_city_name;
    private String pick_city_adcode;

    private UserInfoEntity user_info; // 获取用户信息
    private List<ProductEntity> data_list; // 数据列表
    /**
     * curr_page is the next page to request, not the last one loaded; after the response for page
     * 1 of 3 it holds 2.
     */
    private int curr_page, page_count; // 当前页 ， 总页数
    /**
     * Sent to the product request unchanged, and also picks the view callback for results: 1 goes
     * to updatePrivateScenicProductData, any other value to updateScenicData.
     */
    private int private_collect; // 是否在私有收藏中查询
    private SortTypeEnum sort_type; // 排序方式

    private List<BannerEntity> banner_list; // banner图列表

    /**
     * Slot 0 tracks the banner and slot 1 the product list; 0 means pending, 1 success and -1
     * failure.
     */
    private int[] status; // 请求状态 banner/数据列表

    private Intent intent;

    /**
     * user_info is read from preferences once here; its id goes into every product and like
     * request and is not reloaded later.
     */
    ScenicMainPresenter(ScenicMainContract.IScenicMainView view, Intent intent) {
        super(view);
        location_info.setCity("广州市");
        location_info.setLatitude(23.125178);
        location_info.setLongitude(113.280637);
        pick_city_adcode = "313";
        curr_page = 1;
        page_count = 0;
        private_collect = 1;
        sort_type = SortTypeEnum.SORT_BY_LIKE;
        status = new int[]{0, 0};
        this.intent = intent;
        user_info = UserInfoEntity.getFromPreference();
        data_list = new ArrayList<>();
        banner_list = new ArrayList<>();
    }

    @Override
    public void initalizeExtra(final BaseActivity context) {
        // Loading stays visible until the product request hides it, because both location
        // callbacks end in requestAllData(true).
        getView().showLoading();
        // 请求定位信息
        AmapUtils.startLocationForOneTime(context, new AmapUtils.OnAmapSingleLocationListener() {
            @Override
            public void onLocationSuccess(LocationEntity location) {
                LogUtils.iTag(TAG, "定位成功 : " + location.getCity() + "_" + location.getLatitude() + "_" + location.getLongitude());
                // 设置定位信息
                location_info = new LocationEntity();
                location_info.setCity(location.getCity());
                location_info.setLatitude(location.getLatitude());
                location_info.setLongitude(location.getLongitude());
                // 查询定位所在城市id (城市选择时候, 需要以id的形式过去)
                List<LLocationEntity> cities = CityPickerUtils.queryCitiesEntityByCityName(location.getCity());
                if (cities != null && !cities.isEmpty()) {
                    LLocationEntity currentSelectCityEntity = cities.get(0);
                    pick_city_adcode = currentSelectCityEntity.getId() + "";
                }
                // 更新逛景点定位信息并发起首页面主页数据请求
                getView().updateLocationData(location_info.getCity());
                requestAllData(true);
            }

            @Override
            public void onLocationOtherStatus(int errorCode, String msg) {
                // location_info keeps its current values here, initially the default city and
                // coordinates, and the request below uses them.
                LogUtils.iTag(TAG, "定位失败 : " + location_info.getCity() + "_" +location_info.getLatitude() + "_" + location_info.getLongitude());
                // 定位失败 则采用默认城市数据定位 并且请求首页面主页数据请求
                requestAllData(true);
                getView().updateLocationData(location_info.getCity());
            }
        });
    }

    @Override
    public void requestAllData(boolean showLoading) {
        // The banner is always refreshed; showLoading only controls the product request's loading
        // indicator.
        requestScenicBannerData(true);
        requestScenicProductData(true, showLoading);
    }

    @Override
    public void requestScenicBannerData(final boolean refresh) {
        // Without clearing, addAll in onSuccess would append a second copy of the banners.
        if (refresh) { // 特殊处理, 进行状态重置缓存重置
            banner_list.clear();
            status[0] = 0;
        }
        HttpUtils.requestGetContent(ContentTypeEnum.SCENIC_CONTENT).subscribe(new CommonSubscriber<List<BannerEntity>>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                // Marking failure with -1 instead of leaving 0 lets the refresh still finish.
                handleRefreshStatus(refresh, 0, -1);
            }

            @Override
            public void onSuccess(List<BannerEntity> entity) {
                banner_list.addAll(entity);
                // 更新banner刷新状态
                handleRefreshStatus(refresh, 0, 1);
                // The view receives the whole accumulated banner_list, not only this response.
                getView().updateScenicBannerView(banner_list);
            }
        });
    }

    @Override
    public void requestScenicProductData(final boolean refresh, boolean showloading) {
        // A refresh restarts at page 1 with an empty list; a load-more call (refresh false) keeps
        // curr_page and appends the next page.
        if (refresh) { // 重置缓存相关
            curr_page = 1;
            data_list.clear();
            status[1] = 0;
        }
        if(showloading) {
            getView().showLoading();
        }
        // 数据请求
        HttpUtils.requestProductGetAll(
                user_info.getId(),
                -1,
                location_info == null ? null : String.valueOf(location_info.getLatitude()),
                location_info == null ? null : String.valueOf(location_info.getLongitude()),
                StringUtils.string2Integer(pick_city_adcode),
                ProductTypeEnum.SCENIC,
                sort_type,
                private_collect,
                curr_page,
                10
        ).subscribe(new CommonSubscriber<BasePagingResult<ProductEntity>>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                handleRefreshStatus(refresh, 1, -1);
                // Paging state is left unchanged on error, so the next load-more asks for the same
                // page again.
                getView().toastMessage(responseThrowable.getMessage());
                getView().hideLoading();
            }

            @Override
            public void onSuccess(BasePagingResult<ProductEntity> entity) {
                // Example: cur_page 2 with page_count 3 gives curr_page 3, and 3 <= 3 keeps
                // load-more on; cur_page 3 gives 4 > 3, so load-more ends.
                curr_page = entity.getCur_page() + 1;
                page_count = entity.getPage_count();
                // data_list keeps every loaded page so view positions map into it; the view itself
                // gets only the new page plus the refresh flag.
                data_list.addAll(entity.getData_list());
                if (curr_page <= page_count) { // 下拉加载刷新状态
                    getView().updateLoadMoreComplete();
                } else {
                    getView().updateLoadMoreEnd();
                }
                // 更新数据列表刷新状态
                handleRefreshStatus(refresh, 1, 1);
                // 更新数据
                if(private_collect == 1) {
                    getView().updatePrivateScenicProductData(refresh, entity.getData_list());
                } else {
                    getView().updateScenicData(refresh, entity.getData_list());
                }
                getView().hideLoading();
            }
        });
    }

    /**
     * The like state is flipped and the row redrawn before the request is sent; on error it is
     * flipped back and redrawn, and success needs no further work. Positions outside data_list
     * show a generic error toast.
     */
    @Override
    public void requestScenicLikeAction(final int position) {
        if(position < 0 || position >= data_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return ;
        }
        final ProductEntity product = data_list.get(position);
        // 点赞删除赞
        Observable<BaseResult<String>> observeable;
        // The request is chosen from the state before the flip: a liked product gets a delete,
        // otherwise an add that also carries the author's user id.
        if(product.isLike()) { // 取消赞
            observeable = HttpUtils.requestCommonLikeDelete(user_info.getId(), product.getId(), BaseOptTypeEnum.PRODUCT);
        } else { // 点赞
            observeable = HttpUtils.requestCommonLikeAdd(user_info.getId(), product.getUser_id(), product.getId(), BaseOptTypeEnum.PRODUCT);
        }
        product.setIsLike(!product.isLike());
        getView().updateSingleScenicProductData(position);
        observeable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                product.setIsLike(!product.isLike());
                getView().updateSingleScenicProductData(position);
                getView().toastMessage(responseThrowable.getMessage());
            }

            @Override
            public void onSuccess(String entity) { }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 matches launchCityPicker. Only the product list is refreshed here;
        // banners are not re-requested, and the coordinates in location_info stay as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            pick_city_name = ((LLocationEntity) data.getParcelableExtra("extra_location")).getName();
            pick_city_adcode = String.valueOf(((LLocationEntity) data.getParcelableExtra("extra_location")).getId());
            // 更新逛景点定位信息并发起首页面主页数据请求
            getView().updateLocationData(pick_city_name);
            requestScenicProductData(true, true);
        }
    }

    /**
     * The position indexes data_list; an out-of-range position shows an error toast instead of
     * navigating.
     */
    @Override
    public void launchScenicProductDetail(BaseActivity context, int position) {
        if(position < 0 || position >= data_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return ;
        }
        ProductEntity product = data_list.get(position);
        AppRouteUtils.launchScenicProductDetail(context, product.getId());
    }

    /**
     * The same position guard as the detail launch applies, but it opens the product author's home
     * page.
     */
    @Override
    public void launchPersonalHomePage(BaseActivity context, int position) {
        if(position < 0 || position >= data_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return ;
        }
        ProductEntity product = data_list.get(position);
        AppRouteUtils.launchUserHomePage(context, product.getUser_id());
    }

    @Override
    public void launchScenicProductIncreseDrawer(BaseActivity context) {
        ARouterUtils.navigation("/module_scenic/ScenicDrawerActivity");
    }

    @Override
    public void launchCityPicker(BaseActivity context) {
        // Request code 2 routes the picked city back through onActivityResult.
        ARouterUtils.navigation("/module_location/CityPickerActivity", null, context, 2);
    }

    @Override
    public void launchSearch(BaseActivity context) {
        Bundle bundle = new Bundle();
        // The search screen receives the product target type code and a come_from value of 1.
        bundle.putInt("target_type", BaseOptTypeEnum.PRODUCT.getCode());
        bundle.putInt("come_from", 1);
        ARouterUtils.navigation("/module_search/SearchActivity", bundle);
    }

    /**
     * The setters only store the value; it takes effect on the next requestScenicProductData call,
     * which the caller must trigger.
     */
    public void setSortType(SortTypeEnum sortType) {
        this.sort_type = sortType;
    }

    public void setPrivateCollect(int privateCollect) {
        this.private_collect = privateCollect;
    }

    /**
     * Only refresh requests take part; load-more results return at once. Example: the products
     * succeed first, giving {0,1}, so nothing happens; then the banner fails, giving {-1,1}, with
     * no zero left, so updateRefreshFinish fires.
     */
    private void handleRefreshStatus(boolean refresh, int index, int value) {
        if(!refresh) {
            return ;
        }
        status[index] = value;
        boolean finish = true;
        for(int state : status) {
            if(state == 0) {
                finish = false;
                break;
            }
        }
        if(finish) {
            LogUtils.iTag(TAG, "所有请求已完成, 关闭下拉刷新状态 {" + status[0] + "," + status[1] + "}");
            getView().updateRefreshFinish();
        }
    }
}
