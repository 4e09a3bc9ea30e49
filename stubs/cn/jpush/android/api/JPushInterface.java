/*
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api): JPush is a push service whose servers
 * and device connection can't be had here. init makes a registration id once, keeps it in the app's
 * preferences and reports it as the SDK does: the classic broadcast ACTION_REGISTRATION_ID and
 * JPushMessageReceiver.onRegister. What JPush's servers would push comes from sendNotification /
 * sendMessage (a test or the start calls them): a notification is posted to the NotificationManager
 * and reported (ACTION_NOTIFICATION_RECEIVED, onNotifyMessageArrived); tapping it, or
 * openNotification, reports it opened (ACTION_NOTIFICATION_OPENED, onNotifyMessageOpened). All
 * broadcasts go to the app's own package only; its receivers are declared in the manifest.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.io.Serializable;
import java.security.SecureRandom;

/**
 * Imitates JPush's entry point with no server behind it. In the real SDK the registration id is
 * assigned by JPush's servers after init. Here init draws a 19-character hex id from SecureRandom,
 * keeps it in private preferences and broadcasts it at once. Notifications and custom messages
 * arrive only when code in the app calls sendNotification or sendMessage, which are not part of
 * the real interface.
 */
public class JPushInterface {

    // SDK 的广播与字段名
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    // JPushMessageReceiver 的回调广播
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "cn.jpush.android.stand_in.KIND";
    public static final String EXTRA_PAYLOAD = "cn.jpush.android.stand_in.PAYLOAD";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_NOTIFICATION_TAPPED = "notification_tapped";
    public static final String KIND_NOTIFICATION_OPENED = "notification_opened";
    public static final String KIND_NOTIFICATION_DISMISS = "notification_dismiss";

    private static final String TAG = "JPush";
    private static final String PREFS = "cn.jpush.android.prefs";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String CHANNEL_ID = "jpush";

    private static boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    /**
     * 初始化：首次初始化时生成注册 ID 并通知应用
     */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.getString(KEY_REGISTRATION_ID, "").isEmpty()) {
            return;
        }
        String registrationId = newRegistrationId();
        prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
        log("registered, registration id = " + registrationId);

        Intent classic = packageIntent(context, ACTION_REGISTRATION_ID);
        classic.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(classic);
        Intent callback = receiverIntent(context, KIND_REGISTER);
        callback.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(callback);
    }

    /**
     * 注册 ID；未初始化时为空字符串
     */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /**
     * What JPush's servers would push as a notification: posts it and reports it arrived.
     */
    public static void sendNotification(Context context, NotificationMessage message) {
        Context app = context.getApplicationContext();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent tapped = receiverIntent(app, KIND_NOTIFICATION_TAPPED);
        tapped.putExtra(EXTRA_PAYLOAD, (Serializable) message);
        Intent dismissed = receiverIntent(app, KIND_NOTIFICATION_DISMISS);
        dismissed.putExtra(EXTRA_PAYLOAD, (Serializable) message);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(app, CHANNEL_ID) : new Notification.Builder(app);
        int icon = app.getApplicationInfo().icon != 0 ? app.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
        Notification notification = builder
                .setSmallIcon(icon)
                .setContentTitle(message.notificationTitle)
                .setContentText(message.notificationContent)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(app, message.notificationId * 2, tapped, flags))
                .setDeleteIntent(PendingIntent.getBroadcast(app, message.notificationId * 2 + 1, dismissed, flags))
                .build();
        manager.notify(message.notificationId, notification);
        log("notification arrived: " + message);

        app.sendBroadcast(notificationIntent(app, ACTION_NOTIFICATION_RECEIVED, message));
        Intent callback = receiverIntent(app, KIND_NOTIFICATION_ARRIVED);
        callback.putExtra(EXTRA_PAYLOAD, (Serializable) message);
        app.sendBroadcast(callback);
    }

    /**
     * The user opens a notification: reports it opened (the tap on a posted one lands here too).
     */
    public static void openNotification(Context context, NotificationMessage message) {
        Context app = context.getApplicationContext();
        log("notification opened: " + message);
        app.sendBroadcast(notificationIntent(app, ACTION_NOTIFICATION_OPENED, message));
        Intent callback = receiverIntent(app, KIND_NOTIFICATION_OPENED);
        callback.putExtra(EXTRA_PAYLOAD, (Serializable) message);
        app.sendBroadcast(callback);
    }

    /**
     * What JPush's servers would push as a custom message: reports it to the app.
     */
    public static void sendMessage(Context context, CustomMessage message) {
        log("custom message: " + message);
        Intent classic = packageIntent(context, ACTION_MESSAGE_RECEIVED);
        classic.putExtra(EXTRA_MESSAGE, message.message);
        classic.putExtra(EXTRA_TITLE, message.title);
        classic.putExtra(EXTRA_EXTRA, message.extra);
        classic.putExtra(EXTRA_MSG_ID, message.messageId);
        context.sendBroadcast(classic);
        Intent callback = receiverIntent(context, KIND_MESSAGE);
        callback.putExtra(EXTRA_PAYLOAD, (Serializable) message);
        context.sendBroadcast(callback);
    }

    private static Intent notificationIntent(Context context, String action, NotificationMessage message) {
        Intent intent = packageIntent(context, action);
        intent.putExtra(EXTRA_NOTIFICATION_ID, message.notificationId);
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, message.notificationTitle);
        intent.putExtra(EXTRA_ALERT, message.notificationContent);
        intent.putExtra(EXTRA_EXTRA, message.notificationExtras);
        intent.putExtra(EXTRA_MSG_ID, message.msgId);
        return intent;
    }

    private static Intent receiverIntent(Context context, String kind) {
        Intent intent = packageIntent(context, ACTION_RECEIVE_MESSAGE);
        intent.putExtra(EXTRA_KIND, kind);
        return intent;
    }

    private static Intent packageIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String newRegistrationId() {
        SecureRandom random = new SecureRandom();
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 19; i++) {
            id.append(Integer.toHexString(random.nextInt(16)));
        }
        return id.toString();
    }

    private static void log(String text) {
        if (sDebugMode) {
            Log.d(TAG, text);
        }
    }
}
