/*
 * Stand-in for Aliyun VOD upload SDK's VodInfo (com.alibaba.sdk.android.vod.upload.model): the SDK
 * uploads to Aliyun's servers and no registry serves it. The title and file name of a video.
 */
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {

    private String title;
    private String fileName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
