/*
 * Stand-in for UMeng share SDK's UMAuthListener (com.umeng.socialize): sharing and WeChat/QQ sign-in go through
 * the WeChat/QQ apps and UMeng's servers, which can't be had here (no registry serves the share SDK;
 * UMeng's common SDK is served and used as is). Sign-in callbacks.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
