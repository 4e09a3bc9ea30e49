/*
 * Shows a bottom panel with five wheels for year, month, day, hour and minute, and passes the
 * chosen moment to OnCallbackListener when the confirm button is pressed. The setters only store
 * the title and starting date. initializeRes styles the wheels. initializeData needs those views:
 * it fills the five lists, works out each starting index into cur_index, and attaches the
 * adapters. Each wheel listener records its index in cur_index and rewrites cur_date, so cur_date
 * carries the latest selection. Changing the month also rebuilds day_list for that month's length.
 */
package com.talrario.lib_project_common.widget.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.utils.CalendarUtils;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lee.gokho.lib_common.base.BaseDialogFragment;

public class DateSelectorDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * This is the moment shown and returned. If it is still null when initializeData runs, it
     * becomes the current time. Each wheel listener replaces it with the value CalendarUtils
     * returns for the new field.
     */
    private Date cur_date;
    /**
     * These are the bounds of the year wheel. When null at initializeData they become 1900-01-01
     * and 2099-12-31, and calculateYearListNoLimit reads only their years.
     */
    private Date sta_date;
    private Date end_date;
    private String title;
    private OnCallbackListener onCallbackListener;

    private TextView tvTitle;
    private Button btCancel;
    private Button btConfirm;

    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHour;
    private WheelView wvMinute;

    /**
     * Holds the selected position in each wheel's list, ordered year, month, day, hour, minute.
     * The calculate methods seed it from cur_date, the listeners overwrite it on scroll, and the
     * update methods scroll each wheel to it.
     */
    private int[] cur_index = new int[]{0, 0, 0, 0, 0};
    /**
     * These lists back the wheel adapters. Each is filled once in initializeData, except day_list,
     * which the month listener clears and refills in place so its existing adapter sees the new
     * days.
     */
    private List<DateSelectorDialog.PickEntity> year_list = new ArrayList<>();
    private List<DateSelectorDialog.PickEntity> month_list = new ArrayList<>();
    private List<DateSelectorDialog.PickEntity> day_list = new ArrayList<>();
    private List<DateSelectorDialog.PickEntity> hour_list = new ArrayList<>();
    private List<DateSelectorDialog.PickEntity> minute_list = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_date_selector;
    }

    /**
     * Takes effect only if set before initializeRes runs, because that is the one place the title
     * is copied into tvTitle.
     */
    public DateSelectorDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Read when initializeData builds the lists, so it decides the initial wheel positions. A null
     * value means the current time.
     */
    public DateSelectorDialog setCurDate(Date cur_date) {
        this.cur_date = cur_date;
        return this;
    }

    public DateSelectorDialog setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
        return this;
    }

    /**
     * Makes the dialog a full-width panel anchored to the bottom, h_245 tall. Back press and
     * outside touch cannot dismiss it, so closing is left to the two buttons.
     */
    @Override
    protected void initializeConfig() {
        // Styling is skipped entirely when either the dialog or its window is null.
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                Dialog dialog = getDialog();
                Window window = dialog.getWindow();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = getResources().getDimensionPixelSize(R.dimen.h_245);
                params.gravity = Gravity.BOTTOM;
                params.windowAnimations = R.style.BottomInAndOutAnimTheme;
                window.setAttributes(params);
                window.setBackgroundDrawableResource(R.drawable.shape_x_ffffffff_t_4);
            }
        }
    }

    /**
     * Looks up the views and gives all five wheels the same five-row look. Wheel content is
     * attached later, in initializeData.
     */
    @Override
    protected void initializeRes(View view) {
        tvTitle = findView(R.id.tv_title);
        btCancel = findView(R.id.bt_cancel);
        btConfirm = findView(R.id.bt_confirm);
        wvYear = findView(R.id.wv_year);
        wvMonth = findView(R.id.wv_month);
        wvDay = findView(R.id.wv_day);
        wvHour = findView(R.id.wv_hour);
        wvMinute = findView(R.id.wv_minute);
        tvTitle.setText(title);

        // A non-cyclic wheel stops at its first and last entry, so scrolling past the twelfth
        // month does not wrap round to the first.
        wvYear.setCyclic(false);
        wvMonth.setCyclic(false);
        wvDay.setCyclic(false);
        wvHour.setCyclic(false);
        wvMinute.setCyclic(false);
        wvYear.setItemsVisibleCount(5);// 设置每页显示的item数量
        wvMonth.setItemsVisibleCount(5);
        wvDay.setItemsVisibleCount(5);
        wvHour.setItemsVisibleCount(5);
        wvMinute.setItemsVisibleCount(5);
        wvYear.setTextSize(17);
        wvMonth.setTextSize(17);
        wvDay.setTextSize(17);
        wvHour.setTextSize(17);
        wvMinute.setTextSize(17);
        wvYear.setDividerColor(getResources().getColor(R.color._ffcccccc));
        wvMonth.setDividerColor(getResources().getColor(R.color._ffcccccc));
        wvDay.setDividerColor(getResources().getColor(R.color._ffcccccc));
        wvHour.setDividerColor(getResources().getColor(R.color._ffcccccc));
        wvMinute.setDividerColor(getResources().getColor(R.color._ffcccccc));
        wvYear.setLineSpacingMultiplier(2.5f);// 设置分隔线之间的间隔
        wvMonth.setLineSpacingMultiplier(2.5f);
        wvDay.setLineSpacingMultiplier(2.5f);
        wvHour.setLineSpacingMultiplier(2.5f);
        wvMinute.setLineSpacingMultiplier(2.5f);
        wvYear.setTextColorCenter(getResources().getColor(R.color._ff333333));// 设置选中项文字颜色
        wvMonth.setTextColorCenter(getResources().getColor(R.color._ff333333));
        wvDay.setTextColorCenter(getResources().getColor(R.color._ff333333));
        wvHour.setTextColorCenter(getResources().getColor(R.color._ff333333));
        wvMinute.setTextColorCenter(getResources().getColor(R.color._ff333333));
        wvYear.setTextColorOut(getResources().getColor(R.color._ff999999));// 设置分隔线以外文字颜色
        wvMonth.setTextColorOut(getResources().getColor(R.color._ff999999));
        wvDay.setTextColorOut(getResources().getColor(R.color._ff999999));
        wvHour.setTextColorOut(getResources().getColor(R.color._ff999999));
        wvMinute.setTextColorOut(getResources().getColor(R.color._ff999999));
    }

    /**
     * Defaults apply only to fields still null, so a date passed to setCurDate survives. Every
     * list is built before any adapter is attached, because each update method scrolls to the
     * cur_index value that the matching calculate method computed.
     */
    @Override
    protected void initializeData() {
        if (sta_date == null) {
            sta_date = CalendarUtils.createDate(1900, 1, 1);
        }
        if (end_date == null) {
            end_date = CalendarUtils.createDate(2099, 12, 31);
        }
        if (cur_date == null) {
            cur_date = new Date();
        }
        calculateYearListNoLimit();
        calculateMonthListNotLimit();
        calculateDayListNotLimit();
        calculateHourListNotLimit();
        calculateMinuteListNotLimit();

        updateYearWheel();
        updateMonthWheel();
        updateDayWheel();
        updateHourWheel();
        updateMinuteWheel();

        btCancel.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    /**
     * Cancel closes without notifying anyone. Confirm hands over cur_date, which already reflects
     * every wheel the user moved, and then closes. dismissAllowingStateLoss lets the dialog close
     * even after the host's state has been saved.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_cancel) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.bt_confirm) {
            if (onCallbackListener != null) {
                onCallbackListener.callback(cur_date);
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Wraps year_list in an adapter and scrolls to the seeded index. On each selection, the chosen
     * year is written into cur_date.
     */
    private void updateYearWheel() {
        ArrayWheelAdapter<DateSelectorDialog.PickEntity> yearWheelAdapt = new ArrayWheelAdapter<>(year_list);
        wvYear.setAdapter(yearWheelAdapt);
        wvYear.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                cur_index[0] = index;
                cur_date = CalendarUtils.setYear(cur_date, year_list.get(index).getValue());
            }
        });
        wvYear.setCurrentItem(cur_index[0]);
    }

    private void updateMonthWheel() {
        ArrayWheelAdapter<DateSelectorDialog.PickEntity> monthWheelAdapt = new ArrayWheelAdapter<>(month_list);
        wvMonth.setAdapter(monthWheelAdapt);
        wvMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                cur_index[1] = index;
                // Month entries hold 1 to 12, so one is subtracted before CalendarUtils.setMonth.
                // For example, the list value 3 is passed as 2.
                cur_date = CalendarUtils.setMonth(cur_date, month_list.get(index).getValue() - 1);
                // 切换月份后按所选月份重新填充日期
                day_list.clear();
                // Runs against the updated cur_date, so the list length follows the new month.
                // cur_index[2] changes only if the current day number appears in the rebuilt list;
                // otherwise it keeps its earlier index.
                calculateDayListNotLimit();
                // The adapter wraps day_list itself, so refilling the list, scrolling the wheel to
                // cur_index[2] and redrawing it is enough.
                wvDay.setCurrentItem(cur_index[2]);
                notifyWheelItemChanged(wvDay);
            }
        });
        wvMonth.setCurrentItem(cur_index[1]);
    }

    /**
     * The month listener reuses this adapter after refilling the list, so day_list must remain the
     * same list object.
     */
    private void updateDayWheel() {
        ArrayWheelAdapter<DateSelectorDialog.PickEntity> dayWheelAdapt = new ArrayWheelAdapter<>(day_list);
        wvDay.setAdapter(dayWheelAdapt);
        wvDay.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                cur_index[2] = index;
                cur_date = CalendarUtils.setDay(cur_date, day_list.get(index).getValue());
            }
        });
        wvDay.setCurrentItem(cur_index[2]);
    }

    /**
     * Hour values equal their positions, so the selected index maps directly to the hour written
     * into cur_date.
     */
    private void updateHourWheel() {
        ArrayWheelAdapter<DateSelectorDialog.PickEntity> hourWheelAdapt = new ArrayWheelAdapter<>(hour_list);
        wvHour.setAdapter(hourWheelAdapt);
        wvHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                cur_index[3] = index;
                cur_date = CalendarUtils.setHour(cur_date, hour_list.get(index).getValue());
            }
        });
        wvHour.setCurrentItem(cur_index[3]);
    }

    /**
     * Minute values equal their positions, so the selected index is also the minute written into
     * cur_date.
     */
    private void updateMinuteWheel() {
        ArrayWheelAdapter<DateSelectorDialog.PickEntity> minuteWheelAdapt = new ArrayWheelAdapter<>(minute_list);
        wvMinute.setAdapter(minuteWheelAdapt);
        wvMinute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                cur_index[4] = index;
                cur_date = CalendarUtils.setMinute(cur_date, minute_list.get(index).getValue());
            }
        });
        wvMinute.setCurrentItem(cur_index[4]);
    }

    /**
     * Forces a redraw of the given wheel. A null wheel is ignored.
     */
    private void notifyWheelItemChanged(WheelView wheelView) {
        if (wheelView != null) {
            wheelView.invalidate();
        }
    }

    /**
     * Lists years from sta_date's year up to, but not including, end_date's year. With the
     * defaults that is 1900 through 2098, 199 entries, and a current year of 1950 lands at index
     * 50. If the current year falls outside that span, cur_index[0] keeps its earlier value.
     */
    private void calculateYearListNoLimit() {
        int sta_year = CalendarUtils.getYear(sta_date);
        int end_year = CalendarUtils.getYear(end_date);
        int cur_year = CalendarUtils.getYear(cur_date);
        for (int i = sta_year; i < end_year; i++) {
            if (i == cur_year) {
                cur_index[0] = i - sta_year;
            }
            year_list.add(new DateSelectorDialog.PickEntity(i, "", "\u5e74"));
        }
    }

    /**
     * Builds twelve entries valued 1 to 12. The index is the current month minus one, so month 7
     * sits at index 6.
     */
    private void calculateMonthListNotLimit() {
        int cur_month = CalendarUtils.getMonth(cur_date);
        for (int i = 0; i < 12; i++) {
            if (i + 1 == cur_month) {
                cur_index[1] = i;
            }
            month_list.add(new DateSelectorDialog.PickEntity(i + 1, "", "\u6708"));
        }
    }

    /**
     * The length comes from CalendarUtils.getDayCountInMonth on cur_date, so a 30-day month gives
     * values 1 to 30. It appends without clearing, which is why the month listener clears day_list
     * first.
     */
    private void calculateDayListNotLimit() {
        int sum_day = CalendarUtils.getDayCountInMonth(cur_date);
        int cur_day = CalendarUtils.getDay(cur_date);
        for (int i = 0; i < sum_day; i++) {
            if (i + 1 == cur_day) {
                cur_index[2] = i;
            }
            day_list.add(new DateSelectorDialog.PickEntity(i + 1, "", "\u65e5"));
        }
    }

    /**
     * Builds 24 entries valued 0 to 23, so the current hour is also its own index.
     */
    private void calculateHourListNotLimit() {
        int cur_hour = CalendarUtils.getHour(cur_date);
        for (int i = 0; i < 24; i++) {
            if (i == cur_hour) {
                cur_index[3] = i;
            }
            hour_list.add(new DateSelectorDialog.PickEntity(i, "", "\u65f6"));
        }
    }

    /**
     * Builds 60 entries valued 0 to 59, so the current minute is also its own index.
     */
    private void calculateMinuteListNotLimit() {
        int cur_minute = CalendarUtils.getMinute(cur_date);
        for (int i = 0; i < 60; i++) {
            if (i == cur_minute) {
                cur_index[4] = i;
            }
            minute_list.add(new DateSelectorDialog.PickEntity(i, "", "\u5206"));
        }
    }

    /**
     * Works like calculateYearListNoLimit but takes explicit bounds. cur_index[0] is updated only
     * when cur_year lies in the range from sta_year up to, but not including, end_year.
     */
    private void calculateYearList(int sta_year, int end_year, int cur_year) {
        for (int i = sta_year; i < end_year; i++) {
            if (i == cur_year) {
                cur_index[0] = i - sta_year;
            }
            year_list.add(new DateSelectorDialog.PickEntity(i, "", "\u5e74"));
        }
    }

    /**
     * Entries start at sta_month. When both bounds are in the same year the count shrinks:
     * sta_month 3 gives sum_month 9, and the inclusive loop yields months 3 to 12. cur_index[1] is
     * reset to 0 first, so an unmatched current month selects the first entry.
     */
    private void calculateMonthList(int sta_year, int sta_month, int end_year, int cur_month) {
        int sum_month = 12;
        if (sta_year == end_year) {
            sum_month = 12 - sta_month;
        }
        cur_index[1] = 0;
        for (int i = 0; i <= sum_month; i++) {
            if (sta_month + i == cur_month) {
                cur_index[1] = i;
            }
            month_list.add(new DateSelectorDialog.PickEntity(sta_month + i, "", "\u6708"));
        }
    }

    /**
     * The list is shortened only when cur_date is in the same year and month as sta_date.
     * cur_index[2] is reset to 0 first, so an unmatched day selects the first entry.
     */
    private void calculateDayList(int sta_day, int cur_day) {
        int sum_day = CalendarUtils.getDayCountInMonth(cur_date);
        if (CalendarUtils.getYear(sta_date) == CalendarUtils.getYear(cur_date) && CalendarUtils.getMonth(sta_date) == CalendarUtils.getMonth(cur_date)) {
            sum_day = sum_day - sta_day;
        }
        cur_index[2] = 0;
        for (int i = 0; i < sum_day; i++) {
            if (sta_day + i == cur_day) {
                cur_index[2] = i;
            }
            day_list.add(new DateSelectorDialog.PickEntity(sta_day + i, "", "\u65e5"));
        }
    }

    /**
     * Entries start at sta_hour: a value of 8 yields 16 entries valued 8 to 23. The index is reset
     * to 0 before matching cur_hour.
     */
    private void calculateHourList(int sta_hour, int cur_hour) {
        int sum_hour = 24 - sta_hour;
        cur_index[3] = 0;
        for (int i = 0; i < sum_hour; i++) {
            if (sta_hour + i == cur_hour) {
                cur_index[3] = i;
            }
            hour_list.add(new DateSelectorDialog.PickEntity(sta_hour + i, "", "\u65f6"));
        }
    }

    /**
     * Entries start at sta_minute: a value of 15 yields 45 entries valued 15 to 59. An unmatched
     * cur_minute leaves the index at 0.
     */
    private void calculateMinuteList(int sta_minute, int cur_minute) {
        int sum_minute = 60 - sta_minute;
        cur_index[4] = 0;
        for (int i = 0; i < sum_minute; i++) {
            if (sta_minute + i == cur_minute) {
                cur_index[4] = i;
            }
            minute_list.add(new DateSelectorDialog.PickEntity(sta_minute + i, "", "\u5206"));
        }
    }

    /**
     * Receives cur_date as it stands at the moment confirm is pressed.
     */
    public interface OnCallbackListener {
        void callback(Date cal);
    }

    /**
     * One wheel entry: the number the listeners write into cur_date, plus the text drawn around
     * it.
     */
    static class PickEntity implements IPickerViewData {
        private int value;
        private String prefix;
        private String suffix;

        PickEntity(int value, String prefix, String suffix) {
            this.value = value;
            this.prefix = prefix;
            this.suffix = suffix;
        }

        public int getValue() {
            return value;
        }

        /**
         * Builds the label as prefix, then value, then suffix, dropping null or empty parts. With
         * an empty prefix, the value 5 is followed directly by the suffix.
         */
        @Override
        public String getPickerViewText() {
            return (TextUtils.isEmpty(prefix) ? "" : prefix)
                    + value
                    + (TextUtils.isEmpty(suffix) ? "" : suffix);
        }
    }

}
