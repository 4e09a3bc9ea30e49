/*
 * Pairs the browse-history view and presenter contracts. The view methods only change what the
 * screen shows. The presenter methods take user events, list positions and activity results, and
 * decide what to load, open or delete.
 */
package com.talrario.module_personal_center.activity.browse;

import android.content.Intent;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface BrowseRecordContract {
    interface IBrowseRecordView extends IBaseView {
        void updateTitle(boolean manage);
        void updateSelectorMode(boolean selected);
        void updateFinishRefresh();
        void updateBrowseDataLabelVisible(boolean visible);
        /**
         * reset replaces the list rather than appending to it; quit_selector_mode also turns off
         * selection in the adapter.
         */
        void updateBrowseData(boolean reset, boolean quit_selector_mode,List<BaseLogicBean> data);
        void updateSingleBrowseData(int position, boolean is_video);
        void updateLoadMoreDone(boolean complete);
        void updateLoadMoreFail();
        void toastMessage(@StringRes int msg);
        void toastMessage(String msg);
    }

    interface IBrowseRecordPresenter {
        void initializeExtra(BaseActivity activity);
        void enterSelectorMode();
        void quitSelectorMode();
        void handleItemClickAction(BaseActivity activity, int position);
        void handleDeleteSingleBrowseData(int position);
        void handleLikeAction(BaseActivity activity, int position);
        void handleActivityResult(int requestCode, int resultCode, Intent data);
        void launchDetailPage(BaseActivity activity, int position);
        void launchUserHomePage(BaseActivity activity, int position);
        /**
         * The overload with a type serves tab switches; the shorter one serves refresh and
         * load-more, which pass no type.
         */
        void requestBrowseData(boolean reset, boolean show_loading_tips, boolean quit_selector_mode, BaseOptTypeEnum type);
        void requestBrowseData(boolean reset, boolean show_loading_tips, boolean quit_selector_mode);
        void requestBrowseRecordBatchDelete();
    }
}
