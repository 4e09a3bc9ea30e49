/*
 * Defines the contract between the scenic picker screen and its presenter: the presenter drives
 * the screen only through the view methods, which cover location text, single-row and list
 * updates, the three load-more footer states and toasts, while the view calls the presenter
 * methods for loading, selection and closing.
 */
package com.talrario.module_scenic.activity.pick;

import android.app.Activity;

import com.talrario.lib_project_common.model.ProductEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface PickScenicContract {
    interface IPickScenicView extends IBaseView {
        /**
         * 更新当前地理位置城市
         *
         * @param cur_location_city
         */
        void updateLocationCity(String cur_location_city);
        void updateSingleScenicData(int position);
        void updateScenicData(boolean isRefresh,List<ProductEntity> data_list);
        void updateLoadMoreComplete();
        void updateLoadMoreFail();
        void updateLoadMoreEnd();
        void toastMessage(String message);
    }

    interface IPickScenicPresenter{
        void initalizeData(BaseActivity activity);
        void requestScenicData(boolean isRefresh);
        void handleItemSelectStatus(int position);
        void launchSearchActivity();
        void closeWithResult(Activity activity);
        void closeActivity(Activity activity);
    }
}
