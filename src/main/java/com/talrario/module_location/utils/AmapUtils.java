/*
 * Wraps the AMap location, search and map SDKs in static helpers. Reverse geocoding and both route
 * queries build their search objects from the Application stored by init, so init must run before
 * them; one-shot location and POI search take a Context instead. Each search is asynchronous and
 * reports through the listener passed in. The map helpers act on an AMap the caller owns, adding
 * markers or polylines or moving the camera.
 */
package com.talrario.module_location.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.RouteSearch;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.utils.CityPickerUtils;

import java.util.List;

/**
 * description : 高德地图工具(定位、逆地理编码、POI 搜索、路线规划、地图标记与连线)
 * <p>
 * init 在 Application 中调用一次：逆地理编码与路线规划不带 Context，使用这里保存的 Application。
 */
public class AmapUtils {

    /**
     * move2TargetPoint 未指定缩放级别时使用的级别(街道)
     */
    private static final float DEFAULT_ZOOM_LEVEL = 17f;

    /**
     * 逆地理编码的搜索半径(米)
     */
    private static final float GEOCODE_RADIUS = 200f;

    /**
     * 高德搜索服务成功的返回码
     */
    private static final int SEARCH_SUCCESS_CODE = 1000;

    /**
     * Set by init and read by decodeLatLng, queryBusRoute and queryWalkRoute; it stays null until
     * init runs.
     */
    private static Application mApplication;

    private AmapUtils() {
    }

    public static void init(Application application) {
        mApplication = application;
    }

