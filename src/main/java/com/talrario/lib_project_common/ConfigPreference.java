/*
 * Static accessors for app-wide one-time flags and the push registration id, each read and written
 * directly in one private SharedPreferences file named by PREF_NAME. Writes use apply, so new
 * values are visible in memory at once and reach disk in the background.
 */
package com.talrario.lib_project_common;

import android.content.Context;
import android.content.SharedPreferences;

import lee.gokho.lib_common.base.BaseApplication;

/**
 * @Title ConfigPreference
 * @Desc App 配置开关（隐私政策、引导页、推送设备 id），保存在 SharedPreferences
 */
public final class ConfigPreference {

    public static final String PREF_NAME = "app_config";

    public static final String KEY_PRIVACY_POLICY_STATUS = "privacy_policy_status";
    public static final String KEY_GUIDE_STATUS = "guide_status";
    public static final String KEY_PUSH_DEVICE_ID = "push_device_id";

    /**
     * 状态值：1 表示已同意 / 已看过，不再展示
     */
    public static final int STATUS_DONE = 1;

    private ConfigPreference() {
    }

    private static SharedPreferences getPreferences() {
        return BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 隐私政策弹窗是否需要展示
     */
    public static boolean isPrivacyPolicyVisible() {
        // A missing key reads as 0, so on a fresh install the dialog is needed; any stored value
        // other than STATUS_DONE, e.g. 2, also keeps it visible.
        return getPreferences().getInt(KEY_PRIVACY_POLICY_STATUS, 0) != STATUS_DONE;
    }

    /**
     * Stores the value as given; only STATUS_DONE later hides the dialog.
     */
    public static void savePrivacyPolicyStatus(int status) {
        getPreferences().edit().putInt(KEY_PRIVACY_POLICY_STATUS, status).apply();
    }

    /**
     * 引导页是否需要展示
     */
    public static boolean isGuideVisible() {
        return getPreferences().getInt(KEY_GUIDE_STATUS, 0) != STATUS_DONE;
    }

    public static void saveGuideStatus(int status) {
        getPreferences().edit().putInt(KEY_GUIDE_STATUS, status).apply();
    }

    /**
     * JPush 注册 id
     */
    public static String getPushDeviceId() {
        // Returns null until a registration id has been saved.
        return getPreferences().getString(KEY_PUSH_DEVICE_ID, null);
    }

    public static void savePushDeviceId(String deviceId) {
        getPreferences().edit().putString(KEY_PUSH_DEVICE_ID, deviceId).apply();
    }
}
