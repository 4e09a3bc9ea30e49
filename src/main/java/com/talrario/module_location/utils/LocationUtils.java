/*
 * Checks whether each of three map apps is installed and opens them through their URI schemes.
 * Each launch method builds that app's URI from coordinates and names, encodes the text parts, and
 * hands it to launchMapApp, which targets the Intent at that app's package.
 */
package com.talrario.module_location.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * description : 第三方地图应用(高德、百度、腾讯)的安装检测与调起
 * <p>
 * 坐标均为高德(国测局 gcj02)坐标。
 */
public class LocationUtils {

    /**
     * Package names used both for the install check and to target the launch Intent.
     */
    public static final String PACKAGE_NAME_AMAP = "com.autonavi.minimap";
    public static final String PACKAGE_NAME_BAIDU = "com.baidu.BaiduMap";
    public static final String PACKAGE_NAME_TENCENT = "com.tencent.map";

    private LocationUtils() {
    }

    public static boolean isAmapInstalled(Context context) {
        return isPackageInstalled(context, PACKAGE_NAME_AMAP);
    }

    public static boolean isBaiduInstalled(Context context) {
        return isPackageInstalled(context, PACKAGE_NAME_BAIDU);
    }

    public static boolean isTencentInstalled(Context context) {
        return isPackageInstalled(context, PACKAGE_NAME_TENCENT);
    }

    /**
     * 调起高德地图导航到目标点
     */
    public static void launchAmapMapNavi(Context context, double latitude, double longitude) {
        // dev=0 tells the app the coordinates are already gcj02 and need no conversion. The trip
        // starts from the device's own position.
        String uri = "androidamap://navi?sourceApplication=" + Uri.encode(getAppName(context))
                + "&lat=" + latitude + "&lon=" + longitude + "&dev=0&style=2";
        launchMapApp(context, uri, PACKAGE_NAME_AMAP);
    }

    /**
     * 调起高德地图路线规划
     *
     * @param routeMode 路线方式, 即高德 t 参数: 0-驾车 1-公交 2-步行
     */
    public static void launchAmapWithRoutePlanning(Context context, String originName, double originLat, double originLng,
                                                   String destinationName, double destinationLat, double destinationLng,
                                                   int routeMode) {
        // Null names become empty before encoding, so the URI never contains the text null.
        // Example: routeMode 1 ends the URI with t=1, asking for transit routing.
        String uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(getAppName(context))
                + "&slat=" + originLat + "&slon=" + originLng + "&sname=" + Uri.encode(nonNull(originName))
                + "&dlat=" + destinationLat + "&dlon=" + destinationLng + "&dname=" + Uri.encode(nonNull(destinationName))
                + "&dev=0&t=" + routeMode;
        launchMapApp(context, uri, PACKAGE_NAME_AMAP);
    }

    /**
     * 调起百度地图路线规划; originName 为空时从当前位置出发
     */
    public static void launchBaiduWithRoutePlanning(Context context, String originName, double originLat, double originLng,
                                                    String destinationName, double destinationLat, double destinationLng) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        // An empty origin name omits the origin parameter, so the app starts from the device
        // position and originLat and originLng are ignored.
        if (!TextUtils.isEmpty(originName)) {
            uri.append("origin=").append(Uri.encode("name:" + originName + "|latlng:" + originLat + "," + originLng)).append("&");
        }
        // Example: destination name P at 30.1,120.2 is sent as the encoded form of
        // name:P|latlng:30.1,120.2. coord_type=gcj02 declares the coordinate system of both
        // points.
        uri.append("destination=").append(Uri.encode("name:" + nonNull(destinationName) + "|latlng:" + destinationLat + "," + destinationLng))
                .append("&coord_type=gcj02&mode=driving&src=").append(Uri.encode(context.getPackageName()));
        launchMapApp(context, uri.toString(), PACKAGE_NAME_BAIDU);
    }

    /**
     * 调起腾讯地图路线规划; originName 为空时从当前位置出发
     */
    public static void launchTencentWithRoutePlanning(Context context, String originName, double originLat, double originLng,
                                                      String destinationName, double destinationLat, double destinationLng) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive");
        if (!TextUtils.isEmpty(originName)) {
            uri.append("&from=").append(Uri.encode(originName)).append("&fromcoord=").append(originLat).append(",").append(originLng);
        } else {
            // CurrentLocation makes the scheme start from the device position, so the origin
            // coordinates are not sent.
            uri.append("&fromcoord=CurrentLocation");
        }
        uri.append("&to=").append(Uri.encode(nonNull(destinationName))).append("&tocoord=").append(destinationLat).append(",").append(destinationLng)
                .append("&referer=").append(Uri.encode(getAppName(context)));
        launchMapApp(context, uri.toString(), PACKAGE_NAME_TENCENT);
    }

    /**
     * Installed means the package manager knows the package; NameNotFoundException is the
     * not-installed case.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void launchMapApp(Context context, String uri, String packageName) {
        // setPackage stops the system from offering other apps that handle the same URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(packageName);
        // Needed because the Context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If the app cannot handle the URI, the error is only logged and the caller gets no
            // signal.
            e.printStackTrace();
        }
    }

    private static String getAppName(Context context) {
        // The label shown for this app, used as the caller name in the AMap and Tencent URIs.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
