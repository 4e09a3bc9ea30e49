/*
 * Binds one row per travel day on a journey detail page, showing a day label taken from its
 * position, the cities visited, the date and a wrapped sequence of step names. The JourneyEntity
 * passed in or set later supplies the departure city shown before the first day's cities. The
 * first bind, guarded by isInit, loads a marker drawable once at half size. That marker is placed
 * before every step name after the first.
 */
package com.talrario.module_mood.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.JourneyDetailEntity;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.utils.DateUtils;
import com.talrario.module_mood.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.internal.FlowLayout;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * "时光载记"详情页-行程部分
 */
public class TravelNotesJourneyAdapter extends BaseQuickAdapter<JourneyDetailEntity.SmallDayJourneyListBean,BaseViewHolder> {

    /**
     * This stays true after the first bind, so the marker drawable is loaded only once per
     * adapter.
     */
    private boolean isInit;//是否初始化过
    private JourneyEntity journey_info;//行程基本信息
    private Drawable drawable_step_marker;//步骤数据标识的小Icon

    public TravelNotesJourneyAdapter(JourneyEntity journey,@Nullable List<JourneyDetailEntity.SmallDayJourneyListBean> data) {
        super(R.layout.layout_travel_notes_journey_item, data);
        journey_info = journey;
    }

    /**
     * This replaces the journey whose departure city prefixes the first row, but it does not
     * refresh any rows, so only rows bound afterwards show the new city.
     */
    public void setJourneyInfo(JourneyEntity journey) {
        this.journey_info = journey;
    }

    @Override
    protected void convert(BaseViewHolder helper, JourneyDetailEntity.SmallDayJourneyListBean item) {
        if(!isInit){
            drawable_step_marker = mContext.getResources().getDrawable(R.drawable.ic_mood_detail_journey_step_marker);
            // Integer division halves the intrinsic size, so a 25×24 px icon becomes 12×12 px.
            // setCompoundDrawables draws the icon using these preset bounds.
            drawable_step_marker.setBounds(0,0,drawable_step_marker.getIntrinsicWidth() / 2,drawable_step_marker.getIntrinsicHeight()/2);
            isInit = true;
        }
        updateDateAlias(helper,item);
        updateCities(helper,item);
        updateDate(helper,item);
        updateStepData(helper,item);
    }

    private void updateDateAlias(BaseViewHolder helper, JourneyDetailEntity.SmallDayJourneyListBean item){
        TextView tvDayAlias = helper.getView(R.id.tv_day_alias);
        // The label is D followed by the position plus one, so the first row reads D1 and the
        // third reads D3.
        tvDayAlias.setText(String.format(Locale.CHINA,"D%d",helper.getAdapterPosition() + 1));
    }

    private void updateCities(BaseViewHolder helper, JourneyDetailEntity.SmallDayJourneyListBean item){
        TextView tvCities = helper.getView(R.id.tv_cities);
        StringBuilder sb = new StringBuilder();
        //第一个item前面显示出发点
        if((helper.getAdapterPosition() == 0) && journey_info != null){
            sb.append(journey_info.getDeparture_city());
            sb.append(" — ");
        }
        // Each alias is followed by a comma, and the last character is removed afterwards, so
        // aliases "A" and "B" build "A,B," and are trimmed to "A,B".
        if(item.getCity_alias_list() != null && !item.getCity_alias_list().isEmpty()){
            for(String alias : item.getCity_alias_list()){
                sb.append(alias);
                sb.append(",");
            }
        }
        if(sb.length() > 0){
            sb.deleteCharAt(sb.length() - 1);//移除最后一个","
        }
        tvCities.setText(sb.toString());
    }

    private void updateDate(BaseViewHolder helper, JourneyDetailEntity.SmallDayJourneyListBean item){
        TextView tvDate = helper.getView(R.id.tv_date);
        // The date is stored in seconds and is converted to milliseconds before being formatted as
        // month and day.
        tvDate.setText(DateUtils.formatDate(new Date(item.getDate() * 1000L),"MM月dd日"));
    }

    private void updateStepData(BaseViewHolder helper, JourneyDetailEntity.SmallDayJourneyListBean item){
        FlowLayout fLayoutStep = helper.getView(R.id.fl_step);
        // The FlowLayout belongs to a reused row, so its old step views are cleared first; without
        // this, steps from earlier binds would pile up.
        fLayoutStep.removeAllViews();
        for(int i = 0; i < item.getProduct_name_list().size();i++){
            TextView tvStep = new TextView(mContext);
            tvStep.setIncludeFontPadding(false);
            // The size is given in raw pixels because getDimensionPixelSize already converts the
            // dimension to pixels.
            tvStep.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.t_13));
            tvStep.setTextColor(mContext.getResources().getColorStateList(R.color._ff333333));
            tvStep.setBackgroundColor(Color.TRANSPARENT);
            tvStep.setText(item.getProduct_name_list().get(i));
            // The first step has no marker, and each later step gets the marker on its left with
            // w_8 padding, so three names read as name, marker name, marker name.
            if(i == 0){
                tvStep.setCompoundDrawables(null,null,null,null);
            }
            else{
                tvStep.setCompoundDrawables(drawable_step_marker,null,null,null);
                tvStep.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(R.dimen.w_8));
            }
            fLayoutStep.addView(tvStep, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
