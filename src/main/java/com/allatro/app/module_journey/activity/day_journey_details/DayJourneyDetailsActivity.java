/*
 * Shows one journey as a horizontal strip of days, plus a vertical list of planned items with
 * footers for moods and signed-in items. The activity is the view half of an MVP pair. It builds
 * the views and adapters, forwards clicks, drag steps, activity results and bus events to the
 * presenter, and exposes update methods that redraw parts of the screen. It registers on the event
 * bus in onCreate and unregisters in onDestroy. While the list scrolls, the floating add button
 * slides away or back once the scroll passes the touch slop. During a long-press drag the footers
 * are hidden and rows are swapped in the adapter's list.
 */
package com.allatro.app.module_journey.activity.day_journey_details;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.constant.TrafficTypeEnum;
import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.lib_project_common.model.DayJourneyEntity;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.utils.DateUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.DataEmptyView;
import com.talrario.module_location.widget.SuggestMapDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.allatro.app.module_journey.R;
import com.allatro.app.module_journey.adapter.DayJourneyDetailsAdapter;
import com.allatro.app.module_journey.adapter.ScheduleDateAdapter;
import com.allatro.app.module_journey.utils.JourneyEventItemTouchCallback;
import com.allatro.app.module_journey.widget.AddJourneyDetailDialog;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/module_journey/DayJourneyDetailsActivity")
public class DayJourneyDetailsActivity extends BaseToolbarMvpActivity<CustomToolBar, DayJourneyDetailsPresenter> implements DayJourneyDetailsContract.IDayJourneyDetailsView,
        View.OnClickListener {

    /**
     * Running total of vertical scroll, in pixels, counted only in the direction that would flip
     * the add button's visibility. It is reset to 0 each time the button is shown or hidden.
     */
    private int distance = 0;
    /**
     * Whether the add button is currently shown. It starts true because the button starts in
     * place, and the scroll listener flips it after each animation it starts.
     */
    private boolean addItemVisible = true;
    private TextView tvCities;
    private TextView tvScheduleMonth;
    private RecyclerView rvScheduleDate;
    private RecyclerView rvDetails;
    private ImageButton ibAddItem;
    private ScheduleDateAdapter scheduleDateAdapter;
    private DayJourneyDetailsAdapter dayJourneyDetailsAdapter;
    private AddJourneyDetailDialog addJourneyDetailDialog;
    private JourneyEventItemTouchCallback callback;

    @Override
    public DayJourneyDetailsPresenter initPresenter() {
        // The presenter receives this view and the launching intent, which is where
        // initializeExtras later reads its extras from.
        return new DayJourneyDetailsPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_day_journey_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe callback below receive EventActionWrapper events. It is
        // paired with unRegister in onDestroy so a destroyed activity stops receiving them.
        EventActionWrapper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventActionWrapper.unRegister(this);
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        // Views are looked up first because both container setups below read these fields.
        tvCities = findView(R.id.tv_cities);
        tvScheduleMonth = findView(R.id.tv_schedule_month);
        rvScheduleDate = findView(R.id.rv_schedule_date);
        rvDetails = findView(R.id.rv_details);
        ibAddItem = findView(R.id.ib_add_item);
        // dayJourney container.
        initializeDayJourneyContainer();
        // dayJourneyDetails container.
        initializeDayJourneyDetailsContainer();
        ibAddItem.setOnClickListener(this);
    }

    private void initializeDayJourneyContainer() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvScheduleDate.setLayoutManager(layoutManager);
        // The adapter starts with no data. The presenter fills it later through
        // updateDayJourneyData with replace set to true.
        scheduleDateAdapter = new ScheduleDateAdapter(null);
        scheduleDateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped day's position in the date strip goes straight to the presenter,
                // which decides what to load.
                presenter.handleDayJourneyClickAction(DayJourneyDetailsActivity.this, position);
            }
        });
        rvScheduleDate.setAdapter(scheduleDateAdapter);
    }

    private void initializeDayJourneyDetailsContainer() {
        DataEmptyView emptyView = new DataEmptyView(this);
        emptyView.setMainDescGravity(Gravity.CENTER);
        emptyView.setEmptyViewDesc(R.string.text_journey_data_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvDetails.setLayoutManager(layoutManager);
        rvDetails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The check runs before this call's dy is added, so the toggle fires on the
                // callback after the threshold is crossed. For example, with a slop of 8 px and
                // downward steps of 4 px, distance goes 4, 8, 12. The next callback sees 12 > 8
                // and hides the button. A negative total beyond the slop shows a hidden button
                // again the same way.
                if (distance < -ViewConfiguration.get(getContext()).getScaledTouchSlop() && !addItemVisible) {
                    // 显示动画
                    showAddItemButton();
                    distance = 0;
                    addItemVisible = true;
                } else if (distance > ViewConfiguration.get(getContext()).getScaledTouchSlop() && addItemVisible) {
                    // 隐藏动画
                    hideAddItemButton();
                    distance = 0;
                    addItemVisible = false;
                }

                // Only scroll that points toward a change is counted: down while the button is
                // visible, or up while it is hidden.
                if ((dy > 0 && addItemVisible) || (dy < 0 && !addItemVisible)) {
                    distance += dy;
                }
            }
        });
        dayJourneyDetailsAdapter = new DayJourneyDetailsAdapter(null);
        // Binding attaches the adapter to rvDetails before the empty view is set, so the empty
        // view shows when the detail list has no items.
        dayJourneyDetailsAdapter.bindToRecyclerView(rvDetails);
        dayJourneyDetailsAdapter.setEmptyView(emptyView);
        dayJourneyDetailsAdapter.setOnTravelNoteClickListener(new DayJourneyDetailsAdapter.OnTravelNoteClickListener() {
            @Override
            public void onClick(View view, int parentPosition, int noteIndex) {
                // Both indices from the adapter are passed unchanged: the detail row and the note
                // inside it.
                presenter.launchDayJourneyDetailMood(DayJourneyDetailsActivity.this, parentPosition, noteIndex);
            }
        });
        dayJourneyDetailsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The branch is chosen by the id of the child view that was tapped. Mood item
                // views built below also call this listener, so their root id decides which branch
                // they reach.
                if (view.getId() == R.id.rl_content) {
                    // 进入详情页
                    presenter.launchDetail(DayJourneyDetailsActivity.this, position);
                } else if (view.getId() == R.id.bt_sign) {
                    // 签到
                    presenter.handleDayJourneyDetailSignAction(DayJourneyDetailsActivity.this, position);
                } else if (view.getId() == R.id.ib_delete) {
                    // 删除
                    presenter.handleDayJourneyDetailDeleteActon(DayJourneyDetailsActivity.this, position);
                } else if (view.getId() == R.id.bt_travel_notes) {
                    // 收放游记
                    presenter.handleToggleTravelNotesAction(DayJourneyDetailsActivity.this, position);
                } else if (view.getId() == R.id.bt_traffic_guidance) {
                    // 收放交通指南
                    presenter.handleToggleTrafficGuidanceAction(DayJourneyDetailsActivity.this, position);
                } else if (view.getId() == R.id.bt_navigation) {
                    // 去导航
                    presenter.handleNavigationAction(DayJourneyDetailsActivity.this, position);
                }
            }
        });
        // 取消动画
        rvDetails.setItemAnimator(null);
        rvDetails.setAdapter(dayJourneyDetailsAdapter);
        // 长按拖动排序, 顺序只在本地
        callback = new JourneyEventItemTouchCallback();
        callback.setOnItemDragStatusListener(new JourneyEventItemTouchCallback.OnItemDragStatusListener() {
            @Override
            public void onDragStart(@Nullable RecyclerView.ViewHolder origin) {
                presenter.preJourneyDetailsItemDrag(origin.getAdapterPosition());
            }

            @Override
            public void onDrag(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder origin, @NonNull RecyclerView.ViewHolder target) {
                // onDrag fires for each neighbour the row passes. Dragging row 0 to row 2
                // therefore reports 0→1, then 1→2.
                presenter.journeyDetailsItemDrag(origin.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onDragRelease() {
                presenter.releaseJourneyDetailsItemDrag();
            }
        });
        // Attaching the helper is what enables long-press dragging on rvDetails. Without it the
        // callback above is never invoked.
        new ItemTouchHelper(callback).attachToRecyclerView(rvDetails);
    }

    @Override
    protected void initializeData() {
        // The presenter reads the intent it was given at construction and pushes the first data
        // through the update methods.
        presenter.initializeExtras(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens the presenter launched with this activity, such as selectors and
        // publish pages, are passed on so it can apply them.
        presenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_add_item) {
            // This branch handles the floating add button. The other two ids open the journey map
            // and the new-mood screen.
            showAddJourneyDetailDialog();
        } else if (v.getId() == R.id.ib_icon_btn) {
            // 进入行程概览
            presenter.launchJourneyMapActivity();
        } else if (v.getId() == R.id.bt_text_btn) {
            // 新增行程心情
            presenter.launchIncreaseMoodActivity(-1, -1);
        }
    }

    /**
     * 更新行程城市列表数据.
     */
    @Override
    public void updateDayJourneyCities(JourneyEntity journeyEntity, List<LLocationEntity> locationEntityList, boolean departure) {
        // Builds text such as "A-B,C", where A is the departure city and B and C are location
        // aliases.
        StringBuilder builder = new StringBuilder();

        // An empty or null location list clears the text, even when a departure city exists.
        if (locationEntityList == null || locationEntityList.isEmpty()) {
            tvCities.setText("");
            return;
        }

        if (departure && journeyEntity != null && !TextUtils.isEmpty(journeyEntity.getDeparture_city())) {
            builder.append(journeyEntity.getDeparture_city())
                    .append("-");
        }

        for (LLocationEntity location : locationEntityList) {
            builder.append(location.getAlias())
                    .append(",");
        }
        // Each alias adds a trailing comma, so the last character is always a comma once the list
        // is non-empty. For example, "A-B,C," becomes "A-B,C".
        builder.deleteCharAt(builder.length() - 1);
        tvCities.setText(builder.toString());
    }

    /**
     * 更新行程日期列表的月份.
     */
    @Override
    public void updateDayJourneyMonth(DayJourneyEntity dayJourneyEntity) {
        if (dayJourneyEntity != null) {
            String f = "M月";
            // The entity's date is in seconds, so it is multiplied by 1000 for java.util.Date. The
            // "M月" pattern turns a March date into "3月".
            Date date = new Date(dayJourneyEntity.getDate() * 1000L);
            String formatDate = DateUtils.formatDate(date, f);
            tvScheduleMonth.setText(formatDate);
        } else {
            tvScheduleMonth.setText("");
        }
    }

    /**
     * 更新行程日期列表数据.
     */
    @Override
    public void updateDayJourneyData(boolean replace, List<DayJourneyEntity> dayJourneyEntityList) {
        if (scheduleDateAdapter != null) {
            // With replace set, the adapter takes the new list. Otherwise it only redraws its
            // current list, so any change must already be in that list.
            if (replace) {
                // 全量更新.
                scheduleDateAdapter.replaceData(dayJourneyEntityList);
            } else {
                // 单量更新.
                scheduleDateAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void updateSingleDetailNotesData(int position) {
        if (dayJourneyDetailsAdapter != null) {
            // Adding the header count turns a data index into an adapter position. The payload 0
            // lets a payload-aware bind refresh only part of the row.
            position += dayJourneyDetailsAdapter.getHeaderLayoutCount();
            dayJourneyDetailsAdapter.notifyItemChanged(position, 0);
        }
    }

    @Override
    public void updateSingleDetailGuideData(int position) {
        if (dayJourneyDetailsAdapter != null) {
            // Uses the same header offset and payload as the notes toggle above.
            position += dayJourneyDetailsAdapter.getHeaderLayoutCount();
            dayJourneyDetailsAdapter.notifyItemChanged(position, 0);
        }
    }

    /**
     * 刷新一条.
     */
    @Override
    public void refreshSingleJourneyScheduleData(int position) {
        if (dayJourneyDetailsAdapter != null) {
            // The position is used as given, with no header offset, and payload 1 marks a one-row
            // partial refresh.
            dayJourneyDetailsAdapter.notifyItemRangeChanged(position, 1, 1);
        }
    }

    /**
     * 全量更新.
     */
    @Override
    public void updateJourneyDetailsData(List<DayJourneyDetailEntity> dayJourneyDetailEntityList) {
        if (dayJourneyDetailsAdapter != null) {
            dayJourneyDetailsAdapter.replaceData(dayJourneyDetailEntityList);
        }
    }

    @Override
    public void updateDayJourneyDetailMoodAndSignData(List<MoodEntity> moodEntityList, List<DayJourneyDetailEntity> signedDetailList) {
        if (dayJourneyDetailsAdapter != null) {
            // Footers are rebuilt from scratch on every call. The mood footer is added before the
            // sign footer, so it appears above it, and each is skipped when its list is null or
            // empty.
            dayJourneyDetailsAdapter.removeAllFooterView();
            // 心情层展现
            if (moodEntityList != null && !moodEntityList.isEmpty()) {
                View moodFooter = generateDayJourneyMoodLayout(moodEntityList);
                dayJourneyDetailsAdapter.addFooterView(moodFooter);
            }
            // 签到层展现
            if (signedDetailList != null && !signedDetailList.isEmpty()) {
                View signDetailFooter = generateDayJourneyDetailSignLayout(signedDetailList);
                dayJourneyDetailsAdapter.addFooterView(signDetailFooter);
            }
        }
    }

    /**
     * Builds one stacked row per mood. Only the first row shows the section title; each later row
     * is pulled up by the h_10 dimension so the cards overlap into one block.
     */
    private View generateDayJourneyMoodLayout(List<MoodEntity> moodEntityList) {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < moodEntityList.size(); i++) {
            // The view is inflated with no parent, so the layout XML's root params are not
            // applied. Params are created and set by hand just below.
            View item = getLayoutInflater().inflate(R.layout.layout_day_journey_detail_travel_notes_footer, null);
            TextView tvTitle = item.findViewById(R.id.tv_title);
            TextView tvContent = item.findViewById(R.id.tv_content);
            ImageView iv1 = item.findViewById(R.id.iv_media_1);
            ImageView iv2 = item.findViewById(R.id.iv_media_2);
            ImageView iv3 = item.findViewById(R.id.iv_media_3);
            MoodEntity moodEntity = moodEntityList.get(i);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin is changed after setLayoutParams, which still works because the view
            // keeps this same params object and reads it at layout time.
            item.setLayoutParams(params);
            if (i == 0) {
                tvTitle.setVisibility(View.VISIBLE);
                params.topMargin = 0;
            } else {
                tvTitle.setVisibility(View.GONE);
                params.topMargin = -getResources().getDimensionPixelSize(R.dimen.h_10);
            }
            tvContent.setText(moodEntity.getContent());
            // Only counts of exactly one, two or three images fill the slots. Any other count
            // leaves the slots as inflated.
            if (moodEntity.getImage_list().size() == 1) {
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                GlideImageUtil.loadRoundImageFromInternet(moodEntity.getImage_list().get(0), ImageView.ScaleType.CENTER_CROP, iv1);
            } else if (moodEntity.getImage_list().size() == 2) {
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                GlideImageUtil.loadRoundImageFromInternet(moodEntity.getImage_list().get(0), ImageView.ScaleType.CENTER_CROP, iv1);
                GlideImageUtil.loadRoundImageFromInternet(moodEntity.getImage_list().get(1), ImageView.ScaleType.CENTER_CROP, iv2);
            } else if (moodEntity.getImage_list().size() == 3) {
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                GlideImageUtil.loadRoundImageFromInternet(moodEntity.getImage_list().get(0), ImageView.ScaleType.CENTER_CROP, iv1);
                GlideImageUtil.loadRoundImageFromInternet(moodEntity.getImage_list().get(1), ImageView.ScaleType.CENTER_CROP, iv2);
                GlideImageUtil.loadRoundImageFromInternet(moodEntity.getImage_list().get(2), ImageView.ScaleType.CENTER_CROP, iv3);
            }
            // Copies the loop index into a final local so the click handler opens the mood at this
            // index of moodEntityList.
            int finalI = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转心情详情
                    presenter.launchDayJourneyMood(DayJourneyDetailsActivity.this, finalI);
                }
            });
            container.addView(item);
        }
        return container;
    }

    /**
     * Items are split by isTraffic into two card styles. The index i within signedDetailList is
     * used for both the title rule and cancel-sign clicks.
     */
    private View generateDayJourneyDetailSignLayout(List<DayJourneyDetailEntity> signedDetailList) {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < signedDetailList.size(); i++) {
            DayJourneyDetailEntity entity = signedDetailList.get(i);
            if (entity.isTraffic()) {
                container.addView(generateDayJourneyDetailSignTrafficLayout(i, entity));
            } else {
                container.addView(generateDayJourneyDetailSignNormalLayout(i, entity));
            }
        }
        return container;
    }

    private View generateDayJourneyDetailSignTrafficLayout(int position, DayJourneyDetailEntity entity) {
        View item = getLayoutInflater().inflate(R.layout.layout_day_journey_detail_traffic_sign_item, null);
        TextView tvTitle = item.findViewById(R.id.tv_title);
        ImageView ivTypeMarker = item.findViewById(R.id.iv_type_marker);
        Button btCancelSign = item.findViewById(R.id.bt_cancel_sign);
        // The position passed here is the index inside the signed list, not a row of the detail
        // adapter.
        btCancelSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消签到
                presenter.handleDayJourneyDetailCancelSignAction(DayJourneyDetailsActivity.this, position);
            }
        });
        ImageButton ibDelete = item.findViewById(R.id.bt_delete);
        RelativeLayout rlContent = item.findViewById(R.id.rl_content);
        TextView tvTrafficCode = item.findViewById(R.id.tv_traffic_code);
        TextView tvDepartureCity = item.findViewById(R.id.tv_departure_city);
        TextView tvDepartureTime = item.findViewById(R.id.tv_departure_time);
        ImageView ivTrafficTypeMarker = item.findViewById(R.id.iv_traffic_type_marker);
        TextView tvDestinationCity = item.findViewById(R.id.tv_destination_city);
        TextView tvDestinationTime = item.findViewById(R.id.tv_destination_time);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        item.setLayoutParams(params);
        if (position == 0) {
            tvTitle.setVisibility(View.VISIBLE);
            params.topMargin = 0;
        } else {
            tvTitle.setVisibility(View.GONE);
            params.topMargin = -getResources().getDimensionPixelSize(R.dimen.h_10);
        }
        // 交通具体类别.
        Drawable drawable;
        String code;
        // Airplane and train show their label followed by the traffic number. Car and every
        // unknown type fall through to the car icon and plain car label.
        if (TrafficTypeEnum.AIRPLANE.getCode() == entity.getTraffic_type()) {
            drawable = getResources().getDrawable(R.drawable.ic_journey_traffic_code_airplane);
            code = getResources().getString(R.string.text_airplane_number) + entity.getTraffic_number();
        } else if (TrafficTypeEnum.TRAIN.getCode() == entity.getTraffic_type()) {
            drawable = getResources().getDrawable(R.drawable.ic_journey_traffic_code_train);
            code = getResources().getString(R.string.text_train_number) + entity.getTraffic_number();
        } else if (TrafficTypeEnum.CAR.getCode() == entity.getTraffic_type()) {
            drawable = getResources().getDrawable(R.drawable.ic_journey_traffic_code_car);
            code = getResources().getString(R.string.text_car);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_journey_traffic_code_car);
            code = getResources().getString(R.string.text_car);
        }
        // setCompoundDrawables draws using the drawable's own bounds. Setting the bounds to the
        // intrinsic size is what makes the icon appear with a visible size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvTrafficCode.setCompoundDrawables(drawable, null, null, null);
        tvTrafficCode.setText(code);
        tvDepartureCity.setText(entity.getCn_name());
        // Start and end times are in seconds and are converted to milliseconds before formatting.
        tvDepartureTime.setText(DateUtils.format2SimpleTime(new Date(entity.getStart_datetime() * 1000L)));
        // The marker uses the same type mapping as the code label above, with car also serving as
        // the fallback.
        ivTrafficTypeMarker.setImageResource(TrafficTypeEnum.AIRPLANE.getCode() == entity.getTraffic_type() ? R.drawable.ic_journey_traffic_type_airplane :
                TrafficTypeEnum.TRAIN.getCode() == entity.getTraffic_type() ? R.drawable.ic_journey_traffic_type_train :
                        TrafficTypeEnum.CAR.getCode() == entity.getTraffic_type() ? R.drawable.ic_journey_traffic_type_car : R.drawable.ic_journey_traffic_type_car);
        tvDestinationCity.setText(entity.getCn_name());
        tvDestinationTime.setText(DateUtils.format2SimpleTime(new Date(entity.getEnd_datetime() * 1000L)));
        return item;
    }

    /**
     * Builds the card for a signed non-traffic item, using the same title and top-margin rule as
     * the traffic card.
     */
    private View generateDayJourneyDetailSignNormalLayout(int position, DayJourneyDetailEntity entity) {
        // 其它.
        View item = getLayoutInflater().inflate(R.layout.layout_day_journey_detail_product_sign_item, null);
        TextView tvTitle = item.findViewById(R.id.tv_title);
        ImageView ivTypeMarker = item.findViewById(R.id.iv_type_marker);
        Button btCancelSign = item.findViewById(R.id.bt_cancel_sign);
        btCancelSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消签到
                presenter.handleDayJourneyDetailCancelSignAction(DayJourneyDetailsActivity.this, position);
            }
        });
        ImageButton ibDelete = item.findViewById(R.id.bt_delete);
        RelativeLayout rlContent = item.findViewById(R.id.rl_content);
        TextView tvName = item.findViewById(R.id.tv_name);
        ImageView ivCover = item.findViewById(R.id.iv_cover);
        LinearLayout ll = item.findViewById(R.id.travel_notes_container);
        Button btTravelNotes = item.findViewById(R.id.bt_travel_notes);
        LinearLayout llNotesData = item.findViewById(R.id.ll_notes_data_container);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        item.setLayoutParams(params);
        if (position == 0) {
            tvTitle.setVisibility(View.VISIBLE);
            params.topMargin = 0;
        } else {
            tvTitle.setVisibility(View.GONE);
            params.topMargin = -getResources().getDimensionPixelSize(R.dimen.h_10);
        }
        // The type marker is only set for scenic, traffic, hotel and restaurant items. Other kinds
        // keep whatever the layout defines.
        if (entity.isScenic()) {
            ivTypeMarker.setImageResource(R.drawable.ic_journey_detail_type_scenic);
        } else if (entity.isTraffic()) {
            ivTypeMarker.setImageResource(R.drawable.ic_journey_detail_type_traffic);
        } else if (entity.isHotel()) {
            ivTypeMarker.setImageResource(R.drawable.ic_journey_detail_type_hotel);
        } else if (entity.isRestaurant()) {
            ivTypeMarker.setImageResource(R.drawable.ic_journey_detail_type_restaurant);
        }
        tvName.setText(entity.getCn_name());
        // With no cover URL, a placeholder shape is shown instead of starting an image load.
        if (TextUtils.isEmpty(entity.getCover())) {
            ivCover.setImageResource(R.drawable.shape_x_ffeeeeee_4);
        } else {
            GlideImageUtil.loadNormalImageFromInternet(entity.getCover(), ivCover);
        }
        // The travel-notes container is shown only when the item has at least one mood.
        if (entity.getMood_list() == null || entity.getMood_list().isEmpty()) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
        }
        return item;
    }

    @Override
    public void updateJourneyDetailsDragStartOrRelease(boolean start, int total) {
        if (dayJourneyDetailsAdapter != null) {
            if (start) {
                dayJourneyDetailsAdapter.notifyItemRangeChanged(0, total, 1);
                if (dayJourneyDetailsAdapter.getFooterLayoutCount() > 0) {
                    dayJourneyDetailsAdapter.getFooterLayout().setVisibility(View.GONE);
                }
            } else {
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dayJourneyDetailsAdapter.notifyItemRangeChanged(0, total, 1);
                        if (dayJourneyDetailsAdapter.getFooterLayoutCount() > 0) {
                            dayJourneyDetailsAdapter.getFooterLayout().setVisibility(View.VISIBLE);
                        }
                    }
                }, 100);
            }
        }
    }

    @Override
    public void updateJourneyDetailsDragMoved(int origin, int target) {
        if (dayJourneyDetailsAdapter != null) {
            // 适配器持有数据的副本, 随 presenter 的列表一起交换
            Collections.swap(dayJourneyDetailsAdapter.getData(), origin, target);
            // notifyItemMoved animates the row to its new slot without rebinding it. Origin and
            // target are adapter positions straight from the drag callback.
            dayJourneyDetailsAdapter.notifyItemMoved(origin, target);
        }
    }

    /**
     * 删除操作.
     */
    @Override
    public void deleteSingleJourneyDetailData(int position) {
        if (dayJourneyDetailsAdapter != null) {
            // The header count is added to the index before it is removed from the data list.
            // notifyDataSetChanged then redraws all rows and footers.
            position += dayJourneyDetailsAdapter.getHeaderLayoutCount();
            dayJourneyDetailsAdapter.getData().remove(position);
            dayJourneyDetailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 弹出地图推荐框.
     */
    @Override
    public void showSuggestMapDialog(String sTitle, double sLongitude, double sLatitude, String dTitle, double dLongitude, double dLatitude) {
        // The S arguments describe the start point and the D arguments the destination, each given
        // as title, longitude and latitude. The dialog is shown through the support fragment
        // manager.
        new SuggestMapDialog.Builder(1).setSInfo(sTitle, sLongitude, sLatitude)
                .setDInfo(dTitle, dLongitude, dLatitude)
                .build()
                .show(getSupportFragmentManager());
    }

    @Override
    public void toastMessage(int uiResInt) {
        ToastUtils.showShort(uiResInt);
    }

    @Override
    public void toastMessage(String msg) {
        // Null or empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * 事件回传.
     *
     * @param wrapper wrapper.
     */
    @Subscribe
    public void callback(EventActionWrapper wrapper) {
        // Every bus event reaches the presenter together with this activity, and the presenter
        // decides whether it applies.
        presenter.handleEventCallback(this, wrapper);
    }


    /**
     * Builds a mood row: the content text plus up to as many images as the container has slots.
     * Extra slots are made INVISIBLE, and the whole image area is hidden when there are no images.
     * The tag stores position, while event_index is what click handling receives.
     */
    private View buildDayJourneyMoodItemView(int event_index, int position, MoodEntity moodEntity) {
        View item = getLayoutInflater().inflate(R.layout.layout_day_journey_detail_mood_item, null);
        TextView tvMoodContent = item.findViewById(R.id.tv_mood_content);
        LinearLayout llMoodImageContainer = item.findViewById(R.id.ll_mood_image_container);
        tvMoodContent.setText(moodEntity.getContent());
        if (moodEntity.getImage_list() == null || moodEntity.getImage_list().isEmpty()) {
            llMoodImageContainer.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < llMoodImageContainer.getChildCount(); i++) {
                ImageView ivMoodContent = (ImageView) llMoodImageContainer.getChildAt(i);
                if (i < moodEntity.getImage_list().size()) {
                    ivMoodContent.setVisibility(View.VISIBLE);
                    GlideImageUtil.loadRoundImageFromInternet(moodEntity.getImage_list().get(i),
                            ImageView.ScaleType.CENTER_CROP,
                            ivMoodContent);
                } else {
                    ivMoodContent.setVisibility(View.INVISIBLE);
                }
            }
        }
        item.setTag(position);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dayJourneyDetailsAdapter.getOnItemChildClickListener() != null) {
                    // Clicks reuse the adapter's child click listener, passing event_index as the
                    // position. Which branch runs there depends on this item's view id.
                    dayJourneyDetailsAdapter.getOnItemChildClickListener().onItemChildClick(dayJourneyDetailsAdapter, view, event_index);
                }
            }
        });
        return item;
    }

    private void showAddJourneyDetailDialog() {
        // The dialog is created once and reused. Each of its options calls the matching presenter
        // launcher with this activity.
        if (addJourneyDetailDialog == null) {
            addJourneyDetailDialog = new AddJourneyDetailDialog(this) {
                @Override
                public void launchScenicSelector() {
                    presenter.launchScenicSelector(DayJourneyDetailsActivity.this);
                }

                @Override
                public void launchPublishHotel() {
                    presenter.launchPublishHotel(DayJourneyDetailsActivity.this);
                }

                @Override
                public void launchPublishRestaurant() {
                    presenter.launchPublishRestaurant(DayJourneyDetailsActivity.this);
                }

                @Override
                public void launchPublishTraffic() {
                    presenter.launchPublishTraffic(DayJourneyDetailsActivity.this);
                }

                @Override
                public void launchPublishTravelNotes() {
                    presenter.launchPublishTravelNotes(DayJourneyDetailsActivity.this);
                }
            };
        }

        // Checking isShowing stops a second tap from showing a dialog that is already open.
        if (!addJourneyDetailDialog.isShowing()) {
            addJourneyDetailDialog.show();
        }
    }

    private void showAddItemButton() {
        // Animating translationY back to 0 returns the button to its layout position over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ibAddItem, "translationY", 0);
        animator.setDuration(200).start();
    }

    private void hideAddItemButton() {
        // The button is moved down by its height plus its bottom margin, for example 56 + 16 = 72
        // px, which puts it fully past the bottom edge. Its layout params must be
        // MarginLayoutParams for this cast to succeed.
        int height = ibAddItem.getHeight() + ((ViewGroup.MarginLayoutParams) ibAddItem.getLayoutParams()).bottomMargin;
        ObjectAnimator animator = ObjectAnimator.ofFloat(ibAddItem, "translationY", height);
        animator.setDuration(200).start();
    }

    @Override
    public BaseActivity getActivity() {
        // Hands the presenter this activity as the BaseActivity it needs for launching screens.
        return this;
    }


}
