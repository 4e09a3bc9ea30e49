/*
 * Drives the search screen as the view half of an MVP pair: user actions go to the presenter, and
 * the presenter calls back through the ISearchView methods to fill the history chips, the hot-word
 * chips and the result list. initializeRes binds the views and wires the input, tab and list
 * listeners, and initializeData hands start-up work to the presenter. Tapping a chip writes its
 * text into the input box before a search is requested, which is the same path as typing and
 * pressing search. When results arrive, the history and hot-word sections are hidden, and further
 * pages come in through the adapter's load-more callback.
 */
package com.ixdetia.module_search.activity;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.widget.DataEmptyView;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.ixdetia.module_search.R;
import com.ixdetia.module_search.adapter.ResultAdapter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.internal.FlowLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Random;

import lee.gokho.lib_common.base.mvp.BaseMvpActivity;

/**
 * @describe 搜索模块
 * <p>
 * 1、热词搜索
 * 2、历史记录搜索
 * 3、结果列表展示
 * 4、结果详情
 */
@Route(path = "/module_search/SearchActivity")
public class SearchActivity extends BaseMvpActivity<SearchPresenter> implements SearchContract.ISearchView, View.OnClickListener {

    /**
     * 返回
     */
    private ImageButton ibBack;
    /**
     * 关键字输入框
     */
    private EditText etSearchInput;
    /**
     * 输入框清楚控件
     */
    private ImageButton ibInputClear;
    /**
     * 取消按钮
     */
    private Button btCancel;
    /**
     * 搜索历史容器
     */
    private LinearLayout llHistory;
    /**
     * 搜索历史清空按钮
     */
    private ImageButton ibHistoryClear;
    /**
     * 搜索历史数据展示
     */
    private FlowLayout flHistory;
    /**
     * 热门搜索容器
     */
    private LinearLayout llPopular;
    /**
     * 热门搜索数据展示
     */
    private FlowLayout flPopular;
    /**
     * 搜索结果容器
     */
    private LinearLayout llResult;
    /**
     * 结果分类
     */
    private TabLayout tlTab;
    /**
     * 结果展示
     */
    private RecyclerView rvResult;
    /**
     * 结果展示适配器
     */
    private ResultAdapter resultAdapter;
    /**
     * 数据缺省页
     */
    private DataEmptyView emptyView;

    /**
     * 热门搜索的相关背景资源
     */
    private int[] bg_res = new int[]{R.drawable.shape_x_ffffeccb_180, R.drawable.shape_x_ffcbf3ff_180};
    /**
     * 热门搜索文本颜色
     */
    private int[] text_color_res = new int[]{R.color._ffff7200, R.color._ff009cff};
    /**
     * Picks 0 or 1 in updateSearchHotWordsData; bg_res and text_color_res each hold two entries,
     * so either pick is a valid index into both.
     */
    private Random random = new Random();

