/*
 * Stand-in for GSYVideoPlayer's GSYSampleCallBack (com.shuyu.gsyvideoplayer.listener): GSYVideoPlayer
 * is a renderer over native ijkplayer and is not served by any registry. The player calls these when
 * its state changes; the app overrides the ones it needs.
 */
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    /**
     * 准备完成，开始播放
     */
    public void onPrepared(String url, Object... objects) {
    }

    /**
     * 播放中点击了空白区域
     */
    public void onClickBlank(String url, Object... objects) {
    }

    /**
     * 退出全屏
     */
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
