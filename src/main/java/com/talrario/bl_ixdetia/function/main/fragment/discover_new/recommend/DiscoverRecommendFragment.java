/*
 * Shows the paged review recommendation list as the view half of an MVP pair with
 * DiscoverRecommendPresenter. initializeRes finds the RecyclerView and wires a
 * DiscoverRecommendAdapter whose load-more and child-click callbacks go to the presenter. The
 * presenter later calls back through the contract methods to replace, append or redraw rows,
 * settle the load-more footer and show toasts. As an IRefreshChild, a parent fragment can start a
 * refresh through callRefresh and is told when it finishes if it implements IRefreshParent.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.recommend;

import android.view.View;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.base.IRefreshChild;
import com.talrario.lib_project_common.base.IRefreshParent;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

public class DiscoverRecommendFragment extends BaseMvpFragment<DiscoverRecommendPresenter>
        implements DiscoverRecommendContract.IDiscoverRecommendView, IRefreshChild {

    private DiscoverRecommendAdapter adapter;
    private RecyclerView rvRecommendData;

    @Override
    public DiscoverRecommendPresenter initPresenter() {
        return new DiscoverRecommendPresenter(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_layout_recycler_list;
    }

    @Override
    protected void initializeRes() {
        rvRecommendData = findView(R.id.rv_data);
        initializeRecommendData();
    }

    private void initializeRecommendData() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rvRecommendData.setLayoutManager(mLayoutManager);
        // The adapter starts with no data; rows arrive only through updateRecommendData once the
        // presenter's first request returns.
        adapter = new DiscoverRecommendAdapter(null);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reaching the footer asks for the next page as a non-refresh request without the
                // loading dialog. The presenter chooses the page number from its own counter.
                presenter.requestRecommendData(false, false);
            }
        }, rvRecommendData);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Views are told apart by id. The root opens the review detail; the avatar, name
                // and time all open the author's home page; the follow and like controls toggle
                // state. The presenter uses position as an index into its own list.
                if (view.getId() == R.id.ll_root) {
                    presenter.launchDetailPage(getCurActivity(), position);
                } else if (view.getId() == R.id.iv_user_avatar ||
                        view.getId() == R.id.tv_user_name ||
                        view.getId() == R.id.tv_create_time) {
                    presenter.launchUserHomePage(getCurActivity(), position);
                } else if (view.getId() == R.id.ib_concern) {
                    presenter.handleConcernAction(position);
                } else if (view.getId() == R.id.ll_like) {
                    presenter.handleLikeAction(position);
                }
            }
        });

        rvRecommendData.setAdapter(adapter);
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void initializeData() {
        presenter.initializeData();
    }

    @Override
    public void updateRefreshCompleted() {
        if(getParentFragment() != null && getParentFragment() instanceof IRefreshParent){
            ((IRefreshParent) getParentFragment()).onRefreshCompleted();
        }
    }

    @Override
    public void updateRecommendData(boolean is_refresh, List<ReviewEntity> recommendData) {

        if (adapter != null) {
            if (is_refresh) {
                // A refresh replaces the adapter's whole list, while load more only appends the
                // page just fetched.
                adapter.replaceData(recommendData);
            } else {
                adapter.addData(recommendData);
            }
        }
    }

    @Override
    public void updateSingleRecommendData(int dataPosition) {

        if (adapter != null) {
            // The presenter counts positions in its data list only, so header rows are added to
            // reach the adapter position; with one header, data index 2 becomes row 3.
            dataPosition = dataPosition + adapter.getHeaderLayoutCount();
            adapter.notifyItemChanged(dataPosition);
        }
    }

    @Override
    public void updateLoadMoreDone(boolean isEnd) {

        if (adapter != null) {
            // 更新loadmore尾部信息
            if (isEnd) {
                // loadMoreEnd marks that no pages remain, while loadMoreComplete ends this load
                // and keeps paging available.
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {

        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(@StringRes int stringResID) {
        CustomCenterToast.show(getCurActivity(), stringResID);
    }

    @Override
    public void toastMessage(String message) {
        CustomCenterToast.show(getCurActivity(), message);
    }

    @Override
    public void callRefresh() {
        presenter.refreshAllData(false);
    }
}
