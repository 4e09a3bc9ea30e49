/*
 * Pairs the mood-list view with its presenter. The view only renders list data, row updates,
 * load-more states and toasts. The presenter owns the data, the requests and the navigation, and
 * it takes row positions from the view.
 */
package com.talrario.module_mood.activity.all;

import android.content.Intent;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.MoodEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface AllMoodContract{

    interface IAllMoodView extends IBaseView {
        void updateRefreshComplete();
        /**
         * When isRefresh is true, moodList replaces the shown data; when it is false, moodList is
         * appended.
         */
        void updateMoodListData(boolean isRefresh, List<MoodEntity> moodList);
        void updateSingleMoodListData(int position);
        void updateLoadMoreComplete();
        void updateLoadMoreEnd();
        void updateLoadMoreFail();
        void toastMessage(@StringRes int msgId);
        void toastMessage(String message);
    }

    interface IAllMoodPresenter {
        void initializeExtra(BaseActivity activity);//初始化附加内容
        void handleActivityResult(int requestCode, int resultCode, Intent data);
        /**
         * isRefresh chooses page one over the next page; isCache only decides whether the blocking
         * loading view is shown.
         */
        void requestMoodListData(boolean isRefresh, boolean isCache);
        void handleUserConcernAction(int dataPosition);
        void handleMoodLikeAction(int dataPosition);
        void handleMoodCollectAction(int dataPosition);
        //跳转到用户主页
        void launchUserHomePage(BaseActivity activity, int dataPosition);
        //跳转到心情详情
        void launchMoodDetail(BaseActivity activity, int dataPosition);

        void launchIssueMood(BaseActivity activity);
        //关闭activity
        void closeActivity(BaseActivity activity);
    }

}
