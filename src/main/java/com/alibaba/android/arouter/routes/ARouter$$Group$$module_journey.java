/*
 * Registers the eight module_journey activity routes in the map passed to loadInto. Every entry
 * has the same shape: RouteType.ACTIVITY, the class literal, the lowercased key as path, the group
 * name, no parameter-type map, priority -1, and Integer.MIN_VALUE as the extra int.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allatro.app.module_journey.activity.config.JourneyConfigActivity;
import com.allatro.app.module_journey.activity.day_journey.DayJourneyActivity;
import com.allatro.app.module_journey.activity.day_journey_details.DayJourneyDetailsActivity;
import com.allatro.app.module_journey.activity.hotel.PublishHotelActivity;
import com.allatro.app.module_journey.activity.map.JourneyMapActivity;
import com.allatro.app.module_journey.activity.mode.JourneyModeActivity;
import com.allatro.app.module_journey.activity.restaurant.PublishRestaurantActivity;
import com.allatro.app.module_journey.activity.traffic.PublishTrafficActivity;

import java.util.Map;

/**
 * The activities come from a package outside this routes package. Each class literal is bound at
 * compile time, so moving or renaming an activity breaks this file's build rather than a later
 * navigation.
 */
public class ARouter$$Group$$module_journey implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // In this group each key's last segment matches its class name. Map.put replaces any earlier
    // value stored under the same key, so two entries sharing a key would leave only the later
    // one.
    atlas.put("/module_journey/DayJourneyActivity", RouteMeta.build(RouteType.ACTIVITY, DayJourneyActivity.class, "/module_journey/dayjourneyactivity", "module_journey", null, -1, -2147483648));
    atlas.put("/module_journey/DayJourneyDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, DayJourneyDetailsActivity.class, "/module_journey/dayjourneydetailsactivity", "module_journey", null, -1, -2147483648));
    atlas.put("/module_journey/JourneyConfigActivity", RouteMeta.build(RouteType.ACTIVITY, JourneyConfigActivity.class, "/module_journey/journeyconfigactivity", "module_journey", null, -1, -2147483648));
    atlas.put("/module_journey/JourneyMapActivity", RouteMeta.build(RouteType.ACTIVITY, JourneyMapActivity.class, "/module_journey/journeymapactivity", "module_journey", null, -1, -2147483648));
    atlas.put("/module_journey/JourneyModeActivity", RouteMeta.build(RouteType.ACTIVITY, JourneyModeActivity.class, "/module_journey/journeymodeactivity", "module_journey", null, -1, -2147483648));
    atlas.put("/module_journey/PublishHotelActivity", RouteMeta.build(RouteType.ACTIVITY, PublishHotelActivity.class, "/module_journey/publishhotelactivity", "module_journey", null, -1, -2147483648));
    atlas.put("/module_journey/PublishRestaurantActivity", RouteMeta.build(RouteType.ACTIVITY, PublishRestaurantActivity.class, "/module_journey/publishrestaurantactivity", "module_journey", null, -1, -2147483648));
    atlas.put("/module_journey/PublishTrafficActivity", RouteMeta.build(RouteType.ACTIVITY, PublishTrafficActivity.class, "/module_journey/publishtrafficactivity", "module_journey", null, -1, -2147483648));
  }
}
