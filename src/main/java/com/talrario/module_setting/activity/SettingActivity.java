/*
 * Settings screen offering set password, modify password and logout, all hidden unless the stored
 * user is logged in. initializeRes wires the three views to onClick, and initializeData reads the
 * user from preferences and sets their visibility. The two password entries open other screens
 * through AppRouteUtils. Logout calls the server and, only on success, clears local and global
 * user data, broadcasts a refresh and closes the screen.
 */
package com.talrario.module_setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.UserPrefHelper;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.blankj.utilcode.util.ToastUtils;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * 设置中心: 设置密码 / 修改密码 / 退出登录
 * 未登录时只显示标题栏
 */
@Route(path = "/module_setting/SettingActivity")
public class SettingActivity extends BaseToolbarActivity<RightBtnGroupToolBar> implements View.OnClickListener {

    private TextView tvSetupPassword;
    private TextView tvModifyPassword;
    private Button btLogout;

    /**
     * Read once in initializeData and not refreshed afterwards, so visibility reflects the login
     * state at the moment the screen was opened.
     */
    private UserInfoEntity user_info;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initializeRes() {
        tvSetupPassword = (TextView) findView(R.id.tv_setup_password);
        tvModifyPassword = (TextView) findView(R.id.tv_modify_password);
        btLogout = (Button) findView(R.id.bt_logout);

        tvSetupPassword.setOnClickListener(this);
        tvModifyPassword.setOnClickListener(this);
        btLogout.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        user_info = UserInfoEntity.getFromPreference();
        // When the user is not logged in, all three actions are hidden and only the toolbar
        // remains.
        updateLoginVisible(user_info.isLogin());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_setup_password) {   //设置密码

            AppRouteUtils.launchSetupPassword(this);
        } else if (v.getId() == R.id.tv_modify_password) {  //修改密码

            AppRouteUtils.launchModifyPassword(this);
        } else if (v.getId() == R.id.bt_logout) {   //退出登录

            requestLogout();
        }
    }

    private void updateLoginVisible(boolean isLogin) {
        // One value drives all three views, so they are always shown or hidden together.
        int visibility = isLogin ? View.VISIBLE : View.GONE;
        tvSetupPassword.setVisibility(visibility);
        tvModifyPassword.setVisibility(visibility);
        btLogout.setVisibility(visibility);
    }

    private void requestLogout() {
        showLoading();
        addSubscription(HttpUtils.requestLogout()
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        hideLoading();
                        // On failure nothing local is cleared, so the app still treats the user as
                        // logged in.
                        ToastUtils.showShort(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        hideLoading();
                        // 清除本地与全局缓存的用户信息, 并通知各页面刷新为未登录状态
                        UserPrefHelper.clearAllInfo();
                        AppLogicHelper.putGlobalUserInfo(null);
                        EventActionWrapper.postRefreshUserInfo();
                        ToastUtils.showShort(R.string.text_logout_success);
                        // The screen closes only after a successful logout.
                        finish();
                    }
                }));
    }
}
