/*
 * Stand-in for Aliyun VOD upload SDK's VODUploadClientImpl (com.alibaba.sdk.android.vod.upload): the
 * SDK uploads to Aliyun's servers and no registry serves it. start() uploads the queued files one by
 * one on a worker thread: onUploadStarted asks the app for the upload auth and address (both as the
 * server gave them: Base64 JSON, the address {Endpoint, Bucket, FileName}, or a plain http(s) URL),
 * then the file is sent with an HTTP PUT to {Endpoint}/{Bucket}/{FileName} with progress. A 403
 * answer reports onUploadTokenExpired and waits for resumeWithAuth; a network failure reports
 * onUploadRetry and tries again (twice at most) before onUploadFailed. Callbacks run on the worker
 * thread.
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Imitates Aliyun's VOD uploader by sending each queued file as one plain HTTP PUT on a single
 * worker thread. The address is taken from the Base64 JSON, or from a bare URL, that
 * setUploadAuthAndAddress receives. Files are taken in queue order, and the upload waits on
 * resumeWithAuth after a 403 or a network error.
 */
public class VODUploadClientImpl {

    private static final int MAX_RETRY = 2;
    private static final long RESUME_WAIT_MS = 30000;
    private static final int CHUNK = 64 * 1024;

    private final Context mContext;
    private final List<UploadFileInfo> mFiles = new ArrayList<>();
    private final Object mAuthLock = new Object();
    private VODUploadCallback mCallback = new VODUploadCallback();
    private String mUploadAuth;
    private String mUploadAddress;
    private boolean mResumed;
    private Thread mWorker;

    public VODUploadClientImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    public void init(VODUploadCallback callback) {
        mCallback = callback != null ? callback : new VODUploadCallback();
    }

    public void addFile(String filePath, VodInfo vodInfo) {
        synchronized (mFiles) {
            mFiles.add(new UploadFileInfo(filePath, vodInfo));
        }
    }

    /**
     * 设置上传凭证与地址（在 onUploadStarted 中调用）
     */
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        synchronized (mAuthLock) {
            mUploadAuth = uploadAuth;
            mUploadAddress = uploadAddress;
        }
        String[] target = parseAddress(uploadAddress);
        info.setEndpoint(target[0]);
        info.setBucket(target[1]);
        info.setObject(target[2]);
    }

    /**
     * 用新的凭证继续上传
     */
    public void resumeWithAuth(String uploadAuth) {
        synchronized (mAuthLock) {
            mUploadAuth = uploadAuth;
            mResumed = true;
            mAuthLock.notifyAll();
        }
    }

    public void start() {
        if (mWorker != null && mWorker.isAlive()) {
            return;
        }
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    UploadFileInfo next = null;
                    synchronized (mFiles) {
                        for (UploadFileInfo info : mFiles) {
                            if (info.getStatus() == UploadFileInfo.UploadStateType.INIT) {
                                next = info;
                                break;
                            }
                        }
                    }
                    if (next == null) {
                        return;
                    }
                    upload(next);
                }
            }
        }, "vod-upload");
        mWorker.start();
    }

    private void upload(UploadFileInfo info) {
        info.setStatus(UploadFileInfo.UploadStateType.UPLOADING);
        mCallback.onUploadStarted(info);
        int retry = 0;
        while (true) {
            String auth;
            synchronized (mAuthLock) {
                auth = mUploadAuth;
                mResumed = false;
            }
            if (info.getEndpoint() == null || info.getObject() == null) {
                fail(info, "InvalidArgument", "没有上传地址");
                return;
            }
            try {
                int code = put(info, auth);
                if (code >= 200 && code < 300) {
                    info.setStatus(UploadFileInfo.UploadStateType.SUCCESS);
                    mCallback.onUploadSucceed(info);
                    return;
                }
                if (code == 403) {
                    mCallback.onUploadTokenExpired();
                    if (!waitForResume()) {
                        fail(info, "SecurityTokenExpired", "上传凭证已过期");
                        return;
                    }
                    continue;
                }
                fail(info, String.valueOf(code), "服务器拒绝了上传");
                return;
            } catch (IOException e) {
                if (retry >= MAX_RETRY) {
                    fail(info, "UploadFailed", String.valueOf(e.getMessage()));
                    return;
                }
                retry++;
                mCallback.onUploadRetry("UploadFailed", String.valueOf(e.getMessage()));
                waitForResume();
                mCallback.onUploadRetryResume();
            }
        }
    }

    private void fail(UploadFileInfo info, String code, String message) {
        info.setStatus(UploadFileInfo.UploadStateType.FAIlURE);
        mCallback.onUploadFailed(info, code, message);
    }

    private boolean waitForResume() {
        long end = System.currentTimeMillis() + RESUME_WAIT_MS;
        synchronized (mAuthLock) {
            while (!mResumed) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                try {
                    mAuthLock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return true;
        }
    }

    private int put(UploadFileInfo info, String auth) throws IOException {
        String url = info.getEndpoint();
        if (info.getBucket() != null && !info.getBucket().isEmpty()) {
            url += "/" + info.getBucket();
        }
        if (!info.getObject().isEmpty()) {
            url += "/" + info.getObject();
        }
        long total = length(info.getFilePath());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            String type = URLConnection.guessContentTypeFromName(url);
            connection.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
            // Unlike the real SDK, which signs each upload to OSS with the AccessKeyId and
            // AccessKeySecret from the upload auth, this stub sends no Authorization header. Only
            // the SecurityToken field of the decoded auth is read, and it goes out as
            // x-oss-security-token.
            String token = securityToken(auth);
            if (token != null) {
                connection.setRequestProperty("x-oss-security-token", token);
            }
            if (total >= 0) {
                connection.setFixedLengthStreamingMode(total);
            }
            long sent = 0;
            try (InputStream in = open(info.getFilePath()); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[CHUNK];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    mCallback.onUploadProgress(info, sent, total >= 0 ? total : sent);
                }
            }
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    private InputStream open(String path) throws IOException {
        if (path != null && path.startsWith("content://")) {
            InputStream in = mContext.getContentResolver().openInputStream(Uri.parse(path));
            if (in == null) {
                throw new IOException("cannot open " + path);
            }
            return in;
        }
        return new FileInputStream(new File(path));
    }

    private long length(String path) {
        if (path != null && path.startsWith("content://")) {
            return -1;
        }
        return path == null ? -1 : new File(path).length();
    }

    /**
     * {endpoint, bucket, object}: from the Base64 JSON address, or from a plain URL (bucket null).
     */
    private static String[] parseAddress(String uploadAddress) {
        if (uploadAddress == null) {
            return new String[]{null, null, null};
        }
        if (uploadAddress.startsWith("http://") || uploadAddress.startsWith("https://")) {
            return new String[]{uploadAddress, null, ""};
        }
        try {
            JSONObject json = new JSONObject(new String(Base64.decode(uploadAddress, Base64.DEFAULT), StandardCharsets.UTF_8));
            String endpoint = json.optString("Endpoint", null);
            if (endpoint != null && endpoint.endsWith("/")) {
                endpoint = endpoint.substring(0, endpoint.length() - 1);
            }
            return new String[]{endpoint, json.optString("Bucket", null), json.optString("FileName", null)};
        } catch (JSONException | IllegalArgumentException e) {
            return new String[]{null, null, null};
        }
    }

    private static String securityToken(String uploadAuth) {
        if (uploadAuth == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(Base64.decode(uploadAuth, Base64.DEFAULT), StandardCharsets.UTF_8));
            return json.optString("SecurityToken", null);
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }
}
