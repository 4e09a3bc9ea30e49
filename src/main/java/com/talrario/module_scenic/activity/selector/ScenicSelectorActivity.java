/*
 * Shows a map and, below it, a list of scenic spots sorted by distance from the map centre. It
 * also keeps a publish button that hides on scroll-down and returns on scroll-up. Data moves in a
 * loop. When the user stops panning, the camera listener reverse-geocodes the centre and stores it
 * in the presenter. It then asks for a refreshed list, and the presenter hands the results back
 * through updateScenicData. The activity forwards each lifecycle callback to the embedded map
 * view, and it removes the keyboard listener when destroyed.
 */
package com.talrario.module_scenic.activity.selector;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_location.utils.AmapUtils;
import com.talrario.module_scenic.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpActivity;

/**
 * 景点选择界面
 */
@Route(path = "/module_scenic/activity/selector/ScenicSelectorActivity")
public class ScenicSelectorActivity extends BaseMvpActivity<ScenicSelectorPresenter> implements ScenicSelectorContract.IScenicSelectorView, View.OnClickListener {

    /**
     * Receives the activity's create, resume, pause, low-memory, save-state and destroy callbacks
     * below, so the embedded map keeps in step with the activity.
     */
    private TextureMapView tmMap; //地图
    private RecyclerView rvProduct;
    private ImageButton ibPublishScenic;
    private ImageButton ibBack, ibInputClear;  //后退按钮
    private EditText etSearchInput;  //搜索输入框
    private ScenicSelectorAdapter scenicSelectorAdapter;

    // 地图相关
    private AMap aMap;
    /**
     * Created on the first finished camera change and then kept; the null check there stops a new
     * marker being added each time the camera settles.
     */
    private Marker mCenterMarker;

    // 交互相关
    private boolean addItemVisible = true;
    /**
     * Pixels scrolled in the direction that would toggle the button: positive while it is visible
     * and the list scrolls down, negative while it is hidden and the list scrolls up. It is reset
     * to zero after each toggle.
     */
    private int distance;  //滚动距离

