/*
 * Hosts the discover tab: a pull-to-refresh list whose header shows banners, with location, search
 * and message buttons above it. The fragment wires widgets and forwards every tap, refresh,
 * activity result and EventBus event to DiscoverPresenter. The presenter owns the data and calls
 * back through the IDiscoverView methods to redraw. List clicks give the presenter a data
 * position, and single-item redraws add the header count back to reach the adapter row.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.bl_ixdetia.R;
import com.talrario.bl_ixdetia.function.main.fragment.HomeListMainAdapter;
import com.talrario.bl_ixdetia.widget.HomeMainHeader;
import com.talrario.lib_project_common.model.BannerEntity;
import com.talrario.lib_project_common.model.HomeBannerEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiscoverFragment extends BaseMvpFragment<DiscoverPresenter> implements DiscoverContract.IDiscoverView, View.OnClickListener {
    private TextView tvHomeLocation, tvHomeSearch;//定位地址
    private ImageView ivHomeMessage;

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvDataContainer;
    private HomeListMainAdapter homeListMainAdapter;

    private HomeMainHeader homeListHeader;

    public DiscoverFragment() {
    }


    @Override
    public DiscoverPresenter initPresenter() {
        return new DiscoverPresenter(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initializeRes() {
        tvHomeLocation = (TextView) findView(R.id.tv_home_main_location);
        tvHomeSearch = (TextView) findView(R.id.tv_home_main_search);
        ivHomeMessage = (ImageView) findView(R.id.iv_home_main_message);

        srlRefresh = (SmartRefreshLayout) findView(R.id.srl_refresh);
        rvDataContainer = (RecyclerView) findView(R.id.rv_data_container);

        srlRefresh.setRefreshHeader(new AppRefreshHeader(getCurActivity()));

        // A pull-down refresh reloads the banner and the content together. The header stops
        // spinning only when the presenter calls updateRefreshComplete, which it does on both
        // success and error.
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.requestHomeAllData();
            }
        });

        rvDataContainer.setLayoutManager(new LinearLayoutManager(getContext()));

        // Starts with no data; the list arrives later through updateResetHomeContentDataView.
        homeListMainAdapter = new HomeListMainAdapter(null);
        homeListMainAdapter.bindToRecyclerView(rvDataContainer);

        homeListHeader = new HomeMainHeader(getContext());
        // The banner header sits above the data rows, which is why updateSingleHomeData offsets
        // positions by the header count.
        homeListMainAdapter.addHeaderView(homeListHeader);

        homeListMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The presenter uses this position directly as an index into its data_list, so
                // these branches rely on it counting data items, not the header. Avatar and author
                // areas open the author's page, like and collect areas toggle state
                // optimistically, the content body opens the detail page, and the "more" area
                // opens the full list for that item's type.
                if (view.getId() == R.id.iv_author_avatar || view.getId() == R.id.ll_author_container) {
                    presenter.launchUserHomePage(getCurActivity(), position);
                } else if (view.getId() == R.id.rl_review_item_author_container) {
                    presenter.launchUserHomePage(getCurActivity(), position);
                } else if (view.getId() == R.id.ll_like_container) {
                    presenter.handleLikeAction(position);
                } else if (view.getId() == R.id.ll_collect_container) {
                    presenter.handleCollectAction(position);
                } else if (view.getId() == R.id.tv_scenic_item_like_count) {
                    presenter.handleLikeAction(position);
                } else if (view.getId() == R.id.content_container) {
                    presenter.launchDetailPage(getCurActivity(), position);
                } else if (view.getId() == R.id.ll_item_part_more) {
                    presenter.handleLaunchPage(getCurActivity(), position);
                }
            }
        });

        rvDataContainer.setAdapter(homeListMainAdapter);

        tvHomeLocation.setOnClickListener(this);
        tvHomeSearch.setOnClickListener(this);
        ivHomeMessage.setOnClickListener(this);

    }

    @Override
    protected void initializeData() {
        // Starts the one-shot location lookup; the first content request comes from the location
        // callback rather than from here.
        presenter.initializeExtra(getCurActivity());
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册事件分发
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册事件分发
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results after the base class handles them, so city-picker and detail-page
        // results reach the presenter.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_home_main_location) {
            presenter.launchCityPickerActivity(getCurActivity());
        } else if (v.getId() == R.id.tv_home_main_search) {
            presenter.launchSearchMain(getCurActivity());
        } else if (v.getId() == R.id.iv_home_main_message) {
            presenter.launchMessageCenter(getCurActivity());
        }
    }

    @Override
    public void updateRefreshComplete() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void updateHomeBannerDataView(HomeBannerEntity home_banner) {
        // A null banner leaves the header showing whatever it had before. Otherwise the listener
        // is set again on each refresh, and both main and sub banners go through the same launch
        // helper.
        if (home_banner != null) {
            homeListHeader.setOnBannerClickListener(new HomeMainHeader.OnBannerClickListener() {
                @Override
                public void onMainBannerClick(int position, BannerEntity _model) {
                    AppLogicHelper.bannerLaunchLogic(_model);
                }

                @Override
                public void onSubBannerClick(int position, BannerEntity _model) {
                    AppLogicHelper.bannerLaunchLogic(_model);
                }
            });
            homeListHeader.setBannerData(home_banner);
        }
    }

    @Override
    public void updateResetHomeContentDataView(List<BaseLogicBean> list) {
        if (homeListMainAdapter != null) {
            homeListMainAdapter.setNewData(list);
        }
    }

    @Override
    public void updateSingleHomeData(int data_position) {
        if (homeListMainAdapter != null) {
            // The adapter counts header rows before data rows; with the banner header counted as
            // 1, data index 3 becomes adapter row 4.
            int real_position = data_position + homeListMainAdapter.getHeaderLayoutCount();
            homeListMainAdapter.notifyItemChanged(real_position);
        }
    }

    @Override
    public void updateHomeLocationData(String location) {
        // Empty or null text, such as after a failed location with no city, falls back to the
        // default location label.
        if (TextUtils.isEmpty(location)) {
            tvHomeLocation.setText(R.string.text_location);
        } else {
            tvHomeLocation.setText(location);
        }
    }

    @Override
    public void toastMessage(String msg) {
        // Empty messages, such as an error with no text, are dropped instead of showing a blank
        // toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void toastMessage(int resId) {
        ToastUtils.showShort(resId);
    }

    @Subscribe
    public void callback(EventActionWrapper actionWrapper) {
        presenter.processEventBusCallback(actionWrapper);
    }
}
