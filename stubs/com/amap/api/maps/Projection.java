/*
 * Stand-in for AMap 3D map SDK's Projection (com.amap.api.maps): the served map SDK needs a native engine
 * that can't load on a JVM. Converts between positions and screen pixels of the map view with a Web Mercator projection around the kept camera.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {

    private static final double TILE_SIZE = 256;

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /**
     * Tilt and bearing are ignored here, unlike the real projection, which follows a rotated or
     * tilted camera.
     */
    public Point toScreenLocation(LatLng latLng) {
        double dx = worldX(latLng.longitude, camera.zoom) - worldX(camera.target.longitude, camera.zoom);
        double dy = worldY(latLng.latitude, camera.zoom) - worldY(camera.target.latitude, camera.zoom);
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = worldX(camera.target.longitude, camera.zoom) + point.x - width / 2.0;
        double y = worldY(camera.target.latitude, camera.zoom) + point.y - height / 2.0;
        double size = TILE_SIZE * Math.pow(2, camera.zoom);
        return new LatLng(latitudeOf(y, camera.zoom), x / size * 360 - 180);
    }

    static double worldX(double longitude, float zoom) {
        return (longitude + 180) / 360 * TILE_SIZE * Math.pow(2, zoom);
    }

    static double worldY(double latitude, float zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return y * TILE_SIZE * Math.pow(2, zoom);
    }

    static double latitudeOf(double worldY, float zoom) {
        double y = 0.5 - worldY / (TILE_SIZE * Math.pow(2, zoom));
        return 90 - 360 * Math.atan(Math.exp(-y * 2 * Math.PI)) / Math.PI;
    }
}
