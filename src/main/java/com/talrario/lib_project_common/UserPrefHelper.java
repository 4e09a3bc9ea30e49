/*
 * Static read and write access to the signed-in user's profile, kept as separate keys in one
 * private SharedPreferences file. saveAllInfo writes every field through a single editor, each
 * single-field save rewrites one key, and clearAllInfo empties the file. Getters read from the
 * file on each call and fall back to 0 or null when a key is absent, so after clearAllInfo every
 * getter returns its default.
 */
package com.talrario.lib_project_common;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrario.lib_project_common.constant.PreferenceDescriptor;
import com.talrario.lib_project_common.model.UserInfoEntity;

import lee.gokho.lib_common.base.BaseApplication;

/**
 * @Title UserPrefHelper
 * @Desc 登录用户信息的本地存储（SharedPreferences，键见 PreferenceDescriptor），逐个字段保存和读取；
 * UserInfoEntity.getFromPreference / save2Preference 也读写这里
 */
public final class UserPrefHelper {

    /**
     * Separate from ConfigPreference's app_config file, so clearing user data leaves the privacy
     * and guide flags in place.
     */
    public static final String PREF_NAME = "user_info";

    private UserPrefHelper() {
    }

    /**
     * The Context comes from BaseApplication.getInstance(), so callers never pass one; Android
     * caches the SharedPreferences object per file name, so repeated lookups return the same
     * instance.
     */
    private static SharedPreferences getPreferences() {
        return BaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each put helper opens its own editor and applies at once, so two consecutive saves are two
     * separate writes, each visible in memory immediately.
     */
    private static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    private static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    private static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    /**
     * 保存登录用户的全部字段
     */
    public static void saveAllInfo(UserInfoEntity userInfo) {
        // All fields go into one editor and one apply, so the whole new profile becomes visible
        // together. userInfo must be non-null. A null string field removes its key, because
        // putString with null acts as remove, and the matching getter then returns null. Each key
        // keeps the type used here (int id, long birthday, int region ids); reading a key as a
        // different type makes SharedPreferences throw ClassCastException.
        getPreferences().edit()
                .putInt(PreferenceDescriptor.KEY_ID, userInfo.getId())
                .putString(PreferenceDescriptor.KEY_ACCOUNT, userInfo.getAccount())
                .putInt(PreferenceDescriptor.KEY_USER_TYPE, userInfo.getUser_type())
                .putString(PreferenceDescriptor.KEY_USER_NAME, userInfo.getUser_name())
                .putInt(PreferenceDescriptor.KEY_SEX, userInfo.getSex())
                .putString(PreferenceDescriptor.KEY_AVATAR, userInfo.getAvatar())
                .putString(PreferenceDescriptor.KEY_PHONE, userInfo.getPhone())
                .putString(PreferenceDescriptor.KEY_EMAIL, userInfo.getEmail())
                .putLong(PreferenceDescriptor.KEY_BIRTH_DAY, userInfo.getBirth_day())
                .putString(PreferenceDescriptor.KEY_BIRTH_DAY_FMT, userInfo.getBirth_day_fmt())
                .putString(PreferenceDescriptor.KEY_ID_CARD, userInfo.getId_card())
                .putString(PreferenceDescriptor.KEY_WEIXIN, userInfo.getWei_xin())
                .putString(PreferenceDescriptor.KEY_WEIBO, userInfo.getWei_bo())
                .putString(PreferenceDescriptor.KEY_QQ, userInfo.getQq())
                .putString(PreferenceDescriptor.KEY_IDIOGRAPH, userInfo.getIdiograph())
                .putString(PreferenceDescriptor.KEY_UUID, userInfo.getUuid())
                .putString(PreferenceDescriptor.KEY_TOKEN, userInfo.getToken())
                .putString(PreferenceDescriptor.KEY_PROVINCE, userInfo.getProvince())
                .putInt(PreferenceDescriptor.KEY_PROVINCE_ID, userInfo.getProvince_id())
                .putString(PreferenceDescriptor.KEY_CITY, userInfo.getCity())
                .putInt(PreferenceDescriptor.KEY_CITY_ID, userInfo.getCity_id())
                .putString(PreferenceDescriptor.KEY_DISTRICT, userInfo.getDistrict())
                .putInt(PreferenceDescriptor.KEY_DISTRICT_ID, userInfo.getDistrict_id())
                .apply();
    }

    /**
     * 退出登录：清除全部字段
     */
    public static void clearAllInfo() {
        // clear removes every key in this file, including ones written only by the single-field
        // setters, and nothing in the app_config file.
        getPreferences().edit().clear().apply();
    }

    public static int getId() {
        // 0 when no profile is stored.
        return getPreferences().getInt(PreferenceDescriptor.KEY_ID, 0);
    }

    public static String getAccount() {
        // Account, phone, email, id card, the social ids, uuid and token have no single-field
        // setter here; only saveAllInfo writes them.
        return getPreferences().getString(PreferenceDescriptor.KEY_ACCOUNT, null);
    }

    public static int getUserType() {
        return getPreferences().getInt(PreferenceDescriptor.KEY_USER_TYPE, 0);
    }

    public static String getUserName() {
        return getPreferences().getString(PreferenceDescriptor.KEY_USER_NAME, null);
    }

    public static void saveUserName(String userName) {
        putString(PreferenceDescriptor.KEY_USER_NAME, userName);
    }

    public static int getSex() {
        return getPreferences().getInt(PreferenceDescriptor.KEY_SEX, 0);
    }

    public static void saveSex(int sex) {
        putInt(PreferenceDescriptor.KEY_SEX, sex);
    }

    public static String getAvatar() {
        return getPreferences().getString(PreferenceDescriptor.KEY_AVATAR, null);
    }

    public static void saveAvatar(String avatar) {
        putString(PreferenceDescriptor.KEY_AVATAR, avatar);
    }

    public static String getPhone() {
        return getPreferences().getString(PreferenceDescriptor.KEY_PHONE, null);
    }

    public static String getEmail() {
        return getPreferences().getString(PreferenceDescriptor.KEY_EMAIL, null);
    }

    /**
     * 生日，毫秒
     */
    public static long getBirthday() {
        // 0 when unset. The formatted text lives under its own key, so saveBirthday and
        // saveBirthdayFmt must both be called to keep the two matching.
        return getPreferences().getLong(PreferenceDescriptor.KEY_BIRTH_DAY, 0);
    }

    public static void saveBirthday(long birthday) {
        putLong(PreferenceDescriptor.KEY_BIRTH_DAY, birthday);
    }

    public static String getBirthdayFmt() {
        return getPreferences().getString(PreferenceDescriptor.KEY_BIRTH_DAY_FMT, null);
    }

    public static void saveBirthdayFmt(String birthdayFmt) {
        putString(PreferenceDescriptor.KEY_BIRTH_DAY_FMT, birthdayFmt);
    }

    public static String getIdCard() {
        return getPreferences().getString(PreferenceDescriptor.KEY_ID_CARD, null);
    }

    public static String getWeiXin() {
        return getPreferences().getString(PreferenceDescriptor.KEY_WEIXIN, null);
    }

    public static String getWeiBo() {
        return getPreferences().getString(PreferenceDescriptor.KEY_WEIBO, null);
    }

    public static String getQQ() {
        return getPreferences().getString(PreferenceDescriptor.KEY_QQ, null);
    }

    /**
     * 个性签名
     */
    public static String getIdiograph() {
        return getPreferences().getString(PreferenceDescriptor.KEY_IDIOGRAPH, null);
    }

    public static void saveIdiograph(String idiograph) {
        putString(PreferenceDescriptor.KEY_IDIOGRAPH, idiograph);
    }

    public static String getUuid() {
        return getPreferences().getString(PreferenceDescriptor.KEY_UUID, null);
    }

    public static String getToken() {
        // Null before the first saveAllInfo and after clearAllInfo.
        return getPreferences().getString(PreferenceDescriptor.KEY_TOKEN, null);
    }

    /**
     * 常居地：名称和 id 一起保存
     */
    public static String getResidenceProvince() {
        return getPreferences().getString(PreferenceDescriptor.KEY_PROVINCE, null);
    }

    /**
     * Name and id are separate keys: changing a residence needs both setters, e.g.
     * saveResidenceCity plus saveResidenceCityId, or the stored pair no longer matches.
     */
    public static void saveResidenceProvince(String province) {
        putString(PreferenceDescriptor.KEY_PROVINCE, province);
    }

    public static int getResidenceProvinceId() {
        return getPreferences().getInt(PreferenceDescriptor.KEY_PROVINCE_ID, 0);
    }

    /**
     * Like the name setters, this rewrites only the id key; the name stays as it was until its own
     * setter is called.
     */
    public static void saveResidenceProvinceId(int provinceId) {
        putInt(PreferenceDescriptor.KEY_PROVINCE_ID, provinceId);
    }

    public static String getResidenceCity() {
        return getPreferences().getString(PreferenceDescriptor.KEY_CITY, null);
    }

    public static void saveResidenceCity(String city) {
        putString(PreferenceDescriptor.KEY_CITY, city);
    }

    public static int getResidenceCityId() {
        return getPreferences().getInt(PreferenceDescriptor.KEY_CITY_ID, 0);
    }

    public static void saveResidenceCityId(int cityId) {
        putInt(PreferenceDescriptor.KEY_CITY_ID, cityId);
    }

    public static String getResidenceDistrict() {
        return getPreferences().getString(PreferenceDescriptor.KEY_DISTRICT, null);
    }

    public static void saveResidenceDistrict(String district) {
        putString(PreferenceDescriptor.KEY_DISTRICT, district);
    }

    public static int getResidenceDistrictId() {
        return getPreferences().getInt(PreferenceDescriptor.KEY_DISTRICT_ID, 0);
    }

    public static void saveResidenceDistrictId(int districtId) {
        putInt(PreferenceDescriptor.KEY_DISTRICT_ID, districtId);
    }
}
