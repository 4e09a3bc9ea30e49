/*
 * Backs the edit-profile screen: loadUserInfoFromLocal takes the global user record, keeps it in a
 * field and pushes each profile value to the view. The birthday, gender and residence request
 * methods each show loading, send an update for the user's id and, only on success, change the
 * cached record and the saved preferences, refresh the view and post a refresh event. The two
 * dialog handlers read the same cached record to preselect the current values, so
 * loadUserInfoFromLocal must run before any of the other methods.
 */
package com.talrario.module_personal_center.activity.modify;

import com.talrario.lib_project_common.UserPrefHelper;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.DateUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Date;

import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

public class ModifyUserInfoPresenter extends BasePresenter<ModifyUserInfoContract.IModifyUserInfoView>
        implements ModifyUserInfoContract.IModifyUserInfoPresenter {
    /**
     * Set only by loadUserInfoFromLocal and then read by every request and dialog handler, so it
     * is null until that method has run.
     */
    private UserInfoEntity user_info;

    ModifyUserInfoPresenter(ModifyUserInfoContract.IModifyUserInfoView iModifyUserInfoView) {
        super(iModifyUserInfoView);
    }

    @Override
    public void loadUserInfoFromLocal() {
        user_info = AppLogicHelper.getGlobalUserInfo();

        // 展示头像
        getView().updateAvatar(user_info.getAvatar(), user_info.getSex());

        // 展示用户昵称
        getView().updateUserName(user_info.getUser_name());

        // 展示用户生日
        getView().updateBirthday(user_info.getBirth_day_fmt());

        // 展示用户性别
        getView().updateGender(user_info.getSex());

        // 展示居住城市
        getView().updateResidenceCity(user_info.getProvince() + "-" + user_info.getCity() + "-" + user_info.getDistrict());

        // 展示用户签名
        getView().updateIdiograph(user_info.getIdiograph());
    }

    @Override
    public void requestModifyUserBirthday(final long birthday) {
        getView().showLoading();
        // The date is formatted once so the exact string sent to the server is also the one
        // cached, saved and shown on success.
        final String simple_date = DateUtils.format2SimpleDate(new Date(birthday));
        addSubscription(HttpUtils.requestAccountBirthdayUpdate(user_info.getId(), simple_date)
                .subscribe(new CommonSubscriber<UserInfoEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // On failure only the loading state is cleared; the cached birthday and
                        // the preferences keep their old values.
                        getView().hideLoading();
                        ToastUtils.showShort(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(UserInfoEntity o) {
                        // Both forms are stored: the raw milliseconds, which handleShowYMDDialog
                        // later uses to preselect, and the formatted string the view displays.
                        user_info.setBirth_day(birthday);
                        user_info.setBirth_day_fmt(simple_date);
                        UserPrefHelper.saveBirthday(birthday);
                        UserPrefHelper.saveBirthdayFmt(simple_date);
                        getView().updateBirthday(simple_date);
                        getView().hideLoading();
                        // Posted last, after the preferences are written, so any listener that
                        // reloads user info sees the new birthday.
                        EventActionWrapper.postRefreshUserInfo();
                    }
                })
        );
    }

    @Override
    public void requestModifyUserGender(final int gender) {
        getView().showLoading();
        addSubscription(HttpUtils.requestAccountGenderUpdate(user_info.getId(), gender)
                .subscribe(new CommonSubscriber<UserInfoEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        ToastUtils.showShort(throwable.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(UserInfoEntity o) {
                        // When the server returns an entity, its avatar replaces the cached one
                        // and the saved one; on a null response the old avatar is kept.
                        if (o != null) {
                            user_info.setAvatar(o.getAvatar());
                            UserPrefHelper.saveAvatar(o.getAvatar());
                        }

                        user_info.setSex(gender);
                        UserPrefHelper.saveSex(gender);

                        // The avatar is redrawn with the new gender because updateAvatar takes the
                        // sex along with the avatar value.
                        getView().updateAvatar(user_info.getAvatar(), gender);
                        getView().updateGender(gender);
                        getView().hideLoading();
                        EventActionWrapper.postRefreshUserInfo();
                    }
                })
        );
    }

    @Override
    public void requestModifyUserResidence(final String province, final int province_id,
                                           final String city, final int city_id,
                                           final String district, final int district_id) {
        getView().showLoading();
        // Only the three ids go to the server; the names arrive from the caller and are stored
        // only after the request succeeds.
        addSubscription(HttpUtils.requestAccountResidenceUpdate(user_info.getId(), province_id, city_id, district_id)
                .subscribe(new CommonSubscriber<UserInfoEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().toastMessage(throwable.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(UserInfoEntity o) {
                        // Names feed the displayed text, while the ids are what
                        // handleShowPCDDialog passes back to preselect the dialog next time.
                        user_info.setProvince(province);
                        user_info.setProvince_id(province_id);

                        user_info.setCity(city);
                        user_info.setCity_id(city_id);

                        user_info.setDistrict(district);
                        user_info.setDistrict_id(district_id);

                        UserPrefHelper.saveResidenceProvince(province);
                        UserPrefHelper.saveResidenceProvinceId(province_id);

                        UserPrefHelper.saveResidenceCity(city);
                        UserPrefHelper.saveResidenceCityId(city_id);

                        UserPrefHelper.saveResidenceDistrict(district);
                        UserPrefHelper.saveResidenceDistrictId(district_id);

                        EventActionWrapper.postRefreshUserInfo();
                        getView().updateResidenceCity(province + "-" + city + "-" + district);
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void handleShowYMDDialog() {
        // Preselects the date picker with the cached birthday in milliseconds.
        getView().showYMDSelectorDialog(user_info.getBirth_day());
    }

    @Override
    public void handleShowPCDDialog() {
        getView().showPCDSelectorDialog(user_info.getProvince_id(), user_info.getCity_id(), user_info.getDistrict_id());
    }
}
