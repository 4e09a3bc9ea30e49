package com.talrario.lib_project_common.network.service;

import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 首页接口
 */
public interface HomeRetrofitService {

    /**
     * 首页随机推荐分页查询方法
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/home-restapi/home/getAll")
    Observable<BaseResult<BasePagingResult<JsonObject>>> homeGetAll(@QueryMap Map<String,Object> params);

    /**
     * 源生内容及逻辑混合
     * 首页随机推荐分页查询方法
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/home-restapi/home/getHomeDetails")
    Observable<BaseResult<BasePagingResult<BaseLogicBean>>> homeGetDetails(@QueryMap Map<String,Object> params);

}
