/*
 * Declares the view and presenter contract for the scenic main screen. The presenter receives user
 * actions and data requests, with the host activity passed in for any screen it launches. The view
 * receives the results back as banner, list, load-more, location and toast updates. Product
 * positions passed either way are indexes into the loaded product list.
 */
package com.talrario.module_scenic.fragment;

import android.content.Intent;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.BannerEntity;
import com.talrario.lib_project_common.model.ProductEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface ScenicMainContract {

    interface IScenicMainView extends IBaseView {
        void updateRefreshFinish();

        void updateScenicBannerView(List<BannerEntity> bannerEntityList);

        /**
         * isReplace true swaps in a whole new list, for a refresh or a new sort; false appends one
         * further page.
         */
        void updatePrivateScenicProductData(boolean isReplace, List<ProductEntity> productEntityList);

        void updateScenicData(boolean isReplace, List<ProductEntity> productEntityList);

        /**
         * The position is a data index; the view adds its adapter's header count before it redraws
         * the row.
         */
        void updateSingleScenicProductData(int productPosition);

        /**
         * These three calls report the outcome of a load-more page: more may follow, the request
         * failed, or no more data is left.
         */
        void updateLoadMoreComplete();
        void updateLoadMoreFail();
        void updateLoadMoreEnd();

        void updateLocationData(String city);

        void toastMessage(@StringRes int resId);
        void toastMessage(String msg);
    }

    interface IScenicMainPresenter {
        void initalizeExtra(BaseActivity activity);

        void launchCityPicker(BaseActivity activity);
        void launchSearch(BaseActivity activity);
        void launchScenicProductIncreseDrawer(BaseActivity activity);
        void launchPersonalHomePage(BaseActivity activity, int productPosition);
        void launchScenicProductDetail(BaseActivity activity, int productPosition);


        void requestScenicBannerData(boolean hasToast);
        void requestScenicProductData(boolean isRefresh, boolean hasToast);
        void requestScenicLikeAction(int position);// 景点点赞


        void onActivityResult(int requestCode, int resultCode, Intent data);
        void requestAllData(boolean hasToast);
    }
}
