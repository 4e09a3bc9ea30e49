/*
 * Shows a paged list of featured users, each row with a follow button, using pull-to-refresh and
 * load-more. initializeRes wires the views and adapter, and initializeData loads the current user
 * before the first page request. requestMasterUserData fetches pages of 10 for that user and
 * tracks the next page in curr_page. Follow taps flip the row's flag at once and send an add or
 * delete request, flipping it back if that request fails. data_list and the adapter get the same
 * entity objects in the same order, so a row position indexes both and a flag change shows in the
 * row.
 */
package com.talrario.module_personal_center.activity.master;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.UserStatisticsEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.widget.AppLoadMoreView;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.DataEmptyView;
import com.talrario.module_personal_center.R;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;

/**
 * 大咖列表界面
 *
 */
@Route(path = "/module_personal_center/activity/master/MasterUserActivity")
public class MasterUserActivity extends BaseToolbarActivity<CustomToolBar> {
    /**
     * Both request callbacks call finishRefresh on this layout, so its header stops spinning
     * whether the page loads or fails.
     */
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvDataContainer;
    // 用户适配器
    private MasterUserAdapter masterUserAdapter;
    // 用户数据列表
    private List<UserStatisticsEntity> data_list;
    // 当前的页码
    private int curr_page;
    // 总页码数
    private int page_count;

    // 用户信息实体
    private UserInfoEntity user_info;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_master_user;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        srlRefresh = findView(R.id.srl_refresh);
        rvDataContainer = findView(R.id.rv_master_user);

