/*
 * Subclasses BaseApplication for the scenic module and adds or overrides no members.
 */
package com.talrario.module_scenic;

import lee.gokho.lib_common.base.BaseApplication;

public class ModuleScenicSpotApplication extends BaseApplication {
}
