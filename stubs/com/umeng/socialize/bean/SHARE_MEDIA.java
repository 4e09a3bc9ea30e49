/*
 * Stand-in for UMeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean): sharing and WeChat/QQ sign-in go through
 * the WeChat/QQ apps and UMeng's servers, which can't be had here (no registry serves the share SDK;
 * UMeng's common SDK is served and used as is). The platforms the app shares to or signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only four of the SDK's platforms; others, such as SINA, are absent here.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
