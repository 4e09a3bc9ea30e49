/*
 * Defines the contract of the fans screen: the presenter methods that the activity calls on user
 * actions and the view methods that the presenter calls to push the title, rows, row changes and
 * paging state. Each position is an index into the presenter's data list, with adapter headers
 * excluded.
 */
package com.talrario.module_personal_center.activity.fans;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.FriendshipBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface FansListContract {
    interface IFansListView extends IBaseView {
        void updateTitle(boolean isMine);
        void updateRefreshComplete();

        /**
         * isRefresh true replaces every row with dataList; false appends it.
         */
        void updateFansListData(boolean isRefresh, List<FriendshipBean> dataList);

        void updateSingleFansListData(int position);
        void updateLoadMoreDone(boolean isEnd);
        void updateLoadMoreFail();

        void toastMessage(@StringRes int msgResId);
        void toastMessage(String msg);
    }

    interface IFansListPresenter {
        void initializeExtra(BaseActivity activity);
        void requestFansListData(BaseActivity activity, boolean refresh, boolean showLoading);
        void handleUserConcernAction(int dataPosition);
        void launchPersonalHomePage(BaseActivity activity, int dataPosition);

        void closeActivity(BaseActivity activity);
    }
}
