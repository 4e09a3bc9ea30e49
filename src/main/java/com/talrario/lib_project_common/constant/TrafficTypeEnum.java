/*
 * Lists four transport modes, each with an int code from 1 to 4 that getCode returns. No method
 * maps a code back to a constant.
 */
package com.talrario.lib_project_common.constant;

/**
 * @Title TrafficTypeEnum
 * @Desc 交通类型
 */
public enum TrafficTypeEnum {

    AIRPLANE(1, "飞机"),
    TRAIN(2, "火车/动车"),
    CAR(3, "公交/出租车/轿车"),
    BOAT(4, "船舶");

    private int code;
    private String desc;

    TrafficTypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }
}
