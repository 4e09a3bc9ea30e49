/*
 * Uploads a list of local files to one bucket, one at a time. It reports progress, per-file
 * completion, the list of resulting URLs, or a failure to an OnOssUploadListener. A Builder
 * gathers settings into an OssClientConfig, and startUpload filters the list into uploadQueue.
 * Then start polls one entry and sends an async put whose success callback calls start again, so
 * each upload begins only after the previous one succeeded. uploadQueue, stackPosition and
 * responseImage are shared by these callbacks across one run.
 */
package com.talrario.lib_aliyun_oss.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.talrario.lib_aliyun_oss.model.BaseUploadFileModel;
import com.talrario.lib_aliyun_oss.model.OssClientConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 *  上传服务封装工具类
 */
public class OssService {
    // 实例variable
    private Builder builder;

    /**
     * Kept to build a new OSSClient on each call to initOssClient.
     */
    private Context context;

    /**
     * Filled by startUpload and drained one entry per start call; after a failure the remaining
     * entries stay queued.
     */
    private Queue<BaseUploadFileModel> uploadQueue = new LinkedList<>();

    // 执行第几个队列
    private int stackPosition = 0;

    // 上传成功图片返回
    private List<String> responseImage = new ArrayList<>();

    // 失败回调切回主线程
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Reached only through Builder.build or buildDefault. A null context or builder fails here at
     * build time, before any upload starts.
     */
    private OssService(Context context, Builder builder) {
        if (context == null) {
            throw new IllegalArgumentException("context不能为空");
        }

        if (builder == null) {
            throw new IllegalArgumentException("builder不能为空");
        }

        this.context = context;
        this.builder = builder;

    }

    /**
     * Builds a fresh client from the config on every start call. The endpoint is the config value
     * if set, else the app.oss.endpoint system property, else HOST_PREFIX joined to OSS_ENDPOINT.
     */
    private OSS initOssClient() {
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(builder.config.getConnectTimeout());
        configuration.setSocketTimeout(builder.config.getSocketTimeout());
        configuration.setMaxConcurrentRequest(builder.config.getMaxConcurrentRequest());
        configuration.setMaxErrorRetry(builder.config.getMaxErrorRetry());
        String endpoint = builder.config.getOss_endpoint();
        if (TextUtils.isEmpty(endpoint)) {
            endpoint = System.getProperty("app.oss.endpoint", OssConfig.HOST_PREFIX + OssConfig.OSS_ENDPOINT);
        }
        return new OSSClient(context, endpoint, builder.config.getProvider(), configuration);
    }

    /**
     * Throws for a null or empty list. Each entry whose local file is missing is logged with its
     * list index and left out. If every entry is left out, start returns at once and no listener
     * method is called.
     */
    public void startUpload() {
        List<BaseUploadFileModel> uploadList = builder.config.getUploadFileList();
        if (uploadList == null || uploadList.size() <= 0) {
            throw new IllegalArgumentException("upload list 不能为空");
        }
        String fileUploadPath;
        for (int i = 0; i < uploadList.size(); i++) {
            BaseUploadFileModel entity = uploadList.get(i);
            fileUploadPath = entity.getFileUploadPath();
            if (TextUtils.isEmpty(fileUploadPath)) {
                Log.d(OssConfig.TAG, "第" + i + "张图片文件名为空 ---- 忽略上传!!!");
                continue;
            }

            File file = new File(entity.getFileLocalPath());
            if (!file.exists()) {
                Log.d(OssConfig.TAG, "第" + i + "张图片文件不存在 ---- 忽略上传!!!");
                continue;
            }
            uploadQueue.offer(entity);
        }

        start();
    }

