/*
 * Defines the MVP contract for the scenic multi-select search screen. The view side lists the
 * callbacks the presenter uses to push keyword history, product pages, paging status, city and
 * sort filter lists and single-row refreshes, and to read the current keyword. The presenter side
 * lists the user actions the screen forwards. Many actions take the BaseActivity because the
 * presenter needs it for resources, cached history or finishing with a result.
 */
package com.talrario.module_scenic.activity.selector2;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.SelectorWrapper;
import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface ScenicSelector2Contract {

    /**
     * For updateProductData, clear_data true means the given list replaces the rows and false
     * means it is one more page to append. In the presenter, the full list is sent on a fresh
     * search and only the new page on load-more.
     */
    interface IScenicSelector2View extends IBaseView {
        // 更新历史关键字
        void updateSearchHistory(List<String> history);
        // 更新单条历史关键字
        void updateSingleSearchHistory(int position, boolean is_delete);
        // 显示提示
        void toastMessage(@StringRes int str_id);
        /**
         * This overload carries raw text, such as an error message from a failed request, instead
         * of a string resource id.
         */
        void toastMessage(String message);
        // 获取搜索关键字
        String getSearchKeyword();
        // 数据更新
        void updateProductData(boolean clear_data, List<? extends BaseLogicBean> data_list);
        // 更新数据完成
        void updateLoadMoreDone(boolean load_complete);
        // 更新数据失败
        void updateLoadMoreFail();
        // 显示选择项筛选器
        void showTypeSelector(boolean is_bottom, List<SelectorWrapper> selector_items);
        // 城市列表更新
        void updateCitySelectorData(List<SelectorWrapper> selector_items);
        // 更新城市列表
        void updateCitySelectorData(boolean show_indicator);
        // 更新排序列表
        void updateSortSelectorData(List<SelectorWrapper> selector_items);
        /**
         * The presenter calls the flag overloads with true after a choice is made, having already
         * handed over the item list through the list overload during setup.
         */
        void updateSortSelectorData(boolean show_indicator);
        // 更新单行产品
        void updateSingleProductData(int position);
        // 排序方式
        void showSortTypeSelector();
    }

    /**
     * Position arguments are indices into lists the presenter has already pushed to the view, such
     * as product rows, history keywords, cities and sort options.
     */
    interface IScenicSelector2Presenter {
        // 初始化数据
        void initializeData(BaseActivity activity);
        // 查询历史记录
        void querySearchHistory(BaseActivity activity);
        // 保存历史记录
        void saveSearchHistory(BaseActivity activity, String keyword);
        // 查询产品
        void requestSearchProductData(boolean clear_data, boolean show_progress_bar);
        // 删除单个记录
        void deleteSingleSearchHistory(BaseActivity activity, int position);
        // 删除所有历史记录
        void deleteAllSearchHistory(BaseActivity activity);
        // 显示城市筛选列表
        void handleCitySelectorShow(BaseActivity activity);
        // 筛选排列方式
        void handleSortTypeSelectorShow(BaseActivity activity);
        // 城市选择
        void handleCitySelectAction(BaseActivity activity, int position);
        // 排序选项选择
        void handleSortSelectAction(BaseActivity activity, int position);
        // 选择动作
        void handleSelectAction(BaseActivity activity, int position);
        // 确定选择的景点
        void handleConfirm(BaseActivity activity);
    }
}
