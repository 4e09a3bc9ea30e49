/*
 * Adapts BaseSubscriber to responses wrapped in BaseResult. Subclasses implement onSuccess for the
 * payload and may override customAction and invalidStatusAction. If they are not overridden, both
 * fall back to onError with the code turned into an int.
 */
package com.talrario.lib_project_common.network.base;

import android.text.TextUtils;

import com.talrario.lib_project_common.model.base.BaseResult;

import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * 解析外层 BaseResult 的订阅者：
 * 成功 → onSuccess(data)；登录失效 → invalidStatusAction；业务码 → customAction；
 * 其它返回码 → onError(ResponseThrowable)，网络、解析等异常由 BaseSubscriber 转成 onError(ResponseThrowable)
 */
public abstract class CommonSubscriber<T> extends BaseSubscriber<BaseResult<T>> {

    @Override
    public void onNext(BaseResult<T> result) {
        // A missing result is reported as ExceptionHandle.UNKNOWN with the server-error text, so
        // subclasses never see a null wrapper.
        if (result == null) {
            onError(new ExceptionHandle.ResponseThrowable(ExceptionHandle.UNKNOWN, BaseResultCodeEnum.SERVER_ERROR.getDesc()));
            return;
        }
        if (result.success()) {
            onSuccess(result.getData());
            return;
        }
        String code = result.getCode();
        String message = getResultMessage(result);
        // Example routing: "401" goes to invalidStatusAction and "2002" to customAction. "500"
        // goes to onError with 500. An undefined code such as "403" also reaches onError, carrying
        // 403 as its code.
        BaseResultCodeEnum codeEnum = BaseResultCodeEnum.parse(code);
        if (codeEnum == BaseResultCodeEnum.TOKEN_INVALID) {
            invalidStatusAction(code, message);
        } else if (codeEnum != null && codeEnum != BaseResultCodeEnum.SERVER_ERROR) {
            customAction(code, message);
        } else {
            onError(new ExceptionHandle.ResponseThrowable(parseCode(code), message));
        }
    }

    /**
     * 请求成功（code 为 200），data 可能为 null
     */
    public abstract void onSuccess(T t);

    /**
     * 业务返回码（BaseResultCodeEnum 中定义的），默认按错误处理
     */
    public void customAction(String code, String message) {
        onError(new ExceptionHandle.ResponseThrowable(parseCode(code), message));
    }

    /**
     * 登录状态失效，默认按错误处理
     */
    public void invalidStatusAction(String code, String message) {
        onError(new ExceptionHandle.ResponseThrowable(parseCode(code), message));
    }

    /**
     * 服务端 message 为空时，取返回码对应的描述
     */
    private static String getResultMessage(BaseResult<?> result) {
        // The server's own message wins when non-empty. Otherwise a known code supplies its
        // description, and an unknown code gets the server-error text.
        if (!TextUtils.isEmpty(result.getMessage())) {
            return result.getMessage();
        }
        BaseResultCodeEnum codeEnum = BaseResultCodeEnum.parse(result.getCode());
        return codeEnum != null ? codeEnum.getDesc() : BaseResultCodeEnum.SERVER_ERROR.getDesc();
    }

    private static int parseCode(String code) {
        try {
            // Example: "2001" gives 2001. A non-numeric code such as "abc", or a null code, makes
            // parseInt throw NumberFormatException, which gives UNKNOWN.
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return ExceptionHandle.UNKNOWN;
        }
    }
}