    /**
     * 单次定位：成功时回调已填好省市区、地址与经纬度的 LocationEntity，其他状态回调错误码与说明
     */
    public static void startLocationForOneTime(Context context, final OnAmapSingleLocationListener listener) {
        // A new client is made on each call and released inside its own callback, so repeated
        // calls do not share a client.
        final AMapLocationClient locationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once mode asks for a single fix, which is why the callback can destroy the client right
        // away. setNeedAddress makes the result carry the province, city, district and POI fields
        // read below.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                //单次定位, 拿到结果即释放
                locationClient.onDestroy();
                // The client is already destroyed by this point, so a missing listener still frees
                // it.
                if (listener == null) {
                    return;
                }
                // A null result is reported as code -1, so callers handle it through the same
                // failure path as SDK errors.
                if (aMapLocation == null) {
                    listener.onLocationOtherStatus(-1, "定位失败");
                } else if (aMapLocation.getErrorCode() == 0) {
                    // Error code 0 is success in the AMap location SDK; any other code and its
                    // text go to onLocationOtherStatus.
                    LocationEntity location = new LocationEntity();
                    location.setProvince(aMapLocation.getProvince());
                    location.setCity(aMapLocation.getCity());
                    location.setDistrict(aMapLocation.getDistrict());
                    location.setCityCode(aMapLocation.getCityCode());
                    location.setAddress(aMapLocation.getAddress());
                    location.setPlace(aMapLocation.getPoiName());
                    location.setLatitude(aMapLocation.getLatitude());
                    location.setLongitude(aMapLocation.getLongitude());
                    //城市表中的城市 id
                    List<LLocationEntity> cities = CityPickerUtils.queryCitiesEntityByCityName(aMapLocation.getCity());
                    // Looks up the city name in the local city table. When several rows match, the
                    // first id is taken; when none match, city_id stays unset.
                    if (!cities.isEmpty()) {
                        location.setCity_id(cities.get(0).getId());
                    }
                    listener.onLocationSuccess(location);
                } else {
                    listener.onLocationOtherStatus(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
                }
            }
        });
        locationClient.startLocation();
    }

    /**
     * 逆地理编码：经纬度 -> 地址
     */
    public static void decodeLatLng(double latitude, double longitude, final OnGeocodeSearchDecodeListener listener) {
        // Relies on init having stored the Application.
        GeocodeSearch geocodeSearch = new GeocodeSearch(mApplication);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                if (listener == null) {
                    return;
                }
                // 1000 is the search success code; any other rCode is passed unchanged to
                // onDecodeFail.
                if (rCode == SEARCH_SUCCESS_CODE) {
                    listener.onDecodeSuccess(regeocodeResult);
                } else {
                    listener.onDecodeFail(rCode);
                }
            }

            // Only reverse geocoding is requested here, so this forward-geocoding callback is left
            // empty.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
        // Searches within 200 m of the point and asks for results in the AMap coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), GEOCODE_RADIUS, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 周边/关键字 POI 搜索(异步)
     *
     * @param keyword       关键字, null 表示不限
     * @param type          POI 类型, null 表示不限
     * @param centerPoint   搜索中心, null 表示不限范围
     * @param radiusInMeter 搜索半径(米)
     * @return 本次搜索的 Query, 用于在回调里分辨是否为最新一次搜索
     */
    public static PoiSearch.Query queryPoiDataAsync(Context context, String keyword, String type, int pageSize, int pageNum,
                                                    LatLonPoint centerPoint, int radiusInMeter,
                                                    PoiSearch.OnPoiSearchListener listener) {
        // Null keyword or type become empty strings, which leave that filter unset.
        PoiSearch.Query query = new PoiSearch.Query(keyword == null ? "" : keyword, type == null ? "" : type);
        query.setPageSize(pageSize);
        query.setPageNum(pageNum);
        PoiSearch poiSearch = new PoiSearch(context, query);
        // Without a center the search is not bound to an area. With one, only POIs within
        // radiusInMeter of it are searched, sorted nearest first.
        if (centerPoint != null) {
            //按距离由近到远排序
            poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, radiusInMeter, true));
        }
        poiSearch.setOnPoiSearchListener(listener);
        poiSearch.searchPOIAsyn();
        // The caller can compare this object with the query in onPoiSearched to drop results from
        // older searches when several are in flight.
        return query;
    }

    /**
     * 公交路线规划
     *
     * @param mode 公交换乘模式(RouteSearch.BusDefault...)
     * @param city 所在城市
     */
    public static void queryBusRoute(int mode, String city, LatLonPoint start, LatLonPoint end, RouteSearch.OnRouteSearchListener listener) {
        // Like queryWalkRoute, this needs init to have run.
        RouteSearch routeSearch = new RouteSearch(mApplication);
        routeSearch.setRouteSearchListener(listener);
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(new RouteSearch.FromAndTo(start, end), mode, city, 0);
        routeSearch.calculateBusRouteAsyn(query);
    }

    /**
     * 步行路线规划
     */
    public static void queryWalkRoute(LatLonPoint start, LatLonPoint end, RouteSearch.OnRouteSearchListener listener) {
        RouteSearch routeSearch = new RouteSearch(mApplication);
        routeSearch.setRouteSearchListener(listener);
        routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(start, end)));
    }

    /**
     * 两点间的直线距离(米)
     */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        // Straight-line distance between the two points, not the length of any route.
        return AMapUtils.calculateLineDistance(start, end);
    }

    /**
     * 移动地图中心到目标点(默认缩放级别)
     */
    public static void move2TargetPoint(AMap aMap, double latitude, double longitude) {
        // animateCamera moves smoothly, while the marker overload below jumps with moveCamera.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), DEFAULT_ZOOM_LEVEL));
    }

    /**
     * 移动地图中心到目标点, 并在目标点添加标记
     */
    public static void move2TargetPoint(AMap aMap, double latitude, double longitude, float zoom, MarkerOptions markerOptions) {
        LatLng target = new LatLng(latitude, longitude);
        // A null markerOptions only moves the camera.
        if (markerOptions != null) {
            aMap.addMarker(markerOptions.position(target));
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
    }

    /**
     * 添加固定在屏幕上的中心标记：标记停在 latLng 当前所在的屏幕位置, 地图拖动时不随地图移动
     */
    public static Marker setupFixedCenterMarker(AMap aMap, LatLng latLng, MarkerOptions markerOptions) {
        // The marker is added at latLng, then latLng is converted to its screen pixel under the
        // current projection. setPositionByPixels pins the marker to that pixel, so it stays put
        // while the map pans. The camera should already be in place, since the pixel is taken at
        // this moment.
        Marker marker = aMap.addMarker(markerOptions.position(latLng));
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        marker.setPositionByPixels(screenPosition.x, screenPosition.y);
        return marker;
    }

    /**
     * 绘制目标点：第 i 个标记放在第 i 个坐标上
     */
    public static void drawTargetPoint(AMap aMap, List<LatLng> latLngList, List<MarkerOptions> markerOptionsList) {
        // Extra entries in the longer list are ignored: three points with two options draw two
        // markers.
        int count = Math.min(latLngList.size(), markerOptionsList.size());
        for (int i = 0; i < count; i++) {
            aMap.addMarker(markerOptionsList.get(i).position(latLngList.get(i)));
        }
    }

    /**
     * 按顺序连线
     */
    public static void linePointInOrder(AMap aMap, List<LatLng> latLngList, int lineColor) {
        // A polyline needs two points, so with one or none nothing is drawn.
        if (latLngList.size() < 2) {
            return;
        }
        aMap.addPolyline(new PolylineOptions().addAll(latLngList).width(10).color(lineColor));
    }

    /**
     * 缩放地图使所有点都在可见范围内(扣除四周留白)
     */
    public static void zoomToSpan(AMap aMap, List<LatLng> latLngList, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // A null or empty list leaves the camera unchanged.
        if (latLngList == null || latLngList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng latLng : latLngList) {
            builder.include(latLng);
        }
        // The bounds grow to cover every point, and the camera fits that rectangle inside the view
        // minus the four paddings. Example: two points give a rectangle with those points at
        // opposite corners.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), paddingLeft, paddingRight, paddingTop, paddingBottom));
    }

    /**
     * 单次定位回调
     */
    public interface OnAmapSingleLocationListener {

        void onLocationSuccess(LocationEntity locationEntity);

        void onLocationOtherStatus(int errCode, String errInfo);
    }

    /**
     * 逆地理编码回调
     */
    public interface OnGeocodeSearchDecodeListener {

        void onDecodeSuccess(RegeocodeResult regeocodeResult);

        void onDecodeFail(int errorCode);
    }
}
