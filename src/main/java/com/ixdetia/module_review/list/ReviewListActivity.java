/*
 * Shows a screen of reviews as the view side of an MVP pair, with pull-to-refresh, load-more
 * paging and a header holding fixed main tags plus a 3-column grid of tags. initializeRes finds
 * views, inflates the tag header, then sets up refresh, the tag grid and the review list; the
 * header must exist before initializeDataContainer attaches it to the list adapter. Every tap and
 * refresh is forwarded to the presenter, which calls back the update* methods to change data,
 * paging state, refresh state and tag selection. The main tags and grid tags are kept mutually
 * exclusive in updateTagsStatus.
 */
package com.ixdetia.module_review.list;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.ReviewTagEntity;
import com.talrario.lib_project_common.widget.AppLoadMoreView;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.DataEmptyView;
import com.talrario.lib_project_common.widget.ItemDecoration.GridItemDecoration;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.ixdetia.module_review.R;
import com.ixdetia.module_review.adapter.ReviewTagsAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

@Route(path = "/module_review/ReviewListActivity")
public class ReviewListActivity extends BaseToolbarMvpActivity<CustomToolBar, ReviewListPresenter> implements ReviewListContract.IReviewListView {

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvDataContainer;
    private ReviewListAdapter reviewListAdapter;

    private View tagsHeader;
    private LinearLayout llMainTags;
    private RecyclerView rvTagsContainer;
    private ReviewTagsAdapter reviewTagsAdapter;

