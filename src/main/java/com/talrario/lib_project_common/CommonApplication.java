/*
 * Shared Application base that, after the base class setup, starts ARouter so routed screens in
 * every module can be opened.
 */
package com.talrario.lib_project_common;

import android.content.pm.ApplicationInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import lee.gokho.lib_common.base.BaseApplication;

/**
 * 各模块 Application 的公共基类：启动时初始化路由
 */
public class CommonApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initializeARouter();
    }

    private void initializeARouter() {
        // debug 包打开路由日志，并且每次启动重新加载路由表
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        // openLog and openDebug must run before init for those settings to take effect.
        ARouter.init(this);
    }
}
