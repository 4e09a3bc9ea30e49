package com.talrario.lib_project_common.model;

/**
 * @Title BaseSectionEntity
 * @Desc 分组基类
 */
public abstract class BaseSectionEntity {

    /**
     * 获取组名
     * @return     组名
     */
    public abstract String getSectionText();

    /**
     * Key for the section; the name is spelled "Indetify".
     */
    public abstract String getSectionIndetify();
}
