package com.talrario.lib_project_common.constant;

/**
 * @Title LinkTypeEnum
 * @Desc 跳转链接类型
 */
public enum LinkTypeEnum {

    /**
     * Same codes as the push extra link_type ("0" none, "1" url, "2" local) and the banner
     * link_type (1 外链, 2 本地跳转).
     */
    CUSTOM_LINK(0, "自定义"),
    /**
     * BannerEntity compares link_type against these codes, so H5_LINK and APP_LINK must keep 1 and
     * 2.
     */
    H5_LINK(1, "H5链接"),
    APP_LINK(2, "应用内跳转");

    private int code;
    private String desc;

    LinkTypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }
}
