/*
 * Stand-in for UMeng share SDK's PlatformConfig (com.umeng.socialize): sharing and WeChat/QQ sign-in go through
 * the WeChat/QQ apps and UMeng's servers, which can't be had here (no registry serves the share SDK;
 * UMeng's common SDK is served and used as is). Keeps the platform keys; sign-in with a platform whose keys are not set fails.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<SHARE_MEDIA, String[]> CONFIGS = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        CONFIGS.put(SHARE_MEDIA.WEIXIN, new String[]{appId, appSecret});
        CONFIGS.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIGS.put(SHARE_MEDIA.QQ, new String[]{appId, appKey});
        CONFIGS.put(SHARE_MEDIA.QZONE, new String[]{appId, appKey});
    }

    public static boolean isConfigured(SHARE_MEDIA platform) {
        return CONFIGS.containsKey(platform);
    }
}
