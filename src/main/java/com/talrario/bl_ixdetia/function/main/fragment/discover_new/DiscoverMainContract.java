package com.talrario.bl_ixdetia.function.main.fragment.discover_new;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.BannerEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.utils.EventActionWrapper;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * 发现页面认识接口定义
 */
public interface DiscoverMainContract {
    /**
     * View side of the discover page. Implementations may be called back from network results, so
     * each method should tolerate being invoked after the view is torn down only if the presenter
     * checks that first.
     */
    interface IDiscoverMainView extends IBaseView {
        /***
         * 更新位置信息
         * @param location_info 位置信息
         */
        void updateLocation(LocationEntity location_info);

        /***
         * 更新Banner数据
         * @param  banner_list banner数据
         */
        void updateBannerData(List<BannerEntity> banner_list);

        /***
         * 刷新景区列表数据
         * @param requestCode 请求码
         * @param resultCode 结果码
         * @param extra 携带数据
         */
        void refreshProductLocation(int requestCode, int resultCode, @Nullable Intent extra);

        /***
         * 展示发布对话框
         */
        void showPublishDialog();
    }

    /**
     * Presenter side of the discover page. initializeExtra is expected to run before the other
     * calls, since it sets up the location and banner list they read.
     */
    interface IDiscoverMainPresenter {
        /***
         * 初始化位置信息
         *
         * @param baseActivity activity
         */
        void initializeExtra(BaseActivity baseActivity);

        /***
         * 载入banner数据
         */
        void requestBannerData();

        /***
         * 获取结果回调处理
         * @param requestCode 请求码
         * @param resultCode 结果码
         * @param extra 携带数据
         */
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent extra);

        /***
         * 处理Banner点击事件
         * @param position view位置
         */
        void handleBannerClickAction(int position);

        /**
         * 全局事件回调处理
         * @param eventWrapper 事件封装
         */
        void handleEventCallback(EventActionWrapper eventWrapper);

        /**
         * 启动城市选择页面
         * @param baseActivity baseActivity
         */
        void launchCityPicker(BaseActivity baseActivity);

        /**
         * 启动搜索页面
         * @param baseActivity baseActivity
         */
        void launchSearchPage(BaseActivity baseActivity);
    }
}
