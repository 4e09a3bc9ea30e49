/*
 * Helpers that build upload entries from a user key, module flag and local paths, and start an
 * upload with STS temporary credentials and default client limits through OssService. The
 * generators return null, not an empty list, when any input is empty.
 */
package com.talrario.lib_aliyun_oss.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.talrario.lib_aliyun_oss.model.BaseUploadFileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片工具类
 */
public class OssServiceUtils {
    /**
     * 上传图片列表
     * @param list 必须相同的模块名(注意)
     */
    public static void startOssService(Context context, List<BaseUploadFileModel> list, String keyId, String keySecret, String securityToken, OnOssUploadListener listener) {
        // STS temporary credentials are built from the key id, secret and security token passed
        // in.
        OSSStsTokenCredentialProvider oss = new OSSStsTokenCredentialProvider(keyId, keySecret, securityToken);

        // buildDefault throws IllegalArgumentException for a null or empty list, such as a null
        // returned by generateUploadFileEntities.
        OssService service = new OssService.Builder(context)
                .setOssCredentialProvider(oss)
                // must import files
                .setUploadList(list)
                .setOnOssUploadListener(listener)
                .buildDefault();
        // Returns once the first async put is sent; results arrive only through the listener.
        service.startUpload();
    }

    /**
     * 生成上传文件Entity
     */
    public static List<BaseUploadFileModel> generateUploadFileEntities(String userKey, String flag, List<String> files) {
        // Every entry shares the same user key and flag; only the local path differs.
        if (TextUtils.isEmpty(userKey)) return null;
        if (TextUtils.isEmpty(flag)) return null;
        if (files == null || files.isEmpty()) return null;

        List<BaseUploadFileModel> list = new ArrayList<>();
        for (String s : files) {
            list.add(new BaseUploadFileModel(userKey, flag, s));
        }
        return list;
    }

    /**
     * Returns null when any of the three strings is empty.
     */
    public static BaseUploadFileModel generateUploadFileEntity(String userKey, String flag, String file) {
        if (TextUtils.isEmpty(userKey)) return null;
        if (TextUtils.isEmpty(flag)) return null;
        if (TextUtils.isEmpty(file)) return null;
        return new BaseUploadFileModel(userKey, flag, file);
    }

}
