/*
 * Binds destination city rows with a city name, a day count and buttons to reduce days, increase
 * days and delete, forwarding those button clicks to the adapter's item-child click listener.
 * convert stores the row's views in fields before calling the update helpers, which write through
 * those fields, so the helpers must run after that assignment.
 */
package com.allatro.app.module_journey.adapter;

import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.DestinationCityEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allatro.app.module_journey.R;

import java.util.List;

public class DestinationCityAdapter extends BaseQuickAdapter<DestinationCityEntity, BaseViewHolder> {

    private TextView tvCityName;
    private TextView tvJourneyDay;
    private ImageButton ibDayReduce;
    private ImageButton ibDayIncrease;
    private ImageButton ibDelete;

    public DestinationCityAdapter(@Nullable List<DestinationCityEntity> data) {
        super(R.layout.layout_destination_city_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DestinationCityEntity item) {
        tvCityName = helper.getView(R.id.tv_city_name);
        tvJourneyDay = helper.getView(R.id.tv_journey_day);
        ibDayReduce = helper.getView(R.id.ib_day_reduce);
        ibDayIncrease = helper.getView(R.id.ib_day_increase);
        ibDelete = helper.getView(R.id.ib_delete);
        updateCityName(item.getDestinationCityName());
        updateJourneyDay(item.getDays());
        helper.addOnClickListener(R.id.ib_day_reduce);
        helper.addOnClickListener(R.id.ib_day_increase);
        helper.addOnClickListener(R.id.ib_delete);
    }

    /**
     * 更新目的地名称
     *
     * @param cityName 目的地名称
     */
    private void updateCityName(String cityName) {
        // A null or empty name is shown as blank text.
        if (TextUtils.isEmpty(cityName)) {
            tvCityName.setText("");
        } else {
            tvCityName.setText(cityName);
        }
    }

    /**
     * 更新旅行天数
     *
     * @param days 旅行天数
     */
    private void updateJourneyDay(int days) {
        // days is turned into a string because setText with an int would look it up as a string
        // resource id.
        tvJourneyDay.setText(String.valueOf(days));
    }
}
