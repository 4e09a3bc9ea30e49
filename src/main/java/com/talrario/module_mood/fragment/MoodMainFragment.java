/*
 * Hosts the mood feed: a swipe-to-refresh list whose adapter raises load-more and row child-click
 * events, each forwarded to the presenter. The presenter answers through the view methods below,
 * which replace, append or redraw rows and toggle the refresh and load-more state. The first page
 * is requested in initializeData, load-more asks for the next page, and a pull-down reloads from
 * page one. The publish button and the author, picture, like and collect taps are routed by view
 * id.
 */
package com.talrario.module_mood.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.module_mood.R;
import com.talrario.module_mood.adapter.RelevantMoodListAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

/**
 * 动态首页
 */
public class MoodMainFragment extends BaseMvpFragment<MoodMainPresenter> implements MoodMainContract.IMoodMainView,
        BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView rvDataContainer;
    private RelevantMoodListAdapter relevantMoodListAdapter;
    private SwipeRefreshLayout slRefresh;
    private ImageView imvMoodPublisher;

    public MoodMainFragment() {}

    @Override
    public MoodMainPresenter initPresenter() {
        return new MoodMainPresenter(this);
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mood_main;
    }

    @Override
    protected void initializeRes() {
        imvMoodPublisher = (ImageView) findView(R.id.imv_mood_publisher);
        // 下拉刷新控件
        slRefresh = (SwipeRefreshLayout) findView(R.id.srl_refresh);
        // Colours the refresh spinner cycles through while it is shown.
        slRefresh.setColorSchemeResources(R.color._ff4eafec, R.color._ff5a74a8, R.color._ffffe4d0);
        slRefresh.setOnRefreshListener(this);

        // 结构容器控件
        rvDataContainer = (RecyclerView) findView(R.id.rv_data_container);
        rvDataContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no rows; rows arrive only through replaceData or addData, driven
        // by the presenter.
        relevantMoodListAdapter = new RelevantMoodListAdapter(null);
        // Load-more is on from the start, so reaching the list end calls onLoadMoreRequested until
        // the presenter turns it off after the last page.
        relevantMoodListAdapter.setEnableLoadMore(true);
        relevantMoodListAdapter.setOnLoadMoreListener(this);
        rvDataContainer.setAdapter(relevantMoodListAdapter);
        relevantMoodListAdapter.setOnItemChildClickListener(this);

        imvMoodPublisher.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        // Requests the first page, which runs with the loading indicator shown, unlike the
        // pull-down path.
        presenter.requestMoodListData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imv_mood_publisher) {
            presenter.launchMoodPublishActivity();
        }
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.author_container) { // 跳转到用户个人空间
            presenter.launchUserHomePageActivity(position);
        } else if (view.getId() == R.id.grid_picture_preview_view) { // 跳转到动态详情页
            presenter.launchMoodDetailActivity(position);
        } else if (view.getId() == R.id.like_container) { // 点赞
            presenter.handleMoodLikeAction(position);
        } else if (view.getId() == R.id.ll_comment_container) { // 评论

        } else if (view.getId() == R.id.collect_container) { // 收藏
            presenter.handleMoodCollectAction(position);
        }
    }

    @Override
    public void updateSingleMoodData(int position) {
        if (relevantMoodListAdapter != null) {
            // Adapter positions count header views, so data index 2 with one header is redrawn at
            // adapter position 3.
            int index_at_item = position + relevantMoodListAdapter.getHeaderLayoutCount();
            relevantMoodListAdapter.notifyItemChanged(index_at_item);
        }
    }

    @Override
    public void updateResetMoodDataView(List<MoodEntity> data_list) {
        if (relevantMoodListAdapter != null) {
            // Swaps in the whole list, which is used after a pull-down reload so old rows
            // disappear.
            relevantMoodListAdapter.replaceData(data_list);
        }
    }

    @Override
    public void updateAppendMoodDataView(List<MoodEntity> data_list) {
        if (relevantMoodListAdapter != null) {
            // Appends the new page after the current rows.
            relevantMoodListAdapter.addData(data_list);
        }
    }

    @Override
    public void updateSwipeRefreshingStatus(boolean is_refreshing) {
        if (slRefresh != null) {
            slRefresh.setRefreshing(is_refreshing);
        }
    }

    @Override
    public void updateLoadMoreEnable(boolean is_enable) {
        // 关闭加载更多前先结束当前的加载状态
        if(relevantMoodListAdapter.isLoadMoreEnable() && !is_enable) {
            relevantMoodListAdapter.loadMoreEnd(false);
            relevantMoodListAdapter.setEnableLoadMore(false);
        } else {
            relevantMoodListAdapter.setEnableLoadMore(is_enable);
        }
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onRefresh() {
        // The pull-down reloads from page one without the showLoading call that
        // requestMoodListData makes.
        presenter.requestReloadMoodListData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more reuses the first-load call; the presenter's curr_page decides which page comes
        // next.
        presenter.requestMoodListData();
    }
}
