/*
 * Screen for adding or editing a restaurant, acting as the passive view of an MVP pair. It finds
 * and wires its widgets, then forwards user actions (adding media, setting a cover, deleting
 * media, searching for a location, confirming) and activity results to the presenter. The
 * presenter drives the screen back through the update methods. The embedded map view has its
 * lifecycle forwarded by hand from this activity's own callbacks.
 */
package com.allatro.app.module_journey.activity.restaurant;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.RoundFrameLayout;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_location.utils.AmapUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.allatro.app.module_journey.R;
import com.allatro.app.module_journey.adapter.HotelMediaPreviewAdapter;
import com.allatro.app.module_journey.widget.CnEnNumInputFilter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * Describe:店铺全流程页面(新增、编辑)
 */
@Route(path = "/module_journey/PublishRestaurantActivity")
public class PublishRestaurantActivity extends BaseToolbarMvpActivity<CustomToolBar, PublishRestaurantPresenter>
        implements PublishRestaurantContract.IPublishRestaurantView, View.OnClickListener{
    //媒体选择
    private RecyclerView rvMediaPreview;
    /**
     * Horizontal media adapter; its empty view doubles as the tile for adding the first media
     * item.
     */
    private HotelMediaPreviewAdapter mediaPreviewAdapter;
    //店铺命名
    private TextView tvNameTips;
    private EditText etName;
    //店铺定位
    private Button btLocation;
    private TextView tvAddress;
    private RoundFrameLayout flLocation;
    /**
     * Map view whose onCreate, onResume, onPause and onDestroy must be forwarded manually; each
     * forward is null-guarded in case the view was never found.
     */
    private TextureMapView tmMap;
    private ImageButton ibDeleteLocation;
    //确认按钮
    private Button btConfirm;
    //高德地图
    private AMap aMap;

    @Override
    public PublishRestaurantPresenter initPresenter() {
        // The launching intent goes straight to the presenter; this activity reads nothing from it
        // itself.
        return new PublishRestaurantPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_publish_restaurant;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tmMap != null){
            tmMap.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tmMap != null){
            tmMap.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tmMap != null){
            tmMap.onDestroy();
        }
        //取消键盘监听，防止内存泄露
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        KeyboardUtils.fixSoftInputLeaks(this);
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        rvMediaPreview      = (RecyclerView) findView(R.id.rv_media_preview);

        tvNameTips          = (TextView)     findView(R.id.tv_name_tips);
        etName              = (EditText)     findView(R.id.et_name);

        btLocation          = (Button)       findView(R.id.bt_location);
        tvAddress           = (TextView)     findView(R.id.tv_address);

        flLocation          = (RoundFrameLayout)  findView(R.id.fl_location);
        tmMap               = (TextureMapView)    findView(R.id.tm_map);

        ibDeleteLocation    = (ImageButton)  findView(R.id.ib_delete_location);

        btConfirm           = (Button)       findView(R.id.bt_confirm);

        initializeMediaPreview();
        initializeAMap();

        //设置必填性
        updateRequiredFiledTips(R.id.tv_name_tips, R.string.text_restaurant_name);
        //名称输入过滤器
        updateNameInputFilter();

        // The toolbar's right custom view, the location button, the delete-location button and the
        // confirm button all share onClick below.
        getToolbar().getCustomRight().setOnClickListener(this);
        btLocation.setOnClickListener(this);
        ibDeleteLocation.setOnClickListener(this);
        btConfirm.setOnClickListener(this);

        //键盘状态变化监听
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // The cursor shows only while the soft keyboard is open (height above zero) and
                // hides again once it closes.
                etName.setCursorVisible(height > 0);
            }
        });
    }

    //初始化多媒体预览
    private void initializeMediaPreview() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // The snap helper makes the horizontal list settle on one item per fling, like a pager.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvMediaPreview);

        // Each page is the screen width minus a w_16 margin on both sides, at a 2:1 ratio; e.g. a
        // 1080 px screen with w_16 = 48 px gives 984 x 492.
        int itemWidth = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.w_16) * 2;
        int itemHeight = itemWidth / 2;
        // The adapter shows this tile only while it holds no media, so tapping it is how the first
        // item gets added.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_publish_restaurant_add_media, null);
        LinearLayout llRoot = emptyView.findViewById(R.id.ll_root);
        llRoot.getLayoutParams().width = itemWidth;
        llRoot.getLayoutParams().height = itemHeight;
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择媒体素材
                presenter.launchSelectMedia(PublishRestaurantActivity.this);
            }
        });

        rvMediaPreview.setLayoutManager(linearLayoutManager);
        // Starts with no data; the same item width is passed in so media pages line up with the
        // empty tile.
        mediaPreviewAdapter = new HotelMediaPreviewAdapter(null, itemWidth);
        mediaPreviewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on the item body are ignored; the cover marker and the delete icon hand the
                // adapter position to the presenter.
                if (view.getId() == R.id.root_container) {
                    //点击素材本身不做处理
                } else if (view.getId() == R.id.ib_item_cover_marker) {
                    //设置封面
                    presenter.setupMediaCover(position);
                } else if (view.getId() == R.id.iv_item_delete) {
                    //删除素材
                    presenter.deleteMediaData(position);
                }
            }
        });
        mediaPreviewAdapter.bindToRecyclerView(rvMediaPreview);
        mediaPreviewAdapter.setEmptyView(emptyView);
        rvMediaPreview.setAdapter(mediaPreviewAdapter);
    }

    //初始化高德地图
    private void initializeAMap() {
        // The map view must receive onCreate with the saved state before getMap is read, as the
        // AMap view lifecycle requires.
        tmMap.onCreate(getSaveInstanceState());

        aMap = tmMap.getMap();

        // With all gestures off, the map acts as a fixed preview of the chosen point rather than
        // an interactive map.
        aMap.getUiSettings().setAllGesturesEnabled(false);//禁用手势操作
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//禁用定位操作
        aMap.getUiSettings().setZoomControlsEnabled(false);//禁用缩放
    }

    @Override
    protected void initializeData() {
        presenter.initializeData(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the presenter after super runs, so results of screens the
        // presenter launched come back to it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a clicked view whose id has no branch does nothing.
        if (v.getId() == R.id.iv_add_media){
            //选择媒体素材
            presenter.launchSelectMedia(this);
        } else if (v.getId() == R.id.bt_location){
            //启动地址搜索
            presenter.launchLocationSearch(this);
        } else if (v.getId() == R.id.ib_delete_location){
            //删除定位
            presenter.deleteLocation();
        } else if (v.getId() == R.id.bt_confirm){
            //发布
            presenter.confirmBusinessProcess(this);
        }
    }

    @Override
    public void updateTitle(boolean isAdd) {
        if (isAdd) {
            getToolbar().setTitle(R.string.text_add_restaurant);
        } else {
            getToolbar().setTitle(R.string.text_modify_restaurant);
        }
    }

    @Override
    public void updateTitleRightGroupVisible(int visible) {
        getToolbar().setRightGroupVisible(visible);
    }

    @Override
    public void updateMediaPreview(List<PictureBean> mediaDataList) {
        mediaPreviewAdapter.replaceData(mediaDataList);
    }

    @Override
    public void updateMediaPreview(boolean needInitializeAdapter, boolean isDeleteData, int position) {
        // Flags are checked in order: a full refresh wins over the other two, deletion removes the
        // row at position with its animation, and otherwise only that row is rebound, e.g. after a
        // cover change.
        if (needInitializeAdapter) {
            mediaPreviewAdapter.notifyDataSetChanged();
        } else if (isDeleteData) {
            mediaPreviewAdapter.remove(position);
        } else {
            mediaPreviewAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void updateName(String name) {
        // Null and empty names both clear the field.
        if (TextUtils.isEmpty(name)) {
            etName.setText("");
        } else {
            etName.setText(name);
        }
    }

    @Override
    public void updateLocationBtnStatus(boolean hasLocation) {
        if (hasLocation) {
            btLocation.setText(R.string.text_relocation);
        } else {
            btLocation.setText(R.string.text_click_and_location);
        }
    }

    @Override
    public void updateAddress(boolean isShow, LocationEntity addressEntity) {
        // A null entity hides the address even when isShow is true, and the stale text is cleared
        // as well.
        if (isShow && addressEntity != null) {
            tvAddress.setText(addressEntity.getAddress());

            tvAddress.setVisibility(View.VISIBLE);
        } else {
            tvAddress.setText("");

            tvAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLocationMap(boolean isShow, LocationEntity locationEntity) {
        if (isShow && locationEntity != null) {
            // Anchor (0.5, 0.5) centres the marker icon on the coordinate.
            MarkerOptions mOption1 = new MarkerOptions().anchor(0.5f, 0.5f).draggable(false).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.ic_map_point_marker));
            // Old markers are cleared so only the latest location is pinned; the camera then moves
            // to that point at zoom 13.
            aMap.clear();
            AmapUtils.move2TargetPoint(aMap, locationEntity.getLatitude(), locationEntity.getLongitude(), 13.0f, mOption1);

            flLocation.setVisibility(View.VISIBLE);
        } else {
            // Hiding leaves the map content as it was; the next location shown clears it first.
            flLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public String getNameContent() {
        // Returns the raw text, already limited by the name filters, with no trimming.
        return etName.getText().toString();
    }

    @Override
    public void toastMessage(int msgId) {
        CustomCenterToast.show(this, msgId);
    }

    @Override
    public void toastMessage(String msg) {
        // Null or empty messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            CustomCenterToast.show(this, msg);
        }
    }

    //设置必填项字段
    private void updateRequiredFiledTips(@IdRes int viewResId, @StringRes int titleStringResId) {
        // Builds e.g. "Name*", where only the asterisk, from index keyword.length() to the end,
        // takes the colour resource; EXCLUSIVE_EXCLUSIVE keeps any text later inserted at either
        // edge uncoloured.
        String keyword = getResources().getString(titleStringResId);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(keyword);
        stringBuilder.append("*");
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._ffff301c)), keyword.length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = (TextView) findView(viewResId);
        textView.setText(stringBuilder);
    }

    //名称输入过滤器
    private void updateNameInputFilter() {
        // setFilters replaces any filters set in the layout: the custom filter runs first, then
        // the cap at 20 characters.
        InputFilter[] filters = new InputFilter[2];
        filters[0] = new CnEnNumInputFilter();
        filters[1] = new InputFilter.LengthFilter(20);

        etName.setFilters(filters);
    }
}
