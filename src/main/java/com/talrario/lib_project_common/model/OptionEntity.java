/*
 * Plain holder for one list option, an int id and its title; it implements neither Parcelable nor
 * Serializable, so it cannot go into an Intent extra as is.
 */
package com.talrario.lib_project_common.model;

/**
 * @Title OptionEntity
 * @Desc 列表选项
 */
public class OptionEntity {

    private int id;
    private String option_title;

    public OptionEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOption_title() {
        return option_title;
    }

    public void setOption_title(String option_title) {
        this.option_title = option_title;
    }
}
