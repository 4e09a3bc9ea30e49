/*
 * Declares an application subclass with no members, so all of its behavior comes from
 * BaseApplication.
 */
package com.talrario.module_location;

import lee.gokho.lib_common.base.BaseApplication;

public class ModuleLocationApp extends BaseApplication {
}
