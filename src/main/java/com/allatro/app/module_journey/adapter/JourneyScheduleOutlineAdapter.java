/*
 * Binds one outline cell per day of a journey, sized so four cells span the RecyclerView's width.
 * Each bind looks up views into fields, fixes the cell width, and then colors the background and
 * texts by the day's select flag. Selected cells get a _fff56729 background with white text, and
 * unselected ones a white background with _fff56729 text. The day's city names are joined with
 * hyphens into a single line.
 */
package com.allatro.app.module_journey.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.DayJourneyEntity;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.utils.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allatro.app.module_journey.R;

import java.util.Date;
import java.util.List;

/**
 * 修改行程计划适配器
 */
public class JourneyScheduleOutlineAdapter extends BaseQuickAdapter<DayJourneyEntity, BaseViewHolder> {

    private LinearLayout llRoot;
    private TextView tvDateAlias;
    private TextView tvDate;
    private TextView tvCityName;

    /**
     * -1 marks the width as not yet computed. Once set, the same value is reused for every later
     * bind.
     */
    private int item_width = -1;

    public JourneyScheduleOutlineAdapter(@Nullable List<DayJourneyEntity> data) {
        super(R.layout.layout_day_journey_schedule_outline_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DayJourneyEntity item) {
        llRoot = helper.getView(R.id.root_container);
        tvDateAlias = helper.getView(R.id.tv_date_alias);
        tvDate = helper.getView(R.id.tv_date);
        tvCityName = helper.getView(R.id.tv_city_name);

        // 更新布局参数
        updateItemLayoutParams();

        // 更新容器背景
        updateContainerBackground(item.isSelect());

        // 更新日期别名
        updateDateAlias(item.getDate_code(), item.isSelect());

        // 更新日期
        updateDate(item.getDate() * 1000L, item.isSelect());

        // 更新每一天的城市名
        updateCityName(item.getCity_list(), item.isSelect());
    }

    /**
     * 更新条目布局参数
     */
    private void updateItemLayoutParams() {
        if (item_width == -1) {
            // This is a quarter of the RecyclerView's current width, with integer division. For
            // example, 1080 px gives 270 px per cell, and 1081 px also gives 270.
            item_width = getRecyclerView().getWidth() / 4;
        }

        ViewGroup.LayoutParams layoutParams = llRoot.getLayoutParams();
        layoutParams.width = item_width;
    }

    /**
     * 更新容器背景
     *
     * @param isSelect 是否选中
     */
    private void updateContainerBackground(boolean isSelect) {
        llRoot.setBackgroundColor(isSelect ? mContext.getResources().getColor(R.color._fff56729) : Color.WHITE);
    }

    /**
     * 更新日期别名
     *
     * @param dateAlias 日期别名
     * @param isSelect  是否选中
     */
    private void updateDateAlias(String dateAlias, boolean isSelect) {
        // A null alias is shown as empty text rather than passed to setText.
        tvDateAlias.setText(TextUtils.isEmpty(dateAlias) ? "" : dateAlias);
        tvDateAlias.setTextColor(isSelect ? Color.WHITE : mContext.getResources().getColor(R.color._fff56729));
    }

    /**
     * 更新日期
     *
     * @param date     日期
     * @param isSelect 是否选中
     */
    private void updateDate(long date, boolean isSelect) {
        // The date arrives already in milliseconds, because convert multiplies the stored seconds
        // by 1000L.
        String dateStr = DateUtils.format2MonthDay(new Date(date));
        tvDate.setText(TextUtils.isEmpty(dateStr) ? "" : dateStr);
        tvDate.setTextColor(isSelect ? Color.WHITE : mContext.getResources().getColor(R.color._fff56729));
    }

    /**
     * 更新每日城市列表
     *
     * @param cityList 每日城市列表
     * @param isSelect 是否选中
     */
    private void updateCityName(List<LLocationEntity> cityList, boolean isSelect) {
        // A null list and an empty list both clear the city text.
        if (cityList != null && !cityList.isEmpty()) {
            StringBuilder cityNameStr = new StringBuilder();
            for (LLocationEntity locationBean : cityList) {
                cityNameStr.append(locationBean.getName());
                cityNameStr.append("-");
            }
            // Every name is followed by a hyphen, so the last character is always a trailing
            // hyphen. For cities A and B the builder holds "A-B-" and becomes "A-B". This branch
            // only runs with at least one city, so the builder is never empty here.
            cityNameStr.deleteCharAt(cityNameStr.length() - 1);

            tvCityName.setText(cityNameStr.toString());
        } else {
            tvCityName.setText("");
        }
        // The color is set outside the branches so the cleared case also gets the color for its
        // selection state.
        tvCityName.setTextColor(isSelect ? Color.WHITE : mContext.getResources().getColor(R.color._fff56729));
        tvCityName.requestFocus();
    }
}
