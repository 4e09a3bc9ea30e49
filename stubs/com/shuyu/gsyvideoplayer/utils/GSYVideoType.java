/*
 * Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu.gsyvideoplayer.utils): GSYVideoPlayer is a
 * renderer over native ijkplayer and is not served by any registry; keeps the render and show types
 * the app sets.
 */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    /**
     * 渲染类型：TextureView
     */
    public static final int TEXTURE = 0;

    private static int sRenderType = TEXTURE;

    private static int sShowType = 0;

    public static int getRenderType() {
        return sRenderType;
    }

    public static void setShowType(int type) {
        // Only stored; nothing here sizes the view by it, unlike the SDK's renderer.
        sShowType = type;
    }

    public static int getShowType() {
        return sShowType;
    }
}
