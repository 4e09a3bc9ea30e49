package com.talrario.lib_project_common.network.service;

import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.FriendsMomentEntity;
import com.talrario.lib_project_common.model.GainMsgEntity;
import com.talrario.lib_project_common.model.HomeRecommendEntity;
import com.talrario.lib_project_common.model.MessageCountEntity;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.model.ReportEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 通用请求接口
 */
public interface CommonRetrofitService {

    /**
     * 首页猜你喜欢分页查询方法
     *
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/basic-restapi/home/getHomeRecommendData")
    Observable<BaseResult<BasePagingResult<HomeRecommendEntity>>> commonGetHomeRecommendData(@QueryMap Map<String, Object> map);

    /**
     * 分页查询自己的收藏
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/collect-restapi/collect/getMyCollects")
    Observable<BaseResult<BasePagingResult<JsonObject>>> commonGetMyCollect(@QueryMap Map<String, Object> params);


    /**
     * 分页查询我的点赞
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/like-restapi/like/getMyLikes")
    Observable<BaseResult<BasePagingResult<JsonObject>>> commonGetMyLikes(@QueryMap Map<String, Object> params);

    /**
     * 分页查询通用的收藏
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/basic-restapi/collect/getAll")
    Observable<BaseResult<BasePagingResult<String>>> basicCollectGetAll(@QueryMap Map<String, Object> params);

    /**
     * 分页查询通用的点赞
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/basic-restapi/like/getAll")
    Observable<BaseResult<BasePagingResult<String>>> basicLikeGetAll(@QueryMap Map<String, Object> params);

    /**
     * 分页查询我的发现
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/basic-restapi/module/getAllPublish")
    Observable<BaseResult<BasePagingResult<JsonObject>>> commonGetAllPublish(@QueryMap Map<String, Object> params);

    /**
     * 删除模块信息
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/basic-restapi/module/delModuleByIdAndType")
    Observable<BaseResult<String>> commonDelModuleByIdAndType(@Body Map<String, Object> params);

    /**
     * 删除我的收藏
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/collect-restapi/collect/delete")
    Observable<BaseResult<String>> basicCollectDelete(@Body Map<String, Object> params);

    /**
     * 点赞
     */
    @Headers("Accept-Encoding: application/json")
    @POST("api/like-restapi/like/add")
    Observable<BaseResult<String>> commonLikeAdd(@Body Map<String, Object> params);

    /**
     * 取消通用的点赞
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/like-restapi/like/delete")
    Observable<BaseResult<String>> basicLikeDelete(@Body Map<String, Object> params);

    /**
     * 踩
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/like-restapi/trample/add")
    Observable<BaseResult<String>> commonTrampleAdd(@Body Map<String, Object> params);

    /**
     * 取消踩
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/like-restapi/trample/delete")
    Observable<BaseResult<String>> commonTrampleDelete(@Body Map<String, Object> params);


    /**
     * 添加收藏
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/collect-restapi/collect/add")
    Observable<BaseResult<String>> basicCollectAdd(@Body Map<String, Object> params);
    /**
     * 清空通用的收藏信息
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/basic-restapi/collect/clear")
    Observable<BaseResult<String>> commonCollectClear(@Body Map<String, Object> params);

    /**
     * 清空通用的浏览信息
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/browse-restapi/browse/clear")
    Observable<BaseResult<String>> browseClear(@Body Map<String, Object> params);

    /**
     *分页查询我的浏览
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/browse-restapi/browse/getMyBrowses")
    Observable<BaseResult<BasePagingResult<JsonObject>>> commonGetAllBrowses(@QueryMap Map<String, Object> params);

    /**
     * 批量删除我的浏览
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/browse-restapi/browse/batchDel")
    Observable<BaseResult<String>> commonBrowseBatchDelete(@Body Map<String, Object> params);
    /**
     * 清空通用的喜欢信息
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/basic-restapi/like/clear")
    Observable<BaseResult<String>> likeClear(@Body Map<String, Object> params);

    /**
     * 清空通用的评论信息
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/basic-restapi/comment/clear")
    Observable<BaseResult<String>> commentClear(@Body Map<String, Object> params);


    /**
     * 新增评论
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/comment-restapi/comment/add")
    Observable<BaseResult<CommentBean>> commentAdd(@Body Map<String, Object> params);


    /**
     * 删除评论信息
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/comment-restapi/comment/delete")
    Observable<BaseResult<String>> commentDelete(@Body Map<String, Object> params);

    /**
     * 评论分页查询方法
     */
    @Headers("Accept-Encoding: application/json")
    @GET("/api/comment-restapi/comment/getAll")
    Observable<BaseResult<BasePagingResult<CommentBean>>> commonCommentGetAll(@QueryMap Map<String,Object> map);

