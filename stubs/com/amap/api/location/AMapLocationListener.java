/*
 * Stand-in for AMap location SDK's AMapLocationListener (com.amap.api.location): location is a
 * device; the stand-in client reports fixes built from LocationSetting.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
