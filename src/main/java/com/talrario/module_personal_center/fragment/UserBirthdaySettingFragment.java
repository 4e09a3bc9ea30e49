/*
 * Fragment for setting the user's birthday: it supplies its layout, looks up a picker container
 * and a preview text view, and in its data step builds two calendars that bound a date range.
 */
package com.talrario.module_personal_center.fragment;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrario.module_personal_center.R;

import java.util.Calendar;

import lee.gokho.lib_common.base.BaseFragment;

public class UserBirthdaySettingFragment extends BaseFragment {
    private TextView tvBirthdayPreview;
    private FrameLayout flContainer;

    public UserBirthdaySettingFragment() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_set_user_birthday;
    }

    @Override
    protected void initializeRes() {
        flContainer = (FrameLayout) findView(R.id.fl_picker_container);
        tvBirthdayPreview = (TextView) findView(R.id.tv_birthday_preview);
    }

    @Override
    protected void initializeData() {
        initalizeDatePicker();
    }

    private void initalizeDatePicker() {
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January and 11 is December; set(year, month,
        // day) keeps the time-of-day fields that getInstance filled in.
        startCalendar.set(2013, 0, 23);
        endCalendar.set(2019, 11, 28);
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

}
