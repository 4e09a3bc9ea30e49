/*
 * Shows the broadcast list in a RecyclerView and passes taps and the mark-all action to the
 * presenter. The presenter then drives every list, tab-dot, loading and toast change back through
 * the view callbacks below. The adapter's positions mirror the presenter's cached notification
 * list, because the presenter always pushes that whole list with a full replace. The null checks
 * on the adapter drop any callback that arrives before initializeDataContainer has built it.
 */
package com.talrario.module_message_center.broadcast;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_project_common.model.BroadcastEntity;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_message_center.R;
import com.talrario.module_message_center.adapter.BroadcastAdapter;
import com.talrario.module_message_center.notification.MessageCenterActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

public class BroadcastFragment extends BaseMvpFragment<BroadcastPresenter> implements BroadcastContract.IBroadcastView {
    private RecyclerView rvBroadcast;
    private BroadcastAdapter broadcastAdapter;
    private View vEmpty;


    @Override
    public BroadcastPresenter initPresenter() {
        return new BroadcastPresenter(this);
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_broadcast;
    }

    @Override
    protected void initializeRes() {
        rvBroadcast = (RecyclerView) findView(R.id.rv_broadcast);

        initializeDataContainer();
    }

    private void initializeDataContainer() {
        rvBroadcast.setLayoutManager(new LinearLayoutManager(getCurActivity()));

        // The adapter starts with no data; rows arrive later through replaceData or addData in
        // updateBroadcastData.
        broadcastAdapter = new BroadcastAdapter(null);
        broadcastAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position is used directly as an index into the presenter's cached
                // list. This holds because every refresh replaces the adapter contents with that
                // same list.
                presenter.launchDetail(getCurActivity(), position);
            }
        });
        rvBroadcast.setAdapter(broadcastAdapter);
    }

    @Override
    protected void initializeData() {
        presenter.initializeData(getCurActivity());
    }

    @Override
    public void updateBroadcastTabDotVisible(boolean isShow) {
        // The dot belongs to the host activity, so only a MessageCenterActivity host is updated;
        // any other host, or none, is ignored.
        if (getCurActivity() != null && getCurActivity() instanceof MessageCenterActivity) {
            ((MessageCenterActivity) getCurActivity()).updateBroadcastDotVisible(isShow);
        }
    }

    @Override
    public void updateBroadcastData(boolean isPullToRefresh, List<BroadcastEntity> broadcastEntityList) {
        if (broadcastAdapter == null) {
            return;
        }

        // A pull-to-refresh swaps out every row; otherwise the given items are appended after the
        // current rows.
        if (isPullToRefresh) {
            broadcastAdapter.replaceData(broadcastEntityList);
        } else {
            broadcastAdapter.addData(broadcastEntityList);
        }
    }

    @Override
    public void updateSingleBroadcastData(int position) {
        if (broadcastAdapter == null) {
            return;
        }

        // Redraws only the one row, for example after a tapped broadcast is marked read.
        broadcastAdapter.notifyItemChanged(position);
    }

    @Override
    public void updateLoadMoreDone(boolean isEnd) {
        if (broadcastAdapter == null) {
            return;
        }

        // loadMoreEnd tells the adapter there are no more pages, while loadMoreComplete lets it
        // request the next page.
        if (isEnd) {
            broadcastAdapter.loadMoreEnd();
        } else {
            broadcastAdapter.loadMoreComplete();
        }
    }

    @Override
    public void toastMessage(int msgRes) {
        CustomCenterToast.show(getCurActivity(), msgRes);
    }

    @Override
    public void toastMessage(String msg) {
        // A null or empty message, such as an error with no text, shows no toast at all.
        if (!TextUtils.isEmpty(msg)) {
            CustomCenterToast.show(getCurActivity(), msg);
        }
    }

    /**
     * Public entry for the host screen; the presenter does the work and reports back through the
     * view callbacks.
     */
    public void readAllBroadcast() {
        presenter.readAllBroadcast();
    }
}
