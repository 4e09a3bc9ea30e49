/*
 * Hosts the recommend feed as a two-column staggered RecyclerView backed by HomeRecommendAdapter
 * and acts as the view half of the contract. It wires load-more and child clicks to
 * HomeRecommendPresenter, which calls back into the update methods to replace or append data,
 * refresh one item or end loading. Reloads start from initializeData, from a parent calling
 * callRefresh, or from an EventActionWrapper event with page_flag 1, and completion is reported to
 * an IRefreshParent parent.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.recommend;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.base.IRefreshChild;
import com.talrario.lib_project_common.base.IRefreshParent;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.widget.AppLoadMoreView;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

import org.greenrobot.eventbus.Subscribe;

public class HomeRecommendFragment extends BaseMvpFragment<HomeRecommendPresenter> implements HomeRecommendContract.IHomeRecommendView, IRefreshChild {

    private RecyclerView rvRecommendData;
    private HomeRecommendAdapter adapter;


    @Override
    public HomeRecommendPresenter initPresenter() {
        return new HomeRecommendPresenter(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_layout_recycler_list;
    }

    @Override
    protected void initializeRes() {
        // Subscribes to EventActionWrapper events here; onDestroy unsubscribes, pairing
        // registration with the fragment's lifetime.
        EventActionWrapper.register(this);

        initializeComponent();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventActionWrapper.unRegister(this);
    }

    private void initializeComponent() {
        rvRecommendData = findView(R.id.rv_data);
        initializeRecommendData();
    }

    private void initializeRecommendData() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvRecommendData.setLayoutManager(layoutManager);
        rvRecommendData.setPadding(getResources().getDimensionPixelSize(R.dimen.w_10), 0, getResources().getDimensionPixelSize(R.dimen.w_10), 0);
        // Starts with no data; rows arrive through updateRecommendData.
        adapter = new HomeRecommendAdapter(null);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reaching the end of the list requests more data with both flags false, unlike
                // the event-driven reload, which passes isRefresh true.
                presenter.requestHomeRecommendData(false, false);
            }
        }, rvRecommendData);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // These ids match the two child views the adapter registers in convert.
                if (view.getId() == R.id.fl_root) {
                    presenter.launchDetailPage(getCurActivity(), position);
                } else if (view.getId() == R.id.ll_like) {
                    presenter.handleLikeAction(position);
                }
            }
        });
        adapter.setLoadMoreView(new AppLoadMoreView());
        rvRecommendData.setAdapter(adapter);
    }

    @Override
    protected void initializeData() {
        presenter.initializeData();
    }

    @Override
    public void updateRefreshCompleted() {
        // Only a parent implementing IRefreshParent is told; otherwise nothing happens.
        if (getParentFragment() != null && getParentFragment() instanceof IRefreshParent) {
            ((IRefreshParent) getParentFragment()).onRefreshCompleted();
        }
    }

    @Override
    public void updateRecommendData(boolean isReplay, List<BaseLogicBean> data) {
        if (adapter != null) {
            // isReplay replaces the whole list; otherwise the new items are appended.
            if (isReplay) {
                adapter.replaceData(data);
            } else {
                adapter.addData(data);
            }
        }
    }

    @Override
    public void updateSingleData(int position) {
        if (adapter != null) {
            // Converts a data index to an adapter position by adding headers; e.g. with one
            // header, item 3 is notified at position 4.
            int realPosition = position + adapter.getHeaderLayoutCount();
            adapter.notifyItemChanged(realPosition);
        }
    }

    @Override
    public void updateLoadMoreDone(boolean isEnd) {
        if (adapter != null) {
            // loadMoreEnd marks that no more pages exist; loadMoreComplete lets the next scroll
            // trigger another request.
            if (isEnd) {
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
    public void toastMessage(int res) {
        CustomCenterToast.show(getCurActivity(), res);
    }

    @Override
    public void toastMessage(String msg) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(msg)) {
            CustomCenterToast.show(getCurActivity(), msg);
        }
    }

    @Subscribe
    public void callback(EventActionWrapper eventActionWrapper) {
        // Reacts only to main-data refresh events whose action data has page_flag equal to 1, then
        // reloads with isRefresh true.
        if (eventActionWrapper.isRefreshMainData() && eventActionWrapper.getAction_data().containsKey("page_flag")) {
            if ((int) eventActionWrapper.getAction_data().get("page_flag") == 1) {
                presenter.requestHomeRecommendData(true, false);
            }
        }
    }

    @Override
    public void callRefresh() {
        // Called through IRefreshChild; reloads all data with isRefreshPage false.
        presenter.refreshAllData(false);
    }
}
