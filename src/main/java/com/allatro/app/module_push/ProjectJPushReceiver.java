/*
 * Broadcast receiver that handles JPush intents by comparing the action string against each known
 * action in turn. On registration it stores the ID in the application's value map when the context
 * is a BaseApplication. Custom messages, notification arrivals, rich-push callbacks and connection
 * changes are only logged. On notification open, the JSON extra is parsed into a PushExtraEntity.
 * That entity goes to the SplashActivity route when no activities are tracked, and to
 * AppLogicHelper's jump logic otherwise. Any exception thrown during handling is caught and
 * dropped without logging.
 */
package com.allatro.app.module_push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.model.PushExtraEntity;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.LinkedList;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.BaseApplication;

/**
 * Desc  : 极光消息接收者
 */
public class ProjectJPushReceiver extends BroadcastReceiver {

    private static final String TAG = "ProjectJPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null extras bundle makes the first bundle access throw a NullPointerException, which
        // this catch swallows.
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.dTag(TAG, "[MyReceiver] 接收Registration Id : " + regId);

                // The ID is written under jpush_registration_id only when the context is a
                // BaseApplication; with any other context it is just logged.
                if (context instanceof BaseApplication) {
                    ((BaseApplication) context).putValue("jpush_registration_id", regId);
                }

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.dTag(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.dTag(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.dTag(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.dTag(TAG, "[MyReceiver] 用户点击打开了通知");


                // An opened notification without the extra key does nothing beyond the log line.
                if (bundle.containsKey("cn.jpush.android.EXTRA")) {
                    String msg_extra = bundle.getString("cn.jpush.android.EXTRA");
                    // A missing or empty extra ends handling here, before any JSON parsing.
                    if (TextUtils.isEmpty(msg_extra)) {
                        LogUtils.wTag(TAG, "extra message is null");
                        return;
                    }

                    PushExtraEntity pushExtraEntity = GsonUtils.fromJson(msg_extra, PushExtraEntity.class);
                    // Gson returns null for a JSON null literal; malformed JSON throws instead and
                    // ends up in the outer catch.
                    if (pushExtraEntity == null) {
                        LogUtils.wTag(TAG, "extra message is null");
                        return;
                    }


                    //app没有启动的情况，先启动SplashActivity再跳转
                    LinkedList<BaseActivity> allActivity = BaseApplication.getInstance().getAllActivitys();
                    // A null or empty activity list means no screens are tracked, so the payload
                    // goes to the splash route under extra_push_extra_data instead of the direct
                    // jump.
                    if (allActivity == null || allActivity.isEmpty()) {
                        LogUtils.wTag(TAG, "app 尚未启动, 需要先启动SplashActivity,然后分发页面");
                        Bundle info = new Bundle();
                        info.putParcelable("extra_push_extra_data", pushExtraEntity);
                        ARouterUtils.navigation("/module_app/SplashActivity", info);
                        return;
                    }

                    // Reached only when at least one activity is tracked.
                    AppLogicHelper.pushServiceJumpLogicProcessing(pushExtraEntity);

                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.dTag(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the intent carries no connection flag.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.wTag(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.dTag(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }


}
