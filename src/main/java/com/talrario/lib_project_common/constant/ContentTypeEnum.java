/*
 * Banner content kinds, each mapped to the numeric content type code it stands for.
 */
package com.talrario.lib_project_common.constant;

/**
 * <p>
 * description: 对应服务器Banner的content_type
 * </p>
 */
public enum ContentTypeEnum {

    HOME_CONTENT(11, "首页Banner"),
    HOME_SELECT_CONTENT(12, "首页二级Banner"),
    SCENIC_CONTENT(13, "景点Banner");

    private String desc;
    private int code;

    ContentTypeEnum(int code, String desc) {
        this.code = code;
    }

    /**
     * Returns the stored number, for example SCENIC_CONTENT gives 13.
     */
    public int getCode() {
        return code;
    }
}