        // Both setup steps use the views found just above, so they must run after the findView
        // calls.
        initializeRefresh();
        initializeUserContainer();
    }

    /**
     * 初始化Refresh
     */
    void initializeRefresh() {
        // 设置下拉刷新加载头
        srlRefresh.setRefreshHeader(new AppRefreshHeader(this));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh reloads page 1 without the blocking loading view, since the
                // header already shows progress.
                requestMasterUserData(true, false);
            }
        });
    }

    /**
     * 初始化用户容器
     */
    private void initializeUserContainer() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 数据空视图
        DataEmptyView dataEmptyView = new DataEmptyView(this);
        dataEmptyView.setYOffset(getResources().getDimensionPixelSize(R.dimen.h_112));
        dataEmptyView.setEmptyViewDesc(R.string.text_data_empty);
        // 上拉加载视图
        AppLoadMoreView loadMoreView = new AppLoadMoreView();
        // 布局管理器
        rvDataContainer.setLayoutManager(linearLayoutManager);
        // 初始化适配器
        masterUserAdapter = new MasterUserAdapter(null);
        // 上拉加载listener
        masterUserAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for curr_page, which the last success set to the page after the
                // one it received, and appends the rows.
                requestMasterUserData(false, false);
            }
        }, rvDataContainer);
        // 设置子View的点击Listener
        masterUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the adapter row index, which also indexes data_list because both are
                // filled in the same order.
                if (view.getId() == R.id.ib_concern) {
                    // 处理关注逻辑
                    handleUserConcernAction(position);
                }
            }
        });
        masterUserAdapter.disableLoadMoreIfNotFullPage();
        // 设置空列表显示
        masterUserAdapter.setEmptyView(dataEmptyView);
        // 设置上拉加载自定义UI
        masterUserAdapter.setLoadMoreView(loadMoreView);
        // 设置适配器
        rvDataContainer.setAdapter(masterUserAdapter);
    }

    @Override
    protected void initializeData() {
        // 加载用户信息
        user_info = AppLogicHelper.getGlobalUserInfo();

        // The list must exist before the first response arrives, because onSuccess clears and
        // appends to it.
        data_list = new ArrayList<>();
        // 请求大咖列表数据
        requestMasterUserData(true, true);
    }


    /**
     * 请求大咖列表数据
     */
    private void requestMasterUserData(final boolean refresh, boolean showLoading) {
        // A refresh asks for page 1, and its success empties the local list, so the rows are
        // replaced instead of appended to old ones.
        if (showLoading) {
            // Only the first load passes showLoading as true; refreshes and load-more rely on the
            // header and footer instead.
            showLoading();
        }

        // 请求大咖列表
        addSubscription(HttpUtils.requestGetMasterUserList(user_info.getId(), refresh ? 1 : curr_page, 10)
                .subscribe(new CommonSubscriber<BasePagingResult<UserStatisticsEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        ToastUtils.showShort(e.getMessage());
                        // Only a failed load-more puts the footer in its failure state; a failed
                        // refresh leaves the rows already shown.
                        if (masterUserAdapter != null && !refresh) {
                            masterUserAdapter.loadMoreFail();
                        }
                        srlRefresh.finishRefresh();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(BasePagingResult<UserStatisticsEntity> result) {
                        // curr_page becomes the page to request next: if the server returns
                        // cur_page 2 of page_count 3, curr_page becomes 3 and load-more stays on;
                        // at cur_page 3 it becomes 4.
                        curr_page = result.getCur_page() + 1;
                        page_count = result.getPage_count();
                        if (refresh) {
                            data_list.clear();
                        }
                        // addAll adds the same entity objects the adapter receives, so a flag
                        // changed through data_list is what the row binds.
                        data_list.addAll(result.getData_list());

                        if (masterUserAdapter != null) {
                            if (refresh) {
                                masterUserAdapter.replaceData(result.getData_list());
                            } else {
                                masterUserAdapter.addData(result.getData_list());
                            }

                            // Continuing the example, 4 > 3 tells the adapter there are no more
                            // pages; 3 > 3 is false, so loading can continue.
                            if (curr_page > page_count) {
                                masterUserAdapter.loadMoreEnd();
                            } else {
                                masterUserAdapter.loadMoreComplete();
                            }
                        }

                        srlRefresh.finishRefresh();
                        hideLoading();
                    }
                }));
    }


    /**
     * 处理用户关注逻辑
     *
     * @param dataPosition 列表中的数据位置
     */
    private void handleUserConcernAction(final int dataPosition) {
        // Positions past the end of data_list are ignored, so a tap on a row without a matching
        // entry sends nothing.
        if (data_list != null && dataPosition < data_list.size()) {
            final UserStatisticsEntity userStatisticsEntity = data_list.get(dataPosition);
            Observable<BaseResult<String>> observable;

            // 如果尚未关注
            if (!userStatisticsEntity.isConcern()) {
                // 请求添加关注
                observable = HttpUtils.requestAccountConcernAdd(
                        userStatisticsEntity.getUser_id(), user_info.getId());
            } else {
                // 请求取消关注
                observable = HttpUtils.requestAccountConcernDelete(
                        userStatisticsEntity.getUser_id(), user_info.getId());
            }
            // The flag is flipped before the request, so the button changes at once. For example,
            // an unfollowed user sends an add request and is shown as followed right away.
            userStatisticsEntity.setIsConcern(!userStatisticsEntity.isConcern());
            if (masterUserAdapter != null) {
                masterUserAdapter.notifyItemChanged(dataPosition);
            }
            // 提交关注状态变更，失败时恢复原状态
            addSubscription(observable
                    .subscribe(new CommonSubscriber<String>() {
                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable e) {
                            ToastUtils.showShort(e.getMessage());
                            // On error, flipping again restores the value from before the tap, and
                            // the row is redrawn.
                            userStatisticsEntity.setIsConcern(!userStatisticsEntity.isConcern());
                            if (masterUserAdapter != null) {
                                masterUserAdapter.notifyItemChanged(dataPosition);
                            }
                            hideLoading();
                        }

                        // Nothing to do here, because the flag was already set before the request.
                        @Override
                        public void onSuccess(String result) {

                        }

                        @Override
                        public void invalidStatusAction(String errorCode, String errorMessage) {
                            // A reply with a failure status undoes the flip in the same way as a
                            // network error.
                            ToastUtils.showShort(errorMessage);
                            userStatisticsEntity.setIsConcern(!userStatisticsEntity.isConcern());
                            if (masterUserAdapter != null) {
                                masterUserAdapter.notifyItemChanged(dataPosition);
                            }
                            hideLoading();
                        }

                    }));
        }
    }
}
