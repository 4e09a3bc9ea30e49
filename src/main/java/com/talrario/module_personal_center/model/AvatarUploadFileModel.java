/*
 * Upload model for an avatar file that passes path, name and type unchanged to
 * BaseUploadFileModel.
 */
package com.talrario.module_personal_center.model;

import com.talrario.lib_aliyun_oss.model.BaseUploadFileModel;

public class AvatarUploadFileModel extends BaseUploadFileModel {
    public AvatarUploadFileModel(String filePath, String fileName, String fileType) {
        super(filePath, fileName, fileType);
    }
}
