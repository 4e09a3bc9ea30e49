/*
 * Keeps the state behind the scenic-pick screen and drives it through the view interface.
 * initalizeExtra turns the city ids from the intent into menu entries, picks the first city and
 * starts the first load. City picks, sort changes and load-more all go through
 * dispatchReuqestScenicFlow, which may wait for a one-time location fix before requestScenicData
 * asks the server for a page. Rows are kept in data_list in the same order as the adapter, so view
 * positions index it directly. Selected products are kept by id across pages and refreshes, and
 * closeWithResult returns them to the caller.
 */
package com.talrario.module_scenic.activity.pick_new;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.CityPickerUtils;
import com.talrario.lib_project_common.utils.PLocationUtils;
import com.talrario.module_location.utils.AmapUtils;
import com.talrario.module_scenic.R;
import com.talrario.module_scenic.model.FilterCitiesEntity;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class PickScenicPresenter extends BasePresenter<PickScenicContract.IPickScenicView> implements PickScenicContract.IPickScenicPresenter {

    //目的地
    private List<FilterCitiesEntity> select_cities;

    /**
     * The city whose products are listed. It starts as the first passed city and is replaced by a
     * menu pick, or by a located city when the '全部' entry is sorted by distance.
     */
    private FilterCitiesEntity curr_city;

    /**
     * Reset to SORT_BY_LIKE at start and on every city pick.
     */
    private SortTypeEnum curr_sort_type;

    private UserInfoEntity user_info;

    //分页请求的数据集合
    private List<ProductEntity> data_list;

    //当前页码
    private int curr_page = 1;

    //总页数
    private int page_count = 0;

    /**
     * Rows requested per page; together with the page number it picks the slice the server
     * returns.
     */
    private int page_size = 10;

    /**
     * 响应选择的数据集合
     */
    private SparseArray<ProductEntity> response_select_list;

    /**
     * onActivityResult acts only on results that carry this request code from the search screen.
     */
    private static final int REQUEST_CODE_MSSEARCH = 0x01;


    private Intent intent;

    PickScenicPresenter(PickScenicContract.IPickScenicView pickScenicView, Intent intent) {
        super(pickScenicView);
        this.intent = intent;
    }

    @Override
    public void initalizeExtra(BaseActivity context) {
        // The caller must pass a non-empty list of city ids. Without it the screen toasts and
        // closes before any load.
        final ArrayList<Integer> extra_select_city_ids = intent.getIntegerArrayListExtra("selected_city_ids");
        if (extra_select_city_ids == null || extra_select_city_ids.isEmpty()) {
            getView().toastMessage(R.string.exception_common_error);
            closeActivity(context);
            return;
        }
        getView().showLoading();
        // Emits one list with a lookup result for each id, in id order, then maps that list to
        // menu entries.
        Observable.create(new Observable.OnSubscribe<List<LLocationEntity>>() {
            @Override
            public void call(Subscriber<? super List<LLocationEntity>> subscriber) {
                List<LLocationEntity> entities = new ArrayList<>();
                for (Integer cityId : extra_select_city_ids) {
                    entities.add(PLocationUtils.queryCityById(cityId));
                }
                subscriber.onNext(entities);
            }
        }).map(new Func1<List<LLocationEntity>, List<FilterCitiesEntity>>() {
            @Override
            public List<FilterCitiesEntity> call(List<LLocationEntity> locationEntities) {
                return FilterCitiesEntity.transformByLLocationEntities(locationEntities);
            }
        }).subscribe(new BaseSubscriber<List<FilterCitiesEntity>>() {
            @Override
            public void onNext(List<FilterCitiesEntity> filterCitiesEntities) {
                if (filterCitiesEntities != null && !filterCitiesEntities.isEmpty()) {
                    // Two entries are appended after the real cities, with area ids -1 and -2. For
                    // example, ids [5, 9] give four entries: city 5, city 9, '其他城市' and '全部'. City
                    // 5 is selected first.
                    select_cities = new ArrayList<>();
                    select_cities.addAll(filterCitiesEntities);
                    FilterCitiesEntity filterCitiesEntity = new FilterCitiesEntity();
                    filterCitiesEntity.setArea_id(-1);
                    filterCitiesEntity.setTitle("其他城市");
                    select_cities.add(filterCitiesEntity);
                    filterCitiesEntity = new FilterCitiesEntity();
                    filterCitiesEntity.setArea_id(-2);
                    filterCitiesEntity.setTitle("全部");
                    select_cities.add(filterCitiesEntity);

                    curr_sort_type = SortTypeEnum.SORT_BY_LIKE;
                    curr_city = select_cities.get(0);
                    user_info = UserInfoEntity.getFromPreference();
                    data_list = new ArrayList<>();
                    response_select_list = new SparseArray<>();


                    getView().updateTitleCurrentCity(curr_city.getTitle());
                    getView().updateFilterScenicMenuData(select_cities);
                    // The state above is set first because requestScenicData reads curr_city,
                    // user_info, data_list and response_select_list.
                    dispatchReuqestScenicFlow(context, true);
                    getView().hideLoading();
                } else {
                    getView().toastMessage(R.string.exception_common_error);
                    closeActivity(context);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // On a lookup error the loading state ends and the message is toasted, but the
                // screen stays open with no rows.
                getView().hideLoading();
                getView().toastMessage(e.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(BaseActivity context, int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_MSSEARCH:
                // Only a successful search that returns data closes this screen; a cancelled
                // search leaves it as it was.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    closeWithSearchResult(context, data);
                }
                break;
        }
    }

    @Override
    public void dispatchReuqestScenicFlow(BaseActivity context, boolean refresh) {
        //“全部”选项按距离排序时先发起单次定位
        if (refresh && curr_city.getArea_id() == -2 && curr_sort_type.isSortByDistance()) {
            // Only a refresh of the -2 entry sorted by distance waits for a location fix.
            // Load-more and every other case go straight to requestScenicData.
            AmapUtils.startLocationForOneTime(context, new AmapUtils.OnAmapSingleLocationListener() {
                @Override
                public void onLocationSuccess(LocationEntity locationEntity) {
                    // A new entry is built so the '全部' entry in select_cities keeps its -2 id. If
                    // the located city name matches a known city, that city's id replaces -2.
                    // Later refreshes of this entry then skip locating until '全部' is picked again
                    // from the menu.
                    FilterCitiesEntity locatedCity = new FilterCitiesEntity();
                    locatedCity.setArea_id(curr_city.getArea_id());
                    curr_city = locatedCity;
                    curr_city.setTitle(locationEntity.getCity());
                    curr_city.setLatitude(String.valueOf(locationEntity.getLatitude()));
                    curr_city.setLongitude(String.valueOf(locationEntity.getLongitude()));
                    List<LLocationEntity> llocationEntities = CityPickerUtils.queryCitiesEntityByCityName(curr_city.getTitle());
                    if (llocationEntities != null && !llocationEntities.isEmpty()) {
                        curr_city.setArea_id(llocationEntities.get(0).getId());
                    }
                    LogUtils.iTag(TAG, "单次定位信息 : " + locationEntity.toString());
                    // This title overwrites any title that was set before the location fix
                    // arrived.
                    getView().updateTitleCurrentCity(curr_city.getTitle());
                    requestScenicData(true);
                }

                @Override
                public void onLocationOtherStatus(int errCode, String errorInfo) {
                    // A failed fix is only logged. No request is made, and the list keeps its
                    // earlier rows.
                    LogUtils.iTag(TAG, "单次定位信息 : errorCode = " + errCode + " errorInfo = " + errorInfo);
                }
            });
        } else {
            requestScenicData(refresh);
        }
    }

    @Override
    public void requestScenicData(final boolean refresh) {
        // Guards calls made before initalizeExtra has chosen a city.
        if (curr_city == null) {
            getView().toastMessage(R.string.text_search_city_is_null);
            return;
        }

        // A refresh restarts at page 1 and drops the cached rows once the new page arrives, so
        // indexes from the view keep matching data_list.
        final int request_page = refresh ? 1 : curr_page;
        if (refresh) {
            getView().showLoading();
        }
        // The area id and coordinates come from curr_city, so a located '全部' entry sends the
        // device position.
        HttpUtils.requestScenicGetAll(
                user_info.getId(),
                -1,
                curr_city.getLatitude(),
                curr_city.getLongitude(),
                curr_city.getArea_id(),
                curr_sort_type,
                -1,
                request_page,
                page_size)
                .subscribe(new CommonSubscriber<BasePagingResult<ProductEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // curr_page does not advance on failure, so the next load-more asks for
                        // the same page again.
                        getView().hideLoading();
                        getView().updateLoadMoreFail();
                        getView().toastMessage(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BasePagingResult<ProductEntity> model) {
                        getView().hideLoading();
                        // The next page is the server's page plus one. For example, cur_page 2
                        // with page_count 3 gives curr_page 3, which is still no more than 3, so
                        // more pages can load. cur_page 3 gives 4 and load-more ends.
                        curr_page = model.getCur_page() + 1;
                        page_count = model.getPage_count();
                        for (ProductEntity productEntity : model.getData_list()) {
                            // Products picked on earlier pages, or before a refresh, are marked
                            // selected again. The map entry is replaced with the fresh object so
                            // later toggles and the result use it.
                            if (response_select_list.get(productEntity.getId()) != null) {
                                productEntity.setSelect(true);
                                response_select_list.put(productEntity.getId(), productEntity);
                            }
                        }
                        if (refresh) {
                            data_list.clear();
                        }
                        data_list.addAll(model.getData_list());

                        if (curr_page <= page_count) {
                            getView().updateLoadMoreComplete();
                        } else {
                            getView().updateLoadMoreEnd();
                        }
                        // The view gets only this page's rows and replaces or appends them the
                        // same way data_list was just changed, which keeps positions aligned.
                        getView().updateScenicData(refresh, model.getData_list());

                    }
                });
    }

    @Override
    public void toggleScenicItemSelectStatus(int index) {
        // Out-of-range positions are ignored.
        if (index >= 0 && index < data_list.size()) {
            ProductEntity productEntity = data_list.get(index);
            // Selection is kept both on the product and in the id-keyed map. The map is what lets
            // a selection survive paging and reappear on reloaded rows.
            if (productEntity.isSelect()) {
                productEntity.setSelect(false);
                response_select_list.remove(productEntity.getId());
            } else {
                productEntity.setSelect(true);
                response_select_list.put(productEntity.getId(), productEntity);
            }
            getView().updateSingleScenicData(index);
        }
    }

    @Override
    public void setCurrCity(BaseActivity context, int index) {
        // index is a position in the city menu, which shows select_cities in order.
        if (index < 0 || index >= select_cities.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        curr_city = select_cities.get(index);
        curr_sort_type = SortTypeEnum.SORT_BY_LIKE;
        dispatchReuqestScenicFlow(context, true);
        getView().updateTitleCurrentCity(curr_city.getTitle());
        // Flips the city menu state, which closes the menu the pick was made from.
        getView().toggleFilterCitiesMenu();
    }

    @Override
    public void setCurrSortType(BaseActivity context, SortTypeEnum sortType) {
        curr_sort_type = sortType;
        dispatchReuqestScenicFlow(context, true);
    }

    @Override
    public void launchSearchActivity(BaseActivity context) {
        // Started for a result with REQUEST_CODE_MSSEARCH, so onActivityResult can forward the
        // search screen's answer.
        ARouterUtils.navigation("/module_scenic/MsSearchScenicActivity", null, context, REQUEST_CODE_MSSEARCH);
    }

    @Override
    public boolean checkedParameter() {
        boolean validate = false;
        // 未选择目的地
        if (response_select_list != null && response_select_list.size() != 0) {
            validate = true;
        } else {
            getView().toastMessage(R.string.text_destination_scenic_cannot_null);
        }
        return validate;
    }

    public void launchScenicDetail(BaseActivity context, int position) {
        if (position >= 0 && position < data_list.size()) {
            AppRouteUtils.launchScenicProductDetail(context, data_list.get(position).getId(), position);
        }
    }

    @Override
    public void closeWithSearchResult(BaseActivity context, Intent data) {
        if (context == null) {
            return;
        }
        context.setResult(Activity.RESULT_OK, data);
        context.finish();
    }

    @Override
    public void closeWithResult(Activity context) {
        if (!checkedParameter()) {
            return;
        }
        Intent intent = new Intent();
        ArrayList<ProductEntity> alScenic = new ArrayList<>();
        // SparseArray keeps its keys sorted, so the returned products are ordered by ascending id,
        // not by the order in which they were picked.
        for (int i = 0; i < response_select_list.size(); i++) {
            alScenic.add(response_select_list.valueAt(i));
        }
        // The caller reads the picked products from the selected_scenic extra.
        intent.putParcelableArrayListExtra("selected_scenic", alScenic);
        context.setResult(Activity.RESULT_OK, intent);
        context.finish();
    }

    @Override
    public void closeActivity(Activity context) {
        if (context != null) {
            context.finish();
        }
    }
}
