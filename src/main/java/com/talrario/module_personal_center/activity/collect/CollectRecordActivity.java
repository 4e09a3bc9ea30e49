/*
 * Shows the user's collected items in a refreshable, paged list that can be filtered by six
 * category tabs, and lets the user select and delete entries. The activity holds no list logic of
 * its own. It passes tab changes, pull-to-refresh, load-more, row child clicks, toolbar buttons
 * and activity results to CollectRecordPresenter. The presenter answers through the
 * ICollectRecordView methods below, which replace or append rows, switch selector mode, finish the
 * refresh and end paging. The presenter is built from the launching Intent, and initializeData
 * hands it this activity so it can read the extras and set the title.
 */
package com.talrario.module_personal_center.activity.collect;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_personal_center.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * 收藏记录页
 *
 * @file CollectRecordActivity
 */
@Route(extras = 0, path = "/module_personal_center/CollectListActivity")
public class CollectRecordActivity
    extends BaseToolbarMvpActivity<CustomToolBar, CollectRecordPresenter>
    implements
    CollectRecordContract.ICollectRecordView,
    View.OnClickListener {

    /**
     * 返回按钮
     */
    private ImageButton ibBack;

    /**
     * 取消按钮
     */
    private Button btCancel;

    /**
     * 编辑按钮
     */
    private Button btEdit;

    /**
     * 删除按钮
     */
    private Button btDelete;

    /**
     * 刷新布局
     */
    private SmartRefreshLayout srlRefresh;

    /**
     * 分类
     */
    private TabLayout tlTab;

    /**
     * 数据容器
     */
    private RecyclerView rvData;

    /**
     * 收藏数据适配器
     */
    private CollectRecordAdapter collectRecordAdapter;

    /**
     * tab选项选择变化监听器
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener;

    @Override
    public CollectRecordPresenter initPresenter() {
        // The presenter gets this view and the Intent that started the page, so any extras are
        // available to it from the start.
        return new CollectRecordPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_collect_record;
    }

    @Override
    protected void initializeRes() {
        this.setupDarkStatusBarUI();

        // All view lookups must come before the three initialize helpers, because those helpers
        // dereference srlRefresh, tlTab and rvData at once.
        this.ibBack = findView(R.id.ib_back);
        this.btCancel = findView(R.id.bt_cancel);
        this.btEdit = findView(R.id.bt_edit);
        this.btDelete = findView(R.id.bt_delete);
        this.srlRefresh = findView(R.id.srl_refresh);
        this.tlTab = findView(R.id.tl_tab);
        this.rvData = findView(R.id.rv_data);

        this.initializeTab();
        this.initializeRefresh();
        this.initializeCollectContainer();

        this.ibBack.setOnClickListener(this);
        this.btCancel.setOnClickListener(this);
        this.btEdit.setOnClickListener(this);
        this.btDelete.setOnClickListener(this);
    }

    private void initializeRefresh() {
        AppRefreshHeader refreshHeader = new AppRefreshHeader(this);
        this.srlRefresh.setRefreshHeader(refreshHeader);

        // Pull-to-refresh uses the three-argument overload with no category. It asks for a reload
        // (isRefresh true), clears the selection, and requests no loading dialog.
        this.srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                CollectRecordActivity.this.presenter.requestCollectData(
                    true,
                    true,
                    false);
            }
        });
    }

    private void initializeTab() {
        this.onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps each tab index to a category: 0 ALL, 1 REVIEW, 2 PRODUCT, 3 MOOD, 4
                // ARTICLE, 5 VIDEO. Any other index requests nothing, so the tab order in the
                // layout must follow this mapping. For example, tapping the third tab (index 2)
                // reloads with PRODUCT and clears the selection.
                int position = tab.getPosition();

                switch (position) {
                    case 0:
                        CollectRecordActivity.this.presenter.requestCollectData(
                            true,
                            true,
                            false,
                            BaseOptTypeEnum.ALL);
                        break;
                    case 1:
                        CollectRecordActivity.this.presenter.requestCollectData(
                            true,
                            true,
                            false,
                            BaseOptTypeEnum.REVIEW);
                        break;
                    case 2:
                        CollectRecordActivity.this.presenter.requestCollectData(
                            true,
                            true,
                            false,
                            BaseOptTypeEnum.PRODUCT);
                        break;
                    case 3:
                        CollectRecordActivity.this.presenter.requestCollectData(
                            true,
                            true,
                            false,
                            BaseOptTypeEnum.MOOD);
                        break;
                    case 4:
                        CollectRecordActivity.this.presenter.requestCollectData(
                            true,
                            true,
                            false,
                            BaseOptTypeEnum.ARTICLE);
                        break;
                    case 5:
                        CollectRecordActivity.this.presenter.requestCollectData(
                            true,
                            true,
                            false,
                            BaseOptTypeEnum.VIDEO);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so tapping the active category does not
            // reload the list.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };

        // The listener is kept in a field so that onDestroy can detach this same instance.
        this.tlTab.addOnTabSelectedListener(this.onTabSelectedListener);
    }

    private void initializeCollectContainer() {
        this.rvData.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts with no items, and rows arrive later through updateCollectData.
        this.collectRecordAdapter = new CollectRecordAdapter(null);
        this.collectRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for the next page with isRefresh false and isResetSelector false,
                // so items already selected stay selected while the user pages.
                CollectRecordActivity.this.presenter.requestCollectData(
                    false,
                    false,
                    false);
            }
        }, this.rvData);
        this.collectRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches by the id of the clicked child view. The row root opens the item, the
                // marker toggles its selection, the like area runs the like action, and the delete
                // icon removes that single record. Clicks on any other child are ignored. The
                // position is passed to the presenter unchanged.
                if (view.getId() == R.id.rl_root) {
                    CollectRecordActivity.this.presenter.handleItemClickAction(
                        CollectRecordActivity.this,
                        position);
                } else if (view.getId() == R.id.iv_selector_marker) {
                    CollectRecordActivity.this.presenter.handleItemSelectAction(
                        CollectRecordActivity.this,
                        position);
                } else if (view.getId() == R.id.ll_like) {
                    CollectRecordActivity.this.presenter.handleLikeAction(
                        CollectRecordActivity.this,
                        position);
                } else if (view.getId() == R.id.iv_delete) {
                    CollectRecordActivity.this.presenter.handleDeleteSingleCollectData(position);
                }
            }
        });
        // This layout is shown whenever the adapter holds no items, including before the first
        // response arrives.
        this.collectRecordAdapter.setEmptyView(R.layout.layout_data_empty_view);

        this.rvData.setAdapter(this.collectRecordAdapter);
    }

    @Override
    public void onClick(View v) {
        // Cancel and edit only tell the presenter to leave or enter selector mode, and the screen
        // changes when the presenter calls updateSelectorMode. Delete asks the presenter to remove
        // the selected records.
        if (v.getId() == R.id.ib_back) {
            this.finish();
        } else if (v.getId() == R.id.bt_cancel) {
            this.presenter.quitSelectorMode();
        } else if (v.getId() == R.id.bt_edit) {
            this.presenter.enterSelectorMode();
        } else if (v.getId() == R.id.bt_delete) {
            this.presenter.requestCollectRecordBatchDelete();
        }
    }

    @Override
    public void closeActivity() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the presenter with its request and result codes unchanged,
        // after the base class has handled it.
        this.presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers the case where initializeTab never set the listener.
        if (this.onTabSelectedListener != null) {
            this.tlTab.removeOnTabSelectedListener(this.onTabSelectedListener);
        }
    }

    @Override
    protected void initializeData() {
        this.presenter.initializeExtra(this);
    }

    @Override
    public void updateTitle(boolean isMyCollect) {
        // true picks text_my_collect; false picks text_collection_record.
        this.getToolbar().setTitle(isMyCollect ? R.string.text_my_collect : R.string.text_collection_record);
    }

    @Override
    public void updateSelectorMode(boolean isSelectorMode) {
        // In selector mode each tab's view, and its custom view if it has one, is made
        // unclickable, so the category cannot change while items are being picked. Leaving
        // selector mode makes them clickable again.
        for (int i = 0; i < this.tlTab.getTabCount(); i++) {
            TabLayout.Tab tab = this.tlTab.getTabAt(i);
            if (tab != null) {
                tab.view.setClickable(!isSelectorMode);
                View customView = tab.getCustomView();
                if (customView != null) {
                    customView.setClickable(!isSelectorMode);
                }
            }
        }

        // The buttons swap in pairs. Selector mode shows cancel and delete and hides back and
        // edit; normal mode does the reverse.
        this.ibBack.setVisibility(isSelectorMode ? View.GONE : View.VISIBLE);
        this.btCancel.setVisibility(isSelectorMode ? View.VISIBLE : View.GONE);
        this.btEdit.setVisibility(isSelectorMode ? View.GONE : View.VISIBLE);
        this.btDelete.setVisibility(isSelectorMode ? View.VISIBLE : View.GONE);

        // The adapter is fully rebound after the flag changes, so that every visible row redraws
        // its selection marker.
        this.collectRecordAdapter.setSelectorMode(isSelectorMode);
        this.collectRecordAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateFinishRefresh() {
        this.srlRefresh.finishRefresh();
    }

    @Override
    public void updateCollectDataLabelVisible(boolean isLabelVisible) {
        // Each adapter call is guarded in case the presenter calls back before
        // initializeCollectContainer has created the adapter.
        if (this.collectRecordAdapter != null) {
            // No notify call is made here after the flag is set.
            this.collectRecordAdapter.setLabelVisible(isLabelVisible);
        }
    }

    @Override
    public void updateCollectData(
        boolean isReplace,
        boolean isResetSelector,
        List<BaseLogicBean> dataList
    ) {
       if (this.collectRecordAdapter != null) {
           // Only the adapter's flag is cleared here. The buttons and tabs are not changed,
           // because that happens only in updateSelectorMode.
           if (isResetSelector) {
               this.collectRecordAdapter.setSelectorMode(false);
           }

           // Replace is used for a refresh or a tab change, and append is used for the next page.
           if (isReplace) {
               this.collectRecordAdapter.replaceData(dataList);
           } else {
               this.collectRecordAdapter.addData(dataList);
           }
       }
    }

    @Override
    public void updateSingleCollectData(
        int position,
        boolean isRemove
    ) {
        if (this.collectRecordAdapter != null) {
            position += this.collectRecordAdapter.getHeaderLayoutCount();
            // Removal deletes one row. Otherwise the whole list is rebound so that the item's
            // changed state is shown.
            if (isRemove) {
                this.collectRecordAdapter.remove(position);
            } else {
                this.collectRecordAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void updateLoadMoreDone(boolean isEnd) {
        if (this.collectRecordAdapter != null) {
            // isEnd true calls loadMoreEnd, which marks the list as complete and stops further
            // load-more requests. false calls loadMoreComplete, which readies the footer for the
            // next page.
            if (isEnd) {
                this.collectRecordAdapter.loadMoreEnd();
            } else {
                this.collectRecordAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (this.collectRecordAdapter != null) {
            // Puts the load-more footer into its failed state after a page request goes wrong.
            this.collectRecordAdapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(String message) {
        // Both overloads show the message as a centered toast through CustomCenterToast: one takes
        // the text itself, the other a string resource.
        CustomCenterToast.show(this, message);
    }

    @Override
    public void toastMessage(int messageRes) {
        CustomCenterToast.show(this, messageRes);
    }
}
