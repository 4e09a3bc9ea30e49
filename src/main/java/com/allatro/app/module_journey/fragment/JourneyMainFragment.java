/*
 * Shows the signed-in user's journeys as a paged list that can be swiped to refresh, with a
 * placeholder layout when there are none. User actions (pull to refresh, scrolling to the footer,
 * tapping a row or its delete area, either add button) go to JourneyMainPresenter. The presenter
 * answers through the IJourneyMainView methods below, which drive the adapter, the refresh
 * spinner, the load-more footer and the empty state. The first page is requested from
 * initializeData. Event-bus messages are forwarded to the presenter from the time the fragment
 * first resumes until it is destroyed.
 */
package com.allatro.app.module_journey.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.allatro.app.module_journey.R;
import com.allatro.app.module_journey.adapter.JourneyMainAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

import org.greenrobot.eventbus.Subscribe;

public class JourneyMainFragment extends BaseMvpFragment<JourneyMainPresenter> implements JourneyMainContract.IJourneyMainView, View.OnClickListener {

    /**
     * Placeholder shown instead of the list when the server reports zero records.
     */
    private RelativeLayout rlEmptyContainer;
    private ImageButton ibIncreaseJourney;
    private SwipeRefreshLayout srlRefresh;
    private RecyclerView rvDataContainer;
    /**
     * Second add button that is shown and hidden together with the list, unlike ibIncreaseJourney.
     */
    private ImageButton ibIncreaseJourneyBot;
    private JourneyMainAdapter journeyMainAdapter;

    @Override
    public JourneyMainPresenter initPresenter() {
        // The presenter keeps this fragment as its view and calls back into the update methods
        // below.
        return new JourneyMainPresenter(this);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_journey_main;
    }

    @Override
    protected void initializeRes() {
        rlEmptyContainer = (RelativeLayout) findView(R.id.rl_default_container);
        ibIncreaseJourney = (ImageButton) findView(R.id.ib_increase_journey);

        srlRefresh = (SwipeRefreshLayout) findView(R.id.srl_refresh);
        rvDataContainer = (RecyclerView) findView(R.id.rv_data_container);
        ibIncreaseJourneyBot = (ImageButton) findView(R.id.ib_increase_journey_bot);

        srlRefresh.setColorSchemeResources(R.color._ff5a74a8, R.color._ffdce8ff, R.color._ffffe4d0, R.color._fff56729);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull asks for page 1 again in refresh mode, so the rows are replaced rather
                // than appended.
                presenter.requestJourneyData(true);
            }
        });

        rvDataContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data; rows only arrive through updateJourneyData.
        journeyMainAdapter = new JourneyMainAdapter(null);
        journeyMainAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        journeyMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row body opens the journey's detail screen. Tapping the delete area
                // only sends the request; the row disappears later, through removeJourneyData,
                // once the server confirms.
                if (view.getId() == R.id.rl_item_body) {
                    presenter.launchJourneyOutlineActivity(position);
                } else if (view.getId() == R.id.fl_item_delete) {
                    presenter.requestJourneyDelete(position);
                }
            }
        });
        // Fires when the list scrolls to the load-more footer of rvDataContainer. The presenter
        // then asks for the next page with is_refresh false, so new rows are appended.
        journeyMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.requestJourneyData(false);
            }
        }, rvDataContainer);
        rvDataContainer.setAdapter(journeyMainAdapter);

        // Both add buttons share onClick below, which tells them apart by view id.
        ibIncreaseJourney.setOnClickListener(this);
        ibIncreaseJourneyBot.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        // The first load uses refresh mode, so the page resets to 1 and the loading indicator is
        // shown.
        presenter.requestJourneyData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs every time the fragment comes back to the foreground, and the check stops
        // repeated resumes from registering twice.
        if (!EventActionWrapper.isRegister(this)) {
            EventActionWrapper.register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens here, not in onPause, so refresh events still arrive while the
        // fragment is paused.
        if (EventActionWrapper.isRegister(this)) {
            EventActionWrapper.unRegister(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons start the same flow; the presenter picks the target screen from the login
        // state.
        if (view.getId() == R.id.ib_increase_journey) {
            presenter.launchIncreaseJourneyWorkflow();
        } else if (view.getId() == R.id.ib_increase_journey_bot) {
            presenter.launchIncreaseJourneyWorkflow();
        }
    }

    @Override
    public void updateJourneyEmptyStatus(boolean is_empty) {
        // Empty means the placeholder is visible and both the list and the bottom add button are
        // gone; non-empty is the reverse.
        rlEmptyContainer.setVisibility(is_empty ? View.VISIBLE : View.GONE);
        rvDataContainer.setVisibility(is_empty ? View.GONE : View.VISIBLE);
        ibIncreaseJourneyBot.setVisibility(is_empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateJourneyData(boolean is_refresh, List<JourneyEntity> data_list) {
        // The null check covers calls that arrive before initializeRes has built the adapter.
        if (journeyMainAdapter != null) {
            if (is_refresh) {
                // A refresh swaps in the whole new page; otherwise the page is appended after the
                // existing rows.
                journeyMainAdapter.replaceData(data_list);
            } else {
                journeyMainAdapter.addData(data_list);
            }
        }
    }

    @Override
    public void updateSwipeRefreshingStatus(boolean is_refreshing) {
        if (srlRefresh != null) {
            srlRefresh.setRefreshing(is_refreshing);
        }
    }

    @Override
    public void removeJourneyData(int index_at_data) {
        if (journeyMainAdapter != null) {
            // The presenter's index counts data rows only, so header rows are added to get the
            // adapter position. With one header, data index 2 becomes position 3; with no header,
            // as set up here, the two are equal.
            int index_at_adapter = index_at_data + journeyMainAdapter.getHeaderLayoutCount();
            journeyMainAdapter.remove(index_at_adapter);
        }
    }

    @Override
    public void updateLoadMoreEnable(boolean enable) {
        if (journeyMainAdapter != null) {
            journeyMainAdapter.setEnableLoadMore(enable);
        }
    }

    @Override
    public void updateLoadMoreComplete() {
        if (journeyMainAdapter != null) {
            journeyMainAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (journeyMainAdapter != null) {
            journeyMainAdapter.loadMoreFail();
        }
    }

    @Override
    public void updateLoadMoreEnd() {
        if (journeyMainAdapter != null) {
            journeyMainAdapter.loadMoreEnd();
        }
    }

    @Override
    public void toastMessage(String message) {
        // Null or empty messages are dropped, so an error without text shows no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    /**
     * Receives every posted EventActionWrapper. The presenter decides by action key whether to
     * act.
     */
    @Subscribe
    public void callback(EventActionWrapper event_bus_warpper) {
        presenter.handleEventBusCallback(event_bus_warpper);
    }
}
