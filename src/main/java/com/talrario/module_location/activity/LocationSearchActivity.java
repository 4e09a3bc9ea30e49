/*
 * Lets the user pick a location by panning a map under a center marker or by searching places from
 * the toolbar's search box, and returns the pick as the activity result. A one-time locate in
 * initializeData moves the camera to the device position. Every time the camera stops, the center
 * coordinates are written into temp_location and reverse geocoded to fill its province, city,
 * district, address and place name. Typing runs an asynchronous POI query whose results fill a
 * list; tapping one hides the list and moves the camera, so the same camera-stop path fills the
 * entity. Confirm returns temp_location under "extra_location" with RESULT_OK.
 */
package com.talrario.module_location.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.module_location.R;
import com.talrario.module_location.utils.AmapUtils;
import com.talrario.module_location.widget.InputTipsAdapter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import lee.gokho.lib_common.base.BaseToolbarActivity;

public class LocationSearchActivity extends BaseToolbarActivity<CustomToolBar> implements View.OnClickListener {
    private MapView mvMap;

    private EditText etInput;
    private ImageView ivClear;
    private Button btCancel;
    private Button btConfirm;
    private ImageView ivRelocation;
    private TextView tvLocationAddr;
    private AMap mAmap;
    private RecyclerView rvSearchResult;
    /**
     * Created on the first camera stop at that stop's center and reused afterwards.
     */
    private Marker mCenterMarker;
    /**
     * The entity returned on confirm: replaced whole by the locate callback, then updated in place
     * by each camera stop and its reverse geocode.
     */
    private LocationEntity temp_location;

    private View vMaskBg;
    private InputTipsAdapter inputTipsAdapter;
    /**
     * Query of the most recent tips request; search callbacks whose query is not this same
     * instance are dropped.
     */
    private PoiSearch.Query tipsQuery;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_location_search;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        mvMap = findView(R.id.mv_map);
        tvLocationAddr = findView(R.id.tv_location_address);
        btConfirm = findView(R.id.bt_confirm);
        rvSearchResult = findView(R.id.rv_search_result);
        ivRelocation = findView(R.id.iv_relocation);
        vMaskBg = findView(R.id.v_mask_bg);
        // Must run before the listeners below are attached, because etInput, ivClear and btCancel
        // live in the toolbar's custom right view and are only assigned here.
        initializeToolbar();
        initializeMap();
        initializeSearchResult();
        ivClear.setOnClickListener(this);
        ivRelocation.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        vMaskBg.setOnClickListener(this);

        etInput.addTextChangedListener(searchWatcher);

