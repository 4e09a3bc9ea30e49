/*
 * Collects the string names used as request parameter keys, one public static final constant per
 * key. Because these are compile-time constants, Java copies their values into each calling class
 * when it compiles. Changing a value therefore takes effect only in callers that are rebuilt.
 * Several values match keys in PreferenceDescriptor exactly, such as token, avatar, user_name and
 * birth_day_fmt.
 */
package com.talrario.lib_project_common.constant;

/**
 * @Title ParamsDescriptor
 * @Desc HTTP 参数描述类
 */
public class ParamsDescriptor {

    public static final String KEY_WECHAT_OPEN_ID = "wechat_open_id";

    /**
     * Sends "wechat_token", which is a different key from the plain "token" sent by KEY_TOKEN.
     */
    public static final String KEY_WECHAT_TOKEN = "wechat_token";

    /**
     * Despite the WECHAT prefix in the constant name, the key sent is the plain "client_type".
     */
    public static final String KEY_WECHAT_CLIENT_TYPE = "client_type";

    /**
     * 用户ID
     */
    public static final String KEY_USER_ID = "user_id";

    /**
     * 当前用户ID
     */
    public static final String KEY_CURR_USER_ID = "curr_user_id";

    /**
     * 被关注用户的ID
     */
    public static final String KEY_CONCERN_USER_ID = "concern_user_id";

    /**
     * 关注某人的用户的id
     */
    public static final String KEY_FAN_USER_ID = "fan_user_id";

    /**
     * 被查询用户的ID
     */
    public static final String KEY_QUERY_USER_ID = "query_user_id";

    public static final String KEY_TOKEN = "token";

    public static final String KEY_AVATAR = "avatar";

    public static final String KEY_USER_NAME = "user_name";

    public static final String KEY_IDIOGRAPH = "idiograph";

    public static final String KEY_SEX = "sex";

    /**
     * Spelled with an underscore between birth and day, the same as
     * PreferenceDescriptor.KEY_BIRTH_DAY_FMT.
     */
    public static final String KEY_BIRTHDAY_FMT = "birth_day_fmt";

    public static final String KEY_ADDRESS = "address";

    public static final String KEY_PROVINCE = "province";

    public static final String KEY_CITY = "city";

    public static final String KEY_DISTRICT = "district";

    /**
     * The old and new password keys use the short forms "old_pwd" and "new_pwd", while
     * KEY_PASSWORD sends the full "password".
     */
    public static final String KEY_OLD_PASSWORD = "old_pwd";

    public static final String KEY_NEW_PASSWORD = "new_pwd";

    /**
     * This is the generic "id" key. More specific ids, such as basic_id, product_id, target_id and
     * comment_id, have their own constants below.
     */
    public static final String KEY_ID = "id";

    public static final String KEY_TYPE = "type";

    public static final String KEY_UPD_TYPE = "upd_type";

    public static final String KEY_DEVICE_ID = "device_id";

    public static final String KEY_PHONE = "phone";

    public static final String KEY_PASSWORD = "password";

    public static final String KEY_AUTH_CODE = "auth_code";

    /**
     * Longitude and latitude go as two separate keys. The label of SortTypeEnum.SORT_BY_DISTANCE
     * says both must be passed when sorting by distance.
     */
    public static final String KEY_LNG = "lng";

    public static final String KEY_LAT = "lat";

    public static final String KEY_SIZE = "size";

    public static final String KEY_BASIC = "basic";

    public static final String KEY_CONTENT = "content";

    public static final String KEY_PAGE = "page";

    public static final String KEY_COVER = "cover";

    public static final String KEY_DESC = "desc";

    public static final String KEY_TITLE = "title";

    public static final String KEY_STAR = "star";

    public static final String KEY_TRAFFIC = "traffic";

    public static final String KEY_TICKET = "ticket";

    public static final String KEY_NAME = "name";

    // 图片列表
    public static final String KEY_IMAGE_LIST = "image_list";
    // 心情 ID
    public static final String KEY_MOOD_ID = "mood_id";
    // 景点 ID
    public static final String KEY_SCENIC_ID = "scenic_id";
    // 标签 ID
    public static final String KEY_TAG_ID = "tag_id";
    // 票务信息
    public static final String KEY_TICKETING_INFORMATION = "ticketing_information";
    // 点赞操作类型
    public static final String KEY_LIKE_TYPE = "like_type";

    public static final String KEY_BASIC_ID = "basic_id";

    public static final String KEY_PRODUCT_ID = "product_id";

    public static final String KEY_ACCOUNT = "account";

    public static final String KEY_AUDIT = "audit";

    public static final String KEY_TARGET_ID = "target_id";

    public static final String KEY_COMMENT_ID = "comment_id";

    public static final String KEY_CODE = "code";
}
