/*
 * Empty BaseApplication subclass for the report module, adding no behaviour.
 */
package com.allatro.app.module_report;

import lee.gokho.lib_common.base.BaseApplication;

public class ModuleReportApplication extends BaseApplication {
}
