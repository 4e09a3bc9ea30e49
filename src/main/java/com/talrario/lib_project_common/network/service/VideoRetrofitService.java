/*
 * Declares the Retrofit endpoints of the video REST API, all under /api/video-restapi/video, for
 * listing, fetching, saving, counting browses and getting upload credentials. Each method returns
 * an RxJava Observable wrapping a BaseResult, and list queries wrap their items in
 * BasePagingResult. GET methods send the caller's map as URL query parameters, and most POST
 * methods send it as the request body.
 */
package com.talrario.lib_project_common.network.service;

import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.VideoUploadAcsEntity;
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
 * Video网络请求
 */

public interface VideoRetrofitService {
    /**
     * Returns a single VideoEntity, unlike the list endpoints that follow, which return paged
     * results.
     */
    @GET("/api/video-restapi/video/getVideoDetails")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<VideoEntity>> getVideoDetails(@QueryMap Map<String, Object> map);

    @GET("/api/video-restapi/video/getAll")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<VideoEntity>>> videoServiceGetAll(@QueryMap Map<String, Object> map);

    @GET("/api/video-restapi/video/getConcernVideos")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<VideoEntity>>> videoServiceGetConcernVideos(@QueryMap Map<String, Object> params);

    /**
     * Despite its name, the result is typed as a paged list of VideoEntity rather than a single
     * URL string.
     */
    @GET("/api/video-restapi/video/getVideoPlayUrl")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<VideoEntity>>> videoServiceGetPlayUrl(@QueryMap Map<String, Object> params);

    /**
     * The map is serialized as the request body, and the saved video comes back in the result.
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/video-restapi/video/save")
    Observable<BaseResult<VideoEntity>> save(@Body Map<String, Object> params);

    @Headers("Accept-Encoding: application/json")
    @POST("/api/video-restapi/video/getUploadVideoAcs")
    Observable<BaseResult<VideoUploadAcsEntity>> getUploadVideoAcs(@Body Map<String, Object> params);

    @Headers("Accept-Encoding: application/json")
    @POST("/api/video-restapi/video/videoAddBrowse")
    Observable<BaseResult<String>> videoBrowseAdd(@Body Map<String, Object> params);


    /**
     * Although this is a POST, the map is bound with QueryMap, so its entries go into the URL
     * query string and the request carries no body.
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/video-restapi/video/refreshUploadVideo")
    Observable<BaseResult<VideoUploadAcsEntity>> refreshUploadVideo(@QueryMap Map<String, Object> params);
}
