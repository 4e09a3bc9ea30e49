/*
 * Lets the user pick male or female, marks the choice with a check drawable, and saves it when the
 * toolbar's text button is tapped. The gender field is shared state: it starts from the saved
 * user's sex, each row tap overwrites it, and the save tap sends whatever it holds. A successful
 * save writes the value to preferences, posts a user-info refresh event and closes the screen. A
 * failure hides loading and shows the error as a toast.
 */
package com.talrario.module_personal_center.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrario.lib_project_common.UserPrefHelper;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.talrario.module_personal_center.R;
import com.blankj.utilcode.util.ToastUtils;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改性别的activity
 */
public class ModifyGenderActivity extends BaseToolbarActivity<RightBtnGroupToolBar> implements View.OnClickListener {

    //用户信息
    private UserInfoEntity user_info;

    /**
     * Stays 0 until the saved user or a row tap sets it; toggleGenderCompoundDrawable treats 0 as
     * no selection.
     */
    private int gender; //性别标识: 1男 2女
    private TextView tvGenderMale,tvGenderFemale;
    private Drawable compoundDrawable;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_modify_gender;
    }

    @Override
    protected void initializeRes() {
        //设置状态栏灰色
        setupDarkStatusBarUI();
        ((ViewGroup.MarginLayoutParams)getToolbar().getLayoutParams()).topMargin  = getStatusBarHeight();
        tvGenderMale = findView(R.id.tv_gender_male);
        tvGenderFemale = findView(R.id.tv_gender_female);
        // The bounds are set once here because setCompoundDrawables draws only drawables whose
        // bounds are already set.
        compoundDrawable = getResources().getDrawable(R.drawable.icon_arrow_selected);
        compoundDrawable.setBounds(0,0,compoundDrawable.getIntrinsicWidth(),compoundDrawable.getIntrinsicHeight());
        //设置点击监听
        getToolbar().getTextBtn().setOnClickListener(this);
        tvGenderMale.setOnClickListener(this);
        tvGenderFemale.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        //加载用户性别数据
        loadUserGenderData();
    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_gender_male == v.getId()) {
            gender = 1;
            toggleGenderCompoundDrawable(gender);

        } else if (R.id.tv_gender_female == v.getId()) {
            gender = 2;
            toggleGenderCompoundDrawable(gender);

        } else if (R.id.bt_text_btn == v.getId()) {
            // Sends the field as it stands; with no saved sex and no row tapped, that value is 0.
            requestModifyUserGender(gender);

        }
    }

    private void loadUserGenderData(){
        user_info = UserInfoEntity.getFromPreference();
        // Only a logged-in user's sex is preloaded; otherwise no check is shown until a row is
        // tapped.
        if (user_info.isLogin()) {
            gender = user_info.getSex();
            toggleGenderCompoundDrawable(gender);
        }
    }

    /**
     * The parameter shadows the field and is the value captured for onSuccess.
     */
    private void requestModifyUserGender(final int gender){
        showLoading();
        HttpUtils.requestAccountGenderUpdate(user_info.getId(), gender).subscribe(new CommonSubscriber<UserInfoEntity>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                hideLoading();
                ToastUtils.showShort(throwable.getMessage());
            }

            @Override
            public void onSuccess(UserInfoEntity data) {
                // Saves the value that was sent, not anything from the response data.
                UserPrefHelper.saveSex(gender);
                //标识用户信息被刷新,其他页面是否刷新自给自足
                EventActionWrapper wrapper = new EventActionWrapper();
                wrapper.setAction_key("event_key_refresh_user_info");
                EventBus.getDefault().post(wrapper);
                finish();
            }
        });

    }

    /**
     * Uses one shared drawable instance and places it on at most one of the two views. Values
     * other than 0, 1 and 2 match no case and leave both views unchanged.
     */
    private void toggleGenderCompoundDrawable(int gender){
        switch (gender){
            case 0:
                tvGenderMale.setCompoundDrawables(null,null,null,null);
                tvGenderFemale.setCompoundDrawables(null,null,null,null);

                break;
            case 1:
                // The check sits in the right (end) drawable slot of the chosen row.
                tvGenderMale.setCompoundDrawables(null,null,compoundDrawable,null);
                tvGenderFemale.setCompoundDrawables(null,null,null,null);

                break;
            case 2:
                tvGenderMale.setCompoundDrawables(null,null,null,null);
                tvGenderFemale.setCompoundDrawables(null,null,compoundDrawable,null);

                break;
        }
    }

    public static void launchActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ModifyGenderActivity.class);
        activity.startActivity(intent);
    }
}