    /**
     * 新增回复
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/comment-restapi/reply/add")
    Observable<BaseResult<ReplyBean>> replyAdd(@Body Map<String, Object> params);


    /**
     * 评论的回复分页查询方法
     */
    @GET("/api/comment-restapi/reply/getAll")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<ReplyBean>>> commonReplyDataGetAll(@QueryMap Map<String, Object> map);

    /**
     * 删除回复
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/comment-restapi/reply/delete")
    Observable<BaseResult<String>> replyDelete(@Body Map<String, Object> params);


    /**
     * 消息中心消息总数
     */
    @GET("/api/basic-restapi/message/center/count")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<MessageCountEntity>> messageCenterCount(@QueryMap HashMap<String, Object> params);

    /**
     * 一键已读
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/basic-restapi/message/center/readAll")
    Observable<BaseResult<String>> messageReadAll(@Body Map<String, Object> params);

    /**
     *查询我收到的评论
     */
    @GET("/api/comment-restapi/optMsg/comment/getReceiveComments")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<GainMsgEntity>>> getReceiveComments(@QueryMap Map<String, Object> params);

    /**
     * 查询我的评论
     */
    @GET("/api/comment-restapi/optMsg/comment/getMyComments")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<GainMsgEntity>>> commonGetMyComments(@QueryMap Map<String, Object> params);




    /**
     * 举报
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/basic-restapi/report/add")
    Observable<BaseResult<ReportEntity>> reportAdd(@Body Map<String, Object> params);

    /**
     * 新增分享记录累计分享次数
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/share-restapi/share/add")
    Observable<BaseResult<String>> shareAdd(@Body Map<String, Object> params);

    /**
     * 删除分享次数
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/share-restapi/share/delete")
    Observable<BaseResult<String>> shareDelete(@Body Map<String, Object> params);

    /**
     * 查询点赞列表
     */
    @GET("/api/like-restapi/optMsg/like/getReceiveLikeTramples")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<GainMsgEntity>>> getReceiveLikeTramples(@QueryMap Map<String, Object> params);


    /**
     * 查询赞和踩列表
     */
    @GET("/api/like-restapi/optMsg/like/getMyLikeTramples")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<JsonObject>>> getLikeAndTramples(@QueryMap Map<String, Object> params);

    /**
     * 分页查询好友圈数据
     */
    @GET("/api/basic-restapi/module/findAllDynamicByUserId")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<FriendsMomentEntity>>> getFriendsMoment(@QueryMap Map<String, Object> params);

    /**
     * 分页查询关注列表
     */
    @GET("/api/basic-restapi/module/homeConcern")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<BasePagingResult<JsonObject>>> homeConcernGetAll(@QueryMap Map<String, Object> params);

    /**
     * 删除我的浏览记录
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/browse-restapi/browse/delete")
    Observable<BaseResult<String>> commonBrowseDelete(@Body Map<String, Object> params);

    /**
     * 批量删除收藏记录
     */
    @Headers("Accept-Encoding: application/json")
    @POST("/api/collect-restapi/collect/batchDel")
    Observable<BaseResult<String>> commonCollectBatchDelete(@Body Map<String, Object> params);


    /**
     * 查询通用发现页组装信息
     */
    @GET("/api/basic-restapi/discover/getDiscoverData")
    @Headers("Accept-Encoding: application/json")
    Observable<BaseResult<JsonObject>> commonGetDiscoverData(@QueryMap Map<String, Object> params);

}
