/*
 * Shows the paged list of trial reports and forwards each user action to AllReviewPresenter, which
 * owns the data and calls back through the view interface. Pull-to-refresh and the adapter's
 * load-more hook both call requestReviewListData and differ only in the refresh flag. Item child
 * taps are routed by view id to the profile, follow, detail or like handlers. The first load
 * starts from initializeData, after initializeRes has built the refresh layout and adapter, and
 * results from the detail page come back through onActivityResult.
 */
package com.ixdetia.module_review.all;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.ixdetia.module_review.R;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * 试用报告列表页
 */
@Route(path = "/module_review/AllReviewActivity")
public class AllReviewActivity extends BaseToolbarMvpActivity<RightBtnGroupToolBar, AllReviewPresenter>
        implements AllReviewContract.IAllReviewView {

    //列表下拉刷新组件
    private SmartRefreshLayout srlRefresh;
    //数据显示列表
    private RecyclerView rvDataContainer;
    //试用报告列表适配器
    private SampleReviewListAdapter sampleReviewListAdapter;

    @Override
    public AllReviewPresenter initPresenter() {
        // The launching intent is handed to the presenter along with this view.
        return new AllReviewPresenter(this,getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_all_review;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        srlRefresh = (SmartRefreshLayout)findView(R.id.srl_refresh);
        rvDataContainer = (RecyclerView) findView(R.id.rv_data_container);
        //初始化列表组件
        srlRefresh.setRefreshHeader(new AppRefreshHeader(this));
        // Pull-down refresh asks for page one without the full-screen loading view, so the refresh
        // header is the only progress shown.
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //请求试用报告列表数据
                presenter.requestReviewListData(true,false);
            }
        });
        rvDataContainer.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data, and rows arrive through updateReviewListData. Load-more
        // fires when the list is scrolled to its end and asks for the next page with refresh set
        // to false.
        sampleReviewListAdapter = new SampleReviewListAdapter(null);
        //设置加载更多监听器
        sampleReviewListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //请求试用报告列表数据
                presenter.requestReviewListData(false,false);
            }
        },rvDataContainer);
        //设置列表点击监听
        sampleReviewListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is passed on as the adapter gives it, and each presenter handler
                // rejects values outside its list; ids other than these six are ignored.
                if ((view.getId() == R.id.iv_author_avatar)
                        || (view.getId() == R.id.ll_author_container)){
                    //点击作者信息
                    presenter.launchUserHomePage(AllReviewActivity.this,position);
                }else if (view.getId() == R.id.ib_concern){
                    //关注作者操作
                    presenter.handleAuthorConcernAction(position);
                }else if((view.getId() == R.id.iv_review_cover)
                        || (view.getId() == R.id.tv_review_content)){
                    //跳转到试用报告详情页
                    presenter.launchReviewDetail(AllReviewActivity.this,position);
                }else if (view.getId() == R.id.tv_like_count){
                    //处理试用报告点赞
                    presenter.handleReviewLikeAction(position);
                }
            }
        });
        rvDataContainer.setAdapter(sampleReviewListAdapter);
    }

    @Override
    protected void initializeData() {
        // Starts the presenter, which reads the user record and requests page one with the loading
        // view. This must run before any refresh or tap, because the presenter's list is created
        // there.
        presenter.initializeExtra(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the presenter copy follow, like and collect changes from the detail page back into
        // the matching row.
        presenter.handleActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void updateRefreshComplete() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void updateReviewListData(boolean refresh,List<ReviewEntity> review_list) {
        // Calls are ignored if the adapter has not been created yet.
        if (sampleReviewListAdapter == null){
            return;
        }
        // A refresh replaces all rows with the given list; otherwise the page's items are appended
        // after the existing ones.
        if (refresh){
            sampleReviewListAdapter.setNewData(review_list);
        }else {
            sampleReviewListAdapter.addData(review_list);
        }
    }

    @Override
    public void updateSingleReviewListData(int data_position) {
        if (sampleReviewListAdapter == null){
            return;
        }
        // Presenter positions index only the data, so header rows are added: data position 3 with
        // one header becomes adapter position 4.
        int adapter_position = data_position + sampleReviewListAdapter.getHeaderLayoutCount();
        sampleReviewListAdapter.notifyItemChanged(adapter_position);
    }

    @Override
    public void updateLoadMoreComplete() {
        if (sampleReviewListAdapter == null){
            return;
        }
        // Ends the current load-more so the next one can trigger.
        sampleReviewListAdapter.loadMoreComplete();
    }

    @Override
    public void updateLoadMoreEnd() {
        if (sampleReviewListAdapter == null){
            return;
        }
        // Marks that no further pages exist, so load-more stops firing.
        sampleReviewListAdapter.loadMoreEnd();
    }

    @Override
    public void updateLoadMoreFail() {
        if (sampleReviewListAdapter == null){
            return;
        }
        // Shows the load-more failure state for the current attempt.
        sampleReviewListAdapter.loadMoreFail();
    }

    @Override
    public void toastMessage(int msgId) {
        ToastUtils.showShort(msgId);
    }

    @Override
    public void toastMessage(String msg) {
        // An empty message, such as an error without text, shows nothing.
        if (!TextUtils.isEmpty(msg)){
            ToastUtils.showShort(msg);
        }
    }
}
