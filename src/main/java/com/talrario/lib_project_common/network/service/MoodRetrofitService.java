package com.talrario.lib_project_common.network.service;

import com.talrario.lib_project_common.model.MoodEntity;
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
 * 心情接口
 */
public interface MoodRetrofitService {

    /**
     * 心情分页查询方法
     */
    @GET("/api/mood-restapi/mood/getAll")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<MoodEntity>>> moodServiceGetAll(@QueryMap Map<String, Object> params);

    /**
     * 心情详情方法
     */
    @GET("/api/mood-restapi/mood/getMoodDetails")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<MoodEntity>> moodServiceGetDetail(@QueryMap Map<String, Object> params);

    /**
     * 猜你喜欢方法
     */
    @GET("/api/mood-restapi/mood/getLikeRcmdList")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<MoodEntity>>> getMoodGuessLikeList(@QueryMap Map<String, Object> params);
    /**
     * 新增方法
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/mood-restapi/mood/add")
    Observable<BaseResult<String>> moodServiceAdd(@Body Map<String, Object> params);

}
