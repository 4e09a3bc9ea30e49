/*
 * Holds the signed-in user's profile, login token and home region as plain properties.
 * getFromPreference rebuilds an instance from the values UserPrefHelper stores. save2Preference
 * writes an instance back, makes it the global user and posts a refresh event. isLogin decides
 * whether the instance stands for a signed-in user by looking only at its id.
 */
package com.talrario.lib_project_common.model;

import com.talrario.lib_project_common.UserPrefHelper;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.EventActionWrapper;

/**
 * @Title UserInfoEntity
 * @Desc 用户信息
 */
public class UserInfoEntity {

    /**
     * Default 0 is what isLogin reads as signed out, so a freshly constructed entity counts as
     * signed out until setId gives it a positive value.
     */
    private int id;
    private String account;
    /**
     * 账号类型
     */
    private int user_type;
    private String user_name;
    /**
     * GenderEnum code
     */
    private int sex;
    private String avatar;
    private String phone;
    private String email;
    /**
     * 毫秒
     */
    private long birth_day;
    /**
     * Set on its own, apart from birth_day; nothing in this class derives one from the other or
     * keeps the two in step.
     */
    private String birth_day_fmt;
    private String id_card;
    private String wei_xin;
    private String wei_bo;
    private String qq;
    /**
     * 个性签名
     */
    private String idiograph;
    private String uuid;
    /**
     * getFromPreference fills this from UserPrefHelper.getToken(), the same stored value
     * HeaderInterceptor sends as the token header while it is non-empty.
     */
    private String token;
    /**
     * 常居地
     */
    private String province;
    /**
     * Each region name travels with its own id (province, city, district), and the setters change
     * them separately, so callers update both halves together.
     */
    private int province_id;
    private String city;
    private int city_id;
    private String district;
    private int district_id;

    public UserInfoEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getBirth_day() {
        return birth_day;
    }

    public void setBirth_day(long birth_day) {
        this.birth_day = birth_day;
    }

    public String getBirth_day_fmt() {
        return birth_day_fmt;
    }

    public void setBirth_day_fmt(String birth_day_fmt) {
        this.birth_day_fmt = birth_day_fmt;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getWei_xin() {
        return wei_xin;
    }

    public void setWei_xin(String wei_xin) {
        this.wei_xin = wei_xin;
    }

    public String getWei_bo() {
        return wei_bo;
    }

    public void setWei_bo(String wei_bo) {
        this.wei_bo = wei_bo;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getIdiograph() {
        return idiograph;
    }

    public void setIdiograph(String idiograph) {
        this.idiograph = idiograph;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
    }

    /**
     * 从本地存储读取登录用户 (UserPrefHelper keeps the user field by field; a signed-out user comes
     * back with id 0).
     */
    public static UserInfoEntity getFromPreference() {
        // Every one of the 23 fields is copied from its own UserPrefHelper getter. A field added
        // to the class stays at its Java default here until a matching line is added.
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
        userInfo.setIdiograph(UserPrefHelper.getIdiograph());
        userInfo.setUuid(UserPrefHelper.getUuid());
        userInfo.setToken(UserPrefHelper.getToken());
        userInfo.setProvince(UserPrefHelper.getResidenceProvince());
        userInfo.setProvince_id(UserPrefHelper.getResidenceProvinceId());
        userInfo.setCity(UserPrefHelper.getResidenceCity());
        userInfo.setCity_id(UserPrefHelper.getResidenceCityId());
        userInfo.setDistrict(UserPrefHelper.getResidenceDistrict());
        userInfo.setDistrict_id(UserPrefHelper.getResidenceDistrictId());
        return userInfo;
    }

    /**
     * 保存至本地存储, 与 getFromPreference 对应; 同时设为全局用户并通知刷新用户信息
     */
    public void save2Preference() {
        // Storage is written first, then the in-memory global copy, and only then is the refresh
        // event posted, so the event goes out after both copies hold this instance.
        UserPrefHelper.saveAllInfo(this);
        AppLogicHelper.putGlobalUserInfo(this);
        EventActionWrapper.postRefreshUserInfo();
    }

    /**
     * 已登录: the server gives every account an id above 0; an empty or cleared user has id 0.
     */
    public boolean isLogin() {
        // Example: a new entity has id 0 and gives false; id 1 gives true; a negative id also
        // gives false.
        return id > 0;
    }
}
