/*
 * Shows a multi-day trip on an AMap map with three lists: the days on the left, the stops of the
 * chosen day, and a horizontal strip of days at the bottom that starts with an "All" header. Taps,
 * drags, deletes and the edit toggle are all handed to the presenter, and the presenter answers
 * through the update* view methods, which refresh adapters, draw numbered markers and route lines,
 * or set the edit button text. The map view's lifecycle follows the activity's own callbacks. A
 * switch button slides the data panel down and the bottom strip up, or back again, using the two
 * flags below.
 */
package com.allatro.app.module_journey.activity.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.lib_project_common.model.DayJourneyEntity;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.DataEmptyView;
import com.talrario.module_location.utils.AmapUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.allatro.app.module_journey.R;
import com.allatro.app.module_journey.activity.map.adapter.MapDayJourneyBottomAdapter;
import com.allatro.app.module_journey.adapter.DayJourneyDetailsAdapter;
import com.allatro.app.module_journey.activity.map.adapter.MapDayJourneyLeftAdapter;
import com.allatro.app.module_journey.utils.JourneyEventItemTouchCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

@Route(path = "/module_journey/JourneyMapActivity")
public class JourneyMapActivity extends BaseToolbarMvpActivity<CustomToolBar, JourneyMapPresenter> implements JourneyMapContract.IJourneyMapView, View.OnClickListener {
    /**
     * Marker backgrounds. When all days are drawn, day index i uses entry i % 7, so a ninth day
     * (index 8) gets the second entry. A single day is always drawn with entry 3.
     */
    private static int[] point_mark_res_array = {
            R.drawable.ic_journey_detail_point_marker_magenta,
            R.drawable.ic_journey_detail_point_marker_purple,
            R.drawable.ic_journey_detail_point_marker_blue,
            R.drawable.ic_journey_detail_point_marker_cyan,
            R.drawable.ic_journey_detail_point_marker_green,
            R.drawable.ic_journey_detail_point_marker_yellow,
            R.drawable.ic_journey_detail_point_marker_orange
    };
    /**
     * True while the data panel is shown. It is flipped when a slide starts, so the next tap runs
     * the opposite slide.
     */
    private boolean detail_menu_open = true;
    /**
     * Set while a slide runs, so taps on the switch are ignored until it ends.
     */
    private boolean anim_running = false;

    @Override
    public JourneyMapPresenter initPresenter() {
        // The presenter gets the launching intent so it can read its extras later in
        // initializeExtras.
        return new JourneyMapPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_journey_map;
    }

    private MapView mvMap;
    private AMap aMap;

    private ImageButton ibSwitch;
    private RelativeLayout rlDataContainer;

    private RecyclerView rvDayJourneyLeft;

    private Button btEdit;

    private TextView tvScheduleTips;
    private RecyclerView rvDayJourneyDetail;

    private RecyclerView rvDayJourneyBottom;

