/*
 * Binds each day of a journey into a swipeable row showing the day's code above its date and a
 * comma-separated list of the day's city aliases. The first row also begins with the journey's
 * departure city, taken from the JourneyEntity passed in or set later with setJourneyData. Each
 * bind closes the swipe menu and routes content and delete clicks to the adapter's item-child
 * click listener.
 */
package com.allatro.app.module_journey.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.DayJourneyEntity;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.utils.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.allatro.app.module_journey.R;

import java.util.Date;
import java.util.List;

public class DayJourneyListAdapter extends BaseQuickAdapter<DayJourneyEntity, BaseViewHolder> {

    private TextView tvDepartureDate;
    private TextView tvCities;
    /**
     * Reused buffer for the cities line, cleared before each non-empty build.
     */
    private StringBuilder targetCityStr;
    private JourneyEntity journey_data;

    public DayJourneyListAdapter(@Nullable JourneyEntity journey_data, @Nullable List<DayJourneyEntity> data) {
        super(R.layout.layout_day_journey_list_item, data);
        this.journey_data = journey_data;
        targetCityStr = new StringBuilder();
    }

    public void setJourneyData(JourneyEntity journey_data) {
        this.journey_data = journey_data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, DayJourneyEntity item) {
        updateDateAliasAndDate(helper, item);
        updateCity(helper, item);
        SwipeLayout sl_swipe_menu = helper.getView(R.id.sl_swipe_menu);
        // Closing on every bind keeps a recycled row from showing a swipe menu left open for
        // another day.
        sl_swipe_menu.close(true);
        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.ib_delete);
    }

    /**
     * 更新日期别名和日期
     */
    private void updateDateAliasAndDate(BaseViewHolder helper, DayJourneyEntity item) {
        tvDepartureDate = helper.getView(R.id.tv_departure_date);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(item.getDate_code());
        stringBuilder.append("\n");
        // date is in seconds, converted to milliseconds and formatted month then day without zero
        // padding by the M and d pattern letters.
        stringBuilder.append(DateUtils.formatDate(new Date(item.getDate() * 1000L), "M\u6708d\u65e5"));
        tvDepartureDate.setText(stringBuilder.toString());
    }

    /**
     * 更新目的地城市
     */
    private void updateCity(BaseViewHolder helper, DayJourneyEntity item) {
        tvCities = helper.getView(R.id.tv_destination_cities);
        List<LLocationEntity> mCityList = item.getCity_list();
        if (mCityList == null || mCityList.isEmpty()) {
            tvCities.setText(R.string.text_unknown_location);
        } else {
            targetCityStr.delete(0, targetCityStr.length());
            // Only the first row, and only with journey data set, starts with the departure city
            // cut to four characters. Example: departure Shanghai with cities A and B gives Shan -
            // A,B.
            if (helper.getAdapterPosition() == 0 && journey_data != null) {
                String departure_city = journey_data.getDeparture_city();
                if (departure_city.length() > 4) {
                    departure_city = departure_city.substring(0, 4);
                }
                targetCityStr.append(departure_city);
                targetCityStr.append(" - ");
            }
            for (LLocationEntity city : mCityList) {
                targetCityStr.append(city.getAlias());
                targetCityStr.append(",");
            }
            // Removes the trailing comma; the list is non-empty here, so at least one was
            // appended.
            targetCityStr.deleteCharAt(targetCityStr.length() - 1);
            tvCities.setText(targetCityStr);
        }
    }
}
