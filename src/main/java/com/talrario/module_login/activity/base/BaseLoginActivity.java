/*
 * Supplies the login layout to the base activity's setup hooks and leaves resource and data
 * initialization empty for subclasses to fill.
 */
package com.talrario.module_login.activity.base;

import com.talrario.module_login.R;

import lee.gokho.lib_common.base.BaseActivity;

/**
 * des: 登录基础类
 */
public abstract class BaseLoginActivity extends BaseActivity{
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void initializeRes() {

    }

    @Override
    protected void initializeData() {

    }
}
