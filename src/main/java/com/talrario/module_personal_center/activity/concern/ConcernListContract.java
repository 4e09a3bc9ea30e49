/*
 * Defines the two sides of the followed-users screen: the view calls the presenter on user
 * actions, and the presenter calls the view to push the title, rows, single-row changes and paging
 * state. Every position in both interfaces is an index into the presenter's data list, with no
 * adapter headers counted.
 */
package com.talrario.module_personal_center.activity.concern;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.FriendshipBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface ConcernListContract {
    interface IConcernListView extends IBaseView {
        void updateTitle(boolean isMine);
        void updateRefreshComplete();

        /**
         * isRefresh true means dataList replaces every row; false means it is appended after them.
         */
        void updateConcernListData(boolean isRefresh, List<FriendshipBean> dataList);

        void updateSingleConcernListData(int position);
        void updateLoadMoreDone(boolean isEnd);
        void updateLoadMoreFail();

        void toastMessage(@StringRes int msgResId);
        void toastMessage(String msg);
    }

    interface IConcernListPresenter {
        void initializeExtra(BaseActivity activity);
        void requestConcernListData(BaseActivity activity, boolean refresh, boolean showLoading);
        void handleUserConcernAction(int dataPosition);
        void launchPersonalHomePage(BaseActivity activity, int dataPosition);

        void closeActivity(BaseActivity activity);
    }
}
