/*
 * Adds client headers to every outgoing OkHttp request: the platform name, OS version and device
 * model. It also adds the app version name, the stored login token and the push device id, each
 * only when it is non-empty. Every value first passes through headerValue, which strips characters
 * OkHttp would reject.
 */
package com.talrario.lib_project_common.network.interceptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.talrario.lib_project_common.ConfigPreference;
import com.talrario.lib_project_common.UserPrefHelper;

import java.io.IOException;

import lee.gokho.lib_common.base.BaseApplication;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头：已登录用户的 token 及设备信息
 */
public class HeaderInterceptor implements Interceptor {

    public static final String HEADER_TOKEN = "token";
    public static final String HEADER_CLIENT_TYPE = "client_type";
    public static final String HEADER_APP_VERSION = "app_version";
    public static final String HEADER_OS_VERSION = "os_version";
    public static final String HEADER_DEVICE_MODEL = "device_model";
    public static final String HEADER_PUSH_ID = "push_id";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any existing value with the same name, so these values override
        // headers the caller already set.
        Request.Builder builder = chain.request().newBuilder()
                .header(HEADER_CLIENT_TYPE, "android")
                .header(HEADER_OS_VERSION, headerValue(Build.VERSION.RELEASE))
                .header(HEADER_DEVICE_MODEL, headerValue(Build.MODEL));
        // Null when the package lookup fails, and then the app_version header is left out.
        String appVersion = getAppVersionName();
        if (!TextUtils.isEmpty(appVersion)) {
            builder.header(HEADER_APP_VERSION, headerValue(appVersion));
        }
        // 未登录时不带 token
        String token = UserPrefHelper.getToken();
        if (!TextUtils.isEmpty(token)) {
            builder.header(HEADER_TOKEN, headerValue(token));
        }
        String pushId = ConfigPreference.getPushDeviceId();
        if (!TextUtils.isEmpty(pushId)) {
            builder.header(HEADER_PUSH_ID, headerValue(pushId));
        }
        return chain.proceed(builder.build());
    }

    private static String getAppVersionName() {
        Context context = BaseApplication.getInstance();
        try {
            // Looks up this app's own package with flags 0, which is enough to read versionName.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * OkHttp 只接受可见 ASCII 字符作为请求头的值，其它字符去掉
     */
    private static String headerValue(String value) {
        if (value == null) {
            // A null value, for example a missing Build.MODEL, becomes an empty header value
            // instead of causing an exception.
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Keeps only characters from space to tilde. Example: a model name "小米 10" becomes "
            // 10", and tabs or line breaks are dropped.
            if (c > '\u001f' && c < '\u007f') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
