/*
 * Shows a report form with six single-choice reason options and a free-text description, and sends
 * them to the server as a report with no images. initializeRes binds the views, pre-selects the
 * first option and tags each option with its index so a click can set the reason code and update
 * the selection. initializeData reads the reporting user from preferences and the target id and
 * operation type from the hosting activity's intent. requestSubmitReport reads those fields, so it
 * must only run after initializeData. On success it shows a toast and closes the hosting activity;
 * on failure it shows the error message.
 */
package com.allatro.app.module_report.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.ReportEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.blankj.utilcode.util.ToastUtils;
import com.allatro.app.module_report.R;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseFragment;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * Function:发起举报
 */

public class ReportEntryFragment extends BaseFragment {

    /**
     * Option views in layout order; each one's list index is also stored as its view tag, and the
     * reason code is that index plus one.
     */
    private List<View> option_item_data;

    /**
     * 1-based reason code sent with the report; it starts at 1 to match the first option, which
     * initializeRes pre-selects.
     */
    private int reason = 1;
    private EditText etDescription;
    private TextView tvWordCount;
    /**
     * Kept as a field so onDestroy can detach the same instance it attached.
     */
    private SimpleWatcher watcher;

    private UserInfoEntity user_info;
    private int target_id;
    private BaseOptTypeEnum base_opt_type;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_report_entry;
    }

    @Override
    protected void initializeRes() {

        etDescription = findView(R.id.et_description);
        tvWordCount = findView(R.id.tv_word_count);

        option_item_data = new ArrayList<>();
        option_item_data.add(findView(R.id.tv_option_item_1));
        option_item_data.add(findView(R.id.tv_option_item_2));
        option_item_data.add(findView(R.id.tv_option_item_3));
        option_item_data.add(findView(R.id.tv_option_item_4));
        option_item_data.add(findView(R.id.tv_option_item_5));
        option_item_data.add(findView(R.id.tv_option_item_6));

        watcher = new SimpleWatcher();
        etDescription.addTextChangedListener(watcher);

        // Exactly one option starts selected (index 0), which keeps the visual state in line with
        // the default reason of 1.
        for (int i = 0; i < option_item_data.size(); i++) {
            option_item_data.get(i).setSelected((i == 0));
            option_item_data.get(i).setTag(i);
            option_item_data.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tag is the boxed list index, so tapping the third option (tag 2) sets
                    // reason to 3; the reason is set before the selection check, so tapping the
                    // already-selected option just writes the same value again.
                    reason = (int) view.getTag() + 1;
                    handleSingleSelectAction(view);
                }
            });
        }
    }

    @Override
    protected void initializeData() {

        Intent curIntent = getCurActivity().getIntent();

        user_info = UserInfoEntity.getFromPreference();

        // Falls back to -1 when the intent has no "target_id" extra.
        target_id = curIntent.getIntExtra("target_id", -1);
        base_opt_type = (BaseOptTypeEnum) curIntent.getSerializableExtra("base_opt_type");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (watcher != null) {
            etDescription.removeTextChangedListener(watcher);
        }
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * 单选
     */
    protected void handleSingleSelectAction(View itemView) {
        // Selects the tapped option and clears all others; the early return when it is already
        // selected also stops the loop, which leaves nothing stale because only one option is ever
        // selected.
        for (int i = 0; i < option_item_data.size(); i++) {
            if (i == (int) itemView.getTag()) {
                if (itemView.isSelected()) {
                    return;
                }
                itemView.setSelected(true);
            } else {
                option_item_data.get(i).setSelected(false);
            }
        }
    }

    /**
     * Entry-point report: passes reason and description with type 1 and null for the image list,
     * and the loading indicator is hidden in both callbacks; the subscription goes through
     * addSubscription so the base fragment holds it.
     */
    public void requestSubmitReport() {
        showLoading();

        final String description = etDescription.getText().toString();
        // 入口举报: type 1, 无图片
        addSubscription(HttpUtils.requestReportAdd(user_info.getId(), target_id, base_opt_type, 1, reason, null, description, -1, null)
                .subscribe(new CommonSubscriber<ReportEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        hideLoading();
                        ToastUtils.showShort(responseThrowable.getMessage());
                    }

                    @Override
                    public void onSuccess(ReportEntity data) {
                        hideLoading();
                        ToastUtils.showShort(R.string.text_feedback_success);
                        getCurActivity().finish();
                    }
                }));
    }

    public class SimpleWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Builds the counter from the raw String length, so 12 typed characters show "12/100";
            // the 100 is only displayed here, not enforced by this code.
            String desc = s.toString().length() + "/" + 100;
            tvWordCount.setText(desc);
        }
    }
}
