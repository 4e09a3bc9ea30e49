/*
 * Shows a target place from the intent extras on a map with a marker, and shows the street address
 * of the point the camera settles on. The intent's latitude and longitude set both the fixed
 * target and the navigation point; each finished camera move overwrites the navigation point and
 * asks for a reverse geocode, whose success writes the address text. The recentre button moves
 * back to the target, and the navigation button opens SuggestMapDialog with the shown address and
 * the navigation point.
 */
package com.talrario.module_location.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.talrario.module_location.R;
import com.talrario.module_location.utils.AmapUtils;
import com.talrario.module_location.widget.SuggestMapDialog;
import com.blankj.utilcode.util.ToastUtils;

import lee.gokho.lib_common.base.BaseActivity;

@Route(path= "/module_location/LocationNavigationActivity")
public class LocationNavigateActivity extends BaseActivity implements AmapUtils.OnGeocodeSearchDecodeListener, View.OnClickListener,AMap.OnMapLoadedListener,AMap.OnCameraChangeListener {
    private ImageView imvBack;
    private TextView tvAddress;
    private ImageView imvLocationTarget;
    private ImageView imvNavigation;
    private MapView mMapView;//地图控件
    private AMap mAmap;

    private SuggestMapDialog suggestMapDialog;

    /**
     * Fixed for the life of the screen; used for the marker and for the recentre button.
     */
    private double target_lat;//目标地点的纬度
    private double target_lng;//目标地点的经度

    /**
     * Start equal to the target and then follow the camera centre; these, not the target, go to
     * the navigation dialog.
     */
    private double navi_lat;
    private double navi_lng;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_location_navigation;
    }

    @Override
    protected void initializeRes() {
        imvBack=findView(R.id.iv_back);
        tvAddress=findView(R.id.tv_location_address);
        imvLocationTarget=findView(R.id.imv_location_target);
        imvNavigation=findView(R.id.imv_navigation);
        mMapView=findView(R.id.mv_map);
        mMapView.onCreate(getSaveInstanceState());
        imvBack.setOnClickListener(this);
        imvLocationTarget.setOnClickListener(this);
        imvNavigation.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        Intent intent=getIntent();
        // A missing extra falls back to 0, so an intent without coordinates centres on latitude
        // and longitude 0.
        target_lat=navi_lat=intent.getDoubleExtra("extra_target_latitude",0);
        target_lng=navi_lng=intent.getDoubleExtra("extra_target_longitude",0);
        mAmap=mMapView.getMap();
        mAmap.getUiSettings().setMyLocationButtonEnabled(false);
        mAmap.getUiSettings().setZoomControlsEnabled(false);
        mAmap.getUiSettings().setRotateGesturesEnabled(false);
        mAmap.getUiSettings().setTiltGesturesEnabled(false);
        // Zoom, rotate and tilt gestures are all switched off, so panning is the gesture that
        // moves the camera and changes the decoded address.
        mAmap.getUiSettings().setZoomGesturesEnabled(false);
        AmapUtils.move2TargetPoint(mAmap,target_lat,target_lng);
        mAmap.setOnMapLoadedListener(this);
        mAmap.setOnCameraChangeListener(this);
    }


    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.iv_back){
            closeActivity();
        }
        else if(view.getId()==R.id.imv_location_target){
            AmapUtils.move2TargetPoint(mAmap,target_lat,target_lng);
        }
        else if(view.getId()==R.id.imv_navigation){
            toggleSuggestMapDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onDecodeSuccess(RegeocodeResult regeocodeResult) {
        // A null result leaves the address text as it was.
        if(regeocodeResult!=null){
            RegeocodeAddress regeocodeAddress= regeocodeResult.getRegeocodeAddress();
            tvAddress.setText(regeocodeAddress.getFormatAddress());
        }
    }

    @Override
    public void onDecodeFail(int i) {
        // On failure the previous address text stays and only a toast is shown.
        ToastUtils.showShort("定位失败,请稍后重试");
    }

    @Override
    public void onMapLoaded() {
        // The marker goes on the fixed target, not on the camera centre, and is added once the map
        // has finished loading.
        LatLng targePoint=new LatLng(target_lat,target_lng);
        MarkerOptions markerOptions=new MarkerOptions()
                .anchor(0.5f,0.5f)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_point_marker));
        AmapUtils.setupFixedCenterMarker(mAmap,targePoint,markerOptions);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each stop replaces the navigation point and asks for its address; the text updates only
        // when the decode succeeds.
        navi_lat=cameraPosition.target.latitude;
        navi_lng=cameraPosition.target.longitude;
        AmapUtils.decodeLatLng(navi_lat,navi_lng,this);
    }

    /**
     * 关闭当前活动
     */
    private void closeActivity(){
        finish();
    }

    private void toggleSuggestMapDialog(){
        // Built anew on each tap from the address text shown now and the latest camera centre, so
        // the text can still be the earlier address if the newest decode has not returned.
        suggestMapDialog=new SuggestMapDialog.Builder(0)
                .setDInfo(tvAddress.getText().toString(),navi_lat,navi_lng)
                .build();
        suggestMapDialog.show(getSupportFragmentManager());
    }
}
