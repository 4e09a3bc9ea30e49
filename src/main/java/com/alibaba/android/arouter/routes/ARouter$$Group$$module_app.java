/*
 * Registers the four module_app activity routes in the map the caller passes to loadInto. It keeps
 * no state of its own, so a second call just writes the same four keys again with fresh RouteMeta
 * objects.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talrario.bl_ixdetia.activity.WebPageActivity;
import com.talrario.bl_ixdetia.function.guide.GuidePageActivity;
import com.talrario.bl_ixdetia.function.main.ContainerActivity;
import com.talrario.bl_ixdetia.function.splash.SplashActivity;

import java.util.Map;

public class ARouter$$Group$$module_app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each stored path is the key in lower case, and the group argument repeats the key's first
    // segment. For example, "/module_app/SplashActivity" stores "/module_app/splashactivity" in
    // group "module_app".
    atlas.put("/module_app/ContainerActivity", RouteMeta.build(RouteType.ACTIVITY, ContainerActivity.class, "/module_app/containeractivity", "module_app", null, -1, -2147483648));
    atlas.put("/module_app/GuidePageActivity", RouteMeta.build(RouteType.ACTIVITY, GuidePageActivity.class, "/module_app/guidepageactivity", "module_app", null, -1, -2147483648));
    atlas.put("/module_app/SplashActivity", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/module_app/splashactivity", "module_app", null, -1, -2147483648));
    atlas.put("/module_app/WebPageActivity", RouteMeta.build(RouteType.ACTIVITY, WebPageActivity.class, "/module_app/webpageactivity", "module_app", null, -1, -2147483648));
  }
}
