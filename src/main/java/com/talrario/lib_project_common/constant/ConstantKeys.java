/*
 * String keys shared across the project, used as names for request parameters, intent and Bundle
 * extras, and cached values. Fields in an interface are implicitly public static final, so each is
 * a compile-time constant that can be inlined where it is used. The writer and the reader of one
 * value must use the same key, and renaming a string breaks any lookup still using the old text.
 */
package com.talrario.lib_project_common.constant;

/**
 * <p>描 述：项目中通用的参数常量</p>
 */
public interface ConstantKeys {
    /**
     * 微信登录后获取的openid
     */
    String KEY_OPENID = "openid";

    /**
     * 验证码登录, 账号
     */
    String KEY_PHONE = "phone";

    /**
     * 密码登录, 账号、昵称、手机号、邮箱
     */
    String KEY_ACCOUNT = "account";

    /**
     * 请求头中的用户名
     */
    String KEY_USER_NAME = "user_name";

    /**
     * The two WeChat keys are separate strings from KEY_OPENID, so a value stored under one is not
     * found under another.
     */
    String KEY_WECHAT_TOKEN = "wechat_token";

    String KEY_WECHAT_OPEN_ID = "wechat_open_id";

    /**
     * 登录方式
     */
    String KEY_LOGIN_TYPE = "login_type";

    /**
     * Generic keys like this and the ones below are reused by many screens; a second put under the
     * same string in one Bundle or map replaces the first.
     */
    String KEY_URL = "url";

    /**
     * id, type and status are bare words, so any two values of these kinds carried together need
     * the more specific keys further down.
     */
    String KEY_ID = "id";
    String KEY_TYPE = "type";
    String KEY_STATUS = "status";

    String KEY_PLATFORM = "platform";
    String KEY_REASON = "reason";

    /**
     * Profile fields sent as named parameters; the value text, not the constant name, is what the
     * receiver matches.
     */
    String KEY_NICKNAME = "nickname";
    String KEY_AVATAR = "avatar";
    String KEY_CAPTCHA = "captcha";

    String KEY_AUTH_CODE = "auth_code";

    String KEY_COME_FROM = "come_from";

    /**
     * Dates under these keys travel as values in whatever format the caller chooses; this file
     * fixes only the key names.
     */
    String KEY_PASSWORD = "password";
    String KEY_BEGIN_DATE = "begin_date";
    String KEY_END_DATE = "end_date";

    /**
     * 行程动态唯一ID
     */
    String KEY_JOURNEY_EVENT_ID = "journey_event_id";

    /**
     * 行程动态数据对象
     */
    String KEY_JOURNEY_EVENT_DATA = "journey_event_data";


    /**
     * 期望的签到时间
     */
    String KEY_SNAPSHOT_TIME = "snapshot_time";


    /**
     * 行程ID
     */
    String KEY_JOURNEY_ID = "journey_id";

    /**
     * 地区ID
     */
    String KEY_PROVINCE_ID = "province_id";
    /**
     * Each place has both an id key and a name key; callers pick the one matching the value they
     * put.
     */
    String KEY_PROVINCE = "province";

    /**
     * 城市ID
     */
    String KEY_CITY_ID = "city_id";
    String KEY_CITY = "city";
    /**
     * The plural key is a separate string, so a list and a single city can sit side by side in one
     * Bundle.
     */
    String KEY_CITIES = "cities";
    String KEY_ADCODE = "adcode";
    String KEY_ADDRESS = "address";

    /**
     * Journey planning keys; departure and destination data have their own extra_ forms further
     * down for screen-to-screen passing.
     */
    String KEY_DEPARTURE_CITY_ID = "departure_city_id";
    String KEY_JOURNEY_DESTINATION_LIST = "journey_destination_list";
    String KEY_PRIVATE_COLLECT = "private_collect";
    String KEY_USER_ID = "user_id";
    String KEY_TITLE = "title";
    String KEY_DESCRIPTION = "description";
    String KEY_COVER = "cover";

    String KEY_DEPARTURE_DATE = "departure_date";
    String KEY_AREA_ID = "area_id";

    /**
     * 密码登录使用
     */
    String KEY_MOBILE = "mobile";
    /**
     * mobile and telephone are different strings, so the same number stored under one cannot be
     * read back with the other.
     */
    String KEY_TELEPHONE = "telephone";

