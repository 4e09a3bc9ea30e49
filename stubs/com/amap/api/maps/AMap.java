/*
 * Stand-in for AMap 3D map SDK's AMap (com.amap.api.maps): the served map SDK needs a native engine
 * that can't load on a JVM. The map kept in memory: camera, markers, lines, my-location and listeners. Camera moves call the camera listener on the main thread afterwards, as the SDK does once the frame is drawn.
 */
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapLoadedListener {

        void onMapLoaded();
    }

    private final View mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();

    private CameraPosition mCamera;
    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMapLoadedListener mOnMapLoadedListener;
    private LocationSource mLocationSource;
    private boolean mMyLocationEnabled;
    private Location mMyLocation;

    private final LocationSource.OnLocationChangedListener mMyLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            mMyLocation = location;
        }
    };

    AMap(View mapView, CameraPosition camera) {
        mMapView = mapView;
        // 未指定时 SDK 默认显示北京
        mCamera = camera != null ? camera : new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.apply(mCamera, mMapView.getWidth(), mMapView.getHeight());
        final CameraPosition moved = mCamera;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnCameraChangeListener != null) {
                    mOnCameraChangeListener.onCameraChange(moved);
                    mOnCameraChangeListener.onCameraChangeFinish(moved);
                }
            }
        });
    }

    /**
     * No frames are drawn, so the animation ends at once.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(mCamera, mMapView.getWidth(), mMapView.getHeight());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        boolean hasPosition = false;
        for (MarkerOptions option : options) {
            markers.add(addMarker(option));
            if (option.getPosition() != null) {
                bounds.include(option.getPosition());
                hasPosition = true;
            }
        }
        if (moveToCenter && hasPosition) {
            moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0));
        }
        return markers;
    }

    /**
     * 当前地图上的标记（按添加顺序）
     */
    public List<Marker> getMapScreenMarkers() {
        // Collects every marker that has not been removed, wherever the camera points, unlike the
        // SDK, whose method gives only the markers inside the map's visible area.
        List<Marker> markers = new ArrayList<>();
        for (Marker marker : mMarkers) {
            if (!marker.isRemoved()) {
                markers.add(marker);
            }
        }
        return markers;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        return polyline;
    }

    /**
     * 当前地图上的线（按添加顺序）
     */
    public List<Polyline> getPolylines() {
        List<Polyline> polylines = new ArrayList<>();
        for (Polyline polyline : mPolylines) {
            if (!polyline.isRemoved()) {
                polylines.add(polyline);
            }
        }
        return polylines;
    }

    /**
     * 清除地图上的标记与线
     */
    public void clear() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        for (Polyline polyline : mPolylines) {
            polyline.remove();
        }
        mMarkers.clear();
        mPolylines.clear();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mOnMapLoadedListener = listener;
    }

    public void setLocationSource(LocationSource locationSource) {
        if (mLocationSource != null && mMyLocationEnabled) {
            mLocationSource.deactivate();
        }
        mLocationSource = locationSource;
        if (mLocationSource != null && mMyLocationEnabled) {
            activateLocationSource();
        }
    }

    /**
     * 开启时激活定位源（在主线程稍后进行，与 SDK 地图就绪后激活一致），关闭时停用
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (mMyLocationEnabled == enabled) {
            return;
        }
        mMyLocationEnabled = enabled;
        if (mLocationSource == null) {
            return;
        }
        if (enabled) {
            activateLocationSource();
        } else {
            mLocationSource.deactivate();
        }
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public Location getMyLocation() {
        return mMyLocation;
    }

    private void activateLocationSource() {
        final LocationSource source = mLocationSource;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMyLocationEnabled && mLocationSource == source) {
                    source.activate(mMyLocationListener);
                }
            }
        });
    }

    /**
     * Called by the map view after onCreate: the map is "loaded" on the main thread afterwards.
     */
    void postMapLoaded() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnMapLoadedListener != null) {
                    mOnMapLoadedListener.onMapLoaded();
                }
            }
        });
    }
}
