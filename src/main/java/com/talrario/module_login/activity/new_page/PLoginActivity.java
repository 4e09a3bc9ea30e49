/*
 * Password login screen: the user enters a mobile number and password, and submitting sends a
 * password-type login request. When that request returns a user, the user info is stored, a
 * refresh event is posted and the screen closes. A WeChat button follows a second path, which
 * authorizes through UMengUtils, maps the reported sex to a gender code, and then either logs in
 * or routes to mobile binding. The focus listener and the password watcher share the field, icon
 * and typeface state, and the passwordVisible flag decides how the password is masked.
 * initializeData writes to etMobile, so it relies on initializeRes having looked the views up
 * first.
 */
package com.talrario.module_login.activity.new_page;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.UserPrefHelper;
import com.talrario.lib_project_common.constant.GenderEnum;
import com.talrario.lib_project_common.constant.LoginTypeEnum;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.RegularUtils;
import com.talrario.lib_project_common.utils.StringUtils;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_login.R;
import com.talrario.module_login.utils.StarPasswordTransformationMethod;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.allatro.app.utils.UMengUtils;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Subscription;

/**
 * Registered under this route path, so other modules can open the screen through the router by
 * that string.
 */
@Route(path = "/module_login/PLoginActivity")
public class PLoginActivity extends BaseToolbarActivity<RightBtnGroupToolBar>
        implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText etMobile;
    private EditText etPassword;
    private ImageView ivMobileDelete;
    private ImageView ivPasswordDelete;
    private ImageView ivPasswordVisible;
    private Button    btSubmit;
    private TextView  tvCLogin;
    private TextView  tvForgetPassword;
    private ImageView ivWechat;
    private TextView  tvProtocol;

    /**
     * Kept in a field so onDestroy can detach the same instance that updatePasswordInputStyle
     * attached.
     */
    private TextWatcher passwordWatcher;
    private TextWatcher mobileWatcher;

    /**
     * Starts false, so the first togglePasswordVisible call in initializeRes shows the password
     * masked; each tap on the eye icon flips it.
     */
    private boolean passwordVisible = false;

    private int[] mobile_switch   = new int[2];
    private int[] password_switch = new int[2];

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_plogin;
    }

    @Override
    protected void initializeRes() {
        // Every view must be looked up before the helpers below run, because they attach listeners
        // to these fields and change them.
        setupDarkStatusBarUI();

        etMobile = findView(R.id.et_mobile);
        etPassword = findView(R.id.et_password);
        ivMobileDelete = findView(R.id.iv_mobile_delete);
        ivPasswordDelete = findView(R.id.iv_password_delete);
        ivPasswordVisible = findView(R.id.iv_password_visible);
        btSubmit = findView(R.id.bt_submit);
        tvCLogin = findView(R.id.tv_clogin);
        tvForgetPassword = findView(R.id.tv_forget_password);
        ivWechat = findView(R.id.iv_wechat);
        tvProtocol = findView(R.id.tv_plaform_protocol);

        initializeProtocolTips();
        updateMobileInputStyle();
        updatePasswordInputStyle();
        // With passwordVisible still false, this sets the masked input type and the star
        // transformation and shows the closed-eye icon.
        togglePasswordVisible();

        etMobile.setOnFocusChangeListener(this);
        etPassword.setOnFocusChangeListener(this);
        // The toolbar's text button is sent to onClick, where its id bt_text_btn opens
        // registration.
        getToolbar().getTextBtn().setOnClickListener(this);
        ivMobileDelete.setOnClickListener(this);
        ivPasswordDelete.setOnClickListener(this);
        ivPasswordVisible.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        tvCLogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        ivWechat.setOnClickListener(this);

        // 笔记：监听键盘的收起
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // The text cursor shows in both fields only while the soft keyboard has a positive
                // height, and it is hidden when the keyboard closes.
                if (height > 0) {
                    // 笔记：键盘显示
                    etMobile.setCursorVisible(true);
                    etPassword.setCursorVisible(true);
                } else {
                    // 笔记：键盘隐藏
                    etMobile.setCursorVisible(false);
                    etPassword.setCursorVisible(false);
                }
            }
        });
    }

    @Override
    protected void initializeData() {
        // A number passed in by the caller is used only when it is non-empty and passes
        // RegularUtils.isMobileExact; otherwise the field keeps whatever the layout gives it.
        String mobile = getIntent().getStringExtra("mobile");
        if (!TextUtils.isEmpty(mobile) && RegularUtils.isMobileExact(mobile)) {
            etMobile.setText(mobile);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The password watcher is removed once the activity is destroyed, so it no longer holds
        // the activity's views.
        etPassword.removeTextChangedListener(passwordWatcher);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, and an id not listed here does nothing.
        if (v.getId() == R.id.bt_text_btn) {
            launchRegister();
        } else if (v.getId() == R.id.iv_mobile_delete) {
            etMobile.setText("");
        } else if (v.getId() == R.id.iv_password_delete) {
            etPassword.setText("");
        } else if (v.getId() == R.id.iv_password_visible) {
            // The flag is flipped before the toggle is applied, so togglePasswordVisible reads the
            // new state.
            passwordVisible = !passwordVisible;
            togglePasswordVisible();
        } else if (v.getId() == R.id.bt_submit) {
            requestLogin();
        } else if (v.getId() == R.id.tv_clogin) {
            launchCLogin();
        } else if (v.getId() == R.id.tv_forget_password) {
            launchForget();
        } else if (v.getId() == R.id.iv_wechat) {
            accreditWechatPlatformInfo();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Bold text and the clear icon appear only when the field has focus and is non-empty;
        // losing focus, or focusing an empty field, brings back the normal typeface and hides the
        // icons.
        if (v.getId() == R.id.et_mobile) {
            String mobile = etMobile.getText().toString();
            if (hasFocus && !TextUtils.isEmpty(mobile)) {
                etMobile.setTypeface(Typeface.DEFAULT_BOLD);
                ivMobileDelete.setVisibility(View.VISIBLE);
            } else {
                etMobile.setTypeface(Typeface.DEFAULT);
                ivMobileDelete.setVisibility(View.INVISIBLE);
            }
        } else if (v.getId() == R.id.et_password) {
            String password = etPassword.getText().toString();
            if (hasFocus && !TextUtils.isEmpty(password)) {
                etPassword.setTypeface(Typeface.DEFAULT_BOLD);
                ivPasswordDelete.setVisibility(View.VISIBLE);
                // The eye icon follows the same rule as the clear icon, so both are hidden
                // together whenever the password is empty or unfocused.
                ivPasswordVisible.setVisibility(View.VISIBLE);
            } else {
                etPassword.setTypeface(Typeface.DEFAULT);
                ivPasswordDelete.setVisibility(View.INVISIBLE);
                ivPasswordVisible.setVisibility(View.INVISIBLE);
            }

        }
    }

    private void initializeProtocolTips() {
        tvProtocol.setText(generateProtocolTips());
        // The transparent highlight stops a tinted box appearing behind a link while it is
        // pressed.
        tvProtocol.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView does not send touches to the ClickableSpans, and
        // the links would not respond.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 手机号密码登录
     */
    private void requestLogin() {
        // The mobile is trimmed but the password is sent exactly as typed, so spaces inside a
        // password are kept.
        String mobile = StringUtils.trim(etMobile.getText().toString());
        String password = etPassword.getText().toString();
        String global_push_device_id = AppLogicHelper.getGlobalPushDeviceId();
        // The mobile is checked first, so when both fields are empty only the mobile-empty toast
        // shows.
        if (TextUtils.isEmpty(mobile)) {
            CustomCenterToast.show(this, R.string.text_mobile_cannot_null);
        } else if (TextUtils.isEmpty(password)) {
            CustomCenterToast.show(this, R.string.text_password_cannot_null);
        } else {
            showLoading();
            // The passed null fills the third login argument. addSubscription attaches the request
            // to the activity's subscription handling.
            addSubscription(HttpUtils.requestLogin(mobile, password, null, global_push_device_id, LoginTypeEnum.PASSWORD)
                    .subscribe(new CommonSubscriber<UserInfoEntity>() {
                        @Override
                        public void customAction(String code, String msg) {
                            // The base handling runs first, then the server message is shown and
                            // the loading indicator is closed.
                            super.customAction(code, msg);
                            CustomCenterToast.show(PLoginActivity.this, msg);
                            hideLoading();
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                            CustomCenterToast.show(PLoginActivity.this, responseThrowable.getMessage());
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(UserInfoEntity userInfoEntity) {
                            // A null user leaves the screen open and does nothing; a non-null user
                            // is persisted and broadcast, and then the activity finishes.
                            if (userInfoEntity != null) {
                                notifyUserDataChanged(userInfoEntity);
                                finish();
                            }
                        }
                    }));
        }
    }

    /**
     * 微信第三方登录授权
     */
    private void accreditWechatPlatformInfo() {
        UMengUtils.accreditWechatPlatformInfo(this, new UMengUtils.OnAccreditPlatformInfoListener() {
            @Override
            public void onAuthorization(String access_token, String avatar_url, String open_id, String sex) {
                // The gender defaults to SECRET and changes only when the platform reports exactly
                // "男" (male) or "女" (female).
                int gender = GenderEnum.SECRET.getCode();
                if (sex.equals("男")) {
                    gender = GenderEnum.MALE.getCode();
                } else if (sex.equals("女")) {
                    gender = GenderEnum.FEMALE.getCode();
                }
                // The arguments pass through in order, so access_token becomes the token parameter
                // and open_id becomes the union id parameter of requestWechatUserLogin.
                requestWechatUserLogin(access_token, avatar_url, open_id, gender);
            }

            @Override
            public void onError(String errorMsg) {
                CustomCenterToast.show(PLoginActivity.this, errorMsg);
            }

            @Override
            public void onCancel() {
                // A cancelled authorization only shows a toast; no request is sent.
                CustomCenterToast.show(PLoginActivity.this, R.string.text_cancel_wechat_login);
            }
        });
    }

    /**
     * 微信第三方登录
     *
     * @param optional_account_wechat_token 微信的open_id
     * @param wechat_avatar_url    微信的头像
     * @param wechat_union_id      微信的用户名
     * @param wechat_sex           微信的性别
     */
    private void requestWechatUserLogin(String optional_account_wechat_token, String wechat_avatar_url,
                                        String wechat_union_id, int wechat_sex) {
        showLoading();
        // Only the token and the push device id reach the server here, with "android" as the
        // platform; the avatar, union id and gender are kept solely for the binding route in
        // customAction.
        Subscription s = HttpUtils.requestAccountWechatLogin(optional_account_wechat_token, null,
                "android", AppLogicHelper.getGlobalPushDeviceId())
                .subscribe(new CommonSubscriber<UserInfoEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        CustomCenterToast.show(PLoginActivity.this, responseThrowable.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(UserInfoEntity userInfoEntity) {
                        if (userInfoEntity != null) {
                            notifyUserDataChanged(userInfoEntity);
                            finish();
                        }
                    }

                    @Override
                    public void customAction(String code, String msg) {
                        // A custom response code does not show an error here; it opens the
                        // bind-mobile screen with the token, avatar, union id and gender that the
                        // caller supplied.
                        AppRouteUtils.launchBindMobile(PLoginActivity.this, optional_account_wechat_token, null,
                                wechat_avatar_url, wechat_union_id, wechat_sex);
                    }

                });
        // The subscription is added straight to the base activity's mSubscriptions collection
        // rather than through addSubscription.
        mSubscriptions.add(s);
    }

    /**
     * 监听密码输入，更新输入样式
     */
    private void updatePasswordInputStyle() {
        // A new watcher is made on each call and stored, replacing the reference that onDestroy
        // uses for removal.
        passwordWatcher = new PasswordTextWatcher();
        etPassword.addTextChangedListener(passwordWatcher);
    }

    private void updateMobileInputStyle() {
    }

    /**
     * 切换密码是否显示
     */
    private void togglePasswordVisible() {
        if (passwordVisible) {
            // The visible branch sets the transformation first and the input type afterwards,
            // using the constant named in the comment below.
            etPassword.setTransformationMethod(new HideReturnsTransformationMethod());
            // 笔记：android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            etPassword.setInputType(0X00000091);
            // The caret is moved to the end of the current text after the mode changes, so typing
            // carries on after the last character.
            etPassword.setSelection(etPassword.getText().toString().length());
            ivPasswordVisible.setImageResource(R.drawable.ic_login_eyes_open);
        } else {
            // 笔记：  android.text.InputType.TYPE_CLASS_TEXT |android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            etPassword.setInputType(0X00000081);
            // This runs after setInputType because a password input type makes TextView install
            // its default password transformation, and this line replaces it with the star
            // version.
            etPassword.setTransformationMethod(new StarPasswordTransformationMethod());
            etPassword.setSelection(etPassword.getText().toString().length());
            ivPasswordVisible.setImageResource(R.drawable.ic_login_eyes_close);
        }
    }

    /**
     * Watches the password field after each edit; this is the only place that enables or disables
     * the submit button.
     */
    private class PasswordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                etPassword.setTypeface(Typeface.DEFAULT);
                ivPasswordDelete.setVisibility(View.INVISIBLE);
                ivPasswordVisible.setVisibility(View.INVISIBLE);
                // The submit button follows the password only: an empty password disables it
                // whatever the mobile field holds, and requestLogin still checks the mobile.
                btSubmit.setEnabled(false);
            } else {
                etPassword.setTypeface(Typeface.DEFAULT_BOLD);
                ivPasswordDelete.setVisibility(View.VISIBLE);
                ivPasswordVisible.setVisibility(View.VISIBLE);
                btSubmit.setEnabled(true);
            }
        }
    }

    private class MobileSplitWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (count == 1) {
                String sTemp = s.toString();
                int l = sTemp.length();
                if (l == 3 || l == 8) {
                    etMobile.setText(String.format("%s ", s));
                    etMobile.setSelection(etMobile.getText().toString().length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                etMobile.setTypeface(Typeface.DEFAULT);
                ivMobileDelete.setVisibility(View.INVISIBLE);
            } else {
                etMobile.setTypeface(Typeface.DEFAULT_BOLD);
                ivMobileDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The span bounds are computed from string lengths. For example, if tip has 7 characters and
     * and has 1, the service span covers 7 to 13, the privacy span starts at 7+6+1=14 and covers
     * 14 to 20, and the whole text is 20 characters.
     */
    private SpannableString generateProtocolTips() {
        String tip = getResources().getString(R.string.text_protocol_tips);
        String and = getResources().getString(R.string.text_and);

        ClickableSpan serviceClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ToastUtils.showShort("点击服务协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // linkColor is set before super.updateDrawState, because that call colors the text
                // from ds.linkColor.
                ds.linkColor = getResources().getColor(R.color._ff1bd8d1);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
                super.updateDrawState(ds);
            }
        };

        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ToastUtils.showShort("点击隐私政策");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.linkColor = getResources().getColor(R.color._ff1bd8d1);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
                super.updateDrawState(ds);
            }
        };


        // The bracketed titles are literals rather than resources, so the offsets below must use
        // the same literals to line up with this text.
        String result = tip + "《服务协议》" + and + "《隐私政策》";
        SpannableString spannableString = new SpannableString(result);

        int start = tip.length();
        // With EXCLUSIVE_EXCLUSIVE, text added right at either edge of a span falls outside it.
        spannableString.setSpan(serviceClickSpan, start, start + "《服务协议》".length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second span starts after the tip, the first bracketed title and the connector, in
        // the same order the string was joined.
        start = start + "《服务协议》".length() + and.length();
        spannableString.setSpan(privacyClickSpan, start, start + "《隐私政策》".length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private String getTextViewStr(TextView tv, boolean handleWhiteSpace) {
        String value = tv.getText().toString();
        if (handleWhiteSpace) {
            // Trimming happens only when asked, and removes only leading and trailing space.
            value = StringUtils.trim(value);
        }
        return value;
    }

    private void launchRegister() {
        // Registration and the forget-password flow get the trimmed mobile and leave this screen
        // on the back stack.
        AppRouteUtils.launchRegister(this, getTextViewStr(etMobile, true));
    }

    private void launchCLogin() {
        // Unlike the other routes, this one passes the raw field text and finishes this screen, so
        // going back does not return here.
        AppRouteUtils.launchCLogin(this, etMobile.getText().toString());
        finish();
    }

    private void launchForget() {
        AppRouteUtils.launchForgetStep1(this, getTextViewStr(etMobile, true));
    }

    private void notifyUserDataChanged(UserInfoEntity userInfoEntity) {
        if (userInfoEntity != null) {
            // A non-null user is written to preferences and null clears them; either way the same
            // value is then set as the global user.
            UserPrefHelper.saveAllInfo(userInfoEntity);
        } else {
            UserPrefHelper.clearAllInfo();
        }
        // The refresh event is posted only after both the preferences and the global user are
        // updated.
        AppLogicHelper.putGlobalUserInfo(userInfoEntity);
        // 发送全局用户参数变更通知
        EventActionWrapper.postRefreshUserInfo();
    }
}
