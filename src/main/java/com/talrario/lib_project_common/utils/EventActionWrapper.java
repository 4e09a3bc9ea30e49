/*
 * Carries app-wide events over the default EventBus. Each event is a key string with a map of
 * extra values. Static helpers register and unregister subscribers, ignoring null. Other static
 * helpers build an event for a fixed key, optionally put one value in its map, and post it. A
 * subscriber that takes this class receives every event of this type, checks the key through the
 * is* methods, and reads values from the map under the names the helpers used. The chaining
 * setters let new events be built and posted in one expression.
 */
package com.talrario.lib_project_common.utils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class EventActionWrapper {
    /**
     * Names the event. The is* checks compare it with equals on the constant, so a null key
     * matches none of them.
     */
    private String action_key;
    /**
     * Holds the event's values. Every constructor starts it as an empty map, and the two-argument
     * constructor then replaces it with the caller's map.
     */
    private HashMap<String, Object> action_data;

    public EventActionWrapper() {
        this.action_data = new HashMap<>();
    }

    /**
     * this() runs first and creates an empty map, which is then replaced by the map passed in.
     * Later putAction_data calls write into the caller's map.
     */
    public EventActionWrapper(String action_key, HashMap<String, Object> action_data) {
        this();
        this.action_key = action_key;
        this.action_data = action_data;
    }

    public EventActionWrapper(String action_key) {
        this();
        this.action_key = action_key;
    }


    public static void register(Object o) {
        if (o != null) EventBus.getDefault().register(o);
    }


    public static void unRegister(Object o) {
        if (o != null) EventBus.getDefault().unregister(o);
    }


    public static boolean isRegister(Object o) {
        if (o != null) return EventBus.getDefault().isRegistered(o);
        return false;
    }

    public String getAction_key() {
        return action_key;
    }

    /**
     * Returns this so a key can be set and then posted in the same chain.
     */
    public EventActionWrapper setAction_key(String action_key) {
        this.action_key = action_key;
        return this;
    }

    public HashMap<String, Object> getAction_data() {
        return action_data;
    }

    /**
     * Primitive values are boxed, so an int tab position is stored as an Integer and must be read
     * back as one.
     */
    public EventActionWrapper putAction_data(String key, Object value) {
        this.action_data.put(key, value);
        return this;
    }

    public void setAction_data(HashMap<String, Object> action_data) {
        this.action_data = action_data;
    }

    /**
     * Posts this instance on the default bus. Subscribers whose event parameter is this class
     * receive it whatever its key is.
     */
    public void post() {
        EventBus.getDefault().post(this);
    }

    /**
     * 刷新用户信息
     */
    public static final String EVENT_KEY_REFRESH_USER_INFO = "event_key_refresh_user_info";
    public static void postRefreshUserInfo() {
        new EventActionWrapper(EVENT_KEY_REFRESH_USER_INFO).post();
    }

    /**
     * 切换主页面TAB
     */
    public static final String EVENT_KEY_CHANGE_MAIN_TAB = "event_key_change_main_tab";
    /**
     * Receivers read the position under "tab_position". isRelocateMainTab identifies this event.
     */
    public static void postRelocateMainTab(int type) {
        new EventActionWrapper(EVENT_KEY_CHANGE_MAIN_TAB).putAction_data("tab_position", type).post();
    }

    /**
     * 刷新主页面某个指定页面的数据
     */
    public static final String EVENT_KEY_REFRESH_MAIN_PAGE_DATA = "event_key_refresh_main_page_data";
    /**
     * 刷新home页面的数据
     */
    public static void postRefreshHomeData(int pageFrag) {
        // The value is stored under "page_frag" and is matched by isRefreshMainData.
        new EventActionWrapper(EVENT_KEY_REFRESH_MAIN_PAGE_DATA).putAction_data("page_frag", pageFrag).post();
    }

    /**
     * 刷新"我的"页面数据信息
     */
    public static final String EVENT_KEY_REFRESH_MIME_PAGE_DATA = "event_key_refresh_mime_page_data";


    /**
     * 刷新发现页面数据信息
     */
    public static final String EVENT_KEY_REFRESH_DISCOVER_PAGE_DATA = "event_key_refresh_discover_page_data";
    /**
     * 刷新发现页面主页面成功
     */
    public static final String EVENT_KEY_REFRESH_DISCOVER_MAIN_SUCCESS = "event_key_refresh_discover_main_success";


    /**
     * 刷新视频页面的数据
     */
    public static final String EVENT_KEY_REFRESH_VIDEO_PAGE_DATA = "event_key_refresh_video_page_data";
    public static void postRefreshMainVideoData() {
        new EventActionWrapper(EVENT_KEY_REFRESH_VIDEO_PAGE_DATA).post();
    }


    /**
     * 刷新行程页面的数据
     */
    public static final String EVENT_KEY_REFRESH_MAIN_JOURNEY_DATA = "event_key_refresh_main_journey_data";
    public static void postRefreshHomeJourneyData() {
        new EventActionWrapper(EVENT_KEY_REFRESH_MAIN_JOURNEY_DATA).post();
    }

    //刷新单个数据
    public static final String EVENT_KEY_REFRESH_SINGLE_DATA = "event_key_refresh_single_data";

    /**
     * 刷新"行程页面"中的某个天
     */
    public static final String EVENT_KEY_REFRESH_DAY_JOURNEY_DETAIL_DATA = "event_key_refresh_day_journey_detail_data";
    /**
     * Posts with an empty map, so receivers get only the key.
     */
    public static void postRefreshDayJourneyDetailData() {
        new EventActionWrapper(EVENT_KEY_REFRESH_DAY_JOURNEY_DETAIL_DATA).post();
    }

    /**
     * 定位变化
     */
    public static final String EVENT_KEY_GLOBAL_LOCATION_CHANGED = "global_location_changed";

    /**
     * Putting the constant first in the comparison means a null key returns false.
     */
    public boolean isRelocateMainTab() {
        return EVENT_KEY_CHANGE_MAIN_TAB.equals(action_key);
    }

    public boolean isRefreshMainData() {
        return EVENT_KEY_REFRESH_MAIN_PAGE_DATA.equals(action_key);
    }

    public boolean isRefreshMainJourneyData() {
        return EVENT_KEY_REFRESH_MAIN_JOURNEY_DATA.equals(action_key);
    }

    public boolean isRefreshDayJourneyDetailData() {
        return EVENT_KEY_REFRESH_DAY_JOURNEY_DETAIL_DATA.equals(action_key);
    }

    public boolean isLocationChanged() {
        return EVENT_KEY_GLOBAL_LOCATION_CHANGED.equals(action_key);
    }

    public boolean isUserInfoChanged() {
        return EVENT_KEY_REFRESH_USER_INFO.equals(action_key);
    }

}
