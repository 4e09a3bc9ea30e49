/*
 * Downloads a URL to a file path with OkHttp and reports percentage progress to a
 * UIProgressListener. download queues the request asynchronously. When a successful response
 * arrives, writeFile streams the body to disk in 8 KB chunks and posts progress while it goes,
 * then download posts the final done signal. Errors are only logged, and a write error also
 * deletes the partial file.
 */
package com.talrario.lib_project_common.network.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：下载到 destPath，进度按百分比回调到主线程
 */
public class DownloadHelper {
    private static final String TAG = "DownloadHelper";

    private static OkHttpClient client;

    /**
     * Synchronized so that concurrent first calls share one lazily created client instead of
     * building several.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * 下载失败时不回调完成，删除未下载完的文件
     *
     * @param srcUrl   下载地址
     * @param destPath 保存路径
     * @param listener 进度回调
     */
    public static void download(String srcUrl, final String destPath, final UIProgressListener listener) {
        Request request = new Request.Builder().url(srcUrl).build();
        // enqueue returns at once; OkHttp runs onFailure and onResponse on its own background
        // threads, which is why progress goes through the listener's main-thread handler.
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection failure only logs; the listener gets no call at all, not even a
                // done signal.
                Log.e(TAG, "download failed: " + call.request().url(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                File destFile = new File(destPath);
                try {
                    ResponseBody body = response.body();
                    // A non-2xx status or a missing body returns before any file is opened. The
                    // finally block still closes the response.
                    if (!response.isSuccessful() || body == null) {
                        Log.e(TAG, "download failed: HTTP " + response.code() + " " + call.request().url());
                        return;
                    }
                    writeFile(body, destFile, listener);
                    // Done with 100 is posted only after writeFile returns without throwing;
                    // writeFile itself never sends 100.
                    if (listener != null) {
                        listener.postProgress(true, 100);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + call.request().url(), e);
                    // Removes whatever part of the file was written before the error.
                    destFile.delete();
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void writeFile(ResponseBody body, File destFile, UIProgressListener listener) throws IOException {
        File parent = destFile.getParentFile();
        // The result of mkdirs is not checked; if the folder cannot be made, the FileOutputStream
        // below throws and the catch in onResponse handles it.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // contentLength is -1 when the server sends no length, and then no progress is reported
        // until the final done call.
        long total = body.contentLength();
        long current = 0;
        int lastProgress = -1;
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(destFile);
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                // 长度未知时不报进度
                if (total > 0 && listener != null) {
                    // Long arithmetic keeps current * 100 from overflowing on large files.
                    // Example: total 200000 bytes after three 8192-byte reads gives 24576 * 100 /
                    // 200000 = 12.
                    int progress = (int) (current * 100 / total);
                    // Each percentage is posted once, and 100 is held back so the only 100 the
                    // listener sees arrives with done set to true.
                    if (progress != lastProgress && progress < 100) {
                        lastProgress = progress;
                        listener.postProgress(false, progress);
                    }
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }
}
