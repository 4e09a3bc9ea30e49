/*
 * Provides a mobile-number entry screen for subclasses to finish. initializeRes binds the views
 * and default texts, and initializeData reads the caller's extras and prefills the number.
 * initializeData uses views bound in initializeRes, so it must run after it. Tapping next trims
 * and validates the number, then hands it to the subclass through setupNextAction. The static
 * launchers pass account and openid, and onActivityResult closes this screen with an OK result
 * whenever a screen it started returns OK.
 */
package com.talrario.module_login.activity.base;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.talrario.module_login.R;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.BaseToolbarActivity;

/**
 * des: 手机号输入
 */

public abstract class PhoneInputActivity extends BaseToolbarActivity<RightBtnGroupToolBar> implements View.OnClickListener {

    private TextView tvPageTips;
    private EditText edtInputMobile;
    private ImageView imvClear;
    private Button btnNextStep;
    private TextView tvProtocolTips;

    /**
     * Filled from the launching intent in initializeData; subclasses read these when they build
     * the next step.
     */
    protected String account = null;
    protected String openid = null;
    protected String wechat_user_name = null;
    protected String wechat_user_gender = null;
    protected String wechat_user_avatar = null;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_phone_input;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        tvPageTips = findView(R.id.tv_page_tips);
        edtInputMobile = findView(R.id.edt_input_mobile);
        imvClear = findView(R.id.imv_clear);
        btnNextStep = findView(R.id.btn_next_step);
        tvProtocolTips = findView(R.id.tv_protocol_tips);

        tvPageTips.setText(R.string.register_tips);
        tvProtocolTips.setText(R.string.register_protocol);
        btnNextStep.setText(R.string.register_next_step);

        imvClear.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);

    }

    @Override
    protected void initializeData() {
        Intent intent = getIntent();
        // Each field prefers one extra key and falls back to another. An intent carrying only
        // "mobile" still fills account. The launchers below always put "account", even with a null
        // value, so the fallback applies only to intents built some other way.
        account = intent.getStringExtra(intent.hasExtra("account") ? "account" : "mobile");
        openid = intent.getStringExtra(intent.hasExtra("openid") ? "openid" : "wechat_open_id");
        wechat_user_name = intent.getStringExtra(intent.hasExtra("user_name") ? "user_name" : "name");
        // Gender is read as an untyped value and turned into a string, so any stored type works,
        // e.g. an Integer 1 becomes "1". It stays null when there are no extras or no "gender"
        // key.
        wechat_user_gender = intent.getExtras() == null || intent.getExtras().get("gender") == null ? null : String.valueOf(intent.getExtras().get("gender"));
        wechat_user_avatar = intent.getStringExtra("avatar");

        if (!TextUtils.isEmpty(account)) {
            edtInputMobile.setText(account);
            // Puts the cursor after the prefilled number so typing continues at its end.
            edtInputMobile.setSelection(account.length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imv_clear) {
            edtInputMobile.setText("");
        } else if (v.getId() == R.id.btn_next_step) {
            // Trimming makes input of only spaces count as empty in checkParams.
            String mobile = edtInputMobile.getText().toString().trim();
            if (checkParams(mobile)) {
                 setupNextAction(mobile);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is passed up, so a successful flow closes this screen. Any other
        // result leaves it open for another try.
        if (RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * This setter and the two text setters below fall back to the default string resource when
     * given null or empty text.
     */
    protected void setPageTips(String pageTips) {
        tvPageTips.setText(TextUtils.isEmpty(pageTips) ? getText(R.string.register_tips) : pageTips);
    }

    protected void setProtocolTipsVisibility(int visibility) {
        tvProtocolTips.setVisibility(visibility);
    }

    protected void setProtocolTips(SpannableString protocol) {
        tvProtocolTips.setText((protocol == null || TextUtils.isEmpty(protocol.toString()))
                ? getText(R.string.register_protocol) : protocol);
    }

    protected void setNextStepBtnTips(String nextTips) {
        btnNextStep.setText(TextUtils.isEmpty(nextTips) ? getText(R.string.register_next_step) : nextTips);
    }

    /**
     * 设置下一步操作
     * @param mobile 已校验的手机号
     */
    protected abstract void setupNextAction(String mobile);

    /**
     * Shows a toast for the first failing check and stops there. An empty number never reaches the
     * format check, and only a number passing both checks returns true.
     */
    private boolean checkParams(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort(R.string.warning_mobile_is_null);
            return false;
        }

        if (!RegexUtils.isMobileExact(mobile)) {
            ToastUtils.showShort(R.string.text_mobile_not_matched);
            return false;
        }

        return true;
    }

    public static void launchActivity(Context context, String account, String openid, Class targetActivityClass) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("openid", openid);
        intent.setClass(context, targetActivityClass);
        context.startActivity(intent);
    }

    /**
     * Puts the same extras as launchActivity but asks for a result, so the caller's
     * onActivityResult receives this screen's outcome under requestCode.
     */
    public static void launchActivity4Result(BaseActivity activity, String account, String openid, Class targetActivityClass, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("openid", openid);
        intent.setClass(activity, targetActivityClass);
        activity.startActivityForResult(intent, requestCode);
    }

}
