/*
 * Application class for the comment module that runs the base application setup first and then
 * initializes the expression utility with this application.
 */
package com.talrario.module_comment;

import develop.bosco.lib_expression.utils.ExpressionUtils;

import lee.gokho.lib_common.base.BaseApplication;

public class CommentModuleApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        ExpressionUtils.initialize(this); //初始化表情工具类
    }
}
