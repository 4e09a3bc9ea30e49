package com.talrario.bl_ixdetia.activity;

import android.webkit.JavascriptInterface;

import com.talrario.lib_project_common.model.UserInfoEntity;

public class WebJavaScriptInterface {
    /**
     * Only methods carrying this annotation can be called from page JavaScript; it returns the
     * stored token.
     */
    @JavascriptInterface
    public String getUserId() {
        UserInfoEntity userInfo = UserInfoEntity.getFromPreference();
        return userInfo.getToken();
    }
}
