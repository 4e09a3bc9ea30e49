/*
 * Lists seven profile fields a user can change. Each constant carries only a descriptive label and
 * no numeric code.
 */
package com.talrario.lib_project_common.constant;

/**
 * @Title UpdateTypeEnum
 * @Desc 更新方式
 */
public enum UpdateTypeEnum {

    IMAGE("头像"),
    NICKNAME("昵称"),
    GENDER("性别"),
    BIRTHDAY("生日"),
    ADDRESS("常居地"),
    PASSWORD("密码"),
    IDIOGRAPH("个性签名");

    private String desc;

    UpdateTypeEnum(String desc) {
        this.desc = desc;
    }
}
