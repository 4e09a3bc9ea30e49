/*
 * Shows the logged-in user's saved birthday as a formatted preview and holds a request that sends
 * a new birthday to the server. On success that request stores the birthday in preferences as
 * epoch milliseconds parsed from the same string, posts a user-info refresh event on EventBus and
 * closes the screen. On failure it hides loading and shows the error as a toast.
 */
package com.talrario.module_personal_center.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrario.lib_project_common.UserPrefHelper;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.widget.DatePickerDialog;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.talrario.module_personal_center.R;
import com.blankj.utilcode.util.ToastUtils;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

/**
 * 修改生日的activity
 */
public class ModifyBirthdayActivity extends BaseToolbarActivity<RightBtnGroupToolBar> implements View.OnClickListener {

    //用户信息
    private UserInfoEntity user_info;

    //生日选择器
    private FrameLayout flContainer;
    private TextView tvBirthdayPreview;
    private DatePickerDialog datePickerDialog;
    private DateTime birthday;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_modify_birthday;
    }

    @Override
    protected void initializeRes() {
        //设置状态栏灰色
        setupDarkStatusBarUI();
        ((ViewGroup.MarginLayoutParams)getToolbar().getLayoutParams()).topMargin  = getStatusBarHeight();
        getToolbar().setTitle(R.string.title_setup_birthday);
        flContainer = findView(R.id.fl_picker_container);
        tvBirthdayPreview = findView(R.id.tv_birthday_preview);
    }

    @Override
    protected void initializeData() {
        //加载用户生日信息
        loadUserBirthdayData();
    }

    @Override
    public void onClick(View v) {

    }

    private void loadUserBirthdayData(){
        // Reads the user from saved preferences, not from the global helper used by the avatar
        // screen.
        user_info = UserInfoEntity.getFromPreference();
        // The preview is filled only for a logged-in user with a positive birth_day; otherwise
        // birthday stays null and the view keeps its layout text.
        if (user_info.isLogin() && user_info.getBirth_day() > 0) {
            // birth_day is treated as epoch milliseconds and converted in the device's default
            // time zone.
            this.birthday = new DateTime(user_info.getBirth_day());
            // For example, a date of 3 May 1990 shows as 1990年05月03日.
            tvBirthdayPreview.setText(birthday.toString("yyyy年MM月dd日"));
        }
    }

    private void requestModifyUserBirthday(final String birthday){
        showLoading();
        HttpUtils.requestAccountBirthdayUpdate(user_info.getId(), birthday).subscribe(new CommonSubscriber<UserInfoEntity>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                hideLoading();
                ToastUtils.showShort(throwable.getMessage());
            }

            @Override
            public void onSuccess(UserInfoEntity data) {
                // The string must be in a form DateTime.parse accepts, such as 1990-05-03;
                // otherwise this line throws after the server has already accepted the change.
                UserPrefHelper.saveBirthday(DateTime.parse(birthday).getMillis());
                //标识用户信息被刷新,其他页面是否刷新自给自足
                EventActionWrapper wrapper = new EventActionWrapper();
                // Subscribers recognise the refresh by this exact key string, the same one the
                // gender screen posts.
                wrapper.setAction_key("event_key_refresh_user_info");
                EventBus.getDefault().post(wrapper);
                finish();
            }
        });

    }


}
