/*
 * Binds one day's itinerary stops into a recycler list, with scenic, hotel and restaurant stops on
 * one layout and traffic legs on another. convert first fills the parts every row shares: the city
 * header, the type marker, the connecting lines and the guidance panel toward the next stop. It
 * then fills the type-specific views and finally routes child-view clicks to the adapter's
 * item-child click listener. Several steps compare a row with its neighbours in getData(), so
 * header and line visibility depend on list order. Arrow and marker drawables are loaded once and
 * shared by all rows, and travel note rows report clicks through OnTravelNoteClickListener.
 */
package com.allatro.app.module_journey.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.lib_project_common.constant.ProductTypeEnum;
import com.talrario.lib_project_common.constant.TrafficTypeEnum;
import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.utils.DateUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.internal.FlowLayout;
import com.allatro.app.module_journey.R;

import java.util.Date;
import java.util.List;

public class DayJourneyDetailsAdapter extends BaseMultiItemQuickAdapter<DayJourneyDetailEntity, BaseViewHolder> {

    /**
     * Set after the first bind has loaded the three shared drawables, so later binds skip the
     * resource lookups.
     */
    private boolean isInit;
    private OnTravelNoteClickListener listener;
    /**
     * Shared arrow drawables show the expanded (up) or collapsed (down) state on both the
     * travel-notes and traffic-guidance buttons; one instance is reused by every row.
     */
    private Drawable black_arrow_up;
    private Drawable black_arrow_down;
    /**
     * Marker placed before every bus step except the first; its bounds are half its intrinsic
     * size.
     */
    private Drawable traffic_guidance_marker;

