/*
 * Adds module_search's single route, SearchActivity, to ARouter's route table. It is keyed by the
 * path callers navigate with, priority -1.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixdetia.module_search.activity.SearchActivity;

import java.util.Map;

public class ARouter$$Group$$module_search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_search/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/module_search/searchactivity", "module_search", null, -1, -2147483648));
  }
}
