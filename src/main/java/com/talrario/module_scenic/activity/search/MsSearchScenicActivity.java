/*
 * Runs the scenic multi-pick search screen. The user types a keyword or taps a history or
 * recommended tag, the presenter fetches results a page at a time, and rows fill a list whose
 * picker icon toggles selection. The confirm button sends the picks back to the caller. The
 * activity holds no search state of its own. It finds the views, forwards every tap, editor
 * action, load-more and keyboard event to the presenter, and shows or hides sections only when the
 * presenter calls back through the view interface. initializeData must call initializeExtra first,
 * because that call creates the lists that the history and recommendation callbacks fill.
 */
package com.talrario.module_scenic.activity.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.module_scenic.R;
import com.talrario.module_scenic.adapter.MultiPickScenicListAdapter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpActivity;

/**
 * Registered under this ARouter path so other modules can open the screen by path string.
 */
@Route(path = "/module_scenic/MsSearchScenicActivity")
public class MsSearchScenicActivity extends BaseMvpActivity<MsSearchScenicPresenter>
        implements MsSearchScenicContract.IMsSearchScenicView, View.OnClickListener {

    private EditText etInput;
    private TextView tvCancel;
    private LinearLayout llHistoryContainer, llRecommendContainer;
    private ImageView ivHistoryClear;
    private TagFlowLayout tflHistoryContainer, tflRecommendContainer;
    private RecyclerView rvDataContainer;
    /**
     * Row order matches the presenter's search_result list, so a data position from a row click
     * indexes that list directly.
     */
    private MultiPickScenicListAdapter multiPickScenicListAdapter;

    private Button btConfirm;

    @Override
    public MsSearchScenicPresenter initializePresenter() {
        // The presenter gets this view plus the launching Intent.
        return new MsSearchScenicPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_ms_search_scenic;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        etInput = (EditText) findView(R.id.et_search_input);
        tvCancel = (TextView) findView(R.id.tv_search_cancel);
        llHistoryContainer = (LinearLayout) findView(R.id.ll_history_container);
        llRecommendContainer = (LinearLayout) findView(R.id.ll_recommend_container);
        ivHistoryClear = (ImageView) findView(R.id.iv_history_clear);
        tflHistoryContainer = (TagFlowLayout) findView(R.id.tfl_history_container);
        tflRecommendContainer = (TagFlowLayout) findView(R.id.tfl_recommend_container);
        rvDataContainer = (RecyclerView) findView(R.id.rv_data_container);
        btConfirm = (Button) findView(R.id.bt_confirm);

        // 初始化事件处理
        tflHistoryContainer.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position is the tag's index in the presenter's history list; returning true
                // marks the tap as handled.
                presenter.handleHistoryAction(MsSearchScenicActivity.this, position);
                return true;
            }
        });

        tflRecommendContainer.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes the presenter's recommendation list, which the tag adapter
                // was built from.
                presenter.handleRecommendAction(MsSearchScenicActivity.this, position);
                return true;
            }
        });

        // 初始化列表
        rvDataContainer.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; the first search result fills it through replaceData.
        multiPickScenicListAdapter = new MultiPickScenicListAdapter(null);
        multiPickScenicListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Scrolling to the end asks for the next page: refresh=false appends rows instead
                // of replacing them, and firstInit=false skips the loading indicator.
                presenter.requestSearch(MsSearchScenicActivity.this, false, false);
            }
        }, rvDataContainer);
        multiPickScenicListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a tap on the picker icon toggles selection; taps on other child views are
                // ignored here.
                if (view.getId() == R.id.iv_picker) {
                    presenter.toggleScenicItemSelectStatus(position);
                }
            }
        });
        // Shown whenever the adapter holds no rows, for example after a refresh that returned zero
        // products.
        multiPickScenicListAdapter.setEmptyView(R.layout.layout_search_result_empty_view);
        rvDataContainer.setAdapter(multiPickScenicListAdapter);

        // 以下是事件处理
        // 搜索监听
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a search; any other action returns
                // false, so the default editor handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = etInput.getText().toString();
                    // An empty input does nothing and leaves the keyboard open.
                    if (!TextUtils.isEmpty(keyword)) {
                        // The keyword must be set before the next two calls, because both the
                        // history save and the search read it from the presenter.
                        presenter.setKeyword(keyword);
                        presenter.saveScenicSearchKeywordHistory(MsSearchScenicActivity.this);
                        presenter.requestSearch(MsSearchScenicActivity.this, true, true);
                        // 关闭输入法
                        KeyboardUtils.hideSoftInput(etInput);
                        return true;
                    }
                }
                return false;
            }
        });

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A keyboard height above zero means the keyboard is showing; the cursor follows
                // it, and focus is cleared once the keyboard hides.
                boolean show = height > 0;
                toggleSearchInputFocus(show);
            }
        });

        tvCancel.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        ivHistoryClear.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        presenter.initializeExtra();
        presenter.initializeHistory(this);
        presenter.initializeRecommend(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_cancel) {
            // Cancel finishes without a result; confirm returns the picked items.
            presenter.closeActivity(this);
        } else if (v.getId() == R.id.bt_confirm) {
            presenter.closeActivityForResult(this);
        } else if (v.getId() == R.id.iv_history_clear) {
            presenter.clearScenicSearchKeywordHistory(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.fixAndroidBug5497(this);
    }

    @Override
    public void updateSearchKeyword(String keyword) {
        // A null or empty keyword leaves the current input text untouched.
        if (!TextUtils.isEmpty(keyword)) {
            etInput.setText(keyword);
        }
    }

    @Override
    public void updateSearchHistoryVisible(boolean visible) {
        llHistoryContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSearchHistoryData(List<String> data) {
        // A null or empty list keeps whatever adapter the tag layout already has; visibility is
        // set by a separate call.
        if (data != null && !data.isEmpty()) {
            TagAdapter<String> adapter = new TagAdapter<String>(data) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Inflated with no parent, so the margins for tag spacing are applied through
                    // hand-made layout params.
                    TextView tvLabel = (TextView) getLayoutInflater().inflate(R.layout.layout_flow_tab_item, null);
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.w_10);
                    lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.h_10);
                    tvLabel.setLayoutParams(lp);
                    tvLabel.setText(s);
                    return tvLabel;
                }
            };
            // A new adapter is built on each call, so the tags are redrawn from the list exactly
            // as passed.
            tflHistoryContainer.setAdapter(adapter);
        }
    }

    @Override
    public void updateSearchRecommendVisible(boolean visible) {
        llRecommendContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSearchRecommendData(List<String> data) {
        // Same rule as for history: empty or null data leaves the old tags in place.
        if (data != null && !data.isEmpty()) {
            TagAdapter<String> adapter = new TagAdapter<String>(data) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tvLabel = (TextView) getLayoutInflater().inflate(R.layout.layout_flow_tab_item, null);
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.w_10);
                    lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.h_10);
                    tvLabel.setLayoutParams(lp);
                    tvLabel.setText(s);
                    return tvLabel;
                }
            };
            tflRecommendContainer.setAdapter(adapter);
        }
    }

    @Override
    public void updateSearchScenicData(boolean visible, boolean refresh, List<ProductEntity> list) {
        // Passing visible=false only hides the list; the rows it already holds are kept.
        rvDataContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (multiPickScenicListAdapter != null) {
            if (visible) {
                // refresh replaces all rows with the first page; otherwise the page is appended
                // after the rows already shown.
                if (refresh) {
                    multiPickScenicListAdapter.replaceData(list);
                } else {
                    multiPickScenicListAdapter.addData(list);
                }
            }
        }
    }

    @Override
    public void updateSingleSearchScenicData(int position) {
        if (multiPickScenicListAdapter != null) {
            // Adapter positions count header rows, so with one header, data position 3 becomes
            // adapter position 4.
            position = position + multiPickScenicListAdapter.getHeaderLayoutCount();
            multiPickScenicListAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void updateConfirmBtnVisible(boolean visible) {
        btConfirm.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateLoadMoreComplete() {
        if (multiPickScenicListAdapter != null) {
            // Lets the adapter request another page later.
            multiPickScenicListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateLoadMoreEnd() {
        if (multiPickScenicListAdapter != null) {
            // Stops further load-more requests after the last page.
            multiPickScenicListAdapter.loadMoreEnd();
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (multiPickScenicListAdapter != null) {
            // Lets the user retry loading from the list footer.
            multiPickScenicListAdapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(String message) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void toastMessage(int resId) {
        ToastUtils.showShort(resId);
    }

    /**
     * The cursor is shown only while the keyboard is up; clearing focus when it hides stops the
     * field from looking active.
     */
    public void toggleSearchInputFocus(boolean focus) {
        etInput.setCursorVisible(focus);
        if (!focus) {
            etInput.clearFocus();
        }
    }
}
