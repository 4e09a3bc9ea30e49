/*
 * Shows articles in a vertical RecyclerView, passes user actions to HomeArticlePresenter, and
 * applies its results to the adapter. Scrolling to the end requests the next page, and a tap on a
 * row opens its detail. A refresh started by the parent through IRefreshChild reloads page 1. When
 * the refresh finishes, the fragment reports back to the parent if the parent implements
 * IRefreshParent.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.article;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.base.IRefreshChild;
import com.talrario.lib_project_common.base.IRefreshParent;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

public class HomeArticleFragment extends BaseMvpFragment<HomeArticlePresenter> implements
        HomeArticleContract.IHomeArticleView, IRefreshChild {
    private RecyclerView rvArticleData;
    private HomeArticleAdapter articleAdapter;

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_layout_recycler_list;
    }

    @Override
    public HomeArticlePresenter initPresenter() {
        return new HomeArticlePresenter(this);
    }

    @Override
    protected void initializeRes() {
        rvArticleData = findView(R.id.rv_data);

        initializeArticleData();
    }

    private void initializeArticleData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getCurActivity());
        rvArticleData.setLayoutManager(layoutManager);

        // Starts with no data. The empty view set below shows until rows arrive.
        articleAdapter = new HomeArticleAdapter(null);
        articleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page from the presenter's page counter, without a loading
                // indicator.
                presenter.requestArticleData(false, false);
            }
        }, rvArticleData);
        articleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only root_container is handled; the adapter registers it for every row.
                switch (view.getId()) {
                    case R.id.root_container:
                        presenter.launchDetail(getCurActivity(), position);
                        break;
                }
            }
        });
        articleAdapter.setEmptyView(R.layout.layout_data_empty_view);
        rvArticleData.setAdapter(articleAdapter);
    }

    @Override
    protected void initializeData() {
        presenter.initializeData();
    }

    @Override
    public void updateRefreshCompleted() {
        // Completion is reported only when the parent implements IRefreshParent; otherwise nothing
        // happens.
        if (getParentFragment() != null && getParentFragment() instanceof IRefreshParent) {
            ((IRefreshParent) getParentFragment()).onRefreshCompleted();
        }
    }

    @Override
    public void updateArticleData(boolean isRefresh, List<BaseLogicBean> list) {
        // This guards against results that arrive before initializeRes has created the adapter.
        if (articleAdapter != null) {
            if (isRefresh) {
                // This matches the presenter, which passes the full cache on a refresh and only
                // the new page otherwise.
                articleAdapter.replaceData(list);
            } else {
                articleAdapter.addData(list);
            }
        }
    }

    @Override
    public void updateLoadMoreDone(boolean isLastPage) {
        if (articleAdapter != null) {
            // loadMoreEnd stops further load-more requests. loadMoreComplete allows the next one.
            if (isLastPage) {
                articleAdapter.loadMoreEnd();
            } else {
                articleAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (articleAdapter != null) {
            articleAdapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(@StringRes int msg) {
        CustomCenterToast.show(getCurActivity(), msg);
    }

    @Override
    public void toastMessage(String msg) {
        // An error without a message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            CustomCenterToast.show(getCurActivity(), msg);
        }
    }

    @Override
    public void callRefresh() {
        // A refresh from the parent shows no loading indicator, because the parent has its own
        // indicator to complete.
        presenter.refreshAllData(false);
    }
}
