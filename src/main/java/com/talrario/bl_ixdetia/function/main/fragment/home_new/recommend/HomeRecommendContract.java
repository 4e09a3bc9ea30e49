/*
 * Declares both sides of the recommend feed's MVP pair: the view, into which the presenter pushes
 * list updates, load-more states and toasts, and the presenter, which the view calls for data,
 * likes and navigation.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.recommend;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface HomeRecommendContract {

    interface IHomeRecommendView extends IBaseView {

        void updateRecommendData(boolean isReplay, List<BaseLogicBean> data);

        void updateRefreshCompleted();

        /**
         * Position is a data index; the view adds the header count before notifying.
         */
        void updateSingleData(int position);

        void updateLoadMoreDone(boolean isEnd);

        void updateLoadMoreFail();

        void toastMessage(@StringRes int res);

        void toastMessage(String msg);
    }

    interface IHomeRecommendPresenter {

        void handleLikeAction(int position);

        void launchDetailPage(BaseActivity baseActivity, int position);

        void requestHomeRecommendData(boolean isRefresh, boolean isRefreshPage);

        void initializeData();

        void refreshAllData(boolean isRefreshPage);
    }
}
