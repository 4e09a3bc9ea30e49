/*
 * Defines the view and presenter interfaces for the profile-editing screen. The presenter reads or
 * changes data and answers through the view's update, dialog and toast methods; the view forwards
 * user choices to the presenter's request methods.
 */
package com.talrario.module_personal_center.activity.modify;

import androidx.annotation.StringRes;

import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * 修改用户信息的协议
 *
 */

public interface ModifyUserInfoContract {
    /**
     * Implemented by ModifyUserInfoActivity; each update method replaces one displayed field.
     */
    interface IModifyUserInfoView extends IBaseView {
        // 更新用户头像
        void updateAvatar(String avatarUrl, int gender);

        // 更新用户姓名
        void updateUserName(String userName);

        // 更新用户生日
        void updateBirthday(String birthday);

        // 更新用户性别
        void updateGender(int gender_code);

        // 更新居住城市
        void updateResidenceCity(String city);

        // 更新用户个性签名
        void updateIdiograph(String idiograph);

        // 显示性别选择弹框
        void showGenderSelectorDialog();

        // 显示年月日选择弹框
        void showYMDSelectorDialog(long timeInMills);

        // 显示省市县选择弹框
        void showPCDSelectorDialog(int province_id, int city_id, int district_id);


        /**
         * Two toast variants: one takes a string resource id, the other ready text.
         */
        void toastMessage(@StringRes int messageId);

        void toastMessage(String message);
    }

    /**
     * The two handleShow methods are expected to answer by calling the matching show dialog method
     * on the view with current values.
     */
    interface IModifyUserInfoPresenter {
        // 从本地读取用户信息
        void loadUserInfoFromLocal();

        // 请求修改用户性别
        void requestModifyUserGender(int genderId);

        // 请求修改用户住所
        void requestModifyUserResidence(String provinceName, int provinceId,
                                        String cityName, int cityId,
                                        String districtName, int districtId);

        // 请求修改用户生日
        void requestModifyUserBirthday(long birthday);


        // 显示年月日的选择对话框
        void handleShowYMDDialog();

        // 显示省市县的选择对话框
        void handleShowPCDDialog();
    }
}
