/*
 * Stand-in for UMeng share SDK's UMShareListener (com.umeng.socialize): sharing and WeChat/QQ sign-in go through
 * the WeChat/QQ apps and UMeng's servers, which can't be had here (no registry serves the share SDK;
 * UMeng's common SDK is served and used as is). Share callbacks.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
