/*
 * Shows a map with a center marker and lists nearby places around whatever point the map stops on;
 * tapping a place returns it as the result. The activity is the map's location source: activate
 * starts a high-accuracy location client, and the first good fix moves the camera to zoom 18, adds
 * the marker and stops locating. Each camera stop starts a POI search within 200 m of the center,
 * and onPoiSearched rebuilds the list from the newest query only, marking its first place
 * selected. The target button restarts locating to recenter; onPause deactivates the client.
 */
package com.talrario.module_location.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.talrario.lib_project_common.model.PoiEntity;
import com.talrario.module_location.R;
import com.talrario.module_location.adapter.POIsAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;

public class MarkLocationActivity extends BaseActivity implements AMap.OnCameraChangeListener,
        PoiSearch.OnPoiSearchListener, LocationSource, AMapLocationListener, BaseQuickAdapter.OnItemClickListener {

    private TextureMapView mpMap;
    private AMap aMap = null;
    private LinearLayout llTitleContainer;
    private FrameLayout flHeaderContainer;
    private RecyclerView rvNearbyPlaces;

    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private Marker centerMarker = null;

    private POIsAdapter adapter;
    /**
     * Reset to 0 for each new result list and set to the tapped position.
     */
    private int lastSelectPosition = 0;

    /**
     * Lets only the first successful fix after activation or a target-button press move the
     * camera.
     */
    private boolean isAlreadyLocationSucc = false;
    /**
     * Listener handed over by the map in activate; null after deactivate, and onLocationChanged
     * ignores fixes while it is null.
     */
    private OnLocationChangedListener mLocationChanageListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mark_location;
    }

    @Override
    protected void initializeRes() {
        flHeaderContainer = (FrameLayout) findView(R.id.coordinator_header);
        rvNearbyPlaces = (RecyclerView) findView(R.id.rv_nearby_places);
        // The map is added to the header before the location button, so the FrameLayout draws the
        // button on top of it.
        initalizeMapView();
        initalizeLocationButton();
        rvNearbyPlaces.setLayoutManager(new LinearLayoutManager(this));
        adapter = new POIsAdapter(null);
        adapter.setOnItemClickListener(this);
        rvNearbyPlaces.setAdapter(adapter);
        // The header is inflated without a parent and placed above the places list by the adapter.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_location_scenic_publish_header, null);
        adapter.setHeaderView(header);
    }

    @Override
    protected void initializeData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mpMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mpMap.onPause();
        // Stops and destroys the location client while paused and clears the map's listener.
        deactivate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mpMap.onDestroy();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each time the camera stops, places are searched around its target, the point under the
        // center marker.
        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        searchPoiInfo(latLonPoint);
    }


    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // 1000 is the AMap success code; results of outdated queries are ignored
        if (rcode == 1000) {
            // Results are kept only if their query equals the latest one from searchPoiInfo, so a
            // search from an earlier stop cannot overwrite a newer list.
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(query)) {
                    ArrayList<PoiItem> pois = result.getPois();
                    List<PoiEntity> poiEntityList = new ArrayList<>();
                    // A new list starts with its first place selected, matching setSelected(i ==
                    // 0) below.
                    lastSelectPosition = 0;
                    for (int i = 0; i < pois.size(); i++) {
                        PoiItem poiItem = pois.get(i);
                        PoiEntity poiEntity = new PoiEntity();
                        poiEntity.setPlaceName(poiItem.getTitle());
                        poiEntity.setProvince(poiItem.getProvinceName());
                        poiEntity.setCity(poiItem.getCityName());
                        poiEntity.setDistrict(poiItem.getAdName());
                        poiEntity.setPlaceLat(poiItem.getLatLonPoint().getLatitude());
                        poiEntity.setPlaceLng(poiItem.getLatLonPoint().getLongitude());
                        poiEntity.setSelected(i == 0);

                        poiEntityList.add(poiEntity);
                    }
                    // Replaces the adapter's list in place and redraws; this needs getData to
                    // return a modifiable list.
                    adapter.getData().clear();
                    adapter.getData().addAll(poiEntityList);
                    adapter.notifyDataSetChanged();

                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is stored on each call, but a client is built only when none exists, so
        // repeated activation never starts a second client.
        mLocationChanageListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // With a 2000 ms interval fixes keep arriving until stopLocation is called after the
            // first success.
            mLocationOption.setInterval(2000);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }


    @Override
    public void deactivate() {
        mLocationChanageListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only error code 0 counts as a fix, and only while the map's listener is set; a null
        // location is dropped silently.
        if (mLocationChanageListener != null && amapLocation != null && amapLocation.getErrorCode() == 0) {
            if (!isAlreadyLocationSucc) {
                LatLng curLatLng = new LatLng(amapLocation.getLatitude(),
                        amapLocation.getLongitude());
                // Zoom 18 centered on the fix; the camera stop this causes triggers the first
                // nearby search.
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(curLatLng, 18));
                aMap.moveCamera(update);
                // On the first fix, clear removes all overlays before the marker is added; later
                // fixes reuse it.
                if (centerMarker == null) {
                    aMap.clear();
                    centerMarker = aMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.icon_location_map_marker)));
                    // Projects the fix to a screen pixel and pins the marker at that pixel, so it
                    // keeps its screen position while the map is panned.
                    Projection pj = aMap.getProjection();
                    Point p = pj.toScreenLocation(curLatLng);
                    centerMarker.setPositionByPixels(p.x, p.y);
                }
                // Locating stops after one fix; the flag blocks further recentering until the
                // target button resets it.
                mlocationClient.stopLocation();
                isAlreadyLocationSucc = true;
            }
        } else if (amapLocation != null) {
            // Failed fixes are only logged with their error code and text.
            String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                    + amapLocation.getErrorInfo();
            Log.e("AmapErr", errText);
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        lastSelectPosition = position;
        this.adapter.notifyDataSetChanged();

        Intent intent = new Intent();
        Bundle b = new Bundle();
        // The tapped entity is cast to Parcelable and returned under "extra_location" before the
        // screen closes.
        b.putParcelable("extra_location", (Parcelable) (this.adapter.getData().get(position)));
        intent.putExtras(b);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    private void initalizeMapView() {
        mpMap = new TextureMapView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        flHeaderContainer.addView(mpMap, layoutParams);
        mpMap.onCreate(getSaveInstanceState());
        aMap = mpMap.getMap();
        // Enabling the my-location layer with this activity as location source leads the map to
        // call activate and deactivate.
        aMap.setLocationSource(this);
        aMap.setOnCameraChangeListener(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setZoomGesturesEnabled(false);
        aMap.setMyLocationEnabled(true);
    }

    private void initalizeLocationButton() {
        ImageView targetButton = new ImageView(this);
        targetButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        targetButton.setAdjustViewBounds(true);
        targetButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_location_target));
        targetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing while the client is null, as after deactivate; otherwise clears the
                // flag so the next fix recenters the map.
                if (mlocationClient != null) {
                    isAlreadyLocationSucc = false;
                    mlocationClient.startLocation();
                }
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the button at the bottom-right corner of the map header, inset by the w_17 and
        // h_15 dimensions.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.w_17);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.h_15);
        flHeaderContainer.addView(targetButton, layoutParams);

    }

    private void searchPoiInfo(LatLonPoint latLonPoint) {
        // An empty keyword and type ask for any place near the point, up to 100 on page 1; each
        // call replaces query, so results from earlier stops are dropped in onPoiSearched.
        query = new PoiSearch.Query("", "");
        query.setPageSize(100);
        query.setPageNum(1);

        poiSearch = new PoiSearch(this, query);
        // Limits the search to a 200 m radius around the camera center.
        poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 200, true));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }
}
