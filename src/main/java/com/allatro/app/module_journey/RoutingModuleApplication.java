/*
 * Application for this module; after the base class's setup it initialises the Utils library and
 * AmapUtils with this application.
 */
package com.allatro.app.module_journey;

import com.talrario.lib_project_common.CommonApplication;
import com.talrario.module_location.utils.AmapUtils;
import com.blankj.utilcode.util.Utils;

public class RoutingModuleApplication extends CommonApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        AmapUtils.init(this);
    }
}
