/*
 * Stand-in for AMap 3D map SDK's AMapUtils (com.amap.api.maps): the served map SDK needs a native engine
 * that can't load on a JVM. Straight-line distance between two positions.
 */
package com.amap.api.maps;

import com.amap.api.location.LocationSetting;
import com.amap.api.maps.model.LatLng;

public final class AMapUtils {

    private AMapUtils() {
    }

    /**
     * 两点间的直线距离（米）
     */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        if (start == null || end == null) {
            return 0;
        }
        return LocationSetting.distance(start.latitude, start.longitude, end.latitude, end.longitude);
    }
}
