/*
 * Declares the MVP pair for this feed: the presenter loads data and handles user actions, then
 * pushes results and load states back through the view methods. Single-item positions sent to the
 * view are data indexes that exclude header rows.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.concern;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.UserStatisticsEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.EventActionWrapper;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface HomeConcernContract {

    interface IHomeConcernView extends IBaseView {
        /**
         * isRecommend false hides the master-user header; true fills the header with data and
         * shows it.
         */
        void updateMasterUserData(boolean isRecommend, List<UserStatisticsEntity> data);

        void updateRefreshCompleted();

        void updateLoadMoreDone(boolean isEnd);

        void updateLoadMoreFail();

        void updateSingleData(int position);

        /**
         * isRefresh true replaces the list and false appends a page; title_res sets the list's
         * title header in both cases.
         */
        void updateData(boolean isRefresh, List<BaseLogicBean> data, @StringRes int title_res);

        void updateConcernEmptyHeaderVisible(boolean isHotRecommend);

        void toastMessage(@StringRes int msg_res);

        void toastMessage(String msg);

        /**
         * Rebinds one master-user entry by its index in the header's list.
         */
        void updateSingleMasterUserData(int position);
    }

    interface IHomeConcernPresenter {
        void requestMasterUserData(boolean isRefresh, boolean isBackground);

        void requestConcernDynamicData(boolean isRefresh, boolean isBackground);

        void requestHomeRecommendData(boolean isRefresh, boolean isBackground);

        void refreshAllData(boolean isBackground);

        void launchUserHomePage(BaseActivity activity, int position);

        void handleMasterUserHomePageAction(BaseActivity activity, int position);

        void handleMasterUserConcernAction(int position);

        void launchMasterList(BaseActivity activity);

        void handleLikeAction(int position);

        void launchDetailPage(BaseActivity activity, int position);

        void initializeExtra();

        void handleEventCallback(EventActionWrapper eventActionWrapper);
    }
}
