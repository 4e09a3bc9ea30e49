/*
 * Contract between the scenic-pick screen and its presenter. The view side only draws state and
 * shows toasts. The presenter side owns loading, paging, selection and closing, and takes the
 * hosting activity as a parameter when it must navigate or finish.
 */
package com.talrario.module_scenic.activity.pick_new;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.module_scenic.model.FilterCitiesEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface PickScenicContract {
    interface IPickScenicView extends IBaseView {
        void updateTitleCurrentCity(String title);

        void updateFilterScenicMenuData(List<FilterCitiesEntity> filterCities);

        void updateSingleScenicData(int index);

        void updateScenicData(boolean refresh, List<ProductEntity> dataList);

        void updateLoadMoreComplete();

        void updateLoadMoreFail();

        void updateLoadMoreEnd();

        void toggleFilterCitiesMenu();

        void dismissAllMenu();

        void toggleSortTypeMenuPopWindow();

        void toastMessage(String msg);

        void toastMessage(@StringRes int msgRes);
    }

    interface IPickScenicPresenter {

        void initalizeExtra(BaseActivity context);

        void onActivityResult(BaseActivity context, int requestCode, int resultCode, @Nullable Intent data);

        /**
         * Entry point for every list load. It may first run a one-time location fix and then calls
         * requestScenicData.
         */
        void dispatchReuqestScenicFlow(BaseActivity context, boolean refresh);

        void requestScenicData(boolean refresh);

        void toggleScenicItemSelectStatus(int position);

        void setCurrCity(BaseActivity context, int position);

        void setCurrSortType(BaseActivity context, SortTypeEnum sortTypeNone);

        void launchSearchActivity(BaseActivity context);

        /**
         * Passes the search screen's result intent back to the caller unchanged.
         */
        void closeWithSearchResult(BaseActivity context, Intent data);

        void closeWithResult(Activity context);

        void closeActivity(Activity context);

        /**
         * Returns false, after showing a toast, when no product is selected.
         */
        boolean checkedParameter();

    }
}
