/*
 * Stand-in for AMap 3D map SDK's LocationSource (com.amap.api.maps): the served map SDK needs a native engine
 * that can't load on a JVM. The app gives the map its own location source; the map activates it when my-location is turned on.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {

        void onLocationChanged(Location location);
    }
}
