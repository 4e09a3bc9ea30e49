/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer): the real manager drives
 * a native ijkplayer that can't load on a JVM. This one keeps which player view plays now (only one
 * plays at a time, as in the SDK) and the mute setting, and passes pause/resume/release to it.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {

    private static GSYVideoManager sInstance;

    private GSYVideoPlayer mListener;

    private boolean mNeedMute;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /**
     * 暂停当前播放
     */
    public static void onPause() {
        GSYVideoPlayer player = instance().mListener;
        if (player != null) {
            player.onVideoPause();
        }
    }

    /**
     * 恢复当前暂停的播放
     */
    public static void onResume() {
        GSYVideoPlayer player = instance().mListener;
        if (player != null) {
            player.onVideoResume();
        }
    }

    /**
     * 释放所有播放，播放器回到初始状态
     */
    public static void releaseAllVideos() {
        GSYVideoPlayer player = instance().mListener;
        instance().mListener = null;
        if (player != null) {
            player.onCompletion();
        }
    }

    /**
     * Called by a player that starts preparing: the one playing before is released first.
     */
    public void setListener(GSYVideoPlayer player) {
        GSYVideoPlayer last = mListener;
        mListener = player;
        if (last != null && last != player) {
            last.onCompletion();
        }
    }

    public GSYVideoPlayer listener() {
        return mListener;
    }

    public void setNeedMute(boolean needMute) {
        // This is only stored here; the SDK also mutes the player that is playing.
        mNeedMute = needMute;
    }

    public boolean isNeedMute() {
        return mNeedMute;
    }

    /**
     * Nothing is cached to disk here (no download), so the file is never complete in the cache.
     */
    public boolean isCacheFile() {
        return false;
    }
}
