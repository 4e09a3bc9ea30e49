/*
 * Lists the response codes the client recognises in BaseResult.code, each with the text shown to
 * the user, and looks an entry up by its code string.
 */
package com.talrario.lib_project_common.network.base;

import android.text.TextUtils;

/**
 * @Title BaseResultCodeEnum
 * @Desc 接口返回码 BaseResult.code
 */
public enum BaseResultCodeEnum {

    SUCCESS("200", "请求成功"),
    /**
     * 登录已失效（token 过期或账号在别处登录），交给 CommonSubscriber.invalidStatusAction
     */
    TOKEN_INVALID("401", "登录已失效，请重新登录"),
    SERVER_ERROR("500", "服务器开小差了，请稍后再试"),
    /**
     * 以下为业务码，交给 CommonSubscriber.customAction（2xxx，避开 ExceptionHandle 的 1xxx 本地错误码）
     */
    USER_EXIST("2001", "该手机号已注册"),
    NO_REGISTER("2002", "该手机号未注册"),
    PHONE_REPEAT_BIND("2003", "该手机号已绑定其他账号");

    private String code;
    private String desc;

    BaseResultCodeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 按返回码查找，未定义的返回码返回 null
     */
    public static BaseResultCodeEnum parse(String code) {
        // A null or empty code returns null before the loop runs.
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        for (BaseResultCodeEnum item : values()) {
            // Matching is exact string equality: "200" finds SUCCESS, but " 200" or "0200" find
            // nothing and the method returns null.
            if (item.code.equals(code)) {
                return item;
            }
        }
        return null;
    }
}
