/*
 * Wraps the Umeng social SDK for this app. initializeUM registers WeChat and QQ/Qzone credentials
 * and starts Umeng, and the share helpers, the WeChat profile authorization and the WeChat
 * authorization removal then all go through UMShareAPI for the calling activity. The four share2
 * methods differ only in the SHARE_MEDIA target they pass to shareWebMedia, which wraps the link,
 * title, description and optional thumbnail in a UMWeb. The static isDebug flag set by
 * initializeUM is the only shared state; it switches Umeng logging and the Log.d traces in the
 * authorization callbacks.
 */
package com.allatro.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

/**
 *  友盟第三方接口的集成
 */
public class UMengUtils {
    private static final String                               TAG                    = "UMengUtils";

    /**
     * Keys read from the profile map that Umeng hands to onComplete; a key absent from the map
     * yields null for that field.
     */
    private static final String                               PLATFORM_KEY_UID       = "uid";
    private static final String                               PLATFORM_KEY_NAME      = "name";
    private static final String                               PLATFORM_KEY_GENDER    = "gender";
    private static final String                               PLATFORM_KEY_ICONURL   = "iconurl";

    /**
     * Set only by initializeUM; until that call it stays false, so the authorization callbacks log
     * nothing.
     */
    private static boolean                                    isDebug;

    /**
     * Same as initializeUM(context, false), so Umeng logging and the debug traces stay off.
     */
    public static void initializeUM(Context context) {
        initializeUM(context, false);
    }

    public static void initializeUM(Context context, boolean isDebug) {

        // Rejects null before any platform config or the debug flag is set, so a failed call
        // leaves the static state untouched.
        if (context == null) {
            throw new IllegalArgumentException("application context cannot be null");
        }

        // Kept in a static field so the anonymous authorization callbacks, which run later, read
        // the same setting.
        UMengUtils.isDebug = isDebug;

        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET");

        //QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");

        // 开启友盟的 Log
        UMConfigure.setLogEnabled(isDebug);

        // getApplicationContext lets callers pass an Activity while the SDK receives the
        // process-wide context; the third argument is the channel name and the last, the push
        // secret, is null.
        UMConfigure.init(context.getApplicationContext(), "YOUR_UMENG_APP_KEY", "AllaTro",
                UMConfigure.DEVICE_TYPE_PHONE, null);

    }

    //分享到微信对话
    public static void share2Wechat(Activity activity, String imageUrl, String title, String content,
                                    String url) {
        shareWebMedia(activity, SHARE_MEDIA.WEIXIN, imageUrl, title, content, url);
    }

    //分享到微信朋友圈
    public static void share2WechatMoment(Activity activity, String imageUrl, String title, String content,
                                          String url) {
        shareWebMedia(activity, SHARE_MEDIA.WEIXIN_CIRCLE, imageUrl, title, content, url);
    }

    //分享到QQ
    public static void share2QQ(Activity activity, String imageUrl, String title, String content,
                                String url) {
        shareWebMedia(activity, SHARE_MEDIA.QQ, imageUrl, title, content, url);
    }

    //分享到QQ空间
    public static void share2QQZone(Activity activity, String imageUrl, String title, String content,
                                    String url) {
        shareWebMedia(activity, SHARE_MEDIA.QZONE, imageUrl, title, content, url);
    }

    //简化封装：分享网页到分享接口
    public static void shareWebMedia(Activity activity, SHARE_MEDIA platform, String imageUrl,
                                     String title, String content, String url) {

        // A null platform is logged and the share is abandoned; nothing is thrown.
        if (platform == null) {
            Log.e(TAG, "SHARE_MEDIA不能为空");
            return;
        }

        // Only logs; unlike the null-platform case it does not return, so the share still proceeds
        // with the given url.
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "分享的url不能为空");
        }

        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        // The thumbnail is optional: with a null or empty imageUrl the card is shared without an
        // image.
        if (!TextUtils.isEmpty(imageUrl)) web.setThumb(new UMImage(activity, imageUrl));

        // No callback is set on the ShareAction, so success, failure or cancel of the share is not
        // reported to the caller.
        new ShareAction(activity).setPlatform(platform).withMedia(web).share();
    }

    //处理返回数据必须实现的
    public static void processActivityResult(Activity activity, int requestCode, int resultCode,
                                             Intent data) {
        // Passes the result straight to the UMShareAPI for that activity; unlike processRelease
        // there is no null check on activity.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    //处理方向旋转时异常的处理
    public static void processSaveInstanceState(Activity activity, Bundle outState) {
        UMShareAPI.get(activity).onSaveInstanceState(outState);
    }

    //资源回收
    public static void processRelease(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity cannot be null");
        }

        // Releases what UMShareAPI holds for this activity.
        UMShareAPI.get(activity).release();
    }

    //1、响应微信登录授权后，监听回调函数
    public static void accreditWechatPlatformInfo(Activity activity,
                                                  final OnAccreditPlatformInfoListener listener) {

        if (activity == null) {
            throw new IllegalArgumentException("activity cannot be null");
        }

        // The result arrives later through this anonymous UMAuthListener, which turns Umeng's raw
        // map into the four-field callback of OnAccreditPlatformInfoListener.
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (isDebug) {
                    Log.d(TAG, "开始进行微信用户数据授权");
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                // The WeChat openid is read from the generic uid key.
                String openid = map.get(PLATFORM_KEY_UID);
                String name = map.get(PLATFORM_KEY_NAME);
                String gender = map.get(PLATFORM_KEY_GENDER);
                String avatar = map.get(PLATFORM_KEY_ICONURL);

                //微信平台成功授权，获取到数据
                if (isDebug) {
                    Log.d(TAG, "成功授权微信平台数据 : openid = " + openid +
                            " name = " + name +
                            " gender = " + gender +
                            " avatar = " + avatar);
                }

                // A null listener is allowed; the result is then only logged, and only when
                // isDebug is on.
                if (listener != null) {
                    // Argument order is openid, avatar, name, gender, which differs from the order
                    // the values were read above.
                    listener.onAuthorization(openid, avatar, name, gender);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                if (isDebug) {
                    Log.d(TAG, "授权微信平台数据错误 : " + throwable.getMessage());
                }

                if (listener != null) {
                    // Only the throwable's message reaches the listener; the platform and the
                    // error code are dropped.
                    listener.onError(throwable.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

                if (isDebug) {
                    Log.d(TAG, "取消授权微信平台数据");
                }

                if (listener != null) {
                    // Cancellation carries no data, so the listener only learns that it happened.
                    listener.onCancel();
                }
            }
        });
    }

    //2、删除三方微信账号授权信息
    public static void deleteWechatOauthInfo(Activity activity, UMAuthListener listener) {

        if (activity == null) {
            throw new IllegalArgumentException("activity cannot be null");
        }

        // Unlike accreditWechatPlatformInfo, the caller's UMAuthListener is passed through as is,
        // so the caller handles Umeng's callbacks itself.
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, listener);
    }


    //第三方登录授权信息的回调接口
    public interface OnAccreditPlatformInfoListener {
        /**
         * Values come as strings straight from the profile map; any of them is null when its key
         * is missing.
         */
        void onAuthorization(String openId, String avatar, String name, String gender);

        void onError(String errorMsg);

        void onCancel();
    }
}
