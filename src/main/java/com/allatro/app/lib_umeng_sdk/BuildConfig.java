package com.allatro.app.lib_umeng_sdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.allatro.app.lib_umeng_sdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String TENCENT_APP_KEY = "YOUR_TENCENT_APP_KEY";
    public static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String SHARE_APP_SECRET = "YOUR_SHARE_APP_SECRET";
    public static final String SHARE_APP_ID = "YOUR_SHARE_APP_ID";
}
