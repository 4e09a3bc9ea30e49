/*
 * Defines the MVP contract for the travel-notes list: the view receives list data, single-row
 * redraws, load-more state and toasts, and the presenter exposes loading, paging and per-row
 * actions. Every presenter action that takes a position uses it as an index into the presenter's
 * note list.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.travel_notes;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.MoodEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * <p>更多分享-游玩攻略 功能的契约接口</p>
 */
public interface DiscoverTravelNotesContract {



    /**
     * Callbacks the presenter invokes after a network result or a local state change; `isRefresh`
     * tells the view whether to replace its list or append to it.
     */
    interface IDiscoverTravelNotesView extends IBaseView {
        void updateRefreshCompleted();
        void updateNotesData(boolean isRefresh, List<MoodEntity> data_list);
        /**
         * `dataPosition` is a data index; the implementation converts it to an adapter position
         * before redrawing.
         */
        void updateSingleNotesData(int dataPosition);
        void updateLoadMoreDone(boolean isAll);
        void updateLoadMoreFail();
        void toastMessage(@StringRes int resId);
        void toastMessage(String message);
    }

    /**
     * Actions triggered by the fragment; `initializeData` must run before any other call because
     * it creates the list the rest index into.
     */
    interface IDiscoverTravelNotesPresenter {

        /**
         * 初始化全局数据
         */
        void initializeData();

        /**
         * 游玩攻略数据刷新
         */
        void refreshAllData(boolean needLoading);

        /**
         * 游玩攻略数据请求
         */
        void requestTravelNotesData(boolean isRefresh, boolean needLoading);

        /**
         * 关注关于处理
         */
        void handleConcernAction(int dataPosition);

        /**
         * 点赞处理操作
         */
        void handleLikeAction(int dataPosition);

        /**
         * 启动个人主页页面
         */
        void launchUserHomePage(BaseActivity context, int dataPosition);

        /**
         * 启动详情页面
         */
        void launchDetailPage(BaseActivity context, int dataPosition);
    }
}
