/*
 * A bottom-anchored dialog fragment lets the user pick a date with three wheels for year, month
 * and day, configured through Builder with a title, a starting date and a callback. The framework
 * calls initializeConfig to size and style the window, initializeRes to bind and style the wheels,
 * and initializeData to fill the item lists and attach them. The wheel listeners keep the shared
 * cur_index positions and cur_date in step with what is shown. Picking a month rebuilds the day
 * list for that month. Confirm hands cur_date to the listener.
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

public class YMDSelectorDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Never null, because both constructors assign it; all configuration is read from it when the
     * views and data are set up.
     */
    private Builder builder;

    /**
     * Receives the selected date when Confirm is pressed.
     */
    public interface OnCallbackListener {
        void callback(Date date);
    }

    public static class Builder {

        private String title;
        private Date curDate;
        private OnCallbackListener listener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCurDate(Date curDate) {
            this.curDate = curDate;
            return this;
        }

        public Builder setListener(OnCallbackListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog that holds this Builder itself, so later changes to the
         * Builder show up in that dialog if made before its views are set up.
         */
        public YMDSelectorDialog builder(){
            return new YMDSelectorDialog(this);
        }
    }

    /**
     * Used by the framework when it re-creates the fragment; starts from default Builder settings.
     */
    public YMDSelectorDialog(){
        this(new Builder());
    }

    /**
     * Private so that configured instances are created only through Builder.builder().
     */
    private YMDSelectorDialog(Builder builder){
        this.builder = builder;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_ymd_selector;
    }

    @Override
    protected void initializeConfig() {
        // Without a dialog or a window there is nothing to style, so the defaults stay in place.
        if (getDialog()==null||getDialog().getWindow()==null) {
            return;
        }
        Dialog dialog = getDialog();
        Window dialogWindow = dialog.getWindow();
        // Back presses and outside touches don't dismiss it, so closing is left to the two buttons
        // in onClick.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = getResources().getDimensionPixelSize(R.dimen.h_245);
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomInAndOutAnimTheme;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(R.drawable.shape_x_ffffffff_t_4);
    }

    private TextView tvTitle;
    private Button btCancel;
    private Button btConfirm;
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;

    /**
     * Positions of the year, month and day wheels, in that order; the zeros mean each wheel starts
     * on its first item until a list builder finds the current value.
     */
    private int[] cur_index = {0,0,0};

    private String title;
    private Date sta_date;
    private Date end_date;
    private Date cur_date;

    @Override
    protected void initializeRes(View view) {
        tvTitle = findView(R.id.tv_title);
        btCancel = findView(R.id.bt_cancel);
        btConfirm = findView(R.id.bt_confirm);
        wvYear = findView(R.id.wv_year);
        wvMonth = findView(R.id.wv_month);
        wvDay = findView(R.id.wv_day);

        // A null or empty Builder title falls back to the default prompt string.
        title = TextUtils.isEmpty(builder.title)? getString(R.string.text_please_select_ymd):builder.title;
        tvTitle.setText(title);

        wvYear.setCyclic(false);
        wvMonth.setCyclic(false);
        wvDay.setCyclic(false);
        wvYear.setItemsVisibleCount(5);
        wvMonth.setItemsVisibleCount(5);
        wvDay.setItemsVisibleCount(5);
        wvYear.setTextSize(17f);
        wvMonth.setTextSize(17f);
        wvDay.setTextSize(17f);
        wvYear.setDividerColor(getResources().getColor(R.color._ffcccccc));
        wvMonth.setDividerColor(getResources().getColor(R.color._ffcccccc));
        wvDay.setDividerColor(getResources().getColor(R.color._ffcccccc));
        wvYear.setLineSpacingMultiplier(2.5f);
        wvMonth.setLineSpacingMultiplier(2.5f);
        wvDay.setLineSpacingMultiplier(2.5f);
        wvYear.setTextColorCenter(getResources().getColor(R.color._ff333333));
        wvMonth.setTextColorCenter(getResources().getColor(R.color._ff333333));
        wvDay.setTextColorCenter(getResources().getColor(R.color._ff333333));
        wvYear.setTextColorOut(getResources().getColor(R.color._ff999999));
        wvMonth.setTextColorOut(getResources().getColor(R.color._ff999999));
        wvDay.setTextColorOut(getResources().getColor(R.color._ff999999));
    }

    @Override
    protected void initializeData() {

        // With no bounds set, the range runs from 1900-01-01 to 2099-12-31.
        if (sta_date==null) {
            sta_date = CalendarUtils.createDate(1900,1,1);
        }
        if (end_date==null) {
            end_date = CalendarUtils.createDate(2099,12,31);
        }
        // With no starting date given, the wheels open on the present moment.
        cur_date = builder.curDate == null? new Date() : builder.curDate;

        //年月日无边界不循环
        calculateYearListNoLimit();
        calculateMonthListNotLimit();
        calculateDayListNotLimit();

        updateYearWheel();
        updateMonthWheel();
        updateDayWheel();

        btCancel.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes without calling the listener. dismissAllowingStateLoss also works after
        // the host's state has been saved, where plain dismiss would throw.
        if (v.getId() == R.id.bt_cancel) {
            dismissAllowingStateLoss();
        }else if (v.getId() == R.id.bt_confirm) {
            if (builder.listener!=null) {
                // cur_date holds the last wheel selections, or the starting date if none were
                // made. With no listener set, the dialog just closes.
                builder.listener.callback(cur_date);
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * One wheel item: a number plus the optional text shown before and after it.
     */
    static class PickEntity implements IPickerViewData{

        private int value;
        private String prefix;
        private String suffix;

        PickEntity(int value, String prefix, String suffix) {
            this.value = value;
            this.prefix = prefix;
            this.suffix = suffix;
        }

        public int getValue(){
            return value;
        }

        @Override
        public String getPickerViewText() {
            // Empty or null parts are left out, so value 5 with suffix "月" shows "5月".
            return (TextUtils.isEmpty(prefix)?"":prefix)+value+
                    (TextUtils.isEmpty(suffix)?"":suffix);
        }
    }

    /**
     * Backing lists for the three wheel adapters. Entries are appended, so a list must be cleared
     * before it is rebuilt.
     */
    private List<PickEntity> year_list =new ArrayList<>();
    private List<PickEntity> month_list =new ArrayList<>();
    private List<PickEntity> day_list =new ArrayList<>();

    private void updateYearWheel(){
        ArrayWheelAdapter<PickEntity> wa = new ArrayWheelAdapter<>(year_list);
        wvYear.setAdapter(wa);
        wvYear.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                cur_index[0]=index;
                // Only the year of cur_date changes; the month and day lists stay as they are.
                cur_date = CalendarUtils.setYear(cur_date,year_list.get(index).getValue());
            }
        });
        wvYear.setCurrentItem(cur_index[0]);
    }

    private void updateMonthWheel(){
        ArrayWheelAdapter<PickEntity> wa = new ArrayWheelAdapter<>(month_list);
        wvMonth.setAdapter(wa);
        wvMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                cur_index[1]=index;
                // The entry's value minus one is passed, so March (value 3) passes 2.
                cur_date = CalendarUtils.setMonth(cur_date,month_list.get(index).getValue()-1);
                // The month just changed, so the day count may differ. The day list is cleared and
                // rebuilt from cur_date, and the day wheel gets a new adapter.
                day_list.clear();
                calculateDayListNotLimit();
                updateDayWheel();
            }
        });
        wvMonth.setCurrentItem(cur_index[1]);
    }

    private void updateDayWheel(){
        ArrayWheelAdapter<PickEntity> wa = new ArrayWheelAdapter<>(day_list);
        wvDay.setAdapter(wa);
        wvDay.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                cur_index[2]=index;
                // The value is passed as stored, so the third entry passes 3.
                cur_date = CalendarUtils.setDay(cur_date,day_list.get(index).getValue());
            }
        });
        wvDay.setCurrentItem(cur_index[2]);
    }

    private void notifyWheelItemChanged(WheelView wv){
        if (wv!=null) {
            // Asks the wheel to redraw; a null wheel is ignored.
            wv.invalidate();
        }
    }

    private void calculateYearListNoLimit(){
        int sta_y = CalendarUtils.getYear(sta_date);
        int end_y = CalendarUtils.getYear(end_date);
        int cur_y = CalendarUtils.getYear(cur_date);
        // The loop runs end_y - sta_y times. With the default bounds that is 199 entries starting
        // at 1900, so the last is 2098. If the current year is outside this range, cur_index[0]
        // keeps its previous value.
        int count = end_y-sta_y;
        for (int i = 0; i < count; i++) {
            int s_year = sta_y+i;
            if (s_year==cur_y) {
                cur_index[0] = i;
            }
            year_list.add(new PickEntity(s_year,"","年"));
        }
    }

    private void calculateMonthListNotLimit(){
        int cur_m = CalendarUtils.getMonth(cur_date);
        // Always twelve entries, 1 to 12, compared against getMonth's value to find the current
        // position.
        for (int i = 0; i < 12; i++) {
            int order = i+1;
            if (order==cur_m) {
                cur_index[1] = i;
            }
            month_list.add(new PickEntity(order,"","月"));
        }
    }

    private void calculateDayListNotLimit(){
        // The length of cur_date's month sets how many entries there are. If the current day is
        // not among them, cur_index[2] is not updated.
        int cdc_m = CalendarUtils.getDayCountInMonth(cur_date);
        int cur_d = CalendarUtils.getDay(cur_date);
        for (int i = 0; i < cdc_m; i++) {
            int order = i+1;
            if (order==cur_d) {
                cur_index[2] = i;
            }
            day_list.add(new PickEntity(order,"","日"));
        }
    }

    private void calculateYearList(int sta_y,int end_y,int cur_y){
        // Same loop as calculateYearListNoLimit, but the bounds come from the arguments.
        int count = end_y-sta_y;
        for (int i = 0; i < count; i++) {
            int s_year = sta_y+i;
            if (s_year==cur_y) {
                cur_index[0] = i;
            }
            year_list.add(new PickEntity(s_year,"","年"));
        }
    }

    private void calculateMonthList(int sta_y,int sta_m,int cur_y,int cur_m){
        int count = 12;
        // In the start year, the count drops by the start month.
        if (sta_y==cur_y) {
            count = count-sta_m;
        }
        // Reset first, so a current month that is not in the list selects the first entry.
        cur_index[1] = 0;
        // The loop bound is inclusive, so count + 1 entries are added, counting up from sta_m.
        for (int i = 0; i <= count; i++) {
            int s_month = sta_m+i;
            if (s_month==cur_m) {
                cur_index[1] = i;
            }
            month_list.add(new PickEntity(s_month,"","月"));
        }
    }

    private void calculateDayList(int sta_d,int cur_d){
        int count = CalendarUtils.getDayCountInMonth(cur_date);
        // If cur_date is in the same year and month as sta_date, the list shortens by sta_d and
        // starts at sta_d.
        if (CalendarUtils.getYear(sta_date)==CalendarUtils.getYear(cur_date)&&CalendarUtils.getMonth(sta_date)==CalendarUtils.getMonth(cur_date)) {
            count = count-sta_d;
        }
        cur_index[2] = 0;
        for (int i = 0; i < count; i++) {
            int s_day = sta_d+i;
            if (s_day==cur_d) {
                cur_index[2] = i;
            }
            day_list.add(new PickEntity(s_day,"","日"));
        }
    }

}
