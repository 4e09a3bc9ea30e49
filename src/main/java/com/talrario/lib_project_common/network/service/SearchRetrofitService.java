package com.talrario.lib_project_common.network.service;

import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 各种搜索
 */
public interface SearchRetrofitService {

    /**
     * 通用搜索方法
     */
    @GET("/api/search-restapi/search")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<JsonObject>>> search(@QueryMap Map<String,Object> params);
    /**
     * 获取热门搜索方法
     */
    @GET("/api/search-restapi/getHotKeywords")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<List<String>>> searchGetHotKeywords();
}
