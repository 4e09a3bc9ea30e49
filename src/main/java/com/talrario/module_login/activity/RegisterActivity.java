/*
 * Registration screen on PhoneInputActivity: it shows the register prompt with protocol tips and,
 * when a number is submitted, checks with the server whether it is already registered. Only a new
 * number whose check succeeds opens VerifyCodeActivity, carrying the inherited WeChat fields, with
 * request code 1.
 */
package com.talrario.module_login.activity;

import android.view.View;

import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.BaseResultCodeEnum;
import com.talrario.module_login.R;
import com.talrario.module_login.activity.base.PhoneInputActivity;
import com.blankj.utilcode.util.ToastUtils;

import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * Describe : 页面：注册；
 */
public class RegisterActivity extends PhoneInputActivity {
    @Override
    protected void initializeRes() {
        super.initializeRes();
        setPageTips(getText(R.string.register_tips).toString());
        setProtocolTipsVisibility(View.VISIBLE);
    }

    @Override
    protected void setupNextAction(String account) {
        showLoading();
        HttpUtils.requestAccountPhoneRegistered(account).subscribe(new BaseSubscriber<BaseResult<String>>() {
            @Override
            public void onNext(BaseResult<String> baseResult) {
                hideLoading();
                // USER_EXIST is checked before success(), so an existing account shows the server
                // message even if the result also counts as a success. Any other non-success code
                // only hides the loading view. This is the reverse of LoginActivity's use of the
                // same check.
                if (BaseResultCodeEnum.USER_EXIST.getCode().equals(baseResult.getCode())) {
                    ToastUtils.showShort(baseResult.getMessage());
                } else if (baseResult.success()) {
                    VerifyCodeActivity.launch4ResultWechat(RegisterActivity.this, account, openid,
                            wechat_user_name, wechat_user_gender, wechat_user_avatar, 1);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                hideLoading();
                ToastUtils.showShort(responseThrowable.getMessage());
            }
        });
    }
}
