/*
 * Receives download progress from a worker thread and replays each update on the main thread
 * through callback.
 */
package com.talrario.lib_project_common.network.download;

import android.os.Handler;
import android.os.Looper;

/**
 * 下载进度回调，callback 在主线程执行
 */
public abstract class UIProgressListener {

    /**
     * Bound to the main looper rather than the creating thread's looper, so the listener can be
     * built on any thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * @param done     是否下载完成
     * @param progress 进度百分比 0-100
     */
    public abstract void callback(boolean done, int progress);

    /**
     * 由下载线程调用，切到主线程回调
     */
    void postProgress(final boolean done, final int progress) {
        // Each update is queued to the main thread, so callback runs later, in posting order, and
        // never on the download thread.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                callback(done, progress);
            }
        });
    }
}
