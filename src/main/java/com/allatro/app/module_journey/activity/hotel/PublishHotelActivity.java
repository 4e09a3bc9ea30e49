/*
 * Screen for adding or editing a hotel entry with media pictures, a name limited by filters, and
 * an optional map location. All decisions sit in PublishHotelPresenter, built from the launching
 * intent: the activity forwards clicks, adapter child clicks and activity results to it, and the
 * presenter redraws the screen through the update methods of the view interface. initializeRes
 * binds the views and prepares the media list, map and name field. initializeData then asks the
 * presenter to fill them. The embedded TextureMapView gets its create, resume, pause and destroy
 * calls from this activity.
 */
package com.allatro.app.module_journey.activity.hotel;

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
 * Registered with ARouter under this path, so other modules can open the screen by path string
 * without referencing the class.
 */
@Route(path = "/module_journey/PublishHotelActivity")
public class PublishHotelActivity extends BaseToolbarMvpActivity<CustomToolBar, PublishHotelPresenter> implements PublishHotelContract.IPublishHotelView, View.OnClickListener {

    /**
     * View references are null until initializeRes binds them with findView; the lifecycle
     * overrides null-check tmMap so they skip the map if it was never bound.
     */
    private RecyclerView rvMediaPreview;
    private TextView tvNameTips;
    private EditText etName;
    private Button btLocation;
    private TextView tvAddress;
    private RoundFrameLayout flLocation;
    private TextureMapView tmMap;
    private ImageButton ibDeleteLocation;
    private Button btConfirm;

    /**
     * 媒体预览适配器
     */
    private HotelMediaPreviewAdapter mediaPreviewAdapter;

    /**
     * 地图实例
     */
    private AMap aMap;

    @Override
    public PublishHotelPresenter initPresenter() {
        // The presenter gets the launching intent so it can read its extras; it also keeps this
        // activity as its view.
        return new PublishHotelPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_publish_hotel;
    }

