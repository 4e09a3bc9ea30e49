/*
 * Screen for picking several scenic spots from a paged list, acting as the view half of an MVP
 * pair. The activity only wires widgets and forwards events: back, confirm, picker taps, tab
 * changes and load-more requests go to PickScenicPresenter, which owns the rows and the selection.
 * The presenter calls back through the update methods to change the adapter. The launching intent
 * is handed to the presenter so it can read the caller's extras.
 */
package com.talrario.module_scenic.activity.pick;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.module_scenic.R;
import com.talrario.module_scenic.adapter.MultiPickScenicListAdapter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpActivity;

/**
 * 选择景点界面
 */
public class PickScenicActivity extends BaseMvpActivity<PickScenicPresenter> implements PickScenicContract.IPickScenicView
        , View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private ImageButton ibBack;
    private TextView tvLocation;
    private TextView tvSearch;
    private TabLayout tlSortType;
    private RecyclerView rvDataContainer;
    private Button btConfirm;
    private MultiPickScenicListAdapter multiPickScenicListAdapter;

    @Override
    public PickScenicPresenter initializePresenter() {
        //通过Intent 将现有列表传递过来
        return new PickScenicPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_pick_scenic;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        ibBack = (ImageButton) findView(R.id.ib_back);
        tvLocation = (TextView) findView(R.id.tv_location);
        tvSearch = (TextView) findView(R.id.tv_search);
        tlSortType = (TabLayout) findView(R.id.tl_sort_type);
        rvDataContainer = (RecyclerView) findView(R.id.rv_data_container);
        btConfirm = (Button) findView(R.id.bt_confirm);

        tlSortType.addOnTabSelectedListener(new SortTypeTabLayoutListener());
        rvDataContainer.setLayoutManager(new LinearLayoutManager(this));
        //创建多类型适配器,适配器中加入数据交由presenter负责
        multiPickScenicListAdapter = new MultiPickScenicListAdapter(null);
        multiPickScenicListAdapter.setOnItemChildClickListener(this);
        // Load more always asks for the next page, never a refresh, so those rows arrive through
        // updateScenicData(false, ...) and are appended.
        multiPickScenicListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //显示加载更多时添加新数据
                presenter.requestScenicData(false);
            }
        }, rvDataContainer);

        multiPickScenicListAdapter.setEmptyView(R.layout.layout_scenic_empty_view);
        rvDataContainer.setAdapter(multiPickScenicListAdapter);

        ibBack.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        presenter.initalizeData(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.fixSoftInputLeaks(this);
    }

    @Override
    public void onClick(View v) {
        // Back finishes without setting a result; confirm goes through the presenter, which keeps
        // the screen open with a toast when nothing is selected.
        if (v.getId() == R.id.ib_back) {
            presenter.closeActivity(this);
        } else if (v.getId() == R.id.tv_location) {

        } else if (v.getId() == R.id.tv_search) {

        } else if (v.getId() == R.id.bt_confirm) {
            presenter.closeWithResult(this);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the picker icon toggle selection; the position passed on is the data
        // position the presenter uses to index its own list.
        if (view.getId() == R.id.iv_picker) {
            presenter.handleItemSelectStatus(position);
        }
    }

    @Override
    public void updateLocationCity(String cur_location_city) {
        if (!TextUtils.isEmpty(cur_location_city)) {
            tvLocation.setText(cur_location_city);
        }
    }

    @Override
    public void updateSingleScenicData(int position) {
        if (multiPickScenicListAdapter != null) {
            // The presenter reports data positions while notifyItemChanged expects adapter
            // positions, so header rows are added back: with one header, data item 3 is adapter
            // item 4.
            int offset_position = position + multiPickScenicListAdapter.getHeaderLayoutCount(); //加上之前header占用的个数
            multiPickScenicListAdapter.notifyItemChanged(offset_position);
        }
    }

    @Override
    public void updateScenicData(boolean isRefresh, List<ProductEntity> data_list) {
        if (multiPickScenicListAdapter != null) {
            // A refresh replaces all rows and a later page is appended, matching how the presenter
            // clears or extends its own list.
            if (isRefresh) {
                multiPickScenicListAdapter.replaceData(data_list);
            } else {
                multiPickScenicListAdapter.addData(data_list);
            }
        }
    }

    /**
     * Complete lets the load-more footer fire again, fail shows the failure footer and end marks
     * that no pages remain; the presenter picks one after each request.
     */
    @Override
    public void updateLoadMoreComplete() {
        if (multiPickScenicListAdapter != null) {
            multiPickScenicListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (multiPickScenicListAdapter != null) {
            multiPickScenicListAdapter.loadMoreFail();
        }
    }

    @Override
    public void updateLoadMoreEnd() {
        if (multiPickScenicListAdapter != null) {
            multiPickScenicListAdapter.loadMoreEnd();
        }
    }

    @Override
    public void toastMessage(String message) {
        // Null or empty messages, such as an error without text, show no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    /**
     * Each tab selection sets the sort order and then requests a refresh, so switching tabs
     * restarts the list from page 1.
     */
    public class SortTypeTabLayoutListener implements TabLayout.BaseOnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            // Tabs 0, 1 and 3 map to SORT_BY_LIKE and tab 2 to SORT_BY_TIME; a position beyond 3
            // keeps the previous sort type but still refreshes.
            if (position == 0 || position == 1) {
                presenter.setSortType(SortTypeEnum.SORT_BY_LIKE);
            } else if (position == 2) {
                presenter.setSortType(SortTypeEnum.SORT_BY_TIME);
            } else if (position == 3) {
                presenter.setSortType(SortTypeEnum.SORT_BY_LIKE);
            }
            presenter.requestScenicData(true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

}
