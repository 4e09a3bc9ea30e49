package com.talrario.lib_project_common.network.service;

import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.base.BaseResult;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 景点接口
 */
public interface ScenicRetrofitService {

    /**
     * 景点详情
     */
    @GET("/api/scenic-restapi/scenic/getScenicDetails")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<ProductEntity>> scenicServiceGetDetail(@QueryMap Map<String, Object> params);

    /**
     * 新建景点
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/scenic-restapi/scenic/add")
    Observable<BaseResult<String>> scenicServiceAdd(@Body Map<String, Object> params);

    /**
     * 景点信息报错方法
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/product-restapi/productError/add")
    Observable<BaseResult<String>> scenicServiceErrorAdd(@Body Map<String, Object> params);

    /**
     * 景点取消信息报错方法
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/product-restapi/productError/delete")
    Observable<BaseResult<String>> scenicServiceErrorDelete(@Body Map<String, Object> params);
}
