/*
 * Binds a row of day tabs. Each tab shows a date alias, a day number derived from the date
 * timestamp, and an indicator under the selected day. convert caches the views in fields before
 * calling the three helpers, and the helpers read those fields, so they must run after the
 * lookups.
 */
package com.allatro.app.module_journey.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.DayJourneyEntity;
import com.talrario.lib_project_common.utils.CalendarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allatro.app.module_journey.R;

import java.util.Date;
import java.util.List;

/**
 * 行程日期切换适配器
 */
public class ScheduleDateAdapter extends BaseQuickAdapter<DayJourneyEntity, BaseViewHolder> {

    private TextView tvDateAlias;
    private TextView tvDate;
    private View vIndicator;

    public ScheduleDateAdapter(@Nullable List<DayJourneyEntity> data) {
        super(R.layout.layout_schedule_date_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DayJourneyEntity item) {
        tvDateAlias = helper.getView(R.id.tv_date_alias);
        tvDate = helper.getView(R.id.tv_date);
        vIndicator = helper.getView(R.id.v_indicator);

        // 日期别名更新
        updateDateAlias(helper, item);

        // 日期更新
        updateDate(helper, item);

        // 更新条目选中状态
        updateItemSelectStatus(helper, item);
    }

    /**
     * 日期别名更新
     */
    private void updateDateAlias(BaseViewHolder helper, DayJourneyEntity item) {
        // A null alias becomes empty text, so a recycled tab never shows the previous day's alias.
        if (TextUtils.isEmpty(item.getDate_code())) {
            tvDateAlias.setText("");
        } else {
            tvDateAlias.setText(item.getDate_code());
        }
    }

    /**
     * 日期更新
     */
    private void updateDate(BaseViewHolder helper, DayJourneyEntity item) {
        // A zero or negative timestamp counts as no date and shows empty text. Otherwise the
        // seconds value is converted to milliseconds and passed to CalendarUtils.getDay, and the
        // returned number is shown.
        if (item.getDate() <= 0) {
            tvDate.setText("");
        } else {
            int day = CalendarUtils.getDay(new Date(item.getDate() * 1000L));
            tvDate.setText(String.valueOf(day));
        }
    }

    /**
     * 更新条目选中状态
     */
    private void updateItemSelectStatus(BaseViewHolder helper, DayJourneyEntity item) {
        // Both texts take the item's selected state on every bind, so a recycled tab drops a
        // previous selection.
        tvDateAlias.setSelected(item.isSelect());
        tvDate.setSelected(item.isSelect());
        // INVISIBLE rather than GONE keeps the indicator's space, so selecting a different day
        // does not change the tab's height.
        vIndicator.setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
    }
}
