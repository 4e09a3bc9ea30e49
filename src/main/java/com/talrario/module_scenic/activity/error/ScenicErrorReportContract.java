package com.talrario.module_scenic.activity.error;

import android.app.Activity;
import android.content.Intent;

import com.talrario.lib_project_common.model.PictureBean;

import java.util.List;

import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * @description : 景点错误提交页面 - 抽象协议
 */
public interface ScenicErrorReportContract {

    /**
     * Presenter side of the page. The activity forwards its results and user actions here.
     */
    interface IScenicErrorReportPresenter {
        /**
         * 获取启动所需参数
         *
         * @param intent
         */
        void initializeExtras(Intent intent);

        /**
         * 景点错误提交
         */
        void requestReportScenicError();

        /**
         * Activity回调
         *
         * @param requestCode
         * @param resultCode
         * @param data
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * 处理问题描述
         *
         * @param itemIndex
         */
        void handleOptionsAction(int itemIndex);
    }

    /**
     * View side of the page. The presenter drives it for loading, messages and closing.
     */
    interface IScenicErrorReportView extends IBaseView {
        /**
         * 更新名称
         *
         * @param scenicName
         */
        void updateScenicName(String scenicName);

        /**
         * 更新地址
         *
         * @param scenicAddress
         */
        void updateScenicAddress(String scenicAddress);

        /**
         * 更新新地址
         *
         * @param scenicNewAddress
         */
        void updateScenicNewAddress(String scenicNewAddress);

        /**
         * 更新媒体内容
         *
         * @param pictureList
         */
        void updatePictureList(List<PictureBean> pictureList);

        /**
         * Toast信息提示
         *
         * @param msg
         */
        void toastMessage(String msg);

        /**
         * 关闭页面
         */
        void closeActivity();

        /**
         * 返回 context
         */
        Activity getActivity();
    }
}
