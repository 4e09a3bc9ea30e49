/*
 * Hosts the follow feed as a two-column staggered grid and acts as the passive view for
 * HomeConcernPresenter. User input and refresh requests go to the presenter, which calls back the
 * update methods to change the headers, the list data and the load-more state. initializeRes
 * builds the three header views and wires their clicks before initializeConcernData creates the
 * adapter, because the adapter adds those headers. Event-bus registration in initializeRes is
 * paired with unregistration in onDestroy, and every received event is forwarded to the presenter.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.concern;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.talrario.bl_ixdetia.R;
import com.talrario.bl_ixdetia.widget.HomeDataTitleHeader;
import com.talrario.bl_ixdetia.widget.HomeDynamicEmptyHeader;
import com.talrario.bl_ixdetia.widget.HomeMasterUserHeader;
import com.talrario.lib_project_common.base.IRefreshChild;
import com.talrario.lib_project_common.base.IRefreshParent;
import com.talrario.lib_project_common.model.UserStatisticsEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

import org.greenrobot.eventbus.Subscribe;

public class HomeConcernFragment extends BaseMvpFragment<HomeConcernPresenter> implements
        HomeConcernContract.IHomeConcernView, IRefreshChild {

    private RecyclerView rvDataContainer;
    private HomeConcernAdapter homeConcernAdapter;
    private HomeDynamicEmptyHeader dynamicEmptyHeader;
    private HomeMasterUserHeader masterUserHeader;
    private HomeDataTitleHeader dataTitleHeader;

    @Override
    public HomeConcernPresenter initPresenter() {
        return new HomeConcernPresenter(this);
    }

    /**
     * Refresh entry point for the parent container through IRefreshChild; reloads all data with
     * isBackground false.
     */
    @Override
    public void callRefresh() {
        presenter.refreshAllData(false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_concern;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * Unregisters before the base teardown to match the registration in initializeRes, so callback
     * stops receiving events once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        EventActionWrapper.unRegister(this);
        super.onDestroy();
    }

    @Override
    protected void initializeRes() {
        EventActionWrapper.register(this);
        rvDataContainer = findView(R.id.rv_data);
        dynamicEmptyHeader = new HomeDynamicEmptyHeader(getCurActivity());
        masterUserHeader = new HomeMasterUserHeader(getCurActivity());
        dataTitleHeader = new HomeDataTitleHeader(getCurActivity());
        // Avatar taps open the master user's home page and taps on the concern button go to
        // handleMasterUserConcernAction, both using the position reported by the header. Taps on
        // other child views are ignored.
        masterUserHeader.setOnMasterHeaderClickListener(new HomeMasterUserHeader.OnMasterHeaderClickListener() {
            @Override
            public void onMasterUserClick(View view, int position) {
                if (view.getId() == R.id.iv_user_avatar) {
                    presenter.handleMasterUserHomePageAction(getCurActivity(), position);
                } else if (view.getId() == R.id.ib_concern) {
                    presenter.handleMasterUserConcernAction(position);
                }
            }

            @Override
            public void onMoreUserClick() {
                presenter.launchMasterList(getCurActivity());
            }
        });
        initializeConcernData();
    }

    private void initializeConcernData() {
        // Two columns of uneven card heights, matching the random cover heights the adapter
        // chooses.
        StaggeredGridLayoutManager rvLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvDataContainer.setLayoutManager(rvLayoutManager);
        rvDataContainer.setPadding(getResources().getDimensionPixelSize(R.dimen.w_10), 0, getResources().getDimensionPixelSize(R.dimen.w_10), 0);
        // Change animations are turned off so that notifyItemChanged, used for single-item updates
        // such as likes, rebinds the card in place without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = rvDataContainer.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // The adapter starts with no data. The headers are added in this order, which is also
        // their on-screen order.
        homeConcernAdapter = new HomeConcernAdapter(null);
        homeConcernAdapter.addHeaderView(dynamicEmptyHeader);
        homeConcernAdapter.addHeaderView(masterUserHeader);
        homeConcernAdapter.addHeaderView(dataTitleHeader);
        // Reaching the end of the list requests the next page with isRefresh false. The presenter
        // answers with updateLoadMoreDone or updateLoadMoreFail to settle the load-more footer.
        homeConcernAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.requestConcernDynamicData(false, false);
            }
        }, rvDataContainer);
        homeConcernAdapter.disableLoadMoreIfNotFullPage();
        // The position received here excludes header rows, which is why updateSingleData adds the
        // header count back.
        homeConcernAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.fl_root) {
                    presenter.launchDetailPage(getCurActivity(), position);
                } else if (view.getId() == R.id.ll_like) {
                    presenter.handleLikeAction(position);
                }
            }
        });
        rvDataContainer.setAdapter(homeConcernAdapter);
    }

    @Override
    protected void initializeData() {
        presenter.initializeExtra();
    }

    @Override
    public void updateRefreshCompleted() {
        // Completion is reported only to a parent that implements IRefreshParent; otherwise
        // nothing is notified.
        if (getParentFragment() != null && getParentFragment() instanceof IRefreshParent) {
            ((IRefreshParent) (getParentFragment())).onRefreshCompleted();
        }
    }

    @Override
    public void updateConcernEmptyHeaderVisible(boolean isHotRecommend) {
        dynamicEmptyHeader.setVisibility(isHotRecommend ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateMasterUserData(boolean isRecommend, List<UserStatisticsEntity> data) {
        if (isRecommend) {
            if (masterUserHeader != null) {
                masterUserHeader.setMasterUserData(data);
                masterUserHeader.setVisibility(View.VISIBLE);
            }
        } else {
            masterUserHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSingleMasterUserData(int position) {
        masterUserHeader.updateSingleData(position);
    }

    @Override
    public void updateData(boolean isRefresh, List<BaseLogicBean> data, int title_res) {
        // The title header is updated with every page, not only on refresh.
        if (dataTitleHeader != null) {
            dataTitleHeader.setTitle(title_res);
        }
        if (homeConcernAdapter != null) {
            if (isRefresh) {
                homeConcernAdapter.replaceData(data);
            } else {
                homeConcernAdapter.addData(data);
            }
        }
    }

    @Override
    public void updateSingleData(int position) {
        if (homeConcernAdapter != null) {
            // Converts a data index into an adapter position. For example, with a header count of
            // 1, data index 4 is notified as position 5.
            int newPospition = position + homeConcernAdapter.getHeaderLayoutCount();
            homeConcernAdapter.notifyItemChanged(newPospition);
        }
    }

    @Override
    public void updateLoadMoreDone(boolean isEnd) {
        if (homeConcernAdapter != null) {
            // isEnd stops further load-more requests; otherwise the footer is reset so the next
            // scroll to the end can trigger another request.
            if (isEnd) {
                homeConcernAdapter.loadMoreEnd();
            } else {
                homeConcernAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (homeConcernAdapter != null) {
            homeConcernAdapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(int msg_res) {
        CustomCenterToast.show(getCurActivity(), msg_res);
    }

    @Override
    public void toastMessage(String msg) {
        // Null or empty messages are dropped rather than shown as a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            CustomCenterToast.show(getCurActivity(), msg);
        }
    }

    /**
     * Receives each EventActionWrapper posted on the bus and leaves all interpretation to the
     * presenter.
     */
    @Subscribe
    public void callback(EventActionWrapper eventActionWrapper) {
        presenter.handleEventCallback(eventActionWrapper);
    }
}
