/*
 * Shared URL templates and activity request codes. The string templates carry brace placeholders
 * that callers replace with real values, and the request codes are plain ints kept distinct so
 * results from different screens can be told apart.
 */
package com.talrario.lib_project_common.constant;

public class CommonConstant {

    /**
     * 静态资源地址
     */
    public static final String STATIC_URL = "http://www.travelguide.example";

    /**
     * 视频封面图标识 {width} {height} 则根据自己的需求补异
     */
    public static final String VIDEO_COVER_SUFFIX = "?x-oss-process=video/snapshot,t_1,f_png,w_{width},h_{height},m_fast,ar_auto";
    /**
     * Query suffix for image links; {scale} must be replaced with a number before use, just as
     * {width} and {height} are in the video suffix.
     */
    public static final String MEDIA_IMAGE_SUFFIX = "?x-oss-process=image/resize,p_{scale}";

    /**
     * Share-page templates: each is STATIC_URL plus a port and page path, with {id} left for the
     * caller to replace by the item's id.
     */
    public static final String URL_SHARE_MOOD_DETAIL = STATIC_URL + ":1081/app-h5/moodShar.html?mood_id={id}";
    public static final String URL_SHARE_SCENIC_DETAIL = STATIC_URL + ":1081/app-h5/attractionShar.html?scenic_id={id}";
    public static final String URL_SHARE_ARTICLE_DETAIL = STATIC_URL + ":1081/app-h5/newsShar.html?article_id={id}";
    public static final String URL_SHARE_REVIEW_DETAIL = STATIC_URL + ":1081/app-h5/reviewShar.html?review_id={id}";

    /**
     * Same {id} replacement rule as the share links above.
     */
    public static final String URL_BROADCAST_DETAIL = STATIC_URL + ":1081/app-h5/broadcastDetails.html?broadcast_id={id}";
    public static final String URL_ARTICLE_DETAIL = STATIC_URL + ":1081/app-h5/index.html?articleId={id}";

    /**
     * 选择位置
     */
    public static final int REQUEST_CODE_LOCATION = 100;

    /**
     * Request codes in the 100s sit apart from the detail-page codes in the 200s; no two share a
     * value, so onActivityResult can switch on them.
     */
    public static final int REQUEST_CODE_MEDIA_SELECTOR = 102;

    /**
     * 搜索城市
     */
    public static final int REQUEST_CODE_SEARCH_CITY = 103;

    public static final int REQUEST_CODE_CONTENT_INPUT = 104;

    public static final int REQUEST_CODE_CITY_PICKER = 106;
    public static final int REQUEST_CODE_SCENIC_SELECTOR = 107;

    public static final int REQUEST_CODE_HOTEL = 108;

    public static final int REQUEST_CODE_TRAFFIC = 109;

    public static final int REQUEST_CODE_LOCATION_SEARCH = 110;

    /**
     * 心情详情
     */
    public static final int REQUEST_CODE_MOOD_DETAIL = 200;
    // 景点详情
    public static final int REQUEST_CODE_SCENIC_DETAIL = 201;
    /**
     * Continues the detail-page series after mood 200 and scenic 201; a new code should avoid
     * every value already used here.
     */
    public static final int REQUEST_CODE_REVIEW_DETAIL = 202;
    public static final int REQUEST_CODE_ARTICLE_DETAIL = 203;
}