        // A height above zero means the soft keyboard is showing: the cursor appears, any keyword
        // already typed is searched again and the mask fades in; a height of zero reverses the
        // cursor and mask.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height > 0) {
                    etInput.setCursorVisible(true);
                    String keyword = etInput.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        queryInputTips(keyword);
                    }
                    toggleMaskVisible(true);
                } else {
                    etInput.setCursorVisible(false);
                    toggleMaskVisible(false);
                }
            }
        });
    }

    private void initializeToolbar() {
        // Inflates the search box into the toolbar's right slot, then stretches its FrameLayout
        // container to full width, starting at the end of the left button.
        getToolbar().setCustomRight(R.layout.layout_location_search_right_btn, new ViewGroup.LayoutParams(-1, -1));
        RelativeLayout.LayoutParams customRightParams = (RelativeLayout.LayoutParams) ((FrameLayout) getToolbar().getCustomRight().getParent()).getLayoutParams();
        customRightParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        customRightParams.addRule(RelativeLayout.END_OF, R.id.fl_left_btn);

        etInput = getToolbar().getCustomRight().findViewById(R.id.et_input);
        ivClear = getToolbar().getCustomRight().findViewById(R.id.iv_input_clear);
        btCancel = getToolbar().getCustomRight().findViewById(R.id.bt_cancel);
    }


    private void initializeMap() {
        // The MapView needs its lifecycle forwarded: onCreate here, then onResume, onPause and
        // onDestroy in the matching activity callbacks.
        mvMap.onCreate(mSaveInstanceState);
        mAmap = mvMap.getMap();
        // Zoom, rotate and tilt gestures and the built-in buttons are disabled.
        mAmap.getUiSettings().setMyLocationButtonEnabled(false);
        mAmap.getUiSettings().setZoomControlsEnabled(false);
        mAmap.getUiSettings().setRotateGesturesEnabled(false);
        mAmap.getUiSettings().setTiltGesturesEnabled(false);
        mAmap.getUiSettings().setZoomGesturesEnabled(false);

        mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The camera target is the map center, so the stored coordinates are whatever
                // point sits under the center marker when movement stops.
                temp_location.setLatitude(cameraPosition.target.latitude);
                temp_location.setLongitude(cameraPosition.target.longitude);
                if (mCenterMarker == null) {
                    LatLng latLng = new LatLng(temp_location.getLatitude(), temp_location.getLongitude());
                    MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
                            .draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_point_marker));

                    mCenterMarker = AmapUtils.setupFixedCenterMarker(mAmap, latLng, markerOptions);
                }
                // Reverse geocoding answers asynchronously; the entity fields are set in the
                // callback, and only the address label is updated through runOnUiThread.
                AmapUtils.decodeLatLng(temp_location.getLatitude(), temp_location.getLongitude(), new AmapUtils.OnGeocodeSearchDecodeListener() {
                    @Override
                    public void onDecodeSuccess(RegeocodeResult regeocodeResult) {
                        if (regeocodeResult != null) {
                            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                            temp_location.setProvince(regeocodeAddress.getProvince());
                            temp_location.setCity(regeocodeAddress.getCity());
                            temp_location.setCityCode(regeocodeAddress.getCityCode());
                            temp_location.setDistrict(regeocodeAddress.getDistrict());
                            temp_location.setAddress(regeocodeAddress.getFormatAddress());
                            // 地点名取离中心最近的 POI
                            temp_location.setPlace(regeocodeAddress.getPois().isEmpty() ? "" : regeocodeAddress.getPois().get(0).getTitle());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvLocationAddr.setText(temp_location.getAddress());
                                }
                            });
                        }

                    }

                    @Override
                    public void onDecodeFail(int errorCode) {
                        // On failure the coordinates stay updated while the address fields keep
                        // their values from the previous stop.
                        ToastUtils.showShort("查找该地点信息失败,请稍后重试");
                    }
                });

            }
        });
    }

    private void initializeSearchResult() {
        rvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; each accepted search result replaces the list.
        inputTipsAdapter = new InputTipsAdapter(null);
        inputTipsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 移动地图到该地点, 地图停下后的逆地理编码选中它
                PoiItem poiItem = inputTipsAdapter.getItem(position);
                hideSearchResult();
                hideSoftInput(LocationSearchActivity.this);
                // Only moves the camera; temp_location is filled later by onCameraChangeFinish
                // when the map stops there.
                AmapUtils.move2TargetPoint(mAmap, poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            }
        });

        rvSearchResult.setAdapter(inputTipsAdapter);
    }

    @Override
    protected void initializeData() {
        // Must exist before the first camera stop or location callback writes into it.
        temp_location = new LocationEntity();

        // On success the listener replaces temp_location and moves the map to the fix.
        AmapUtils.startLocationForOneTime(this, locationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mvMap.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        mvMap.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mvMap.onDestroy();

        // Detaches the watcher and releases the keyboard listener registered in initializeRes.
        if (searchWatcher != null)
            etInput.removeTextChangedListener(searchWatcher);
        KeyboardUtils.fixSoftInputLeaks(this);
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text hides the list without querying; any other text, including only spaces,
            // starts a new tips query.
            if (TextUtils.isEmpty(editable.toString())) {
                rvSearchResult.setVisibility(View.GONE);
            } else {
                queryInputTips(editable.toString());
            }
        }
    };

    private void queryInputTips(String keyword) {
        // The returned query is stored so the callback can tell whether it belongs to the newest
        // request.
        tipsQuery = AmapUtils.queryPoiDataAsync(this, keyword, null, 20, 1, null, 0, new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // 只显示最新一次输入的结果
                if (rCode == 1000 && poiResult != null && poiResult.getQuery() == tipsQuery) {
                    // Replaces the whole list with the new results.
                    inputTipsAdapter.setNewData(poiResult.getPois());
                    // 没有匹配的地点时同空关键字一样收起列表
                    if (poiResult.getPois().isEmpty()) {
                        rvSearchResult.setVisibility(View.GONE);
                    } else {
                        showSearchResult();
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_input_clear) {
            // Setting empty text runs afterTextChanged, which hides the list.
            etInput.setText("");
        } else if (v.getId() == R.id.bt_cancel) {
            // Cancel also hides the list and the keyboard; the keyboard listener then fades the
            // mask out.
            etInput.setText("");
            hideSearchResult();
            hideSoftInput(this);
        } else if (v.getId() == R.id.bt_confirm) {
            // Returns temp_location with whatever the latest camera stop and reverse geocode wrote
            // into it, then closes the screen.
            Intent returnData = new Intent();
            Bundle data = new Bundle();
            data.putParcelable("extra_location", temp_location);
            returnData.putExtras(data);
            setResult(Activity.RESULT_OK, returnData);
            finish();
        }
    }

    private void toggleMaskVisible(boolean visible) {
        if (visible) {
            showMask();
        } else {
            hideMask();
        }
    }

    private void showMask() {
        // The mask is made visible when the fade-in starts so the fade is seen; hideMask sets it
        // GONE only after its fade-out ends.
        ObjectAnimator maskAppear = ObjectAnimator.ofFloat(vMaskBg, "alpha", 1f).setDuration(200);
        maskAppear.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                vMaskBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                maskAppear.removeAllListeners();
            }
        });
        maskAppear.start();
    }

    private void hideMask() {
        ObjectAnimator maskHide = ObjectAnimator.ofFloat(vMaskBg, "alpha", 0f).setDuration(200);
        maskHide.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                vMaskBg.setVisibility(View.GONE);
                maskHide.removeAllListeners();
            }
        });

        maskHide.start();
    }

    private void showSearchResult() {
        // Animates translationY to the list's current height over 200 ms, then makes the list
        // visible; hideSearchResult animates back to 0 and then sets it GONE.
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(rvSearchResult, "translationY", rvSearchResult.getHeight()).setDuration(200);
        translationYAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rvSearchResult.setVisibility(View.VISIBLE);
            }
        });
        translationYAnim.start();
    }

    private void hideSearchResult() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(rvSearchResult, "translationY", 0).setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rvSearchResult.setVisibility(View.GONE);
            }
        });
        animator.start();
    }


    /**
     * Replaces temp_location with the located entity and moves the camera there; the camera stop
     * that follows then overwrites its coordinates and address data.
     */
    private AmapUtils.OnAmapSingleLocationListener locationListener = new AmapUtils.OnAmapSingleLocationListener() {
        @Override
        public void onLocationSuccess(LocationEntity locationEntity) {
            temp_location = locationEntity;
            AmapUtils.move2TargetPoint(mAmap, temp_location.getLatitude(), temp_location.getLongitude());
        }

        @Override
        public void onLocationOtherStatus(int errCode, String errInfo) {

        }
    };

}
