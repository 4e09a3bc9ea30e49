package com.allatro.app.module_journey.activity.traffic;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.LLocationEntity;

import java.util.Date;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * MVP contract between PublishTrafficActivity and its presenter for adding or editing one traffic
 * leg.
 */
public interface PublishTrafficContract {
    /**
     * Render calls made by the presenter; the activity keeps no form state apart from the typed
     * traffic number.
     */
    interface IPublishTrafficView extends IBaseView {
        /**
         * 更新界面标题
         *
         * @param isAddStatus true：添加，false：编辑
         */
        void updateTitle(boolean isAddStatus);

        /**
         * 更新交通工具状态
         *
         * @param trafficType 交通工具类型
         */
        void updateTrafficTypeStatus(int trafficType);

        /**
         * 更新交通工具提示信息
         *
         * @param trafficType 交通工具类型
         */
        void updateTrafficCodeTips(int trafficType);

        /**
         * 更新交通编号
         *
         * @param trafficNumber 交通工具编号
         */
        void updateTrafficCode(String trafficNumber);

        /**
         * 更新出发日期时间
         *
         * @param departureTime 出发日期时间（时间戳）
         */
        void updateDepartureDate(long departureTime);

        /**
         * 更新目的地日期时间
         *
         * @param destinationTime 目的地日期时间（时间戳）
         */
        void updateDestinationDate(long destinationTime);

        /**
         * 更新出发城市
         *
         * @param cityName 城市名称
         */
        void updateDepartureCity(String cityName);

        /**
         * 更新目的地城市
         *
         * @param cityName 城市名称
         */
        void updateDestinationCity(String cityName);

        /**
         * 显示定位地址，具体到街区
         *
         * @param showDetail      true：显示，false:隐藏
         * @param detailedAddress 完整地址，如：广东省深圳市南山区南山街道南山大道
         */
        void updateDetailedAddress(boolean showDetail, String detailedAddress);

        /**
         * 更新定位按钮状态
         *
         * @param hasLocation 是否已经获取到定位
         */
        void updateLocationBtnStatus(boolean hasLocation);

        /**
         * @return 获取交通编号
         */
        String getTrafficNumber();

        /**
         * Toast消息
         *
         * @param resId 字符串资源id
         */
        void toastMessage(@StringRes int resId);

        /**
         * Toast消息
         *
         * @param message 消息内容
         */
        void toastMessage(String message);
    }

    /**
     * Form state and actions; the view forwards clicks, dialog picks and activity results here.
     */
    interface IPublishTrafficPresenter {
        /**
         * 初始化Intent的附加属性
         *
         * @param baseActivity 当前BaseActivity
         */
        void initializeExtras(BaseActivity baseActivity);

        /**
         * 请求交通节点详情
         */
        void requestTrafficDetails();

        /**
         * 设置出发日期
         *
         * @param selectedDate 已选择的日期
         */
        void setDepartureDate(Date selectedDate);

        /**
         * 设置目的地日期
         *
         * @param selectedDate 已选择的日期
         */
        void setDestinationDate(Date selectedDate);

        /**
         * 设置出发城市
         *
         * @param locationEntity 已经选择的城市
         */
        void setDepartureCity(LLocationEntity locationEntity);

        /**
         * 设置目的地城市
         *
         * @param locationEntity 已经选择的城市
         */
        void setDestinationCity(LLocationEntity locationEntity);

        /**
         * 清除定位信息
         */
        void clearLocation();

        /**
         * 确认发布交通节点
         */
        void confirmPublishTraffic();

        /**
         * 关闭当前界面
         *
         * @param activity 当前Activity
         */
        void closeActivity(Activity activity);

        /**
         * 关闭当前界面，并返回结果
         *
         * @param baseActivity 当前BaseActivity
         */
        void closeActivityForResult(BaseActivity baseActivity);

        /**
         * 处理界面返回结果
         *
         * @param baseActivity 当前BaseActivity
         * @param requestCode  请求码
         * @param resultCode   结果码
         * @param data         返回数据
         */
        void onActivityResult(BaseActivity baseActivity, int requestCode, int resultCode, @Nullable Intent data);
    }
}
