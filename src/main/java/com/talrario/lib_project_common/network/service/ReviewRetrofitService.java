package com.talrario.lib_project_common.network.service;

import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.ReviewPageResult;
import com.talrario.lib_project_common.model.ReviewTagEntity;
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
 * REVIEW接口
 */
public interface ReviewRetrofitService {

    /**
     * 分页查询点评详情
     */
    @GET("/api/review-restapi/review/getAll")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<ReviewPageResult>> requestReviewGetAll(@QueryMap Map<String, Object> params);


    /**
     * 点评详情
     */
    @GET("/api/review-restapi/review/getReviewDetails")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<ReviewEntity>> requestReviewGetDetails(@QueryMap Map<String, Object> params);

    /**
     * 新增点评
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/review-restapi/review/add")
    Observable<BaseResult<String>> requestReviewAdd(@Body Map<String, Object> params);

    /**
     * 删除点评
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/review-restapi/review/delete")
    Observable<BaseResult<String>> requestReviewDelete(@Body Map<String, Object> params);

    /**
     * 点评标签
     */
    @GET("/api/review-restapi/tag/getAll")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<ReviewTagEntity>>>
    requestReviewTagsGetAll(@QueryMap Map<String, Object> params);

}
