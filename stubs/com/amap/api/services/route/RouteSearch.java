/*
 * Stand-in for AMap search SDK's RouteSearch (com.amap.api.services.route): route planning needs AMap's
 * servers, which can't be reached here. Bus and walking routes answer from their input: one path along the straight line between the two points, timed at walking (1.2 m/s) or bus (5 m/s) speed; a bus path rides the lines named in amap.route.bus.lines (see com.amap.api.location.LocationSetting). The answer comes on the main thread with code 1000.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.LocationSetting;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    public static final int BusDefault = 0;
    public static final int WalkDefault = 0;

    private static final double WALK_SPEED = 1.2;
    private static final double BUS_SPEED = 5.0;

    public interface OnRouteSearchListener {

        void onBusRouteSearched(BusRouteResult result, int rCode);

        /**
         * No method here calls this or onRideRouteSearched, because this stub offers none of the
         * SDK's drive or ride planning calls.
         */
        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {

        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }

        float distance() {
            return LocationSetting.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
        }
    }

    public static class BusRouteQuery {

        private final FromAndTo fromAndTo;
        private final int mode;
        private final String city;
        private final int nightFlag;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public String getCity() {
            return city;
        }

        public int getNightFlag() {
            return nightFlag;
        }
    }

    public static class WalkRouteQuery {

        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this(fromAndTo, WalkDefault);
        }

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener mListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        final OnRouteSearchListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // The query's mode, city and night flag are not read, unlike the SDK, which plans
                // by them. For example, a 1000 m straight line always gives a duration of
                // Math.round(1000 / 5.0) = 200 s, whatever the mode.
                float distance = query.getFromAndTo().distance();
                List<BusStep> steps = new ArrayList<>();
                List<RouteBusLineItem> lines = new ArrayList<>();
                for (String name : LocationSetting.busLines()) {
                    lines.add(new RouteBusLineItem(name));
                }
                if (!lines.isEmpty()) {
                    steps.add(new BusStep(lines));
                }
                BusPath path = new BusPath(distance, Math.round(distance / BUS_SPEED), steps);
                listener.onBusRouteSearched(new BusRouteResult(query, Collections.singletonList(path)), 1000);
            }
        });
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        final OnRouteSearchListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                float distance = query.getFromAndTo().distance();
                WalkPath path = new WalkPath(distance, Math.round(distance / WALK_SPEED));
                listener.onWalkRouteSearched(new WalkRouteResult(query, Collections.singletonList(path)), 1000);
            }
        });
    }
}
