package com.talrario.lib_project_common.network.service;

import com.talrario.lib_project_common.model.ArticleEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 文章接口
 */
public interface ArticleRetrofitService {

    /**
     * 分页查询文章（关键字、作者、排序、置顶、审核状态等条件）
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/article-restapi/article/getAll")
    Observable<BaseResult<BasePagingResult<ArticleEntity>>> articleServiceGetAll(@QueryMap Map<String, Object> params);
}
