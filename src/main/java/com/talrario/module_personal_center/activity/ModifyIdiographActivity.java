/*
 * Lets a logged-in user edit their signature text. The stored value is loaded into the field, and
 * a counter below it shows the current length against 60. The toolbar text button sends the text
 * to the server. On success the new text is written to preferences and to the global user info, a
 * refresh event is posted on EventBus, and the screen closes. A soft-keyboard listener hides the
 * cursor whenever the keyboard closes.
 */
package com.talrario.module_personal_center.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.UserPrefHelper;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.talrario.module_personal_center.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Locale;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import org.greenrobot.eventbus.EventBus;

/**
 * 更新用户签名信息界面.
 */
@Route(path = "/module_personal_center/ModifyIdiographActivity")
public class ModifyIdiographActivity extends BaseToolbarActivity<RightBtnGroupToolBar>
        implements View.OnClickListener {
    private EditText etIdiograph;
    private TextView tvWordCount;
    private UserInfoEntity user_info;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_modify_idiograph;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        etIdiograph = (EditText) findView(R.id.et_idiograph);
        tvWordCount = (TextView) findView(R.id.tv_word_count);
        // The watcher updates the counter on every edit, including setText calls made while it is
        // attached, so loaded text is counted too.
        etIdiograph.addTextChangedListener(new WordCountWatcher());
        getToolbar().getTextBtn().setOnClickListener(this);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A keyboard height above zero counts as open; zero means the keyboard has closed.
                toggleInputFocusStatus(height>0);
            }
        });
    }

    @Override
    protected void initializeData() {
        loadUserIdiographData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.fixAndroidBug5497(this);
    }

    @Override
    public void onClick(View v) {
        if(R.id.bt_text_btn==v.getId()) {
            // The raw field text is sent untrimmed and without an emptiness check, so an empty
            // field submits an empty signature.
            requestModifyUserIdiograph(etIdiograph.getText().toString());
        }
    }

    private class WordCountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the UTF-16 length of the text, for example 12 characters shows 12/60. The fixed
            // locale keeps the number format independent of the device language.
            tvWordCount.setText(String.format(Locale.CHINA,"%d/60",s.length()));
        }
    }

    private void toggleInputFocusStatus(boolean isOpen) {
        // Focus is cleared only on close, while cursor visibility follows the keyboard state both
        // ways.
        if(!isOpen) {
            etIdiograph.clearFocus();
        }
        etIdiograph.setCursorVisible(isOpen);
    }
    /**
     * 加载用户个性签名.
     */
    private void loadUserIdiographData() {
        // Kept in user_info because requestModifyUserIdiograph later reads its id. When the user
        // is not logged in, the field is left untouched.
        user_info = UserInfoEntity.getFromPreference();
        if(user_info.isLogin()) {
            etIdiograph.setText(user_info.getIdiograph());
            // Puts the cursor after the last character so editing continues at the end.
            etIdiograph.setSelection(etIdiograph.getText().length());
        }
    }

    /**
     * 修改用户个签任务
     * */
    private void requestModifyUserIdiograph(final String idiograph) {
        showLoading();
        // Both callbacks call hideLoading, because the loading view shown just above stays up
        // until one of them runs.
        HttpUtils.requestAccountIdiographUpdate(user_info.getId(),idiograph).subscribe(new CommonSubscriber<UserInfoEntity>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                hideLoading();
                ToastUtils.showShort(responseThrowable.getMessage());
            }
            @Override
            public void onSuccess(UserInfoEntity userInfoEntity) {
                hideLoading();
                // The submitted string, not the returned entity, is what gets stored in
                // preferences and in the global user info, before the refresh event is posted and
                // the screen closes.
                UserPrefHelper.saveIdiograph(idiograph);
                AppLogicHelper.getGlobalUserInfo().setIdiograph(idiograph);
                //刷新用户信息
                EventActionWrapper wrapper = new EventActionWrapper();
                wrapper.setAction_key("event_key_refresh_user_info");
                EventBus.getDefault().post(wrapper);
                finish();
            }
        });
    }
}
