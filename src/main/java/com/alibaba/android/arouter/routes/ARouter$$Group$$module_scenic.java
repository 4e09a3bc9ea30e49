/*
 * Adds the module_scenic group's ten activity routes to ARouter's route table. Each key is the
 * path callers navigate with, and the RouteMeta keeps that path in lowercase. Lookup goes by the
 * exact key string, so a key that differs from its class name or carries extra path segments must
 * be used as written.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talrario.module_scenic.activity.detail.ScenicDetailActivity;
import com.talrario.module_scenic.activity.draft.ScenicDraftActivity;
import com.talrario.module_scenic.activity.drawer.ScenicDrawerActivity;
import com.talrario.module_scenic.activity.error.ErrorReportActivity;
import com.talrario.module_scenic.activity.main.ScenicListActivity;
import com.talrario.module_scenic.activity.pick_new.PickScenicActivity;
import com.talrario.module_scenic.activity.publish.PublishScenicActivity;
import com.talrario.module_scenic.activity.search.MsSearchScenicActivity;
import com.talrario.module_scenic.activity.selector.ScenicSelectorActivity;
import com.talrario.module_scenic.activity.selector2.ScenicSelector2Activity;

import java.util.Map;

public class ARouter$$Group$$module_scenic implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_scenic/ScenicDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ScenicDetailActivity.class, "/module_scenic/scenicdetailactivity", "module_scenic", null, -1, -2147483648));
    // ScenicDrawerActivity, ScenicErrorReportActivity and ScenicDraftActivity pass 0 as the last
    // argument, and every other route here passes Integer.MIN_VALUE.
    atlas.put("/module_scenic/ScenicDrawerActivity", RouteMeta.build(RouteType.ACTIVITY, ScenicDrawerActivity.class, "/module_scenic/scenicdraweractivity", "module_scenic", null, -1, 0));
    // The key says ScenicErrorReportActivity while the class is ErrorReportActivity.
    atlas.put("/module_scenic/ScenicErrorReportActivity", RouteMeta.build(RouteType.ACTIVITY, ErrorReportActivity.class, "/module_scenic/scenicerrorreportactivity", "module_scenic", null, -1, 0));
    // The key says ReleaseScenicActivity while the class is PublishScenicActivity.
    atlas.put("/module_scenic/ReleaseScenicActivity", RouteMeta.build(RouteType.ACTIVITY, PublishScenicActivity.class, "/module_scenic/releasescenicactivity", "module_scenic", null, -1, -2147483648));
    atlas.put("/module_scenic/MsSearchScenicActivity", RouteMeta.build(RouteType.ACTIVITY, MsSearchScenicActivity.class, "/module_scenic/mssearchscenicactivity", "module_scenic", null, -1, -2147483648));
    atlas.put("/module_scenic/PickScenicActivity", RouteMeta.build(RouteType.ACTIVITY, PickScenicActivity.class, "/module_scenic/pickscenicactivity", "module_scenic", null, -1, -2147483648));
    // This key and the selector2 key keep the activity subpackage in the path
    // (/activity/selector/...), unlike the shorter keys around them. A path without that segment
    // finds no route.
    atlas.put("/module_scenic/activity/selector/ScenicSelectorActivity", RouteMeta.build(RouteType.ACTIVITY, ScenicSelectorActivity.class, "/module_scenic/activity/selector/scenicselectoractivity", "module_scenic", null, -1, -2147483648));
    atlas.put("/module_scenic/ScenicListActivity", RouteMeta.build(RouteType.ACTIVITY, ScenicListActivity.class, "/module_scenic/sceniclistactivity", "module_scenic", null, -1, -2147483648));
    // Selector2 has its own route, separate from the selector route above. Each needs its full
    // key.
    atlas.put("/module_scenic/activity/selector2/ScenicSelector2Activity", RouteMeta.build(RouteType.ACTIVITY, ScenicSelector2Activity.class, "/module_scenic/activity/selector2/scenicselector2activity", "module_scenic", null, -1, -2147483648));
    // ScenicDraftActivity is one of the three routes in this group with 0 as the last argument.
    atlas.put("/module_scenic/ScenicDraftActivity", RouteMeta.build(RouteType.ACTIVITY, ScenicDraftActivity.class, "/module_scenic/scenicdraftactivity", "module_scenic", null, -1, 0));
  }
}
