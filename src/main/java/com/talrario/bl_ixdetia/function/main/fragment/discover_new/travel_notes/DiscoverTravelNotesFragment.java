/*
 * Hosts the travel-notes list as an MVP view: it builds the RecyclerView and adapter, forwards row
 * taps and load-more requests to the presenter, and applies the presenter's results back to the
 * adapter. A parent fragment can start a refresh through `callRefresh` and is told when the
 * refresh ends through `IRefreshParent`. The presenter keeps the data list and paging state; this
 * class only relays events and renders.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.travel_notes;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.base.IRefreshChild;
import com.talrario.lib_project_common.base.IRefreshParent;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

/**
 * <p>发现-游玩攻略 功能的页面表现类</p>
 */
public class DiscoverTravelNotesFragment extends BaseMvpFragment<DiscoverTravelNotesPresenter>
        implements DiscoverTravelNotesContract.IDiscoverTravelNotesView, IRefreshChild {

    private RecyclerView rvNotesData;

    private DiscoverTravelNotesAdapter adapter;

    public DiscoverTravelNotesFragment() {
        //required
    }

    @Override
    public DiscoverTravelNotesPresenter initPresenter() {
        return new DiscoverTravelNotesPresenter(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_layout_recycler_list;
    }

    @Override
    protected void initializeRes() {
        rvNotesData = findView(R.id.rv_data);

        // Only the left and right edges get padding, so the list content is inset while vertical
        // scrolling still reaches the edges.
        rvNotesData.setPadding(getResources().getDimensionPixelSize(R.dimen.w_16), 0, getResources().getDimensionPixelSize(R.dimen.w_16), 0);

        initializeNotesData();
    }

    private void initializeNotesData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getCurActivity());
        rvNotesData.setLayoutManager(layoutManager);

        // The adapter starts empty; the first page arrives later through `updateNotesData` once
        // the presenter's initial request returns.
        adapter = new DiscoverTravelNotesAdapter(null);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more always asks for the next page (`isRefresh` false) without a loading
                // dialog, because the adapter's footer already shows progress.
                presenter.requestTravelNotesData(false, false);
            }
        },  rvNotesData);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The avatar and the name lead to the same profile page; the root area opens the
                // detail page. Positions are passed on unchanged for the presenter to
                // bounds-check.
                if (view.getId() == R.id.rl_root) {
                    presenter.launchDetailPage(getCurActivity(), position);
                } else if (view.getId() == R.id.iv_user_avatar || view.getId() == R.id.tv_user_name) {
                    presenter.launchUserHomePage(getCurActivity(), position);
                } else if (view.getId() == R.id.ib_concern) {
                    presenter.handleConcernAction(position);
                } else if (view.getId() == R.id.ll_like) {
                    presenter.handleLikeAction(position);
                }
            }
        });

        rvNotesData.setAdapter(adapter);
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void initializeData() {
        // Starts the presenter's first request, which shows a loading dialog and fetches page 1.
        presenter.initializeData();
    }

    @Override
    public void updateRefreshCompleted() {
        // Lets a parent that owns the pull-to-refresh control stop its spinner; it is called on
        // both success and failure.
        if (getParentFragment() != null && getParentFragment() instanceof IRefreshParent) {
            ((IRefreshParent)getParentFragment()).onRefreshCompleted();
        }
    }

    @Override
    public void updateNotesData(boolean isRefresh, List<MoodEntity> data_list) {
        if (adapter != null) {
            // A refresh replaces the whole list, and a load-more appends only the page just
            // fetched.
            if (isRefresh) {
                adapter.replaceData(data_list);
            } else {
                adapter.addData(data_list);
            }
        }
    }

    @Override
    public void updateSingleNotesData(int dataPosition) {
        if (adapter != null) {
            // Converts the presenter's data index into an adapter position by skipping header
            // views. For example, with one header, data index 2 redraws adapter item 3.
            dataPosition += adapter.getHeaderLayoutCount();
            adapter.notifyItemChanged(dataPosition);
        }
    }

    @Override
    public void updateLoadMoreDone(boolean isAll) {
        if (adapter != null) {
            // `loadMoreEnd` marks the last page so no further load-more callbacks fire;
            // `loadMoreComplete` re-arms the footer for the next page.
            if (isAll)
                adapter.loadMoreEnd();
            else
                adapter.loadMoreComplete();
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(int resId) {
        CustomCenterToast.show(getCurActivity(), resId);
    }

    @Override
    public void toastMessage(String message) {
        // Empty or null error messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(message))
            CustomCenterToast.show(getCurActivity(), message);
    }


    @Override
    public void callRefresh() {
        // Triggered by a parent fragment; it refreshes from page 1 without a loading dialog, since
        // the parent shows its own refresh indicator.
        presenter.refreshAllData(false);
    }
}
