/*
 * Collects a mobile number as the first step of password recovery and moves on only when the
 * server reports that number as already registered. initializeRes wires the views and a text
 * watcher, initializeData may prefill a number passed in the intent, and the next button runs the
 * registration check. In that check a success response means "not registered", while the
 * USER_EXIST code delivered through customAction is the go-ahead that launches step 2 with the
 * trimmed number. The activity calls AppLogicHelper.putRelatedPage in onCreate and
 * removeRelatedPage in finish, so the two calls are paired over its lifetime.
 */
package com.talrario.module_login.activity.new_page.forget;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.BaseResultCodeEnum;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.RegularUtils;
import com.talrario.lib_project_common.utils.StringUtils;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_login.R;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * 忘记密码 步骤1：输入注册过的手机号, 校验已注册后进入步骤2 (发送并校验验证码)
 */
@Route(path = "/module_login/ForgetStep1Activity")
public class ForgetStep1Activity extends BaseToolbarActivity<CustomToolBar> implements View.OnClickListener {

	/**
	 * Source of the number read by requestPhoneRegistered; the watcher also reads its text to show
	 * or hide the delete icon.
	 */
	private EditText etMobile;
	private ImageView ivMobileDelete;
	private Button btNext;
	/**
	 * Kept as a field so onDestroy can detach the same instance that initializeRes attached.
	 */
	private MobileWatcher mobileWatcher;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogicHelper.putRelatedPage(this);
	}

	@Override
	public void finish() {
		// Runs before super.finish, so the page is removed from the helper whenever code closes
		// this activity.
		AppLogicHelper.removeRelatedPage(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// The null check covers an onDestroy that runs when initializeRes never created the
		// watcher.
		if (null != mobileWatcher) {
			etMobile.removeTextChangedListener(mobileWatcher);
		}
		super.onDestroy();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_forget_step_1;
	}

	@Override
	protected void initializeRes() {
		setupDarkStatusBarUI();
		etMobile = findView(R.id.et_mobile);
		ivMobileDelete = findView(R.id.iv_mobile_delete);
		btNext = findView(R.id.bt_next);

		// The watcher only toggles the delete icon; it does no validation of the number.
		mobileWatcher = new MobileWatcher();
		etMobile.addTextChangedListener(mobileWatcher);

		ivMobileDelete.setOnClickListener(this);
		btNext.setOnClickListener(this);
	}

	@Override
	protected void initializeData() {
		// 预填登录页带过来的手机号, 只接受完整的手机号
		String mobile = getIntent().getStringExtra("mobile");
		// Only a complete, valid number is prefilled; a partial or malformed extra leaves the
		// field empty, and isEmpty also handles a missing extra.
		if (!TextUtils.isEmpty(mobile) && RegularUtils.isMobileExact(mobile)) {
			etMobile.setText(mobile);
			// Puts the cursor after the last digit. Because setText fires the watcher, the delete
			// icon becomes visible too.
			etMobile.setSelection(mobile.length());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_mobile_delete) {
			// Clearing the text fires afterTextChanged, which hides this icon again.
			etMobile.setText("");
		} else if (v.getId() == R.id.bt_next) {
			requestPhoneRegistered();
		}
	}

	/**
	 * 校验手机号已注册：接口以 USER_EXIST 表示已注册, 成功表示未注册
	 */
	private void requestPhoneRegistered() {
		// Trimmed so surrounding spaces neither fail the format check nor get sent to the server.
		final String mobile = StringUtils.trim(etMobile.getText().toString());
		// The empty check comes before the format check, so each case gets its own message; the
		// network is used only when both checks pass.
		if (TextUtils.isEmpty(mobile)) {
			CustomCenterToast.show(this, R.string.text_mobile_cannot_null);
		} else if (!RegularUtils.isMobileExact(mobile)) {
			CustomCenterToast.show(this, R.string.text_mobile_not_matched);
		} else {
			// Each of the three callbacks below calls hideLoading, so the indicator is cleared on
			// every outcome.
			showLoading();
			addSubscription(HttpUtils.requestAccountPhoneRegistered(mobile)
					.subscribe(new CommonSubscriber<String>() {
						@Override
						public void onSuccess(String s) {
							hideLoading();
							// A plain success means the number has no account, so the user stays
							// on this page and sees the not-registered message.
							CustomCenterToast.show(ForgetStep1Activity.this, BaseResultCodeEnum.NO_REGISTER.getDesc());
						}

						@Override
						public void customAction(String code, String msg) {
							hideLoading();
							// USER_EXIST is the expected path here. Any other custom code shows
							// the server's message instead.
							if (BaseResultCodeEnum.USER_EXIST.getCode().equals(code)) {
								// Passes the final trimmed value captured before the request, not
								// the field's current text, so edits made while the request runs
								// do not change what step 2 receives.
								AppRouteUtils.launchForgetStep2(ForgetStep1Activity.this, mobile);
							} else {
								CustomCenterToast.show(ForgetStep1Activity.this, msg);
							}
						}

						@Override
						public void onError(ExceptionHandle.ResponseThrowable throwable) {
							hideLoading();
							CustomCenterToast.show(ForgetStep1Activity.this, throwable.getMessage());
						}
					}));
		}
	}

	private class MobileWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: clearing the field to "" gives GONE; typing "1" gives VISIBLE.
			ivMobileDelete.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
		}
	}
}
