/*
 * Adds the module_video group's three activity routes to ARouter's route table. Each key is the
 * path callers navigate with, and the RouteMeta keeps it in lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allatro.app.module_video.activity.detail.VideoDetailActivity;
import com.allatro.app.module_video.activity.publish.IncreaseDrawerActivity;
import com.allatro.app.module_video.activity.publish.PublishVideoActivity;

import java.util.Map;

public class ARouter$$Group$$module_video implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_video/IncreaseDrawerActivity", RouteMeta.build(RouteType.ACTIVITY, IncreaseDrawerActivity.class, "/module_video/increasedraweractivity", "module_video", null, -1, -2147483648));
    // The key says IncreaseVideoActivity but opens PublishVideoActivity. It is the only route in
    // this group with 0 as the last argument.
    atlas.put("/module_video/IncreaseVideoActivity", RouteMeta.build(RouteType.ACTIVITY, PublishVideoActivity.class, "/module_video/increasevideoactivity", "module_video", null, -1, 0));
    atlas.put("/module_video/VideoDetailActivity", RouteMeta.build(RouteType.ACTIVITY, VideoDetailActivity.class, "/module_video/videodetailactivity", "module_video", null, -1, -2147483648));
  }
}
