/*
 * Fills the caller's routes map with one entry, naming the module_video group and its group class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_video implements IRouteRoot {

  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The routes map must accept writes, because an unmodifiable map makes this put throw.
    routes.put("module_video", ARouter$$Group$$module_video.class);
  }
}
