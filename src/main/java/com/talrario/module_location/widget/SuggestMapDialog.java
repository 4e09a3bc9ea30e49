/*
 * Bottom-sheet dialog that offers the installed map apps and launches the chosen one with a
 * navigation or route request. Builder packs the mode, origin and destination into the fragment
 * arguments. initializeRes reads them back into fields, so the values survive re-creation, and it
 * shows one button per installed app, or a notice when none is installed. onClick maps the tapped
 * button and the mode onto a LocationUtils launch call and then dismisses the dialog.
 */
package com.talrario.module_location.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talrario.module_location.R;
import com.talrario.module_location.utils.LocationUtils;

import lee.gokho.lib_common.base.BaseDialogFragment;

/**
 * description : 推荐地图弹框：列出已安装的地图应用(高德、百度、腾讯), 点击后调起该应用
 * <p>
 * 模式 0：从当前位置导航到目的地(setDInfo)；模式 1：从起点(setSInfo)到目的地(setDInfo)的路线规划。
 * 通过 Builder 创建。
 */
public class SuggestMapDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Values for mode. onClick treats any value other than MODE_ROUTE_PLANNING as navigation.
     */
    public static final int MODE_NAVIGATION = 0;
    public static final int MODE_ROUTE_PLANNING = 1;

    private static final String KEY_MODE = "mode";
    private static final String KEY_S_TITLE = "s_title";
    private static final String KEY_S_LAT = "s_lat";
    private static final String KEY_S_LNG = "s_lng";
    private static final String KEY_D_TITLE = "d_title";
    private static final String KEY_D_LAT = "d_lat";
    private static final String KEY_D_LNG = "d_lng";

    private int mode;
    private String sTitle;
    private double sLat;
    private double sLng;
    private String dTitle;
    private double dLat;
    private double dLng;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_suggest_map;
    }

    @Override
    protected void initializeRes(View view) {
        // Missing arguments give mode 0, null titles and 0.0 coordinates instead of failing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mode = args.getInt(KEY_MODE, MODE_NAVIGATION);
        sTitle = args.getString(KEY_S_TITLE);
        sLat = args.getDouble(KEY_S_LAT);
        sLng = args.getDouble(KEY_S_LNG);
        dTitle = args.getString(KEY_D_TITLE);
        dLat = args.getDouble(KEY_D_LAT);
        dLng = args.getDouble(KEY_D_LNG);

        TextView tvAmap = findView(R.id.tv_amap);
        TextView tvBaiduMap = findView(R.id.tv_baidu_map);
        TextView tvTencentMap = findView(R.id.tv_tencent_map);
        TextView tvNoMap = findView(R.id.tv_no_map);
        TextView tvCancel = findView(R.id.tv_cancel);

        // Install state is read once when the view is set up, so apps installed while the dialog
        // is open do not appear.
        boolean amapInstalled = LocationUtils.isAmapInstalled(getContext());
        boolean baiduInstalled = LocationUtils.isBaiduInstalled(getContext());
        boolean tencentInstalled = LocationUtils.isTencentInstalled(getContext());
        tvAmap.setVisibility(amapInstalled ? View.VISIBLE : View.GONE);
        tvBaiduMap.setVisibility(baiduInstalled ? View.VISIBLE : View.GONE);
        tvTencentMap.setVisibility(tencentInstalled ? View.VISIBLE : View.GONE);
        // The no-map notice shows only when all three checks are false.
        tvNoMap.setVisibility(amapInstalled || baiduInstalled || tencentInstalled ? View.GONE : View.VISIBLE);

        tvAmap.setOnClickListener(this);
        tvBaiduMap.setOnClickListener(this);
        tvTencentMap.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected void initializeConfig() {
        // A transparent background, bottom gravity and full width with wrap-content height make
        // the window a bottom sheet sized to its content.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initializeData() {
    }

    @Override
    public void onClick(View v) {
        //模式 0 没有起点, 各地图应用从当前位置出发
        String originTitle = mode == MODE_ROUTE_PLANNING ? sTitle : null;
        // originTitle is null in navigation mode, which makes the Baidu and Tencent launchers
        // start from the current position and ignore sLat and sLng.
        if (v.getId() == R.id.tv_amap) {
            if (mode == MODE_ROUTE_PLANNING) {
                // The final 0 selects driving in the AMap route URI.
                LocationUtils.launchAmapWithRoutePlanning(getContext(), sTitle, sLat, sLng, dTitle, dLat, dLng, 0);
            } else {
                // AMap navigation takes only the destination and starts from the device position.
                LocationUtils.launchAmapMapNavi(getContext(), dLat, dLng);
            }
        } else if (v.getId() == R.id.tv_baidu_map) {
            LocationUtils.launchBaiduWithRoutePlanning(getContext(), originTitle, sLat, sLng, dTitle, dLat, dLng);
        } else if (v.getId() == R.id.tv_tencent_map) {
            LocationUtils.launchTencentWithRoutePlanning(getContext(), originTitle, sLat, sLng, dTitle, dLat, dLng);
        }
        // Runs for every click, including cancel and a tap whose app failed to open. The
        // state-loss variant avoids an exception if state was already saved.
        dismissAllowingStateLoss();
    }

    public static class Builder {
        /**
         * Only mode is fixed at construction; points never set stay null and 0.0.
         */
        private final int mode;
        private String sTitle;
        private double sLat;
        private double sLng;
        private String dTitle;
        private double dLat;
        private double dLng;

        /**
         * @param mode 0-导航到目的地；1-起点到目的地的路线规划
         */
        public Builder(int mode) {
            this.mode = mode;
        }

        /**
         * 起点
         */
        public Builder setSInfo(String title, double latitude, double longitude) {
            this.sTitle = title;
            this.sLat = latitude;
            this.sLng = longitude;
            return this;
        }

        /**
         * 目的地
         */
        public Builder setDInfo(String title, double latitude, double longitude) {
            this.dTitle = title;
            this.dLat = latitude;
            this.dLng = longitude;
            return this;
        }

        public SuggestMapDialog build() {
            Bundle args = new Bundle();
            args.putInt(KEY_MODE, mode);
            // These keys must match those read in initializeRes; a mismatch falls back to the
            // defaults there without any error.
            args.putString(KEY_S_TITLE, sTitle);
            args.putDouble(KEY_S_LAT, sLat);
            args.putDouble(KEY_S_LNG, sLng);
            args.putString(KEY_D_TITLE, dTitle);
            args.putDouble(KEY_D_LAT, dLat);
            args.putDouble(KEY_D_LNG, dLng);
            SuggestMapDialog dialog = new SuggestMapDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