    @Override
    public ScenicSelectorPresenter initializePresenter() {
        // The presenter gets this view and the launching intent.
        return new ScenicSelectorPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_scenic_selector;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        ibBack = findView(R.id.ib_back);

        etSearchInput = findView(R.id.et_search_input);
        ibInputClear = findView(R.id.ib_input_clear);
        tmMap = findView(R.id.tm_map);
        rvProduct = findView(R.id.rv_product);
        ibPublishScenic = findView(R.id.ib_publish_scenic);

        // Order matters: the map's camera listener and the list's load-more listener both call
        // into the presenter, so all three must be set up here before initializeData starts the
        // first request.
        initializeSearchInput();     //初始化检索输入框
        initializeMap();
        initializeProductData(); //初始化搜索结果列表

        //添加键盘监听器
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Shows the text cursor only while the soft keyboard has a nonzero height, so the
                // field looks idle when the keyboard is closed.
                etSearchInput.setCursorVisible(height > 0);
            }
        });

        ibBack.setOnClickListener(this);
        ibInputClear.setOnClickListener(this);
        ibPublishScenic.setOnClickListener(this);
    }

    /*
     * 初始化检索输入框
     */
    private void initializeSearchInput() {
        etSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = etSearchInput.getText().toString();
                }
                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });
    }

    /*
 	 *初始化地图
 	 */
    private void initializeMap() {
        // The view is given the saved state before the map is fetched and configured.
        tmMap.onCreate(mSaveInstanceState);
        aMap = tmMap.getMap();

        aMap.getUiSettings().setMyLocationButtonEnabled(false); //定位图标不可点击
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Zoom, rotate and tilt gestures are turned off but panning is not, so dragging the map is
        // how the user picks a new centre, and each drag ends in onCameraChangeFinish.
        aMap.getUiSettings().setRotateGesturesEnabled(false);   //旋转
        aMap.getUiSettings().setTiltGesturesEnabled(false);     //前后倾斜
        aMap.getUiSettings().setZoomGesturesEnabled(false);     //缩放手势

        //设置地图监听事件
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // do nothing
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (mCenterMarker == null) {
                    LatLng latLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f).draggable(false).icon(BitmapDescriptorFactory.fromResource(com.talrario.module_location.R.drawable.ic_map_point_marker));
                    // The marker stays fixed at the centre of the map view, so after it is created
                    // the camera target is always the point under it.
                    mCenterMarker = AmapUtils.setupFixedCenterMarker(aMap, latLng, options);
                }

                //更新地图信息
                AmapUtils.decodeLatLng(cameraPosition.target.latitude, cameraPosition.target.longitude, new AmapUtils.OnGeocodeSearchDecodeListener() {
                    @Override
                    public void onDecodeSuccess(RegeocodeResult result) {
                        // A null result is dropped silently; only onDecodeFail shows a toast.
                        if (result != null) {
                            RegeocodeAddress address = result.getRegeocodeAddress();
                            LocationEntity location = new LocationEntity();
                            location.setProvince(address.getProvince());
                            location.setCity(address.getCity());
                            location.setDistrict(address.getDistrict());
                            location.setCityCode(address.getCityCode());
                            location.setAddress(address.getFormatAddress());
                            // The coordinates come from the camera target rather than the
                            // geocoder, so the query point is exactly the map centre.
                            location.setLatitude(cameraPosition.target.latitude);
                            location.setLongitude(cameraPosition.target.longitude);

                            // The location must be replaced before the refresh, because the
                            // presenter reads its stored latitude and longitude when it builds the
                            // request. The refresh resets paging to page one and shows the loading
                            // indicator.
                            presenter.replaceLocationInfo(location);
                            presenter.requestScenicDataByLocation(true, true);
                        }
                    }

                    @Override
                    public void onDecodeFail(int rcode) {
                        toastMessage("查找该地点信息失败,请稍后重试");
                    }
                });

            }
        });

    }

    /*
     * 功能描述: 初始化产品数据
     */
    private void initializeProductData() {
        //初始化列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvProduct.setLayoutManager(layoutManager);
        // Starts with no rows; rows arrive only through updateScenicData.
        scenicSelectorAdapter = new ScenicSelectorAdapter(null);
        //监听器
        scenicSelectorAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more sends no refresh and shows no loading indicator. The presenter fetches
                // its stored next page, and the view appends only that page's rows.
                presenter.requestScenicDataByLocation(false, false);
            }
        }, rvProduct);

        scenicSelectorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        //上拉隐藏,下拉显示发布景点按钮
        rvProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The check runs before this event's dy is added, so a toggle happens on the event
                // after the threshold is crossed. For example, with a touch slop of 24 and dy of
                // 10 per event while visible, distance goes 10, 20, 30, and the fourth event hides
                // the button.
                if (distance < -ViewConfiguration.get(ScenicSelectorActivity.this).getScaledTouchSlop() && !addItemVisible) {
                    showAddItemButton();
                    distance = 0;
                    addItemVisible = true;
                } else if (distance > ViewConfiguration.get(ScenicSelectorActivity.this).getScaledTouchSlop() && addItemVisible) {
                    hideAddItemButton();
                    distance = 0;
                    addItemVisible = false;
                }
                // Only movement toward a toggle is summed; scrolling down while hidden or up while
                // visible leaves distance unchanged.
                if ((dy > 0 && addItemVisible) || (dy < 0 && !addItemVisible)) {
                    distance += dy;
                }

            }
        });

        // Shown in place of rows whenever the adapter's data is empty, for example after a refresh
        // returns no spots.
        scenicSelectorAdapter.setEmptyView(R.layout.layout_scenic_empty_view);
        rvProduct.setAdapter(scenicSelectorAdapter);

    }


    @Override
    protected void initializeData() {
        // The presenter sets a default location, sends the first refresh and starts a one-time
        // location fix.
        presenter.initializeExtras(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tmMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        tmMap.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        tmMap.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Android calls this overload for every activity, so the map view's state is always saved.
        tmMap.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // This two-argument overload is called only for persistable activities; the map view's
        // state is also saved in the one-argument overload.
        tmMap.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tmMap.onDestroy();

        // Removes the listener registered in initializeRes, which refers to this activity's views.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_back) {
            finish();
        } else if (view.getId() == R.id.ib_input_clear) {
            // Clearing the text, hiding the clear button and closing the keyboard together reset
            // the search box to its idle state.
            etSearchInput.setText("");
            ibInputClear.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(etSearchInput);
        } else if(view.getId() == R.id.ib_publish_scenic){
            // Opens the publish screen with null as its second argument.
            AppRouteUtils.launchPublishScenic(this, null);
        }
    }

    @Override
    public void updateMapInfo(LocationEntity location) {
        if (location != null) {
            // If this moves the camera, the listener set in initializeMap reverse-geocodes the new
            // centre and refreshes the list for it.
            AmapUtils.move2TargetPoint(aMap, location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void updateScenicData(boolean isRefresh, List<ProductEntity> dataList) {
        if (scenicSelectorAdapter != null) {
            // On a refresh the presenter passes its whole accumulated list, so the rows are
            // replaced; on load-more it passes only the new page, so the rows are appended.
            if (isRefresh) {
                scenicSelectorAdapter.replaceData(dataList);
            } else {
                scenicSelectorAdapter.addData(dataList);
            }
        }
    }

    @Override
    public void updateLoadMoreDone(boolean isLoadMoreEnd) {

    }

    @Override
    public void updateLoadMoreFail() {

    }

    @Override
    public void toastMessage(int string_res_id) {
        CustomCenterToast.show(this, string_res_id);
    }

    @Override
    public void toastMessage(String msg) {
        // Null or empty messages are dropped, so an error with no message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            CustomCenterToast.show(this, msg);
        }
    }

    /*
     * 显示添加按钮
     */
    private void showAddItemButton() {
        // Animates the button back to its laid-out position over 200 ms.
        ObjectAnimator.ofFloat(ibPublishScenic, "translationY", 0)
                .setDuration(200)
                .start();
    }

    /*
     * 隐藏添加按钮
     */
    private void hideAddItemButton() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)ibPublishScenic.getLayoutParams();
        // Moves the button fully below its own position: for example, a height of 56 px plus a
        // bottom margin of 16 px gives a 72 px downward shift. The cast above requires the parent
        // to give the button margin layout params.
        float translationY = ibPublishScenic.getHeight() + layoutParams.bottomMargin;
        ObjectAnimator.ofFloat(ibPublishScenic, "translationY", translationY)
                .setDuration(200)
                .start();
    }

}
