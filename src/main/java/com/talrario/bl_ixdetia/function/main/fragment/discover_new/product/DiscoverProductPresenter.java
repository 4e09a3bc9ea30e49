/*
 * Holds the state behind the discover-product list: current user, location, the filter and sort
 * chosen by the active tab, the accumulated product list and the paging cursor. initializeData
 * must run first, because it fills user_info, location_info and product_data and selects tab 0,
 * which sets sort_type before any other call reads it. Tab taps, refreshes, load-more and city
 * changes all end in the four-argument requestProductData. Its success handler advances the
 * cursor, updates the list and pushes the data to the view.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.product;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.ProductTypeEnum;
import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;

public class DiscoverProductPresenter extends BasePresenter<DiscoverProductContract.IDiscoverProductView>
        implements DiscoverProductContract.IDiscoverProductPresenter {
    private LocationEntity location_info;
    private UserInfoEntity user_info;
    /**
     * Mirrors the adapter's data: cleared and refilled on refresh, appended on load-more, so
     * adapter positions index into it directly.
     */
    private List<ProductEntity> product_data;
    /**
     * Set to 1 by tab 0 and 0 by the other tabs; a request with 1 also makes the rows use the
     * detailed style.
     */
    private int private_collect;
    private SortTypeEnum sort_type;

    /**
     * Next page to request, set after each success to the server's current page plus one.
     */
    private int curr_page = 1;
    private int page_count = 0;

    DiscoverProductPresenter(DiscoverProductContract.IDiscoverProductView view) {
        super(view);
    }

    @Override
    public void initializeData(BaseActivity activity) {
        user_info = AppLogicHelper.getGlobalUserInfo();
        product_data = new ArrayList<>();

        // 设置全局位置信息
        location_info = AppLogicHelper.getGlobalLocationInfo();
        if (location_info == null) { // 当前定位信息为空则默认为广州
            location_info = new LocationEntity();
            location_info.setCity_id(313);
            location_info.setCity("广州");
            location_info.setLatitude(23.125178);
            location_info.setLongitude(113.280637);
        }

        // Selecting tab 0 here both sets the initial filter and triggers the first load with the
        // loading dialog.
        this.toggleTabAction(0, true);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case 106: { // 城市选择
                if (data != null) {
                    // The chosen location overwrites the fields of the existing location object,
                    // and the list is reloaded from page one with the loading dialog.
                    LLocationEntity locationEntity = data.getParcelableExtra("extra_location");
                    location_info.setCity_id(locationEntity.getId());
                    location_info.setCity(locationEntity.getAlias());
                    location_info.setLatitude(StringUtils.string2Double(locationEntity.getLat()));
                    location_info.setLongitude(StringUtils.string2Double(locationEntity.getLng()));

                    requestProductData(true, true);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void refreshAllData(boolean needWaiting) {
        // The user is read again so a refresh picks up a changed global user.
        user_info = AppLogicHelper.getGlobalUserInfo();
        requestProductData(true, needWaiting);
    }

    /**
     * Used by load-more and city changes to reuse the filter and sort stored by the active tab.
     */
    public void requestProductData(boolean isRefresh, boolean needWaiting) {
        requestProductData(isRefresh, needWaiting, private_collect, sort_type);
    }

    /*
     * 请求产品数据
     */
    @Override
    public void requestProductData(final boolean isRefresh, final boolean needWaiting, final int private_collect, final SortTypeEnum sort_type) {
        if (needWaiting) {
            getView().showLoading();
        }
        // Latitude and longitude are sent only for distance sorting, and the other sorts pass
        // null. The city id, scenic product type and a page size of 10 are always sent. A refresh
        // asks for page 1; otherwise the stored cursor is used.
        boolean sortByDistance = sort_type.equals(SortTypeEnum.SORT_BY_DISTANCE);
        Observable<BaseResult<BasePagingResult<ProductEntity>>> observable = HttpUtils.requestProductGetAll(
                user_info.getId(),
                -1,
                sortByDistance ? String.valueOf(location_info.getLatitude()) : null,
                sortByDistance ? String.valueOf(location_info.getLongitude()) : null,
                location_info.getCity_id(),
                ProductTypeEnum.SCENIC,
                sort_type,
                private_collect,
                isRefresh ? 1 : curr_page,
                10
        );
        this.addSubscription(observable.subscribe(new CommonSubscriber<BasePagingResult<ProductEntity>>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable result) {
                // On failure the message is shown and both the refresh indicator and the loading
                // dialog are released. Load-more is marked failed only for non-refresh requests,
                // and the product list is left unchanged.
                getView().toastMessage(result.getMessage());
                getView().updateRefreshCompleted();
                if (!isRefresh) {
                    getView().updateLoadMoreFail();
                }
                getView().hideLoading();
            }

            @Override
            public void onSuccess(BasePagingResult<ProductEntity> result) {
                // For example, a reply with cur_page 3 and page_count 3 sets curr_page to 4, and
                // since 4 > 3 the view is told that no more pages remain.
                curr_page = result.getCur_page() + 1;
                page_count = result.getPage_count();

                if (isRefresh) {
                    product_data.clear();
                }
                product_data.addAll(result.getData_list());

                getView().updateRefreshCompleted();
                // A refresh sends the whole accumulated list to replace the adapter's data, while
                // load-more sends only the new page to append. Row style follows this request's
                // private_collect argument.
                getView().updateProductData(isRefresh, private_collect == 1, isRefresh ? product_data : result.getData_list());
                getView().updateLoadMoreDone(curr_page > page_count);
                getView().hideLoading();
            }
        }));
    }

    @Override
    public void toggleTabAction(int position, boolean needWaiting) {
        switch (position) {
            case 0: { // 最新
                getView().updateFilterStatus(position);
                boolean needRefresh = false;
                // Tab 0 reloads from page one only when switching in from another tab. Tapping it
                // again while active loads the page at the stored cursor and appends it.
                if (private_collect != 1) {
                    needRefresh = true;
                }
                private_collect = 1;
                sort_type = SortTypeEnum.SORT_BY_TIME;

                requestProductData(needRefresh, needWaiting, 1, sort_type);
                break;
            }
            case 1: { // 点赞最多
                getView().updateFilterStatus(position);
                boolean needRefresh = true;
                // Tabs 1 to 3 skip the refresh only when the same sort is already active with
                // private_collect 0; that tap then requests the page at the stored cursor instead
                // of page one.
                if (private_collect == 0 && sort_type.equals(SortTypeEnum.SORT_BY_LIKE)) {
                    needRefresh = false;
                }
                private_collect = 0;
                sort_type = SortTypeEnum.SORT_BY_LIKE;

                requestProductData(needRefresh, needWaiting, private_collect, sort_type);
                break;
            }
            case 2: { // 附近最近
                getView().updateFilterStatus(position);
                boolean needRefresh = true;
                if (private_collect == 0 && sort_type.equals(SortTypeEnum.SORT_BY_DISTANCE)) {
                    needRefresh = false;
                }
                private_collect = 0;
                sort_type = SortTypeEnum.SORT_BY_DISTANCE;

                requestProductData(needRefresh, needWaiting, private_collect, sort_type);
                break;
            }
            case 3: { // 推荐
                getView().updateFilterStatus(position);
                boolean needRefresh = true;
                if (private_collect == 0 && sort_type.equals(SortTypeEnum.SORT_BY_SCORE)) {
                    needRefresh = false;
                }
                private_collect = 0;
                sort_type = SortTypeEnum.SORT_BY_SCORE;

                requestProductData(needRefresh, needWaiting, private_collect, sort_type);
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void handleLikeAction(final int dataPosition) {
        // Positions outside product_data are ignored.
        if (dataPosition < 0 || dataPosition >= product_data.size()) {
            return;
        }
        final ProductEntity product_info = product_data.get(dataPosition);
        BaseOptTypeEnum type = BaseOptTypeEnum.getTypeByCode(product_info.getTarget_type());
        // The request is chosen from the like state before it is flipped: a liked item sends a
        // delete, otherwise an add that also carries the owner's user id.
        Observable<BaseResult<String>> likeAction = product_info.isLike() ?
                HttpUtils.requestCommonLikeDelete(user_info.getId(), product_info.getId(), type) :
                HttpUtils.requestCommonLikeAdd(user_info.getId(), product_info.getUser_id(), product_info.getId(), type);
        // The UI updates before the server answers. On error the flag is flipped back and the row
        // is rebound; success needs no further change.
        product_info.setIsLike(!product_info.isLike());
        getView().updateSingleProductData(dataPosition);
        this.addSubscription(likeAction.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable result) {
                product_info.setIsLike(!product_info.isLike());
                getView().updateSingleProductData(dataPosition);
            }

            @Override
            public void onSuccess(String result) {

            }
        }));
    }

    @Override
    public void launchDetailPage(BaseActivity activity, int dataPosition) {
        if (dataPosition < 0 || dataPosition >= product_data.size()) {
            return;
        }
        // Opens the scenic product detail for the item's id.
        AppRouteUtils.launchScenicProductDetail(activity, product_data.get(dataPosition).getId());
    }

    @Override
    public void launchUserHomePage(BaseActivity activity, int dataPosition) {
        if (dataPosition < 0 || dataPosition >= product_data.size()) {
            return;
        }
        // Opens the home page of the item's author.
        AppRouteUtils.launchUserHomePage(activity, product_data.get(dataPosition).getUser_id());
    }
}
