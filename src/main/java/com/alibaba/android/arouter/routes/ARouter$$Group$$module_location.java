/*
 * Maps six module_location paths to their activities in the caller's route map, each with priority
 * -1 and Integer.MIN_VALUE as the extra int.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talrario.module_location.activity.CityPickerActivity;
import com.talrario.module_location.activity.LocationMarkActivity;
import com.talrario.module_location.activity.LocationNavigateActivity;
import com.talrario.module_location.activity.LocationSearchActivity;
import com.talrario.module_location.activity.search.SearchCityActivity;
import com.talrario.module_location.activity.CityPickerActivity2;

import java.util.Map;

/**
 * SearchCityActivity sits in a search subpackage while the rest share one package, yet its key has
 * no extra segment. Route keys here do not follow package layout.
 */
public class ARouter$$Group$$module_location implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_location/CityPickerActivity", RouteMeta.build(RouteType.ACTIVITY, CityPickerActivity.class, "/module_location/citypickeractivity", "module_location", null, -1, -2147483648));
    // The path ends in "CityPickerActivity2" and opens CityPickerActivity2, not
    // CityPickerActivity. Both routes exist side by side.
    atlas.put("/module_location/CityPickerActivity2", RouteMeta.build(RouteType.ACTIVITY, CityPickerActivity2.class, "/module_location/citypickeractivity2", "module_location", null, -1, -2147483648));
    atlas.put("/module_location/LocationMarkActivity", RouteMeta.build(RouteType.ACTIVITY, LocationMarkActivity.class, "/module_location/locationmarkactivity", "module_location", null, -1, -2147483648));
    // The key says LocationNavigationActivity while the class is LocationNavigateActivity. Keys
    // are matched as exact strings, so callers must send the key's spelling, and the stored path
    // is its lowercased form "/module_location/locationnavigationactivity".
    atlas.put("/module_location/LocationNavigationActivity", RouteMeta.build(RouteType.ACTIVITY, LocationNavigateActivity.class, "/module_location/locationnavigationactivity", "module_location", null, -1, -2147483648));
    atlas.put("/module_location/LocationSearchActivity", RouteMeta.build(RouteType.ACTIVITY, LocationSearchActivity.class, "/module_location/locationsearchactivity", "module_location", null, -1, -2147483648));
    // SearchCityActivity and CityPickerActivity are separate routes with separate classes, though
    // both serve the same group.
    atlas.put("/module_location/SearchCityActivity", RouteMeta.build(RouteType.ACTIVITY, SearchCityActivity.class, "/module_location/searchcityactivity", "module_location", null, -1, -2147483648));
  }
}
