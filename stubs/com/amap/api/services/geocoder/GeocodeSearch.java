/*
 * Stand-in for AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder): search needs AMap's servers, which
 * can't be reached here. Reverse geocoding answers from its input and the set area (com.amap.api.location.LocationSetting): province, city, district and codes of the set area, the known places inside the query radius as its POIs, nearest first, and an address that ends with the nearest of them; the answer comes on the main thread with code 1000.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.LocationSetting;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.Collections;
import java.util.Comparator;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {

        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, decode(query)), 1000);
                }
            }
        });
    }

    /**
     * The query's latLonType is not read, so a GPS point is measured as given; the SDK treats such
     * a point as GPS coordinates and converts it.
     */
    private static RegeocodeAddress decode(RegeocodeQuery query) {
        RegeocodeAddress address = new RegeocodeAddress();
        address.setProvince(LocationSetting.province());
        address.setCity(LocationSetting.city());
        address.setCityCode(LocationSetting.cityCode());
        address.setDistrict(LocationSetting.district());
        address.setAdCode(LocationSetting.adCode());

        LatLonPoint point = query.getPoint();
        if (point != null) {
            for (Object[] place : LocationSetting.places()) {
                float distance = LocationSetting.distance(point.getLatitude(), point.getLongitude(),
                        (Double) place[1], (Double) place[2]);
                if (distance <= query.getRadius()) {
                    PoiItem item = new PoiItem("stand-in-" + address.getPois().size(), new LatLonPoint((Double) place[1], (Double) place[2]),
                            (String) place[0], LocationSetting.district() + place[0]);
                    item.setDistance((int) distance);
                    address.getPois().add(item);
                }
            }
        }
        Collections.sort(address.getPois(), new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Integer.compare(a.getDistance(), b.getDistance());
            }
        });
        String nearest = address.getPois().isEmpty() ? "" : address.getPois().get(0).getTitle();
        StringBuilder format = new StringBuilder(LocationSetting.province());
        if (!TextUtils.equals(LocationSetting.city(), LocationSetting.province())) {
            format.append(LocationSetting.city());
        }
        format.append(LocationSetting.district()).append(nearest);
        address.setFormatAddress(format.toString());
        return address;
    }
}
