/*
 * Lets the user pick a place on a map and returns it to the caller as a LocationEntity. A one-time
 * location fix moves the camera. Each camera stop not caused by a list tap runs a nearby POI
 * search around the new centre, and a keyword from the search box runs a wider search around the
 * selected place. Results arrive in onPoiSearched, which either replaces the list or appends a
 * page depending on refresh_poi_data, while poiQuery lets it ignore answers to older requests.
 * Tapping a row moves the camera to it and marks it selected, and finishForResult hands the
 * selected entity back through setResult.
 */
package com.talrario.module_location.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_location.R;
import com.talrario.module_location.adapter.POIsAdapter;
import com.talrario.module_location.utils.AmapUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;

@Route(path = "/module_location/LocationMarkActivity")
public class LocationMarkActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener, TextView.OnEditorActionListener {
    private ImageButton ibBack;
    private EditText etSearchInput;
    private ImageButton ibInputClear;
    private TextureMapView tmMap;
    private RecyclerView rvLocation;
    private POIsAdapter poisAdapter;
    /**
     * Results asked for per POI page; every query, first page or later, passes this same size.
     */
    private int poi_page_size=500;
    /**
     * One-based index of the last requested page: onLoadMoreRequested raises it before comparing
     * it with poi_page_count, and a failed later page lowers it back.
     */
    private int poi_curr_page=1;
    /**
     * Page total reported by the last accepted result; it is 0 until then, so a load-more request
     * before any result raises poi_curr_page to 2 and ends loading without a query.
     */
    private int poi_page_count=0;
    /**
     * True when the next accepted result replaces the whole list (camera or keyword search), false
     * when it is a further page appended to the current one.
     */
    private boolean refresh_poi_data=true;
    private AMap aMap;
    private Marker mCenterMarker;
    /**
     * Keyword behind the current list, or null when the list came from a camera-centred search;
     * load-more pages reuse it so they extend the same result set.
     */
    private String last_search_keyword;
    /**
     * Query object of the newest request; onPoiSearched drops any result whose query is not equal
     * to it, so a slow answer to an earlier search cannot overwrite newer rows.
     */
    private PoiSearch.Query poiQuery;
    /**
     * Centre and radius of the first page's query; load-more pages keep them.
     */
    private LatLonPoint poi_search_center;
    private int poi_search_radius;
    private UserInfoEntity user_info;
    /**
     * Entity handed back to the caller; camera stops overwrite its coordinates, while a replaced
     * result list or a row tap swaps in a different object.
     */
    private LocationEntity select_location;
    /**
     * Index of the row currently flagged as selected; reset to 0 whenever the list is replaced,
     * matching the first row that onPoiSearched selects.
     */
    private int lastClickPosition=0;
    /**
     * Set just before a row tap moves the camera, so the camera stop that follows skips the nearby
     * search that would otherwise replace the list the user is choosing from.
     */
    private boolean isClickMoveCamera=false;
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_location_mark;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        ibBack=findView(R.id.ib_back);
        etSearchInput=findView(R.id.et_search_input);
        ibInputClear=findView(R.id.ib_input_clear);
        tmMap=findView(R.id.tm_map);
        rvLocation=findView(R.id.rv_location);
        initializeMap();
        /**
         * 初始化 RecyclerView
         */
        poisAdapter=new POIsAdapter(null);
        poisAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                poi_curr_page++;
                // Example: with poi_page_count 3, the request after page 3 raises poi_curr_page to
                // 4, which ends loading without sending a query.
                if(poi_curr_page>poi_page_count){
                    poisAdapter.loadMoreEnd();
                }
                else{
                    // Tells onPoiSearched to append the coming result instead of replacing the
                    // list.
                    refresh_poi_data=false;
                    // Later pages use the first page's centre and radius, whatever item the user
                    // has tapped since.
                    poiQuery=AmapUtils.queryPoiDataAsync(LocationMarkActivity.this,
                            last_search_keyword,null,poi_page_size,poi_curr_page,
                            poi_search_center,poi_search_radius,LocationMarkActivity.this);
                    KeyboardUtils.hideSoftInput(etSearchInput);
                }

            }
        },rvLocation);
        poisAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row that is already selected returns it to the caller; another row
                // is selected first and the camera moves to it.
                if(lastClickPosition!=position){
                    // The old row's flag is cleared before the new one is set, so one row at most
                    // shows as selected.
                    poisAdapter.getData().get(lastClickPosition).setSelect(false);
                    select_location=poisAdapter.getData().get(position);
                    select_location.setSelect(true);
                    poisAdapter.notifyDataSetChanged();
                    lastClickPosition=position;
                    isClickMoveCamera=true;
                    // The camera stop this move causes still writes the row's coordinates into
                    // select_location but, because of isClickMoveCamera, starts no new search.
                    AmapUtils.move2TargetPoint(aMap,select_location.getLatitude(),select_location.getLongitude());
                }
                else{
                    finishForResult();
                }
            }
        });
        rvLocation.setLayoutManager(new LinearLayoutManager(this));
        rvLocation.setAdapter(poisAdapter);
        /**
         * 初始化高德地图
         */
        tmMap.onCreate(mSaveInstanceState);
        aMap=tmMap.getMap();
        //隐藏地图默认的定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        //隐藏地图默认的缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //禁用旋转和倾斜手势
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        //设置Camera移动监听器
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //设置选择的位置经纬度
                select_location.setLatitude(cameraPosition.target.latitude);
                select_location.setLongitude(cameraPosition.target.longitude);
                //设置地图的固定中心标记
                if(mCenterMarker==null){
                    GlideImageUtil.loadCircleImageFromInternetWithTarget(user_info.getAvatar(), new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Reads select_location when the bitmap arrives, which can be a later
                            // camera position than the one that started the load.
                            LatLng centerPoint=new LatLng(select_location.getLatitude(),select_location.getLongitude());
                            MarkerOptions centerMarkerOptions=new MarkerOptions()
                                    .anchor(0.5f,0.5f)
                                    .draggable(false)
                                    .icon(getLocationMarkerDescriptor(resource));
                            mCenterMarker=AmapUtils.setupFixedCenterMarker(aMap,centerPoint,centerMarkerOptions);
                        }
                    });
                }
                //设置RecyclerView显示标记地址上下的内容
                if(!isClickMoveCamera){
                    last_search_keyword=null;
                    refresh_poi_data=true;
                    poi_curr_page=1;
                    LatLonPoint searchCenterPoint=new LatLonPoint(cameraPosition.target.latitude,cameraPosition.target.longitude);
                    poi_search_center=searchCenterPoint;
                    poi_search_radius=200;
                    poiQuery=AmapUtils.queryPoiDataAsync(LocationMarkActivity.this,
                            null,null,poi_page_size,poi_curr_page,
                            searchCenterPoint,200,LocationMarkActivity.this);

                }
                // Cleared on every stop, so only the single move started by a tap skips the
                // search.
                isClickMoveCamera=false;
            }
        });
        /**
         * 注册软键盘图形改变/打开/关闭/上下键盘高度监听事件
         */
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // The listener reports the keyboard height: a positive value means it is showing,
                // and 0 means it is hidden, which also drops the field's cursor and focus.
                if(height>0){
                    toggleInputFocusStatus(true);
                }
                else{
                    toggleInputFocusStatus(false);
                }
            }
        });
        /**
         * 注册点击事件
         */
        ibBack.setOnClickListener(this);
        ibInputClear.setOnClickListener(this);
        etSearchInput.setOnEditorActionListener(this);
    }

    /**
     * 初始化地图
     */
    private void initializeMap(){
        tmMap.onCreate(mSaveInstanceState);
        aMap=tmMap.getMap();
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
    }
    /**
     * 初始化位置列表
     */
    private void initializeLocationData(){
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        rvLocation.setLayoutManager(layoutManager);
        poisAdapter=new POIsAdapter(null);
    }


    @Override
    protected void initializeData() {
        user_info=UserInfoEntity.getFromPreference();
        // Must exist before the first camera stop writes its coordinates; that stop follows the
        // location fix requested just below.
        select_location=new LocationEntity();
        //开启高德地图定位
        if(PermissionUtils.isGranted("LOCATION")){
            startLocationForOneTime();
        }
        else{
            PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    startLocationForOneTime();
                }

                @Override
                public void onDenied() {
                    ToastUtils.showShort(R.string.warning_permission_invalid);
                    LocationMarkActivity.this.finish();
                }
            }).request();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view restore its state when tmMap.onCreate receives the saved bundle.
        tmMap.onSaveInstanceState(outState);
    }

    /**
     * The system calls this two-argument overload only for persistable activities; the map view's
     * state is also saved in the one-argument overload.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        tmMap.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        tmMap.onLowMemory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback here is passed on to the map view, which does not follow the
        // activity's lifecycle by itself.
        tmMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        tmMap.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tmMap.onDestroy();
        // Clears the input method manager's references to this activity's views after the activity
        // is destroyed.
        KeyboardUtils.fixSoftInputLeaks(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.ib_back){
            finish();
        }
        else if(view.getId()==R.id.ib_input_clear){
            etSearchInput.setText("");
        }
        else if(view.getId()==R.id.ib_publish_scenic){
            launchIncreaseScenic();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if(actionId== EditorInfo.IME_ACTION_SEARCH){
            String inputKeyWord=etSearchInput.getText().toString();
            // An empty keyword sends no query, and returning false lets the editor run its default
            // action.
            if(!TextUtils.isEmpty(inputKeyWord)){
                last_search_keyword=inputKeyWord;
                refresh_poi_data=true;
                poi_curr_page=1;
                // Centred on the selected place, which is the first POI of the last replaced list,
                // the tapped row, or the latest camera centre, with the wider radius of 500.
                LatLonPoint searchCenterPoint=new LatLonPoint(select_location.getLatitude(),select_location.getLongitude());
                poi_search_center=searchCenterPoint;
                poi_search_radius=500;
                poiQuery=AmapUtils.queryPoiDataAsync(LocationMarkActivity.this,
                        inputKeyWord,null,poi_page_size,poi_curr_page,
                        searchCenterPoint,500,LocationMarkActivity.this);
                KeyboardUtils.hideSoftInput(etSearchInput);
                // Returning true consumes the search action so the editor does nothing further
                // with it.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // 1000 is the success code this handler accepts; any other code leaves the list as it
        // was, and a failed load-more page can be asked for again.
        if(rCode==1000){//解析成功
            if(poiResult!=null&&poiResult.getQuery()!=null){
                if(poiResult.getQuery().equals(poiQuery)){
                    // Each PoiItem becomes an unselected LocationEntity holding its title,
                    // province, city, district and coordinates.
                    ArrayList<PoiItem> poi_items=poiResult.getPois();
                    List<LocationEntity> tmp_locations=new ArrayList<>();
                    for(int i=0;i<poi_items.size();i++){
                        PoiItem item=poi_items.get(i);
                        LocationEntity location=new LocationEntity();
                        location.setPlace(item.getTitle());
                        location.setProvince(item.getProvinceName());
                        location.setCity(item.getCityName());
                        location.setDistrict(item.getAdName());
                        location.setLatitude(item.getLatLonPoint().getLatitude());
                        location.setLongitude(item.getLatLonPoint().getLongitude());
                        location.setSelect(false);
                        tmp_locations.add(location);
                    }
                    // Stored for the end check in onLoadMoreRequested; every accepted page updates
                    // it.
                    poi_page_count=poiResult.getPageCount();
                    if(refresh_poi_data){
                        poisAdapter.replaceData(tmp_locations);
                        // On an empty result the index still goes to 0 and select_location keeps
                        // its previous object and coordinates.
                        lastClickPosition=0;
                        if(!tmp_locations.isEmpty()){
                            // The first POI is selected automatically; its coordinates become the
                            // search centre for later keyword queries.
                            select_location=tmp_locations.get(0);
                            select_location.setSelect(true);
                        }
                    }
                    else{
                        // Appended rows all arrive unselected, so the current selection and
                        // lastClickPosition stay valid.
                        poisAdapter.addData(tmp_locations);
                    }
                    // Re-arms the load-more trigger after either a replacement or an appended
                    // page.
                    poisAdapter.loadMoreComplete();
                }
            }
        }
        else if(!refresh_poi_data){
            // Example: if fetching page 3 fails, poi_curr_page goes back to 2, so the next
            // load-more request asks for page 3 again; a failed first page changes nothing.
            poi_curr_page--;
            poisAdapter.loadMoreFail();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 开启高德地图定位一次
     */
    private void startLocationForOneTime(){
        // A successful fix only moves the camera; the first nearby search then starts from
        // onCameraChangeFinish when that move ends.
        AmapUtils.startLocationForOneTime(this, new AmapUtils.OnAmapSingleLocationListener() {
            @Override
            public void onLocationSuccess(LocationEntity location) {
                AmapUtils.move2TargetPoint(aMap,location.getLatitude(),location.getLongitude());
            }

            @Override
            public void onLocationOtherStatus(int locationCode, String locationInfo) {
                ToastUtils.showShort(locationInfo);
                // Any status other than success shows the reported text and closes the screen,
                // since there is no position to centre on.
                LocationMarkActivity.this.finish();
            }
        });
    }

    /**
     * 开启或者关闭输入框焦点
     */
    private void toggleInputFocusStatus(boolean status){
        if(status){
            etSearchInput.setCursorVisible(true);
            ibInputClear.setVisibility(View.VISIBLE);
        }
        else{
            etSearchInput.setCursorVisible(false);
            etSearchInput.clearFocus();
            ibInputClear.setVisibility(View.GONE);
        }
    }
    /**
     * 创建地址标记头像
     */
    private BitmapDescriptor getLocationMarkerDescriptor(Bitmap resource){
        // Inflated without a parent, filled with the circular avatar, and the whole view is turned
        // into the marker's icon.
        View view=getLayoutInflater().inflate(R.layout.layout_location_marker,null);
        ImageView avatar=view.findViewById(R.id.iv_avatar);
        avatar.setImageBitmap(resource);
        BitmapDescriptor bitmapDescriptor= BitmapDescriptorFactory.fromView(view);
        return bitmapDescriptor;
    }
    /**
     * 跳转到发布页面
     */
    private  void launchIncreaseScenic(){
        ARouterUtils.navigation("/module_scenic/ReleaseScenicActivity");
    }

    /**
     * 返还值
     */
    private void finishForResult(){
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        // The caller reads the place as a Parcelable under extra_location together with RESULT_OK.
        bundle.putParcelable("extra_location",select_location);
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        this.finish();
    }
}
