/*
 * Binds each day of a journey to a row of the map screen's left list. A row shows a label D1, D2…
 * from its position, the day's city aliases, and the day's selected state. On the first day the
 * aliases follow the departure city. The edit flag decides whether each row's delete button shows.
 * Taps on the row and on the delete button both go to the adapter's child-click listener, which
 * tells them apart by view id. The setters do not refresh the list, so new values appear only on
 * rows bound afterwards.
 */
package com.allatro.app.module_journey.activity.map.adapter;

import android.text.TextUtils;
import android.view.View;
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
 * 地图页左侧的天数列表：日期别名、城市，选中的一天高亮；编辑模式下每行显示删除按钮，且可长按拖动排序。
 */
public class MapDayJourneyLeftAdapter extends BaseQuickAdapter<DayJourneyEntity, BaseViewHolder> {

    /**
     * When null or without a departure city, the first row gets no departure prefix.
     */
    private JourneyEntity journey_data;
    /**
     * 编辑模式：显示删除按钮
     */
    private boolean edit_mode;

    /**
     * journey_data may be null here and can be supplied later through setJourney_data.
     */
    public MapDayJourneyLeftAdapter(@Nullable JourneyEntity journey_data, @Nullable List<DayJourneyEntity> data) {
        super(R.layout.layout_map_day_journey_left_item, data);
        this.journey_data = journey_data;
    }

    public void setJourney_data(JourneyEntity journey_data) {
        this.journey_data = journey_data;
    }

    public void setEdit_mode(boolean edit_mode) {
        this.edit_mode = edit_mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, DayJourneyEntity item) {
        TextView tvDateAlias = helper.getView(R.id.tv_date_alias);
        TextView tvCities = helper.getView(R.id.tv_cities);
        // 日期别名随显示顺序编号（D1、D2…），拖动或删除后与标题一致
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        // With one header row, adapter position 1 becomes position 0 and label D1, so labels
        // follow the current order after rows move.
        tvDateAlias.setText(String.format(Locale.CHINA, "D%d", position + 1));
        tvCities.setText(buildCityText(position, item));
        // 选中状态由背景的 selector 表现
        helper.itemView.setSelected(item.isSelect());
        // setGone takes a visible flag. The delete button shows while edit_mode is true and is
        // gone otherwise.
        helper.setGone(R.id.ib_delete, edit_mode);
        helper.addOnClickListener(R.id.ll_root);
        // Both clicks reach the same child-click listener. The handler must check the view id to
        // tell a delete tap from a row tap.
        helper.addOnClickListener(R.id.ib_delete);
    }

    /**
     * 第一天以出发城市开头，例如 "广州 - 桂林,阳朔"。
     */
    private String buildCityText(int position, DayJourneyEntity item) {
        StringBuilder builder = new StringBuilder();
        if (position == 0 && journey_data != null && !TextUtils.isEmpty(journey_data.getDeparture_city())) {
            builder.append(journey_data.getDeparture_city());
            builder.append(" - ");
        }
        List<LLocationEntity> city_list = item.getCity_list();
        if (city_list != null && !city_list.isEmpty()) {
            for (LLocationEntity city : city_list) {
                builder.append(city.getAlias());
                builder.append(",");
            }
            // Drops the trailing comma of the alias list. With departure city X and aliases A and
            // B, the text builds as "X - A,B," and ends as "X - A,B".
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
}
