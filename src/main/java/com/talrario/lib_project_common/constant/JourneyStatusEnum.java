package com.talrario.lib_project_common.constant;

/**
 * @Title JourneyStatusEnum
 * @Desc 行程进度
 */
public enum JourneyStatusEnum {

    /**
     * The code is what JourneyEntity.status holds.
     */
    STATUS_PREPARE(0, "准备中"),
    STATUS_ING(1, "进行中"),
    STATUS_FINISH(2, "已结束");

    private int code;
    private String desc;

    JourneyStatusEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Codes rise with progress, from 0 preparing to 2 finished. desc has no getter.
     */
    public int getCode() {
        return code;
    }
}
