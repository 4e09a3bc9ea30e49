/*
 * Pairs the view and presenter interfaces of the travel notes list: the fragment calls the
 * presenter on user actions, and the presenter answers through the view's update and toast
 * methods.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.travel_notes;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface HomeTravelNotesContract {

    public interface IHomeTravelNotesView extends IBaseView{
        void updateRefreshCompleted();
        /**
         * When is_refresh is true, notes_data replaces the shown list; when false, it is appended.
         */
        void updateNotesData(boolean is_refresh, List<BaseLogicBean> notes_data);
        void updateSingleData(int data_position);
        void updateLoadMoreDone(boolean is_end);
        void updateLoadMoreFail();
        void toastMessage(@StringRes int message_res);
        void toastMessage(String message);
    }

    public interface IHomeTravelNotesPresenter{
        void initializeData();
        void refreshAllData(boolean show_loading);
        void requestTravelNotesData(boolean refresh, boolean show_loading);
        void handleConcernAction(int data_position);
        void handleLikeAction(int data_position);
        void launchUserHomePage(BaseActivity activity, int data_position);
        void launchDetailPage(BaseActivity activity, int data_position);
    }

}