    /**
     * Scenic, hotel and restaurant codes share the normal layout and traffic uses its own; each
     * entity's getItemType() selects which one a row inflates, and the views touched by the shared
     * update steps must exist in both layouts.
     */
    public DayJourneyDetailsAdapter(List<DayJourneyDetailEntity> data) {
        super(data);
        addItemType(ProductTypeEnum.SCENIC.getCode(), R.layout.layout_detail_normal_item);
        addItemType(ProductTypeEnum.HOTEL.getCode(), R.layout.layout_detail_normal_item);
        addItemType(ProductTypeEnum.RESTAURANT.getCode(), R.layout.layout_detail_normal_item);
        addItemType(ProductTypeEnum.TRAFFIC.getCode(), R.layout.layout_detail_traffic_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, DayJourneyDetailEntity item) {
        // Bounds must be set before these drawables go through setCompoundDrawables, which draws
        // with the bounds already on the drawable instead of measuring it; the guidance marker is
        // given half its intrinsic width and height.
        if (!isInit) {
            black_arrow_up = mContext.getResources().getDrawable(R.drawable.ic_day_journey_detail_black_arrow_up);
            black_arrow_up.setBounds(0, 0, black_arrow_up.getIntrinsicWidth(), black_arrow_up.getIntrinsicHeight());
            black_arrow_down = mContext.getResources().getDrawable(R.drawable.ic_day_journey_detail_black_arrow_down);
            black_arrow_down.setBounds(0, 0, black_arrow_down.getIntrinsicWidth(), black_arrow_down.getIntrinsicHeight());
            traffic_guidance_marker = mContext.getResources().getDrawable(R.drawable.ic_journey_detail_enter_gray);
            traffic_guidance_marker.setBounds(0, 0, traffic_guidance_marker.getIntrinsicWidth() / 2, traffic_guidance_marker.getIntrinsicHeight() / 2);
            isInit = true;
        }
        updateJourneyCityName(helper, item);
        updateJourneyTypeMaker(helper, item);
        updateJourneyLineBottom(helper, item);
        updateTrafficGuidance(helper, item);
        // Traffic rows show code, departure, vehicle marker and destination; every other type
        // shows name, cover and related travel notes.
        if (item.getItemType() == ProductTypeEnum.TRAFFIC.getCode()) {
            updateDayJourneyDetailTrafficCode(helper, item);
            updateDayJourneyDetailTrafficDeparture(helper, item);
            updateDayJourneyDetailTrafficType(helper, item);
            updateDayJourneyDetailTrafficDestination(helper, item);
        } else {
            updateProductName(helper, item);
            updateProductCover(helper, item);
            updateRelatedTravelNotes(helper, item);
        }
        // Registered on every bind for both layouts; clicks on these child views go to the
        // adapter's item-child click listener, which tells them apart by view id.
        helper.addOnClickListener(R.id.rl_content);
        helper.addOnClickListener(R.id.bt_sign);
        helper.addOnClickListener(R.id.ib_delete);
        helper.addOnClickListener(R.id.bt_travel_notes);
        helper.addOnClickListener(R.id.bt_traffic_guidance);
        helper.addOnClickListener(R.id.bt_navigation);
    }

    /**
     * 更新目的地名称，城市相同时都不展示。
     */
    private void updateJourneyCityName(BaseViewHolder helper, DayJourneyDetailEntity item) {
        TextView tv_city_name = helper.getView(R.id.tv_city_name);
        View v_line_top = helper.getView(R.id.v_line_top);
        // The adapter position is used directly as an index into getData(), so this assumes no
        // header rows offset it. The first row shows its city unless it is a traffic leg, and its
        // v_line_top is not changed here.
        if (helper.getAdapterPosition() == 0) {
            if (item.isTraffic()) {
                tv_city_name.setText("");
                tv_city_name.setVisibility(View.GONE);
            } else {
                tv_city_name.setText(item.getCity());
                tv_city_name.setVisibility(View.VISIBLE);
            }
        } else {
            DayJourneyDetailEntity before_item = getData().get(helper.getAdapterPosition() - 1);
            // Example: city ids 5, 5, 7 show the name on rows 0 and 2 only; row 1 keeps its top
            // line visible and row 2 hides it because a new city starts there.
            if (item.getCity_id() != before_item.getCity_id()) {
                tv_city_name.setText(item.getCity());
                tv_city_name.setVisibility(View.VISIBLE);
                v_line_top.setVisibility(View.INVISIBLE);
            } else {
                tv_city_name.setText("");
                tv_city_name.setVisibility(View.GONE);
                v_line_top.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新目的地类型标记
     */
    private void updateJourneyTypeMaker(BaseViewHolder helper, DayJourneyDetailEntity item) {
        // An item matching none of the four checks keeps the marker the holder showed before.
        if (item.isScenic()) {
            helper.setImageResource(R.id.iv_type_marker, R.drawable.ic_journey_detail_type_scenic);
        } else if (item.isTraffic()) {
            helper.setImageResource(R.id.iv_type_marker, R.drawable.ic_journey_detail_type_traffic);
        } else if (item.isHotel()) {
            helper.setImageResource(R.id.iv_type_marker, R.drawable.ic_journey_detail_type_hotel);
        } else if (item.isRestaurant()) {
            helper.setImageResource(R.id.iv_type_marker, R.drawable.ic_journey_detail_type_restaurant);
        }
    }

    /**
     * 更新下方分割线，最后一项或下一项城市不同时不展示。
     */
    private void updateJourneyLineBottom(BaseViewHolder helper, DayJourneyDetailEntity item) {
        // setGone(id, true) shows the view and false hides it. Example: city ids 5, 5, 7 give row
        // 0 a bottom line, row 1 none because the next city differs, and row 2 none because it is
        // last.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setGone(R.id.v_line_bot, false);
        } else {
            int pos = helper.getAdapterPosition() + 1;
            DayJourneyDetailEntity next_item = getData().get(pos);
            if (item.getCity_id() != next_item.getCity_id()) {
                helper.setGone(R.id.v_line_bot, false);
            } else {
                helper.setGone(R.id.v_line_bot, true);
            }
        }
    }

    /**
     * 更新产品名称
     */
    private void updateProductName(BaseViewHolder helper, DayJourneyDetailEntity item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getCn_name());
    }

    /**
     * 更新封面
     */
    private void updateProductCover(BaseViewHolder helper, DayJourneyDetailEntity item) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        // An empty or null cover URL shows a flat color resource instead of starting a network
        // load.
        if (TextUtils.isEmpty(item.getCover())) {
            iv_cover.setImageResource(R.color._ffeeeeee);
        } else {
            GlideImageUtil.loadNormalImageFromInternet(item.getCover(), iv_cover);
        }
    }

    /**
     * 更新相关游记
     */
    private void updateRelatedTravelNotes(final BaseViewHolder helper, final DayJourneyDetailEntity item) {
        View traffic_guidance_container = helper.getView(R.id.travel_notes_container);
        final Button bt_travel_notes = helper.getView(R.id.bt_travel_notes);
        final LinearLayout ll_notes_data_container = helper.getView(R.id.ll_notes_data_container);
        // With no notes the whole notes section is hidden; clearing the tag makes the next
        // non-empty item bound to this holder rebuild its rows.
        if (item.getMood_list() == null || item.getMood_list().isEmpty()) {
            traffic_guidance_container.setVisibility(View.GONE);
            ll_notes_data_container.setVisibility(View.GONE);
            ll_notes_data_container.setTag(null);
        } else {
            // -1 表示游记列表尚未初始化; a holder last filled for another item is filled again
            if (item.getNotes_expand() == -1 || ll_notes_data_container.getTag() != item) {
                // Visibility and the arrow are set on the holder, so a recycled holder showing
                // another item's notes is covered here; the item keeps its expand state.
                traffic_guidance_container.setVisibility(View.VISIBLE);
                ll_notes_data_container.setVisibility(item.isNotesExpand() ? View.VISIBLE : View.GONE);
                bt_travel_notes.setCompoundDrawables(null, null, item.isNotesExpand() ? black_arrow_up : black_arrow_down, null);
                // Old rows are removed first so repeated builds do not stack; the tag records
                // which item the rows now belong to and is compared by identity on the next bind.
                ll_notes_data_container.removeAllViews();
                ll_notes_data_container.setTag(item);
                final List<MoodEntity> mood_list = item.getMood_list();
                for (int i = 0; i < mood_list.size(); i++) {
                    // Inflating with a null root drops the layout_ attributes of the inflated
                    // root, so addView gives each row the LinearLayout's default layout
                    // parameters.
                    View item_view = mLayoutInflater.inflate(R.layout.layout_detail_travel_notes_item, null);
                    View v_line_top = item_view.findViewById(R.id.v_line_top);
                    View v_line_bot = item_view.findViewById(R.id.v_line_bot);
                    TextView tv_content = item_view.findViewById(R.id.tv_content);
                    ImageView iv_cover = item_view.findViewById(R.id.iv_cover);
                    final MoodEntity mood = mood_list.get(i);
                    // Connector lines: the first row hides its top line and the last row hides its
                    // bottom line. Example: three notes give row 0 top hidden, row 1 both shown,
                    // row 2 bottom gone; a single note hides both with INVISIBLE, so its space is
                    // kept.
                    if (i == 0) {
                        if (i == mood_list.size() - 1) {
                            v_line_top.setVisibility(View.INVISIBLE);
                            v_line_bot.setVisibility(View.INVISIBLE);
                        } else {
                            v_line_top.setVisibility(View.INVISIBLE);
                            v_line_bot.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (i == mood_list.size() - 1) {
                            v_line_top.setVisibility(View.VISIBLE);
                            v_line_bot.setVisibility(View.GONE);
                        } else {
                            v_line_top.setVisibility(View.VISIBLE);
                            v_line_bot.setVisibility(View.VISIBLE);
                        }
                    }
                    if (TextUtils.isEmpty(mood.getContent())) {
                        tv_content.setText("");
                    } else {
                        tv_content.setText(mood.getContent());
                    }
                    // Only the first image of a note is shown; a note with no images gets a
                    // placeholder shape.
                    if (mood.getImage_list() == null || mood.getImage_list().isEmpty()) {
                        iv_cover.setImageResource(R.drawable.shape_x_ffeeeeee_4);
                    } else {
                        GlideImageUtil.loadRoundImageFromInternet(mood.getImage_list().get(0), ImageView.ScaleType.CENTER_CROP, iv_cover);
                    }
                    // The note index is captured per row, while the row position is read from the
                    // holder at click time, so it reflects moves since the build; clicks are
                    // dropped while no listener is set.
                    final int finalI = i;
                    item_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onClick(view, helper.getAdapterPosition(), finalI);
                            }
                        }
                    });
                    ll_notes_data_container.addView(item_view);
                }
                // Writes the current expand state back through setNotes_expand; once notes_expand
                // is no longer -1, later binds of this item in this holder take the branches
                // below, which only toggle visibility and the arrow and rely on the container
                // staying visible from the build.
                item.setNotes_expand(item.isNotesExpand());
            } else if (item.isNotesExpand()) {
                ll_notes_data_container.setVisibility(View.VISIBLE);
                bt_travel_notes.setCompoundDrawables(null, null, black_arrow_up, null);
            } else {
                ll_notes_data_container.setVisibility(View.GONE);
                bt_travel_notes.setCompoundDrawables(null, null, black_arrow_down, null);
            }
        }
    }

    /**
     * 更新交通指南
     */
    private void updateTrafficGuidance(BaseViewHolder helper, DayJourneyDetailEntity item) {
        LinearLayout traffic_guidance_container = helper.getView(R.id.traffic_guidance_container);
        Button bt_traffic_guidance = helper.getView(R.id.bt_traffic_guidance);
        RelativeLayout rl_guidance_content = helper.getView(R.id.rl_guidance_content);
        View v_traffic_divider = helper.getView(R.id.v_traffic_divider);
        TextView tv_not_found_tips = helper.getView(R.id.tv_not_found_tips);
        TextView tv_traffic_guide_tips = helper.getView(R.id.tv_traffic_guide_tips);
        FlowLayout fl_step = helper.getView(R.id.fl_step);
        TextView tv_distance = helper.getView(R.id.tv_distance);
        TextView tv_duration = helper.getView(R.id.tv_duration);
        // The last row has no next stop, so its guidance panel is hidden.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            traffic_guidance_container.setVisibility(View.GONE);
        } else {
            traffic_guidance_container.setVisibility(View.VISIBLE);
            // Each branch sets every indicator view so a recycled holder shows no leftovers.
            // fl_step is left unchanged in the collapsed branch, where its parent is hidden.
            if (!item.isGuideExpand()) {
                rl_guidance_content.setVisibility(View.GONE);
                v_traffic_divider.setVisibility(View.GONE);
                tv_not_found_tips.setVisibility(View.GONE);
                tv_traffic_guide_tips.setVisibility(View.GONE);
                tv_distance.setVisibility(View.GONE);
                tv_duration.setVisibility(View.GONE);
                bt_traffic_guidance.setCompoundDrawables(null, null, black_arrow_down, null);
            } else if (item.getGuidance() == null) {
                rl_guidance_content.setVisibility(View.VISIBLE);
                v_traffic_divider.setVisibility(View.VISIBLE);
                tv_not_found_tips.setVisibility(View.VISIBLE);
                tv_traffic_guide_tips.setVisibility(View.GONE);
                tv_distance.setVisibility(View.GONE);
                tv_duration.setVisibility(View.GONE);
                fl_step.setVisibility(View.GONE);
                bt_traffic_guidance.setCompoundDrawables(null, null, black_arrow_up, null);
            } else if (item.getGuidance().isWalk()) {
                rl_guidance_content.setVisibility(View.VISIBLE);
                v_traffic_divider.setVisibility(View.VISIBLE);
                tv_not_found_tips.setVisibility(View.GONE);
                tv_traffic_guide_tips.setVisibility(View.VISIBLE);
                tv_distance.setVisibility(View.VISIBLE);
                tv_duration.setVisibility(View.VISIBLE);
                fl_step.setVisibility(View.GONE);
                bt_traffic_guidance.setCompoundDrawables(null, null, black_arrow_up, null);
                String traffic_guide_tips = mContext.getResources().getString(R.string.text_traffic_2);
                traffic_guide_tips += mContext.getResources().getString(R.string.text_suggest_walk);
                String distance_tips = generateDistanceStr(item.getGuidance().getDistance());
                String duration_tips = generateDurationStr(item.getGuidance().getDuration());
                tv_traffic_guide_tips.setText(traffic_guide_tips);
                tv_distance.setText(distance_tips);
                tv_duration.setText(duration_tips);
            } else if (item.getGuidance().isBus()) {
                rl_guidance_content.setVisibility(View.VISIBLE);
                v_traffic_divider.setVisibility(View.VISIBLE);
                tv_not_found_tips.setVisibility(View.GONE);
                tv_traffic_guide_tips.setVisibility(View.VISIBLE);
                tv_distance.setVisibility(View.VISIBLE);
                tv_duration.setVisibility(View.VISIBLE);
                fl_step.setVisibility(View.VISIBLE);
                bt_traffic_guidance.setCompoundDrawables(null, null, black_arrow_up, null);
                String distance_tips = generateDistanceStr(item.getGuidance().getDistance());
                String duration_tips = generateDurationStr(item.getGuidance().getDuration());
                tv_traffic_guide_tips.setText(R.string.text_traffic_2);
                tv_distance.setText(distance_tips);
                tv_duration.setText(duration_tips);
                fl_step.removeAllViews();
                for (int i = 0; i < item.getGuidance().getStep().size(); i++) {
                    TextView step_item = new TextView(mContext);
                    step_item.setIncludeFontPadding(false);
                    // getDimensionPixelSize already returns pixels, so the size is set in px units
                    // to avoid scaling it a second time.
                    step_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.t_12));
                    step_item.setTypeface(Typeface.DEFAULT_BOLD);
                    step_item.setTextColor(mContext.getResources().getColorStateList(R.color._ff333333));
                    step_item.setBackgroundColor(Color.TRANSPARENT);
                    step_item.setText(item.getGuidance().getStep().get(i));
                    // The first step has no leading marker and each later step is prefixed by the
                    // shared marker with padding. Example: steps A, B, C show as A, marker B,
                    // marker C, wrapping as the flow layout fills.
                    if (i == 0) {
                        step_item.setCompoundDrawables(null, null, null, null);
                    } else {
                        step_item.setCompoundDrawables(traffic_guidance_marker, null, null, null);
                        step_item.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(R.dimen.w_8));
                    }
                    fl_step.addView(step_item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    /**
     * distance is in meters. Below 1000 it prints the raw float, so 850f shows as 850.0 with the
     * meter text; from 1000 it divides by 1000, so 2500f shows as 2.5 with the kilometer text.
     * Both cases start with the text_about string.
     */
    private String generateDistanceStr(float distance) {
        if (distance < 1000) {
            return mContext.getResources().getString(R.string.text_about) + distance + mContext.getString(R.string.text_meter);
        } else {
            return mContext.getString(R.string.text_about) + (distance / 1000f) + mContext.getString(R.string.text_kilometer);
        }
    }

    /**
     * duration is in seconds; zero or negative gives the unknown text after the prefix.
     */
    private String generateDurationStr(long duration) {
        StringBuilder duration_tips = new StringBuilder(mContext.getString(R.string.text_duration2));
        if (duration <= 0) {
            duration_tips.append(mContext.getString(R.string.text_unknown));
        } else {
            // Example: 3725 gives hour 1, remainder 125, min 2, so the result is prefix, 1, hour
            // text, 2, minute text. Leftover seconds are not printed, and a value below 60 yields
            // the prefix alone.
            long hour = duration / 3600;
            long divide = duration % 3600;
            long min = divide / 60;
            long seconds = divide % 60;
            if (hour > 0) {
                duration_tips.append(hour);
                duration_tips.append(mContext.getString(R.string.text_hour));
            }
            if (min > 0) {
                duration_tips.append(min);
                duration_tips.append(mContext.getString(R.string.text_minute));
            }
        }
        return duration_tips.toString();
    }

    /**
     * 更新交通班次编号
     */
    private void updateDayJourneyDetailTrafficCode(BaseViewHolder helper, DayJourneyDetailEntity item) {
        TextView tv_traffic_code = helper.getView(R.id.tv_traffic_code);
        Drawable drawable;
        String traffic_code;
        // Airplane and train show their number after a label; car and any unmatched type show the
        // car text with no number.
        if (TrafficTypeEnum.AIRPLANE.getCode() == item.getTraffic_type()) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_journey_traffic_code_airplane);
            traffic_code = mContext.getResources().getString(R.string.text_airplane_number) + item.getTraffic_number();
        } else if (TrafficTypeEnum.TRAIN.getCode() == item.getTraffic_type()) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_journey_traffic_code_train);
            traffic_code = mContext.getResources().getString(R.string.text_train_number) + item.getTraffic_number();
        } else if (TrafficTypeEnum.CAR.getCode() == item.getTraffic_type()) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_journey_traffic_code_car);
            traffic_code = mContext.getResources().getString(R.string.text_car);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_journey_traffic_code_car);
            traffic_code = mContext.getResources().getString(R.string.text_car);
        }
        // A freshly loaded drawable needs bounds before setCompoundDrawables will draw it.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv_traffic_code.setCompoundDrawables(drawable, null, null, null);
        tv_traffic_code.setText(traffic_code);
    }

    /**
     * 更新交通出发地
     */
    private void updateDayJourneyDetailTrafficDeparture(BaseViewHolder helper, DayJourneyDetailEntity item) {
        TextView tv_departure_city = helper.getView(R.id.tv_departure_city);
        TextView tv_departure_time = helper.getView(R.id.tv_departure_time);
        tv_departure_city.setText(item.getCn_name());
        // start_datetime is in seconds; multiplying by 1000L makes the product a long, so large
        // second values do not overflow int before reaching Date.
        tv_departure_time.setText(DateUtils.format2SimpleTime(new Date(item.getStart_datetime() * 1000L)));
    }

    /**
     * 更新交通类型标记
     */
    private void updateDayJourneyDetailTrafficType(BaseViewHolder helper, DayJourneyDetailEntity item) {
        ImageView iv_traffic_type_marker = helper.getView(R.id.iv_traffic_type_marker);
        int id;
        // Same type mapping as the traffic code: unmatched types fall back to the car marker.
        if (TrafficTypeEnum.AIRPLANE.getCode() == item.getTraffic_type()) {
            id = R.drawable.ic_journey_traffic_type_airplane;
        } else if (TrafficTypeEnum.TRAIN.getCode() == item.getTraffic_type()) {
            id = R.drawable.ic_journey_traffic_type_train;
        } else if (TrafficTypeEnum.CAR.getCode() == item.getTraffic_type()) {
            id = R.drawable.ic_journey_traffic_type_car;
        } else {
            id = R.drawable.ic_journey_traffic_type_car;
        }
        iv_traffic_type_marker.setImageResource(id);
    }

    /**
     * 更新交通目的地
     */
    private void updateDayJourneyDetailTrafficDestination(BaseViewHolder helper, DayJourneyDetailEntity item) {
        TextView tv_destination_city = helper.getView(R.id.tv_destination_city);
        TextView tv_destination_time = helper.getView(R.id.tv_destination_time);
        // The destination is the other end that the presenter attaches to the departure.
        DayJourneyDetailEntity destination = item.getDay_journey_details() != null ? item.getDay_journey_details() : item;
        tv_destination_city.setText(destination.getCn_name());
        // end_datetime is read from the resolved destination, in seconds converted to
        // milliseconds.
        tv_destination_time.setText(DateUtils.format2SimpleTime(new Date(destination.getEnd_datetime() * 1000L)));
    }

    /**
     * 设置游记点击监听器
     */
    public void setOnTravelNoteClickListener(OnTravelNoteClickListener listener) {
        // Null is allowed; note rows check for a listener at click time and ignore clicks without
        // one.
        this.listener = listener;
    }

    /**
     * pos is the holder's adapter position when clicked, and mood_pos is the note's index in that
     * item's mood list.
     */
    public interface OnTravelNoteClickListener {
        void onClick(View view, int pos, int mood_pos);
    }
}
