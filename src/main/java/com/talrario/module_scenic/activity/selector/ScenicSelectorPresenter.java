/*
 * Keeps the state behind the scenic selector screen: the user read from preferences, the location
 * to search around, the accumulated results and the paging counters. initializeExtras must run
 * before any request, because it creates the list, loads the user and sets a default location. It
 * then sends the first refresh and starts a one-time location fix whose result is passed to the
 * view. Each request asks for 20 scenic products, sorted by distance from the stored location, and
 * reports back through the view.
 */
package com.talrario.module_scenic.activity.selector;

import android.content.Intent;

import com.talrario.lib_project_common.constant.ProductTypeEnum;
import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.module_location.utils.AmapUtils;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * 景点选择界面 Presenter
 */
public class ScenicSelectorPresenter extends BasePresenter<ScenicSelectorContract.IScenicSelectorView> implements ScenicSelectorContract.IScenicSelectorPresenter {

    private Intent intent;
    /**
     * Read in initializeExtras; every request uses its id, so it must be set before any request is
     * made.
     */
    private UserInfoEntity user_info;

    private String keyword;
    private List<ProductEntity> product_data;
    /**
     * curr_page is the next page to request and page_count is the total reported by the last
     * successful response.
     */
    private int curr_page = 1, page_count = 0;

    /**
     * Replaced either by the one-time location fix or by the map centre reported through
     * replaceLocationInfo, and read each time a request is built.
     */
    private LocationEntity location_info;

    ScenicSelectorPresenter(ScenicSelectorContract.IScenicSelectorView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initializeExtras(BaseActivity context) {
        //获取用户信息
        user_info = UserInfoEntity.getFromPreference();

        //初始化数据
        product_data = new ArrayList<>();

        //位置信息
        location_info = new LocationEntity();

        //设置为广州
        location_info = new LocationEntity();
        location_info.setCity_id(313);
        location_info.setCity("广州");
        location_info.setLatitude(23.125178);
        location_info.setLongitude(113.280637);

        // The first refresh uses the default location above; a later location fix may replace it.
        requestScenicDataByLocation(true, true);

        //开始定位
        startLocation(context);
    }

    /*
     * 开始定位
     */
    public void startLocation(BaseActivity context) {
        //当前位置
        AmapUtils.startLocationForOneTime(context, new AmapUtils.OnAmapSingleLocationListener() {
            @Override
            public void onLocationSuccess(LocationEntity locationEntity) {
                location_info = locationEntity;
                // No request is sent here directly; the view is only asked to update the map.
                getView().updateMapInfo(location_info);
            }

            @Override
            public void onLocationOtherStatus(int errorCode, String errorInfo) {
                //do nothing
            }
        });
    }

    @Override
    public void requestScenicDataByLocation(boolean isRefresh, boolean isLoading) {
        if (isRefresh) {
            curr_page = 1;
            product_data.clear();
            // Pending requests are cancelled so that an older page cannot arrive after the list
            // has been cleared and be appended to the new results.
            unSubscribeAll();
        }

        if (isLoading) {
            getView().showLoading();
        }

        // Latitude and longitude are sent as strings; results are scenic products sorted by
        // distance, fetching the curr_page page with 20 items.
        addSubscription(HttpUtils.requestProductGetAll(user_info.getId(), -1, String.valueOf(location_info.getLatitude()), String.valueOf(location_info.getLongitude()), -1,
                ProductTypeEnum.SCENIC, SortTypeEnum.SORT_BY_DISTANCE, 0, curr_page, 20)
                .subscribe(new CommonSubscriber<BasePagingResult<ProductEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().updateLoadMoreFail();
                        // hideLoading is called whether or not showLoading was, for example after
                        // a failed load-more.
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(BasePagingResult<ProductEntity> pagingResult) {
                        // The next page comes from the server's reported page. For example,
                        // cur_page 1 with page_count 3 gives curr_page 2, so the done flag is
                        // false; after page 3, curr_page is 4, which exceeds 3, so loading is
                        // reported as finished.
                        curr_page = pagingResult.getCur_page() + 1;
                        page_count = pagingResult.getPage_count();
                        product_data.addAll(pagingResult.getData_list());

                        // The isRefresh value is captured from the call that sent this request.
                        getView().updateScenicData(isRefresh, isRefresh ? product_data : pagingResult.getData_list());
                        getView().updateLoadMoreDone(curr_page > page_count);

                        getView().hideLoading();
                    }
                })
        );
    }


    //============================================ setter/getter ============================================================


    public void replaceKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void replaceLocationInfo(LocationEntity locationInfo){
        // Takes effect on the next request; nothing is fetched here.
        location_info = locationInfo;
    }

}
