/*
 * Screen for editing the user's profile, acting as the view half of an MVP pair with
 * ModifyUserInfoPresenter. On start the presenter reads the stored user info and pushes each field
 * back through the update methods. Taps on avatar, nickname and signature rows open separate
 * editors. Birthday and residence go through the presenter, which calls back showYMDSelectorDialog
 * or showPCDSelectorDialog with the current values. Gender opens its picker directly. Each
 * dialog's choice is sent to a presenter request method. The screen listens on EventBus and
 * reloads the local info when the refresh event arrives.
 */
package com.talrario.module_personal_center.activity.modify;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.constant.GenderEnum;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.dialog.GenderPickerDialog;
import com.talrario.lib_project_common.widget.dialog.PCDSelectorDialog;
import com.talrario.lib_project_common.widget.dialog.YMDSelectorDialog;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_personal_center.R;
import com.talrario.module_personal_center.activity.ModifyAvatarActivity;
import com.talrario.module_personal_center.activity.ModifyUserNameActivity;

import java.util.Date;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 修改用户资料界面
 *
 */

@Route(extras = 0, path = "/module_personal_center/ModifyUserInfoActivity")
public class ModifyUserInfoActivity extends BaseToolbarMvpActivity<CustomToolBar, ModifyUserInfoPresenter>
        implements ModifyUserInfoContract.IModifyUserInfoView, View.OnClickListener {
    // 头像容器
    private RelativeLayout rlAvatarContainer;
    /**
     * Tappable row containers; onClick tells them apart by reference.
     */
    private RelativeLayout rlUserNameContainer;
    private RelativeLayout rlBirthdayContainer;
    private RelativeLayout rlGenderContainer;
    private RelativeLayout rlResidenceContainer;
    private RelativeLayout rlIdiographContainer;

    /**
     * Value views, filled only through the update methods the presenter calls.
     */
    private ImageView ivAvatar;
    private TextView tvUserName;
    private TextView tvBirthday;
    private TextView tvGender;
    private TextView tvResidenceCity;
    private TextView tvIdiograph;

    @Override
    public ModifyUserInfoPresenter initPresenter() {
        // The presenter is handed this activity as its view, so its results come back through the
        // interface methods below.
        return new ModifyUserInfoPresenter(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_modify_user_info;
    }

    @Override
    protected void initializeRes() {
        // 注册eventBus
        EventBus.getDefault().register(this);

        setupDarkStatusBarUI();

        rlAvatarContainer = findView(R.id.rl_item_avatar);
        rlUserNameContainer = findView(R.id.rl_item_nickname);
        rlBirthdayContainer = findView(R.id.rl_item_birthday);
        rlGenderContainer = findView(R.id.rl_item_gender);
        rlResidenceContainer = findView(R.id.rl_item_residence);
        rlIdiographContainer = findView(R.id.rl_item_idiograph);

        ivAvatar = findView(R.id.iv_avatar);
        tvUserName = findView(R.id.tv_nickname);
        tvBirthday = findView(R.id.tv_birthday);
        tvGender = findView(R.id.tv_gender);
        tvResidenceCity = findView(R.id.tv_residence_city);
        tvIdiograph = findView(R.id.tv_idiograph);

        rlAvatarContainer.setOnClickListener(this);
        rlUserNameContainer.setOnClickListener(this);
        rlBirthdayContainer.setOnClickListener(this);
        rlGenderContainer.setOnClickListener(this);
        rlResidenceContainer.setOnClickListener(this);
        rlIdiographContainer.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        // The first fill reads stored info through the presenter; the same call runs again when
        // the refresh event arrives.
        presenter.loadUserInfoFromLocal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and calling this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Birthday and residence go through the presenter rather than opening a dialog here,
        // because the presenter supplies the current values to preselect.
        if (view == rlAvatarContainer) {
            ModifyAvatarActivity.launchActivity(activity);
        } else if (view == rlUserNameContainer) {
            ModifyUserNameActivity.launchActivity(this);
        } else if (view == rlBirthdayContainer) {
            presenter.handleShowYMDDialog();
        } else if (view == rlGenderContainer) {
            showGenderSelectorDialog();
        } else if (view == rlResidenceContainer) {
            presenter.handleShowPCDDialog();
        } else if (view == rlIdiographContainer) {
            AppRouteUtils.launchModifyIdiograph(this);
        }
    }

    @Override
    public void updateAvatar(String url, int gender) {
        // Without a URL the default avatar depends on the gender code; a code matching none of the
        // three leaves the image unchanged.
        if (!TextUtils.isEmpty(url)) {
            GlideImageUtil.loadCircleImageFromInternet(url, ivAvatar);
        } else {
            if (gender == GenderEnum.SECRET.getCode()) {
                ivAvatar.setImageResource(R.drawable.ic_default_avatar_secret);
            } else if (gender == GenderEnum.MALE.getCode()) {
                ivAvatar.setImageResource(R.drawable.ic_defaut_avatar_male);
            } else if (gender == GenderEnum.FEMALE.getCode()) {
                ivAvatar.setImageResource(R.drawable.ic_default_avatar_female);
            }
        }
    }

    @Override
    public void updateUserName(String userName) {
        // Null or empty names clear the text, so no stale value remains after a reload.
        if (!TextUtils.isEmpty(userName)) {
            tvUserName.setText(userName);
        } else {
            tvUserName.setText("");
        }
    }

    @Override
    public void updateBirthday(String birthday) {
        if (!TextUtils.isEmpty(birthday)) {
            tvBirthday.setText(birthday);
        } else {
            tvBirthday.setText(birthday);
        }
    }

    @Override
    public void updateGender(int gender) {
        // Code 1 shows male and code 2 shows female; any other value, including unknown codes,
        // shows the keep-secret text.
        switch (gender) {
            case 1:
                tvGender.setText(R.string.text_gender_male);
                break;
            case 2:
                tvGender.setText(R.string.text_gender_female);
                break;
            default:
                tvGender.setText(R.string.text_keep_secret);
                break;
        }
    }

    @Override
    public void updateResidenceCity(String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            tvResidenceCity.setText(cityName);
        } else {
            tvResidenceCity.setText("");
        }
    }

    @Override
    public void updateIdiograph(String idiograph) {
        if (!TextUtils.isEmpty(idiograph)) {
            tvIdiograph.setText(idiograph);
        } else {
            tvIdiograph.setText("");
        }
    }

    @Override
    public void showGenderSelectorDialog() {
        new GenderPickerDialog(this, new GenderPickerDialog.OnGenderClickListener() {
            @Override
            public void onClick(int gender, String genderDesc) {
                // The picker also gives a description, but only the code is sent to the presenter.
                presenter.requestModifyUserGender(gender);
            }
        }).show();
    }

    @Override
    public void showYMDSelectorDialog(long initTime) {
        // initTime is epoch milliseconds turned into a Date to preselect; the chosen Date goes
        // back to the presenter as milliseconds via getTime.
        new YMDSelectorDialog.Builder()
                .setCurDate(new Date(initTime))
                .setTitle(getString(R.string.text_please_select_ymd))
                .setListener(new YMDSelectorDialog.OnCallbackListener() {
                    @Override
                    public void callback(Date date) {
                        presenter.requestModifyUserBirthday(date.getTime());
                    }
                })
                .builder()
                .show(getSupportFragmentManager());
    }

    @Override
    public void showPCDSelectorDialog(int province_id, int city_id, int district_id) {
        // The three ids preselect the province, city and district shown when the dialog opens.
        new PCDSelectorDialog.Builder()
                .setTitle(getString(R.string.text_please_select_residence))
                .setProvince_id(province_id)
                .setCity_id(city_id)
                .setDistrict_id(district_id)
                .setListener(new PCDSelectorDialog.OnCallbackListener() {
                    @Override
                    public void onConfirm(LLocationEntity province, LLocationEntity city,
                                          LLocationEntity district) {
                        // 请求修改居住城市
                        presenter.requestModifyUserResidence(
                                province.getName(), province.getId(),
                                city.getName(), city.getId(),
                                district.getName(), district.getId());
                    }
                })
                .build()
                .show(getSupportFragmentManager());
    }


    @Override
    public void toastMessage(int resMsgId) {
        // Both overloads show the same centered toast; this one takes a string resource id, the
        // other a literal message.
        CustomCenterToast.show(this, resMsgId);
    }

    @Override
    public void toastMessage(String message) {
        CustomCenterToast.show(this, message);
    }


    /***************************EventBus****************************/

    @Subscribe
    public void callback(EventActionWrapper data) {
        // Putting the constant first means a null action key simply does not match instead of
        // throwing.
        if ("event_key_refresh_user_info".equals(data.getAction_key())) {
            presenter.loadUserInfoFromLocal();
        }
    }
}
