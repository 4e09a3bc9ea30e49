/*
 * Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service): JPush is a push service whose
 * servers can't be had here. The stand-in JPushInterface broadcasts ACTION_RECEIVE_MESSAGE to the
 * app's own package; the app's subclass (declared in the manifest with that action) gets the
 * registration, custom messages and notifications through the callbacks below. A tap on a posted
 * notification becomes JPushInterface.openNotification here. Opening pages is left to the app (its
 * classic receiver acts on ACTION_NOTIFICATION_OPENED), so the callbacks do nothing by themselves.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String kind = intent.getStringExtra(JPushInterface.EXTRA_KIND);
        if (JPushInterface.KIND_REGISTER.equals(kind)) {
            onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.KIND_MESSAGE.equals(kind)) {
            onMessage(context, (CustomMessage) intent.getSerializableExtra(JPushInterface.EXTRA_PAYLOAD));
        } else if (JPushInterface.KIND_NOTIFICATION_ARRIVED.equals(kind)) {
            onNotifyMessageArrived(context, (NotificationMessage) intent.getSerializableExtra(JPushInterface.EXTRA_PAYLOAD));
        } else if (JPushInterface.KIND_NOTIFICATION_TAPPED.equals(kind)) {
            JPushInterface.openNotification(context, (NotificationMessage) intent.getSerializableExtra(JPushInterface.EXTRA_PAYLOAD));
        } else if (JPushInterface.KIND_NOTIFICATION_OPENED.equals(kind)) {
            onNotifyMessageOpened(context, (NotificationMessage) intent.getSerializableExtra(JPushInterface.EXTRA_PAYLOAD));
        } else if (JPushInterface.KIND_NOTIFICATION_DISMISS.equals(kind)) {
            onNotifyMessageDismiss(context, (NotificationMessage) intent.getSerializableExtra(JPushInterface.EXTRA_PAYLOAD));
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }
}
