package com.talrario.lib_project_common.network.service;

import com.talrario.lib_project_common.model.AssumeRoleEntity;
import com.talrario.lib_project_common.model.TempInfo;
import com.talrario.lib_project_common.model.base.BaseResult;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * oss接口
 */
public interface OssRetrofitService {

    /**
     * 创建云端目录
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/filesystem-restapi/ossopt/createCloudCatalog")
    Observable<BaseResult<TempInfo>> fileServiceCreateCloudCatalog();

    /**
     * 删除云端文件
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/filesystem-restapi/ossopt/deleteCloudObject")
    Observable<BaseResult<String>> fileServiceDeleteCloudObject(@Body HashMap<String, Object> map);


    /**
     * 获取扮演角色信息
     */
    @GET("/api/filesystem-restapi/ossopt/getAssumeRoleInfo")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<AssumeRoleEntity>> fileServiceGetAssumeRoleInfo();

}
