/*
 * Application class for the review module that runs the shared base startup first and then sets up
 * the expression components for the process.
 */
package com.ixdetia.module_review;

import develop.bosco.lib_expression.utils.ExpressionUtils;

import lee.gokho.lib_common.base.BaseApplication;

/**
 * 试用报告模块应用全局类
 */
public class ModuleReviewApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化表情相关组件
        ExpressionUtils.initialize(this);
    }

}
