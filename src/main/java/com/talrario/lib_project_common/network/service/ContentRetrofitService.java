package com.talrario.lib_project_common.network.service;

import com.talrario.lib_project_common.model.BannerEntity;
import com.talrario.lib_project_common.model.HomeBannerEntity;
import com.talrario.lib_project_common.model.base.BaseResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 运营内容接口
 */
public interface ContentRetrofitService {

    /**
     * 首页头部内容
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/content-restapi/content/getHomeContents")
    Observable<BaseResult<HomeBannerEntity>> contentGetHomeContents();

    /**
     * 获取轮播图和相关推荐
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/content-restapi/content/getContents")
    Observable<BaseResult<List<BannerEntity>>> contentGetContents(@QueryMap Map<String, Object> map);

}
