/*
 * City search screen whose input box sits in the toolbar's custom right slot, stretched to fill
 * the space after the back button. Each text change queries PLocationUtils with the keyword and
 * replaces the list; tapping a result returns it. Cancel closes without a result.
 */
package com.talrario.module_location.activity.search;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.utils.PLocationUtils;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.module_location.R;
import com.talrario.module_location.adapter.CitySelectorAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseToolbarActivity;

/**
 * description : 按名称(别名、拼音)搜索城市, 点击结果后把该城市作为 "extra_select_city" 返回(RESULT_OK)
 */
@Route(path = "/module_location/SearchCityActivity")
public class SearchCityActivity extends BaseToolbarActivity<CustomToolBar> implements View.OnClickListener {

    private EditText etInput;
    private ImageView ivClear;
    private Button btCancel;
    private RecyclerView rvSearchResult;
    private TextView tvSearchEmpty;

    private CitySelectorAdapter searchResultAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search_city;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        rvSearchResult = findView(R.id.rv_search_result);
        tvSearchEmpty = findView(R.id.tv_search_empty);
        // Must run before the listener lines below, because it assigns etInput, ivClear and
        // btCancel; reversing the order would throw a NullPointerException.
        initializeToolbar();
        initializeSearchResult();
        ivClear.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        etInput.addTextChangedListener(searchWatcher);
    }

    private void initializeToolbar() {
        //搜索框占满标题栏返回按钮右侧的位置
        getToolbar().setCustomRight(R.layout.layout_location_search_right_btn, new ViewGroup.LayoutParams(-1, -1));
        // The casts require the custom view's parent to be a FrameLayout whose layout params are
        // RelativeLayout params; its width is widened to span from the end of fl_left_btn to the
        // right edge.
        RelativeLayout.LayoutParams customRightParams = (RelativeLayout.LayoutParams) ((FrameLayout) getToolbar().getCustomRight().getParent()).getLayoutParams();
        customRightParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        customRightParams.addRule(RelativeLayout.END_OF, R.id.fl_left_btn);

        etInput = getToolbar().getCustomRight().findViewById(R.id.et_input);
        ivClear = getToolbar().getCustomRight().findViewById(R.id.iv_input_clear);
        btCancel = getToolbar().getCustomRight().findViewById(R.id.bt_cancel);
        etInput.setHint(R.string.text_search_city_hint);
    }

    private void initializeSearchResult() {
        rvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; results arrive through replaceData in queryCities.
        searchResultAdapter = new CitySelectorAdapter(null);
        //点击即返回, 不显示选中标记
        searchResultAdapter.setSelectorEnable(false);
        searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's current data, which replaceData keeps in step
                // with the last query.
                LLocationEntity selectCity = searchResultAdapter.getData().get(position);
                Intent data = new Intent();
                // LLocationEntity must be Serializable or Parcelable for this putExtra overload to
                // compile.
                data.putExtra("extra_select_city", selectCity);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        rvSearchResult.setAdapter(searchResultAdapter);
    }

    @Override
    protected void initializeData() {
        etInput.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher from the toolbar input when the screen is destroyed.
        etInput.removeTextChangedListener(searchWatcher);
    }

    /**
     * As a field initializer it is created during construction, so it already exists when
     * initializeRes registers it.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            queryCities(editable.toString());
        }
    };

    /**
     * 关键字为空时清空结果; 有关键字但无结果时显示提示
     */
    private void queryCities(String keyword) {
        // A blank keyword (empty or spaces only) skips the query and gives an empty list;
        // otherwise the untrimmed keyword is passed, so "  ab" is queried with its leading spaces.
        List<LLocationEntity> cities = TextUtils.isEmpty(keyword.trim())
                ? new ArrayList<LLocationEntity>() : PLocationUtils.queryCitiesByKeyword(keyword);
        searchResultAdapter.replaceData(cities);
        // The clear icon checks the untrimmed text, so spaces alone still show it.
        ivClear.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
        // The empty hint needs a non-blank keyword with zero results, so a blank box shows neither
        // results nor hint.
        tvSearchEmpty.setVisibility(!TextUtils.isEmpty(keyword.trim()) && cities.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_input_clear) {
            // Setting empty text fires the watcher, which clears the results and hides this icon.
            etInput.setText("");
        } else if (v.getId() == R.id.bt_cancel) {
            // No result is set before finishing, so the caller receives RESULT_CANCELED.
            hideSoftInput(this);
            finish();
        }
    }
}
