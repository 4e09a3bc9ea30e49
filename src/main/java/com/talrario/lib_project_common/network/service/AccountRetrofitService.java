package com.talrario.lib_project_common.network.service;

import com.talrario.lib_project_common.model.FriendshipBean;
import com.talrario.lib_project_common.model.TempInfo;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.UserStatisticsEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 账号相关接口（注册、登录、验证码、资料修改、关注）
 */
public interface AccountRetrofitService {

    /**
     * 注册账号
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/account-restapi/account/register")
    Observable<BaseResult<UserInfoEntity>> userRegister(@Body Map<String, Object> params);

    /**
     * 发送短信验证码
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/account-restapi/account/sendAuthCode")
    Observable<BaseResult<TempInfo>> sendAuthCode(@Body Map<String, Object> params);

    /**
     * 校验验证码
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/account-restapi/account/authCodeVerify")
    Observable<BaseResult<TempInfo>> accountAuthCodeVerify(@Body Map<String, Object> params);

    /**
     * 修改密码（旧密码 + 新密码）
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/account-restapi/account/updatePassword")
    Observable<BaseResult<String>> updatePassword(@Body Map<String, Object> params);

    /**
     * 忘记密码（验证码 + 新密码）
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/account-restapi/account/forgetPassword")
    Observable<BaseResult<UserInfoEntity>> accountForgetPassword(@Body Map<String, Object> params);

    /**
     * 登录：密码、验证码、微信（login_type 区分）
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/account-restapi/account/login")
    Observable<BaseResult<UserInfoEntity>> accountLogin(@Body Map<String, Object> params);

    /**
     * 退出登录（按请求头中的 token）
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/account-restapi/account/logout")
    Observable<BaseResult<String>> logout();

    /**
     * 账号是否已绑定手机
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/account-restapi/account/bindPhoneVerify")
    Observable<BaseResult<String>> accountBindPhoneVerify(@QueryMap Map<String, Object> params);

    /**
     * 手机号是否已注册
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/account-restapi/account/phoneRegistered")
    Observable<BaseResult<String>> accountPhoneRegistered(@QueryMap Map<String, Object> params);

    /**
     * 手机号账号绑定微信
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/account-restapi/account/bindWechat")
    Observable<BaseResult<UserInfoEntity>> accountBindWechat(@Body Map<String, Object> params);

    /**
     * 修改用户资料（upd_type 区分修改项）
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/account-restapi/account/update")
    Observable<BaseResult<UserInfoEntity>> accountInfoUpdate(@Body Map<String, Object> params);

    /**
     * 我的关注、粉丝等统计
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/account-restapi/account/getMyUserCount")
    Observable<BaseResult<UserStatisticsEntity>> accountGetMyUserCount(@QueryMap Map<String, Object> params);

    /**
     * 他人的关注、粉丝等统计
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/account-restapi/account/getUserCount")
    Observable<BaseResult<UserStatisticsEntity>> accountGetUserCount(@QueryMap Map<String, Object> params);

    /**
     * 达人列表
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/account-restapi/account/getMasterUsers")
    Observable<BaseResult<BasePagingResult<UserStatisticsEntity>>> getMasterUserList(@QueryMap Map<String, Object> params);

    /**
     * 关注用户
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/account-restapi/concern/add")
    Observable<BaseResult<String>> accountConcernAdd(@Body Map<String, Object> params);

    /**
     * 取消关注
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/account-restapi/concern/delete")
    Observable<BaseResult<String>> accountConcernDelete(@Body Map<String, Object> params);

    /**
     * 分页查询关注列表
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/account-restapi/concern/getConcernList")
    Observable<BaseResult<BasePagingResult<FriendshipBean>>> getUserConcernList(@QueryMap Map<String, Object> params);

    /**
     * 分页查询粉丝列表
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/account-restapi/concern/getFansList")
    Observable<BaseResult<BasePagingResult<FriendshipBean>>> getUserFansList(@QueryMap Map<String, Object> params);
}
