/*
 * Declares the two sides of the discover-product screen. The view receives list, filter, load-more
 * and toast updates from the presenter. The presenter is called by the view on setup, activity
 * results, refresh, tab taps, likes and row clicks, with data positions in the current list.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.product;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.ProductEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface DiscoverProductContract {
    interface IDiscoverProductView extends IBaseView {

        void updateRefreshCompleted();

        void updateFilterStatus(int index);

        /**
         * isOverWritten replaces the list instead of appending; isDetailed picks the detailed row
         * style over the simplified one.
         */
        void updateProductData(boolean isOverWritten, boolean isDetailed, List<ProductEntity> productList);

        void updateSingleProductData(int dataPosition);

        /**
         * True means no further pages remain.
         */
        void updateLoadMoreDone(boolean load_more_end);

        void updateLoadMoreFail();

        void toastMessage(@StringRes int resId);

        void toastMessage(String message);
    }

    interface IDiscoverProductPresenter {

        void initializeData(BaseActivity activity);

        void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data);

        void refreshAllData(boolean needWaiting);

        /**
         * privateCollection and sortType select the filter sent to the server; isRefresh starts
         * again from page one.
         */
        void requestProductData(boolean isRefresh, boolean needWaiting, int privateCollection, SortTypeEnum sortType);

        void toggleTabAction(int index, boolean needWaiting);

        void handleLikeAction(int dataPosition);

        void launchDetailPage(BaseActivity activity, int dataPosition);

        void launchUserHomePage(BaseActivity activity, int dataPosition);
    }
}
