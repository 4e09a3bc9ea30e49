/*
 * Password-recovery screen reusing PhoneInputActivity's number entry: it sets its own prompt,
 * hides protocol tips, and once a number is submitted opens ResetPwdActivity for a result with
 * request code 1.
 */
package com.talrario.module_login.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.module_login.R;
import com.talrario.module_login.activity.base.PhoneInputActivity;

/**
 * Describe : 忘记密码；
 */
@Route(path = "/module_login/ForgetPasswordActivity")
public class ForgetPwdActivity extends PhoneInputActivity {
    @Override
    protected void initializeRes() {
        super.initializeRes();
        setPageTips(getText(R.string.enter_mobile_tips).toString());
        setProtocolTipsVisibility(View.GONE);
    }

    @Override
    protected void setupNextAction(String account) {
        ResetPwdActivity.startPageForResult(this,account,1);
    }
}
