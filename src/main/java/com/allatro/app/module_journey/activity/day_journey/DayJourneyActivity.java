/*
 * Shows the day-by-day list of one journey and passes every user action to DayJourneyPresenter,
 * which calls back through the IDayJourneyView methods to fill the list, stop the refresh spinner,
 * show toasts or close the screen. Pull-to-refresh reloads the days, dragging a row and letting go
 * sends the new order, a footer button adds a day, and the per-row delete button removes a day.
 * The toolbar buttons open the map mode or, after a confirm dialog, delete the whole journey. The
 * list data is the presenter's own list object, handed over in updateDayJourneyListData.
 */
package com.allatro.app.module_journey.activity.day_journey;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.DayJourneyEntity;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.dialog.ConfirmDialog;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.allatro.app.module_journey.R;
import com.allatro.app.module_journey.adapter.DayJourneyListAdapter;
import com.allatro.app.module_journey.utils.JourneyItemTouchCallback;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * @description : 天数列表界面
 */

@Route(path = "/module_journey/DayJourneyActivity")
public class DayJourneyActivity extends BaseToolbarMvpActivity<CustomToolBar, DayJourneyPresenter> implements DayJourneyContract.IDayJourneyView, View.OnClickListener {

    /**
     * Built on the first tap of the delete-journey button and reused for every later tap.
     */
    private ConfirmDialog confirmDialog;


    /**
     * 控件区
     */
    private ImageButton ibMapMode;
    private Button btDeleteJourney;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvCities;


    /**
     * 数据区
     */
    private DayJourneyListAdapter dayJourneyListAdapter;
    /**
     * Attached to rvCities so rows can be dragged; the callback below ends each drag with a
     * reorder request.
     */
    private ItemTouchHelper itemTouchHelper;
    private JourneyItemTouchCallback callback;
    /**
     * Footer placed after the day rows; tapping it asks the presenter to append one more day.
     */
    private Button btOneMore;

    @Override
    public DayJourneyPresenter initPresenter() {
        // The presenter keeps the Intent and reads journey_id from it only later, in
        // initializeExtra.
        return new DayJourneyPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_day_journey;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        ibMapMode = findView(R.id.ib_map_mode);
        btDeleteJourney = findView(R.id.bt_delete_journey);
        srlRefresh = findView(R.id.srl_refresh);
        rvCities = findView(R.id.rv_journey);
        // Must run after the findView calls above, because both helpers use srlRefresh and
        // rvCities, and srlRefresh is passed into the touch callback.
        initializeRefresh();
        initializeJourneyContainer();
        ibMapMode.setOnClickListener(this);
        btDeleteJourney.setOnClickListener(this);

    }

    private void initializeRefresh() {
        srlRefresh.setRefreshHeader(new AppRefreshHeader(this));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Fetches without the loading dialog, since the refresh header already shows
                // progress; the presenter calls updateRefreshComplete on both success and error to
                // stop it.
                presenter.requestJourneyGetAll(false);
            }
        });
    }

    private void initializeJourneyContainer() {
        rvCities.setLayoutManager(new LinearLayoutManager(this));
        callback = new JourneyItemTouchCallback(srlRefresh) {
            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                presenter.requestJourneyReorder();
            }
        };
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvCities);
        // Inflated with no parent and added below as a footer, not as a data item.
        btOneMore = (Button) getLayoutInflater().inflate(R.layout.layout_day_journey_one_more, null);
        btOneMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestDayJourneyAdd();
            }
        });
        // Starts empty; rows arrive with the first updateDayJourneyListData call after the initial
        // fetch.
        dayJourneyListAdapter = new DayJourneyListAdapter(null, null);
        dayJourneyListAdapter.bindToRecyclerView(rvCities);
        dayJourneyListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        dayJourneyListAdapter.addFooterView(btOneMore);
        dayJourneyListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The position comes from the adapter, and the presenter checks it against its own
                // day list before using it, toasting a generic error if out of range.
                if (view.getId() == R.id.ll_content) {
                    presenter.launchDayJourneyDetail(DayJourneyActivity.this, position);
                } else if (view.getId() == R.id.ib_delete) {
                    presenter.handleDayJourneyDeleteAction(position);
                }
            }
        });
        rvCities.setAdapter(dayJourneyListAdapter);
    }

    @Override
    protected void initializeData() {
        // Reads journey_id and starts the first load; a missing or negative id toasts an error and
        // closes this screen.
        presenter.initializeExtra();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_map_mode) {
            presenter.launchDayJourneyMap(this);
        } else if (v.getId() == R.id.bt_delete_journey) {
            // Deleting the whole journey asks for confirmation first, while deleting a single day
            // goes straight to the presenter.
            showConfirmDialog();
        }
    }


    @Override
    public void updateRefreshComplete() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void updateDayJourneyListData(JourneyEntity journeyData, List<DayJourneyEntity> data) {
        // Skips the update if the adapter has not been created yet.
        if (dayJourneyListAdapter != null) {
            dayJourneyListAdapter.setJourneyData(journeyData);
            dayJourneyListAdapter.setNewData(data);
        }
    }

    @Override
    public void updateDayJourneyListData() {
        if (dayJourneyListAdapter != null) {
            // Redraws all rows from the current list order without new data; used after a reorder
            // succeeds.
            dayJourneyListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateSingleDayJourneyData(int position, boolean success) {

    }

    @Override
    public void toastMessage(String message) {
        CustomCenterToast.show(this, message);
    }

    @Override
    public void toastMessage(int messageId) {
        CustomCenterToast.show(this, messageId);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog.Builder(this)
                    .setContent(getString(R.string.text_confirm_to_delete_the_journey))
                    .setLeftTextColor(getResources().getColor(R.color._ff999999))
                    .setRightTextColor(getResources().getColor(R.color._ffff2929))
                    .setLeftBtnText(getString(R.string.text_cancel))
                    .setRightBtnText(getString(R.string.text_delete))
                    .setDismissAfterAction(true)
                    .setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                        @Override
                        public void onLeftBtnClick(View view) {

                        }

                        @Override
                        public void onRightBtnClick(View view) {
                            // Only the right button starts the deletion; on success the presenter
                            // closes this screen.
                            presenter.requestDeleteJourneyData();
                        }
                    })
                    .build();
        }
        confirmDialog.show();
    }

}