    /**
     * 处理地图生命周期，以及事件处理
     */
    @Override
    protected void onResume() {
        // The map view must get resume and pause calls alongside the activity, or it keeps
        // rendering in the background.
        super.onResume();
        if (tmMap != null) {
            tmMap.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tmMap != null) {
            tmMap.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // After the map is destroyed, the soft-input listener registered in initializeRes is
        // removed, and fixSoftInputLeaks clears the input method's reference to this activity so
        // it can be collected.
        super.onDestroy();
        if (tmMap != null) {
            tmMap.onDestroy();
        }
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        KeyboardUtils.fixSoftInputLeaks(this);
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        rvMediaPreview = (RecyclerView) findView(R.id.rv_media_preview);
        tvNameTips = (TextView) findView(R.id.tv_name_tips);
        etName = (EditText) findView(R.id.et_name);
        btLocation = (Button) findView(R.id.bt_location);
        tvAddress = (TextView) findView(R.id.tv_address);
        flLocation = (RoundFrameLayout) findView(R.id.fl_location);
        tmMap = (TextureMapView) findView(R.id.tm_map);
        ibDeleteLocation = (ImageButton) findView(R.id.ib_delete_location);
        btConfirm = (Button) findView(R.id.bt_confirm);

        // Both helpers use views bound just above, so they must run after the findView calls.
        initializeMediaPreview();
        initializeAMap();

        // 名称必填字段初始化
        updateRequiredFiledTips(R.id.tv_name_tips, R.string.text_hotel_name);
        // Must follow the etName lookup; it replaces any filters the layout set on the field.
        updateNameInputFilter();

        // All four listeners go to onClick, which dispatches by view id.
        getToolbar().getCustomRight().setOnClickListener(this);
        btLocation.setOnClickListener(this);
        ibDeleteLocation.setOnClickListener(this);
        btConfirm.setOnClickListener(this);

        // The callback reports the keyboard height, so the caret shows only while the keyboard is
        // open and disappears when it is hidden.
        KeyboardUtils.registerSoftInputChangedListener(PublishHotelActivity.this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                etName.setCursorVisible(height > 0);
            }
        });
    }

    /**
     * 初始化媒体预览信息
     */
    private void initializeMediaPreview() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        // Snaps the horizontal list so one picture settles in view at a time, like a pager.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvMediaPreview);

        // Items are screen width minus twice the w_16 margin, with half that as height; e.g. 1080
        // px wide and a 48 px margin give 984 × 492 px.
        int mediaWidth = (getResources().getDisplayMetrics().widthPixels -
                getResources().getDimensionPixelSize(R.dimen.w_16) * 2);
        int mediaHeight = mediaWidth / 2;
        // 初始化适配器EmptyView添加图片
        View viewEmpty = getLayoutInflater().inflate(R.layout.layout_publish_hotel_add_media, null);
        // The empty placeholder gets the same size as a media item, and tapping it opens media
        // selection.
        LinearLayout llRoot = (LinearLayout) viewEmpty.findViewById(R.id.ll_root);
        llRoot.getLayoutParams().width = mediaWidth;
        llRoot.getLayoutParams().height = mediaHeight;
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.launchSelectMedia(PublishHotelActivity.this);
            }
        });

        rvMediaPreview.setLayoutManager(linearLayoutManager);
        // Starts with no data; pictures arrive later through updateMediaPreview, and mediaWidth
        // lets items size themselves to match the placeholder.
        mediaPreviewAdapter = new HotelMediaPreviewAdapter(null,
                mediaWidth);
        mediaPreviewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.root_container) {

                } else if (view.getId() == R.id.ib_item_cover_marker) {
                    // The presenter changes its own picture list and then calls updateMediaPreview
                    // to redraw the affected items.
                    presenter.setupMediaCover(position);
                } else if (view.getId() == R.id.iv_item_delete) {
                    presenter.deleteMediaData(position);
                }
            }
        });
        mediaPreviewAdapter.bindToRecyclerView(rvMediaPreview);
        // Shown whenever the adapter's list is empty, so a new entry opens on the add-media
        // placeholder.
        mediaPreviewAdapter.setEmptyView(viewEmpty);
        rvMediaPreview.setAdapter(mediaPreviewAdapter);
    }

    /**
     * 高德地图在onCreate()创建以及属性初始化
     */
    private void initializeAMap() {
        // The map view must receive onCreate with the saved state before getMap is called.
        // Gestures, the location button and the zoom buttons are then turned off, leaving a static
        // preview of the chosen point.
        tmMap.onCreate(getSaveInstanceState());
        aMap = tmMap.getMap();
        // 禁止地图的所有手势事件
        aMap.getUiSettings().setAllGesturesEnabled(false);
        // 隐藏定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 隐藏缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    protected void initializeData() {
        // Runs after the views are ready, so the presenter can fill the title, name, media and
        // location through the view methods.
        presenter.initializeData(PublishHotelActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from media selection or location search go to the presenter, which then updates
        // the screen.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add_media) {
            // 添加媒体
            presenter.launchSelectMedia(this);
        } else if (v.getId() == R.id.bt_location) {
            // 地址定位
            presenter.launchLocationSearchActivity(this);
        } else if (v.getId() == R.id.ib_delete_location) {
            // 删除定位信息
            presenter.deleteLocation();
        } else if (v.getId() == R.id.bt_confirm) {
            // 确认提交
            presenter.confirmBusinessProcess(this);
        }
    }

    @Override
    public void updateTitle(boolean isAddFrom) {
        // isAddFrom picks the title: true for creating an entry, false for editing one.
        if (isAddFrom) {
            // 创建模式
            getToolbar().setTitle(R.string.text_add_hotel);
        } else {
            // 修改模式
            getToolbar().setTitle(R.string.text_modify_hotel);
        }
    }

    @Override
    public void updateTitleRightGroupVisible(int visible) {
        // visible is a View visibility constant (VISIBLE, INVISIBLE or GONE) passed straight to
        // the toolbar's right group.
        getToolbar().setRightGroupVisible(visible);
    }

    @Override
    public void updateMediaPreview(List<PictureBean> list) {
        // Replaces the whole list; an empty list brings back the add-media placeholder.
        mediaPreviewAdapter.replaceData(list);
    }

    @Override
    public void updateMediaPreview(boolean notify, boolean del, int pos) {
        // notify wins over del: (true, x, any) refreshes everything, (false, true, 2) removes item
        // 2 with its animation, and (false, false, 2) rebinds only item 2, e.g. after its cover
        // marker changes.
        if (notify) {
            mediaPreviewAdapter.notifyDataSetChanged();
        } else if (del) {
            mediaPreviewAdapter.remove(pos);
        } else {
            mediaPreviewAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void updateName(String name) {
        // A null or empty name clears the field, so no stale text remains.
        if (TextUtils.isEmpty(name)) {
            etName.setText("");
        } else {
            etName.setText(name);
        }
    }

    @Override
    public void updateLocationBtnStatus(boolean alreadyLocation) {
        if (alreadyLocation) {
            btLocation.setText(R.string.text_relocation);
        } else {
            btLocation.setText(R.string.text_click_and_location);
        }
    }

    @Override
    public void updateAddress(boolean show, LocationEntity entity) {
        // The address line shows only when show is true and an entity is given; otherwise it is
        // emptied and removed from the layout.
        if (show && entity != null) {
            tvAddress.setText(entity.getAddress());
            tvAddress.setVisibility(View.VISIBLE);
        } else {
            tvAddress.setText("");
            tvAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLocationMap(boolean show, LocationEntity entity) {
        if (show && entity != null) {
            // The marker is centred on the point and cannot be dragged. aMap.clear drops earlier
            // markers before the new point is drawn, so only one marker is ever shown. The
            // coordinates, zoom level 13 and the marker go to AmapUtils.move2TargetPoint.
            MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).draggable(false)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_point_marker));
            aMap.clear();
            AmapUtils.move2TargetPoint(aMap, entity.getLatitude(), entity.getLongitude(),
                    13, markerOptions);
            flLocation.setVisibility(View.VISIBLE);
        } else {
            flLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public String getNameContent() {
        // Read on demand, so the presenter sees whatever the user typed at the moment it asks.
        return etName.getText().toString();
    }

    @Override
    public void toastMessage(int resId) {
        CustomCenterToast.show(this, resId);
    }

    @Override
    public void toastMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Empty or null text is skipped, so no blank toast appears.
            CustomCenterToast.show(this, msg);
        }
    }

    /***
     * 根据资源id更新文字显示，同时添加必填字段标识
     * @param viewId 资源id
     * @param red 标识文字
     */
    private void updateRequiredFiledTips(@IdRes int viewId, @StringRes int red) {
        // Appends "*" to the label and colours only that character: the span runs from
        // string.length() to builder.length(), e.g. a 4-character label gives span 4 to 5.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the colour.
        String string = getResources().getString(red);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(string);
        builder.append("*");
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._ffff301c)),
                string.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = (TextView) findView(viewId);
        textView.setText(builder);
    }

    private void updateNameInputFilter() {
        // Filters run in array order: CnEnNumInputFilter first, then LengthFilter caps the name at
        // 20 characters.
        InputFilter[] inputFilters = new InputFilter[2];
        inputFilters[0] = new CnEnNumInputFilter();
        inputFilters[1] = new InputFilter.LengthFilter(20);
        etName.setFilters(inputFilters);
    }
}
