/*
 * Screen where the user chooses how a configured journey is planned. initializeRes binds the
 * summary view and both option rows. initializeData then has the presenter read the Intent and
 * call back with the summary. A tap on an option sends 1 or 0 to the presenter, which creates the
 * journey and later asks this screen to toast a message or close.
 */
package com.allatro.app.module_journey.activity.mode;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.utils.DateUtils;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.allatro.app.module_journey.R;

import java.util.Date;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * @description : 规划方式界面，行程配置的下一步：选择自由行或跟团游后创建行程
 */
@Route(path = "/module_journey/JourneyModeActivity")
public class JourneyModeActivity extends BaseToolbarMvpActivity<CustomToolBar, JourneyModePresenter> implements JourneyModeContract.IJourneyModeView, View.OnClickListener {

    /**
     * 控件区
     */
    private TextView tvJourneySummary;
    private LinearLayout llModeSelf;
    private LinearLayout llModeGroup;

    /**
     * The presenter gets this screen's Intent here and reads its extras only when initializeExtra
     * runs.
     */
    @Override
    public JourneyModePresenter initPresenter() {
        // The presenter reads the config screen's extras from this Intent in initializeExtra.
        return new JourneyModePresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_journey_mode;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        // This view must be bound before presenter.initializeExtra runs, since that call writes
        // the summary into it through updateJourneySummary.
        tvJourneySummary = findView(R.id.tv_journey_summary);
        llModeSelf = findView(R.id.ll_mode_self);
        llModeGroup = findView(R.id.ll_mode_group);
        llModeSelf.setOnClickListener(this);
        llModeGroup.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        presenter.initializeExtra();
    }

    @Override
    public void onClick(View v) {
        // The self-guided row sends mode 1 and the group row sends 0. Repeated taps while a
        // request runs are dropped by the presenter.
        if (v.getId() == R.id.ll_mode_self) {
            presenter.requestJourneyAdd(this, 1);
        } else if (v.getId() == R.id.ll_mode_group) {
            presenter.requestJourneyAdd(this, 0);
        }
    }

    @Override
    public void updateJourneySummary(String destinationCities, long departureDate, int playDayCount) {
        // departureDate is in milliseconds, which is the unit Date takes.
        String date = DateUtils.format2SimpleDate(new Date(departureDate));
        // The string resource receives the date, the destination names and the day count, in that
        // order.
        tvJourneySummary.setText(getString(R.string.text_journey_mode_summary, date, destinationCities, playDayCount));
    }

    @Override
    public void toastMessage(String message) {
        // A null or empty message, such as from an error with no text, shows no toast.
        if (!TextUtils.isEmpty(message)) {
            CustomCenterToast.show(this, message);
        }
    }

    @Override
    public void toastMessage(int resId) {
        // Used for fixed messages, such as the error shown when the extras are incomplete.
        CustomCenterToast.show(this, resId);
    }

    @Override
    public void closeActivity() {
        // Called both when the extras are invalid and after the new journey has been opened.
        finish();
    }
}
