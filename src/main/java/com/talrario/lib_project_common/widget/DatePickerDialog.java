/*
 * Shows a bottom-anchored dialog with five scrolling wheels for year, month, day, hour and minute.
 * The user picks a date-time between a start and an end date, and the pick goes to a listener on
 * confirm. Callers set the range, default date and flags through the setters before the dialog is
 * shown. onCreate fills in missing bounds and splits each date into a five-int array, and
 * onViewCreated builds the wheel lists and links the wheels. Choosing a value on one wheel
 * rebuilds the list of the next smaller unit and fires that wheel's listener, so a change cascades
 * down to the minutes. result_date_temp_array holds the working selection throughout, and each
 * calculate*List call must run before its update*Wheel call because it sets the index that call
 * selects.
 */
package com.talrario.lib_project_common.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.utils.CalendarUtils;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日期选择对话框
 */
public class DatePickerDialog extends DialogFragment implements View.OnClickListener
{
    /**
     * Log tag built from the runtime class name; only onDetach uses it.
     */
    private final String TAG = getClass().getSimpleName();

    //可选日期范围的开始日期,默认可选日期范围 1900-01-01 ~ 2099-12-31
    private Date start_date;
    //可选日期范围的结束日期,默认可选日期范围 1900-01-01 ~ 2099-12-31
    private Date end_date;
    //初始显示的日期,默认可选日期范围中的最小值
    private Date def_date;
    //可选日期开始日期值的数组形式，int[]{2019,8,1,0,0}
    private int[] start_date_value = new int[5];
    //可选日期结束日期值的数组形式，int[]{2019,8,31,0,0}
    private int[] end_date_value = new int[5];
    //默认显示的日期值的数组形式，默认与start_date_value相同
    private int[] def_date_value = new int[5];
    //当前选中的日期，默认与def_date_value相同
    private int[] result_date_temp_array = new int[5];
    //是否启用默认显示的日期
    private boolean enable_def;

    //触摸空白处是否关闭对话框
    private boolean enableTouchOutside;
    //是否可以循环滚动，默认false
    private boolean enableCyclic;

    //是否启用年
    private boolean enable_year;
    //是否启用月
    private boolean enable_month;
    //是否启用日
    private boolean enable_day;
    //是否启用时
    private boolean enable_hour;
    //是否启用分
    private boolean enable_minute;

    //回调接口
    private OnConfirmListener onConfirmListener;

    //年数据
    private List<PickEntity> year_list;
    //月数据
    private List<PickEntity> month_list;
    //日数据
    private List<PickEntity> day_list;
    //时数据
    private List<PickEntity> hour_list;
    //分数据
    private List<PickEntity> minute_list;

    /**
     * Bound in onCreateView and null before then, so the update*Wheel methods may only run once
     * the view exists.
     */
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHour;
    private WheelView wvMinute;
    private Button btConfirm;

    /**
     * Positions that the update*Wheel methods select. Each is written by the matching
     * calculate*List call, and year_index is only set when a year matches the default and is never
     * reset.
     */
    private int year_index;
    private int month_index;
    private int day_index;
    private int hour_index;
    private int minute_index;

    public DatePickerDialog()
    {
        // The five lists are created once and then cleared and refilled in place, so each new
        // adapter wraps the same list object.
        year_list = new ArrayList<>();
        month_list = new ArrayList<>();
        day_list = new ArrayList<>();
        hour_list = new ArrayList<>();
        minute_list = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the Dialog is built, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DefaultDialogTheme);
        // Kept across a configuration change such as rotation, so the range, default and confirm
        // listener that the caller set stay with the dialog that is shown again.
        setRetainInstance(true);
        // A bound is filled in only when its setter was not called; onCreate reads the fields
        // once, so setters must be called before the dialog is shown.
        if (start_date == null) {
            start_date = CalendarUtils.createDate(1900, 1, 1, 0, 0, 0, 0);
        }
        if (end_date == null) {
            end_date = CalendarUtils.createDate(2099, 12, 31, 23, 59, 59, 0);
        }
        // Equal start and end dates pass, and the dialog then offers a single value on each wheel.
        if (start_date.getTime() > end_date.getTime()) {
            throw new IllegalArgumentException("开始日期不允许大于结束日期");
        }
        // With no default date, the start date doubles as the default and no index is matched
        // against it.
        enable_def = def_date != null;

