/*
 * Stand-in for Aliyun VOD upload SDK's UploadFileInfo (com.alibaba.sdk.android.vod.upload.model):
 * the SDK uploads to Aliyun's servers and no registry serves it. A queued file, where it goes and
 * how far it got.
 */
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {

    public enum UploadStateType {
        INIT, UPLOADING, SUCCESS, FAIlURE
    }

    private final String filePath;
    private final VodInfo vodInfo;
    private volatile UploadStateType status = UploadStateType.INIT;
    private String endpoint;
    private String bucket;
    private String object;

    public UploadFileInfo(String filePath, VodInfo vodInfo) {
        this.filePath = filePath;
        this.vodInfo = vodInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    public UploadStateType getStatus() {
        return status;
    }

    public void setStatus(UploadStateType status) {
        this.status = status;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "UploadFileInfo{filePath='" + filePath + "', endpoint='" + endpoint + "', bucket='" + bucket
                + "', object='" + object + "', status=" + status + "}";
    }
}
