/*
 * Holds the settings OssService reads when it builds its client and runs an upload: timeouts,
 * concurrency and retry limits, credential provider, endpoint, file list and listener.
 * OssService.Builder fills it through its setters, and buildDefault overwrites the four numeric
 * limits. The setters store values as given with no checks, and int fields stay 0 when never set.
 */
package com.talrario.lib_aliyun_oss.model;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.talrario.lib_aliyun_oss.utils.OnOssUploadListener;

import java.util.List;

/**
 * 上传文件配置列表
 */
public class OssClientConfig {
    // 连接超时时间
    private int connectTimeout;
    // socket超时时间
    private int socketTimeout;
    // 最大并发请求数
    private int maxConcurrentRequest;
    // 失败后最大重试次数
    private int maxErrorRetry;
    // 需要上传的文件内容
    private List<BaseUploadFileModel> uploadFileList;
    // 加签对象
    private OSSCredentialProvider provider;
    // 节点信息
    private String oss_endpoint;

    // 上传文件成功信息回调
    private String oss_callbackAddress;

    // 上传文件回调
    private OnOssUploadListener listener;

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    /**
     * OssService builds its client from the endpoint stored here, or from OssConfig.OSS_ENDPOINT
     * when none is set.
     */
    public String getOss_endpoint() {
        return oss_endpoint;
    }

    public void setOss_endpoint(String oss_endpoint) {
        this.oss_endpoint = oss_endpoint;
    }

    public String getOss_callbackAddress() {
        return oss_callbackAddress;
    }

    public void setOss_callbackAddress(String oss_callbackAddress) {
        this.oss_callbackAddress = oss_callbackAddress;
    }

    public OSSCredentialProvider getProvider() {
        return provider;
    }

    public void setProvider(OSSCredentialProvider provider) {
        this.provider = provider;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it before startUpload are seen
     * by the upload.
     */
    public List<BaseUploadFileModel> getUploadFileList() {
        return uploadFileList;
    }

    public void setUploadFileList(List<BaseUploadFileModel> uploadFileList) {
        this.uploadFileList = uploadFileList;
    }

    /**
     * May be null; OssService checks for null before each callback.
     */
    public OnOssUploadListener getListener() {
        return listener;
    }

    public void setListener(OnOssUploadListener listener) {
        this.listener = listener;
    }
}
