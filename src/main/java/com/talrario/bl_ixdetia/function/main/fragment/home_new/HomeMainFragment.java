/*
 * Builds the home screen. It is a pull-to-refresh scroll page whose title bar fades from
 * transparent to white as the user scrolls, with a horizontal snapping journey list, and six pages
 * in a ViewPager that are reachable both from a TabLayout and from a dropdown grid menu.
 * initializeRes finds the views and wires them in a fixed order. The fragmentWrappers list built
 * in initializeFragments is shared by the pager adapter, the tab listener, the menu adapter and
 * the refresh listener, so one index means the same page, tab and menu item everywhere. Its
 * selected flags are rewritten whenever a tab or a menu item is chosen. Clicks and EventBus events
 * go to the presenter, which answers through the update and toast methods, and onRefreshCompleted
 * stops the refresh spinner.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talrario.bl_ixdetia.R;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.article.HomeArticleFragment;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.concern.HomeConcernFragment;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.private_product.PrivateProductFragment;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.recommend.HomeRecommendFragment;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.travel_notes.HomeTravelNotesFragment;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.video.HomeVideoFragment;
import com.talrario.bl_ixdetia.widget.PublishPopWindow;
import com.talrario.lib_project_common.base.IRefreshChild;
import com.talrario.lib_project_common.base.IRefreshParent;
import com.talrario.lib_project_common.model.FragmentWrapper;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.lib_project_common.widget.ItemDecoration.GridItemDecoration;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseFragment;
import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

import org.greenrobot.eventbus.Subscribe;

public class HomeMainFragment extends BaseMvpFragment<HomeMainPresenter>
        implements HomeMainContract.IHomeMainView, IRefreshParent, View.OnClickListener {

    /**
     * Cached in initializeRes so the scroll callback can read colors without looking up resources
     * on every scroll event.
     */
    private Resources resources;
    private SmartRefreshLayout srlRefresh;
    private com.talrario.bl_ixdetia.widget.TestHomeScrollView nScroll;
    private FrameLayout flTitleContainer;
    private TextView tvTitleLocation;
    private TextView tvTitleIssue;
    private TextView tvTitleSearch;
    private View vSnapMoveBg;
    private LinearLayout llSnapMoveMenu;
    private RecyclerView rvMenu;
    private ImageButton ibMenu;
    private RecyclerView rvJourneyContainer;
    private HomeJourneyAdapter homeJourneyAdapter;
    private View vJourneyEmptyView;
    private RelativeLayout rlHomeTabsContainer;
    private TabLayout tlHomeTabs;
    private SnapMenuAdapter snapMenuAdapter;
    private ViewPager vpPager;
    /**
     * One entry per pager page, in tab order. Tabs, the snap menu and the refresh listener all
     * look pages up by position in this list, so its order must match the pager's.
     */
    private List<FragmentWrapper> fragmentWrappers;
    private TextView tvCustomView;
    private PublishPopWindow publishPopWindow;

    /**
     * The four title icons are prepared once with bounds, then swapped by the scroll listener
     * between the white set (at the top) and the black set (fully scrolled).
     */
    private Drawable location_arrow_white;
    private Drawable location_arrow_black;
    private Drawable title_issue_white;
    private Drawable title_issue_black;

    @Override
    public HomeMainPresenter initPresenter() {
        return new HomeMainPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initializeRes, so events are delivered only between view
        // setup and destruction.
        EventActionWrapper.unRegister(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_main_new;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void initializeRes() {
        EventActionWrapper.register(this);

        resources = getCurActivity().getResources();
        location_arrow_white = resources.getDrawable(R.drawable.ic_nav_location_arrow_down_white);
        // setCompoundDrawables draws a drawable at its own bounds. Without these setBounds calls
        // the icons would have empty bounds and not show.
        location_arrow_white.setBounds(0, 0, location_arrow_white.getIntrinsicWidth(),
                location_arrow_white.getIntrinsicHeight());
        location_arrow_black = resources.getDrawable(R.drawable.ic_nav_location_arrow_down_black);
        location_arrow_black.setBounds(0, 0, location_arrow_black.getIntrinsicWidth(),
                location_arrow_black.getIntrinsicHeight());
        title_issue_white = resources.getDrawable(R.drawable.ic_title_issue_white);
        title_issue_white.setBounds(0, 0, title_issue_white.getIntrinsicWidth(),
                title_issue_white.getIntrinsicHeight());
        title_issue_black = resources.getDrawable(R.drawable.ic_title_issue_black);
        title_issue_black.setBounds(0, 0, title_issue_black.getIntrinsicWidth(),
                title_issue_black.getIntrinsicHeight());

        srlRefresh = (SmartRefreshLayout) findView(R.id.srl_refresh);
        nScroll = (com.talrario.bl_ixdetia.widget.TestHomeScrollView) findView(R.id.n_scroll);
        flTitleContainer = (FrameLayout) findView(R.id.fl_title_container);
        tvTitleLocation = (TextView) findView(R.id.tv_title_location);
        tvTitleIssue = (TextView) findView(R.id.tv_title_issue);
        tvTitleSearch = (TextView) findView(R.id.tv_title_search);
        vSnapMoveBg = findView(R.id.v_snap_move_background);
        llSnapMoveMenu = (LinearLayout) findView(R.id.ll_snap_move_menu);
        rvMenu = (RecyclerView) findView(R.id.rv_snap_menu);
        ibMenu = (ImageButton) findView(R.id.ib_tab_drawer);
        // The location label starts hidden. updateLocation sets its text and shows it.
        tvTitleLocation.setVisibility(View.GONE);

        // init journey data
        vJourneyEmptyView = getLayoutInflater().inflate(R.layout.layout_home_journey_empty_item, null);
        // The views below must all be found before the initialize helpers run, because those
        // helpers dereference them directly.
        rvJourneyContainer = (RecyclerView) findView(R.id.rv_journey_container);
        rlHomeTabsContainer = (RelativeLayout) findView(R.id.ll_home_tab_container);
        tlHomeTabs = (TabLayout) findView(R.id.tl_home_tab);
        vpPager = (ViewPager) findView(R.id.vp_pager);

        // Built once here and toggled by taps on the publish title item in onClick.
        publishPopWindow = new PublishPopWindow(getCurActivity());

        initializeRefresh();

        initializeHomeScroll();

        initializeJourneyData();

        initializeTabLayout();

        // initializeFragments has to run before initializeMenu, because the menu adapter receives
        // fragmentWrappers. The tab listener from initializeTabLayout is already attached by then,
        // which is why it checks snapMenuAdapter for null.
        initializeFragments();

        initializeMenu();

        tvTitleLocation.setOnClickListener(this);
        tvTitleSearch.setOnClickListener(this);
        tvTitleIssue.setOnClickListener(this);
        ibMenu.setOnClickListener(this);
        vSnapMoveBg.setOnClickListener(this);
        // The empty view is a standalone inflation, so it needs its own listener. onClick matches
        // it by id only if its root carries the rl_journey_empty id.
        vJourneyEmptyView.setOnClickListener(this);
    }

    private void initializeRefresh() {
        // Subclassed header that hides the title bar while the page is pulled down past zero
        // offset, so the title does not cover the header, and shows it again when the refresh
        // finishes.
        AppRefreshHeader refreshHeader = new AppRefreshHeader(getCurActivity()) {
            @Override
            public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
                super.onMoving(isDragging, percent, offset, height, maxDragHeight);
                flTitleContainer.setVisibility(offset > 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
                super.onFinish(refreshLayout, success);
                flTitleContainer.setVisibility(View.VISIBLE);
                return 0;
            }
        };
        srlRefresh.setRefreshHeader(refreshHeader);

        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh targets only the visible page. The presenter gets its index, and the
                // page fragment refreshes itself as well if it implements IRefreshChild.
                int curPosition = vpPager.getCurrentItem();
                presenter.requestCurrPageData(curPosition);
                FragmentWrapper wrapper = fragmentWrappers.get(curPosition);
                BaseFragment fragment = wrapper.getFragment();
                if (fragment instanceof IRefreshChild) {
                    ((IRefreshChild) fragment).callRefresh();
                }
            }
        });
    }

    private void initializeHomeScroll() {
        // The scroll view is given the title container and reports scroll changes along with a
        // scrollHeight, which is the offset at which the title counts as fully opaque.
        nScroll.setTitleView(flTitleContainer);
        nScroll.setOnParentScrollChangedListener(new com.talrario.bl_ixdetia.widget.TestHomeScrollView.OnParentScrollChangedListener() {
            @Override
            public void onScrollChanged(View scrollView, int width, int scrollHeight, int scrollX,
                                        int scrollY, int oldScrollX, int oldScrollY) {

                // Three states. At exactly the top the bar is transparent with white text and
                // icons, and pull-to-refresh is allowed. At or beyond scrollHeight it is opaque
                // white with dark text and icons. Anywhere in between only the background alpha
                // changes. Refresh is enabled only in the top state.
                if (scrollY == 0) {
                    flTitleContainer.setBackgroundColor(Color.TRANSPARENT);
                    tvTitleSearch.setBackgroundResource(R.drawable.shape_n_ffffffff_180);
                    tvTitleLocation.setTextColor(Color.WHITE);
                    tvTitleLocation.setCompoundDrawables(null, null, location_arrow_white, null);
                    tvTitleIssue.setTextColor(Color.WHITE);
                    tvTitleIssue.setCompoundDrawables(null, title_issue_white, null, null);
                    rlHomeTabsContainer.setBackgroundResource(R.drawable.shape_ffffffff_top_20);

                    // The listener turns refresh back on only at offset zero, so a pull gesture
                    // starts a refresh only when the content is scrolled fully to the top.
                    srlRefresh.setEnableRefresh(true);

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

                    setupDarkStatusBarUI();
                } else {
                    // This branch runs only when the scroll is between the top and
                    // scrollHeight, so the ratio stays between 0 and 1. For example, an offset of
                    // 50 against 200 gives 255 × 0.25 = 63, a quarter-opaque white title bar.
                    int alpha = (int) (255f * ((float) scrollY / scrollHeight));
                    int color = Color.argb(alpha, 255, 255, 255);
                    flTitleContainer.setBackgroundColor(color);
                    // The text colors and icons are left as they were in the middle range, and
                    // only the background fades.
                    rlHomeTabsContainer.setBackgroundResource(R.drawable.shape_ffffffff_top_20);

                    srlRefresh.setEnableRefresh(false);
                }
            }
        });
    }

    private void initializeMenu() {
        // Four columns. The decoration takes its column count from the layout manager so that the
        // spacing matches the grid.
        GridLayoutManager flowLayoutManager = new GridLayoutManager(getCurActivity(), 4);
        GridItemDecoration decoration = new GridItemDecoration.Builder()
                .setSpace_count(flowLayoutManager.getSpanCount())
                .setSpace(getResources().getDimensionPixelSize(R.dimen.w_8))
                .setSpace_top(getResources().getDimensionPixelSize(R.dimen.h_16))
                .build();
        rvMenu.setLayoutManager(flowLayoutManager);
        rvMenu.addItemDecoration(decoration);
        snapMenuAdapter = new SnapMenuAdapter(fragmentWrappers);
        snapMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks only the tapped entry as selected. For example, tapping position 3 sets
                // index 3 true and the other five false.
                for (int i = 0; i < fragmentWrappers.size(); i++) {
                    FragmentWrapper wrapper = fragmentWrappers.get(i);
                    wrapper.setSelected(i == position);
                }
                snapMenuAdapter.notifyDataSetChanged();

                // Changing the page also selects the matching tab through setupWithViewPager, and
                // the tab listener then repeats this selection marking.
                vpPager.setCurrentItem(position);

                hideSnapMenu();
            }
        });
        rvMenu.setAdapter(snapMenuAdapter);

        // Runs the hide animation once at startup, so the menu and its dimmed background end up
        // GONE when it finishes.
        hideSnapMenu();
    }

    private void initializeJourneyData() {
        rvJourneyContainer.setLayoutManager(new LinearLayoutManager(
                getCurActivity(), LinearLayoutManager.HORIZONTAL, false));
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // Snaps the horizontal list so that one journey card settles in view after each fling.
        snapHelper.attachToRecyclerView(rvJourneyContainer);
        // Starts with no items, so the empty view shows until the presenter supplies journeys
        // through updateJourneyData.
        homeJourneyAdapter = new HomeJourneyAdapter(null);
        homeJourneyAdapter.setEmptyView(vJourneyEmptyView);
        homeJourneyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes only the adapter position; the presenter resolves which journey entry
                // that position refers to.
                presenter.launchJourneyDetail(getCurActivity(), position);
            }
        });
        rvJourneyContainer.setAdapter(homeJourneyAdapter);
    }

    private void initializeTabLayout() {
        // A single bold TextView is shared by all tabs. Only the selected tab shows it as its
        // custom view, which gives the selected title its larger, bold style.
        tvCustomView = new TextView(getActivity());
        tvCustomView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvCustomView.setGravity(Gravity.CENTER);
        tvCustomView.setIncludeFontPadding(false);
        tvCustomView.setPadding(0, 0, 0, 0);
        tvCustomView.setTypeface(Typeface.DEFAULT_BOLD);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 17, getResources().getDisplayMetrics());
        tvCustomView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvCustomView.setTextColor(getResources().getColor(R.color._ff333333));

        tlHomeTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // TabLayout reports the old tab as unselected before it reports the new one as
                // selected. That detaches this view from the old tab first, since a view can have
                // only one parent.
                tvCustomView.setText(tab.getText());
                tab.setCustomView(tvCustomView);

                int curPosition = tab.getPosition();
                // Keeps the selected flags in step with the tab, so the snap menu highlights the
                // same page when it is next shown.
                for (int i = 0; i < fragmentWrappers.size(); i++) {
                    FragmentWrapper wrapper = fragmentWrappers.get(i);
                    wrapper.setSelected(i == curPosition);
                }
                if (snapMenuAdapter != null) {
                    snapMenuAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // getTabAt returns null when no tab exists yet at index 0. In that case nothing is
        // attached here, and onTabSelected styles the tab once one is selected.
        TabLayout.Tab tab = tlHomeTabs.getTabAt(0);
        if (tab != null) {
            tvCustomView.setText(tab.getText());
            tab.setCustomView(tvCustomView);
        }
    }

    private void initializeFragments() {
        fragmentWrappers = new ArrayList<>();
        fragmentWrappers.add(new FragmentWrapper(getResources().getString(R.string.text_concern),
                new HomeConcernFragment(), false));
        // Recommend is the only entry created as selected, which matches the page that the post
        // call below opens by default.
        fragmentWrappers.add(new FragmentWrapper(getResources().getString(R.string.text_recommend),
                new HomeRecommendFragment(), true));
        fragmentWrappers.add(new FragmentWrapper(getResources().getString(R.string.text_private_scenic),
                new PrivateProductFragment(), false));
        fragmentWrappers.add(new FragmentWrapper(getResources().getString(R.string.text_video),
                new HomeVideoFragment(), false));
        fragmentWrappers.add(new FragmentWrapper(getResources().getString(R.string.text_travel_note),
                new HomeTravelNotesFragment(), false));
        fragmentWrappers.add(new FragmentWrapper(getResources().getString(R.string.text_article),
                new HomeArticleFragment(), false));

        // Tabs are linked before the adapter is set. TabLayout picks up the adapter when it
        // arrives and builds one tab per page, titled by getPageTitle.
        tlHomeTabs.setupWithViewPager(vpPager);
        // A limit of five on each side, with six pages, keeps every page attached once it has been
        // built, whatever page is current. This adapter behavior still resumes only the current
        // page.
        vpPager.setOffscreenPageLimit(5);
        vpPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragmentWrappers.get(position).getFragment();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The adapter may return a fragment instance other than the one held in the
                // wrapper, for example one the fragment manager recreated from saved state. The
                // wrapper is then replaced, keeping its title and selected flag, so that refresh
                // and selection reach the fragment actually on screen.
                Object item = super.instantiateItem(container, position);
                FragmentWrapper wrapper = fragmentWrappers.get(position);
                if (item instanceof BaseFragment && item != wrapper.getFragment()) {
                    fragmentWrappers.set(position, new FragmentWrapper(wrapper.getTitle(), (BaseFragment) item, wrapper.isSelected()));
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

        // Posted so that the switch to index 1 happens after the pager has its adapter and has
        // been laid out.
        vpPager.post(new Runnable() {
            @Override
            public void run() {
                vpPager.setCurrentItem(1);
            }
        });
    }

    @Override
    protected void initializeData() {
        // get the arguments
        presenter.initializeExtras(getCurActivity());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_location) {
            presenter.launchCityPicker(getCurActivity());
        } else if (v.getId() == R.id.tv_title_search) {
            presenter.launchSearchPage(getCurActivity());
        } else if (v.getId() == R.id.tv_title_issue) {
            // Tapping the publish item toggles the popup, which drops down below the title bar,
            // aligned to its end edge.
            if (publishPopWindow.isShowing()) {
                publishPopWindow.dismiss();
            } else {
                publishPopWindow.showAsDropDown(flTitleContainer, 0, 0, Gravity.END);
            }
        } else if (v.getId() == R.id.rl_journey_empty) {
            presenter.launchJourneyAdd(getCurActivity());
        } else if (v.getId() == R.id.ib_tab_drawer) {
            // Scrolls the page to its bottom before the menu slides down, so the menu opens
            // against the tab area.
            nScroll.smoothScrollBottom();
            showSnapMenu();
        } else if (v.getId() == R.id.v_snap_move_background) {
            hideSnapMenu();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateLocation(LocationEntity locationEntity) {
        // Shows the label only once a city arrives, because initializeRes starts it hidden.
        tvTitleLocation.setText(locationEntity.getCity());
        tvTitleLocation.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateJourneyData(boolean isRefresh, List<JourneyEntity> data) {
        // isRefresh replaces the whole list, and otherwise the new journeys are appended. The null
        // check covers calls that arrive before initializeRes has built the adapter.
        if (homeJourneyAdapter != null) {
            if (isRefresh) {
                homeJourneyAdapter.replaceData(data);
            } else {
                homeJourneyAdapter.addData(data);
            }
        }
    }

    @Override
    public void updateJourneyLoadMoreDone(boolean isEnd) {
        if (homeJourneyAdapter != null) {
            // isEnd tells the adapter that no further pages exist. Otherwise it marks this load as
            // done so the next one can start.
            if (isEnd) {
                homeJourneyAdapter.loadMoreEnd();
            } else {
                homeJourneyAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateJourneyLoadMoreFail() {
        if (homeJourneyAdapter != null) {
            homeJourneyAdapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(int rcId) {
        ToastUtils.showShort(rcId);
    }

    @Override
    public void toastMessage(String msg) {
        // TextUtils.isEmpty is also true for null, so a null or blank message shows no toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.showShort(msg);
    }

    @Subscribe
    public void callback(EventActionWrapper event) {
        // EventBus delivers EventActionWrapper events here while the fragment is registered, and
        // the presenter decides how each one is handled.
        presenter.handleEventCallback(event);
    }

    /**
     * Set when a show or hide animation starts and cleared when it ends. showSnapMenu returns
     * early while it is set.
     */
    private boolean menuAnimRunning = false;

    private void showSnapMenu() {
        if (menuAnimRunning) {
            return;
        }

        // The menu slides from one full height above its resting spot down to zero while the
        // background fades in over 250 ms. For example, a menu 600 px tall moves its translationY
        // from -600 to 0.
        final int menuHeight = llSnapMoveMenu.getMeasuredHeight();
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(llSnapMoveMenu, "translationY", -menuHeight, 0.0f);
        ObjectAnimator bgAlpAnim = ObjectAnimator.ofFloat(vSnapMoveBg, "alpha", 0.0f, 1.0f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveAnim, bgAlpAnim);
        animatorSet.setDuration(250);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                menuAnimRunning = true;
                // The views are made visible on start, because the hide animation leaves both of
                // them GONE.
                llSnapMoveMenu.setVisibility(View.VISIBLE);
                vSnapMoveBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                menuAnimRunning = false;
                // Detaches the listener from this one-off set once it has finished.
                animatorSet.removeAllListeners();
            }
        });
        animatorSet.start();
    }

    private void hideSnapMenu() {
        final int menuHeight = llSnapMoveMenu.getMeasuredHeight();
        // The reverse of showSnapMenu. The menu slides up by its full height while the background
        // fades out, and both views become GONE only after the animation ends.
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(llSnapMoveMenu, "translationY", 0.0f, -menuHeight);
        ObjectAnimator bgAlpAnim = ObjectAnimator.ofFloat(vSnapMoveBg, "alpha", 1.0f, 0.0f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveAnim, bgAlpAnim);
        animatorSet.setDuration(250);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                menuAnimRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                menuAnimRunning = false;
                llSnapMoveMenu.setVisibility(View.GONE);
                vSnapMoveBg.setVisibility(View.GONE);
                animatorSet.removeAllListeners();
            }
        });
        animatorSet.start();
    }

    @Override
    public void onRefreshCompleted() {
        if (srlRefresh != null) {
            // Stops the spinner only if a refresh is actually in progress, so calls that arrive
            // when no refresh is running do nothing.
            if (srlRefresh.isRefreshing()) {
                srlRefresh.finishRefresh();
            }
        }
    }

    @Override
    public void updateRefreshComplete() {

    }
}