    @Override
    public SearchPresenter initializePresenter() {
        return new SearchPresenter(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_search;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        ibBack = findView(R.id.ib_back);
        etSearchInput = findView(R.id.et_search_input);
        ibInputClear = findView(R.id.ib_input_clear);
        btCancel = findView(R.id.bt_cancel);
        llHistory = findView(R.id.ll_history);
        ibHistoryClear = findView(R.id.iv_history_clear);
        flHistory = findView(R.id.fl_history);
        llPopular = findView(R.id.ll_popular);
        flPopular = findView(R.id.fl_popular);
        llResult = findView(R.id.ll_result);
        tlTab = findView(R.id.tl_tab);
        rvResult = findView(R.id.rv_result);

        // Created in code rather than found in the layout, then given to the result adapter as its
        // empty view in initializeDataContainer.
        emptyView = new DataEmptyView(this);
        emptyView.setEmptyViewDesc(R.string.text_search_result_is_null);

        // These calls must come after every findView above because each one uses the bound fields;
        // initializeDataContainer also needs emptyView, which it installs on the adapter.
        initializeInput();
        initializeTab();
        initializeDataContainer();

        // All four click listeners go to onClick, which tells the views apart by id.
        ibBack.setOnClickListener(this);
        ibHistoryClear.setOnClickListener(this);
        ibInputClear.setOnClickListener(this);
        btCancel.setOnClickListener(this);
    }

    private void initializeInput() {
        etSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled: it starts a search with both flags
                // true and hides the keyboard, and returning true consumes the event; any other
                // action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // ACTION_SEARCH
                    presenter.requestSearch(true, true);
                    KeyboardUtils.hideSoftInput(etSearchInput);
                    return true;
                }
                return false;
            }
        });

        // 当键盘弹起时显示闪动光标
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // The cursor shows only while the keyboard reports a height above zero; a height
                // of 0 when the keyboard closes hides it.
                etSearchInput.setCursorVisible(height > 0);
            }
        });
    }

    private void initializeTab() {
        tlTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only selection is forwarded, as the zero-based tab position; tapping the tab
                // that is already selected does nothing.
                presenter.handleTabClickAction(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initializeDataContainer() {
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new ResultAdapter(null);

        // 加载更多
        resultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Both flags are false here, unlike the new searches elsewhere, which pass true
                // for both.
                presenter.requestSearch(false, false);
            }
        }, rvResult);
        // item 内容可能点击
        resultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // One listener serves several child views in each row, told apart by id; the
                // position goes to the presenter unchanged, and any other id is ignored.
                if (view.getId() == R.id.rl_root) {
                    // 进入详情
                    presenter.launchDetail(SearchActivity.this, position);
                } else if (view.getId() == R.id.iv_user_avatar || view.getId() == R.id.tv_user_name) {
                    // 进入个人主页
                    presenter.launchUserHomePage(SearchActivity.this, position);
                } else if (view.getId() == R.id.ll_like) {
                    // 点赞
                    presenter.handleLikeAction(position);
                }
            }
        });

        resultAdapter.setEmptyView(emptyView);
        rvResult.setAdapter(resultAdapter);
    }

    @Override
    protected void initializeData() {
        presenter.initializeExtra();
    }

    @Override
    protected void onDestroy() {
        // The soft-input listener registered in initializeInput is removed after the base
        // teardown, so it stops reaching this activity's input box.
        super.onDestroy();
        // 解除输入法监听
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    @Override
    public void onClick(View view) {
        // The branches test the same ids as the four views given this listener in initializeRes.
        if (view.getId() == R.id.ib_back) {
            // 返回
            closeActivity();
        } else if (view.getId() == R.id.iv_history_clear) {
            // 搜索历史
            presenter.clearSearchHistory();
        } else if (view.getId() == R.id.ib_input_clear) {
            // 关键词输入框清空
            etSearchInput.setText("");
        } else if (view.getId() == R.id.bt_cancel) {
            // 取消
            etSearchInput.setText("");
            // Unlike the clear button, cancel also tells the presenter after emptying the input,
            // and then hides the keyboard.
            presenter.cancelSearch();
            KeyboardUtils.hideSoftInput(etSearchInput);
        }
    }

    @Override
    public void updateSearchHistoryData(boolean success, List<String> historyList) {
        // A failed load, a null list or an empty list hides the whole history section and leaves
        // the old chips where they are.
        if (historyList == null || historyList.isEmpty() || !success) {
            llHistory.setVisibility(View.GONE);
            return;
        }
        // Old chips are removed first so a repeated call replaces them rather than appending; for
        // example, three keywords give exactly three chips.
        flHistory.removeAllViews();

        for (int i = 0; i < historyList.size(); i++) {
            String keyword = historyList.get(i);

            // Each keyword becomes a centred chip of fixed height whose width wraps its text, with
            // sizes read from dimension resources as pixels.
            TextView textView = new TextView(this);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t_12));
            textView.setTextColor(getResources().getColor(R.color._ff999999));
            textView.setPadding(getResources().getDimensionPixelSize(R.dimen.w_12), 0, getResources().getDimensionPixelSize(R.dimen.w_12), 0);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.h_30)));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.shape_x_fff4f4f4_180);
            textView.setText(keyword);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keyword is read from the tapped chip and put in the input box before the
                    // search request, just as if it had been typed and searched.
                    String keyword = ((TextView) view).getText().toString();
                    etSearchInput.setText(keyword);
                    presenter.requestSearch(true, true);
                    KeyboardUtils.hideSoftInput(etSearchInput);
                }
            });

            flHistory.addView(textView);
            // This is set inside the loop, so the section becomes visible as soon as the first
            // chip is added.
            llHistory.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateSearchHotWordsData(boolean success, List<String> hotWordList) {
        // Same guard as the history list: failure, a null list or an empty list hides the hot-word
        // section.
        if (hotWordList == null || hotWordList.isEmpty() || !success) {
            llPopular.setVisibility(View.GONE);
            return;
        }
        flPopular.removeAllViews();

        for (int i = 0; i < hotWordList.size(); i++) {
            String keyword = hotWordList.get(i);

            TextView textView = new TextView(this);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t_12));
            textView.setPadding(getResources().getDimensionPixelSize(R.dimen.w_12), 0, getResources().getDimensionPixelSize(R.dimen.w_12), 0);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.h_30)));
            textView.setGravity(Gravity.CENTER);
            // One random index picks both the colour and the background, so each chip's pair stays
            // matched; for example, 1 gives text_color_res[1] with bg_res[1].
            int index = random.nextInt(2);
            textView.setTextColor(getResources().getColor(text_color_res[index]));
            textView.setBackgroundResource(bg_res[index]);
            textView.setText(keyword);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Works like a history chip: it fills the input, starts a new search and hides
                    // the keyboard.
                    String keyword = ((TextView) view).getText().toString();
                    etSearchInput.setText(keyword);
                    presenter.requestSearch(true, true);
                    KeyboardUtils.hideSoftInput(etSearchInput);
                }
            });

            flPopular.addView(textView);
            llPopular.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateSearchResult(boolean hasHeadData, boolean isRefresh, String keyword, List<BaseLogicBean> dataList) {
        // Showing results hides the history and hot words; isRefresh replaces the adapter's data,
        // and otherwise the new page is added after the existing rows.
        if (resultAdapter != null) {
            llHistory.setVisibility(View.GONE);
            llPopular.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);

            if (isRefresh) {
                resultAdapter.replaceData(dataList);
            } else {
                resultAdapter.addData(dataList);
            }
        }
        // These run even when the adapter is null; with hasHeadData false, the tabs and the list,
        // and with them the adapter's empty view, are hidden while the result section stays
        // visible.
        tlTab.setVisibility(hasHeadData ? View.VISIBLE : View.GONE);
        rvResult.setVisibility(hasHeadData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSingleResultData(int index) {
        if (resultAdapter != null) {
            // The given index is moved past the adapter's header views; for example, index 3 with
            // one header refreshes position 4.
            int realIndex = index + resultAdapter.getHeaderLayoutCount();
            resultAdapter.notifyItemChanged(realIndex);
        }
    }

    @Override
    public void updateLoadMoreDone(boolean isLastPage) {
        if (resultAdapter != null) {
            // On the last page loadMoreEnd ends paging; otherwise loadMoreComplete lets reaching
            // the end of the list request the next page again.
            if (isLastPage) {
                resultAdapter.loadMoreEnd();
            } else {
                resultAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (resultAdapter != null) {
            resultAdapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(@StringRes int resId) {
        CustomCenterToast.show(this, resId);
    }

    @Override
    public void toastMessage(String message) {
        // Null or empty messages are skipped, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            CustomCenterToast.show(this, message);
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public String getSearchKeywordVal() {
        // Returns the text exactly as typed, without trimming; an empty box gives an empty string.
        return etSearchInput.getText().toString();
    }
}
