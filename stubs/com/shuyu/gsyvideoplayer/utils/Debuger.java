/*
 * Stand-in for GSYVideoPlayer's Debuger (com.shuyu.gsyvideoplayer.utils): GSYVideoPlayer is a
 * renderer over native ijkplayer and is not served by any registry; only the members this app calls.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String LOG_TAG = "GSYVideoPlayer";

    public static void printfLog(String log) {
        // Always logs, unlike the SDK, which logs only after Debuger.enable().
        Log.i(LOG_TAG, String.valueOf(log));
    }
}
