/*
 * Declares the two sides of the like and trample list screen. The view side holds the methods the
 * presenter calls to redraw rows and report loading state. The presenter side holds the actions
 * the view forwards.
 */
package com.talrario.module_personal_center.activity.like;

import android.content.Intent;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface LNTListContract {

    interface ILNTListView extends IBaseView {
        void updateLikeAndTrampleData(boolean is_from_refresh, List<BaseLogicBean> dataList);

        void updateSingleData(int dataPosition, boolean has_delete_action);

        void updateRefreshComplete();
        void updateLoadMoreDone(boolean has_no_more);
        void updateLoadMoreFail();

        void toastMessage(@StringRes int messageRes);
        void toastMessage(String message);


    }

    interface ILNTListPresenter {
        void initializeExtra();
        void handleActivityResult(int requestCode, int resultCode, Intent data);


        /**
         * is_from_refresh chooses page one over the next page. The second flag only controls
         * whether the loading indicator is shown.
         */
        void requestLikeAndTramplesData(boolean is_from_refresh, boolean hasLoading);

        void handleLikeAction(int dataPosition, boolean delete);
        void handleTrampleAction(int dataPosition, boolean delete);

        void launchHomePage(BaseActivity activity, int dataPosition);
        void launchDetail(BaseActivity activity, int dataPosition);


    }

}