    /**
     * The id list and the details list use distinct keys so both can travel together.
     */
    String KEY_DAY_JOURNEY_ID_LIST = "day_journey_id_list";
    String KEY_DAY_JOURNEY_DETAILS_LIST = "day_journey_details_list";

    // 心情
    String KEY_MOOD_LIST = "mood_list";
    String KEY_SCENIC_LIST = "scenic_list";

    String KEY_TARGET_USER_ID = "target_user_id";

    /**
     * 推送消息的id
     */
    String KEY_PUSH_ID = "push_id";
    /**
     * push_id and push_type describe one push message, while notify_id below is a separate numeric
     * key.
     */
    String KEY_PUSH_TYPE = "push_type";
    /**
     * 数字型的id, 目前主要用于本地通知
     */
    String KEY_NOTIFY_ID = "notify_id";

    /**
     * 预留字段, 主要包含各个定位城市信息
     */
    String KEY_LOGIC_INFO = "logic_info";

    String KEY_AUTHOR = "author";

    /**
     * Holds a key used to look up a cached value rather than the value itself.
     */
    String KEY_CACHE_KEY = "cache_key";

    String KEY_QUERY_USER_ID = "query_user_id";


    String KEY_MOOD_ID = "mood_id";
    String KEY_MOOD_INFO = "mood_info";

    /**
     * 临时草稿key
     */
    String KEY_EXTRA_DRAFT_CACHE_KEY = "extra_draft_cache_key";

    /**
     * Keys prefixed extra_ are used for values passed between pages.
     */
    String KEY_EXTRA_PRODUCT_DATA = "extra_product_data";

    String KEY_EXTRA_SELECT_CITY = "extra_select_city";
    /**
     * The string does not simply mirror the constant name, so always reference the constant
     * instead of typing the text.
     */
    String KEY_EXTRA_SELECT_CITIES = "extra_extra_select_cities";
    String KEY_EXTRA_SELECT_POSITION = "extra_select_position";

    String KEY_EXTRA_DESTINATION_DATA = "extra_destination_data";
    /**
     * Departure and destination data use separate keys so both can be carried in one Bundle.
     */
    String KEY_EXTRA_DEPARTURE_DATA = "extra_departure_data";


    /**
     * 客户端类型
     */
    String KEY_CLIENT_TYPE = "client_type";

    String KEY_APP_VERSION_TYPE = "app_version_type";

    /**
     * The values are short forms that differ from the constant names, so the constant is the only
     * reliable way to refer to them.
     */
    String KEY_OLD_PASSWORD = "old_pwd";

    String KEY_NEW_PASSWORD = "new_pwd";

    /**
     * Constant names are not checked against their values; this one and others must be used
     * exactly as spelled.
     */
    String EKY_EXTRA_CLAUSE_TYPE = "extra_clause_type";

    /**
     * comment carries a comment value and comment_content its text, so they stay separate keys.
     */
    String KEY_COMMENT = "comment";
    String KEY_COMMENT_CONTENT = "comment_content";
    String KEY_COMMENT_ID = "comment_id";
    String KEY_REPLY_ID = "reply_id";
    String KEY_TOP_IND = "top_ind";
    String KEY_ARTICLE_ID = "article_id";
    String KEY_ARTICLE_LIST = "article_list";
    String KEY_EXTRA_ARTICLE_INFO = "extra_article_info";
    String KEY_EXTRA_TRAFFIC = "extra_traffic";


    /**
     * 视频播放进度
     */
    String KEY_EXTRA_PLAY_POSITION = "extra_play_position";

    String KEY_EXTRA_VIDEO = "extra_video";


    /**
     * Counts and the is_ flags below pair up per action (like, trample, collect), letting a detail
     * page return its updated state in one Bundle.
     */
    String KEY_EXTRA_LIKE_COUNT = "extra_like_count";

    String KEY_EXTRA_TRAMPLE_COUNT = "extra_trample_count";

    String KEY_EXTRA_COLLECT_COUNT = "extra_collect_count";

    String KEY_EXTRA_IS_LIKE = "extra_is_like";

