/*
 * Pairs a presenter interface and a view interface for the home screen. The view asks the
 * presenter to start location, load recommendations and journeys, and forward extras, events and
 * activity results. The presenter reports back through view callbacks for location, refresh
 * completion, journey lists, load-more results and toast messages.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.utils.EventActionWrapper;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface HomeMainContract {
    /**
     * Note that requestJourneyData takes useCache first and isLoadMore second.
     */
    interface IHomeMainPresenter {

        /**
         * 启动定位
         * @param activity
         */
        void startLocation(BaseActivity activity);

        /**
         * 请求推荐数据
         *
         * @param pageType
         */
        void requestCurrPageData(int pageType);

        /**
         * 请求正在进行的行程
         *
         * @param isLoadMore 是否加载更多
         * @param useCache   是否使用缓存
         */
        void requestJourneyData(boolean useCache, boolean isLoadMore);

        /**
         * 初始化 bundle
         *
         * @param activity
         */
        void initializeExtras(BaseActivity activity);

        void handleEventCallback(EventActionWrapper wrapper);

        /**
         * Mirrors the activity result signature, so a host can forward its arguments unchanged.
         * data may be null.
         */
        void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }

    /**
     * These are the callbacks the presenter drives. toastMessage is overloaded to take either raw
     * text or a string resource id.
     */
    interface IHomeMainView extends IBaseView {

        /**
         * 更新位置信息
         * @param locationEntity
         */
        void updateLocation(LocationEntity locationEntity);

        /**
         * 刷新完成
         */
        void updateRefreshComplete();

        /**
         * 更新进行中的行程数据
         *
         * @param isLoadMore
         */
        void updateJourneyData(boolean isLoadMore, List<JourneyEntity> journeyList);

        /**
         * 更新互联网行程数据，加载更多
         *
         * @param hasMore 是否有更多行程
         */
        void updateJourneyLoadMoreDone(boolean hasMore);

        /**
         * 更新互联网行程数据，加载更多失败
         */
        void updateJourneyLoadMoreFail();

        //公共提示
        void toastMessage(String message);

        //公共提示
        void toastMessage(@StringRes int stringRes);
    }
}
