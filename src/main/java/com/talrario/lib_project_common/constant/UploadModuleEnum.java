/*
 * Lists upload target modules, each with a lowercase module name string, whichever of the UPLOAD_
 * or MODULE_ prefixes its constant uses.
 */
package com.talrario.lib_project_common.constant;

/**
 * @Title UploadModuleEnum
 * @Desc 文件上传模块枚举
 */
public enum UploadModuleEnum {

    // 心情上传
    UPLOAD_MOOD("mood", "心情"),
    // 景点上传
    MODULE_SCENIC("scenic", "景点"),
    // 点评上传
    MODULE_REVIEW("review", "点评"),
    // 账户上传
    MODULE_ACCOUNT("account", "账户"),
    // 商品上传
    UPLOAD_PRODUCT("product", "商品"),
    // 举报
    UPLOAD_REPORT("report", "举报");

    private String name;
    private String desc;

    UploadModuleEnum(String name, String desc) {
        this.name = name;
    }


    /**
     * This differs from the built-in name(): MODULE_REVIEW.getName() returns "review", while
     * MODULE_REVIEW.name() returns "MODULE_REVIEW".
     */
    public String getName() {
        return name;
    }
}
