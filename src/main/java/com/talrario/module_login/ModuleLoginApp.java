/*
 * Login-module Application subclass whose startup only defers to BaseApplication.
 */
package com.talrario.module_login;

import lee.gokho.lib_common.base.BaseApplication;

public class ModuleLoginApp extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
