/*
 * Final step of a password reset: it takes the mobile number and captcha from the launching
 * intent, lets the user type a new password twice, and sends all three to the server. Two text
 * watchers re-validate on every edit, toggling clear icons and error tips. Both watchers end in
 * checkRegisterEnable, which alone sets the password field and enables the confirm button. A
 * successful reply is stored as the current user and the main screen is opened. The page registers
 * itself with AppLogicHelper on create and removes that entry on finish.
 */
package com.talrario.module_login.activity.new_page.forget;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.RegularUtils;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_login.R;
import com.talrario.module_login.utils.StarPasswordTransformationMethod;
import com.blankj.utilcode.util.KeyboardUtils;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

@Route(path = "/module_login/ForgetStep3Activity")
public class ForgetStep3Activity extends BaseToolbarActivity<CustomToolBar> implements View.OnClickListener {

	/**
	 * Both flags start false, so both fields open masked; each eye-icon click flips its flag and
	 * reapplies the matching mode.
	 */
	private boolean password1Visible = false;
	private boolean password2Visible = false;
	private EditText etPassword1;
	private EditText etPassword2;
	private ImageView ivClear1;
	private ImageView ivClear2;
	private ImageView ivVisible1;
	private ImageView ivVisible2;
	private TextView tvErrorTips1;
	private TextView tvErrorTips2;
	private Button btConfirm;
	private String mobile;
	private String captcha;
	/**
	 * Holds the validated new password. It is set only when both fields are non-empty, equal and
	 * accepted by RegularUtils.isPasswordExact, and is null otherwise, which is exactly when the
	 * confirm button is disabled.
	 */
	private String password;
	/**
	 * Kept as fields so onDestroy can detach the same watcher instances from the edit texts.
	 */
	private Password1Watcher password1Watcher;
	private Password2Watcher password2Watcher;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeLastRelatedPage in finish, so the entry added here is taken off when
		// the page finishes.
		AppLogicHelper.putRelatedPage(this);
	}

	@Override
	public void finish() {
		AppLogicHelper.removeLastRelatedPage();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// The null checks cover teardown before initializeRes has created the watchers.
		if(null != password1Watcher){
			etPassword1.removeTextChangedListener(password1Watcher);
		}
		if(null != password2Watcher){
			etPassword2.removeTextChangedListener(password2Watcher);
		}
		// Undoes the soft-input listener registered in initializeRes.
		KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
		super.onDestroy();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_forget_step_3;
	}

	@Override
	protected void initializeRes() {
		setupDarkStatusBarUI();
		etPassword1 = findView(R.id.et_password_1);
		etPassword2 = findView(R.id.et_password_2);
		ivClear1 = findView(R.id.iv_password_clear_1);
		ivClear2 = findView(R.id.iv_password_clear_2);
		ivVisible1 = findView(R.id.iv_password_visible_1);
		ivVisible2 = findView(R.id.iv_password_visible_2);
		tvErrorTips1 = findView(R.id.tv_password_error_tips_1);
		tvErrorTips2 = findView(R.id.tv_password_error_tips_2);
		btConfirm = findView(R.id.bt_confirm);

		// Applies the masked mode at startup, since both visibility flags start false.
		togglePasswordVisible(password1Visible, etPassword1, ivVisible1);
		togglePasswordVisible(password2Visible, etPassword2, ivVisible2);

		password1Watcher = new Password1Watcher();
		password2Watcher = new Password2Watcher();
		etPassword1.addTextChangedListener(password1Watcher);
		etPassword2.addTextChangedListener(password2Watcher);

		ivClear1.setOnClickListener(this);
		ivClear2.setOnClickListener(this);
		ivVisible1.setOnClickListener(this);
		ivVisible2.setOnClickListener(this);
		btConfirm.setOnClickListener(this);

		// Shows the text cursors only while the soft keyboard is open, that is, while the reported
		// keyboard height is above zero.
		KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
			@Override
			public void onSoftInputChanged(int height) {
				etPassword1.setCursorVisible(height > 0);
				etPassword2.setCursorVisible(height > 0);
			}
		});
	}

	@Override
	protected void initializeData() {
		mobile = getIntent().getStringExtra("mobile");
		captcha = getIntent().getStringExtra("captcha");
		// Without both extras the reset request cannot be built, so the page shows a generic error
		// and closes.
		if(TextUtils.isEmpty(mobile) || TextUtils.isEmpty(captcha)){
			CustomCenterToast.show(this, R.string.exception_common_error);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.iv_password_clear_1){
			etPassword1.setText("");
		} else if(v.getId() == R.id.iv_password_clear_2){
			etPassword2.setText("");
		} else if(v.getId() == R.id.iv_password_visible_1){
			password1Visible = !password1Visible;
			togglePasswordVisible(password1Visible, etPassword1, ivVisible1);
		} else if(v.getId() == R.id.iv_password_visible_2){
			password2Visible = !password2Visible;
			togglePasswordVisible(password2Visible, etPassword2, ivVisible2);
		} else if(v.getId() == R.id.bt_confirm){
			requestResetPassword();
		}
	}

	/**
	 * Visible mode swaps in a plain transformation and a visible-password input type. Hidden mode
	 * sets a password input type and then StarPasswordTransformationMethod. That order matters
	 * because TextView.setInputType installs its own password transformation for password types,
	 * which would otherwise replace the star one. Either way the cursor is placed after the last
	 * character and the eye icon is updated to match.
	 */
	private void togglePasswordVisible(boolean passwordVisible, EditText et, ImageView iv) {
		if(passwordVisible){
			et.setTransformationMethod(new HideReturnsTransformationMethod());
			et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
			et.setSelection(et.getText().toString().length());
			iv.setImageResource(R.drawable.ic_login_eyes_open);
		} else {
			et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			et.setTransformationMethod(new StarPasswordTransformationMethod());
			et.setSelection(et.getText().toString().length());
			iv.setImageResource(R.drawable.ic_login_eyes_close);
		}
	}

	/**
	 * Example: if the first field passes isPasswordExact and the second holds the same text,
	 * password takes that text and confirm is enabled. One differing character, or either field
	 * empty, resets password to null and disables the button.
	 */
	private void checkRegisterEnable(){
		String password_1 = etPassword1.getText().toString();
		String password_2 = etPassword2.getText().toString();

		if(TextUtils.isEmpty(password_1 ) || TextUtils.isEmpty(password_2) ||
				!RegularUtils.isPasswordExact(password_1) || !password_1.equals(password_2)) {
			password = null;
			btConfirm.setEnabled(false);
		} else {
			password = password_1;
			btConfirm.setEnabled(true);
		}
	}

	private void requestResetPassword() {
		// Loading is hidden only in onError; the success path does not hide it and goes straight
		// on to launchMain.
		showLoading();
		addSubscription(HttpUtils.requestAccountForgetPassword(mobile, password, captcha)
				.subscribe(new CommonSubscriber<UserInfoEntity>() {
					@Override
					public void onError(ExceptionHandle.ResponseThrowable throwable) {
						CustomCenterToast.show(ForgetStep3Activity.this, throwable.getMessage());
						hideLoading();
					}

					@Override
					public void onSuccess(UserInfoEntity userInfoEntity) {
						// The server replies with a full user record, which is treated as a login.
						// It is saved to preferences, set as the global user, and a refresh event
						// is posted before the main screen is opened.
						userInfoEntity.save2Preference();
						AppLogicHelper.putGlobalUserInfo(userInfoEntity);
						new EventActionWrapper("event_key_refresh_user_info").post();
						AppRouteUtils.launchMain(ForgetStep3Activity.this);
					}
				}));
	}

	private class Password1Watcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The clear icon tracks whether the field is empty, and the mixed-password tip shows
			// whenever isPasswordExact rejects the text.
			String password = s.toString();
			if(TextUtils.isEmpty(password)){
				ivClear1.setVisibility(View.GONE);
			} else {
				ivClear1.setVisibility(View.VISIBLE);
			}
			if(!RegularUtils.isPasswordExact(password)) {
				tvErrorTips1.setText(R.string.text_please_enter_mixed_password);
				tvErrorTips1.setVisibility(View.VISIBLE);
			} else {
				tvErrorTips1.setText("");
				tvErrorTips1.setVisibility(View.GONE);
			}
			checkRegisterEnable();
		}
	}
	private class Password2Watcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The first field is read too because the mismatch tip depends on both. Only edits to
			// the second field refresh this tip, while checkRegisterEnable rechecks the match on
			// edits to either field.
			String password_1 = etPassword1.getText().toString();
			String password_2 = s.toString();
			if(TextUtils.isEmpty(password_2)){
				ivClear2.setVisibility(View.GONE);
			} else {
				ivClear2.setVisibility(View.VISIBLE);
			}
			// 最重要的两次密码校验结果
			if(TextUtils.isEmpty(password_1) || TextUtils.isEmpty(password_2) || !password_1.equals(password_2)){
				tvErrorTips2.setText(R.string.text_please_check_and_enter_again);
				tvErrorTips2.setVisibility(View.VISIBLE);
			} else {
				tvErrorTips2.setText("");
				tvErrorTips2.setVisibility(View.GONE);
			}
			checkRegisterEnable();
		}
	}
}
