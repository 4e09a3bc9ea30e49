package com.talrario.lib_project_common.model;

/**
 * @Title ReportEntity
 * @Desc 举报结果
 */
public class ReportEntity {


    /**
     * Has no fields, so an instance carries nothing beyond its type.
     */
    public ReportEntity() {
    }
}