        // Index order in all three arrays is year, month, day, hour, minute, and every listener
        // and calculation below relies on it.
        start_date_value[0] = CalendarUtils.getYear(start_date);
        start_date_value[1] = CalendarUtils.getMonth(start_date);
        start_date_value[2] = CalendarUtils.getDay(start_date);
        start_date_value[3] = CalendarUtils.getHour(start_date);
        start_date_value[4] = CalendarUtils.getMinute(start_date);

        end_date_value[0] = CalendarUtils.getYear(end_date);
        end_date_value[1] = CalendarUtils.getMonth(end_date);
        end_date_value[2] = CalendarUtils.getDay(end_date);
        end_date_value[3] = CalendarUtils.getHour(end_date);
        end_date_value[4] = CalendarUtils.getMinute(end_date);

        // The chained assignment fills the default and the working selection with the same five
        // values. The default is not compared with the range here.
        result_date_temp_array[0] = def_date_value[0] = enable_def ? CalendarUtils.getYear(def_date) : start_date_value[0];
        result_date_temp_array[1] = def_date_value[1] = enable_def ? CalendarUtils.getMonth(def_date) : start_date_value[1];
        result_date_temp_array[2] = def_date_value[2] = enable_def ? CalendarUtils.getDay(def_date) : start_date_value[2];
        result_date_temp_array[3] = def_date_value[3] = enable_def ? CalendarUtils.getHour(def_date) : start_date_value[3];
        result_date_temp_array[4] = def_date_value[4] = enable_def ? CalendarUtils.getMinute(def_date) : start_date_value[4];
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_date_picker, container, false);
        wvYear = view.findViewById(R.id.wv_year);
        wvMonth = view.findViewById(R.id.wv_month);
        wvDay = view.findViewById(R.id.wv_day);
        wvHour = view.findViewById(R.id.wv_hour);
        wvMinute = view.findViewById(R.id.wv_minute);
        btConfirm = view.findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        wvYear.setCyclic(enableCyclic);
        wvMonth.setCyclic(enableCyclic);
        wvDay.setCyclic(enableCyclic);
        wvHour.setCyclic(enableCyclic);
        wvMinute.setCyclic(enableCyclic);

        // The wheels start at the default again, and so does the working selection.
        System.arraycopy(def_date_value, 0, result_date_temp_array, 0, 5);
        // The lists are cleared because the view can be rebuilt while the retained fragment keeps
        // its lists, and each calculation appends rather than replaces.
        year_list.clear();
        month_list.clear();
        day_list.clear();
        hour_list.clear();
        minute_list.clear();
        calculateYearList(start_date_value[0], end_date_value[0], enable_def, def_date_value[0]);
        // Months begin at the start month only when the default year is the start year. For
        // example, start 2019-08 with a default in 2020 gives months from 1.
        calculateMonthList(start_date_value[0] == def_date_value[0] ? start_date_value[1] : 1, enable_def, def_date_value[1]);
        // The day list is sized from the month of start_date and begins at the start day.
        calculateDayList(start_date, start_date_value[2], enable_def, def_date_value[2]);
        calculateHourList(start_date_value[3], enable_def, def_date_value[3]);
        calculateMinuteList(start_date_value[4], enable_def, def_date_value[4]);

        // A new year is stored, and the month list is rebuilt. In the start year the list begins
        // at the start month with the original default; in any other year it begins at 1 and keeps
        // the current month. For example, moving from 2019 (start month 8) to 2020 with September
        // selected lists 1 to 12 and keeps index 8. Firing the month wheel then rebuilds the days,
        // hours and minutes in turn.
        wvYear.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(int index)
            {
                result_date_temp_array[0] = year_list.get(index).getValue();
                month_list.clear();
                // calculateMonthList reads result_date_temp_array[0] to detect the end year, so
                // the year must be stored before this call.
                if (result_date_temp_array[0] == start_date_value[0]) {
                    calculateMonthList(start_date_value[1], enable_def, def_date_value[1]);
                } else {
                    calculateMonthList(1, true, result_date_temp_array[1]);
                }
                updateMonthWheel();
                notifyWheelItemChanged(wvMonth);
            }
        });

        wvMonth.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(int index)
            {
                result_date_temp_array[1] = month_list.get(index).getValue();
                day_list.clear();
                if (result_date_temp_array[0] == start_date_value[0] && result_date_temp_array[1] == start_date_value[1]) {
                    calculateDayList(start_date, start_date_value[2], enable_def, def_date_value[2]);
                } else {
                    // Built from the chosen year and month with day 1, so calculateDayList counts
                    // the days of that month rather than the start month.
                    Date cl_start_date = CalendarUtils.createDate(result_date_temp_array[0], result_date_temp_array[1], 1);
                    calculateDayList(cl_start_date, 1, true, result_date_temp_array[2]);
                }
                updateDayWheel();
                notifyWheelItemChanged(wvDay);
            }
        });

        wvDay.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(int index)
            {
                result_date_temp_array[2] = day_list.get(index).getValue();
                hour_list.clear();
                // Only the exact start day keeps the start hour as its lower bound.
                if (result_date_temp_array[0] == start_date_value[0] && result_date_temp_array[1] == start_date_value[1] && result_date_temp_array[2] == start_date_value[2]) {
                    calculateHourList(start_date_value[3], enable_def, def_date_value[3]);
                } else {
                    // Hours for a day other than the start day begin at 0, as do minutes for a
                    // non-start hour.
                    calculateHourList(0, true, result_date_temp_array[3]);
                }
                updateHourWheel();
                notifyWheelItemChanged(wvHour);
            }
        });

        // A hidden wheel still holds a value, and that value goes into the confirmed date.
        wvHour.setVisibility(enable_hour ? View.VISIBLE : View.GONE);
        wvHour.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(int index)
            {
                result_date_temp_array[3] = hour_list.get(index).getValue();
                minute_list.clear();
                // Only the exact start hour keeps the start minute as its lower bound.
                if (result_date_temp_array[0] == start_date_value[0] && result_date_temp_array[1] == start_date_value[1] && result_date_temp_array[2] == start_date_value[2] && result_date_temp_array[3] == start_date_value[3]) {
                    calculateMinuteList(start_date_value[4], enable_def, def_date_value[4]);
                } else {
                    calculateMinuteList(0, true, result_date_temp_array[4]);
                }
                updateMinuteWheel();
                notifyWheelItemChanged(wvMinute);
            }
        });

        wvMinute.setVisibility(enable_minute ? View.VISIBLE : View.GONE);
        wvMinute.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(int index)
            {
                // The minute is the last unit, so nothing is rebuilt or notified.
                result_date_temp_array[4] = minute_list.get(index).getValue();
            }
        });

        // Adapters are attached only after all five lists exist, and each wheel opens at the index
        // its calculation set.
        updateYearWheel();
        updateMonthWheel();
        updateDayWheel();
        updateHourWheel();
        updateMinuteWheel();

    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        // Window settings are applied in onStart, after the Dialog and its window exist.
        Window dialogWindow = dialog.getWindow();
        // Without a window the method returns before the cancel flags are set as well.
        if (dialogWindow == null) return;
        // The one flag controls both back-button cancelling and outside-touch cancelling.
        dialog.setCancelable(enableTouchOutside);
        dialog.setCanceledOnTouchOutside(enableTouchOutside);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Full width, content height, pinned to the bottom, with the slide animation style.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = R.style.BottomInAndOutAnimTheme;
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        Log.d(TAG, "onDetach被调用,DialogFragment被移除");
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.bt_confirm) {
            // The dialog is dismissed first and the listener is called afterwards. The Date is
            // built from the five working values with seconds and milliseconds set to 0.
            dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(CalendarUtils.createDate(result_date_temp_array[0],
                                                                     result_date_temp_array[1],
                                                                     result_date_temp_array[2],
                                                                     result_date_temp_array[3],
                                                                     result_date_temp_array[4], 0, 0));
            }
        }
    }

    /**
     * 计算年的数据
     */
    private void calculateYearList(int minYearValue, int maxYearValue, boolean enable_def, int def_year_value)
    {
        // The count includes both ends, so start 2019 and end 2021 give 3 entries, 2019 to
        // 2021.
        int year_count = maxYearValue - minYearValue + 1;
        // The count includes both end years, and every year in the range is listed.
        for (int i = 0; i < year_count; i++) {
            int year_value = minYearValue + i;
            if (enable_def && year_value == def_year_value) {
                year_index = i;
            }
            year_list.add(new PickEntity(year_value, "", "年"));
        }
    }

    /**
     * 计算月的数据
     */
    private void calculateMonthList(int minMonthValue, boolean enable_def, int def_month_value)
    {
        // Months run from minMonthValue up to 12, or up to the end month in the end year; for
        // example, min 8 gives a count of 4 and the inclusive loop adds 8 to 12.
        int last_month = 12;
        // The cap applies only when the stored year is the end year and the end month is not below
        // the lower bound. For example, end 2021-05 in 2021 from month 1 lists 1 to 5.
        if (result_date_temp_array[0] == end_date_value[0] && end_date_value[1] >= minMonthValue) {
            last_month = end_date_value[1];
        }
        int month_count = last_month - minMonthValue;
        // Reset so the first entry is selected when no month matches the default.
        month_index = 0;
        for (int i = 0; i <= month_count; i++) {
            int month_value = minMonthValue + i;
            if (enable_def && month_value == def_month_value) {
                month_index = i;
            }
            month_list.add(new PickEntity(month_value, "", "月"));
        }
    }

    /**
     * 计算日的数据
     */
    private void calculateDayList(Date date, int minDayValue, boolean enable_def, int def_day_value)
    {
        // This is the length of the given date's month, which the end-month check below may
        // replace.
        int day_count = CalendarUtils.getDayCountInMonth(date);
        // In the end month the days run up to the end day.
        if (CalendarUtils.getYear(date) == end_date_value[0] && CalendarUtils.getMonth(date) == end_date_value[1]) {
            day_count = end_date_value[2];
        }
        // When the default date shares the start year and month, the count is reduced by the start
        // day. For example, a 31-day month with a start day of 8 gives 24 entries, 8 to 31.
        if (start_date_value[0] == def_date_value[0] && start_date_value[1] == def_date_value[1]) {
            day_count = day_count - minDayValue + 1;
        }
        // Reset so the first entry is selected when no day matches the default.
        day_index = 0;
        for (int i = 0; i < day_count; i++) {
            int day_value = minDayValue + i;
            if (enable_def && day_value == def_day_value) {
                day_index = i;
            }
            day_list.add(new PickEntity(day_value, "", "日"));
        }
    }

    /**
     * 计算时的数据
     */
    private void calculateHourList(int minHourValue, boolean enable_def, int def_hour_value)
    {
        // Outside the end day, a minimum of 0 gives hours 0 to 23 and a minimum of 5 gives 5 to 23.
        int last_hour = 23;
        // Hours are capped only when the stored year, month and day all equal the end date.
        if (result_date_temp_array[0] == end_date_value[0] && result_date_temp_array[1] == end_date_value[1]
                && result_date_temp_array[2] == end_date_value[2] && end_date_value[3] >= minHourValue) {
            last_hour = end_date_value[3];
        }
        // For example, an end hour of 14 on the end day from a minimum of 0 gives 15 entries, 0 to
        // 14.
        int hour_count = last_hour + 1 - minHourValue;
        hour_index = 0;
        for (int i = 0; i < hour_count; i++) {
            int hour_value = minHourValue + i;
            if (enable_def && hour_value == def_hour_value) {
                hour_index = i;
            }
            hour_list.add(new PickEntity(hour_value, "", "时"));
        }
    }

    /**
     * 计算分的数据
     */
    private void calculateMinuteList(int minMinuteValue, boolean enable_def, int def_minute_value)
    {
        // Outside the end hour, a minimum of 0 gives minutes 0 to 59 and a minimum of 30 gives 30
        // to 59.
        int last_minute = 59;
        // Minutes are capped only when the stored selection is the end hour of the end day.
        if (result_date_temp_array[0] == end_date_value[0] && result_date_temp_array[1] == end_date_value[1]
                && result_date_temp_array[2] == end_date_value[2] && result_date_temp_array[3] == end_date_value[3]
                && end_date_value[4] >= minMinuteValue) {
            last_minute = end_date_value[4];
        }
        // For example, an end minute of 30 from a minimum of 0 gives 31 entries, 0 to 30.
        int minute_count = last_minute + 1 - minMinuteValue;
        minute_index = 0;
        for (int i = 0; i < minute_count; i++) {
            int minute_value = minMinuteValue + i;
            if (enable_def && minute_value == def_minute_value) {
                minute_index = i;
            }
            minute_list.add(new PickEntity(minute_value, "", "分"));
        }
    }

    /**
     * Read only in onCreate, so a call after the dialog is created has no effect on it.
     */
    public void setStartDate(Date start_date)
    {
        this.start_date = start_date;
    }

    public void setEndDate(Date end_date)
    {
        this.end_date = end_date;
    }

    public void setDefaultDate(Date def_date)
    {
        this.def_date = def_date;
    }

    /**
     * Read in onStart, so it applies the next time the dialog starts.
     */
    public void enableEnableTouchOutside(boolean enableTouchOutside)
    {
        this.enableTouchOutside = enableTouchOutside;
    }

    public void enableCyclicalScroll(boolean enableCyclic)
    {
        this.enableCyclic = enableCyclic;
    }

    public void enableYear(boolean enable_year)
    {
        this.enable_year = enable_year;
    }

    public void enableMonth(boolean enable_month)
    {
        this.enable_month = enable_month;
    }

    public void enableDay(boolean enable_day)
    {
        this.enable_day = enable_day;
    }

    public void enableHour(boolean enable_hour)
    {
        this.enable_hour = enable_hour;
    }

    public void enableMinute(boolean enable_minute)
    {
        this.enable_minute = enable_minute;
    }

    /**
     * Each update wraps the current list in a new adapter and then selects the stored index, so it
     * must follow the matching calculate*List call.
     */
    public void updateYearWheel()
    {
        ArrayWheelAdapter year_adapter = new ArrayWheelAdapter(year_list);
        wvYear.setAdapter(year_adapter);
        wvYear.setCurrentItem(year_index);
    }

    public void updateMonthWheel()
    {
        ArrayWheelAdapter month_adapter = new ArrayWheelAdapter(month_list);
        wvMonth.setAdapter(month_adapter);
        wvMonth.setCurrentItem(month_index);
    }

    public void updateDayWheel()
    {
        ArrayWheelAdapter day_adapter = new ArrayWheelAdapter(day_list);
        wvDay.setAdapter(day_adapter);
        wvDay.setCurrentItem(day_index);
    }

    public void updateHourWheel()
    {
        ArrayWheelAdapter hour_adapter = new ArrayWheelAdapter(hour_list);
        wvHour.setAdapter(hour_adapter);
        wvHour.setCurrentItem(hour_index);
    }

    public void updateMinuteWheel()
    {
        ArrayWheelAdapter minute_adapter = new ArrayWheelAdapter(minute_list);
        wvMinute.setAdapter(minute_adapter);
        wvMinute.setCurrentItem(minute_index);
    }

    /**
     * Runs the wheel's own OnItemSelectedListener for its current item, which is how a rebuilt
     * wheel passes the change on to the next one down.
     */
    public void notifyWheelItemChanged(WheelView wheelView)
    {
        if (wheelView == null) return;
        wheelView.onItemSelected();
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener)
    {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Holds one wheel entry: the int that goes into the result and the label that the wheel shows.
     */
    class PickEntity implements IPickerViewData
    {
        private int value;
        private String prefix;
        private String suffix;

        public PickEntity(int value, String prefix, String suffix)
        {
            this.value = value;
            this.prefix = prefix;
            this.suffix = suffix;
        }

        public int getValue()
        {
            return value;
        }

        @Override
        public String getPickerViewText()
        {
            // Empty affixes are dropped, so value 8 with suffix "月" shows as "8月".
            return (TextUtils.isEmpty(prefix) ? "" : prefix) + value + (TextUtils.isEmpty(suffix) ? "" : suffix);
        }
    }

    //回调接口
    public interface OnConfirmListener
    {
        /**
         * Called after the dialog is dismissed, with the chosen date-time.
         */
        public void onConfirm(Date date);
    }
}
