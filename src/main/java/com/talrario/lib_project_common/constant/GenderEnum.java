package com.talrario.lib_project_common.constant;

/**
 * @Title GenderEnum
 * @Desc 性别
 */
public enum GenderEnum {

    /**
     * The code is what UserInfoEntity.sex holds; 0 (保密) is also the value of a user that never
     * set a gender.
     */
    SECRET(0, "保密"),
    MALE(1, "男"),
    FEMALE(2, "女");

    private int code;
    private String desc;

    GenderEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Only the code is exposed. desc is display text with no getter here.
     */
    public int getCode() {
        return code;
    }
}
