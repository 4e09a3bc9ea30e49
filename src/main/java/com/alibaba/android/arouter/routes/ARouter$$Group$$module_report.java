/*
 * Adds the module_report group's three activity routes to the route table ARouter passes in. Each
 * map key is the path callers navigate with, and the path stored in the RouteMeta is the same
 * string in lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allatro.app.module_report.activity.ReportActivity;
import com.allatro.app.module_report.activity.ReportEntryActivity;
import com.allatro.app.module_report.activity.SimpleReportActivity;

import java.util.Map;

public class ARouter$$Group$$module_report implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_report/ReportActivity", RouteMeta.build(RouteType.ACTIVITY, ReportActivity.class, "/module_report/reportactivity", "module_report", null, -1, -2147483648));
    // SimpleReportActivity is the only route in this group with a last argument of 0; the other
    // two pass Integer.MIN_VALUE. All three use priority -1.
    atlas.put("/module_report/activity/SimpleReportActivity", RouteMeta.build(RouteType.ACTIVITY, SimpleReportActivity.class, "/module_report/activity/simplereportactivity", "module_report", null, -1, 0));
    atlas.put("/module_report/ReportEntryActivity", RouteMeta.build(RouteType.ACTIVITY, ReportEntryActivity.class, "/module_report/reportentryactivity", "module_report", null, -1, -2147483648));
  }
}
