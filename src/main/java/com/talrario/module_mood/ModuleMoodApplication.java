/*
 * Mood module application that runs the common startup first, then initializes the expression
 * utilities.
 */
package com.talrario.module_mood;

import com.talrario.lib_project_common.CommonApplication;

import develop.bosco.lib_expression.utils.ExpressionUtils;

public class ModuleMoodApplication extends CommonApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ExpressionUtils.initialize(this);//初始化表情包工具
    }
}
