/*
 * Defines the key strings under which user profile values are stored and read back. A stored value
 * is found only under the exact same string. Renaming a value here therefore leaves any data saved
 * under the old key unread. Many values are spelled the same as ParamsDescriptor keys, for example
 * token, user_name and birth_day_fmt.
 */
package com.talrario.lib_project_common.constant;

/**
 * @Title PreferenceDescriptor
 * @Desc 偏好描述 SharedPreferences
 */
public class PreferenceDescriptor {

    public static final String KEY_USER_TYPE    = "user_type";
    public static final String KEY_ID           = "id";
    public static final String KEY_UUID         = "uuid";
    public static final String KEY_TOKEN        = "token";
    public static final String KEY_AVATAR       = "avatar";
    public static final String KEY_ID_CARD      = "id_card";
    public static final String KEY_USER_NAME    = "user_name";
    public static final String KEY_IDIOGRAPH    = "idiograph";
    public static final String KEY_ACCOUNT      = "account";
    public static final String KEY_PHONE        = "phone";
    public static final String KEY_EMAIL        = "email";
    public static final String KEY_SEX          = "sex";
    /**
     * These are two separate keys: birth_day and its formatted form birth_day_fmt, each holding
     * its own value.
     */
    public static final String KEY_BIRTH_DAY    = "birth_day";
    public static final String KEY_BIRTH_DAY_FMT= "birth_day_fmt";
    /**
     * Each location name and its id are kept under a pair of keys, for example province and
     * province_id.
     */
    public static final String KEY_PROVINCE     = "province";
    public static final String KEY_PROVINCE_ID  = "province_id";
    public static final String KEY_CITY         = "city";
    public static final String KEY_CITY_ID      = "city_id";
    public static final String KEY_DISTRICT     = "district";
    public static final String KEY_DISTRICT_ID  = "district_id";
    public static final String KEY_QQ           = "qq";
    public static final String KEY_WEIBO        = "wei_bo";
    public static final String KEY_WEIXIN       = "wei_xin";
    public static final String KEY_RESET_PWD_IND= "reset_pwd_ind";
}
