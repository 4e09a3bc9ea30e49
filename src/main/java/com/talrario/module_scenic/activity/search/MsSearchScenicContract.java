/*
 * Declares the two sides of the search screen: the presenter operations that the activity calls on
 * user events, and the view callbacks that the presenter uses to change what is shown. Presenter
 * methods take a BaseActivity for cache access and for finishing the screen.
 */
package com.talrario.module_scenic.activity.search;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.ProductEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface MsSearchScenicContract {

    /**
     * 使用者应该只需要调用presenter接口方法，可以在接口名上扩展方法，负责Activity与后台之间的交互
     */
    interface IMsSearchScenicPresenter {

        void initializeExtra();

        void initializeHistory(BaseActivity activity);

        void initializeRecommend(BaseActivity activity);

        /**
         * refresh asks for page 1 and replaces the shown results; firstInit shows the loading
         * indicator.
         */
        void requestSearch(BaseActivity activity, boolean refresh, boolean firstInit);

        /**
         * The position is an index into the current search results.
         */
        void toggleScenicItemSelectStatus(int position);

        void closeActivityForResult(BaseActivity activity);

        void closeActivity(BaseActivity activity);

        void handleHistoryAction(BaseActivity activity, int position);

        void handleRecommendAction(BaseActivity activity, int position);

        void saveScenicSearchKeywordHistory(BaseActivity activity);

        void clearScenicSearchKeywordHistory(BaseActivity activity);

    }

    /**
     * 用于与Presenter层交互
     */
    interface IMsSearchScenicView extends IBaseView {

        void updateSearchKeyword(String keyword);

        void updateSearchHistoryVisible(boolean visible);

        void updateSearchHistoryData(List<String> data);

        void updateSearchRecommendVisible(boolean visible);

        void updateSearchRecommendData(List<String> data);

        /**
         * With visible=false the list is hidden and the list argument is not applied; otherwise
         * refresh chooses between replacing and appending.
         */
        void updateSearchScenicData(boolean visible, boolean refresh, List<ProductEntity> list);

        /**
         * Takes a data position; the view adds any header offset itself.
         */
        void updateSingleSearchScenicData(int position);

        void updateConfirmBtnVisible(boolean visible);

        void updateLoadMoreComplete();

        void updateLoadMoreEnd();

        void updateLoadMoreFail();

        void toastMessage(String message);

        /**
         * Shows a string resource instead of literal text.
         */
        void toastMessage(@StringRes int resId);

    }

}