    @Override
    public ReviewListPresenter initPresenter() {
        // The presenter receives the launching intent, so any extras it reads come from that
        // intent.
        return new ReviewListPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_review_list;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        // 查找view
        srlRefresh = findView(R.id.srl_refresh);
        rvDataContainer = findView(R.id.rv_data_container);

        // Inflated with no parent because it is attached later as a list header in
        // initializeDataContainer rather than placed in the activity layout.
        tagsHeader = getLayoutInflater().inflate(R.layout.layout_review_list_tag_header, null);
        llMainTags = tagsHeader.findViewById(R.id.ll_main_tags);
        rvTagsContainer = tagsHeader.findViewById(R.id.rv_tags_container);

        initializeRefresh();
        initializeTagContainer();
        initializeDataContainer();

        // 设置点击事件
        for (int i = 0; i < llMainTags.getChildCount(); i++) {
            // The loop index is copied into a final local so each anonymous listener keeps its own
            // child index.
            final int finalIndex = i;
            llMainTags.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // true marks a main tag; the index is the child's order inside llMainTags, the
                    // same index updateTagsStatus later uses to select it.
                    presenter.handleTagsClickAction(true, finalIndex);
                }
            });
        }
    }

    /**
     * 初始化刷新容器
     */
    private void initializeRefresh() {
        srlRefresh.setRefreshHeader(new AppRefreshHeader(this));

        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh asks for a refresh, not a page append; the presenter is
                // expected to end the animation through updateRefreshCompleted.
                presenter.requestReviewData(true, false);
            }
        });
    }

    /**
     * 初始化标签容器
     */
    private void initializeTagContainer() {
        int spanCount = 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        // The decoration is given the same column count as the grid manager so spacing (w_20
        // between columns, h_12 below rows) matches the 3 columns.
        GridItemDecoration tag_item_decoration = new GridItemDecoration.Builder()
                .setSpace_count(gridLayoutManager.getSpanCount())
                .setSpace(getResources().getDimensionPixelSize(R.dimen.w_20))
                .setSpace_bot(getResources().getDimensionPixelSize(R.dimen.h_12))
                .build();

        reviewTagsAdapter = new ReviewTagsAdapter(null);
        reviewTagsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // false marks a grid tag; position indexes reviewTagsAdapter's data list, which
                // updateTagsStatus uses for the same selection.
                presenter.handleTagsClickAction(false, position);
            }
        });

        rvTagsContainer.setLayoutManager(gridLayoutManager);
        rvTagsContainer.addItemDecoration(tag_item_decoration);
        rvTagsContainer.setAdapter(reviewTagsAdapter);
    }

    /**
     * 初始化数据容器
     */
    private void initializeDataContainer() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        DataEmptyView dataEmptyView = new DataEmptyView(this);
        dataEmptyView.setEmptyViewDesc(R.string.text_no_review_data_found);
        dataEmptyView.setYOffset(getResources().getDimensionPixelSize(R.dimen.h_112));

        AppLoadMoreView loadMoreView = new AppLoadMoreView();

        reviewListAdapter = new ReviewListAdapter(null);
        reviewListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

            }
        }, rvDataContainer);
        reviewListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Dispatches by the child view id registered in ReviewListAdapter.convert;
                // position is the data index passed to the presenter for that review.
                if (view.getId() == R.id.ll_root) {
                    // 跳转评价详情页面
                    presenter.launchReviewDetailActivity(ReviewListActivity.this, position);

                } else if (view.getId() == R.id.iv_user_avatar || view.getId() == R.id.tv_user_name || view.getId() == R.id.tv_create_time) {
                    // 跳转用户主页
                    presenter.launchUserHomePageActivity(ReviewListActivity.this, position);

                } else if (view.getId() == R.id.ib_concern) {
                    // 关注 or 取消关注
                    presenter.handleConcernAction(position);

                } else if (view.getId() == R.id.ll_like) {
                    // 点赞 or 取消点赞
                    presenter.handleLikeAction(position);
                }
            }
        });
        reviewListAdapter.setLoadMoreView(loadMoreView);
        // Adding the header shifts every review's adapter position by the header count, which
        // updateSingleReviewData corrects for.
        reviewListAdapter.addHeaderView(tagsHeader);

        rvDataContainer.setLayoutManager(layoutManager);
        rvDataContainer.setAdapter(reviewListAdapter);
    }

    @Override
    protected void initializeData() {
        presenter.initializeExtra(this);
    }

    @Override
    public void updateReviewTagsData(List<ReviewTagEntity> reviewTagEntities, int tagType) {

        // Guards calls that arrive before initializeTagContainer has created the adapter.
        if (reviewTagsAdapter == null) {
            return;
        }

        // A null or empty tag list clears the adapter's backing list and hides the grid; otherwise
        // the data is replaced and the grid shown.
        if (reviewTagEntities == null || reviewTagEntities.isEmpty()) {
            reviewTagsAdapter.getData().clear();
            rvTagsContainer.setVisibility(View.GONE);
        } else {
            reviewTagsAdapter.replaceData(reviewTagEntities);
            rvTagsContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateReviewData(boolean isRefresh, List<ReviewEntity> reviewEntities) {
        if (reviewListAdapter != null) {
            // A refresh replaces the whole list, while any other result is appended after the
            // existing rows.
            if (isRefresh) {
                reviewListAdapter.replaceData(reviewEntities);
            } else {
                reviewListAdapter.addData(reviewEntities);
            }
        }
    }

    @Override
    public void updateLoadMoreDone(boolean isNoMoreData) {
        if (reviewListAdapter != null) {
            // No more data marks paging as ended; otherwise the current load-more is completed so
            // a later scroll can request the next page.
            if (isNoMoreData) {
                reviewListAdapter.loadMoreEnd();
            } else {
                reviewListAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        // Unlike the other update methods this has no null check, so it relies on
        // initializeDataContainer having run.
        reviewListAdapter.loadMoreFail();
    }

    @Override
    public void toastMessage(int resId) {
        CustomCenterToast.show(ReviewListActivity.this, resId);
    }

    @Override
    public void toastMessage(String message) {
        CustomCenterToast.show(ReviewListActivity.this, message);
    }

    @Override
    public void updateRefreshCompleted() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void updateTagsStatus(boolean isMainTags, int position) {

        // The two tag groups are mutually exclusive: choosing main tag 1 selects only child 1 of
        // llMainTags and clears every grid tag, while choosing grid tag 2 clears all main tags and
        // selects only grid entry 2.
        if (isMainTags) {
            // 选中主打标签
            for (int i = 0; i < llMainTags.getChildCount(); i++) {
                llMainTags.getChildAt(i).setSelected(i == position);
            }

            // 取消列表标签选中状态
            List<ReviewTagEntity> tagEntities = reviewTagsAdapter.getData();
            for (ReviewTagEntity tagEntity : tagEntities) {
                tagEntity.setSelected(false);
            }

        } else {
            // 取消主打标签
            for (int i = 0; i < llMainTags.getChildCount(); i++) {
                llMainTags.getChildAt(i).setSelected(false);
            }

            // 选中列表标签
            for (int i = 0; i < reviewTagsAdapter.getData().size(); i++) {
                reviewTagsAdapter.getData().get(i).setSelected(i == position);
            }

        }

        // One full refresh covers both branches, since the grid entities' selected flags changed
        // either way.
        reviewTagsAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateSingleReviewData(int position) {
        // Adapter positions include the header, so data position 4 with one header becomes adapter
        // position 5.
        int positionReal = position + reviewListAdapter.getHeaderLayoutCount();
        reviewListAdapter.notifyItemChanged(positionReal);
    }
}
