/*
 * Stand-in for AMap 3D map SDK's BitmapDescriptor (com.amap.api.maps.model): the served map SDK needs a native
 * engine that can't load on a JVM. Holds the icon bitmap of a marker (nothing is drawn).
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /**
     * The icon, or null when it was given as a resource id (see getResourceId).
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }
}
