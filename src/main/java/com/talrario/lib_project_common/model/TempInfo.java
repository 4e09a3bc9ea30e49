/*
 * Plain holder for the result of a verification code request: the auth code and two int flags,
 * with no parcel support or logic.
 */
package com.talrario.lib_project_common.model;

/**
 * @Title TempInfo
 * @Desc 验证码请求结果
 */
public class TempInfo {

    private String auth_code;
    /**
     * 1 账号已存在
     */
    private int exist_flag;
    /**
     * 1 验证码有效
     */
    private int valid_flag;

    public TempInfo() {
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    /**
     * Returns the raw int, so callers compare it against 1 themselves; 0 is also the value before
     * any set call.
     */
    public int getExist_flag() {
        return exist_flag;
    }

    public void setExist_flag(int exist_flag) {
        this.exist_flag = exist_flag;
    }

    public int getValid_flag() {
        return valid_flag;
    }

    public void setValid_flag(int valid_flag) {
        this.valid_flag = valid_flag;
    }
}
