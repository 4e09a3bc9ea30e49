/*
 * Hosts the discover page: a pull-to-refresh scroll view with a title bar that changes as the page
 * scrolls, an image banner, and a tab strip bound to a pager of four child pages. The presenter
 * created in initPresenter pushes location and banner data back through the view interface.
 * Title-bar clicks go either to the presenter or to the publish pop-up. Pull-to-refresh is enabled
 * only while the scroll view sits at the very top, and a refresh is forwarded to the current page
 * when that page implements IRefreshChild. Global events are registered in initializeRes and
 * unregistered in onDestroy.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrario.bl_ixdetia.R;
import com.talrario.bl_ixdetia.function.main.fragment.discover_new.article.DiscoverArticleFragment;
import com.talrario.bl_ixdetia.function.main.fragment.discover_new.product.DiscoverProductFragment;
import com.talrario.bl_ixdetia.function.main.fragment.discover_new.recommend.DiscoverRecommendFragment;
import com.talrario.bl_ixdetia.function.main.fragment.discover_new.travel_notes.DiscoverTravelNotesFragment;
import com.talrario.bl_ixdetia.widget.PublishPopWindow;
import com.talrario.bl_ixdetia.widget.TestHomeScrollView;
import com.talrario.lib_project_common.base.IRefreshChild;
import com.talrario.lib_project_common.base.IRefreshParent;
import com.talrario.lib_project_common.model.BannerEntity;
import com.talrario.lib_project_common.model.FragmentWrapper;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseFragment;
import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as IRefreshParent for its pager pages, which end a pull-to-refresh through
 * onRefreshCompleted, and as click listener for the three title-bar views.
 */
