/*
 * Adds the module_setting group's three activity routes to ARouter's route table. Each key is the
 * path callers navigate with, and the RouteMeta keeps it in lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talrario.module_setting.activity.ModifyPasswordActivity;
import com.talrario.module_setting.activity.SettingActivity;
import com.talrario.module_setting.activity.SetupPasswordActivity;

import java.util.Map;

public class ARouter$$Group$$module_setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_setting/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/module_setting/settingactivity", "module_setting", null, -1, -2147483648));
    // Both password screens pass 0 as the last argument, while SettingActivity above passes
    // Integer.MIN_VALUE.
    atlas.put("/module_setting/SetupPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, SetupPasswordActivity.class, "/module_setting/setuppasswordactivity", "module_setting", null, -1, 0));
    atlas.put("/module_setting/ModifyPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, ModifyPasswordActivity.class, "/module_setting/modifypasswordactivity", "module_setting", null, -1, 0));
  }
}
