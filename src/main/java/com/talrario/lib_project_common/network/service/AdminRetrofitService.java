package com.talrario.lib_project_common.network.service;

import com.talrario.lib_project_common.model.AppVersionEntity;
import com.talrario.lib_project_common.model.BroadcastEntity;
import com.talrario.lib_project_common.model.FeedbackEntity;
import com.talrario.lib_project_common.model.SystemNotificationEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 后台管理相关接口（反馈、广播、系统消息、版本）
 */
public interface AdminRetrofitService {

    /**
     * 分页查询我的反馈
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/admin-restapi/feedback/getAll")
    Observable<BaseResult<BasePagingResult<FeedbackEntity>>> feedbackGetAll(@QueryMap Map<String, Object> params);

    /**
     * 保存反馈
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/admin-restapi/feedback/save")
    Observable<BaseResult<String>> feedbackSave(@Body Map<String, Object> params);

    /**
     * 删除反馈
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/admin-restapi/feedback/delete")
    Observable<BaseResult<String>> feedbackDelete(@Body Map<String, Object> params);

    /**
     * 反馈详情（含回复）
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/admin-restapi/feedback/getDetail")
    Observable<BaseResult<FeedbackEntity>> feedbackDetail(@QueryMap Map<String, Object> params);

    /**
     * 分页查询广播
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/admin-restapi/broadcast/getAll")
    Observable<BaseResult<BasePagingResult<BroadcastEntity>>> broadcastGetAll(@QueryMap Map<String, Object> params);

    /**
     * 从 start_time 起的广播列表
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/admin-restapi/broadcast/list")
    Observable<BaseResult<List<BroadcastEntity>>> broadcastList(@QueryMap Map<String, Object> params);

    /**
     * 分页查询系统消息
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/admin-restapi/systemNotify/getAll")
    Observable<BaseResult<BasePagingResult<SystemNotificationEntity>>> systemNotifyGetAll(@QueryMap Map<String, Object> params);

    /**
     * 从 start_time 起的系统消息列表
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/admin-restapi/systemNotify/list")
    Observable<BaseResult<List<SystemNotificationEntity>>> systemNotifyList(@QueryMap Map<String, Object> params);

    /**
     * 系统消息详情
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/admin-restapi/systemNotify/getDetail")
    Observable<BaseResult<SystemNotificationEntity>> systemNotifyGetDetail(@QueryMap Map<String, Object> params);

    /**
     * 按类型（ANDROID / IOS）获取最新版本
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/admin-restapi/appVersion/getVersionByType")
    Observable<BaseResult<AppVersionEntity>> getVersionByType(@QueryMap Map<String, Object> params);
}
