/*
 * Adds the one module_article route to the caller's map. It ties
 * "/module_article/ArticleDetailActivity" to that activity, with priority -1 and Integer.MIN_VALUE
 * as the extra int.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixdetia.app.module_article.detail.ArticleDetailActivity;

import java.util.Map;

public class ARouter$$Group$$module_article implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_article/ArticleDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ArticleDetailActivity.class, "/module_article/articledetailactivity", "module_article", null, -1, -2147483648));
  }
}
