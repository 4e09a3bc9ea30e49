/*
 * Adds nothing to BaseUploadFileModel; it passes user key, module name and local path straight
 * through.
 */
package com.talrario.lib_aliyun_oss.model;

/**
 * 心情图片Model项
 */
public class MoodUploadFileEntity extends BaseUploadFileModel {
    public MoodUploadFileEntity(String user_key, String module_name, String file_local_path) {
        super(user_key, module_name, file_local_path);
    }
}
