/*
 * Adds the four module_mood routes to the caller's map. Two keys differ from their classes:
 * IncreaseMoodActivity opens PublishMoodActivity, and RelevantMoodActivity opens
 * RelatedMoodActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talrario.module_mood.activity.all.AllMoodActivity;
import com.talrario.module_mood.activity.detail.MoodDetailActivity;
import com.talrario.module_mood.activity.publish.PublishMoodActivity;
import com.talrario.module_mood.activity.related.RelatedMoodActivity;

import java.util.Map;

public class ARouter$$Group$$module_mood implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_mood/AllMoodActivity", RouteMeta.build(RouteType.ACTIVITY, AllMoodActivity.class, "/module_mood/allmoodactivity", "module_mood", null, -1, -2147483648));
    // This route alone in the group passes 0 as the extra int, while the other three pass
    // Integer.MIN_VALUE. Code reading the extra can therefore tell this route apart from the rest.
    atlas.put("/module_mood/IncreaseMoodActivity", RouteMeta.build(RouteType.ACTIVITY, PublishMoodActivity.class, "/module_mood/increasemoodactivity", "module_mood", null, -1, 0));
    atlas.put("/module_mood/MoodDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MoodDetailActivity.class, "/module_mood/mooddetailactivity", "module_mood", null, -1, -2147483648));
    atlas.put("/module_mood/RelevantMoodActivity", RouteMeta.build(RouteType.ACTIVITY, RelatedMoodActivity.class, "/module_mood/relevantmoodactivity", "module_mood", null, -1, -2147483648));
  }
}
