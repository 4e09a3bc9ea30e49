/*
 * Lists four product kinds, each with a fixed int code from 11 to 14, which getCode returns.
 */
package com.talrario.lib_project_common.constant;

/**
 * @Title ProductTypeEnum
 * @Desc 商品类型
 */
public enum ProductTypeEnum {

    SCENIC(11, "景点"),
    HOTEL(12, "酒店"),
    RESTAURANT(13, "餐厅"),
    TRAFFIC(14, "交通");

    private int code;
    private String desc;

    ProductTypeEnum(int code, String desc) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
