/*
 * Declares the two sides of the scenic selector screen. The presenter loads scenic data by
 * location, page by page. The view shows messages, moves the map, fills or extends the list and
 * reports load-more status.
 */
package com.talrario.module_scenic.activity.selector;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.ProductEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * 景点选择界面协约
 */
public interface ScenicSelectorContract {

    /**
     * In this package the presenter side is implemented by ScenicSelectorPresenter. In that
     * presenter, isLoading only controls whether showLoading is called before the request.
     */
    interface IScenicSelectorPresenter {

        /*
         * 功能描述: 初始化外部数据
         */
        void initializeExtras(BaseActivity context);

        /*
         * 功能描述: 请求景点数据
         * params: isRefresh 是否需要刷新
         */
        void requestScenicDataByLocation(boolean isRefresh, boolean isLoading);

    }

    /**
     * Implemented by ScenicSelectorActivity, which also receives showLoading and hideLoading calls
     * from the presenter.
     */
    interface IScenicSelectorView extends IBaseView {

        /*
         * 功能描述: 弹出信息
         */
        void toastMessage(@StringRes int string_res_id);

        /*
         * 功能描述: 弹出信息
         */
        void toastMessage(String msg);

        /*
         * 功能描述: 更新地图
         */
        void updateMapInfo(LocationEntity location);

        /*
         * 功能描述: 更新景点数据
         */
        void updateScenicData(boolean isRefresh, List<ProductEntity> dataList);

        /*
         * 功能描述: 更新加载更多是否完成
         */
        void updateLoadMoreDone(boolean isLoadMoreEnd);

        /*
         * 功能描述: 加载失败
         */
        void updateLoadMoreFail();

    }

}
