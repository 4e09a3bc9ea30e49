/*
 * Lists a user's publish records in a paged, pull-to-refresh RecyclerView, with tabs that filter
 * by content type. The activity is the passive side of an MVP pair: pull-to-refresh, tab changes,
 * load-more and item child clicks all call the presenter, which answers through the update methods
 * that replace, append, redraw or remove rows and end the refresh or paging state. The presenter
 * is built from the launch intent and, through initializeData, sets the title and the adapter's
 * display flags. One adapter instance lives for the whole screen; every update method skips its
 * work while that adapter is still null.
 */
package com.talrario.module_personal_center.activity.publish;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.widget.AppLoadMoreView;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.DataEmptyView;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_personal_center.R;
import com.talrario.module_personal_center.activity.home_page.PublishRecordAdapter;
import com.talrario.module_personal_center.widget.ProductAuditFailDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * 发布记录
 */
@Route(path = "/module_personal_center/publish/PublishRecordActivity", extras = 0)
public class PublishRecordActivity extends BaseToolbarMvpActivity<CustomToolBar, PublishRecordPresenter>
        implements PublishRecordContract.IPublishRecordView {
    private SmartRefreshLayout srlRefresh;
    private TabLayout tlTab;
    private RecyclerView rvData;

    // 切换 Tab 监听器
    private TabLayout.OnTabSelectedListener onTabSelectedListener;
    // 发布数据适配器
    private PublishRecordAdapter publishRecordAdapter;
    // 产品审核失败原因框
    private ProductAuditFailDialog auditFailDialog;

    @Override
    public PublishRecordPresenter initPresenter() {
        // The intent is handed over so the presenter can read the launch extras itself.
        return new PublishRecordPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_publish_record;
    }

    @Override
    protected void initializeRes() {
        // 设置状态栏字体颜色
        setupDarkStatusBarUI();

        // 查找控件
        srlRefresh = (SmartRefreshLayout) findView(R.id.srl_refresh);
        tlTab = (TabLayout) findView(R.id.tl_tab);
        rvData = (RecyclerView) findView(R.id.rv_data);

        // 初始化下拉刷新
        initializeRefresh();

        // 初始化 Tab
        initializeTab();

        // 初始化发布数据
        initializePublishData();
    }

    // 初始化下拉刷新
    private void initializeRefresh() {
        srlRefresh.setRefreshHeader(new AppRefreshHeader(this));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull restarts from the first page without a loading dialog, since the refresh
                // header already shows progress.
                presenter.requestPublishData(true, false);
            }
        });
    }

    // 初始化 Tab
    private void initializeTab() {
        onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab order maps to types: 0 all, 1 review, 2 product, 3 mood, 4 video; any other
                // position is ignored.
                switch (tab.getPosition()) {
                    case 0:
                        // Switching tabs restarts the list from the first page and does show a
                        // loading dialog.
                        presenter.requestPublishData(true, BaseOptTypeEnum.ALL, true);
                        break;
                    case 1:
                        presenter.requestPublishData(true, BaseOptTypeEnum.REVIEW, true);
                        break;
                    case 2:
                        presenter.requestPublishData(true, BaseOptTypeEnum.PRODUCT, true);
                        break;
                    case 3:
                        presenter.requestPublishData(true, BaseOptTypeEnum.MOOD, true);
                        break;
                    case 4:
                        presenter.requestPublishData(true, BaseOptTypeEnum.VIDEO, true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // Only real selection changes reload data; tapping the current tab again does nothing.
        tlTab.addOnTabSelectedListener(onTabSelectedListener);
    }

    private void initializePublishData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        AppLoadMoreView appLoadMoreView = new AppLoadMoreView();
        DataEmptyView emptyView = new DataEmptyView(this);
        emptyView.setEmptyViewDesc(R.string.text_publish_is_null);
        emptyView.setYOffset(getResources().getDimensionPixelSize(R.dimen.h_112));
        // Starts with no data; rows arrive only through updatePublishData.
        publishRecordAdapter = new PublishRecordAdapter(null);
        publishRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for the next page (refresh false) with no loading dialog, and the
                // answer comes back through updatePublishData with refresh false plus
                // updateLoadMoreDone or updateLoadMoreFail.
                presenter.requestPublishData(false, false);
            }
        }, rvData);
        publishRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are routed by view id, and the row position is passed on for the
                // presenter to look up its own data.
                if (view.getId() == R.id.root_container) {
                    presenter.launchDetailPage(PublishRecordActivity.this, position);
                } else if (view.getId() == R.id.ll_audit) { // 审核不通过解释
                    presenter.handleAuditClickAction(position);
                } else if (view.getId() == R.id.ll_like) { // 喜欢
                    presenter.handleLikeAction(position);
                } else if (view.getId() == R.id.ib_delete) { // 删除
                    presenter.handleDelete(position);
                }
            }
        });
        publishRecordAdapter.setLoadMoreView(appLoadMoreView);
        // Shown by the adapter whenever it holds no rows, such as a tab with no records.
        publishRecordAdapter.setEmptyView(emptyView);
        rvData.setLayoutManager(linearLayoutManager);
        rvData.setAdapter(publishRecordAdapter);
    }

    @Override
    protected void initializeData() {
        // Hands control to the presenter, which calls back into updateTitle and the three flag
        // setters below.
        presenter.initializeExtra();
    }

    @Override
    public void updateTitle(boolean self) {
        getToolbar().setTitle(self ? R.string.text_my_publish : R.string.text_publish_record);
    }

    @Override
    public void updateRefreshComplete() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void closeActivity() {
    }

    @Override
    public void updatePublishDataFixedType(boolean fixedType) {
        // The adapter exists only after initializePublishData, so calls arriving earlier are
        // dropped.
        if (publishRecordAdapter != null) {
            publishRecordAdapter.setLabelMode(fixedType);
        }
    }

    @Override
    public void updatePublishDateShowAudit(boolean showAudit) {
        if (publishRecordAdapter != null) {
            publishRecordAdapter.setShowAudit(showAudit);
        }
    }

    @Override
    public void updatePublishDataShowDelete(boolean showDelete) {
        if (publishRecordAdapter != null) {
            publishRecordAdapter.setDeleteMode(showDelete);
        }
    }

    @Override
    public void updatePublishData(boolean refresh, List<BaseLogicBean> data) {
        if (publishRecordAdapter != null) {
            if (refresh) {
                // A refresh replaces all rows, while a later page is appended after the current
                // ones.
                publishRecordAdapter.replaceData(data);
            } else {
                publishRecordAdapter.addData(data);
            }
        }
    }

    @Override
    public void updateSinglePublishData(int position, boolean delete) {
        if (publishRecordAdapter != null) {
            // Adapter positions count header views, so with one header, data index 2 is adapter
            // position 3.
            final int index = position + publishRecordAdapter.getHeaderLayoutCount();
            if (delete) {
                publishRecordAdapter.remove(index);
            } else {
                publishRecordAdapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void updateLoadMoreDone(boolean noMore) {
        if (publishRecordAdapter != null) {
            if (noMore) {
                // With no more data the footer switches to its end state and stops asking for
                // pages; otherwise it is reset to ask again on the next scroll.
                publishRecordAdapter.loadMoreEnd();
            } else {
                publishRecordAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (publishRecordAdapter != null) {
            publishRecordAdapter.loadMoreFail();
        }
    }

    @Override
    public void showAuditContentDialog(String content) {
        // Empty content shows no dialog at all.
        if (!TextUtils.isEmpty(content)) {
            // Built once on first use and reused; later calls only swap the content text before
            // showing it.
            if (auditFailDialog == null) {
                auditFailDialog = new ProductAuditFailDialog(this);
                auditFailDialog.setCancelOutside(false);
                auditFailDialog.setTitle(getString(R.string.text_reason_for_failure));
            }
            auditFailDialog.setContent(content);
            auditFailDialog.show();
        }
    }

    @Override
    public void toastMessage(int res_id) {
        CustomCenterToast.show(this, res_id);
    }

    @Override
    public void toastMessage(String message) {
        // Empty or null messages are skipped instead of showing a blank toast.
        if (!TextUtils.isEmpty(message)) {
            CustomCenterToast.show(this, message);
        }
    }
}
