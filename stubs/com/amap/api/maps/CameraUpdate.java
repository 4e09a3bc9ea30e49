/*
 * Stand-in for AMap 3D map SDK's CameraUpdate (com.amap.api.maps): the served map SDK needs a native engine
 * that can't load on a JVM. A camera change, applied by AMap.moveCamera to the camera it keeps.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Holds one camera change and applies it to the current camera. A full position wins as given.
 * Otherwise bounds are fitted by Web Mercator at zoom 0. Otherwise target and zoom replace the
 * current ones, with zoom clamped to 3–20.
 */
public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int[] padding;

    CameraUpdate(CameraPosition position, LatLng target, Float zoom, LatLngBounds bounds, int[] padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this change, for a map view of width x height pixels.
     */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (position != null) {
            return position;
        }
        if (bounds != null) {
            return fit(current, width, height);
        }
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = zoom != null ? clampZoom(zoom) : current.zoom;
        return new CameraPosition(newTarget, newZoom, current.tilt, current.bearing);
    }

    /**
     * 以边界中心为中心，选可以容纳边界（扣除留白）的最大缩放级别
     */
    private CameraPosition fit(CameraPosition current, int width, int height) {
        double westX = Projection.worldX(bounds.southwest.longitude, 0);
        double eastX = Projection.worldX(bounds.northeast.longitude, 0);
        double northY = Projection.worldY(bounds.northeast.latitude, 0);
        double southY = Projection.worldY(bounds.southwest.latitude, 0);
        LatLng center = new LatLng(Projection.latitudeOf((northY + southY) / 2, 0),
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        int left = padding[0];
        int right = padding[1];
        int top = padding[2];
        int bottom = padding[3];
        double spanX = Math.max(eastX - westX, 1e-9);
        double spanY = Math.max(southY - northY, 1e-9);
        double availX = Math.max(width - left - right, 1);
        double availY = Math.max(height - top - bottom, 1);
        float newZoom = width > 0 && height > 0
                ? clampZoom((float) (Math.log(Math.min(availX / spanX, availY / spanY)) / Math.log(2)))
                : current.zoom;
        return new CameraPosition(center, newZoom, current.tilt, current.bearing);
    }

    private static float clampZoom(float zoom) {
        return Math.max(3f, Math.min(20f, zoom));
    }
}
