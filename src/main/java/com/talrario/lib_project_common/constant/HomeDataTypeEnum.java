/*
 * Home feed data kinds; each code matches the BaseOptTypeEnum constant with the same meaning.
 */
package com.talrario.lib_project_common.constant;

/**
 * <p>描 述：首页数据请求使用</p>
 */
public enum HomeDataTypeEnum {
    ALL(100, "全部"),
    TRAVEL_NOTES(101, "心情"),
    PRIVATE_PRODUCT(102, "商品"),
    ARTICLE(104, "资讯"),
    VIDEO(107, "视频"),

    HOME_RECOMMEND(114, "首页推荐"),
    /**
     * The lone semicolon ends the constant list, so new constants can be added above it.
     */
    ;

    private int code;
    private String description;

    HomeDataTypeEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }
}
