package com.talrario.lib_project_common.network.service;

import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.lib_project_common.model.DayJourneyDetailWrapEntity;
import com.talrario.lib_project_common.model.DayJourneyWrapEntity;
import com.talrario.lib_project_common.model.JourneyDetailEntity;
import com.talrario.lib_project_common.model.JourneyEntity;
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
 * 行程接口
 */
public interface JourneyRetrofitService {

    /**
     * 行程分页查询方法
     */
    @GET("/api/journey-restapi/journey/getAll")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<JourneyEntity>>> journeyMainGetAll(@QueryMap Map<String, Object> params);

    /**
     * 行程新增方法
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/journey-restapi/journey/add")
    Observable<BaseResult<Integer>> journeyAdd(@Body Map<String, Object> params);

    /**
     * 行程删除方法
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/journey-restapi/journey/delete")
    Observable<BaseResult<String>> journeyDelete(@Body Map<String, Object> params);

    /**
     * 查询行程详情方法
     */
    @GET("/api/journey-restapi/journey/getJourneyDetails")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<JourneyDetailEntity>> getJourneyDetails(@QueryMap Map<String, Object> params);

    /**
     * 日程方法
     *
     * 子行程分页查询方法
     */
    @GET("/api/journey-restapi/dayJourney/getAll")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<DayJourneyWrapEntity>> dayJourneyGetAll(@QueryMap Map<String, Object> params);

    /**
     * 子行程新增方法
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/journey-restapi/dayJourney/add")
    Observable<BaseResult<String>> dayJourneyAdd(@Body Map<String, Object> params);

    /**
     * 子行程删除方法
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/journey-restapi/dayJourney/delete")
    Observable<BaseResult<String>> dayJourneyDelete(@Body Map<String, Object> params);

    /**
     * 标记顺序方法
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/journey-restapi/dayJourney/reorder")
    Observable<BaseResult<String>> journeyOutlineReorder(@Body Map<String, Object> params);

    /**
     * 日程分页查询方法
     */
    @GET("/api/journey-restapi/dayJourneyDetails/getAll")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<DayJourneyDetailWrapEntity>> dayJourneyDetailsGetAll(@QueryMap Map<String, Object> params);

    /**
     * 日程新增方法
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/journey-restapi/dayJourneyDetails/add")
    Observable<BaseResult<String>> dayJourneyDetailsAdd(@Body Map<String, Object> params);

    /**
     * 日程删除方法
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/journey-restapi/dayJourneyDetails/delete")
    Observable<BaseResult<String>> dayJourneyDetailsDelete(@Body Map<String, Object> params);


    /**
     * 标记置顶接口
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/journey-restapi/dayJourneyDetails/top")
    Observable<BaseResult<String>> journeyEventTop(@Body Map<String, Object> params);

    /**
     * 取消置顶接口
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/journey-restapi/dayJourneyDetails/cancelTop")
    Observable<BaseResult<String>> journeyEventCancelTop(@Body Map<String, Object> params);

    /**
     * 标记顺序方法
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/journey-restapi/dayJourneyDetails/reorder")
    Observable<BaseResult<String>> dayJourneyDetailsReorder(@Body Map<String, Object> params);

    /**
     * 查询交通信息
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/journey-restapi/dayJourneyDetails/getTrafficDetails")
    Observable<BaseResult<List<DayJourneyDetailEntity>>> dayJourneyGetTrafficDetails(@Body Map<String, Object> params);




}
