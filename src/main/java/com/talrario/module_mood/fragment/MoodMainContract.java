/*
 * Sets the contract of the mood feed screen. The presenter pushes replaced or appended pages,
 * refresh and load-more state, single-row redraws and toasts to the view. The view asks the
 * presenter to load pages and to add or remove likes and collects.
 */
package com.talrario.module_mood.fragment;

import com.talrario.lib_project_common.model.MoodEntity;

import java.util.List;

import lee.gokho.lib_common.base.mvp.IBaseView;

public interface MoodMainContract {

    interface IMoodMainView extends IBaseView {
        void updateResetMoodDataView(List<MoodEntity> data_list); // 更新数据

        void updateAppendMoodDataView(List<MoodEntity> data_list); // 追加数据

        void updateSwipeRefreshingStatus(boolean is_refreshing); // 更新下拉刷新状态

        void updateLoadMoreEnable(boolean is_enable);

        /**
         * position is an index into the presenter's data list and does not count adapter header
         * views.
         */
        void updateSingleMoodData(int position); // 点赞/收藏后，单独更新列表某一项UI

        void toastMessage(String message);
    }

    /**
     * indexAtData must be a valid index into the presenter's current list.
     */
    interface IMoodMainPresenter {
        void requestMoodListData(); // 请求动态列表数据

        void requestReloadMoodListData(); // 重新加载动态列表数据

        void requestMoodLikeAdd(int indexAtData);

        void requestMoodLikeDelete(int indexAtData);

        void requestMoodCollectAdd(int indexAtData);

        void requestMoodCollectDelete(int indexAtData);
    }
}
