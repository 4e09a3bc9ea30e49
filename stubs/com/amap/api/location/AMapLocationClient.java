/*
 * Stand-in for AMap location SDK's AMapLocationClient (com.amap.api.location): location is a device
 * that can't be had here. startLocation reports fixes built from the settings in LocationSetting on
 * the main thread: one fix for a one-shot option, otherwise one every interval ms until
 * stopLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;

    private final Runnable mLocateTask = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            AMapLocation location = buildLocation();
            if (mOption.isOnceLocation()) {
                mStarted = false;
            } else {
                mHandler.postDelayed(this, mOption.getInterval());
            }
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        }
    };

    /**
     * The context is ignored in this stub, unlike the SDK's client, which uses it to reach the
     * device's location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option != null ? option : new AMapLocationClientOption();
    }

    public void startLocation() {
        mHandler.removeCallbacks(mLocateTask);
        mStarted = true;
        mHandler.post(mLocateTask);
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mLocateTask);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    /**
     * Every fix comes from LocationSetting whatever the option's location mode, unlike the SDK,
     * where the mode picks GPS, network positioning or both.
     */
    private AMapLocation buildLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(LocationSetting.errorCode());
        location.setErrorInfo(LocationSetting.errorInfo());
        if (location.getErrorCode() != 0) {
            return location;
        }
        location.setLatitude(LocationSetting.latitude());
        location.setLongitude(LocationSetting.longitude());
        location.setTime(System.currentTimeMillis());
        if (mOption.isNeedAddress()) {
            location.setProvince(LocationSetting.province());
            location.setCity(LocationSetting.city());
            location.setDistrict(LocationSetting.district());
            location.setCityCode(LocationSetting.cityCode());
            location.setAdCode(LocationSetting.adCode());
            location.setAddress(LocationSetting.address());
            location.setPoiName(LocationSetting.poiName());
        }
        return location;
    }
}