    /**
     * Views are looked up before the initialize* helpers run, because those helpers use the
     * fields. Click listeners are attached last.
     */
    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        mvMap = this.findView(R.id.mv_map);
        ibSwitch = this.findView(R.id.ib_switcher);
        rlDataContainer = this.findView(R.id.rl_data_container);
        rvDayJourneyLeft = this.findView(R.id.rv_day_journey_left);
        btEdit = this.findView(R.id.bt_edit);
        tvScheduleTips = this.findView(R.id.tv_schedule_tips);
        rvDayJourneyDetail = this.findView(R.id.rv_day_journey_detail);
        rvDayJourneyBottom = this.findView(R.id.rv_day_journey_bottom);
        initializeMap();
        initializeLeftContainer();
        initializeDetailContainer();
        initializeBottomContainer();
        ibSwitch.setOnClickListener(this);
        btEdit.setOnClickListener(this);
    }

    private void initializeMap() {
        // The map view gets the saved state before getMap is used, so it can restore its own
        // state.
        mvMap.onCreate(mSaveInstanceState);

        aMap = mvMap.getMap();//地图初始化

        // Turns off the location button, the zoom buttons, rotation and tilt, and leaves pinch
        // zoom on.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
    }

    private MapDayJourneyLeftAdapter dayJourneyLeftAdapter;
    private JourneyEventItemTouchCallback l_callback;
    private ItemTouchHelper l_touch_helper;

    private void initializeLeftContainer() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        // Long-press dragging of days works only while the presenter is in edit mode. Outside edit
        // mode, a long press does not start a drag.
        l_callback = new JourneyEventItemTouchCallback() {
            @Override
            public boolean isLongPressDragEnabled() {
                //当前处于编辑模式
                if (presenter.isEditMode()) {
                    return true;
                }
                return false;
            }
        };
        l_callback.setOnItemDragStatusListener(new JourneyEventItemTouchCallback.OnItemDragStatusListener() {
            @Override
            public void onDragStart(@Nullable RecyclerView.ViewHolder viewHolder) {
            }

            @Override
            public void onDrag(@NonNull RecyclerView source, @NonNull RecyclerView.ViewHolder origin, @NonNull RecyclerView.ViewHolder current) {
                // Each step of a drag passes the two adapter positions, so the presenter can
                // reorder the days. updateDayJourneyMoved is the view side of such a move.
                presenter.handleDayJourneyDragAction(origin.getAdapterPosition(), current.getAdapterPosition());
            }

            @Override
            public void onDragRelease() {
                // After release, both day lists are fully rebound, because both show the day
                // order.
                presenter.handleDayJourneyReleaseAction();
                dayJourneyLeftAdapter.notifyDataSetChanged();
                dayJourneyBottomAdapter.notifyDataSetChanged();
            }
        });
        l_touch_helper = new ItemTouchHelper(l_callback);
        l_touch_helper.attachToRecyclerView(rvDayJourneyLeft);

        // Starts with no data. updateDayJourneyLeft fills it later.
        dayJourneyLeftAdapter = new MapDayJourneyLeftAdapter(null, null);

        dayJourneyLeftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row's root toggles that day's selection. The delete button asks the
                // presenter to delete the day at that position.
                if (view.getId() == R.id.ll_root) {
                    presenter.toggleDayJourneySelectStatus(JourneyMapActivity.this, position);
                } else if (view.getId() == R.id.ib_delete) {
                    presenter.requestDayJourneyDelete(position);
                }
            }
        });
        rvDayJourneyLeft.setLayoutManager(linearLayoutManager);
        rvDayJourneyLeft.setAdapter(dayJourneyLeftAdapter);
    }

    private ItemTouchHelper r_touch_helper;
    private JourneyEventItemTouchCallback r_callback;
    private DayJourneyDetailsAdapter dayJourneyDetailAdapter;

    private void initializeDetailContainer() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        DataEmptyView emptyView = new DataEmptyView(this);
        emptyView.setEmptyViewDesc("你还没有创建过行程哦~");

        // Unlike the day list, isLongPressDragEnabled is not overridden here, so the base callback
        // decides when stops can be dragged.
        r_callback = new JourneyEventItemTouchCallback();
        r_callback.setOnItemDragStatusListener(new JourneyEventItemTouchCallback.OnItemDragStatusListener() {
            @Override
            public void onDragStart(@Nullable RecyclerView.ViewHolder viewHolder) {
            }

            @Override
            public void onDrag(@NonNull RecyclerView source, @NonNull RecyclerView.ViewHolder origin, @NonNull RecyclerView.ViewHolder current) {
                presenter.handleDayJourneyDetailDragAction(origin.getAdapterPosition(), current.getAdapterPosition());
            }

            @Override
            public void onDragRelease() {
                presenter.handleDayJourneyDetailReleaseAction();
                dayJourneyDetailAdapter.notifyDataSetChanged();
            }
        });
        r_touch_helper = new ItemTouchHelper(r_callback);
        r_touch_helper.attachToRecyclerView(rvDayJourneyDetail);

        // Starts empty. The empty view set below is shown while the list has no stops.
        dayJourneyDetailAdapter = new DayJourneyDetailsAdapter(null);

        dayJourneyDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ib_delete) {
                    presenter.requestDayJourneyDetailDelete(position);
                }
            }
        });
        dayJourneyDetailAdapter.setEmptyView(emptyView);
        rvDayJourneyDetail.setLayoutManager(linearLayoutManager);
        rvDayJourneyDetail.setAdapter(dayJourneyDetailAdapter);
    }

    private MapDayJourneyBottomAdapter dayJourneyBottomAdapter;
    private View headerAll;

    private void initializeBottomContainer() {
        rvDayJourneyBottom.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The header uses the same layout as the strip items, with the text set to "All" and the
        // date hidden. Tapping it passes -1 instead of a day position.
        headerAll = getLayoutInflater().inflate(R.layout.layout_map_day_journey_bottom_item, rvDayJourneyBottom, false);
        TextView tvCities = headerAll.findViewById(R.id.tv_cities);
        tvCities.setText(R.string.text_all);
        headerAll.findViewById(R.id.tv_date_alias).setVisibility(View.GONE);
        headerAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.toggleDayJourneySelectStatus(JourneyMapActivity.this, -1);
            }
        });

        dayJourneyBottomAdapter = new MapDayJourneyBottomAdapter(null);
        dayJourneyBottomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_root) {
                    presenter.toggleDayJourneySelectStatus(JourneyMapActivity.this, position);
                }
            }
        });

        // Index -1 appends the header after any existing headers. Horizontal orientation makes it
        // sit at the start of the horizontal strip.
        dayJourneyBottomAdapter.addHeaderView(headerAll, -1, LinearLayout.HORIZONTAL);
        rvDayJourneyBottom.setAdapter(dayJourneyBottomAdapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The map's state is saved into the same bundle as the activity's state.
        mvMap.onSaveInstanceState(bundle);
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
        // The map view is destroyed together with the activity, so its resources are released.
        mvMap.onDestroy();
    }

    @Override
    protected void initializeData() {
        // Loading starts here: the presenter reads the intent extras.
        presenter.initializeExtras(this);
    }

    @Override
    public void onClick(View view) {
        // The switch button runs the panel slide. The edit button flips edit mode in the
        // presenter. The edit state is shown through updateEditBtnStatus and
        // updateLeftDayJourneyEditStatus.
        if (view.getId() == R.id.ib_switcher) {
            toggleJourneyModeStatusAnim();
        } else if (view.getId() == R.id.bt_edit) {
            presenter.toggleDayJourneyEditMode();
        }
    }

    @Override
    public void updateDayJourneyLeftData(int data_pos) {
        if (dayJourneyLeftAdapter != null) {
            int headerLayoutCount = dayJourneyLeftAdapter.getHeaderLayoutCount();
            dayJourneyLeftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateRefreshDayJourneyData() {
        if (dayJourneyLeftAdapter != null) {
            dayJourneyLeftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateDayJourneyLeft(JourneyEntity journeyEntity, List<DayJourneyEntity> dayJourneyEntityList) {
        if (dayJourneyLeftAdapter != null) {
            dayJourneyLeftAdapter.setJourney_data(journeyEntity);
            dayJourneyLeftAdapter.setNewData(dayJourneyEntityList);
        }
    }

    @Override
    public void updateDayJourneyBottom(JourneyEntity journeyEntity, List<DayJourneyEntity> dayJourneyEntityList) {
        if (dayJourneyBottomAdapter != null) {
            dayJourneyBottomAdapter.setJourney_data(journeyEntity);
            dayJourneyBottomAdapter.replaceData(dayJourneyEntityList);
        }
    }

    @Override
    public void updateDayJourneyDetailData(List<DayJourneyDetailEntity> data) {
        if (dayJourneyDetailAdapter != null) {
            if (data == null) {
                dayJourneyDetailAdapter.getData().clear();
                dayJourneyDetailAdapter.notifyDataSetChanged();
            } else {
                dayJourneyDetailAdapter.replaceData(data);
            }
        }
    }

    @Override
    public void updateSingleDayJourneyDetailData(int data_pos, boolean delete) {
        if (dayJourneyDetailAdapter != null) {
            int headerLayoutCount = dayJourneyDetailAdapter.getHeaderLayoutCount();
            int pos = data_pos + headerLayoutCount;
            if (delete) {
                dayJourneyDetailAdapter.remove(pos);
            } else {
                dayJourneyDetailAdapter.notifyItemChanged(pos);
            }
        }
    }

    @Override
    public void updateRefreshBottomDayJourneyData(boolean showAllDayData) {
        if (dayJourneyBottomAdapter != null) {
            dayJourneyBottomAdapter.notifyDataSetChanged();
        }
        headerAll.setSelected(showAllDayData);
    }

    @Override
    public void updateDayJourneyMoved(int origin, int target) {
        // Only a notify is needed here, because this adapter works on the shared list.
        if (dayJourneyLeftAdapter != null) {
            dayJourneyLeftAdapter.notifyItemMoved(origin, target);
        }
        if (dayJourneyBottomAdapter != null) {
            // The strip holds its own copy of the days (replaceData), so it is swapped with them.
            Collections.swap(dayJourneyBottomAdapter.getData(), origin, target);
        }
    }

    @Override
    public void updateDayJourneyDetailsMoved(int origin, int target) {
        if (dayJourneyDetailAdapter != null) {
            // The adapter holds a copy of the stops (replaceData), so it is swapped with them.
            Collections.swap(dayJourneyDetailAdapter.getData(), origin, target);
            dayJourneyDetailAdapter.notifyItemMoved(origin, target);
        }
    }

    @Override
    public void updateSingleJourneyDetailPolylineWithMarker(int day_journey_index, List<LatLng> latLngList) {
        drawJourneyPolylineWithMarker(latLngList, point_mark_res_array[3], true, true);
    }

    @Override
    public void updateAllJourneyDetailPolylineWithMarker(List<List<LatLng>> allLatLngList) {
        // The map is cleared once, then every day is drawn on top without clearing. Only day 0
        // triggers a zoom, so the camera fits the first day. For example, with 9 days, index 8
        // uses color 8 % 7 = 1.
        aMap.clear();
        for (int i = 0; i < allLatLngList.size(); i++) {
            List<LatLng> latLngList = allLatLngList.get(i);
            drawJourneyPolylineWithMarker(latLngList, point_mark_res_array[i % point_mark_res_array.length], false, i == 0);
        }
    }

    @Override
    public void updateEditBtnStatus(boolean editMode) {
        //重置编辑按钮状态
        btEdit.setText(editMode ? R.string.text_finish : R.string.text_edit);
    }

    @Override
    public void updateLeftDayJourneyEditStatus(boolean editMode) {
        if (dayJourneyLeftAdapter != null) {
            dayJourneyLeftAdapter.setEdit_mode(editMode);
            dayJourneyLeftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateCurrJourneyOutline(String outline) {
        tvScheduleTips.setText(outline);
    }

    @Override
    public void closeActivity() {
        this.finish();
    }

    @Override
    public void toastMessage(String message) {
        // Null or empty messages are dropped silently.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void toastMessage(@StringRes int str_res) {
        ToastUtils.showShort(str_res);
    }

    /**
     * Optionally clears the map. A null or empty list returns only after the clear, so the map is
     * left blank. Otherwise it builds one numbered marker per point, draws the markers, joins the
     * points in list order with a fixed color, and, if asked, zooms so all points fit within the
     * padding.
     */
    private void drawJourneyPolylineWithMarker(List<LatLng> latLngList, int marker_id, boolean clear, boolean zoom) {
        if (clear) {
            aMap.clear();
        }
        if (latLngList == null || latLngList.isEmpty())
            return;
        List<MarkerOptions> markerOptionList = new ArrayList<>();
        // Labels start at 1 and follow list order. A 3-point list gets markers "1", "2" and "3".
        for (int i = 1; i <= latLngList.size(); i++) {
            Bitmap bitmap = this.createJourneyPointMarker(
                    this,
                    marker_id,
                    R.dimen.t_13,
                    -1,
                    -10,
                    i + ""
            );
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
            // An anchor of 0.5, 0.75 puts the map point at the horizontal center, three quarters
            // of the way down the icon.
            markerOptionList.add(new MarkerOptions().anchor(0.5f, 0.75f)
                    .setFlat(false).draggable(false).icon(icon));
        }
        //绘制景点标记
        AmapUtils.drawTargetPoint(aMap, latLngList, markerOptionList);
        AmapUtils.linePointInOrder(aMap, latLngList, getResources().getColor(R.color._ff1bd8d1));
        if (zoom) {
            //缩放地图至此景点周围
            AmapUtils.zoomToSpan(aMap, latLngList, getResources().getDimensionPixelSize(R.dimen.w_30), getResources().getDimensionPixelSize(R.dimen.h_100), getResources().getDimensionPixelSize(R.dimen.w_30), getResources().getDimensionPixelSize(R.dimen.h_450));
        }
    }

    /**
     * Returns a new bitmap: the drawable with str drawn in white on top. The drawable is decoded,
     * then copied as a mutable bitmap, because a Canvas can only draw into a mutable one.
     */
    private Bitmap createJourneyPointMarker(Context context, @DrawableRes int background_res, @DimenRes int text_size_res, int x_adjust, int y_adjust, String str) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), background_res);
        Bitmap.Config config = bitmap.getConfig();
        // getConfig can return null for some decoded formats. ARGB_8888 is then used so that copy
        // gets a valid config.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap bitmapCopy = bitmap.copy(config, true);
        Canvas canvas = new Canvas(bitmapCopy);

        Paint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(context.getResources().getDimensionPixelSize(text_size_res));
        paint.setTypeface(Typeface.create("din_medium_alternate", Typeface.NORMAL));

        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        // Align.CENTER centers the text horizontally on x, and y is the text baseline. The
        // caller's -1 and -10 move the label 1 px left and 10 px up from the center.
        canvas.drawText(str, canvas.getWidth() / 2f + x_adjust, canvas.getHeight() / 2f + y_adjust, paint);
        return bitmapCopy;
    }

    /**
     * Offsets are read from the current view heights, so they are right only after layout. For
     * example, with a 1000 px container, a 150 px strip and a 50 px switch, the panel slides down
     * 800 px while the strip rises 150 px over 500 ms. Bringing the panel back takes 500 ms, but
     * the strip drops in 200 ms.
     */
    private void toggleJourneyModeStatusAnim() {
        if (anim_running)
            return;
        int translationY = rlDataContainer.getHeight() - rvDayJourneyBottom.getHeight() - ibSwitch.getHeight();
        Animator show_detail_anim = ObjectAnimator.ofFloat(rlDataContainer, "translationY", translationY, 0).setDuration(500);
        Animator hide_detail_anim = ObjectAnimator.ofFloat(rlDataContainer, "translationY", 0, translationY).setDuration(500);
        Animator show_all_anim = ObjectAnimator.ofFloat(rvDayJourneyBottom,
                "translationY", rvDayJourneyBottom.getHeight(), 0).setDuration(500);
        Animator hide_all_anim = ObjectAnimator.ofFloat(rvDayJourneyBottom,
                "translationY", 0, rvDayJourneyBottom.getHeight()).setDuration(200);
        // When the panel is open it slides down and the strip slides in. The flags and the arrow
        // icon change when the animation starts, not when it ends.
        if (detail_menu_open) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(hide_detail_anim, show_all_anim);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    anim_running = true;
                    detail_menu_open = false;
                    ibSwitch.setImageResource(R.drawable.ic_white_up_arrow);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    anim_running = false;
                }
            });
            animatorSet.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(show_detail_anim, hide_all_anim);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    anim_running = true;
                    detail_menu_open = true;
                    ibSwitch.setImageResource(R.drawable.ic_white_down_arrow);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    anim_running = false;
                }
            });
            animatorSet.start();
        }
    }
}
