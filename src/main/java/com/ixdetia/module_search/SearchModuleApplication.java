/*
 * An application class that inherits everything from BaseApplication and declares no members.
 */
package com.ixdetia.module_search;

import lee.gokho.lib_common.base.BaseApplication;

public class SearchModuleApplication extends BaseApplication {
}
