package com.talrario.lib_aliyun_oss.model;

import com.talrario.lib_aliyun_oss.utils.OssConfig;

import java.util.Random;

/**
 * 文件基本信息Model
 *          上传文件到阿里云后的路径
 *          | --- allatro
 *                  | --- user       用户
 *                      | --- id     用户Id
 *                          | --- file_name              默认使用时间戳即可
 *                          | --- file_name_second       默认使用随机数
 *                          | --- file_ext               默认使用和本地文件同样的拓展名
 */
public class BaseUploadFileModel {
    // 用户Id
    private String user_key;

    // 用户上传文件命名
    private String module_name;

    // 文件本地路径
    private String file_local_path;

    public BaseUploadFileModel(String user_key, String module_name, String file_local_path) {
        this.user_key = user_key;
        this.module_name = module_name;
        this.file_local_path = file_local_path;
    }

    /**
     * Each call produces a new name from the current time plus a random 0 to 999 suffix, so two
     * calls for the same file return different keys. The local path must contain a '.' or
     * substring throws. An example result is allatro/user/7/mood_1700000000000_42.jpg.
     */
    public String getFileUploadPath() {
        int randomInt = new Random().nextInt(1000);
        return  OssConfig.ROOT_DIRECTORY + "/" + user_key + "/" + module_name + "_" + System.currentTimeMillis() + "_" + randomInt + file_local_path.substring(file_local_path.lastIndexOf('.'));
    }

    public String getFileLocalPath() {
        return file_local_path;
    }
}
