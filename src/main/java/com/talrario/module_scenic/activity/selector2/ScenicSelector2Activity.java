/*
 * Runs a scenic-product search screen with a search bar, a keyword-history overlay, a paged
 * product list, and two drop-down panels for city and sort over a dimming background. User actions
 * go to the presenter, which calls back into the update methods here to refresh each adapter.
 * Boolean fields shared by the animation methods record which panels and background are shown and
 * whether a panel is mid-animation, so requests that arrive during a run are dropped. The update
 * callbacks check their adapter for null, so they do nothing if called before initializeRes has
 * created it.
 */
package com.talrario.module_scenic.activity.selector2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.SelectorWrapper;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.widget.AppLoadMoreView;
import com.talrario.lib_project_common.widget.DataEmptyView;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_scenic.R;
import com.talrario.module_scenic.activity.selector.TypeSelectorAdapter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpActivity;

/**
 * Other modules open this screen through this router path string rather than by class reference.
 */
@Route(path = "/module_scenic/activity/selector2/ScenicSelector2Activity")
public class ScenicSelector2Activity extends BaseMvpActivity<ScenicSelector2Presenter>
        implements ScenicSelector2Contract.IScenicSelector2View, View.OnClickListener {

    /**
     * 动画启动标志
     */
    private boolean historyAnimRunning = false;
    /**
     * Each AnimRunning flag is set in an animation's onAnimationStart and cleared in its
     * onAnimationEnd; while it is true, further show or hide calls for that view return at once.
     */
    private boolean cityAnimRunning = false;
    private boolean sortAnimRunning = false;

    /**
     * 动画显示标志
     */
    private boolean citySelectorShow = false;
    /**
     * The show flags change only when a show or hide animation ends, so during the 300 ms run they
     * still report the previous state.
     */
    private boolean sortSelectorShow = false;
    /**
     * Shared by both panels: when one panel replaces the other, the new one only slides in because
     * the background is already up and this stays true.
     */
    private boolean backgroundMashShow = false;

    /**
     * UI成员
     */
    private ImageButton ibBack;
    private EditText etSearchInput;
    private ImageButton ibInputClear;
    private Button btCancel;
    private Button btCitySwitcher;
    private Button btSortSwitcher;
    private View vDivider;
    private RecyclerView rvSearchHistory;
    private RecyclerView rvCitySelector;
    private RecyclerView rvSortSelector;
    private View vBackground;
    private RecyclerView rvProduct;
    private Button btConfirm;

    /**
     * 数据绑定成员
     */
    private SearchHistoryAdapter searchHistoryAdapter;
    private ScenicSelector2Adapter scenicSelector2Adapter;
    private TypeSelectorAdapter citySelectorAdapter;
    private TypeSelectorAdapter sortSelectorAdapter;

    @Override
    public ScenicSelector2Presenter initializePresenter() {
        // The presenter receives the launching Intent, so any arguments passed to this screen
        // reach it there.
        return new ScenicSelector2Presenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_scenic_selector2;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        ibBack = (ImageButton) findView(R.id.ib_back);
        etSearchInput = (EditText) findView(R.id.et_search_input);
        ibInputClear = (ImageButton) findView(R.id.ib_input_clear);
        btCancel = (Button) findView(R.id.bt_cancel);
        btCitySwitcher = (Button) findView(R.id.bt_city_switcher);
        btSortSwitcher = (Button) findView(R.id.bt_sort_switcher);
        vDivider = findView(R.id.v_divider);
        rvSearchHistory = (RecyclerView) findView(R.id.rv_search_history);
        rvCitySelector = (RecyclerView) findView(R.id.rv_city_selector);
        rvSortSelector = (RecyclerView) findView(R.id.rv_sort_selector);
        vBackground = findView(R.id.v_bg);
        rvProduct = (RecyclerView) findView(R.id.rv_product);
        btConfirm = (Button) findView(R.id.bt_confirm);

        // Adapters and listeners are created here, so they exist before initializeData asks the
        // presenter to load data into them.
        initializeSearchInput();
        initializeSearchHistory();
        initializeProductData();
        initializeSelector();

        // A height above zero means the soft keyboard is up; the history overlay opens then, but
        // closing the keyboard only hides the cursor and leaves the overlay until a search or
        // Cancel hides it.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height > 0) {
                    // 软键盘出来了
                    etSearchInput.setCursorVisible(true);
                    // showSearchHistory returns early when the list is already visible, so
                    // repeated keyboard height reports do not restart the fade.
                    showSearchHistory();
                } else {
                    // 软键盘收回了
                    etSearchInput.setCursorVisible(false);
                }
            }
        });

        /**
         * 监听
         */
        ibBack.setOnClickListener(this);
        // Every button shares this activity's onClick, which branches on the view id.
        ibInputClear.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        btCitySwitcher.setOnClickListener(this);
        btSortSwitcher.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        // Tapping the dim background closes whichever panels are currently open.
        vBackground.setOnClickListener(this);
    }

    /**
     * 搜索栏
     */
    private void initializeSearchInput() {
        etSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Search action is handled; other editor actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = etSearchInput.getText().toString();
                    // TextUtils.isEmpty is false for whitespace-only text, so such a keyword is
                    // saved and searched.
                    if (TextUtils.isEmpty(keyword)) {
                        toastMessage(R.string.text_please_enter_keyword_you_want_to_search);
                    } else {
                        // 点击了搜索按钮
                        KeyboardUtils.hideSoftInput(etSearchInput);
                        // The keyword is saved to history before the request; the presenter reads
                        // the keyword back through getSearchKeyword.
                        hideSearchHistory();
                        // 保存搜索历史
                        presenter.saveSearchHistory(ScenicSelector2Activity.this, keyword);
                        // 请求搜索结果
                        presenter.requestSearchProductData(true, true);
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });
    }

    /**
     * 搜索历史
     */
    private void initializeSearchHistory() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // 为RecyclerView设置Header
        View headerView = getLayoutInflater().inflate(R.layout.layout_scenic_selector_history_header,null);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.h_60)));
        // The header's delete button goes to onClick, which asks the presenter to delete all
        // history.
        headerView.findViewById(R.id.ib_delete).setOnClickListener(this);

        rvSearchHistory.setLayoutManager(llm);
        // Starts with no data; updateSearchHistory fills it once the presenter has loaded history.
        searchHistoryAdapter = new SearchHistoryAdapter(null);
        searchHistoryAdapter.bindToRecyclerView(rvSearchHistory);
        // 设置子控件点击监听
        searchHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into getData(), so it is the data index,
                // not the raw adapter position that would include the header.
                if (view.getId() == R.id.tv_history) {
                    // 执行搜索
                    hideSearchHistory();
                    KeyboardUtils.hideSoftInput(etSearchInput);

                    String keyword = searchHistoryAdapter.getData().get(position);
                    // The chosen keyword is put into the input because the presenter reads the
                    // search text from there, not from this listener.
                    etSearchInput.setText(keyword);
                    // 执行搜索请求
                    presenter.requestSearchProductData(true, true);
                } else if (view.getId() == R.id.ib_delete) {
                    // The presenter decides the outcome and reports back through
                    // updateSingleSearchHistory.
                    presenter.deleteSingleSearchHistory(ScenicSelector2Activity.this, position);
                }
            }
        });
        searchHistoryAdapter.addHeaderView(headerView);
        // 设置Empty View
        searchHistoryAdapter.setEmptyView(R.layout.layout_search_history_empty);
        rvSearchHistory.setAdapter(searchHistoryAdapter);
        // 默认是隐藏的
        rvSearchHistory.setAlpha(0);
        rvSearchHistory.setVisibility(View.GONE);
    }

    /**
     * 商品列表
     */
    private void initializeProductData() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // 创建Empty View
        DataEmptyView emptyView = new DataEmptyView(this);
        emptyView.setEmptyViewDesc(R.string.text_no_scenic_data_is_available);
        // Pushes the empty message down by h_112 from its default position.
        emptyView.setYOffset(getResources().getDimensionPixelSize(R.dimen.h_112));
        // Load More View
        AppLoadMoreView loadMoreView = new AppLoadMoreView();
        // 创建Adapter
        scenicSelector2Adapter = new ScenicSelector2Adapter(null);
        // Load-more requests the next page with (false, false); the result comes back through
        // updateProductData(false, ...), which appends, followed by updateLoadMoreDone or
        // updateLoadMoreFail.
        scenicSelector2Adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 请求更多数据
                presenter.requestSearchProductData(false, false);
            }
        }, rvProduct);
        scenicSelector2Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the row root opens the product detail, and a tap on the selector icon
                // toggles selection; the presenter then redraws that row through
                // updateSingleProductData.
                if (view.getId() == R.id.rl_root) {
                    // 点击了item
                    presenter.launchProductDetail(ScenicSelector2Activity.this, position);
                } else if (view.getId() == R.id.iv_selector) {
                    // 点击了选择按钮
                    presenter.handleSelectAction(ScenicSelector2Activity.this, position);
                }
            }
        });
        scenicSelector2Adapter.setEmptyView(emptyView);
        scenicSelector2Adapter.setLoadMoreView(loadMoreView);
        rvProduct.setLayoutManager(llm);
        // 禁用ChangedAnimation动画
        RecyclerView.ItemAnimator itemAnimator = rvProduct.getItemAnimator();
        // Change animations are turned off so that notifyItemChanged after a selection redraws the
        // row in place instead of cross-fading it.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        rvProduct.setAdapter(scenicSelector2Adapter);
    }

    /**
     * 城市选择器
     * 排序选择器
     */
    private void initializeSelector() {
        // 城市选择器
        rvCitySelector.setLayoutManager(new LinearLayoutManager(this));
        // Both selectors use the same adapter type with their own data; their heights are set when
        // data arrives.
        citySelectorAdapter = new TypeSelectorAdapter(null);
        citySelectorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The presenter applies the city choice and then calls
                // updateCitySelectorData(boolean).
                presenter.handleCitySelectAction(ScenicSelector2Activity.this,position);
            }
        });
        rvCitySelector.setAdapter(citySelectorAdapter);
        // 排序选择器
        rvSortSelector.setLayoutManager(new LinearLayoutManager(this));
        sortSelectorAdapter = new TypeSelectorAdapter(null);
        sortSelectorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                presenter.handleSortSelectAction(ScenicSelector2Activity.this, position);
            }
        });
        rvSortSelector.setAdapter(sortSelectorAdapter);
    }

    @Override
    protected void initializeData() {
        // The presenter loads the initial history, selector and product data and pushes it through
        // the update callbacks.
        presenter.initializeData(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in initializeRes, so it is not called after the
        // screen is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        } else if (v.getId() == R.id.ib_input_clear) {
            // Clearing hides the clear button and the keyboard but does not run a new search,
            // unlike Cancel.
            etSearchInput.setText("");
            ibInputClear.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(etSearchInput);
        } else if (v.getId() == R.id.bt_cancel) {
            KeyboardUtils.hideSoftInput(etSearchInput);
            hideSearchHistory();
            // 如果输入栏不为空的话就重置搜索结果
            if (!TextUtils.isEmpty(etSearchInput.getText().toString())) {
                etSearchInput.setText("");
                presenter.requestSearchProductData(true, true);
            }
        } else if (v.getId() == R.id.bt_city_switcher) {
            // 切换城市选择器
            // 如果排序选择器显示了就让其隐藏
            if (sortSelectorShow) {
                hideSortTypeSelector(false);
            }
            // Shows the city panel if hidden; if it is already shown, hides it along with the
            // background.
            toggleCitySelector(true);
        } else if (v.getId() == R.id.bt_sort_switcher) {
            // 切换排序选择器
            // 如果城市选择器显示了就让其隐藏
            if (citySelectorShow) {
                hideCityTypeSelector(false);
            }
            toggleSortSelector(true);
            // The presenter is told after the toggle starts, whether the panel is opening or
            // closing.
            presenter.handleSortTypeSelectorShow(this);
        } else if (v.getId() == R.id.v_bg) {
            hideAllSelector();
        } else if (v.getId() == R.id.ib_delete) {
            presenter.deleteAllSearchHistory(this);
        } else if (v.getId() == R.id.bt_confirm) {
            presenter.handleConfirm(this);
        }
    }

    @Override
    public void updateSearchHistory(List<String> history) {
        if (searchHistoryAdapter != null) {
            searchHistoryAdapter.replaceData(history);
        }
    }

    @Override
    public void updateSingleSearchHistory(int position, boolean isModified) {
        if (searchHistoryAdapter != null) {
            // true means the presenter deleted the entry, so the row is removed; false means it
            // only changed, so the row is rebound.
            if (isModified) {
                // 如果为true说明删除了一个数据
                searchHistoryAdapter.remove(position);
            } else {
                searchHistoryAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void updateProductData(boolean isRefresh, List<? extends BaseLogicBean> list) {
        if (scenicSelector2Adapter != null) {
            // A refresh replaces the whole list; a load-more page is appended after the existing
            // rows.
            if (isRefresh) {
                // 刷新时替换全部数据
                scenicSelector2Adapter.replaceData(list);
            } else {
                // 当上拉加载的时候执行这里的代码
                scenicSelector2Adapter.addData(list);
            }
        }
    }

    /**
     * 更新单个项目数据
     */
    @Override
    public void updateSingleProductData(int position) {
        if (scenicSelector2Adapter != null) {
            // notifyItemChanged takes adapter positions, so header rows are added: with no header,
            // data index 3 stays 3; with one header, it becomes 4.
            int realPosition = position + scenicSelector2Adapter.getHeaderLayoutCount();
            scenicSelector2Adapter.notifyItemChanged(realPosition);
        }
    }

    @Override
    public void updateLoadMoreDone(boolean isAllComplete) {
        if (scenicSelector2Adapter != null) {
            if (isAllComplete) {
                // loadMoreEnd marks that no more pages exist; loadMoreComplete ends this page and
                // lets load-more fire again on the next scroll to the end.
                scenicSelector2Adapter.loadMoreEnd();
            } else {
                scenicSelector2Adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (scenicSelector2Adapter != null) {
            // Switches the footer to its failed state for the current page request.
            scenicSelector2Adapter.loadMoreFail();
        }
    }

    @Override
    public void updateCitySelectorData(List<SelectorWrapper> list) {
        if (citySelectorAdapter != null) {
            // The panel height is the row count times h_45, capped at five rows: if h_45 were 90
            // px, 3 items give 270 and 8 items give 450, and an empty list gives 0.
            int height;
            if (list.size() > 5) {
                // 如果item数超过5个的话就固定高度为5个item的高度
                height = getResources().getDimensionPixelSize(R.dimen.h_45) * 5;
            } else {
                // 如果没有5个就按实际item数计算高度
                height = list.size() * getResources().getDimensionPixelSize(R.dimen.h_45);
            }
            // 获取RecyclerView布局LayoutParams，用它来设置固定的RecyclerView高
            ViewGroup.LayoutParams layoutParams = rvCitySelector.getLayoutParams();
            // The height is written into the view's existing params object.
            layoutParams.height = height;
            // Parks the panel one full height above its slot, so the show animation slides it down
            // to 0.
            rvCitySelector.setTranslationY(-height);
            citySelectorAdapter.replaceData(list);
        }
    }

    /**
     * 仅仅更新城市列表的数据，不需要更新它的高度
     */
    @Override
    public void updateCitySelectorData(boolean selector) {
        // Redraws every row from the adapter's current list without changing the panel's height or
        // offset.
        if (citySelectorAdapter != null) {
            // 通知Adapter数据更新
            citySelectorAdapter.notifyDataSetChanged();
        }

        // true closes the city panel along with the background once the rows are redrawn.
        if (selector) {
            // 更新完数据之后把城市选择器关闭了
            hideCityTypeSelector(true);
        }

    }

    /**
     * Intentionally does nothing; the panels are opened through the switcher buttons instead.
     */
    @Override
    public void showTypeSelector(boolean city, List<SelectorWrapper> strings) {
    }

    @Override
    public void updateSortSelectorData(List<SelectorWrapper> list) {
        if (sortSelectorAdapter != null) {
            int height;
            // Uses the same five-row cap on h_45 rows as the city panel.
            if (list.size() > 5) {
                // 如果item数超过5个的话就固定高度为5个item的高度
                height = getResources().getDimensionPixelSize(R.dimen.h_45) * 5;
            } else {
                // 如果没有5个就按实际item数计算高度
                height = list.size() * getResources().getDimensionPixelSize(R.dimen.h_45);
            }
            // 获取RecyclerView布局LayoutParams，用它来设置固定的RecyclerView高度
            ViewGroup.LayoutParams layoutParams = rvSortSelector.getLayoutParams();
            layoutParams.height = height;
            // Hides the sort panel above its slot so it can slide down into view.
            rvSortSelector.setTranslationY(-height);
            sortSelectorAdapter.replaceData(list);
        }
    }

    /**
     * 仅仅更新排序列表的数据，不需要更新它的高度
     */
    @Override
    public void updateSortSelectorData(boolean selector) {
        // Refreshes the rows without touching the panel's height or offset.
        if (sortSelectorAdapter != null) {
            // 通知Adapter数据更新
            sortSelectorAdapter.notifyDataSetChanged();
        }

        // true closes the sort panel and fades out the background.
        if (selector) {
            // 更新完数据之后把排序选择器关闭了
            hideSortTypeSelector(true);
        }
    }

    @Override
    public void toastMessage(int textResId) {
        CustomCenterToast.show(this,textResId);
    }

    @Override
    public void toastMessage(String message) {
        // Empty or null messages are dropped without showing a toast.
        if (!TextUtils.isEmpty(message)) {
            CustomCenterToast.show(this,message);
        }
    }

    @Override
    public String getSearchKeyword() {
        // The presenter reads the query from the input on every search, so this always returns the
        // current text.
        return etSearchInput.getText().toString();
    }

    /**
     * 显示搜索历史
     */
    private void showSearchHistory() {
        // Skips the call if a history fade is already running or the list is already shown.
        if (historyAnimRunning || rvSearchHistory.getVisibility() == View.VISIBLE) {
            return;
        }
        // Fades the list in from 0 to 1 over 150 ms.
        ObjectAnimator showHistoryAnim = ObjectAnimator.ofFloat(rvSearchHistory,"alpha",0,1)
                .setDuration(150);
        showHistoryAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                historyAnimRunning = true;
                // The list is made visible at the start so the fade-in can be seen.
                rvSearchHistory.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                historyAnimRunning = false;
            }
        });
        showHistoryAnim.start();
    }

    private void hideSearchHistory() {
        // Only a running history fade blocks this, so a hide on an already hidden list still runs
        // and ends in GONE.
        if (historyAnimRunning) {
            return;
        }
        // Always fades from 1, whatever the current alpha is.
        ObjectAnimator hideHistoryAnim = ObjectAnimator.ofFloat(rvSearchHistory,"alpha",1,0)
                .setDuration(150);
        hideHistoryAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                historyAnimRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                historyAnimRunning = false;
                // GONE at the end takes the list out of layout and touch handling, and restores
                // the state that showSearchHistory's guard checks.
                rvSearchHistory.setVisibility(View.GONE);
            }
        });
        hideHistoryAnim.start();
    }

    /**
     * Decides by the current shown state: hides with the background fade, or shows the panel.
     */
    private void toggleCitySelector(boolean needAnim) {
        if (citySelectorShow) {
            hideCityTypeSelector(true);
        } else {
            showCityTypeSelector();
        }
    }

    /**
     * 显示城市选择器
     */
    private void showCityTypeSelector() {
        // Ignored while a city animation runs, so quick repeated taps cannot start overlapping
        // slides.
        if (cityAnimRunning) {
            return;
        }
        // Slides the panel down from one full current height above its slot to 0.
        ObjectAnimator showCityAnimator = ObjectAnimator.ofFloat(rvCitySelector,"translationY",-
                (rvCitySelector.getHeight()),0);
        // With no background up, the panel slide and the background fade-in run together for 300
        // ms.
        if (!backgroundMashShow) {
            // 背景不在
            ObjectAnimator showBgAnim = ObjectAnimator.ofFloat(vBackground,"alpha",0,1);

            AnimatorSet cityShowAnimSet = new AnimatorSet();
            cityShowAnimSet.playTogether(showCityAnimator, showBgAnim);
            cityShowAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    cityAnimRunning = true;
                    // Both views become visible at the start so they animate in where they can be
                    // seen.
                    rvCitySelector.setVisibility(View.VISIBLE);
                    vBackground.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cityAnimRunning = false;
                    citySelectorShow = true;
                    backgroundMashShow = true;
                    // The set is local and not reused, so its listener is removed once the run is
                    // done.
                    cityShowAnimSet.removeAllListeners();
                }
            });
            cityShowAnimSet.setDuration(300);
            cityShowAnimSet.start();
        } else {
            // The background is already up from the other panel, so only the panel slides in.
            showCityAnimator.setDuration(300);
            showCityAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    cityAnimRunning = true;
                    rvCitySelector.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cityAnimRunning = false;
                    citySelectorShow = true;
                    showCityAnimator.removeAllListeners();
                }
            });
            showCityAnimator.start();
        }
    }

    /**
     * 隐藏
     */
    private void hideCityTypeSelector(boolean needAnim) {
        // Ignored while a city animation runs.
        if (cityAnimRunning) {
            return;
        }
        ObjectAnimator hideCityAnimator = ObjectAnimator.ofFloat(rvCitySelector,"translationY",0,
                -(rvCitySelector.getHeight()));
        // needAnim true also fades out the background and clears backgroundMashShow; false moves
        // only the panel, for when the sort panel is about to take its place.
        if (needAnim) {
            ObjectAnimator hideBgAnim = ObjectAnimator.ofFloat(vBackground,"alpha",1,0);

            AnimatorSet cityHideAnimSet = new AnimatorSet();
            cityHideAnimSet.playTogether(hideCityAnimator, hideBgAnim);
            cityHideAnimSet.setDuration(300);
            cityHideAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    cityAnimRunning = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cityAnimRunning = false;
                    citySelectorShow = false;
                    backgroundMashShow = false;
                    // Both views go GONE only after the slide and fade finish.
                    rvCitySelector.setVisibility(View.GONE);
                    vBackground.setVisibility(View.GONE);
                    cityHideAnimSet.removeAllListeners();
                }
            });
            cityHideAnimSet.start();
        } else {
            hideCityAnimator.setDuration(300);
            hideCityAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    cityAnimRunning = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cityAnimRunning = false;
                    citySelectorShow = false;
                    // The background stays visible and flagged for the panel that replaces this
                    // one.
                    rvCitySelector.setVisibility(View.GONE);
                    hideCityAnimator.removeAllListeners();
                }
            });
            hideCityAnimator.start();
        }
    }

    /**
     * 切换分类选择器
     */
    private void toggleSortSelector(boolean needAnim) {
        // Unlike the city toggle, this passes needAnim through, so the caller chooses whether the
        // background fades too.
        if (sortSelectorShow) {
            hideSortTypeSelector(needAnim);
        } else {
            showSortTypeSelector();
        }
    }

    /**
     * 显示排序分类选择器
     */
    @Override
    public void showSortTypeSelector() {
        // Ignored while a sort animation runs; also reachable from the presenter as part of the
        // view contract.
        if (sortAnimRunning) {
            return;
        }
        ObjectAnimator showSortAnimator = ObjectAnimator.ofFloat(rvSortSelector,"translationY",-
                (rvSortSelector.getHeight()),0);
        // 判断背景是否显示
        if (!backgroundMashShow) {
            // With no background up, the sort slide and the background fade-in run together.
            ObjectAnimator showBgAnim = ObjectAnimator.ofFloat(vBackground,"alpha",0,1);
            // 组合动画
            AnimatorSet sortAnimSet = new AnimatorSet();
            sortAnimSet.playTogether(showSortAnimator,showBgAnim);
            sortAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    sortAnimRunning = true;
                    rvSortSelector.setVisibility(View.VISIBLE);
                    // Both views become visible at the start so they animate in where they can be
                    // seen.
                    vBackground.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    sortAnimRunning = false;
                    sortSelectorShow = true;
                    backgroundMashShow = true;
                    sortAnimSet.removeAllListeners();
                }
            });
            sortAnimSet.setDuration(300);
            sortAnimSet.start();
        } else {
            // The background is already up, so only the sort panel slides in.
            showSortAnimator.setDuration(300);
            showSortAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    sortAnimRunning = true;
                    rvSortSelector.setVisibility(View.VISIBLE);
                    vBackground.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    sortAnimRunning = false;
                    sortSelectorShow = true;
                    showSortAnimator.removeAllListeners();
                }
            });
            showSortAnimator.start();
        }
    }

    /**
     * 隐藏排序分类选择器
     */
    private void hideSortTypeSelector(boolean needAnim) {
        // Ignored while a sort animation runs.
        if (sortAnimRunning) {
            return;
        }
        ObjectAnimator hideSortAnimator = ObjectAnimator.ofFloat(rvSortSelector,"translationY",0,-
                (rvSortSelector.getHeight()));

        // needAnim true also fades out the background and clears backgroundMashShow; false moves
        // only the sort panel.
        if (needAnim) {
            ObjectAnimator hideBgAnim = ObjectAnimator.ofFloat(vBackground,"alpha",1,0);
            // 组合动画
            AnimatorSet sortHideAnimSet = new AnimatorSet();
            sortHideAnimSet.playTogether(hideSortAnimator, hideBgAnim);
            sortHideAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    sortAnimRunning = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    sortAnimRunning = false;
                    sortSelectorShow = false;
                    backgroundMashShow = false;
                    rvSortSelector.setVisibility(View.GONE);
                    // Panel and background go GONE only after the combined run ends.
                    vBackground.setVisibility(View.GONE);
                    sortHideAnimSet.removeAllListeners();
                }
            });
            sortHideAnimSet.setDuration(300);
            sortHideAnimSet.start();
        } else {
            hideSortAnimator.setDuration(300);
            hideSortAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    sortAnimRunning = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    sortAnimRunning = false;
                    sortSelectorShow = false;
                    // The background stays up for the city panel that is taking over.
                    rvSortSelector.setVisibility(View.GONE);
                    hideSortAnimator.removeAllListeners();
                }
            });
            hideSortAnimator.start();
        }
    }

    /**
     * 隐藏所有选择器
     */
    private void hideAllSelector() {
        // Each open panel is hidden along with a background fade; when both flags are set, both
        // hides run at the same time.
        if (citySelectorShow) {
            hideCityTypeSelector(true);
        }
        if (sortSelectorShow) {
            hideSortTypeSelector(true);
        }
    }

}
