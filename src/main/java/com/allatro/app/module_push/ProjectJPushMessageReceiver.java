/*
 * Receives JPush SDK callbacks by extending JPushMessageReceiver. Only registration does work of
 * its own: it logs the registration ID, saves it in ConfigPreference and sets it as
 * AppLogicHelper's global push device ID. The message, opened, arrived and dismissed callbacks
 * only call the superclass.
 */
package com.allatro.app.module_push;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.talrario.lib_project_common.ConfigPreference;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.blankj.utilcode.util.LogUtils;

/**
 * Desc  : 极光推送消息接收者
 */
public class ProjectJPushMessageReceiver extends JPushMessageReceiver {


    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        LogUtils.iTag("ProjectJPushMessageRecevier","registerID = " + registrationId);
        // 将registerID 暂时保存在ConfigPreference
        ConfigPreference.savePushDeviceId(registrationId);
        // The same ID goes to both stores, and nothing checks for null or empty before either
        // write.
        AppLogicHelper.putGlobalPushDeviceId(registrationId);
    }

    /**
     * This override and the notification overrides below only delegate, so removing them leaves
     * the SDK's default handling unchanged.
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        super.onNotifyMessageDismiss(context, message);
    }
}
