/*
 * Phone-binding screen built on PhoneInputActivity: it relabels the inherited page and, once the
 * base hands a submitted number to setupNextAction, asks the server to start binding verification
 * for that number. On success it opens VerifyCodeActivity with the WeChat profile fields inherited
 * from the superclass. The request's Subscription is kept in the base class's mSubscriptions.
 */
package com.talrario.module_login.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.BaseResultCodeEnum;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.module_login.R;
import com.talrario.module_login.activity.base.PhoneInputActivity;
import com.blankj.utilcode.util.ToastUtils;

import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Subscription;

/**
 * Describe : 绑定手机；
 */
@Route(path = "/module_login/BindPhoneActivity")
public class BindPhoneActivity extends PhoneInputActivity {
    @Override
    protected void initializeRes() {
        super.initializeRes();
        setPageTips(getText(R.string.text_bind_mobile_num).toString());
        setNextStepBtnTips(getText(R.string.text_get_captcha).toString());
        // Unlike RegisterActivity, binding hides the protocol tips.
        setProtocolTipsVisibility(View.GONE);
    }

    @Override
    protected void setupNextAction(String account) {
        requestBindPhoneVerify(account);
    }

    /**
     * 请求绑定手机；
     */
    public void requestBindPhoneVerify(String account) {
        Subscription subscription = HttpUtils.requestAccountBindPhoneVerify(account).subscribe(new CommonSubscriber<String>() {
            @Override
            public void onSuccess(String response) {
                // openid and the wechat_user_* values are superclass fields, not declared here;
                // request code 1 is the one LoginActivity watches for.
                VerifyCodeActivity.launch4ResultWechat(BindPhoneActivity.this, account, openid,
                        wechat_user_name, wechat_user_gender, wechat_user_avatar, 1);
            }

            @Override
            public void customAction(String code, String msg) {
                // Only the repeat-bind code shows the server message; any other code routed to
                // customAction is ignored here.
                if (BaseResultCodeEnum.PHONE_REPEAT_BIND.getCode().equals(code)) {
                    ToastUtils.showShort(msg);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {

            }
        });

        mSubscriptions.add(subscription);

    }
}
