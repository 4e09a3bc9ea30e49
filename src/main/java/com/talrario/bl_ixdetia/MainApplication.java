/*
 * Sets up the app process once it starts: after the base class's own setup, onCreate runs four
 * steps in a fixed order. It first initializes the helper, map, crash, location, city picker and
 * expression libraries. It then rebuilds the logged-in user's profile from saved preferences and
 * publishes it globally, starts analytics, and last starts the push service and publishes a push
 * device id.
 */
package com.talrario.bl_ixdetia;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.talrario.lib_project_common.CommonApplication;
import com.talrario.lib_project_common.ConfigPreference;
import com.talrario.lib_project_common.UserPrefHelper;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.CityPickerUtils;
import com.talrario.lib_project_common.utils.PLocationUtils;
import com.talrario.module_location.utils.AmapUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.Utils;
import com.allatro.app.utils.UMengUtils;

import develop.bosco.lib_expression.utils.ExpressionUtils;

public class MainApplication extends CommonApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        initializeUtils();
        initializeUserInfo();
        initializeUMeng();
        initializeJPush();
    }

    private void initializeUtils() {
        Utils.init(this);
        AmapUtils.init(this);
        // Crash logs are written under a "crash" folder inside the app's cache directory;
        // concatenation turns the cache directory File into its path string.
        CrashUtils.init(getCacheDir() + "/crash");
        PLocationUtils.initialize(this);
        CityPickerUtils.initalize(this);
        ExpressionUtils.initialize(this);
    }

    private void initializeUserInfo() {
        // Each saved profile field, from id and token to the residence province, city and district
        // names and ids, is copied into a fresh entity; a field added to the entity is not
        // restored after a restart unless it is also copied here.
        UserInfoEntity userInfo = new UserInfoEntity();
        userInfo.setId(UserPrefHelper.getId());
        userInfo.setAccount(UserPrefHelper.getAccount());
        userInfo.setUser_type(UserPrefHelper.getUserType());
        userInfo.setUser_name(UserPrefHelper.getUserName());
        userInfo.setSex(UserPrefHelper.getSex());
        userInfo.setAvatar(UserPrefHelper.getAvatar());
        userInfo.setPhone(UserPrefHelper.getPhone());
        userInfo.setEmail(UserPrefHelper.getEmail());
        userInfo.setBirth_day(UserPrefHelper.getBirthday());
        userInfo.setBirth_day_fmt(UserPrefHelper.getBirthdayFmt());
        userInfo.setId_card(UserPrefHelper.getIdCard());
        userInfo.setWei_xin(UserPrefHelper.getWeiXin());
        userInfo.setWei_bo(UserPrefHelper.getWeiBo());
        userInfo.setQq(UserPrefHelper.getQQ());
        userInfo.setUuid(UserPrefHelper.getUuid());
        userInfo.setToken(UserPrefHelper.getToken());
        userInfo.setProvince(UserPrefHelper.getResidenceProvince());
        userInfo.setProvince_id(UserPrefHelper.getResidenceProvinceId());
        userInfo.setCity(UserPrefHelper.getResidenceCity());
        userInfo.setCity_id(UserPrefHelper.getResidenceCityId());
        userInfo.setDistrict(UserPrefHelper.getResidenceDistrict());
        userInfo.setDistrict_id(UserPrefHelper.getResidenceDistrictId());
        AppLogicHelper.putGlobalUserInfo(userInfo);
    }

    private void initializeUMeng() {
        UMengUtils.initializeUM(this, true);
    }

    private void initializeJPush() {
        // JPush 相关
        JPushInterface.setDebugMode(true); 	//输出LOG日志开关; 提交发布需要设置为 false
        JPushInterface.init(this);     		//初始化 JPush

        // A saved push id wins; only when it is null or empty is the id asked from JPush, so init
        // must run before this read.
        String pushRegID = ConfigPreference.getPushDeviceId();
        if (TextUtils.isEmpty(pushRegID)) {
            pushRegID = JPushInterface.getRegistrationID(this);
        }
        AppLogicHelper.putGlobalPushDeviceId(pushRegID);
    }
}
