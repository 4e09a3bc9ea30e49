package com.talrario.lib_project_common.constant;

/**
 * <p>
 * description: 登录方式
 * </p>
 */
public enum LoginTypeEnum {
    /**
     * 验证码登录
     */
    AUTH_CODE,
    /**
     * 密码登录
     */
    PASSWORD,

    /**
     * 微信登录
     */
    WECHAT
}
