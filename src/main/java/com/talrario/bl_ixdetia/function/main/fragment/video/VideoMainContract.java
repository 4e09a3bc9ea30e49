/*
 * Pairs the video tab's view, which shows toast messages from either a plain string or a string
 * resource, with its presenter, whose only operation is data initialization.
 */
package com.talrario.bl_ixdetia.function.main.fragment.video;

import androidx.annotation.StringRes;

import lee.gokho.lib_common.base.mvp.IBaseView;

public interface VideoMainContract {

    interface IVideoMainView extends IBaseView {

        /**
         * 消息提示
         * @param remindMessage 提示信息
         */
        void toastMessage(String remindMessage);

        /**
         * 消息提示
         * @param remindMessage 提示信息
         */
        void toastMessage(@StringRes int remindMessage);
    }

    interface IVideoMainPresenter {

        /**
         * 初始化数据
         */
        void initializeData();

    }
}
