/*
 * Stand-in for AMap 3D map SDK's Marker (com.amap.api.maps.model): the served map SDK needs a native
 * engine that can't load on a JVM. A marker kept in the map's memory; one fixed to a screen pixel follows the camera.
 */
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;

public final class Marker {

    private final AMap map;
    private final MarkerOptions options;
    private LatLng position;
    private Point fixedPixel;
    private boolean removed;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        this.position = options.getPosition();
    }

    /**
     * 位置：固定在屏幕像素上的标记随地图中心移动
     */
    public LatLng getPosition() {
        if (fixedPixel != null) {
            return map.getProjection().fromScreenLocation(fixedPixel);
        }
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        this.fixedPixel = null;
    }

    public void setPositionByPixels(int x, int y) {
        this.fixedPixel = new Point(x, y);
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