    private void start() {
        // An empty queue ends the chain; this is how the run stops after the last success.
        if (uploadQueue.isEmpty()) return;

        BaseUploadFileModel entity = uploadQueue.poll();
        // One-based and counted over queued files, not list indices. With three files where the
        // one at index 1 is missing, the third file is reported as 2.
        stackPosition++;

        // The object key sent comes from a new getFileUploadPath call made here; onSuccess reads
        // it back from the request.
        OSS oss = initOssClient();
        // Building a PutObject request.
        PutObjectRequest put = new PutObjectRequest(OssConfig.BUCKET_NAME, entity.getFileUploadPath(), entity.getFileLocalPath());

        // Setting additional options of the requests.
        put.setCRC64(OSSRequest.CRC64Config.YES);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Multiplies before dividing in long arithmetic, then casts: 512 of 2048 bytes
                // gives 51200 / 2048 = 25.
                int progress = (int) (100 * currentSize / totalSize);
                Log.i(OssConfig.TAG, "上传文件大小 : " + FileUtils.formatFileSize(totalSize)
                        + " 上传进度 : " + progress + "%");

                if (builder.config.getListener() != null) {
                    // Progress and per-file success are reported straight from the SDK callback,
                    // unlike failures, which are posted through mUiHandler.
                    builder.config.getListener().onProgress(stackPosition, progress);
                }
            }
        });
        // asyncPutObject returns immediately, and the chain continues only from onSuccess.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String bucketName = OssConfig.BUCKET_NAME;
                String objectName = request.getObjectKey();
                // Builds the object's public URL from the bucket and key. URLs collect in upload
                // order, and the same list object goes to onAllFinished.
                String url = oss.presignPublicObjectURL(bucketName, objectName);
                Log.d(OssConfig.TAG, "upload url: " + url);
                responseImage.add(url);
                if (builder.config.getListener() != null) {
                    builder.config.getListener().onFinished(stackPosition);
                    // onAllFinished fires once every queued file has been uploaded, so skipped
                    // files do not hold it back; a failed file ends the chain through onFailure
                    // instead.
                    if (uploadQueue.isEmpty()) {
                        builder.config.getListener().onAllFinished(responseImage);
                    }
                }
                // Called after the listener calls; with an empty queue it returns without doing
                // anything.
                start();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Request exception
                StringBuffer stringBuffer = new StringBuffer();
                // Client and service exception texts are joined into one log line; the service
                // details are logged separately below.
                if (clientExcepion != null) {
                    // Client exception
                    clientExcepion.printStackTrace();
                    stringBuffer.append(clientExcepion.toString());
                }

                if (serviceException != null) {
                    // Service exception
                    StringBuffer detailBuffer = new StringBuffer();
                    detailBuffer.append("\nErrorCode: " + serviceException.getErrorCode());
                    detailBuffer.append("\nRequestId: " + serviceException.getRequestId());
                    detailBuffer.append("\nHostId: " + serviceException.getHostId());
                    detailBuffer.append("\nRawMessage: " + serviceException.getRawMessage());
                    stringBuffer.append(serviceException.toString());
                    Log.d(OssConfig.TAG, detailBuffer.toString());
                }

                Log.d(OssConfig.TAG, stringBuffer.toString());

                // The chain stops here; the caller hears of it on the main thread so it can stop loading.
                final OnOssUploadListener listener = builder.config.getListener();
                if (listener != null) {
                    // Names the failed file by its one-based queue position, not by its index in
                    // the original list.
                    final String message = "第" + stackPosition + "个文件上传失败";
                    // Posted to the main looper, so onFailure runs on the main thread whatever
                    // thread the SDK callback used.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * Each setter writes straight into this builder's own OssClientConfig, which the built service
     * then reads through the builder.
     */
    public static class Builder {
        public Context context;
        // 上传配置内容
        public OssClientConfig config;
        // 打印调试
        public boolean isDebug = true;

        public Builder(Context context) {
            this.context = context;
            this.config = new OssClientConfig();
        }

        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            this.config.setConnectTimeout(timeout);
            return this;
        }

        public Builder setSocketTimeout(int timeout) {
            this.config.setSocketTimeout(timeout);
            return this;
        }

        public Builder setMaxCocurrentRequest(int count) {
            this.config.setMaxConcurrentRequest(count);
            return this;
        }

        public Builder setMaxErrorRetry(int maxCount) {
            this.config.setMaxErrorRetry(maxCount);
            return this;
        }

        public Builder setUploadList(List<BaseUploadFileModel> uploadList) {
            this.config.setUploadFileList(uploadList);
            return this;
        }

        public Builder setOssCredentialProvider(OSSCredentialProvider provider) {

            this.config.setProvider(provider);
            return this;
        }

        public Builder setOssEndPoint(String endpoint) {
            this.config.setOss_endpoint(endpoint);
            return this;
        }

        public Builder setOssCallbackAddress(String address) {
            this.config.setOss_callbackAddress(address);
            return this;
        }

        public Builder setOnOssUploadListener(OnOssUploadListener listener) {
            this.config.setListener(listener);
            return this;
        }


        /**
         * Checks neither provider nor list; limits not set through the setters stay 0.
         */
        public OssService build() {
            return new OssService(context, this);
        }

        /**
         * Requires a provider and a non-empty list, then overwrites connect and socket timeouts
         * with 15000, concurrency with 5 and retries with 2. This discards any values given to
         * those setters.
         */
        public OssService buildDefault() {
            if (config.getProvider() == null) {
                throw new IllegalArgumentException("OssClientProvider不能为空");
            }

            if (config.getUploadFileList() == null || config.getUploadFileList().size() <= 0) {
                throw new IllegalArgumentException("UploadList不能为空");
            }

            config.setConnectTimeout(15000);
            config.setSocketTimeout(15000);
            config.setMaxConcurrentRequest(5);
            config.setMaxErrorRetry(2);
            return new OssService(context, this);
        }
    }
}
