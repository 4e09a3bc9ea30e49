/*
 * Lists moods with pull-to-refresh and load-more, acting as the passive view for its presenter.
 * Gestures become presenter calls: pulling down requests page one, reaching the list end requests
 * the next page, and taps on parts of a row are routed by view id together with the row position.
 * The presenter answers through the update methods, which replace or append adapter data, redraw
 * one row, or set the refresh and load-more states. Results from screens this one launched are
 * forwarded unchanged.
 */
package com.talrario.module_mood.activity.all;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.talrario.module_mood.R;
import com.talrario.module_mood.adapter.RelevantMoodListAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

@Route(path = "/module_mood/AllMoodActivity")//通过阿里路由跳转
public class AllMoodActivity extends BaseToolbarMvpActivity<RightBtnGroupToolBar, AllMoodPresenter> implements AllMoodContract.IAllMoodView {

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvDataContainer;//数据列表容器
    private RelevantMoodListAdapter moodListAdapter;//相关列表的适配器
    private ImageButton ibIncrease;//增加按钮

    @Override
    public AllMoodPresenter initPresenter() {
        // The launching intent is handed to the presenter together with this view.
        return new AllMoodPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_all_mood;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        //初始化view
        srlRefresh = (SmartRefreshLayout) findView(R.id.srl_refresh);
        rvDataContainer = (RecyclerView) findView(R.id.rv_data_container);
        ibIncrease = (ImageButton) findView(R.id.ib_increase);

        //设置刷新动画
        srlRefresh.setRefreshHeader(new AppRefreshHeader(this));
        //设置刷新监听事件
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from page one, without the blocking loading view, because the
                // refresh header already shows progress.
                presenter.requestMoodListData(true, false);
            }
        });

        //设置列表
        rvDataContainer.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器的点击事件相关的内容
        moodListAdapter = new RelevantMoodListAdapter(null);
        //设置上拉加载
        moodListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the presenter's next page, again without the loading view.
                presenter.requestMoodListData(false, false);
            }
        }, rvDataContainer);
        moodListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The presenter uses this position as an index into its own mood list, so the
                // adapter's row order must match that list.
                if (view.getId() == R.id.iv_author_avatar || view.getId() == R.id.ll_author_container) {//点击头像或者作者区域
                    presenter.launchUserHomePage(AllMoodActivity.this, position);
                } else if (view.getId() == R.id.ll_content_container) {
                    presenter.launchMoodDetail(AllMoodActivity.this, position);
                } else if (view.getId() == R.id.ib_concern) {
                    presenter.handleUserConcernAction(position);
                } else if (view.getId() == R.id.ll_like_container) {
                    presenter.handleMoodLikeAction(position);
                } else if (view.getId() == R.id.ll_collect_container) {
                    presenter.handleMoodCollectAction(position);
                } else if (view.getId() == R.id.iv_share) {

                }
            }
        });
        rvDataContainer.setAdapter(moodListAdapter);

        //设置各个按钮的点击事件
        ibIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.launchIssueMood(AllMoodActivity.this);
            }
        });

    }

    @Override
    protected void initializeData() {
        presenter.initializeExtra(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The base call runs first; the presenter then copies any changed row state from the
        // returned data.
        super.onActivityResult(requestCode, resultCode, data);
        //将跳转到外部的requestCode和resultCode以及对应的数据data，传递给presenter
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateRefreshComplete() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void updateMoodListData(boolean isRefresh, List<MoodEntity> moodList) {
        if (moodListAdapter != null) {
            // On refresh the presenter hands over a full copy of its list, so everything is
            // replaced; otherwise only the newly fetched page arrives and is appended.
            if (isRefresh) {
                moodListAdapter.setNewData(moodList);
            } else {
                moodListAdapter.addData(moodList);
            }
        }
    }

    @Override
    public void updateSingleMoodListData(int dataPosition) {
        if (moodListAdapter != null) {
            // Redraws one row in place after the presenter has changed that entity's like, collect
            // or concern state.
            moodListAdapter.notifyItemChanged(dataPosition);
        }
    }

    @Override
    public void updateLoadMoreComplete() {
        if (moodListAdapter != null) {
            moodListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateLoadMoreEnd() {
        if (moodListAdapter != null) {
            // Tells the adapter that no further pages exist, so load-more stops being requested.
            moodListAdapter.loadMoreEnd();
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (moodListAdapter != null) {
            // Marks the load-more footer as failed; the presenter did not advance its page
            // counter, so the next attempt asks for the same page.
            moodListAdapter.loadMoreFail();
        }
    }
    @Override
    public void toastMessage(int msgId) {
        ToastUtils.showShort(msgId);
    }

    @Override
    public void toastMessage(String message) {
        // Null or empty messages, such as an error without text, are dropped instead of showing a
        // blank toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }
}
