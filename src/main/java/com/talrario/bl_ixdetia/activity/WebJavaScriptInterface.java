package com.talrario.bl_ixdetia.activity;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.talrario.lib_project_common.model.UserInfoEntity;

public class WebJavaScriptInterface {
    /**
     * The page the view shows now, set when it starts loading; only the app's own pages, over https,
     * get the user's token.
     */
    volatile String page_url;

    @JavascriptInterface
    public String getUserId() {
        Uri page = Uri.parse(String.valueOf(page_url));
        if (!"https".equals(page.getScheme()) || !"www.app-host.example".equals(page.getHost())) {
            return null;
        }
        UserInfoEntity userInfo = UserInfoEntity.getFromPreference();
        return userInfo.getToken();
    }
}