public class DiscoverMainFragment extends BaseMvpFragment<DiscoverMainPresenter> implements DiscoverMainContract.IDiscoverMainView, IRefreshParent, View.OnClickListener {
    private Resources resources;
    /**
     * The white variants are used while the scroll view is at scrollY 0, and the black ones once
     * it has scrolled at least scrollHeight.
     */
    private Drawable location_arrow_white;
    private Drawable location_arrow_black;
    private Drawable title_issue_white;
    private Drawable title_issue_black;
    private FrameLayout flTitleContainer;
    private RelativeLayout rlHomeTabsContainer;
    private PublishPopWindow publishPopWindow;
    private TextView tvTitleLocation;
    private TextView tvTitleIssue;
    private TextView tvTitleSearch;
    private TextView tvCustomView;
    private SmartRefreshLayout srlRefresh;
    private TestHomeScrollView nScroll;
    private Banner banner;
    private TabLayout tlHomeTabs;
    private ViewPager vpPager;
    /**
     * Holds the title and fragment for each pager page in tab order. Index 1 must hold the product
     * page for refreshProductLocation. instantiateItem replaces an entry when the pager hands back
     * a different fragment instance.
     */
    private List<FragmentWrapper> fragmentWrappers;

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_discover;
    }

    @Override
    public DiscoverMainPresenter initPresenter() {
        return new DiscoverMainPresenter(this);
    }

    @Override
    protected void initializeRes() {
        //注册事件回调
        EventActionWrapper.register(this);

        resources = getCurActivity().getResources();
        // setCompoundDrawables draws a drawable only within its bounds, so each icon gets its
        // intrinsic size here before onScrollChanged swaps it onto the title views.
        location_arrow_white = resources.getDrawable(R.drawable.ic_nav_location_arrow_down_white);
        location_arrow_white.setBounds(0, 0, location_arrow_white.getIntrinsicWidth(), location_arrow_white.getIntrinsicHeight());

        location_arrow_black = resources.getDrawable(R.drawable.ic_nav_location_arrow_down_black);
        location_arrow_black.setBounds(0, 0, location_arrow_black.getIntrinsicWidth(), location_arrow_black.getIntrinsicHeight());
        title_issue_white = resources.getDrawable(R.drawable.ic_title_issue_white);
        title_issue_white.setBounds(0, 0, title_issue_white.getIntrinsicWidth(), title_issue_white.getIntrinsicHeight());
        title_issue_black = resources.getDrawable(R.drawable.ic_title_issue_black);
        title_issue_black.setBounds(0, 0, title_issue_black.getIntrinsicWidth(), title_issue_black.getIntrinsicHeight());
        srlRefresh = findView(R.id.srl_refresh);
        nScroll = findView(R.id.n_scroll);
        flTitleContainer = findView(R.id.fl_title_container);
        tvTitleLocation = findView(R.id.tv_title_location);
        tvTitleIssue = findView(R.id.tv_title_issue);
        tvTitleSearch = findView(R.id.tv_title_search);
        banner = findView(R.id.banner);
        rlHomeTabsContainer = findView(R.id.rl_home_tab_container);
        tlHomeTabs = findView(R.id.tl_home_tab);
        vpPager = findView(R.id.vp_pager);
        // Created eagerly here; showPublishDialog also creates one if the field is null.
        publishPopWindow = new PublishPopWindow(getCurActivity());
        // All views must be found first because each initializer uses them. The refresh listener
        // reads fragmentWrappers, which is filled later by initializeFragments, but it only runs
        // when a refresh actually happens.
        initializeRefresh();
        initializeHomeScroll();
        initializeTabLayout();
        initializeBanner();
        initializeFragments();
        tvTitleLocation.setOnClickListener(this);
        tvTitleSearch.setOnClickListener(this);
        tvTitleIssue.setOnClickListener(this);
    }

    private void initializeRefresh() {
        AppRefreshHeader refreshHeader = new AppRefreshHeader(getCurActivity()) {
            @Override
            public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
                super.onMoving(isDragging, percent, offset, height, maxDragHeight);
                // Hides the title bar while the header is pulled below its rest position (offset
                // above zero), and shows it again at offset 0.
                flTitleContainer.setVisibility(offset > 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
                super.onFinish(refreshLayout, success);
                // Shows the title bar again however the refresh ended.
                flTitleContainer.setVisibility(View.VISIBLE);
                // 0 is the delay the refresh layout waits before it closes the header.
                return 0;
            }
        };
        srlRefresh.setRefreshHeader(refreshHeader);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh goes only to the page on screen. A page that is not an IRefreshChild
                // gets no call, so finishing the refresh depends on someone calling
                // onRefreshCompleted.
                int itemIndex = vpPager.getCurrentItem();
                BaseFragment fragment = fragmentWrappers.get(itemIndex).getFragment();
                if (fragment instanceof IRefreshChild) {
                    ((IRefreshChild) fragment).callRefresh();
                }
            }
        });
    }

    private void initializeHomeScroll() {
        // Passes the title bar to the scroll view before the listener is set.
        nScroll.setTitleView(flTitleContainer);
        nScroll.setOnParentScrollChangedListener(new TestHomeScrollView.OnParentScrollChangedListener() {
            @Override
            public void onScrollChanged(View self, int width, int scrollHeight, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // There are three states. At the top the title is transparent with white text and
                // refresh is on. At or beyond scrollHeight it is solid white with dark text and
                // refresh is off. In between, only the background fades and refresh is off.
                if (scrollY == 0) {
                    flTitleContainer.setBackgroundColor(Color.TRANSPARENT);
                    tvTitleSearch.setBackgroundResource(R.drawable.shape_n_ffffffff_180);
                    tvTitleLocation.setTextColor(Color.WHITE);
                    tvTitleLocation.setCompoundDrawables(null, null, location_arrow_white, null);
                    tvTitleIssue.setTextColor(Color.WHITE);
                    tvTitleIssue.setCompoundDrawables(null, title_issue_white, null, null);
                    rlHomeTabsContainer.setBackgroundResource(R.drawable.shape_ffffffff_top_20);
                    srlRefresh.setEnableRefresh(true);
                    // The light status-bar style matches the white title text over the banner.
                    setupLightStatusBarUI();
                } else if (scrollY >= scrollHeight) {
                    flTitleContainer.setBackgroundColor(Color.WHITE);
                    tvTitleSearch.setBackgroundResource(R.drawable.shape_n_fff3f4f7_180);
                    tvTitleLocation.setTextColor(resources.getColor(R.color._ff333333));
                    tvTitleLocation.setCompoundDrawables(null, null, location_arrow_black, null);

                    tvTitleIssue.setTextColor(resources.getColor(R.color._ff333333));
                    tvTitleIssue.setCompoundDrawables(null, title_issue_black, null, null);
                    rlHomeTabsContainer.setBackgroundResource(android.R.color.white);
                    srlRefresh.setEnableRefresh(false);
                    // The dark status-bar style keeps the status icons visible on the now white
                    // title bar.
                    setupDarkStatusBarUI();
                } else {
                    // Alpha grows with the ratio of offset to scroll height; for example scrollY 50
                    // and scrollHeight 100 give alpha 127. Here scrollHeight > scrollY > 0, so the
                    // ratio stays below 1 and scrollHeight is never zero.
                    int alpha = (int) (((float) scrollY) / scrollHeight * 255);
                    int backgroundColor = Color.argb(
                            alpha, 255, 255, 255);
                    // In this middle branch only the title background changes. Text colours and
                    // icons keep whichever state the last top or bottom branch set.
                    flTitleContainer.setBackgroundColor(backgroundColor);
                    rlHomeTabsContainer.setBackgroundResource(R.drawable.shape_ffffffff_top_20);
                    srlRefresh.setEnableRefresh(false);
                }
            }
        });
    }

    private void initializeBanner() {
        //轮播类型
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        // Keeps up to three banner pages on each side of the current one.
        banner.setOffscreenPageLimit(3);
        //是否自动轮播
        banner.isAutoPlay(true);
        //设置轮播的间隔时间
        banner.setDelayTime(3000);
        //设置加载到Banner的图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Banner items are BannerEntity objects, not URLs. An entity with an empty image,
                // such as the presenter's placeholder, shows the bundled default banner. Paths of
                // any other type leave the ImageView untouched.
                if (path instanceof BannerEntity) {
                    BannerEntity bannerEntity = (BannerEntity) path;
                    if (!TextUtils.isEmpty(bannerEntity.getImage())) {
                        GlideImageUtil.loadNormalImageFromInternet(bannerEntity.getImage(), ImageView.ScaleType.CENTER_CROP, imageView);
                    } else {
                        GlideImageUtil.loadNormalImageFromResource(R.drawable.bg_default_banner_1, ImageView.ScaleType.CENTER_CROP, imageView);
                    }
                }
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The raw position is passed through. The presenter checks it against its banner
                // list.
                presenter.handleBannerClickAction(position);
            }
        });
    }

    private void initializeTabLayout() {
        // A bold custom text view is created for the first tab only.
        tvCustomView = new TextView(getActivity());
        tvCustomView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvCustomView.setGravity(Gravity.CENTER);
        tvCustomView.setIncludeFontPadding(false);
        tvCustomView.setPadding(0, 0, 0, 0);
        tvCustomView.setTypeface(Typeface.DEFAULT_BOLD);
        float destTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 17, getResources().getDisplayMetrics());
        tvCustomView.setTextSize(TypedValue.COMPLEX_UNIT_SP, destTextSize);
        tvCustomView.setTextColor(getResources().getColor(R.color._ff333333));
        tlHomeTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // getTabAt returns null when the tab layout has no tab at index 0 yet. In that case no
        // custom view is set.
        TabLayout.Tab tabItem = tlHomeTabs.getTabAt(0);
        if (tabItem != null) {
            tvCustomView.setText(tabItem.getText());
            tabItem.setCustomView(tvCustomView);
        }
    }

    private void initializeFragments() {
        // Page order fixes both tab order and the indexes other methods rely on: 0 recommend, 1
        // product, 2 travel notes, 3 article.
        fragmentWrappers = new ArrayList<>();
        fragmentWrappers.add(new FragmentWrapper(getString(R.string.text_recommend), new DiscoverRecommendFragment()));
        fragmentWrappers.add(new FragmentWrapper(getString(R.string.text_scenic), new DiscoverProductFragment()));
        fragmentWrappers.add(new FragmentWrapper(getString(R.string.text_travel_note), new DiscoverTravelNotesFragment()));
        fragmentWrappers.add(new FragmentWrapper(getString(R.string.text_article), new DiscoverArticleFragment()));
        // Linked before the adapter is set, so the tab layout builds its tabs from getPageTitle
        // once the adapter arrives.
        tlHomeTabs.setupWithViewPager(vpPager);
        // With four pages, a limit of 3 keeps every page alive whichever one is current.
        vpPager.setOffscreenPageLimit(3);
        // With this behaviour only the current page reaches the resumed state. The other pages
        // stop at started.
        vpPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public @NonNull
            Fragment getItem(int position) {
                return fragmentWrappers.get(position).getFragment();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The state adapter may return a fragment restored by the fragment manager instead
                // of the one from getItem. The wrapper is then replaced so that refreshes and
                // forwarded results reach the instance actually shown.
                Object item = super.instantiateItem(container, position);
                FragmentWrapper wrapper = fragmentWrappers.get(position);
                if (item instanceof BaseFragment && item != wrapper.getFragment()) {
                    // The title is copied through String.valueOf because the wrapper takes a
                    // String.
                    fragmentWrappers.set(position, new FragmentWrapper(String.valueOf(wrapper.getTitle()), (BaseFragment) item));
                }
                return item;
            }

            @Override
            public int getCount() {
                return fragmentWrappers.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return fragmentWrappers.get(position).getTitle();
            }
        });
    }

    @Override
    protected void initializeData() {
       // The presenter shows the location and a placeholder banner at once, then requests real
       // banner data.
       presenter.initializeExtra(getCurActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner before the event unregistration.
        banner.releaseBanner();
        //取消事件注册
        EventActionWrapper.unRegister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter decides which results matter. A handled location result comes back through
        // updateLocation and refreshProductLocation.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateLocation(LocationEntity location_info) {
        // Only the city name is shown in the title.
        tvTitleLocation.setText(location_info.getCity());
    }

    @Override
    public void updateBannerData(List<BannerEntity> banner_list) {
        // The list set here is the presenter's own list instance. It always holds at least one
        // entry.
        banner.setImages(banner_list);
        banner.start();
        // Autoplay is started here only when there is more than one image, so a single placeholder
        // or a single banner is not explicitly cycled.
        if (banner_list.size() > 1) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void refreshProductLocation(int requestCode, int resultCode, @Nullable Intent data) {
        // Relies on index 1 being the product page. The instanceof check also skips the call if
        // that slot holds something else.
        BaseFragment productFragment = fragmentWrappers.get(1).getFragment();
        if (productFragment instanceof DiscoverProductFragment) {
            productFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id because this fragment is the one listener for all three title
        // views.
        if (R.id.tv_title_location == view.getId()) {
            presenter.launchCityPicker(getCurActivity());
        } else if (R.id.tv_title_search == view.getId()) {
            presenter.launchSearchPage(getCurActivity());
        } else if (R.id.tv_title_issue == view.getId()) {
            showPublishDialog();
        }
    }

    @Override
    public void onRefreshCompleted() {
        // The null check covers a call before initializeRes has found the views. The isRefreshing
        // check avoids finishing a refresh that is not running.
        if (null != srlRefresh && srlRefresh.isRefreshing()) {
            srlRefresh.finishRefresh();
        }
    }

    @Override
    public void showPublishDialog() {
        //展示对话框
        if (null == publishPopWindow) {
            // Recreated if the field is null.
            publishPopWindow = new PublishPopWindow(getCurActivity());
        }
        // Not shown again while already open, so repeated taps do nothing.
        if (!publishPopWindow.isShowing()) {
            // Anchored under the title bar, 20 pixels higher than its bottom edge, and aligned to
            // the end side.
            publishPopWindow.showAsDropDown(flTitleContainer, 0, -20, Gravity.END);
        }
    }

    /**
     * 全局事件回调
     *
     * @param eventWrapper 事件封装体
     */
    @Subscribe
    public void callback(EventActionWrapper eventWrapper) {
        // EventBus calls this for every posted EventActionWrapper while the fragment is
        // registered. The presenter acts only on location changes.
        presenter.handleEventCallback(eventWrapper);
    }
}
