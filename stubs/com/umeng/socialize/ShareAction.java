/*
 * Stand-in for UMeng share SDK's ShareAction (com.umeng.socialize): sharing and WeChat/QQ sign-in go through
 * the WeChat/QQ apps and UMeng's servers, which can't be had here (no registry serves the share SDK;
 * UMeng's common SDK is served and used as is). share() hands the page to UMShareAPI, which records it and reports back to the callback, if one is set.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getWeb() {
        return web;
    }

    public void share() {
        UMShareAPI.get(activity).share(this, callback);
    }
}
