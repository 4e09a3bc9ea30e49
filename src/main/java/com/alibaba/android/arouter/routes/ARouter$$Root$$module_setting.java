/*
 * Fills the caller's routes map with one entry, naming the module_setting group and its group
 * class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_setting implements IRouteRoot {

  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // If the key is already present, Map.put replaces the stored class.
    routes.put("module_setting", ARouter$$Group$$module_setting.class);
  }
}
