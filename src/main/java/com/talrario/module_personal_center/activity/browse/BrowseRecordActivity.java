/*
 * Shows the user's browsing history as a paged list split by content-type tabs, with
 * pull-to-refresh, load-more and a multi-select delete mode. The activity wires views and forwards
 * each event to BrowseRecordPresenter, which is built with the launching intent. The presenter
 * answers through the IBrowseRecordView methods below to fill, page, redraw or trim the adapter.
 * Edit and cancel ask the presenter to switch selector mode. The presenter reports the new state
 * back through updateSelectorMode, which swaps the toolbar buttons and locks the tabs.
 */
package com.talrario.module_personal_center.activity.browse;

import android.content.Intent;
import android.text.TextUtils;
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

//用户浏览历史记录
@Route(path = "/module_personal_center/BrowseListActivity")
public class BrowseRecordActivity extends BaseToolbarMvpActivity<CustomToolBar,
        BrowseRecordPresenter> implements BrowseRecordContract.IBrowseRecordView,View.OnClickListener {
    private TabLayout tlTab;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvData;
    private ImageButton ibBack;
    private Button btCancel;
    private Button btEdit;
    private Button btDelete;
    private TabLayout.OnTabSelectedListener onTabSelectedListener;
    private BrowseRecordAdapter browseRecordAdapter;

    @Override
    public BrowseRecordPresenter initPresenter() {
        // The launching intent is passed so the presenter can read its extras; initializeExtra
        // later receives the activity as well.
        return new BrowseRecordPresenter(this, getIntent());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_browse_record;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        ibBack = (ImageButton) findView(R.id.ib_back);
        btCancel = (Button) findView(R.id.bt_cancel);
        btEdit = (Button) findView(R.id.bt_edit);
        btDelete = (Button) findView(R.id.bt_delete);
        srlRefresh = (SmartRefreshLayout) findView(R.id.srl_refresh);
        tlTab = (TabLayout) findView(R.id.tl_tab);
        rvData = (RecyclerView) findView(R.id.rv_data);
        //初始化默认数据
        initializeTab();
        initializeRefresh();
        initializeBrowseData();
        ibBack.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        btEdit.setOnClickListener(this);
        btDelete.setOnClickListener(this);
    }

    private void initializeTab() {
        onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tab_position = tab.getPosition();
                // Tab positions 0 to 5 map to all, review, product, mood, article and video. Each
                // switch reloads from the first page with the loading tip shown and selector mode
                // left as is. Any other position does nothing.
                switch (tab_position) {
                    case 0:
                        //全部
                        presenter.requestBrowseData(true,true,false, BaseOptTypeEnum.ALL);
                        break;
                    case 1:
                        //用户评测
                        presenter.requestBrowseData(true,true,false, BaseOptTypeEnum.REVIEW);
                        break;
                    case 2:
                        //商品
                        presenter.requestBrowseData(true,true,false, BaseOptTypeEnum.PRODUCT);
                        break;
                    case 3:
                        //美文
                        presenter.requestBrowseData(true,true,false, BaseOptTypeEnum.MOOD);
                        break;
                    case 4:
                        //文章
                        presenter.requestBrowseData(true,true,false, BaseOptTypeEnum.ARTICLE);
                        break;
                    case 5:
                        //视频
                        presenter.requestBrowseData(true,true,false, BaseOptTypeEnum.VIDEO);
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
        tlTab.addOnTabSelectedListener(onTabSelectedListener);
    }

    private void initializeRefresh() {
        srlRefresh.setRefreshHeader(new AppRefreshHeader(this));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh resets to the first page without the loading tip, since the
                // refresh header already shows progress. No type is passed here.
                presenter.requestBrowseData(true,false,false);
            }
        });
    }

    private void initializeBrowseData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvData.setLayoutManager(linearLayoutManager);
        // Created with no data; the first page arrives through updateBrowseData.
        browseRecordAdapter = new BrowseRecordAdapter(null);
        browseRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more appends a page (reset false). The adapter keeps its loading state
                // until updateLoadMoreDone or updateLoadMoreFail is called.
                presenter.requestBrowseData(false,false,false);
            }
        },rvData);
        browseRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The child view id decides the action. rl_root opens the item, the avatar or user
                // name opens that user's page, ll_like is handled as a like, and iv_delete removes
                // that single record. The adapter position is passed to the presenter as is.
                if(view.getId()==R.id.rl_root){
                    presenter.handleItemClickAction(BrowseRecordActivity.this,position);
                } else if(view.getId()==R.id.iv_user_avatar||view.getId()==R.id.tv_user_name) {
                    presenter.launchUserHomePage(BrowseRecordActivity.this,position);
                } else if(view.getId()==R.id.ll_like) {
                    presenter.handleLikeAction(BrowseRecordActivity.this,position);
                }else if(view.getId()==R.id.iv_delete) {
                    presenter.handleDeleteSingleBrowseData(position);
                }
            }
        });
        rvData.setAdapter(browseRecordAdapter);
    }

    @Override
    protected void initializeData() {
        presenter.initializeExtra(this);
    }

    @Override
    public void onClick(View v) {
        // Back, cancel, edit and delete are shown or hidden by updateSelectorMode, so only the
        // buttons for the current mode can be clicked.
        if(R.id.ib_back==v.getId()) {
            finish();
        } else if(R.id.bt_cancel==v.getId()) {
            presenter.quitSelectorMode();
        } else if(R.id.bt_edit==v.getId()) {
            presenter.enterSelectorMode();
        } else if(R.id.bt_delete==v.getId()) {
            presenter.requestBrowseRecordBatchDelete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded after super so the presenter can react to pages it opened through
        // this activity.
        presenter.handleActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is null only if initializeTab never ran.
        if(null!=onTabSelectedListener) {
            tlTab.removeOnTabSelectedListener(onTabSelectedListener);
        }
    }

    @Override
    public void updateTitle(boolean manage) {
        // manage true shows text_my_browse, and false shows text_browse_record.
        getToolbar().setTitle(manage ? R.string.text_my_browse : R.string.text_browse_record);
    }

    @Override
    public void updateSelectorMode(boolean selected) {
        // Both the tab view and any custom tab view are toggled, so tapping a tab cannot start a
        // reload while records are being selected.
        for(int i = 0 ; i < tlTab.getTabCount();i++) {
            TabLayout.Tab tab = tlTab.getTabAt(i);
            if(null!=tab) {
                tab.view.setClickable(!selected);
                View tab_view = tab.getCustomView();
                if(null!=tab_view) {
                    tab_view.setClickable(!selected);
                }
            }
        }
        // In selector mode, back and edit hide while cancel and delete show; leaving the mode
        // reverses all four.
        ibBack.setVisibility(selected ? View.GONE : View.VISIBLE);
        btCancel.setVisibility(selected ? View.VISIBLE : View.GONE);
        btEdit.setVisibility(selected ? View.GONE : View.VISIBLE);
        btDelete.setVisibility(selected ? View.VISIBLE : View.GONE);
        browseRecordAdapter.setSelectorMode(selected);
        // Rebinds every row so the adapter's new mode reaches all visible items.
        browseRecordAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateFinishRefresh() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void updateBrowseDataLabelVisible(boolean visible) {
        if(null!=browseRecordAdapter) {
            browseRecordAdapter.setLabelVisible(visible);
        }
    }

    @Override
    public void updateBrowseData(boolean reset, boolean quit_selector_mode, List<BaseLogicBean> data) {
        if(null!=browseRecordAdapter) {
            // Only the adapter flag is cleared here; buttons and tabs change through
            // updateSelectorMode.
            if(quit_selector_mode) {
                browseRecordAdapter.setSelectorMode(false);
            }
            // reset true replaces the whole list, as after a tab switch or refresh; false appends
            // a page from load-more.
            if(reset) {
                browseRecordAdapter.replaceData(data);
            } else {
                browseRecordAdapter.addData(data);
            }
        }
    }

    @Override
    public void updateSingleBrowseData(int position_data, boolean is_video) {
        if(null!=browseRecordAdapter) {
            // The presenter passes a data index, which remove() turns into an adapter position.
            // Video entries are removed from the list; other entries are only redrawn in place,
            // such as after a like state change.
            if(is_video) {
                browseRecordAdapter.remove(position_data);
            } else {
                browseRecordAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void updateLoadMoreDone(boolean complete) {
        if(null!=browseRecordAdapter) {
            // complete true means no further pages, so the adapter shows its end state and stops
            // asking. False ends this load and lets the next one trigger.
            if(complete) {
                browseRecordAdapter.loadMoreEnd();
            } else {
                browseRecordAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if(null!=browseRecordAdapter) {
            browseRecordAdapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(int msg) {
        CustomCenterToast.show(this,msg);
    }

    @Override
    public void toastMessage(String msg) {
        // Null or empty messages are dropped instead of showing an empty toast.
        if(!TextUtils.isEmpty(msg)) {
            CustomCenterToast.show(this,msg);
        }
    }
}
