package com.talrario.lib_project_common.network.service;

import com.talrario.lib_project_common.model.ProductEntity;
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
 * 产品接口
 */
public interface ProductRetrofitService {

    /**
     * 攻略分页查询方法
     */
    @GET("/api/product-restapi/product/getAll")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<ProductEntity>>> productServiceGetAll(@QueryMap Map<String, Object> params);

    /**
     * 攻略私有收藏方法
     */
    @GET("/api/product-restapi/product/getPrivateCollect")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<ProductEntity>>> productServiceGetPrivateCollect(@QueryMap Map<String, Object> params);

    /**
     * 攻略详情方法
     */
    @GET("/api/product-restapi/product/getProductDetails")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<ProductEntity>> productServiceGetDetail(@QueryMap Map<String, Object> params);

    /**
     * 猜你喜欢方法
     */
    @GET("/api/product-restapi/product/getLikeRcmdList")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<ProductEntity>>> getProductGuessLikeList(@QueryMap Map<String, Object> params);
    /**
     * 攻略新增方法
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/product-restapi/product/add")
    Observable<BaseResult<ProductEntity>> productServiceAdd(@Body ProductEntity productEntity);

    /**
     * 攻略删除方法
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/product-restapi/product/delete")
    Observable<BaseResult<String>> deleteProductData(@Body Map<String, Object> params);
}
