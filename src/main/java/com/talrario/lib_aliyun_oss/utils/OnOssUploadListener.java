package com.talrario.lib_aliyun_oss.utils;

import java.util.List;

/**
 * 上传图片回调类
 */
public interface OnOssUploadListener {
    /**
     * 上传进度回调 , 当前第几张图片上传到第几张 , 上传进度
     * @param stackPosition 当前第几张
     * @param progress 上传进度百分比
     */
    void onProgress(int stackPosition, int progress);

    /**
     * 上传单张图片完成 , 当前第几张图片上传
     * @param index 当前第几张
     */
    void onFinished(int index);

    /**
     * 全部上传完成
     * @param list 上传成功的文件地址
     */
    void onAllFinished(List<String> list);

    /**
     * 上传失败 , 在主线程回调 , 之后的文件不再上传
     * @param message 失败说明
     */
    void onFailure(String message);

}
