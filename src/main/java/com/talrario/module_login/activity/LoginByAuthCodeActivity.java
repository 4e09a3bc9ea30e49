/*
 * Screen that only inflates activity_login_by_auth_code; both BaseActivity initialization hooks
 * have empty bodies, so it binds no views and reads no intent data.
 */
package com.talrario.module_login.activity;

import com.talrario.module_login.R;

import lee.gokho.lib_common.base.BaseActivity;

public class LoginByAuthCodeActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login_by_auth_code;
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void initializeRes() {

    }
}
