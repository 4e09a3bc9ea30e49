/*
 * Module-level application class; onModuleInit logs an error-level message and then registers
 * itself through addInitLogic as an initialization logic handler.
 */
package com.allatro.app.module_push;

import com.blankj.utilcode.util.LogUtils;

import lee.gokho.lib_common.base.BaseApplication;
import lee.gokho.lib_common.base.IBaseInitLogic;

public class ModulePushApplication extends BaseApplication implements IBaseInitLogic {
    @Override
    public void onModuleInit() {
           LogUtils.eTag("ModulePushApplication","ModulePushApplication "+"初始化逻辑被执行");
       addInitLogic(this);
    }
}
