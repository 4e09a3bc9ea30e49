/*
 * Binds each day of a journey to one cell of the map screen's bottom strip. A cell shows a label
 * D1, D2… taken from its place in the list, the day's city aliases joined by "-", and the day's
 * selected state. The first day falls back to the departure city only if setJourney_data was
 * called before binding. Taps on ll_root are reported through the adapter's child-click listener.
 */
package com.allatro.app.module_journey.activity.map.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.DayJourneyEntity;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allatro.app.module_journey.R;

import java.util.List;
import java.util.Locale;

/**
 * 地图页底部横向的天数条（面板收起时显示）：日期别名与城市，选中的一天高亮。
 * 表头“全部”由 JourneyMapActivity 用同一布局加入。
 */
public class MapDayJourneyBottomAdapter extends BaseQuickAdapter<DayJourneyEntity, BaseViewHolder> {

    /**
     * Stays null until setJourney_data is called. It is read only for an empty first day.
     */
    private JourneyEntity journey_data;

    public MapDayJourneyBottomAdapter(@Nullable List<DayJourneyEntity> data) {
        super(R.layout.layout_map_day_journey_bottom_item, data);
    }

    public void setJourney_data(JourneyEntity journey_data) {
        this.journey_data = journey_data;
    }

    @Override
    protected void convert(BaseViewHolder helper, DayJourneyEntity item) {
        TextView tvDateAlias = helper.getView(R.id.tv_date_alias);
        TextView tvCities = helper.getView(R.id.tv_cities);
        // 日期别名随显示顺序编号（D1、D2…），拖动或删除后与标题一致
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        // The label comes from the display position, not from the item. With one header row, the
        // day at adapter position 1 gets position 0 and shows D1.
        tvDateAlias.setText(String.format(Locale.CHINA, "D%d", position + 1));
        tvCities.setText(buildCityText(position, item));
        helper.itemView.setSelected(item.isSelect());
        helper.addOnClickListener(R.id.ll_root);
    }

    /**
     * 城市之间用 "-" 连接；第一天没有城市时显示出发城市。
     */
    private String buildCityText(int position, DayJourneyEntity item) {
        List<LLocationEntity> city_list = item.getCity_list();
        if (city_list == null || city_list.isEmpty()) {
            // A day with no cities shows the departure city only when it is the first day and that
            // city is non-empty. Every other empty day shows the unknown-location text.
            if (position == 0 && journey_data != null && !TextUtils.isEmpty(journey_data.getDeparture_city())) {
                return journey_data.getDeparture_city();
            }
            return mContext.getString(R.string.text_unknown_location);
        }
        StringBuilder builder = new StringBuilder();
        for (LLocationEntity city : city_list) {
            builder.append(city.getAlias());
            builder.append("-");
        }
        // Removes the trailing "-". The list is non-empty here, so at least one was added: aliases
        // A and B give "A-B-", then "A-B".
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }
}
