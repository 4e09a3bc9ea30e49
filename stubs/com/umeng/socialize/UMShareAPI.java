/*
 * Stand-in for UMeng share SDK's UMShareAPI (com.umeng.socialize): sharing and WeChat/QQ sign-in go through
 * the WeChat/QQ apps and UMeng's servers, which can't be had here (no registry serves the share SDK;
 * UMeng's common SDK is served and used as is). Sign-in answers the listener (on the main thread) with the user a test or the start gave through setPlatformUser, or with an error when none was given (as when the app is not installed); shares are recorded (getShares) and reported to their callback.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMShareAPI {

    //授权动作：删除授权 / 获取用户资料
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private static final Map<SHARE_MEDIA, Map<String, String>> sPlatformUsers = new EnumMap<>(SHARE_MEDIA.class);
    private static final List<ShareAction> sShares = new ArrayList<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * Test/start only: the user a platform's sign-in answers with (keys such as uid, name, gender,
     * iconurl); null makes that platform's sign-in fail again.
     */
    public static synchronized void setPlatformUser(SHARE_MEDIA platform, Map<String, String> user) {
        if (user == null) {
            sPlatformUsers.remove(platform);
        } else {
            sPlatformUsers.put(platform, new HashMap<>(user));
        }
    }

    /**
     * Test/start only: the shares made so far, oldest first.
     */
    public static synchronized List<ShareAction> getShares() {
        return Collections.unmodifiableList(new ArrayList<>(sShares));
    }

    /**
     * The activity is ignored here; the real SDK uses it to open the WeChat or QQ app for sign-in.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> user;
                synchronized (UMShareAPI.class) {
                    user = sPlatformUsers.get(platform);
                }
                if (!PlatformConfig.isConfigured(platform)) {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable("平台未配置 appkey"));
                } else if (user == null) {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable("没有安装应用"));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(user));
                }
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    void share(final ShareAction action, final UMShareListener listener) {
        synchronized (UMShareAPI.class) {
            sShares.add(action);
        }
        if (listener == null) {
            return;
        }
        listener.onStart(action.getPlatform());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (action.getPlatform() == null || action.getWeb() == null) {
                    listener.onError(action.getPlatform(), new Throwable("分享内容为空"));
                } else {
                    listener.onResult(action.getPlatform());
                }
            }
        });
    }

    /**
     * Results are answered on the main thread without leaving the app, so nothing waits here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 释放：未回调的授权与分享不再回调
     */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
