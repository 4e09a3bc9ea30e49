/*
 * Stand-in for AMap 3D map SDK's TextureMapView (com.amap.api.maps): the served map SDK needs a native engine
 * that can't load on a JVM. A plain view (nothing drawn) that owns the AMap kept in memory and takes the lifecycle calls.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {

    private AMapOptions mOptions;
    private AMap mAMap;

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextureMapView(Context context, AMapOptions options) {
        super(context);
        mOptions = options;
    }

    public AMap getMap() {
        if (mAMap == null) {
            mAMap = new AMap(this, mOptions != null ? mOptions.getCamera() : null);
        }
        return mAMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap().postMapLoaded();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only turns my-location off; the real view destroys the map here.
     */
    public void onDestroy() {
        if (mAMap != null) {
            mAMap.setMyLocationEnabled(false);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }
}
