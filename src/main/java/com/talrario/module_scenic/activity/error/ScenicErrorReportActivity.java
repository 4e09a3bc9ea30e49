/*
 * Builds the screen for reporting an error about a scenic spot: it binds the input fields, a
 * horizontal picture strip and four option views, and hands the data and logic to
 * ScenicErrorReportPresenter. initializeData passes the launch intent to the presenter. The
 * presenter answers through the view methods below: name, address, picture list, toasts and
 * closing. Activity results go to the presenter unchanged, so picked pictures and chosen locations
 * come back through updatePictureList and updateScenicNewAddress. The four option views act as one
 * single-choice group, and the last one reveals the free-text reason field.
 */
package com.talrario.module_scenic.activity.error;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.module_scenic.R;
import com.talrario.module_scenic.activity.error.adapter.ScenicErrorReportPictureAdapter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * @description : 景点错误提交页面
 */
public class ScenicErrorReportActivity extends BaseToolbarMvpActivity<CustomToolBar, ScenicErrorReportPresenter> implements ScenicErrorReportContract.IScenicErrorReportView {

    private EditText etOtherReason;

    private LinearLayout llNameContainer;
    private EditText etName;

    private LinearLayout llLocationContainer;
    private Button btRelocation;

    private LinearLayout llAddressContainer;
    private EditText etAddress;

    private TextView tvRemarkWordCount;
    private EditText etRemark;

    private RecyclerView rvMediaContainer;

    private Button btCommit;

    /**
     * Kept in layout order, so position 3, the last one, is the option that shows etOtherReason in
     * handleOptionAction.
     */
    private List<View> options;
    private ScenicErrorReportPictureAdapter pictureAdapter;

    @Override
    public ScenicErrorReportPresenter initPresenter() {
        return new ScenicErrorReportPresenter(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_scenic_error_report;
    }

    @Override
    protected void initializeData() {
        // The presenter may toast and call closeActivity from inside this call if the intent
        // carries no product data.
        presenter.initializeExtras(getIntent());
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        // Keeps the content resizing with the soft keyboard so the lower fields are not covered
        // while typing.
        KeyboardUtils.fixAndroidBug5497(this);

        etOtherReason = this.findView(R.id.et_other_reason);

        llNameContainer = this.findView(R.id.ll_name_container);
        etName = this.findView(R.id.et_name);

        llLocationContainer = this.findView(R.id.ll_location_container);
        btRelocation = this.findView(R.id.bt_relocation);

        llAddressContainer = this.findView(R.id.ll_address_container);
        etAddress = this.findView(R.id.et_address);

        tvRemarkWordCount = this.findView(R.id.tv_remark_word_count);
        etRemark = this.findView(R.id.et_remark);

        rvMediaContainer = this.findView(R.id.rv_media_container);
        // A horizontal, non-reversed layout puts all selected pictures in one scrolling row.
        rvMediaContainer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Starts with no data; the presenter later fills it through updatePictureList.
        pictureAdapter = new ScenicErrorReportPictureAdapter(null);
        rvMediaContainer.setAdapter(pictureAdapter);

        btCommit = this.findView(R.id.bt_commit);

        options = new ArrayList<>();
        options.add(this.<View>findView(R.id.tv_option_item_1));
        options.add(this.<View>findView(R.id.tv_option_item_2));
        options.add(this.<View>findView(R.id.tv_option_item_3));
        options.add(this.<View>findView(R.id.tv_option_item_4));
        // Must run after the list is filled, because it attaches listeners by index and selects
        // index 0.
        initializeOptions();

        btRelocation.setOnClickListener(this.btRelocationOnClickListener);

        // A height above zero means the keyboard is showing, so the cursors blink only while the
        // user can type.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                etName.setCursorVisible(height > 0);
                etAddress.setCursorVisible(height > 0);
                etRemark.setCursorVisible(height > 0);
            }
        });

    }

    private View.OnClickListener btRelocationOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private void initializeOptions() {
        for (int position = 0; position < options.size(); position++) {
            // Copied to a final local because the anonymous listener must capture a value that
            // does not change with the loop counter.
            final int finalIndex = position;
            options.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleOptionAction(finalIndex);
                }
            });
        }
        // Selects the first option by default; with four options that hides etOtherReason, since 0
        // is not 3.
        this.handleOptionAction(0);
    }

    /**
     * Marks only the tapped view as selected. With four options, index 3 selects the fourth view
     * and shows etOtherReason, while index 1 selects the second and hides the field.
     */
    private void handleOptionAction(int optionsIndex) {
        for (int index = 0; index < options.size(); index++) {
            options.get(index).setSelected(index == optionsIndex);
        }
        etOtherReason.setVisibility(optionsIndex == (options.size() - 1) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the presenter can read the picture picker (188) or location
        // search (1) result.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the input-method references that still point at this activity after it is
        // destroyed.
        KeyboardUtils.fixSoftInputLeaks(this);
    }

    @Override
    public void updateScenicName(String scenicName) {

    }

    @Override
    public void updateScenicAddress(String scenicAddress) {

    }

    @Override
    public void updateScenicNewAddress(String scenicNewAddress) {

    }

    @Override
    public void updatePictureList(List<PictureBean> pictureList) {
        // Receives the presenter's own list each time, so later additions need another call to
        // appear.
        pictureAdapter.replaceData(pictureList);
    }

    @Override
    public void toastMessage(String msg) {
        // Null or empty messages are dropped, so the presenter can pass the null warning from a
        // passing check without showing a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
