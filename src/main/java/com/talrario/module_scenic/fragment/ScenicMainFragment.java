/*
 * Shows the scenic main screen: a pull-to-refresh layout, a banner, a sort tab bar and one
 * RecyclerView that holds one of two list adapters at a time. Clicks, refreshes, tab changes and
 * load-more requests are passed to the presenter, along with the current activity where a screen
 * may be opened. The presenter answers through the update methods. Those methods attach the
 * private-list or general-list adapter on demand, and the load-more callbacks act on whichever
 * adapter is attached at that moment. The presenter is built from the host activity's intent.
 */
package com.talrario.module_scenic.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.BannerEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.module_scenic.R;
import com.talrario.module_scenic.adapter.PrivateScenicProductAdapter;
import com.talrario.module_scenic.adapter.ScenicListMainAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

public class ScenicMainFragment extends BaseMvpFragment<ScenicMainPresenter> implements ScenicMainContract.IScenicMainView, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    private TextView tvLocation;
    private TextView tvSearch;
    private SmartRefreshLayout srlRefresh;
    private Banner banner;
    private TabLayout tlSortType;
    private RecyclerView rvDataContainer;
    private ImageButton ibIssue;

    private PrivateScenicProductAdapter privateScenicProductAdapter;
    private ScenicListMainAdapter scenicListMainAdapter;

    @Override
    protected void initializeRes() {
        tvLocation = (TextView) findView(R.id.tv_scenic_main_location);
        tvSearch = (TextView) findView(R.id.tv_scenic_main_search);
        srlRefresh = (SmartRefreshLayout) findView(R.id.srl_refresh);
        banner = (Banner) findView(R.id.banner_scenic_main_banner);
        tlSortType = (TabLayout) findView(R.id.tl_sort_type);
        rvDataContainer = (RecyclerView) findView(R.id.rv_scenic_container);
        ibIssue = (ImageButton) findView(R.id.ib_issue);

        // A pull-to-refresh reloads everything without toasts; the spinner stops only when the
        // presenter calls updateRefreshFinish.
        srlRefresh.setRefreshHeader(new AppRefreshHeader(getCurActivity()));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.requestAllData(false);
            }
        });

        // The banner is given BannerEntity objects as its images, so the loader below must unpack
        // them before loading the picture.
        banner.setImageLoader(new BannerImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });

        // Each tab selection changes the presenter's sort settings and reloads the list from the
        // first page.
        tlSortType.addOnTabSelectedListener(new SortTypeTabLayoutListener());

        // Both adapters share this RecyclerView and this layout manager. Only the adapter that is
        // attached is shown and takes part in load-more.
        rvDataContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        // 私树景点列表
        privateScenicProductAdapter = new PrivateScenicProductAdapter(null);
        privateScenicProductAdapter.setOnItemChildClickListener(this);
        privateScenicProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                presenter.launchScenicProductDetail(getCurActivity(), position);
            }
        });
        // Scrolling to the end asks for the next page: isRefresh false appends, and hasToast false
        // keeps it quiet. The general adapter below registers the same request.
        privateScenicProductAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.requestScenicProductData(false, false);
            }
        }, rvDataContainer);
        // 景点列表
        scenicListMainAdapter = new ScenicListMainAdapter(null);
        scenicListMainAdapter.setOnItemChildClickListener(this);
        scenicListMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                presenter.launchScenicProductDetail(getCurActivity(), position);
            }
        });
        scenicListMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.requestScenicProductData(false, false);
            }
        }, rvDataContainer);
        // The general list is shown first. The private list replaces it only when
        // updatePrivateScenicProductData is called.
        rvDataContainer.setAdapter(scenicListMainAdapter);

        tvLocation.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ibIssue.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        presenter.initalizeExtra(getCurActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the presenter after the base handling, so that a picked city or
        // similar result can update state there.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public ScenicMainPresenter initPresenter() {
        // The presenter receives the activity's intent so it can read launch extras in
        // initalizeExtra.
        return new ScenicMainPresenter(this, getCurActivity().getIntent());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_scenic_main;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. Views without a matching id fall through and do nothing.
        if (v.getId() == R.id.tv_scenic_main_location) {
            presenter.launchCityPicker(getCurActivity());
            return;
        }
        if (v.getId() == R.id.tv_scenic_main_search) {
            presenter.launchSearch(getCurActivity());
            return;
        }
        if (v.getId() == R.id.ib_issue) {
            presenter.launchScenicProductIncreseDrawer(getCurActivity());
            return;
        }
    }

    @Override
    public void updateRefreshFinish() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void updateScenicBannerView(List<BannerEntity> bannerEntityList) {
        // The images are set first and start() then shows them, so a refresh shows the new banner
        // list.
        banner.setImages(bannerEntityList);
        banner.start();
    }

    @Override
    public void updatePrivateScenicProductData(boolean isReplace, List<ProductEntity> productEntityList) {
        if (privateScenicProductAdapter != null) {
            // The adapter is swapped only when a different one is attached, so appending a page
            // does not reset the list view.
            if (rvDataContainer.getAdapter() != privateScenicProductAdapter) {
                rvDataContainer.setAdapter(privateScenicProductAdapter);
            }

            if (isReplace) {
                privateScenicProductAdapter.replaceData(productEntityList);
            } else {
                privateScenicProductAdapter.addData(productEntityList);
            }
        }
    }

    @Override
    public void updateScenicData(boolean isReplace, List<ProductEntity> productEntityList) {
        if (scenicListMainAdapter != null) {
            // This mirrors the private-list branch: it reattaches the general adapter if a
            // private-collect tab had replaced it.
            if (rvDataContainer.getAdapter() != scenicListMainAdapter) {
                rvDataContainer.setAdapter(scenicListMainAdapter);
            }

            if (isReplace) {
                scenicListMainAdapter.replaceData(productEntityList);
            } else {
                scenicListMainAdapter.addData(productEntityList);
            }
        }
    }

    @Override
    public void updateSingleScenicProductData(int productPosition) {
        if (scenicListMainAdapter != null) {
            // Positions from the presenter leave out header rows. With one header and
            // productPosition 3, row 4 is redrawn. Only the general list adapter is notified here.
            int actPostiton = productPosition + scenicListMainAdapter.getHeaderLayoutCount();
            scenicListMainAdapter.notifyItemChanged(actPostiton);
        }
    }

    @Override
    public void updateLoadMoreComplete() {
        // The attached adapter is either of the two BaseQuickAdapter lists, so the state goes to
        // whichever list asked for the page. When no adapter is attached, the call is skipped.
        if (rvDataContainer.getAdapter() != null) {
            ((BaseQuickAdapter)rvDataContainer.getAdapter()).loadMoreComplete();
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (rvDataContainer.getAdapter() != null) {
            ((BaseQuickAdapter)rvDataContainer.getAdapter()).loadMoreFail();
        }
    }

    @Override
    public void updateLoadMoreEnd() {
        if (rvDataContainer.getAdapter() != null) {
            ((BaseQuickAdapter)rvDataContainer.getAdapter()).loadMoreEnd();
        }
    }

    @Override
    public void updateLocationData(String city) {
        // A null or empty city shows the default location text instead of a blank label.
        if (TextUtils.isEmpty(city)) {
            tvLocation.setText(R.string.text_location);
        } else {
            tvLocation.setText(city);
        }
    }

    @Override
    public void toastMessage(int resId) {
        ToastUtils.showShort(resId);
    }

    @Override
    public void toastMessage(String msg) {
        // Empty or null messages show nothing, so the presenter can pass server messages straight
        // through.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * The position comes from whichever adapter fired the click. The user area opens a personal
     * page, the cover opens the detail view and the like button sends a like request. The follow
     * and location views return without any action.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.rl_item_user_container) {
            presenter.launchPersonalHomePage(getCurActivity(), position);
            return;
        }

        if (view.getId() == R.id.tv_item_user_concern) {

            return;
        }

        if (view.getId() == R.id.imv_item_scenic_cover) {
            presenter.launchScenicProductDetail(getCurActivity(), position);
            return;
        }

        if (view.getId() == R.id.tv_item_scenic_location) {
            return;
        }

        if (view.getId() == R.id.tv_item_scenic_like) {
            presenter.requestScenicLikeAction(position);
            return;
        }
    }

    public class BannerImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Any item that is not a BannerEntity is ignored, and its ImageView is left unchanged.
            if (path instanceof BannerEntity) {
                BannerEntity bannerEntity = (BannerEntity) path;

                GlideImageUtil.loadNormalImageFromInternet(bannerEntity.getImage(), imageView);
            }
        }
    }

    public class SortTypeTabLayoutListener implements TabLayout.BaseOnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab 0 sets private collect to 1 with like sorting. Tabs 1 to 3 set it to -1 with
            // like, distance or time sorting. Any other position keeps the previous settings but
            // still reloads below.
            switch (tab.getPosition()) {
                case 0: // 私树排序
                    presenter.setPrivateCollect(1);
                    presenter.setSortType(SortTypeEnum.SORT_BY_LIKE);
                    break;
                case 1: // 按热度排序
                    presenter.setPrivateCollect(-1);
                    presenter.setSortType(SortTypeEnum.SORT_BY_LIKE);
                    break;
                case 2: // 按距离排序
                    presenter.setPrivateCollect(-1);
                    presenter.setSortType(SortTypeEnum.SORT_BY_DISTANCE);
                    break;
                case 3: // 按时间排序
                    presenter.setPrivateCollect(-1);
                    presenter.setSortType(SortTypeEnum.SORT_BY_TIME);
                    break;
            }

            // isRefresh true restarts from the first page and replaces the list, and hasToast true
            // lets errors show.
            presenter.requestScenicProductData(true, true);
        }

        /**
         * Unselecting a tab needs no action, because selecting the new tab does the reload.
         */
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        /**
         * Tapping the tab that is already selected does not reload; only pull-to-refresh does.
         */
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }
}
