/*
 * A bottom-anchored dialog fragment that lets the user pick a date and time (year, month, day,
 * hour and minute) between a start and an end bound, then passes the chosen Date to a confirm
 * listener. The caller sets the bounds, the default date and the flags through the setters before
 * the dialog is created. onCreate fills in the 1900 to 2099 bounds when none were set and splits
 * the start, end and default dates into five-slot value arrays. onViewCreated builds one
 * PickEntity list per wheel. When a wheel's selection changes, its listener stores the value in
 * the working array, rebuilds the next lower list and selects on that wheel, so a change cascades
 * from year down to minute.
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

import java.util.ArrayList;
import java.util.Date;

/**
 * 自定义的一个选择日期的Dialog, 基于DialogFragment实现
 */
public class GenderPickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Holds the runtime simple class name; it is used for the onDetach log line.
     */
    private final String TAG = getClass().getSimpleName();

    // 可滑动的滑轮
    private com.contrarywind.view.WheelView wvYear;
    private com.contrarywind.view.WheelView wvMonth;
    private com.contrarywind.view.WheelView wvDay;
    private com.contrarywind.view.WheelView wvHour;
    private com.contrarywind.view.WheelView wvMinute;

    // 确认按钮
    private Button btConfirm;

    // 开始日期和结束日期的默认值为1900-1-1至2099-12-31
    private Date start_date;
    private Date end_date;
    /**
     * Slots are 0 year, 1 month, 2 day, 3 hour, 4 minute. Months use the numbering that
     * CalendarUtils.createDate accepts, since onCreate passes 1 and 12 for January and December.
     */
    private int[] start_date_value = new int[5];
    private int[] end_date_value = new int[5];

    // 默认显示日期
    private Date def_date;
    /**
     * True only when setDefaultDate was given a non-null date. When false, the default arrays hold
     * the start date, and the list builders leave their indices at the first entry, which is the
     * start value.
     */
    private boolean enable_def;
    private int[] def_date_value = new int[5];

    // 当前的日期, 初始数据和默认的日期是同一个值
    private int[] result_date_temp_array = new int[5];

    // 可以选的年Mon Day节点
    private ArrayList<PickEntity> year_list = new ArrayList<>();
    /**
     * Each list is the wheel's live data, ascending from the lowest allowed value. It is cleared
     * and refilled by a calculate method before its update method wraps it in a new adapter.
     */
    private ArrayList<PickEntity> month_list = new ArrayList<>();
    private ArrayList<PickEntity> day_list = new ArrayList<>();
    private ArrayList<PickEntity> hour_list = new ArrayList<>();
    private ArrayList<PickEntity> minute_list = new ArrayList<>();

    /**
     * May be null; confirming then only dismisses the dialog.
     */
    private OnConfirmListener onConfirmListener;

    // 点击外部是否自动消失
    private boolean enableTouchOutside;

    // 是否开启滑动循环
    private boolean enableCyclic;

    // 每个滑轮的出现关系
    private boolean enable_year;
    private boolean enable_month;
    private boolean enable_day;
    /**
     * Both hour and minute flags default to false, so those wheels stay GONE unless enableHour or
     * enableMinute is called. A hidden wheel still keeps a value, and that value goes into the
     * confirmed Date.
     */
    private boolean enable_hour;
    private boolean enable_minute;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the dialog theme before the dialog is built; setStyle takes effect only when
        // called before onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.DefaultDialogTheme);
        // Kept across a configuration change such as rotation, so the range, default and confirm
        // listener that the caller set stay with the dialog that is shown again.
        setRetainInstance(true);

        // The bounds are filled in here and not in the setters, so a null start or end at creation
        // time means the full default range.
        if (start_date == null) {
            start_date = CalendarUtils.createDate(1900, 1, 1, 0, 0, 0, 0);
        }

        if (end_date == null) {
            end_date = CalendarUtils.createDate(2099, 12, 31, 23, 59, 59, 0);
        }

        // 开始日期 不能晚于 结束日期
        if (start_date.getTime() > end_date.getTime()) {
            // Thrown from onCreate, so a reversed range fails when the fragment is created, not
            // when setStartDate or setEndDate is called.
            throw new IllegalArgumentException("开始日期不允许大于结束日期");
        }

        // 是否启用默认值
        enable_def = (def_date != null);

        // All later range checks compare these cached fields and not the Date objects, so the
        // setters must run before onCreate for new bounds to apply.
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
        // The chained assignment sets the default and the working value together. With no default,
        // a start of 2000-03-15 08:30 gives {2000, 3, 15, 8, 30} for both.
        def_date_value[0] = result_date_temp_array[0] = enable_def ? CalendarUtils.getYear(def_date) : start_date_value[0];
        def_date_value[1] = result_date_temp_array[1] = enable_def ? CalendarUtils.getMonth(def_date) : start_date_value[1];
        def_date_value[2] = result_date_temp_array[2] = enable_def ? CalendarUtils.getDay(def_date) : start_date_value[2];
        def_date_value[3] = result_date_temp_array[3] = enable_def ? CalendarUtils.getHour(def_date) : start_date_value[3];
        def_date_value[4] = result_date_temp_array[4] = enable_def ? CalendarUtils.getMinute(def_date) : start_date_value[4];
    }

    /**
     * 加载弹窗布局并绑定控件
     * @param inflater 布局加载器
     * @param container 父容器
     * @param savedInstanceState 保存的关键数据
     * @return 返回当前加载的View
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment places the returned view in its own dialog
        // window.
        View rootView = inflater.inflate(R.layout.dialog_date_picker, container, false);
        // 滚动条
        wvYear = rootView.findViewById(R.id.wv_year);
        wvMonth = rootView.findViewById(R.id.wv_month);
        wvDay = rootView.findViewById(R.id.wv_day);
        wvHour = rootView.findViewById(R.id.wv_hour);
        wvMinute = rootView.findViewById(R.id.wv_minute);

        // 底部Layout
        btConfirm = rootView.findViewById(R.id.bt_confirm);
        // The click is handled by onClick, which builds the result from the working array.
        btConfirm.setOnClickListener(this);
        return rootView;
    }

    /**
     * View已经被初始化完毕，图标和数据初始化
     * @param view onCreateView实现所传递的rootView
     * @param savedInstanceState 保存的关键数据
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 是否启用循环滚动
        wvYear.setCyclic(enableCyclic);
        wvMonth.setCyclic(enableCyclic);
        wvDay.setCyclic(enableCyclic);
        wvHour.setCyclic(enableCyclic);
        wvMinute.setCyclic(enableCyclic);

        // Each list is cleared and built here, as the same dialog may be shown again; the listeners
        // below clear and rebuild the lists of the lower units whenever a higher unit changes.
        // The wheels start at the default again, and so does the working selection.
        System.arraycopy(def_date_value, 0, result_date_temp_array, 0, 5);
        year_list.clear();
        month_list.clear();
        day_list.clear();
        hour_list.clear();
        minute_list.clear();
        calculateYearList(start_date_value[0], end_date_value[0], enable_def, def_date_value[0]);
        // The month list starts at the start month only when the default year is the start year.
        // For example, start 2000-03 with default year 2001 gives months 1 to 12.
        calculateMonthList(start_date_value[0] == def_date_value[0] ? start_date_value[1] : 1, enable_def, def_date_value[1]);
        calculateDayList(start_date, start_date_value[2], enable_def, def_date_value[2]);
        calculateHourList(start_date_value[3], enable_def, def_date_value[3]);
        calculateMinuteList(start_date_value[4], enable_def, def_date_value[4]);

        // 滑动条的监听设置
        wvYear.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Reads the year from the list at the wheel's index, then rebuilds the month list.
                // In the start year, months begin at the start month and the default month is kept
                // selected. In any other year, months begin at 1 and the current month stays
                // selected if it is in the list; otherwise the first entry is selected.
                result_date_temp_array[0] = year_list.get(index).getValue();
                month_list.clear();
                // 需要更新MonthList时, 都需要根据Year和MonthList来考量重新计算
                if (result_date_temp_array[0] == start_date_value[0]) {
                    calculateMonthList(start_date_value[1], enable_def, def_date_value[1]);
                } else {
                    calculateMonthList(1, true, result_date_temp_array[1]);
                }

                // The list must be rebuilt before the adapter is swapped. The notify call comes
                // last because the month listener reads month_list at the wheel's current index
                // and then rebuilds the days, and so on down to minutes.
                updateMonthWheel();
                notifyWheelItemChanged(wvMonth);
            }
        });

        wvMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                result_date_temp_array[1] = month_list.get(index).getValue();
                day_list.clear();
                // The day list starts at the start day only in the start year and start month;
                // everywhere else it starts at 1.
                if (result_date_temp_array[0] == start_date_value[0] && result_date_temp_array[1] == start_date_value[1]) {
                    calculateDayList(start_date, start_date_value[2], enable_def, def_date_value[2]);
                } else {
                    // Builds the first of the chosen month only so calculateDayList can count that
                    // month's days. The current day stays selected if it still exists, else the
                    // first day is selected.
                    Date date = CalendarUtils.createDate(result_date_temp_array[0], result_date_temp_array[1], 1);
                    calculateDayList(date, 1, true, result_date_temp_array[2]);
                }

                updateDayWheel();
                notifyWheelItemChanged(wvDay);
            }
        });

        wvDay.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                result_date_temp_array[2] = day_list.get(index).getValue();
                hour_list.clear();
                // On the start day the hours begin at the start hour; on any other day they begin
                // at 0. The current hour stays selected when it is in the new list.
                if (result_date_temp_array[0] == start_date_value[0]
                        && result_date_temp_array[1] == start_date_value[1]
                        && result_date_temp_array[2] == start_date_value[2]) {
                    calculateHourList(start_date_value[3], enable_def, def_date_value[3]);
                } else {
                    calculateHourList(0, true, result_date_temp_array[3]);
                }

                updateHourWheel();
                notifyWheelItemChanged(wvHour);
            }
        });

        // GONE removes the hour wheel from the layout. Its listener is still set, so day changes
        // keep rebuilding its list.
        wvHour.setVisibility(enable_hour ? View.VISIBLE : View.GONE);
        wvHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                result_date_temp_array[3] = hour_list.get(index).getValue();
                minute_list.clear();
                // All four higher units must match the start date before minutes are cut at the
                // start minute; otherwise the minutes run from 0.
                if (result_date_temp_array[0] == start_date_value[0]
                        && result_date_temp_array[1] == start_date_value[1]
                        && result_date_temp_array[2] == start_date_value[2]
                        && result_date_temp_array[3] == start_date_value[3]) {
                    calculateMinuteList(start_date_value[4], enable_def, def_date_value[4]);
                } else {
                    calculateMinuteList(0, true, result_date_temp_array[4]);
                }

                updateMinuteWheel();
                notifyWheelItemChanged(wvMinute);
            }
        });
        wvMinute.setVisibility(enable_minute ? View.VISIBLE : View.GONE);
        wvMinute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Minute is the last wheel, so it only stores its value and rebuilds nothing.
                result_date_temp_array[4] = minute_list.get(index).getValue();
            }
        });

        // Sets each adapter and its starting position from the indices that the calculate calls
        // above left in the index fields.
        updateYearWheel();
        updateMonthWheel();
        updateDayWheel();
        updateHourWheel();
        updateMinuteWheel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 定制化DialogFragment的展示位置和宽高
        Dialog dialog = getDialog();
        // getDialog is non-null here because the fragment shows as a dialog; a missing window
        // leaves the default placement and cancel settings.
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // enableTouchOutside defaults to false, so neither the back key nor a touch outside
        // cancels the dialog unless it is enabled.
        dialog.setCancelable(enableTouchOutside);
        dialog.setCanceledOnTouchOutside(enableTouchOutside);
        WindowManager.LayoutParams windowParam = window.getAttributes();
        // Spans the full width, wraps the wheels' height and sits at the bottom with the slide-in
        // and slide-out animation style.
        windowParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParam.gravity = Gravity.BOTTOM;
        windowParam.windowAnimations = R.style.BottomInAndOutAnimTheme;
        window.setAttributes(windowParam);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach被调用,DialogFragment被移除");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_confirm) {
            // Dismisses before calling the listener; the working array is still read afterwards.
            // For example, {2024, 5, 9, 14, 30} gives 14:30 with seconds and milliseconds set to
            // 0.
            dismiss();
            if (onConfirmListener != null) {
                int[] date_arr = result_date_temp_array;
                Date date = CalendarUtils.createDate(date_arr[0], date_arr[1],
                        date_arr[2], date_arr[3], date_arr[4],
                        0, 0);
                onConfirmListener.onConfirm(date);
            }
        }
    }

    /* 计算逻辑 */

    /**
     * 计算有效的年份数据表
     * @param start_year 开始的年份
     * @param end_year 结束的年份
     * @param enable_def 真:则可以寻找到一个真实存在的默认的值
     * @param def_year 默认的那一年
     */
    private void calculateYearList(int start_year, int end_year, boolean enable_def, int def_year) {
        // The count includes both the start and the end year; 1900 to 2099 gives 200 entries,
        // 1900 through 2099.
        int year_step_num = end_year - start_year + 1;
        for (int i = 0; i < year_step_num; i++) {
            int curYear = start_year + i;
            // before_year_index is not reset here, unlike the other builders' indices, so it keeps
            // its earlier value when no year matches.
            if (enable_def && curYear == def_year) before_year_index = i;
            year_list.add(new PickEntity(curYear, "", "年"));
        }
    }

    /**
     * 计算有效的月份数据表
     * @param start_mon 开始的月份, (start_mon + i) 即可得到当前的月份
     * @param enable_def 真:可以用来获取一个合理的默认月份
     * @param def_mon 默认的默认月份
     */
    private void calculateMonthList(int start_mon, boolean enable_def, int def_mon) {
        // Immediately overwritten below; year_def is the last month in the list.
        int month_range = 12;
        int year_def = 12;
        // The list runs from start_mon through December, or through the end month in the end year;
        // for example, with start month 3 the range becomes 9 and the loop adds 10 entries, months
        // 3 to 12.
        if (result_date_temp_array[0] == end_date_value[0] && end_date_value[1] >= start_mon) year_def = end_date_value[1];
        // month_range is last minus first, and the loop runs inclusively, giving month_range + 1
        // entries.
        month_range = year_def - start_mon;
        // Reset first so that a default month outside the list selects the first entry.
        before_mon_index = 0;
        // 直到 <= year_def
        for (int i = 0; i <= month_range; i++) {
            int curMon = i + start_mon;
            if (enable_def && curMon == def_mon) before_mon_index = i;
            month_list.add(new PickEntity(curMon, "", "月"));
        }
    }

    /**
     * 计算有效的天数数据表
     * @param start_day 开始的天数, (start_day + i) 即可得到当前的天数
     * @param enable_def 真:可以用来获取一个合理的默认天数
     * @param def_day 默认的默认天数
     */
    private void calculateDayList(Date monthDate, int start_day, boolean enable_def, int def_day) {
        // Counts the days in the month that monthDate falls in; only its year and month matter.
        int month_day_count = CalendarUtils.getDayCountInMonth(monthDate);
        // The list runs from start_day through the month's last day, or through the end day in the
        // end month; for example, with 31 days and start day 10 the loop adds 22 entries, days 10
        // to 31.
        if (CalendarUtils.getYear(monthDate) == end_date_value[0] && CalendarUtils.getMonth(monthDate) == end_date_value[1]) month_day_count = end_date_value[2];
        month_day_count -= start_day - 1;
        // Reset so that a missing default day selects the first entry.
        day_index = 0;
        for (int i = 0; i < month_day_count; i++) {
            int curDay = i + start_day;
            if (enable_def && curDay == def_day) day_index = i;
            day_list.add(new PickEntity(curDay, "", "日"));
        }
    }

    // 寻找到默认的小时数
    private void calculateHourList(int start_hour, boolean enable_def, int def_hour) {
        // Outside the end day, with start hour 0 this gives 24 entries, 0 to 23; with start hour 8,
        // 16 entries, 8 to 23.
        int last_hour = 23;
        // Hours are cut at the end hour only on the end day, and only when the end hour is not
        // below the start hour.
        if (result_date_temp_array[0] == end_date_value[0] && result_date_temp_array[1] == end_date_value[1]
                && result_date_temp_array[2] == end_date_value[2] && end_date_value[3] >= start_hour) last_hour = end_date_value[3];
        // last_hour + 1 - start_hour entries; for example, an end hour of 17 with a start of 8
        // gives 10 entries, 8 to 17.
        int day_hour_count = last_hour + 1 - start_hour;
        hour_index = 0;
        for (int i = 0; i < day_hour_count; i++) {
            int curHour = i + start_hour;
            if (enable_def && curHour == def_hour) hour_index = i;
            hour_list.add(new PickEntity(curHour, "", "时"));
        }
    }

    private void calculateMinuteList(int start_minute, boolean enable_def, int def_minute) {
        // Outside the end hour, with start minute 0 this gives 60 entries, 0 to 59; with start
        // minute 45, 15 entries, 45 to 59.
        int last_minute = 59;
        // Minutes are cut at the end minute only within the end hour, and only when the end minute
        // is not below the start minute.
        if (result_date_temp_array[0] == end_date_value[0] && result_date_temp_array[1] == end_date_value[1]
                && result_date_temp_array[2] == end_date_value[2] && result_date_temp_array[3] == end_date_value[3]
                && end_date_value[4] >= start_minute) last_minute = end_date_value[4];
        int hour_day_count = last_minute + 1 - start_minute;
        // Reset so that a missing default minute selects the first entry.
        minute_index = 0;
        for (int i = 0; i < hour_day_count; i++) {
            int curHour = i + start_minute;
            if(enable_def && curHour == def_minute) minute_index = i;
            minute_list.add(new PickEntity(curHour, "", "分"));
        }
    }


    /* 外部设置接口 */
    public void setStartDate(Date date) {
        // Read only in onCreate; since the instance is retained, a call after creation does not
        // take effect until the fragment is created again.
        this.start_date = date;
    }

    public void setEndDate(Date date) {
        this.end_date = date;
    }

    public void setDefaultDate(Date date) {
        this.def_date = date;
    }

    /**
     * Controls both cancel by back key and cancel by outside touch, applied in onStart.
     */
    public void enableEnableTouchOutside(boolean enable) {
        this.enableTouchOutside = enable;
    }

    public void enableCyclicalScroll(boolean enable) {
        this.enableCyclic = enable;
    }

    public void enableYear(boolean enable) {
        this.enable_year = enable;
    }

    public void enableMonth(boolean enable) {
        this.enable_month = enable;
    }

    public void enableDay(boolean enable) {
        this.enable_day = enable;
    }

    public void enableHour(boolean enable) {
        this.enable_hour = enable;
    }

    public void enableMinute(boolean enable) {
        this.enable_minute = enable;
    }

    /**
     * Positions in the matching lists, written by the calculate methods and read by the update
     * methods to set each wheel's current item.
     */
    private int before_year_index;
    private int before_mon_index;
    private int day_index;
    private int hour_index;
    private int minute_index;
    public void updateYearWheel() {
        // Wraps the current list directly, so the list must be fully rebuilt before this call.
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(year_list);
        wvYear.setAdapter(adapter);
        wvYear.setCurrentItem(before_year_index);
    }

    public void updateMonthWheel() {
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(month_list);
        wvMonth.setAdapter(adapter);
        wvMonth.setCurrentItem(before_mon_index);
    }

    public void updateDayWheel() {
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(day_list);
        // The label is set on every update, together with the new adapter.
        wvDay.setLabel("天");
        wvDay.setAdapter(adapter);
        wvDay.setCurrentItem(day_index);
    }

    public void updateHourWheel() {
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(hour_list);
        wvHour.setAdapter(adapter);
        wvHour.setCurrentItem(hour_index);
    }

    public void updateMinuteWheel() {
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(minute_list);
        wvMinute.setAdapter(adapter);
        wvMinute.setCurrentItem(minute_index);
    }


    /**
     * Triggers the wheel's own selection callback for its current item, which runs the listener
     * set in onViewCreated and cascades the rebuild to the lower wheels.
     */
    public void notifyWheelItemChanged(com.contrarywind.view.WheelView wheelView) {
        if (wheelView != null) wheelView.onItemSelected();
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        // Can be set or replaced at any time before confirm, since onClick reads the field when
        // the button is pressed.
        this.onConfirmListener = onConfirmListener;
    }

    // 自定义的滚动条实体类
    class PickEntity implements IPickerViewData {

        /**
         * The number stored in the working array when this entry is selected.
         */
        private int value;
        private String prefix;
        private String suffix;

        public PickEntity(int value, String prefix, String suffix) {
            this.value = value;
            this.prefix = prefix;
            this.suffix = suffix;
        }

        public int getValue() {
            return value;
        }

        /**
         * Prefix, value and suffix joined; for example, value 3 with suffix 月 and an empty prefix
         * shows 3月.
         */
        @Override
        public String getPickerViewText() {
            return (TextUtils.isEmpty(prefix) ? "" : prefix)
                    + value +
                    (TextUtils.isEmpty(suffix) ? "" : suffix);
        }
    }

    /**
     * 确定接口, 将最终的结果返回给外部Listener
     */
    public interface OnConfirmListener {
        /**
         * Receives the picked moment with seconds and milliseconds always zero; it is called after
         * the dialog is dismissed.
         */
        void onConfirm(Date date);
    }
}
