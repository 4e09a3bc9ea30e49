/*
 * Drives the scenic multi-select search screen. It holds the keyword history, the loaded product
 * rows, the city filter and sort choice, paging counters, and the products the user has ticked.
 * initializeData must run first: it creates every list, builds the city and sort options, loads
 * cached history and requests page 1. Searches go through HttpUtils, and the parsed rows have
 * their tick state restored by id before they replace or extend the list. handleConfirm returns
 * the ticked products to the caller under "selected_scenic" with RESULT_OK.
 */
package com.talrario.module_scenic.activity.selector2;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.SelectorWrapper;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.CacheUtils;
import com.talrario.module_scenic.R;
import com.talrario.module_scenic.activity.selector2.ScenicSelector2Contract.IScenicSelector2Presenter;
import com.talrario.module_scenic.activity.selector2.ScenicSelector2Contract.IScenicSelector2View;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.functions.Func1;

public class ScenicSelector2Presenter extends BasePresenter<IScenicSelector2View> implements IScenicSelector2Presenter {
    private Intent intent; // 意图
    private UserInfoEntity user_info; // 用户信息
    /**
     * These are the rows the list shows, in adapter position order, because a fresh search hands
     * this same list to the view; handleSelectAction and launchProductDetail index it by position.
     */
    private List<BaseLogicBean> product_data; // 搜索到的产品
    private List<String> search_keyword_history; // 搜索历史
    /**
     * A null value means no city filter, which is sent to the server as city id -1.
     */
    private LocationEntity filter_area; // 筛选地区
    private List<SelectorWrapper> cities_selector_items; // 城市筛选项
    private List<SelectorWrapper> sort_selector_items; // 排序筛选项
    private SortTypeEnum sort_type; // 排序类型
    /**
     * This holds the next page to request, not the last one loaded: it is set to the server's
     * current page plus one.
     */
    private int curr_page = 1; // 当前页
    private int page_count = 0; // 总页数
    /**
     * The keyword is captured only on a fresh search, so load-more keeps using it even if the
     * input text has changed since.
     */
    private String keyword;
    private ArrayList<Integer> select_product_ids; // 已经选择的id
    /**
     * Ticked products are matched by subclass id rather than by reference, so the same product
     * parsed again in a later search or page still counts as ticked.
     */
    private ArrayList<ProductEntity> selected_product;

    /**
     * Only the intent is kept here; every list stays null until initializeData runs.
     */
    ScenicSelector2Presenter(IScenicSelector2View view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initializeData(BaseActivity activity) {
        // The user info must be non-null, because each search request reads its id.
        user_info = AppLogicHelper.getGlobalUserInfo();
        sort_type = SortTypeEnum.SORT_BY_LIKE;
        search_keyword_history = new ArrayList<>();
        product_data = new ArrayList<>();
        selected_product = new ArrayList<>();
        select_product_ids = new ArrayList<>();
        cities_selector_items = new ArrayList<>();
        sort_selector_items = new ArrayList<>();
        // The lists above must exist before the city and sort options are built, and sort_type
        // must be set before the first request uses it.
        initializeCitiesData(activity.getResources());
        initializeSortData(activity.getResources());
        querySearchHistory(activity);
        requestSearchProductData(true, true);
    }

    // 初始化地区数据
    private void initializeCitiesData(Resources resources) {
       // The first entry carries a null object; choosing it sets filter_area to null, which the
       // request turns into city id -1.
       cities_selector_items.add(new SelectorWrapper(null, resources.getString(R.string.text_all)));
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("cities")) {
            // Cities are read with valueAt in the sparse array's key order, and each is labelled
            // with its city name.
            SparseArray<LocationEntity> arrayCities = bundle.getSparseParcelableArray("cities");
            if (arrayCities != null) {
                for (int i=0; i<arrayCities.size(); i++) {
                    LocationEntity city = arrayCities.valueAt(i);
                    SelectorWrapper wrapper = new SelectorWrapper(city, city.getCity());
                    cities_selector_items.add(wrapper);

                }
            }
        }
        // 默认选择全部
        cities_selector_items.get(0).setSelect(true);
        getView().updateCitySelectorData(cities_selector_items);
    }

    // 初始化排序数据
    private void initializeSortData(Resources resources) {
        // 热门
        sort_selector_items.add(new SelectorWrapper(SortTypeEnum.SORT_BY_LIKE,
                resources.getString(R.string.text_sort_by_popular)));
        // 评分
        sort_selector_items.add(new SelectorWrapper(SortTypeEnum.SORT_BY_SCORE,
                resources.getString(R.string.text_sort_by_score)));
        // 距离我最近
        sort_selector_items.add(new SelectorWrapper(SortTypeEnum.SORT_BY_DISTANCE,
                resources.getString(R.string.text_sort_by_distance)));
        // 默认按热门排序
        sort_selector_items.get(0).setSelect(true);
        getView().updateSortSelectorData(sort_selector_items);
    }

