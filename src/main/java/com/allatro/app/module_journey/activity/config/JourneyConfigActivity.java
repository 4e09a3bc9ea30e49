/*
 * Screen for configuring a trip: it shows the departure city, departure date and total planned
 * days, plus a list of destination cities whose rows have day-reduce, day-increase and delete
 * buttons, and a footer that opens a city picker. The activity keeps no trip state of its own.
 * Every click and dialog result goes to JourneyConfigPresenter, which owns the data and calls back
 * through the view methods here to set text, refresh or replace the list, show dialogs, toast or
 * finish. The presenter gets this activity's launching Intent and reads the initial cities from it
 * when initializeData runs.
 */
package com.allatro.app.module_journey.activity.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.DestinationCityEntity;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.DateUtils;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.dialog.PCDSelectorDialog;
import com.talrario.lib_project_common.widget.dialog.YMDSelectorDialog;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.allatro.app.module_journey.R;
import com.allatro.app.module_journey.adapter.DestinationCityAdapter;

import java.util.Date;
import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

@Route(path = "/module_journey/JourneyConfigActivity")
public class JourneyConfigActivity extends BaseToolbarMvpActivity<CustomToolBar, JourneyConfigPresenter> implements JourneyConfigContract.IJourneyConfigView, View.OnClickListener {
    private LinearLayout llJourneyConfig;
    private TextView tvDepartureCity;
    private TextView tvDepartureDate;
    private TextView tvPlanedDay;
    private RecyclerView rvCitiesData;
    private Button btConfirm;

    private DestinationCityAdapter destinationCityAdapter;
    private View vFooter;


