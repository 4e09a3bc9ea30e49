/*
 * Single-page report form: the user picks one of six reason options, may add up to 100 characters
 * of extra text, and submits against a target id and type read from the launching intent.
 * toggleOptionsAction gives the option views single selection and records the picked index in
 * target_option. That index plus one becomes the reason type sent through
 * HttpUtils.requestReportAdd. The activity finishes early when either intent extra is missing, and
 * again after a successful submission; errors show the error message and keep the form open.
 */
package com.allatro.app.module_report.activity;

import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.ReportEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.StringUtils;
import com.talrario.lib_project_common.utils.WordCountWatcher;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.allatro.app.module_report.R;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * Function Desc :
 * 举报简单页面
 */
@Route(extras = 0, path = "/module_report/activity/SimpleReportActivity")
public class SimpleReportActivity extends BaseToolbarActivity<CustomToolBar> {

    private TextView tvReasonTips;
    private TextView tvReplenishTips;
    private Button btCommit;
    private EditText etReplenish;
    private TextView tvWordCount;

    /**
     * Kept as a field so onDestroy can remove it from the input.
     */
    private WordCountWatcher wordCountWatcher;

    /**
     * Read from AppLogicHelper in initializeData; its id is sent as the reporting user.
     */
    private UserInfoEntity user_info;

    private int target_id; // 被举报的目标id
    private int target_type;// 被举报目标类型

    /**
     * Holds the six option views in layout order, so a list index is the option index used for the
     * reason type.
     */
    private List<View> options = new ArrayList<>();

    /**
     * -1 means no reason picked; requestAddReport refuses to submit until a click sets a value
     * from 0 to 5.
     */
    private int target_option = -1;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_simple_report;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        tvReasonTips = (TextView) findView(R.id.tv_reason_tips);
        tvReplenishTips = (TextView) findView(R.id.tv_replenish_tips);
        etReplenish = (EditText) findView(R.id.et_replenish_content);
        tvWordCount = (TextView) findView(R.id.tv_word_count);
        btCommit = (Button) findView(R.id.bt_commit);

        options.add(findView(R.id.tv_option_item_1));
        options.add(findView(R.id.tv_option_item_2));
        options.add(findView(R.id.tv_option_item_3));
        options.add(findView(R.id.tv_option_item_4));
        options.add(findView(R.id.tv_option_item_5));
        options.add(findView(R.id.tv_option_item_6));


        // The options list must already hold all six views, because initializeOptions attaches
        // listeners only to what it contains.
        initializeReplenishInput();
        initializeOptions();
        updateReasonTips();
        updateSupplementTips();

        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestAddReport();
            }
        });
    }

    private void initializeOptions() {
        for (int i = 0; i < options.size(); i++) {
            // A final copy of the loop index lets each listener report its own position.
            final int finalIndex = i;
            options.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleOptionsAction(finalIndex);
                }
            });
        }
    }

    private void toggleOptionsAction(int index) {
        for (int i = 0; i < options.size(); i++) {
            // Exactly one option ends up selected; clicking the already selected option keeps it
            // selected rather than clearing it.
            options.get(i).setSelected(i == index);
        }
        this.target_option = index;
    }

    private void initializeReplenishInput() {
        // The 100 passed to the counter and the LengthFilter limit below must stay equal, or the
        // counter and the real limit disagree.
        wordCountWatcher = new WordCountWatcher(tvWordCount, 100);
        etReplenish.addTextChangedListener(wordCountWatcher);
        etReplenish.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        // Runs after the watcher is added, so setText fires it once on the empty text.
        etReplenish.setText("");
    }

    private void updateReasonTips() {
        String tip = getString(R.string.text_please_select_report_reason);
        SpannableString spannableString = new SpannableString(tip);
        // Restyles from character 7 to the end as normal weight, grey and the t_12 size; for a
        // 12-character tip that covers characters 7 to 11. setSpan throws if the string has fewer
        // than 7 characters.
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 7, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._ff999999)), 7, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.t_12)), 7, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvReasonTips.setText(spannableString);
    }

    private void updateSupplementTips() {
        String tip = getString(R.string.text_please_replenish_violation);
        SpannableString spannableString = new SpannableString(tip);
        // Same restyling as the reason tip, starting at character 6 instead.
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 6, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._ff999999)), 6, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.t_12)), 6, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvReplenishTips.setText(spannableString);
    }

    @Override
    protected void initializeData() {
        user_info = AppLogicHelper.getGlobalUserInfo();
        // -1 is the default when an extra is absent; if either extra is missing, an error toast
        // shows and the activity closes.
        target_id = getIntent().getIntExtra("target_id", -1);
        target_type = getIntent().getIntExtra("target_type", -1);
        if (target_id == -1 || target_type == -1) {
            CustomCenterToast.show(this, R.string.exception_common_error);
            finish();
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wordCountWatcher != null) {
            etReplenish.removeTextChangedListener(wordCountWatcher);
        }
    }

    private void requestAddReport() {
        // Blocks submission while target_option is still -1.
        if (target_option < 0) {
            CustomCenterToast.show(this, R.string.text_please_select_at_least_one_reason);
            return;
        }


        // Every path after this point clears the loading state in one of the two callbacks.
        showLoading();

        Integer user_id = user_info.getId();

        String replenishValue = etReplenish.getText().toString();
        // Surrounding whitespace is removed before sending; all-whitespace input goes out as the
        // trimmed result.
        String replenish_content = StringUtils.trim(replenishValue);

        // Turns the raw int from the intent into the enum the request expects; the local name
        // shadows the field.
        BaseOptTypeEnum target_type = BaseOptTypeEnum.getTypeByCode(this.target_type);

        // This screen always reports with scene type 1.
        Integer report_scene_type = 1;

        // Reason type is the one-based option position, as the two-tab report sends it.
        Integer reason_type = target_option + 1;
        // This form sends no target resource and no extra reasons, and uses -1 as the author id.
        String target_resource = null;
        List<String> extraReason_type = null;
        Integer extraTarget_author_id = -1;
        addSubscription(HttpUtils.requestReportAdd(
          user_id
                ,
                target_id,
                target_type,
                report_scene_type,
                reason_type,
                target_resource,
                replenish_content,
                extraTarget_author_id,
                extraReason_type)
                .subscribe(new CommonSubscriber<ReportEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        hideLoading();
                        // Shows the failure message and leaves the form filled in, so the user can
                        // retry.
                        CustomCenterToast.show(SimpleReportActivity.this, e.getMessage());
                    }

                    @Override
                    public void onSuccess(ReportEntity data) {
                        hideLoading();
                        // After the success toast the activity closes, so the form is not
                        // submitted twice.
                        CustomCenterToast.show(SimpleReportActivity.this, R.string.text_feedback_success);

                        finish();
                    }
                }));
    }
}
