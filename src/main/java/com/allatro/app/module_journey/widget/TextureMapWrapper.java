/*
 * Map view that, for each touch passing through it, asks its parents not to intercept, so
 * scrolling containers leave pans and zooms to the map. The request is lifted on ACTION_UP.
 */
package com.allatro.app.module_journey.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.TextureMapView;

/**
 * @ClassName: TextureMapWrapper
 * @Description: 高德地图 App Wrapper
 */
public class TextureMapWrapper extends TextureMapView {

    public TextureMapWrapper(Context context) {
        super(context);
    }

    public TextureMapWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextureMapWrapper(Context context, AMapOptions aMapOptions) {
        super(context, aMapOptions);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestDisallowInterceptTouchEvent(false);
        } else {
            requestDisallowInterceptTouchEvent(true);
        }
        // Returning false never takes events away from the map's own child views; this method only
        // toggles the parents' interception.
        return false;
    }
}