    /**
     * Despite the EXTRA prefix in its name, the stored string has no extra_ prefix, so a reader
     * looking for extra_like_status finds nothing.
     */
    String KEY_EXTRA_LIKE_STATUS = "like_status";

    String KEY_EXTRA_IS_COLLECT = "extra_is_collect";

    String KEY_EXTRA_IS_TRAMPLE = "extra_is_trample";

    String KEY_EXTRA_IS_OPEN_COMMENT = "extra_is_open_comment";

    String KEY_EXTRA_NOTIFICATION = "extra_notification";

    /**
     * Key for the push registration id, kept apart from push_id, which names a message.
     */
    String KEY_JPUSH_REGISTRATION_ID = "jpush_registration_id";
    String KEY_REMARK = "remark";

    /**
     * 关心的作者
     */
    String KEY_EXTRA_IS_CONCERN_AUTHOR = "extra_is_concern_author";

    String KEY_VIDEO_ID = "video_id";

    /**
     * Separate from KEY_STATUS so a result status and an item status can share one Bundle.
     */
    String KEY_STATUS_FOR_RESULT = "status_for_result";

    /**
     * List-valued keys like this one and source_list hold collections rather than single ids.
     */
    String KEY_KEY_LIST = "key_list";
    String KEY_TRAFFIC_LINE_DATA = "traffic_line_data";

    String KEY_AUDIT = "audit";

    String KEY_DISTRICT_ID = "district_id";

    /**
     * The extra_ key carries the feedback object, while feedback_id below carries only its id.
     */
    String KEY_EXTRA_FEEDBACK_DATA = "extra_feedback_data";
    String KEY_FEEDBACK_ID = "feedback_id";

    String KEY_SOURCE_LIST = "source_list";

    String KEY_CONTENT = "content";
    String KEY_DISTRICT = "district";

    /**
     * 编辑图片宽高
     */
    String KEY_HEIGHT = "height";
    /**
     * Size keys are plain words and can clash with other width or height values if both go into
     * one map.
     */
    String KEY_WIDTH = "width";
    String KEY_LENGTH = "length";
    String KEY_SIZE = "size";
    String KEY_IMAGE_LIST = "image_list";

    String KEY_REPORT_MISTAKE_OTHER = "report_mistake_other";
    String KEY_OTHER_REASON = "other_reason";

    String KEY_EXTRA_COMMENT_INFO = "extra_comment_info";

    /**
     * base_opt_type is the key under which a BaseOptTypeEnum code can be sent, while target_id and
     * target_type name the item acted on.
     */
    String KEY_BASE = "base";
    String KEY_BASE_OPT_TYPE = "base_opt_type";
    String KEY_TARGET_ID = "target_id";
    String KEY_TARGET_TYPE = "target_type";

    /**
     * parent_id links a reply to its parent, separate from comment_id and reply_id.
     */
    String KEY_PARENT_ID = "parent_id";

    String KEY_AUDIT_STATUS = "audit_status";

    String KEY_EXTRA_CONTENT = "extra_content";
    String KEY_EXTRA_HINT = "extra_hint";

    // 景点详情
    String KEY_SCENIC_ID = "scenic_id";
    /**
     * Scenic id and name are separate keys, so a page can receive either or both.
     */
    String KEY_SCENIC_NAME = "scenic_name";

    String KEY_EXTRA_PUSH_EXTRA_DATA = "extra_push_extra_data";
    String KEY_CONTENT_TYPE = "content_type";
    String KEY_TAB_POSITION = "tab_position";

    /**
     * show_close and the outside position keys come in plain and extra_ forms, which are different
     * strings.
     */
    String KEY_SHOW_CLOSE = "show_close";
    String KEY_OUTSIDE_POSITION = "outside_position";
    String KEY_EXTRA_OUTSIDE_POSITION = "extra_outside_position";

    String KEY_PUSH_STATUS = "push_status";

    String KEY_TAG_REVIEW_ID = "tag_review_id";
    /**
     * The plural form holds several review tag ids under a separate string from the single-id key.
     */
    String KEY_TAG_REVIEW_IDS = "tag_review_ids";

    String KEY_EXTRA_SET_PASSWORD_TYPE = "extra_set_password_type";

    String KEY_EXTRA_HOTEL = "extra_hotel";

