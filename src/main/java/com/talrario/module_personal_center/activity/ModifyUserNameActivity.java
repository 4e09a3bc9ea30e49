/*
 * Edits the user's nickname. The screen works on the global user info and closes at once when that
 * is missing or not logged in; otherwise the field starts with the current name. The delete icon
 * empties the field. The toolbar text button trims the input, rejects empty text with a warning
 * and sends it. On success the name is written into the held user object and into preferences, a
 * refresh is posted, and the screen closes.
 */
package com.talrario.module_personal_center.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.talrario.lib_project_common.UserPrefHelper;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_personal_center.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * 人员昵称更新界面.
 */
public class ModifyUserNameActivity extends BaseToolbarActivity<RightBtnGroupToolBar>
        implements View.OnClickListener{
    private EditText etName;
    private ImageView ivDelete;
    private UserInfoEntity user_info;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_modify_user_name;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener that initializeRes registered for this window.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        KeyboardUtils.fixAndroidBug5497(this);
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        etName = (EditText) findView(R.id.et_name);
        ivDelete = (ImageView) findView(R.id.iv_delete);
        getToolbar().getTextBtn().setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A height above zero means the keyboard is shown. On close the field loses focus
                // and hides its cursor.
                toggleInputFocusStatus(height>0);
            }
        });
    }

    @Override
    protected void initializeData() {
        // Held for the request: its id is sent, and its name is replaced on success.
        this.user_info = AppLogicHelper.getGlobalUserInfo();
        if(null==user_info||!user_info.isLogin()){
            CustomCenterToast.show(this,R.string.exception_common_error);
            finish();
        } else {
            etName.setText(user_info.getUser_name());
            etName.setSelection(etName.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        if(R.id.iv_delete==v.getId()) {
            etName.setText("");
        } else if(R.id.bt_text_btn==v.getId()) {
            // Trimmed before the check, so "  Tom " is sent as "Tom" and a field of only spaces
            // counts as empty.
            String name = etName.getText().toString().trim();
            if(!checkParams(name)) {
                ToastUtils.showShort(R.string.warning_nickname_is_null);
                return;
            }
            requestModifyNickName(name);
        }
    }

    private void toggleInputFocusStatus(boolean isOpen) {
        if(!isOpen) {
            etName.clearFocus();
        }
        etName.setCursorVisible(isOpen);
    }

    /**
     * True only for non-null, non-empty text; the caller passes the already trimmed name.
     */
    private boolean checkParams(String name) {
        return !TextUtils.isEmpty(name);
    }

    private void requestModifyNickName(final String nickname) {
        showLoading();
        HttpUtils.requestAccountNicknameUpdate(user_info.getId(),nickname).subscribe(new CommonSubscriber<UserInfoEntity>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                hideLoading();
                ToastUtils.showShort(responseThrowable.getMessage());
            }
            @Override
            public void onSuccess(UserInfoEntity userInfoEntity) {
                // Updates the object obtained in initializeData, then preferences, before posting
                // the refresh and closing.
                user_info.setUser_name(nickname);
                UserPrefHelper.saveUserName(nickname);
                EventActionWrapper.postRefreshUserInfo();
                hideLoading();
                finish();
            }
        });
    }

    public static void launchActivity(Activity activity) {
        Intent it = new Intent();
        it.setClass(activity,ModifyUserNameActivity.class);
        activity.startActivity(it);
    }
}