    // 读取查询历史记录
    @Override
    public void querySearchHistory(BaseActivity activity) {
        // The list returned by the cache becomes the working list that the save and delete methods
        // later change in place.
        search_keyword_history = CacheUtils.getScenicSelectorKeywordHistory(activity);
        getView().updateSearchHistory(search_keyword_history);
    }

    // 保存查询历史记录
    @Override
    public void saveSearchHistory(BaseActivity activity, String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // 判断是否重复了，如果重复先删除
            for (int i=0; i<search_keyword_history.size(); i++) {
                // Stepping i back after a removal re-checks the element that shifted into slot i.
                // For example, ["a","b","a"] with keyword "a" becomes ["b"], and then the front
                // insert gives ["a","b"].
                if (search_keyword_history.get(i).equals(keyword)) {
                    search_keyword_history.remove(i);
                    i--;
                }
            }
            // 加载到头部
            search_keyword_history.add(0, keyword);
            // The whole list is written back to the cache on every save, and the view receives the
            // same list instance.
            CacheUtils.saveScenicSelectorKeywordHistory(activity, search_keyword_history);
            getView().updateSearchHistory(search_keyword_history);
        }
    }

    // 请求产品列表
    @Override
    public void requestSearchProductData(boolean clear_data, boolean show_progress_bar) {
        if (clear_data) { // 清空数据
            keyword = getView().getSearchKeyword();
        }
        // A fresh search asks for page 1; the old rows are dropped once the new page arrives.
        final int request_page = clear_data ? 1 : curr_page;
        // When the bar is shown, both the success path and the error path hide it again.
        if (show_progress_bar) {
            getView().showLoading();
        }
        // Pages hold 10 rows. A load-more request reuses the stored keyword, sort and city so
        // consecutive pages stay consistent.
        addSubscription(HttpUtils.requestSearch(keyword, user_info.getId(), BaseOptTypeEnum.PRODUCT,
                sort_type, filter_area == null ? -1 : filter_area.getCity_id(),
                request_page, 10)
                .map(new Func1<BaseResult<BasePagingResult<JsonObject>>, List<BaseLogicBean>>() {
                    @Override
                    public List<BaseLogicBean> call(BaseResult<BasePagingResult<JsonObject>> result) {
                        // A result that is unsuccessful but raises no error yields an empty list
                        // and leaves the paging counters unchanged. On a fresh search, this still
                        // clears the shown rows.
                        if (result.success() && result.getData() != null) {
                            BasePagingResult<JsonObject> basePagingResult = result.getData();
                            // For example, cur_page 3 with page_count 5 sets curr_page to 4 and
                            // loading is not complete. Cur_page 5 sets it to 6, and 6 > 5 reports
                            // loading as complete.
                            curr_page = basePagingResult.getCur_page() + 1;
                            page_count = basePagingResult.getPage_count();
                            return AppLogicHelper.parseMultiTypeJsonObjectList(result.getData().getData_list());
                        }
                        return new ArrayList<>();
                    }
                })
                .subscribe(new BaseSubscriber<List<BaseLogicBean>>() {
                    @Override
                    public void onNext(List<BaseLogicBean> data) {
                        for (BaseLogicBean bean : data) {
                            // Newly parsed entities start unticked, so rows whose id is already in
                            // the selection are marked again before they are shown.
                            if (bean instanceof ProductEntity && indexOfSelected(bean) >= 0) {
                                ((ProductEntity) bean).setSelect(true);
                            }
                        }
                        if (clear_data) {
                            product_data.clear();
                        }
                        product_data.addAll(data);
                        // A fresh search hands over the whole list so the view replaces its rows;
                        // load-more hands over only the new page so the view appends it.
                        getView().updateProductData(clear_data, clear_data ? product_data : data);
                        getView().updateLoadMoreDone(curr_page > page_count);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // curr_page is left untouched on error, so a retried load-more asks for
                        // the same page again.
                        getView().toastMessage(throwable.getMessage());
                        getView().updateLoadMoreFail();
                        getView().hideLoading();
                    }
        }));
    }

    // 删除某个搜索记录
    @Override
    public void deleteSingleSearchHistory(BaseActivity activity, int position) {
        // Positions out of range are ignored. A valid removal is persisted immediately and only
        // that history row is refreshed.
        if (position >= 0 && position < search_keyword_history.size()) {
            search_keyword_history.remove(position);
            CacheUtils.saveScenicSelectorKeywordHistory(activity, search_keyword_history);
            getView().updateSingleSearchHistory(position, true);
        }
    }

    @Override
    public void deleteAllSearchHistory(BaseActivity activity) {
        // The cache is cleared outright rather than saved as an empty list; the view gets the
        // now-empty working list.
        search_keyword_history.clear();
        CacheUtils.clearScenicSelectorKeywordHistory(activity);
        getView().updateSearchHistory(search_keyword_history);
    }

    @Override
    public void handleCitySelectorShow(BaseActivity activity) {
        if (cities_selector_items != null && !cities_selector_items.isEmpty()) {

        };
    }

    @Override
    public void handleSortTypeSelectorShow(BaseActivity activity) {
        getView().showSortTypeSelector();
    }

    @Override
    public void handleCitySelectAction(BaseActivity activity, int position) {
        // The loop keeps exactly one city selected. selection_change is true only when the tapped
        // city was not already selected, so tapping the current city again sends no new request.
        if (position >= 0 && position < cities_selector_items.size()) {
            boolean selection_change = false;
            // 选择单个
            for (int i=0; i<cities_selector_items.size(); i++) {
                if (i == position) {
                    selection_change = !cities_selector_items.get(i).isSelect();
                    filter_area = (LocationEntity) cities_selector_items.get(i).getObject();
                }
                cities_selector_items.get(i).setSelect(i == position);
            }

            if (selection_change) { // 重新请求数据
                requestSearchProductData(true, true);
            }
            getView().updateCitySelectorData(true);
        }
    }

    @Override
    public void handleSortSelectAction(BaseActivity activity, int position) {
        // This works like the city choice: one sort option stays selected, and only a real change
        // of sort_type triggers a fresh page-1 search.
        if (position >= 0 && position < sort_selector_items.size()) {
            boolean selection_change = false;
            // 选择单个
            for (int i=0; i<sort_selector_items.size(); i++) {
                if (i == position) {
                    selection_change = !sort_selector_items.get(i).isSelect();
                    sort_type = (SortTypeEnum)sort_selector_items.get(i).getObject();
                }
                sort_selector_items.get(i).setSelect(i == position);
            }

            if (selection_change) { // 重新请求数据
                requestSearchProductData(true, true);
            }
            getView().updateSortSelectorData(true);
        }
    }

    @Override
    public void handleSelectAction(BaseActivity activity, int position) {
        // The row is cast to ProductEntity, so product rows must be ProductEntity instances.
        if (position >= 0 && position < product_data.size()) {
            ProductEntity product = (ProductEntity)product_data.get(position);
            // 切换选择状态
            int selected_index = indexOfSelected(product);
            // Tapping a row toggles its selection: a row found in the selection by id is removed,
            // otherwise it is added, and the row's select flag is set to match.
            if (selected_index >= 0) {
                // Matches the same product by id; the flag on the entity is what the
                // adapter renders.
                selected_product.remove(selected_index);
                product.setSelect(false);
            } else {
                selected_product.add(product);
                product.setSelect(true);
            }
            // Only the tapped row is redrawn.
            getView().updateSingleProductData(position);
        }
    }

    @Override
    public void handleConfirm(BaseActivity activity) {
        // At least one product must be ticked; otherwise a toast is shown and the screen stays
        // open. The local Intent here is a new result intent, not the launching intent field.
        if (selected_product != null && !selected_product.isEmpty()) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("selected_scenic", selected_product);
            activity.setResult(BaseActivity.RESULT_OK, intent);
            activity.finish();
        } else {
            getView().toastMessage(R.string.text_please_select_at_least_one_data_for_operation);
        }
    }

    /**
     * This is a linear scan comparing subclass ids, and Objects.equals also treats two null ids as
     * a match. It returns the index in selected_product, or -1 if the product is not there.
     */
    private int indexOfSelected(BaseLogicBean product) {
        for (int i = 0; i < selected_product.size(); i++) {
            if (Objects.equals(AppLogicHelper.getSubclassId(selected_product.get(i)),
                    AppLogicHelper.getSubclassId(product))) {
                return i;
            }
        }
        return -1;
    }

    // 跳转到产品详情
    public void launchProductDetail(BaseActivity activity, int position) {
        // Out-of-range positions are ignored; otherwise the product detail screen opens with the
        // row's subclass id.
        if (position >= 0 && position < product_data.size()) {
            AppRouteUtils.launchScenicProductDetail(activity, AppLogicHelper.getSubclassId(product_data.get(position)));
        }
    }
}
