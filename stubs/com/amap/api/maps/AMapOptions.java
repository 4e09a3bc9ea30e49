/*
 * Stand-in for AMap 3D map SDK's AMapOptions (com.amap.api.maps): the served map SDK needs a native engine
 * that can't load on a JVM. Keeps the start camera of a map view.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class AMapOptions {

    private CameraPosition camera;

    public AMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public CameraPosition getCamera() {
        return camera;
    }
}
