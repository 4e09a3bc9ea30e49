package com.talrario.lib_project_common.model.base;

import com.talrario.lib_project_common.network.base.BaseResultCodeEnum;

/**
 * 接口返回的统一外层结构: {"code": "200", "message": "...", "data": ...}
 */
public class BaseResult<T> {

    /**
     * Kept as text. success compares it exactly, so only "200" counts; "0200" or " 200" do not.
     */
    private String code;
    private String message;
    private T data;

    public BaseResult() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Only BaseResultCodeEnum.SUCCESS counts; data may still be null on success, so callers check
     * it too.
     */
    public boolean success() {
        // equals is called on the constant, so a null code gives false instead of throwing.
        return BaseResultCodeEnum.SUCCESS.getCode().equals(code);
    }
}
