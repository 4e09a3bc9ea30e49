/*
 * Shows the current user's feedback as a list fetched 20 per page. Pull-to-refresh reloads from
 * page 1, and load-more fetches the next page through the same request method. data_list mirrors
 * the adapter's items so that a tap can look up the record's id and open the detail screen. A
 * floating add button opens the publish screen. It slides out of view while the list scrolls down
 * and comes back on scroll up, driven by a distance counter and a visibility flag that the scroll
 * listener shares with the two animation methods.
 */
package com.talrario.module_personal_center.activity.feedback;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.FeedbackEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_personal_center.R;
import com.talrario.module_personal_center.adapter.FeedbackListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * 反馈列表
 */
@Route(extras = 0, path = "/module_personal_center/FeedbackListActivity")
public class FeedbackListActivity extends BaseToolbarActivity<CustomToolBar> implements View.OnClickListener {
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvFeedback;
    private ImageButton ivAddFeedback;
    private FeedbackListAdapter feedbackListAdapter;
    private UserInfoEntity user_info;
    private List<FeedbackEntity> data_list;
    /**
     * Next page to request on load-more; after each success it is set to the server's current page
     * plus one.
     */
    private int curr_page = 1;
    /**
     * Total page count reported by the last response, compared with curr_page to decide when
     * load-more ends.
     */
    private int page_count = 0;
    /**
     * Scroll accumulated in the direction that would toggle the add button; reset to 0 on each
     * toggle.
     */
    private int distance = 0;
    /**
     * Whether the add button sits in its resting spot; starts true because the button is shown at
     * first.
     */
    private boolean addItemVisible = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feedback_list;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        srlRefresh = findView(R.id.srl_refresh);
        rvFeedback = findView(R.id.rv_feedback);
        ivAddFeedback = findView(R.id.ib_add_feedback);

        srlRefresh.setRefreshHeader(new AppRefreshHeader(this));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh requests page 1 and replaces the list, relying on the refresh header
                // rather than the full-screen loading indicator.
                requestFeedbackData(true, false);
            }
        });

        initializeFeedbackData();

        ivAddFeedback.setOnClickListener(this);
    }

    private void initializeFeedbackData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvFeedback.setLayoutManager(linearLayoutManager);

        // Starts with no items; data arrives only through replaceData and addData in
        // requestFeedbackData.
        feedbackListAdapter = new FeedbackListAdapter(null);
        feedbackListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestFeedbackData(false, false);
            }
        }, rvFeedback);
        feedbackListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes data_list, which must keep the same order as the adapter's
                // items; requestFeedbackData updates both together.
                FeedbackEntity feedbackEntity = data_list.get(position);
                AppRouteUtils.launchFeedbackDetail(FeedbackListActivity.this, feedbackEntity.getId());
            }
        });

        rvFeedback.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The threshold is the system touch slop. Distance is checked before the current
                // dy is added, so the toggle fires on the event after the threshold is crossed:
                // with a slop of 24, down scrolls of 10, 10 and 10 reach 30, and the fourth event
                // hides the button.
                if (distance < -ViewConfiguration.get(FeedbackListActivity.this).getScaledTouchSlop() && !addItemVisible) {
                    showAddItemButton();
                    distance = 0;
                    addItemVisible = true;
                } else if (distance > ViewConfiguration.get(FeedbackListActivity.this).getScaledTouchSlop() && addItemVisible) {
                    hideAddItemButton();
                    distance = 0;
                    addItemVisible = false;
                }
                // Only movement that would change the state is counted: down while shown, up while
                // hidden; movement the other way leaves distance unchanged.
                if ((dy > 0 && addItemVisible) || (dy < 0 && !addItemVisible)) {
                    distance += dy;
                }
            }
        });

        rvFeedback.setAdapter(feedbackListAdapter);
    }

    @Override
    protected void initializeData() {
        user_info = AppLogicHelper.getGlobalUserInfo();
        data_list = new ArrayList<>();

        // Initial load shows the loading indicator; it needs user_info and data_list set just
        // above.
        requestFeedbackData(true, true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_add_feedback) {
            AppRouteUtils.launchPublishFeedback(this);
        }
    }

    /**
     * 请求反馈数据
     */
    private void requestFeedbackData(boolean refresh, boolean isShowLoading) {
        if (isShowLoading) {
            showLoading();
        }
        // A refresh asks for page 1 whatever curr_page holds; otherwise curr_page is the page
        // after the last one loaded.
        addSubscription(HttpUtils.requestFeedbackGetAll(user_info.getId(), refresh?1:curr_page, 20).subscribe(new CommonSubscriber<BasePagingResult<FeedbackEntity>>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // Both the refresh header and the load-more footer are ended on error, because
                // either one may have started this request.
                srlRefresh.finishRefresh();
                feedbackListAdapter.loadMoreFail();
                CustomCenterToast.show(FeedbackListActivity.this, throwable.getMessage());
                hideLoading();
            }

            @Override
            public void onSuccess(BasePagingResult<FeedbackEntity> data) {
                // Example: a response with cur_page 3 and page_count 3 makes curr_page 4, which
                // exceeds page_count, so load-more ends; with page_count 5 it completes and stays
                // enabled.
                curr_page = data.getCur_page() + 1;
                page_count = data.getPage_count();

                // On refresh the mirror list is cleared and the adapter's data replaced, so both
                // restart from page 1 together.
                if (refresh) {
                    data_list.clear();
                }
                data_list.addAll(data.getData_list());
                if (refresh) {
                    feedbackListAdapter.replaceData(data.getData_list());
                }else {
                    feedbackListAdapter.addData(data.getData_list());
                }
                if (curr_page > page_count) {
                    feedbackListAdapter.loadMoreEnd();
                } else {
                    feedbackListAdapter.loadMoreComplete();
                }

                srlRefresh.finishRefresh();
                hideLoading();
            }
        }));
    }

    /**
     * 显示添加item
     */
    private void showAddItemButton() {
        // Animating translationY back to 0 returns the button to its layout position over 200 ms.
        ObjectAnimator.ofFloat(ivAddFeedback, "translationY", 0).setDuration(200).start();
    }

    /**
     * 隐藏添加item
     */
    private void hideAddItemButton() {
        // Moving the button down by its height plus its bottom margin puts it fully below its
        // resting spot: a height of 150 and a margin of 30 give 180 px.
        int distance = ivAddFeedback.getHeight() + ((ViewGroup.MarginLayoutParams) ivAddFeedback.getLayoutParams()).bottomMargin;
        ObjectAnimator.ofFloat(ivAddFeedback, "translationY", distance).setDuration(200).start();
    }
}