    String KEY_EXTRA_CITIES = "extra_cities";

    /**
     * start_time, like the date keys above, fixes only the key name and not the value format.
     */
    String KEY_START_TIME = "start_time";

    String KEY_DAY_JOURNEY_DETAILS_ID = "day_journey_details_id";

    String KEY_EXTRA_OPEN_EMOTICON = "extra_open_emoticon";

    String KEY_PRICE = "price";

    String KEY_EXTRA_SELECT_VIDEO_LIST = "extra_select_video_list";

    String KEY_FILE_NAME = "file_name";

    String KEY_UPD_TYPE = "upd_type";

    String KEY_PLACE = "place";

    /**
     * Coordinates are carried under short lat and lng keys, while extra_target_latitude and
     * longitude pass a target between pages.
     */
    String KEY_LAT = "lat";
    String KEY_LNG = "lng";
    String KEY_EXTRA_LOCATION = "extra_location";
    String KEY_EXTRA_TARGET_LATITUDE = "extra_target_latitude";
    String KEY_EXTRA_TARGET_LONGITUDE = "extra_target_longitude";

    /**
     * Follow relations use two keys, one for the user followed and one for the follower.
     */
    String KEY_CONCERN_USER_ID = "concern_user_id";

    String KEY_FAN_USER_ID = "fan_user_id";

    String KEY_WEB_PAGE_URL = "web_page_url";

    String KEY_EXTRA_ARTICLE_ID = "extra_article_id";

    String KEY_EXTRA_VIDEO_LIST = "extra_video_list";

    /**
     * extra_curr_page passes a page between screens, while page is the plain request parameter.
     */
    String KEY_EXTRA_CURR_PAGE = "extra_curr_page";
    String KEY_PAGE = "page";
    String KEY_KEYWORD = "keyword";

    /**
     * As with like_status, the value lacks the extra_ prefix that the constant name suggests.
     */
    String KEY_EXTRA_COLLECT_STATUS = "collect_status";
    String KEY_TOTAL_SCORE = "total_score";
    String KEY_PRODUCT_ID = "product_id";
    String KEY_REVIEW_STATUS = "review_status";
    String KEY_CURR_USER_ID = "curr_user_id";

    /**
     * Review keys split into ids, tag ids and separate scores, each its own parameter.
     */
    String KEY_REVIEW_ID = "review_id";
    String KEY_REVIEW_TAG_ID = "review_tag_id";
    String KEY_ENV_SCORE = "env_score";
    String KEY_QUALITY_SCORE = "quality_score";

    String KEY_REVIEW_TYPE = "review_type";

    String KEY_REVIEW_LIST = "review_list";

    String KEY_SCENIC_INFO = "scenic_info";

    String KEY_PRODUCT_TYPE = "product_type";

    String KEY_PLAY_DAY_COUNT = "play_day_count";
    String KEY_DAY_NUM = "day_num";

    String KEY_SORT = "sort";

    /**
     * birthday and birth_day_fmt are different keys, so a raw value and a formatted value can
     * travel together.
     */
    String KEY_BIRTHDAY = "birthday";

    String KEY_GENDER = "gender";

    String KEY_SELF = "self";
    String KEY_NAME = "name";
    String KEY_OPTIONAL_CONTENT = "optional_content";

    String KEY_BIRTH_DAY_FMT = "birth_day_fmt";

    /**
     * sex and gender are both defined as distinct strings; the receiver decides which one it
     * reads.
     */
    String KEY_SEX = "sex";
    String KEY_IDIOGRAPH = "idiograph";
    String KEY_ERROR_REASON = "error_reason";

    String KEY_DAY_JOURNEY_ID = "day_journey_id";
    /**
     * selected_city_ids holds ids and selected_cities the city values, kept under separate keys.
     */
    String KEY_SELECTED_CITY_IDS = "selected_city_ids";
    String KEY_SELECTED_CITIES = "selected_cities";
    String KEY_SELECTED_SCENIC = "selected_scenic";
    String KEY_PROJECT_SCORE = "project_score";

    String KEY_UUID = "uuid";

    /**
     * sort_type can hold an ArticleSortTypeEnum code, distinct from the plain sort key above.
     */
    String KEY_SORT_TYPE = "sort_type";
}
