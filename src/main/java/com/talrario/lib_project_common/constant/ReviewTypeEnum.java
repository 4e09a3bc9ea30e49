package com.talrario.lib_project_common.constant;

/**
 * @Title ReviewTypeEnum
 * @Desc 点评类型
 */
public enum ReviewTypeEnum {

    /**
     * No codes; keep the order if ordinal() or name() is sent or stored.
     */
    PROJECT,
    ENV,
    QUALITY
}
