/*
 * Constants shared by the upload code: the object-key prefix, the default endpoint host and its
 * scheme, the single bucket every put targets, and the log tag.
 */
package com.talrario.lib_aliyun_oss.utils;

/**
 * 上传文件的配置列表
 */
public class OssConfig {
    // 上传路径
    public static final String ROOT_DIRECTORY = "allatro/user";

    // 上传节点信息
    public static final String OSS_ENDPOINT = "oss-cn-shenzhen.aliyuncs.com";

    // 上传空间名
    public static final String BUCKET_NAME = "allatro-userfile-photos";

    // 地址前缀
    public static final String HOST_PREFIX = "https://";

    public static final String TAG = "OssImageService";
}