    @Override
    public JourneyConfigPresenter initPresenter() {
        // The launching Intent is handed over so the presenter can read the initial destination
        // cities from its extras later, in initializeExtra.
        return new JourneyConfigPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_journey_config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeRelatedPage in onDestroy; change both together so the registration
        // spans exactly this activity's lifetime.
        AppLogicHelper.putRelatedPage(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogicHelper.removeRelatedPage(this);
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        llJourneyConfig = findView(R.id.ll_journey_config);
        tvDepartureCity = findView(R.id.tv_departure_city);
        tvDepartureDate = findView(R.id.tv_departure_date);
        tvPlanedDay = findView(R.id.tv_planed_day);
        rvCitiesData = findView(R.id.rv_cities_data);
        btConfirm = findView(R.id.bt_confirm);

        initializeDepartureCities();
        tvDepartureCity.setOnClickListener(this);
        tvDepartureDate.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    /**
     * Builds the destination list: an adapter that starts with no data, a child-click listener
     * that sends the three per-row buttons to the presenter by row position, and a footer view
     * placed after the rows.
     */
    private void initializeDepartureCities() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        // Inflated with a null parent, so the XML root's layout params are not applied; they are
        // set explicitly on the next step, full width and h_40 tall.
        vFooter = getLayoutInflater().inflate(R.layout.layout_journey_config_more_footer, null);
        vFooter.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.h_40)));
        // Footer clicks go through onClick, which opens the city picker when the clicked view's id
        // is bt_more_cities.
        vFooter.setOnClickListener(this);
        destinationCityAdapter = new DestinationCityAdapter(null);
        destinationCityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ib_day_reduce) {
                    // The position is passed unchanged as an index into the presenter's
                    // destination list; the presenter ignores indexes outside that list.
                    presenter.handleDayReduce(position);
                } else if (view.getId() == R.id.ib_day_increase) {
                    presenter.handleDayIncrease(position);
                } else if (view.getId() == R.id.ib_delete) {
                    presenter.deleteDestinationCity(position);
                }
            }
        });
        destinationCityAdapter.bindToRecyclerView(rvCitiesData);
        destinationCityAdapter.addFooterView(vFooter);
        rvCitiesData.setLayoutManager(linearLayoutManager);
        rvCitiesData.setAdapter(destinationCityAdapter);
    }

    @Override
    protected void initializeData() {
        // Starts the presenter's load of destination cities from the Intent; if that extra is
        // missing or empty, the presenter toasts an error and closes this screen.
        this.presenter.initializeExtra(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; the presenter acts only on RESULT_OK with the city-picker
        // request code.
        this.presenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_departure_city) {
            this.presenter.handleSelectDepartureCity();
        } else if (v.getId() == R.id.tv_departure_date) {
            this.presenter.handleSelectDepartureTime();
        } else if (v.getId() == R.id.bt_more_cities) {
            this.presenter.launchPickCityActivity(this);
        } else if (v.getId() == R.id.bt_confirm) {
            // The presenter checks departure city, date and destinations first and toasts the
            // first missing one instead of navigating.
            this.presenter.launchModeActivity();
        }
    }

    @Override
    public void updateDepartureCity(String city) {
        this.tvDepartureCity.setText(city);
    }

    @Override
    public void updateDepartureDate(long date) {
        String dateStr = DateUtils.format2SimpleDate(new Date(date));
        this.tvDepartureDate.setText(dateStr);
    }

    @Override
    public void updateDuration(int duration) {
        // The label is the planned-play string, the number and the day string joined with no
        // separator, e.g. a duration of 5 gives that prefix, then "5", then the day text.
        String plannedDay = getResources().getString(R.string.text_planed_play) + duration + getResources().getString(R.string.text_day);
        this.tvPlanedDay.setText(plannedDay);
    }

    @Override
    public void refreshDestinationCitiesData() {
        // Called after a row's day count changes in place; the guard skips the call if the list
        // has not been set up.
        if (destinationCityAdapter != null) {
            destinationCityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteSingleDestinationCity(int position) {
        if (destinationCityAdapter != null) {
            // Shifts the presenter's list index by the adapter's header count before removing,
            // e.g. with one header view, data index 2 becomes 3.
            int realPosition = position + destinationCityAdapter.getHeaderLayoutCount();
            destinationCityAdapter.remove(realPosition);
        }
    }

    @Override
    public void updateDestinationCitiesData(List<DestinationCityEntity> destinationCityEntities) {
        if (destinationCityAdapter != null) {
            // Replaces all rows with the given list; used on first load and after a city-picker
            // result.
            destinationCityAdapter.replaceData(destinationCityEntities);
        }
    }

    @Override
    public void showYMDSelectorDialog(long curDateTimeStamp) {
        // The dialog opens on the stored departure date, or on the current time when none is set;
        // the picked Date goes to the presenter, which truncates it to the start of the day and
        // calls updateDepartureDate.
        new YMDSelectorDialog.Builder().
                setCurDate(new Date(curDateTimeStamp))
                .setTitle(getString(R.string.text_please_select_ymd))
                .setListener(new YMDSelectorDialog.OnCallbackListener() {
                    @Override
                    public void callback(Date data) {
                        presenter.setDepartureTime(data.getTime());
                    }
                })
                .builder()
                .show(getSupportFragmentManager());
    }

    @Override
    public void showPCDSelectorDialog(LLocationEntity provinceEntity, LLocationEntity cityEntity, LLocationEntity districtEntity) {
        // Each entity not yet chosen is sent to the dialog as id -1; on confirm, all three choices
        // go to the presenter, which stores them and shows the city name through
        // updateDepartureCity.
        new PCDSelectorDialog.Builder()
                .setTitle(getString(R.string.text_please_select_residence))
                .setProvince_id(provinceEntity != null ? provinceEntity.getId() : -1)
                .setCity_id(cityEntity != null ? cityEntity.getId() : -1)
                .setDistrict_id(districtEntity != null ? districtEntity.getId() : -1)
                .setListener(new PCDSelectorDialog.OnCallbackListener() {
                    @Override
                    public void onConfirm(LLocationEntity province, LLocationEntity city, LLocationEntity district) {
                        presenter.setDepartureCity(province, city, district);
                    }
                })
                .build()
                .show(getSupportFragmentManager());
    }

    @Override
    public void toastMessage(String message) {
        CustomCenterToast.show(this, message);
    }

    @Override
    public void toastMessage(int resId) {
        CustomCenterToast.show(this, resId);
    }

    @Override
    public void closeActivity() {
        finish();
    }

}
