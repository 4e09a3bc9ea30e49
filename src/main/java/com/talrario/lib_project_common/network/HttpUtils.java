/*
 * Wraps the app's HTTP calls as static methods. Each method turns plain arguments into a
 * request-parameter map and passes it to one endpoint of a Retrofit-style service interface.
 * createService builds that service anew on every call, taking the base URL from a system property
 * and attaching a HeaderInterceptor, so no client object is kept between requests. Maps are filled
 * either through ParamsBuilder chains or by hand into a HashMap, and some of the hand-filled maps
 * skip non-positive ids, empty strings or null enums themselves. Each call that reaches a service
 * returns an RxJava 1 Observable that subscribes on the io scheduler and delivers on the Android
 * main thread; the caller subscribes and handles errors.
 */
package com.talrario.lib_project_common.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrario.lib_project_common.constant.AuditStatusEnum;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.ContentTypeEnum;
import com.talrario.lib_project_common.constant.HomeDataTypeEnum;
import com.talrario.lib_project_common.constant.LoginTypeEnum;
import com.talrario.lib_project_common.constant.ProductTypeEnum;
import com.talrario.lib_project_common.constant.ReviewStatusEnum;
import com.talrario.lib_project_common.constant.ReviewTypeEnum;
import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.constant.UpdateTypeEnum;
import com.talrario.lib_project_common.model.AppVersionEntity;
import com.talrario.lib_project_common.model.ArticleEntity;
import com.talrario.lib_project_common.model.AssumeRoleEntity;
import com.talrario.lib_project_common.model.BannerEntity;
import com.talrario.lib_project_common.model.BatchFormEntity;
import com.talrario.lib_project_common.model.BroadcastEntity;
import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.lib_project_common.model.DayJourneyDetailWrapEntity;
import com.talrario.lib_project_common.model.DayJourneyWrapEntity;
import com.talrario.lib_project_common.model.DestinationCityEntity;
import com.talrario.lib_project_common.model.FeedbackEntity;
import com.talrario.lib_project_common.model.FriendsMomentEntity;
import com.talrario.lib_project_common.model.FriendshipBean;
import com.talrario.lib_project_common.model.GainMsgEntity;
import com.talrario.lib_project_common.model.HomeBannerEntity;
import com.talrario.lib_project_common.model.HomeRecommendEntity;
import com.talrario.lib_project_common.model.JourneyDetailEntity;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.model.MessageCountEntity;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.model.ReportEntity;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.ReviewPageResult;
import com.talrario.lib_project_common.model.ReviewTagEntity;
import com.talrario.lib_project_common.model.SystemNotificationEntity;
import com.talrario.lib_project_common.model.TempInfo;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.UserStatisticsEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.VideoUploadAcsEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.interceptor.HeaderInterceptor;
import com.talrario.lib_project_common.network.service.AccountRetrofitService;
import com.talrario.lib_project_common.network.service.AdminRetrofitService;
import com.talrario.lib_project_common.network.service.ArticleRetrofitService;
import com.talrario.lib_project_common.network.service.CommonRetrofitService;
import com.talrario.lib_project_common.network.service.ContentRetrofitService;
import com.talrario.lib_project_common.network.service.HomeRetrofitService;
import com.talrario.lib_project_common.network.service.JourneyRetrofitService;
import com.talrario.lib_project_common.network.service.MoodRetrofitService;
import com.talrario.lib_project_common.network.service.OssRetrofitService;
import com.talrario.lib_project_common.network.service.ProductRetrofitService;
import com.talrario.lib_project_common.network.service.ReviewRetrofitService;
import com.talrario.lib_project_common.network.service.ScenicRetrofitService;
import com.talrario.lib_project_common.network.service.SearchRetrofitService;
import com.talrario.lib_project_common.network.service.VideoRetrofitService;
import com.talrario.lib_project_common.utils.ParamsBuilder;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lee.gokho.lib_common.base.BaseApplication;
import lee.gokho.lib_common.network.HttpDataBuilder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Has no fields and only static methods, so calls share no state inside this class, and no two
 * calls reuse the same service object.
 */
public class HttpUtils {

    /**
     * Builds a new service proxy for tClass on every call. The base URL comes from
     * System.getProperty with the key "app.api.base_url"; the literal second argument is used only
     * when that property is unset, so the target host is changed by setting the property before
     * any request is built. The HeaderInterceptor is added to every service built here, and
     * BaseApplication.getInstance() is handed to the builder as its application argument.
     */
    public static <T> T createService(Class<T> tClass) {
        return new HttpDataBuilder(BaseApplication.getInstance())
                .setBaseUrl(System.getProperty("app.api.base_url", "http://203.0.113.10:8097"))
                .addInterceptor(new HeaderInterceptor())
                .build(tClass);
    }

    /**
     *   获取评论列表
     */
    public static Observable<BaseResult<BasePagingResult<CommentBean>>> requestCommentGetAll(int currentUserId, int targetId, BaseOptTypeEnum baseOptType, int page, int size) {
        // The map carries the viewer id, target id, the enum's name() string, page and size.
        // Because name() is called directly, a null baseOptType throws NullPointerException while
        // the map is being built, before any request exists.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", currentUserId, true)
                .putInt("target_id", targetId, true)
                .putString("base_opt_type", baseOptType.name(), true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        // subscribeOn(Schedulers.io()) makes the subscription, and whatever work the service does
        // on subscribe, run off the main thread. observeOn(AndroidSchedulers.mainThread()) then
        // delivers the result or the error on the UI thread, so subscribers can touch views
        // directly.
        return createService(CommonRetrofitService.class).commonCommentGetAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Replies are fetched by comment id rather than by target id plus type. page and size are the
     * only calls in this method that pass an extra 0 argument to putInt.
     */
    public static Observable<BaseResult<BasePagingResult<ReplyBean>>> requestReplyGetAll(int commentId, int currUserId, int page, int size) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("comment_id", commentId, true)
                .putInt("curr_user_id", currUserId, true)
                .putInt("page", page, true, 0)
                .putInt("size", size, true, 0)
                .getParams();
        // observeOn comes before subscribeOn here, the reverse of most methods in this class. In
        // RxJava 1, subscribeOn moves the subscription to io wherever it sits in the chain, and
        // nothing runs between the two operators, so delivery still happens on the main thread and
        // the behavior matches the other order.
        return createService(CommonRetrofitService.class).commonReplyDataGetAll(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The comment owner (userId) and the owner of the commented item (targetUserId) are sent as
     * separate keys. optType.name() must not be null, and content goes through the builder with
     * the same true flag as the ids.
     */
    public static Observable<BaseResult<CommentBean>> requestCommentAdd(int userId, int targetUserId, int targetId, String content, BaseOptTypeEnum optType) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", userId, true)
                .putInt("target_user_id", targetUserId, true)
                .putInt("target_id", targetId, true)
                .putString("content", content, true)
                .putString("base_opt_type", optType.name(), true)
                .getParams();
        // The Observable emits a BaseResult wrapping a CommentBean, so the caller gets the saved
        // comment back as well as the status.
        return createService(CommonRetrofitService.class).commentAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The comment is identified by its own id under the "id" key, together with the target id and
     * type. The type is sent as optType.name(), so a null optType throws before the request is
     * built.
     */
    public static Observable<BaseResult<String>> requestCommentDelete(int targetId, int commentId, BaseOptTypeEnum optType) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("target_id", targetId, true)
                .putInt("id", commentId, true)
                .putString("base_opt_type", optType.name(), true)
                .getParams();
        return createService(CommonRetrofitService.class).commentDelete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the user id is sent, with no type or target, so this asks the comment-clear endpoint to
     * act on everything tied to that user id.
     */
    public static Observable<BaseResult<String>> requestCommentClear(int userId) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", userId, true)
                .getParams();
        return createService(CommonRetrofitService.class).commentClear(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * parentId is sent next to commentId, so a reply can point at another reply inside the same
     * comment thread. The result wraps the created ReplyBean.
     */
    public static Observable<BaseResult<ReplyBean>> requestReplyAdd(int currentUserId, int targetUserId, int commentId, int parentId, String content) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", currentUserId, true)
                .putInt("target_user_id", targetUserId, true)
                .putInt("comment_id", commentId, true)
                .putInt("parent_id", parentId, true)
                .putString("content", content, true)
                .getParams();
        return createService(CommonRetrofitService.class).replyAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A reply is deleted by its id alone; no comment id or user id goes with it.
     */
    public static Observable<BaseResult<String>> requestReplyDelete(int replyId) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("id", replyId, true)
                .getParams();
        return createService(CommonRetrofitService.class).replyDelete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResult<String>> requestCommonLikeAdd(int userId, int targetUserId, int targetId, @NonNull BaseOptTypeEnum optType) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", userId, true)
                .putInt("target_user_id", targetUserId, true)
                .putInt("target_id", targetId, true)
                .putString("base_opt_type", optType.name(), true)
                .getParams();
        return createService(CommonRetrofitService.class).commonLikeAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   点赞
     */
    public static Observable<BaseResult<String>> requestCommonLikeDelete(int userId, int targetId, @Nullable BaseOptTypeEnum optType) {
        // The builder is kept in a local variable, unlike the one-expression chains elsewhere, so
        // that base_opt_type can be added only when a type is given.
        ParamsBuilder builder = new ParamsBuilder()
                .putInt("user_id", userId, true)
                .putInt("target_id", targetId, true);
        // When optType is null the key is left out entirely rather than sent empty. For example,
        // (3, 40, null) yields only user_id and target_id.
        if (optType != null) {
            builder.putString("base_opt_type", optType.name(), true);
        }
        HashMap<String, Object> params = builder.getParams();
        // The request goes to basicLikeDelete, while requestCommonLikeAdd goes to commonLikeAdd,
        // so adding and removing a like use differently named service methods.
        return createService(CommonRetrofitService.class).basicLikeDelete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Clears likes for one user and one type. baseOptType is dereferenced, so it must be non-null.
     */
    public static Observable<BaseResult<String>> requestLikeClear(int userId, BaseOptTypeEnum optType) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", userId, true)
                .putString("base_opt_type", optType.name(), true)
                .getParams();
        return createService(CommonRetrofitService.class).likeClear(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   踩
     */
    public static Observable<BaseResult<String>> requestCommonTrampleAdd(int currentUserId, int targetUserId, int targetId, BaseOptTypeEnum baseOptType) {
        // Shaped the same as the like-add request (user, target owner, target, type name), but
        // sent to commonTrampleAdd.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", currentUserId, true)
                .putInt("target_user_id", targetUserId, true)
                .putInt("target_id", targetId, true)
                .putString("base_opt_type", baseOptType.name(), true)
                .getParams();
        return createService(CommonRetrofitService.class).commonTrampleAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResult<String>> requestCommonTrampleDelete(int userId, int targetId, BaseOptTypeEnum baseOptType) {
        // A raw Map is filled by hand instead of through ParamsBuilder: each key is added only
        // when its guard passes. For example, (0, 15, null) sends just target_id=15, and (2, 0,
        // type) sends user_id and base_opt_type.
        Map map = new HashMap<String, Object>();
        if (userId > 0) {
            map.put("user_id", userId);
        }
        if (targetId > 0) {
            map.put("target_id", targetId);
        }
        if (baseOptType != null) {
            // The enum constant itself is stored, not its name() string as in the builder-based
            // methods. How it is written onto the wire depends on the service's serializer.
            map.put("base_opt_type", baseOptType);
        }
        return createService(CommonRetrofitService.class).commonTrampleDelete(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   收藏
     */
    public static Observable<BaseResult<String>> requestCommonCollectAdd(int userId, int targetId, @Nullable BaseOptTypeEnum baseOptType) {
        // Same conditional pattern as requestCommonLikeDelete: user and target are always put, and
        // the type key appears only for a non-null baseOptType.
        ParamsBuilder builder = new ParamsBuilder()
                .putInt("user_id", userId, true)
                .putInt("target_id", targetId, true);
        if (baseOptType != null) {
            builder.putString("base_opt_type", baseOptType.name(), true);
        }
        HashMap<String, Object> params = builder.getParams();
        return createService(CommonRetrofitService.class).basicCollectAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Mirrors requestCommonCollectAdd key for key and differs only in the endpoint,
     * basicCollectDelete, so the two stay symmetric when the parameters change.
     */
    public static Observable<BaseResult<String>> requestCommonCollectDelete(int userId, int targetId, @Nullable BaseOptTypeEnum baseOptType) {
        ParamsBuilder builder = new ParamsBuilder()
                .putInt("user_id", userId, true)
                .putInt("target_id", targetId, true);
        if (baseOptType != null) {
            builder.putString("base_opt_type", baseOptType.name(), true);
        }
        HashMap<String, Object> params = builder.getParams();
        return createService(CommonRetrofitService.class).basicCollectDelete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The whole BatchFormEntity list goes under one "source_list" key, so mixed targets can be
     * removed in a single request instead of one call per item.
     */
    public static Observable<BaseResult<String>> requestCollectRecordBatchDelete(List<BatchFormEntity> sourceList) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putList("source_list", sourceList, true)
                .getParams();
        return createService(CommonRetrofitService.class).commonCollectBatchDelete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   清空用户收藏记录
     */
    public static Observable<BaseResult<String>> requestCollectClear(int userId, BaseOptTypeEnum baseType) {
        // baseType.name() is required; there is no ALL special case here, unlike
        // requestCommonGetMyLikes.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", userId, true)
                .putString("base_opt_type", baseType.name(), true)
                .getParams();
        return createService(CommonRetrofitService.class).commonCollectClear(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same hand-built guard pattern as requestCommonTrampleDelete: ids only when positive, the
     * enum object only when non-null. (5, 0, null) therefore sends only user_id=5.
     */
    public static Observable<BaseResult<String>> requestCommonBrowseDelete(int userId, int targetId, BaseOptTypeEnum optType) {
        Map map = new HashMap<String, Object>();
        if (userId > 0) {
            map.put("user_id", userId);
        }
        if (targetId > 0) {
            map.put("target_id", targetId);
        }
        if (optType != null) {
            map.put("base_opt_type", optType);
        }
        return createService(CommonRetrofitService.class).commonBrowseDelete(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Batch counterpart of requestCommonBrowseDelete, posting the list under "source_list" just
     * like the collect batch delete.
     */
    public static Observable<BaseResult<String>> requestBrowseRecordBatchDelete(List<BatchFormEntity> sourceList) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putList("source_list", sourceList, true)
                .getParams();
        return createService(CommonRetrofitService.class).commonBrowseBatchDelete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   清空用户浏览记录
     */
    public static Observable<BaseResult<String>> requestBrowseClear(int userId, BaseOptTypeEnum baseType) {
        // Both arguments go in unconditionally, and baseType must be non-null because name() is
        // called on it.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", userId, true)
                .putString("base_opt_type", baseType.name(), true)
                .getParams();
        return createService(CommonRetrofitService.class).browseClear(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   通过id和用户id以及类型来删除对应的模块
     */
    public static Observable<BaseResult<String>> requestDeleteModuleByIdAndType(int userId, int id, @NonNull BaseOptTypeEnum type) {
        // The id argument is sent under "target_id", not "id", and the type name is required, as
        // the @NonNull annotation says.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", userId, true)
                .putInt("target_id", id, true)
                .putString("base_opt_type", type.name(), true)
                .getParams();
        return createService(CommonRetrofitService.class).commonDelModuleByIdAndType(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Keys are added only when meaningful: query_user_id and page/size when positive, and
     * base_opt_type only when optType is not ALL. For example, (7, ALL, 1, 20) sends
     * {query_user_id:7, page:1, size:20}. optType must still be non-null, because null is not ALL
     * and name() would then be called on it.
     */
    public static Observable<BaseResult<BasePagingResult<JsonObject>>> requestCommonGetMyLikes(int userId, BaseOptTypeEnum optType, int page, int Size) {
        Map map = new HashMap<String, Object>();
        if (userId > 0) {
            map.put("query_user_id", userId);
        }
        if (optType != BaseOptTypeEnum.ALL) {
            map.put("base_opt_type", optType.name());
        }
        if (page > 0) {
            map.put("page", page);
        }
        if (Size > 0) {
            map.put("size", Size);
        }
        return createService(CommonRetrofitService.class).commonGetMyLikes(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike requestCommonGetMyLikes, every field goes through ParamsBuilder and base_opt_type is
     * always the type's name, ALL included.
     */
    public static Observable<BaseResult<BasePagingResult<JsonObject>>> requestCommonGetMyCollect(int currentUserId, int userId, BaseOptTypeEnum type, int page, int size) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", currentUserId, true)
                .putInt("query_user_id", userId, true)
                .putString("base_opt_type", type.name(), true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(CommonRetrofitService.class).commonGetMyCollect(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged list of GainMsgEntity items keyed by query_user_id; no viewer id is sent.
     */
    public static Observable<BaseResult<BasePagingResult<GainMsgEntity>>> requestCommonGetMyComments(int userId, int page, int size) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("query_user_id", userId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(CommonRetrofitService.class).commonGetMyComments(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   我的各种发布界面获取
     * @param currentUserId 登录用户id
     * @param userId 查询用户id
     * @param optType 查询主类型
     * @param auditStatus 查询审核状态
     * @param page 页数
     * @param size 每页数量
     */
    public static Observable<BaseResult<BasePagingResult<JsonObject>>> requestGetAllPublish(int currentUserId, int userId, BaseOptTypeEnum optType, AuditStatusEnum auditStatus, int page, int size) {
        // Both enums are sent as their name() strings, so optType and auditStatus must be
        // non-null. The viewer id and the queried user id are kept separate, so one user can list
        // another user's published items.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", currentUserId, true)
                .putInt("query_user_id", userId, true)
                .putString("base_opt_type", optType.name(), true)
                .putString("audit_status", auditStatus.name(), true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(CommonRetrofitService.class).commonGetAllPublish(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *获取浏览记录
     * @param currentUserId 登录用户id
     * @param userId 查询用户id
     * @param optType 查询主类型
     * @param page 页数
     * @param size 每页数量
     */
    public static Observable<BaseResult<BasePagingResult<JsonObject>>> requestCommonGetAllBrowses(int currentUserId, int userId, BaseOptTypeEnum optType, int page, int size){
        // Same key layout as requestGetAllPublish without audit_status, sent to the browse-history
        // endpoint.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", currentUserId, true)
                .putInt("query_user_id", userId, true)
                .putString("base_opt_type", optType.name(), true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(CommonRetrofitService.class).commonGetAllBrowses(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   获取首页推荐数据
     * @param currentUserId 登录用户
     */
    public static Observable<BaseResult<BasePagingResult<HomeRecommendEntity>>> requestCommonGetHomeRecommendData(int currentUserId, int page, int size) {
        // The home recommendation feed is paged and keyed only by the viewer id; the result items
        // are typed HomeRecommendEntity rather than raw JsonObject.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", currentUserId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        // subscribeOn is placed after observeOn here; RxJava 1 still subscribes on io, so this
        // ordering changes nothing.
        return createService(CommonRetrofitService.class).commonGetHomeRecommendData(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     *   获取点赞与踩记录
     */
    public static Observable<BaseResult<BasePagingResult<GainMsgEntity>>> requestGetReceiveLikeTramples(int userId, int page, int size) {
        // Received likes and tramples come back as one paged GainMsgEntity list for the queried
        // user.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("query_user_id", userId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(CommonRetrofitService.class).getReceiveLikeTramples(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same parameters as requestGetReceiveLikeTramples but sent to getReceiveComments, so the same
     * list screens can show either kind of received activity.
     */
    public static Observable<BaseResult<BasePagingResult<GainMsgEntity>>> requestGetReceiveComments(int userId, int page, int size) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("query_user_id", userId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(CommonRetrofitService.class).getReceiveComments(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     *   生成分享记录
     */
    public static Observable<BaseResult<String>> requestShareRecordAdd(int userId, int targetId, @NonNull BaseOptTypeEnum optType) {
        // Records a share of one target for one user. optType is @NonNull and is sent as its name.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", userId, true)
                .putInt("target_id", targetId, true)
                .putString("base_opt_type", optType.name(), true)
                .getParams();
        return createService(CommonRetrofitService.class).shareAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Exact key set of requestShareRecordAdd, sent to shareDelete, so a record is removed with the
     * same triple that created it.
     */
    public static Observable<BaseResult<String>> requestShareRecordDelete(int userId, int targetId, @NonNull BaseOptTypeEnum optType) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", userId, true)
                .putInt("target_id", targetId, true)
                .putString("base_opt_type", optType.name(), true)
                .getParams();
        return createService(CommonRetrofitService.class).shareDelete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The userId argument goes out as curr_user_id, because the feed is computed for the viewer
     * rather than for a queried user.
     */
    public static Observable<BaseResult<BasePagingResult<FriendsMomentEntity>>> requestGetFriendMoment(int userId, int page, int size) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", userId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(CommonRetrofitService.class).getFriendsMoment(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Collects a full report form: the type and reason as ints, free-text other_reason, the remark
     * sent as "optional_content", an audit int and an image list. optType must be non-null. The
     * result wraps the stored ReportEntity.
     */
    public static Observable<BaseResult<ReportEntity>> requestReportAdd(int userId, int targetId, BaseOptTypeEnum optType, int type, int reason, String otherReason, String remark, int audit, List<String> imageList) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", userId, true)
                .putInt("target_id", targetId, true)
                .putString("base_opt_type", optType.name(), true)
                .putInt("type", type, true)
                .putInt("reason", reason, true)
                .putString("other_reason", otherReason, true)
                .putString("optional_content", remark, true)
                .putInt("audit", audit, true)
                .putList("image_list", imageList, true)
                .getParams();
        return createService(CommonRetrofitService.class).reportAdd(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Home "concern" feed for the viewer, paged, returned as raw JsonObject items so that mixed
     * item kinds can come back in one list.
     */
    public static Observable<BaseResult<BasePagingResult<JsonObject>>> requestHomeConcernGetAll(int currentUserId, int page, int size) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", currentUserId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(CommonRetrofitService.class).homeConcernGetAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   获取发现页的数据
     * @param currentUserId 登录用户
     * @param areaId 区域 id
     */
    public static Observable<BaseResult<JsonObject>> requestCommonGetHomeData(int currentUserId, int areaId) {
        // A plain HashMap with both values put unconditionally, so 0 ids are sent as 0 rather than
        // omitted, unlike the guarded maps elsewhere.
        Map<String, Object> params = new HashMap<>();
        params.put("curr_user_id", currentUserId);
        params.put("area_id", areaId);
        // Calls commonGetDiscoverData even though the method is named for home data; the single
        // JsonObject result is left for the caller to parse.
        return createService(CommonRetrofitService.class).commonGetDiscoverData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   获取点赞与踩记录
     */
    public static Observable<BaseResult<BasePagingResult<JsonObject>>> requestCommonGetLikeAndTramples(int userId, int page, int size) {
        // Same key layout as requestGetReceiveLikeTramples, but sent to getLikeAndTramples and
        // returning raw JsonObject pages.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("query_user_id", userId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(CommonRetrofitService.class).getLikeAndTramples(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The type is sent as its integer getCode(), not its name, and it goes to HomeRetrofitService
     * rather than CommonRetrofitService.
     */
    public static Observable<BaseResult<BasePagingResult<JsonObject>>> requestHomeGetAll(@NonNull HomeDataTypeEnum type, int userId, int page, int size) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("type", type.getCode(), true)
                .putInt("curr_user_id", userId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(HomeRetrofitService.class).homeGetAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   -------------------------
     *           账号使用请求
     *   -------------------------
     */

    /**
     *   账号注册
     */
    public static Observable<BaseResult<UserInfoEntity>> requestRegister(String account, String pwd, String wechatId, String wechatToken, String avatar, String userName, String sex, String pushId) {
        // account, password, client_type and push_id are always present. client_type is fixed to
        // "android", so the server can tell which client is registering.
        ParamsBuilder builder = new ParamsBuilder()
                .putString("account", account, true)
                .putString("password", pwd, true)
                .putString("client_type", "android", true)
                .putString("push_id", pushId, true);
        // TextUtils.isEmpty is true for both null and "", so the four WeChat profile fields are
        // added only when a non-empty wechatId exists. A plain phone registration sends just the
        // four base keys.
        if (!TextUtils.isEmpty(wechatId)) {
            builder.putString("wechat_open_id", wechatId, true)
                    .putString("avatar", avatar, true)
                    .putString("user_name", userName, true)
                    .putString("sex", sex, true);
        }
        HashMap<String, Object> params = builder.getParams();
        return createService(AccountRetrofitService.class).userRegister(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   请求发送验证码
     * @param phone 手机号
     */
    public static Observable<BaseResult<TempInfo>> requestSendCaptcha(String phone) {
        // Asks for a code to be sent to the phone. The result is a TempInfo, not a plain string,
        // so the caller can read whatever the server returns alongside the send.
        HashMap<String, Object> params = new ParamsBuilder()
                .putString("phone", phone, true)
                .getParams();
        return createService(AccountRetrofitService.class).sendAuthCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   修改密码
     * @param phone 账号
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    public static Observable<BaseResult<String>> requestUpdatePassword(String phone, String oldPassword, String newPassword) {
        // The phone number is sent under "account". Both the old and the new password go in the
        // same request, so the server can check the old one before changing it.
        HashMap<String, Object> params = new ParamsBuilder()
                .putString("account", phone, true)
                .putString("old_pwd", oldPassword, true)
                .putString("new_pwd", newPassword, true)
                .getParams();
        return createService(AccountRetrofitService.class).updatePassword(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }


    /**
     *   账号登录
     */
    public static Observable<BaseResult<UserInfoEntity>> requestLogin(String account, String password, String authCode, String pushId, LoginTypeEnum loginType) {
        // One login endpoint serves every login mode: loginType.name() says which of password or
        // auth_code applies, and both are always put. loginType must be non-null.
        HashMap<String, Object> params = new ParamsBuilder()
                .putString("account", account, true)
                .putString("password", password, true)
                .putString("auth_code", authCode, true)
                .putString("push_id", pushId, true)
                .putString("login_type", loginType.name(), true)
                .getParams();
        return createService(AccountRetrofitService.class).accountLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   通过微信登录界面 返回的数据进行登录操作
     */
    public static Observable<BaseResult<UserInfoEntity>> requestAccountWechatLogin(String wechatId, String wechatToken, String clientType, String pushId) {
        // Reuses accountLogin with login_type fixed to WECHAT, so this path never depends on a
        // caller-supplied LoginTypeEnum. clientType comes from the caller here, unlike
        // registration, which hard-codes "android".
        HashMap<String, Object> params = new ParamsBuilder()
                .putString("wechat_open_id", wechatId, true)
                .putString("wechat_token", wechatToken, true)
                .putString("client_type", clientType, true)
                .putString("push_id", pushId, true)
                .putString("login_type", LoginTypeEnum.WECHAT.name(), true)
                .getParams();
        return createService(AccountRetrofitService.class).accountLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No parameters are sent, so the current session has to come from whatever the
     * HeaderInterceptor adds to the request.
     */
    public static Observable<BaseResult<String>> requestLogout() {
        return createService(AccountRetrofitService.class).logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     *   账号绑定手机验证
     */
    public static Observable<BaseResult<String>> requestAccountBindPhoneVerify(String account) {
        // A single account key in a hand-built map with no emptiness check, so a null or empty
        // account is sent as given.
        Map params = new HashMap<String, Object>();
        params.put("account", account);
        return createService(AccountRetrofitService.class).accountBindPhoneVerify(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   检查手机号是否被注册
     */
    public static Observable<BaseResult<String>> requestAccountPhoneRegistered(String phone) {
        // Checks whether a phone is already registered, going through ParamsBuilder instead of a
        // raw map.
        HashMap<String, Object> params = new ParamsBuilder()
                .putString("phone", phone, true)
                .getParams();
        return createService(AccountRetrofitService.class).accountPhoneRegistered(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls the same sendAuthCode endpoint as requestSendCaptcha with the same "phone" key, but
     * fills a raw HashMap directly, so the phone is put as given whatever it holds.
     */
    public static Observable<BaseResult<TempInfo>> requestAccountSendVerifyCode(String phone) {
        Map params = new HashMap<String, Object>();
        params.put("phone", phone);
        return createService(AccountRetrofitService.class).sendAuthCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   校验验证码 是否为对应的
     * @param account 账号
     * @param authCode 验证码
     */
    public static Observable<BaseResult<TempInfo>> requestCheckCaptcha(String account, String authCode) {
        // Both account and code are put unconditionally. The TempInfo result lets the caller carry
        // server data forward after a successful check.
        Map params = new HashMap<String, Object>();
        params.put("account", account);
        params.put("auth_code", authCode);
        return createService(AccountRetrofitService.class).accountAuthCodeVerify(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   账号绑定
     * @param account 账号
     * @param wechatId 微信id
     * @param wechatToken token
     * @param avatar 头像
     * @param userName 用户名
     * @param sex 性别
     */
    public static Observable<BaseResult<UserInfoEntity>> requestAccountBindWechat(String account, String wechatId, String wechatToken, String avatar, String userName, String sex) {
        // Binds a WeChat identity to an existing account. All six values go through ParamsBuilder,
        // and the returned UserInfoEntity reflects the account after binding.
        HashMap<String, Object> params = new ParamsBuilder()
                .putString("account", account, true)
                .putString("wechat_open_id", wechatId, true)
                .putString("wechat_token", wechatToken, true)
                .putString("avatar", avatar, true)
                .putString("user_name", userName, true)
                .putString("sex", sex, true)
                .getParams();
        return createService(AccountRetrofitService.class).accountBindWechat(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * currentUserId is sent as "concern_user_id" and userId as "fan_user_id".
     * requestAccountConcernDelete uses the same mapping, so both calls must keep it identical.
     */
    public static Observable<BaseResult<String>> requestAccountConcernAdd(int currentUserId, int userId) {
        Map params = new HashMap<String, Object>();
        params.put("concern_user_id", currentUserId);
        params.put("fan_user_id", userId);
        return createService(AccountRetrofitService.class).accountConcernAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same two-key map as requestAccountConcernAdd, sent to accountConcernDelete, so an unfollow
     * undoes the matching follow pair.
     */
    public static Observable<BaseResult<String>> requestAccountConcernDelete(int currentUserId, int userId) {
        Map params = new HashMap<String, Object>();
        params.put("concern_user_id", currentUserId);
        params.put("fan_user_id", userId);
        return createService(AccountRetrofitService.class).accountConcernDelete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取关注列表
     * @param currUserId 当前用户id
     * @param queryUserId 查询人用户id
     */
    public static Observable<BaseResult<BasePagingResult<FriendshipBean>>> requestGetUserConcernList(int currUserId, int queryUserId, int page, int size) {
        // Viewer and queried user are separate keys, so one user can browse another's follow list
        // while relation flags are computed for the viewer.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", currUserId, true)
                .putInt("query_user_id", queryUserId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(AccountRetrofitService.class).getUserConcernList(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取粉丝列表
     * @param currUserId 当前用户id
     * @param queryUserId 查询人用户id
     */
    public static Observable<BaseResult<BasePagingResult<FriendshipBean>>> requestGetUserFansList(int currUserId, int queryUserId, int page, int size) {
        // Same parameter set as requestGetUserConcernList, sent to getUserFansList.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", currUserId, true)
                .putInt("query_user_id", queryUserId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(AccountRetrofitService.class).getUserFansList(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Only curr_user_id is sent, so the server counts for the caller's own account;
     * requestAccountGetUserCount sends both ids for another user's profile.
     */
    public static Observable<BaseResult<UserStatisticsEntity>> requestAccountGetMyUserCount(int userId) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", userId, true)
                .getParams();
        return createService(AccountRetrofitService.class).accountGetMyUserCount(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Hand-built map with both ids put unconditionally; a 0 currentUserId is still sent as 0.
     */
    public static Observable<BaseResult<UserStatisticsEntity>> requestAccountGetUserCount(int currentUserId, int userId) {
        Map params = new HashMap<String, Object>();
        params.put("curr_user_id", currentUserId);
        params.put("query_user_id", userId);
        return createService(AccountRetrofitService.class).accountGetUserCount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * accountInfoUpdate is shared by every profile edit, and upd_type selects the field. Here the
     * IMAGE constant is stored as an enum object, and avatar is added only when non-empty, so an
     * empty avatar sends just id and upd_type.
     */
    public static Observable<BaseResult<UserInfoEntity>> requestAccountAvatarUpdate(int userId, String avatar) {
        Map params = new HashMap<String, Object>();
        params.put("id", userId);
        params.put("upd_type", UpdateTypeEnum.IMAGE);
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }
        return createService(AccountRetrofitService.class).accountInfoUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same accountInfoUpdate pattern with NICKNAME; user_name is skipped for a null or empty
     * userName.
     */
    public static Observable<BaseResult<UserInfoEntity>> requestAccountNicknameUpdate(int userId, String userName) {
        Map params = new HashMap<String, Object>();
        params.put("id", userId);
        params.put("upd_type", UpdateTypeEnum.NICKNAME);
        if (!TextUtils.isEmpty(userName)) {
            params.put("user_name", userName);
        }
        return createService(AccountRetrofitService.class).accountInfoUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike its sibling updates, this one uses ParamsBuilder and sends upd_type as the GENDER
     * name() string; the gender goes as an int under "sex".
     */
    public static Observable<BaseResult<UserInfoEntity>> requestAccountGenderUpdate(int userId, int gender) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putString("upd_type", UpdateTypeEnum.GENDER.name(), true)
                .putInt("id", userId, true)
                .putInt("sex", gender, true)
                .getParams();
        return createService(AccountRetrofitService.class).accountInfoUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * BIRTHDAY update; the string is sent under "birth_day_fmt" only when non-empty, and is passed
     * as given with no date parsing here.
     */
    public static Observable<BaseResult<UserInfoEntity>> requestAccountBirthdayUpdate(int userId, String birthday) {
        Map params = new HashMap<String, Object>();
        params.put("id", userId);
        params.put("upd_type", UpdateTypeEnum.BIRTHDAY);
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birth_day_fmt", birthday);
        }
        return createService(AccountRetrofitService.class).accountInfoUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * ADDRESS update sends the province, city and district ids together, so one request sets all
     * three residence levels.
     */
    public static Observable<BaseResult<UserInfoEntity>> requestAccountResidenceUpdate(int userId, int provinceId, int cityId, int districtId) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("id", userId, true)
                .putString("upd_type", UpdateTypeEnum.ADDRESS.name(), true)
                .putInt("province_id", provinceId, true)
                .putInt("city_id", cityId, true)
                .putInt("district_id", districtId, true)
                .getParams();
        return createService(AccountRetrofitService.class).accountInfoUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * IDIOGRAPH update; the text is added only when non-empty, following the avatar and nickname
     * pattern.
     */
    public static Observable<BaseResult<UserInfoEntity>> requestAccountIdiographUpdate(int userId, String idiograph) {
        Map params = new HashMap<String, Object>();
        params.put("id", userId);
        params.put("upd_type", UpdateTypeEnum.IDIOGRAPH);
        if (!TextUtils.isEmpty(idiograph)) {
            params.put("idiograph", idiograph);
        }
        return createService(AccountRetrofitService.class).accountInfoUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Changes the password through accountInfoUpdate by user id, with no old-password field.
     * requestUpdatePassword instead sends both the old and the new password by account.
     */
    public static Observable<BaseResult<UserInfoEntity>> requestAccountPasswordUpdate(int userId, String newPwd) {
        Map params = new HashMap<String, Object>();
        params.put("id", userId);
        params.put("upd_type", UpdateTypeEnum.PASSWORD);
        if (!TextUtils.isEmpty(newPwd)) {
            params.put("password", newPwd);
        }
        return createService(AccountRetrofitService.class).accountInfoUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Resets the password with an auth code rather than the old password; the result wraps the
     * UserInfoEntity.
     */
    public static Observable<BaseResult<UserInfoEntity>> requestAccountForgetPassword(String account, String newPwd, String authCode) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putString("account", account, true)
                .putString("password", newPwd, true)
                .putString("auth_code", authCode, true)
                .getParams();
        return createService(AccountRetrofitService.class).accountForgetPassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged list of UserStatisticsEntity items for the viewer, sent to getMasterUserList.
     */
    public static Observable<BaseResult<BasePagingResult<UserStatisticsEntity>>> requestGetMasterUserList(int currentUserId, int page, int size) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", currentUserId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(AccountRetrofitService.class).getMasterUserList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This overload fills a raw HashMap with every value unconditionally, so null strings and a
     * null image list are put as null, and lng/lat are put as boxed doubles.
     */
    public static Observable<BaseResult<String>> requestMoodAdd(int userId, String content, List<String> imageList, String province, String city, String district, String address, double lng, double lat) {
        Map params = new HashMap<String, Object>();
        params.put("content", content);
        params.put("image_list", imageList);
        params.put("user_id", userId);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("address", address);
        params.put("lng", lng);
        params.put("lat", lat);
        return createService(MoodRetrofitService.class).moodServiceAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The fuller overload goes to the same moodServiceAdd endpoint but adds an id (moodId), a
     * place description and links to journey, day journey, day journey detail and product. content
     * is the only field put with false where every other field uses true.
     */
    public static Observable<BaseResult<String>> requestMoodAdd(int userId, int moodId, double lng, double lat, String content, String placeDescription, String province, String city, String district, String address, int journeyId, int dayJourneyId, int dayJourneyDetailsId, int productId, List<String> imageList) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("id", moodId, true)
                .putInt("user_id", userId, true)
                .putDouble("lat", lat, true)
                .putDouble("lng", lng, true)
                .putString("content", content, false)
                .putString("place", placeDescription, true)
                .putString("province", province, true)
                .putString("city", city, true)
                .putString("district", district, true)
                .putString("address", address, true)
                .putInt("journey_id", journeyId, true)
                .putInt("day_journey_id", dayJourneyId, true)
                .putInt("day_journey_details_id", dayJourneyDetailsId, true)
                .putInt("product_id", productId, true)
                .putList("image_list", imageList, true)
                .getParams();
        return createService(MoodRetrofitService.class).moodServiceAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   获取关联心情
     */
    public static Observable<BaseResult<BasePagingResult<MoodEntity>>> requestRelevantMoodList(int currentUserId, String lat, String lng, SortTypeEnum sortType, int page, int size) {
        // Delegates to requestMoodGetAll with query_user_id fixed at 0, so the relevant list is
        // not tied to one author and is driven by lat, lng and sortType.
        return requestMoodGetAll(currentUserId, 0, lat, lng, sortType, page, size);
    }

    public static Observable<BaseResult<BasePagingResult<MoodEntity>>> requestMoodGetAll(int currentUserId, int query_user_id, String lat, String lng, SortTypeEnum sortType, int page, int size) {
        ParamsBuilder builder = new ParamsBuilder()
                .putInt("curr_user_id", currentUserId, true)
                .putInt("query_user_id", query_user_id, true)
                .putString("lat", lat, true)
                .putString("lng", lng, true)
                .putInt("page", page, true)
                .putInt("size", size, true);
        // sortType is optional here: null leaves sort_type out, and otherwise its integer
        // getCode() is sent rather than its name.
        if (sortType != null) {
            builder.putInt("sort_type", sortType.getCode(), true);
        }
        HashMap<String, Object> params = builder.getParams();
        return createService(MoodRetrofitService.class).moodServiceGetAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   获取心情详情
     * @param currentUserId 用于查询当前用户对这个心情的状态 点赞、踩
     * @param moodId 心情id
     */
    public static Observable<BaseResult<MoodEntity>> requestMoodGetDetail(int currentUserId, int moodId) {
        // Both ids are added only when positive, so an anonymous viewer (0) still fetches the
        // mood, just without curr_user_id.
        Map params = new HashMap<String, Object>();
        if (currentUserId > 0) {
            params.put("curr_user_id", currentUserId);
        }
        if (moodId > 0) {
            params.put("mood_id", moodId);
        }
        return createService(MoodRetrofitService.class).moodServiceGetDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Guess-you-like moods for the viewer, paged, with no location or sort parameters.
     */
    public static Observable<BaseResult<BasePagingResult<MoodEntity>>> requestGetMoodGuessLikeList(int currentUserId, int page, int size) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", currentUserId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(MoodRetrofitService.class).getMoodGuessLikeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   获取产品列表
     */
    public static Observable<BaseResult<BasePagingResult<ProductEntity>>> requestProductGetAll(int currentUserId, int userId, String lat, String lng, int districtId, ProductTypeEnum productType, SortTypeEnum sortType, int privateCollect, int page, int size) {
        // productType and sortType are dereferenced with getCode(), so both must be non-null,
        // unlike requestMoodGetAll. districtId is sent under "area_id", and sort_type is the one
        // field put with false.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", currentUserId, true)
                .putInt("query_user_id", userId, true)
                .putString("lat", lat, true)
                .putString("lng", lng, true)
                .putInt("area_id", districtId, true)
                .putInt("product_type", productType.getCode(), true)
                .putInt("sort_type", sortType.getCode(), false)
                .putInt("private_collect", privateCollect, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(ProductRetrofitService.class).productServiceGetAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   获取猜你喜欢的产品列表
     */
    public static Observable<BaseResult<BasePagingResult<ProductEntity>>> requestGetProductGuessLikeList(int currentUserId, int page, int size) {
        // Same paging shape as requestGetMoodGuessLikeList, sent to the product service.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", currentUserId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(ProductRetrofitService.class).getProductGuessLikeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes a product by id alone; no user id is sent.
     */
    public static Observable<BaseResult<String>> requestDeleteProductData(int productId) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("id", productId, true)
                .getParams();
        return createService(ProductRetrofitService.class).deleteProductData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResult<BasePagingResult<ProductEntity>>> requestScenicGetAll(int currentUserId, int userId, String lat, String lng, int districtId, SortTypeEnum sortType, int privateCollect, int page, int size) {
        // Delegates to requestProductGetAll with ProductTypeEnum.SCENIC fixed, so scenic lists
        // share one request shape with all other products. sortType must still be non-null.
        return requestProductGetAll(currentUserId, userId, lat, lng, districtId, ProductTypeEnum.SCENIC, sortType, privateCollect, page, size);
    }

    /**
     * Hand-built map with the id under "scenic_id", not "product_id" as in
     * requestProductGetDetail, and sent to ScenicRetrofitService.
     */
    public static Observable<BaseResult<ProductEntity>> requestScenicGetDetail(int productId, int currentUserId) {
        Map params = new HashMap<String, Object>();
        params.put("scenic_id", productId);
        params.put("curr_user_id", currentUserId);
        return createService(ScenicRetrofitService.class).scenicServiceGetDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The short scenic overload puts every value unconditionally into a raw map, nulls included,
     * with lng put before lat.
     */
    public static Observable<BaseResult<String>> requestScenicAdd(int userId, String name, String title, String desc, String ticket, String cover, List<String> imageList, String province, String city, String district, String address, double lng, double lat) {
        Map params = new HashMap<String, Object>();
        params.put("user_id", userId);
        params.put("name", name);
        params.put("title", title);
        params.put("desc", desc);
        params.put("ticket", ticket);
        params.put("cover", cover);
        params.put("image_list", imageList);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("address", address);
        params.put("lng", lng);
        params.put("lat", lat);
        return createService(ScenicRetrofitService.class).scenicServiceAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The long overload adds phone (as an int), type, audit, star (float), ticketing information
     * and traffic. It goes to the same scenicServiceAdd endpoint, so the server gets whichever key
     * set the caller chose.
     */
    public static Observable<BaseResult<String>> requestScenicAdd(int userId, String name, String title, String desc, int phone, String ticket, int type, int audit, String cover, List<String> imageList, float star, String ticketingInformation, String traffic, String province, String city, String district, String address, double lat, double lng) {
        Map params = new HashMap<String, Object>();
        params.put("user_id", userId);
        params.put("name", name);
        params.put("title", title);
        params.put("desc", desc);
        params.put("phone", phone);
        params.put("ticket", ticket);
        params.put("type", type);
        params.put("audit", audit);
        params.put("cover", cover);
        params.put("image_list", imageList);
        params.put("star", star);
        params.put("ticketing_information", ticketingInformation);
        params.put("traffic", traffic);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("address", address);
        params.put("lat", lat);
        params.put("lng", lng);
        return createService(ScenicRetrofitService.class).scenicServiceAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResult<String>> requestScenicErrorAdd(int productId, int userId, int type, String name, String province, String city, String district, String address, double lat, double lng, List<String> imageList, String remark, int audit, String otherContent) {
        // type is sent as "error_reason" with an extra 0 argument, audit with an extra -1, and the
        // free-text other reason as "report_mistake_other"; no other putInt here takes a fourth
        // argument.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("product_id", productId, true)
                .putInt("user_id", userId, true)
                .putInt("error_reason", type, true, 0)
                .putString("name", name, true)
                .putString("province", province, true)
                .putString("city", city, true)
                .putString("district", district, true)
                .putString("address", address, true)
                .putDouble("lat", lat, true)
                .putDouble("lng", lng, true)
                .putList("image_list", imageList, true)
                .putString("remark", remark, true)
                .putInt("audit", audit, true, -1)
                .putString("report_mistake_other", otherContent, true)
                .getParams();
        return createService(ScenicRetrofitService.class).scenicServiceErrorAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   -------------------------------------------------
     *                点评请求
     *   -------------------------------------------------
     */
    public static Observable<BaseResult<ReviewPageResult>> requestReviewGetAll(int productId, int reviewTagId, ReviewStatusEnum reviewStatus, int currentUserId, int userId, int page, int size) {
        // The builder stays in a local variable so review_status can be added conditionally.
        // reviewTagId goes out as "tag_review_id".
        ParamsBuilder builder = new ParamsBuilder()
                .putInt("product_id", productId, true)
                .putInt("tag_review_id", reviewTagId, true)
                .putInt("curr_user_id", currentUserId, true)
                .putInt("query_user_id", userId, true)
                .putInt("page", page, true)
                .putInt("size", size, true);
        // The null check runs first, so a null reviewStatus never reaches equals. ALL and NONE are
        // also left out, so only a concrete status filters the list; for example, ALL sends no
        // review_status key, while any other non-null status sends its name.
        if (reviewStatus != null && !ReviewStatusEnum.ALL.equals(reviewStatus) && !ReviewStatusEnum.NONE.equals(reviewStatus)) {
            builder.putString("review_status", reviewStatus.name(), true);
        }
        HashMap<String, Object> params = builder.getParams();
        // The result is a ReviewPageResult rather than a generic BasePagingResult, so the page can
        // carry review-specific data.
        return createService(ReviewRetrofitService.class).requestReviewGetAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   获取评论tag列表
     * @param reviewType 用于区分查询列表
     */
    public static Observable<BaseResult<BasePagingResult<ReviewTagEntity>>> requestReviewTagGetAll(ReviewTypeEnum reviewType, ReviewStatusEnum reviewStatus, int size, int page) {
        // The signature takes size before page, the reverse of every other paging method here, so
        // callers must pass them in that order. Both enums are put as objects when non-null, and
        // size and page only when positive.
        Map map = new HashMap<String, Object>();
        if (reviewType != null) {
            map.put("review_type", reviewType);
        }
        if (reviewStatus != null) {
            map.put("review_status", reviewStatus);
        }
        if (size > 0) {
            map.put("size", size);
        }
        if (page > 0) {
            map.put("page", page);
        }
        return createService(ReviewRetrofitService.class).requestReviewTagsGetAll(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   获取某一具体评论项
     * @param reviewId 评论id
     * @param currUserId 当前用户id
     */
    public static Observable<BaseResult<ReviewEntity>> requestReviewGetDetail(int reviewId, int currUserId) {
        // Both ids are added only when positive; a 0 currUserId fetches the review without viewer
        // state.
        Map map = new HashMap<String, Object>();
        if (reviewId > 0) {
            map.put("review_id", reviewId);
        }
        if (currUserId > 0) {
            map.put("curr_user_id", currUserId);
        }
        return createService(ReviewRetrofitService.class).requestReviewGetDetails(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   点评添加
     * @param reviewContent 点评内容
     * @param images 点评图片
     * @param userId 用户id
     * @param productId 产品id
     * @param price 点评所花费的价格
     * @param totalScore 总评分
     * @param projectScore 项目评分
     * @param envScore 环境评分
     * @param qualityScore 质量评分
     * @param tagIds 点评tag
     */
    public static Observable<BaseResult<String>> requestReviewAdd(String reviewContent, List<String> images, int userId, int productId, float price, float totalScore, float projectScore, float envScore, float qualityScore, List<Integer> tagIds) {
        // Scores and price go through putFloat. Tag ids are a List<Integer> under "review_tag_id"
        // and images go under "image_list"; both lists are posted as given.
        HashMap<String, Object> params = new ParamsBuilder()
                .putString("content", reviewContent, true)
                .putList("image_list", images, true)
                .putInt("user_id", userId, true)
                .putInt("product_id", productId, true)
                .putList("review_tag_id", tagIds, true)
                .putFloat("price", price, true)
                .putFloat("total_score", totalScore, true)
                .putFloat("project_score", projectScore, true)
                .putFloat("env_score", envScore, true)
                .putFloat("quality_score", qualityScore, true)
                .getParams();
        return createService(ReviewRetrofitService.class).requestReviewAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   获取视频列表
     */
    public static Observable<BaseResult<BasePagingResult<VideoEntity>>> requestVideoGetAll(int videoId, int currentUserId, int userId, int page, int size) {
        // videoId is sent with the paging keys, so the list can be anchored on one video as well
        // as filtered by author via query_user_id.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("video_id", videoId, true)
                .putInt("curr_user_id", currentUserId, true)
                .putInt("query_user_id", userId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(VideoRetrofitService.class).videoServiceGetAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Videos from followed users; the userId argument is the viewer and goes out as curr_user_id.
     */
    public static Observable<BaseResult<BasePagingResult<VideoEntity>>> requestConcernVideoGetAll(int userId, int page, int size) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", userId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(VideoRetrofitService.class).videoServiceGetConcernVideos(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one video with viewer context, so per-user state can be computed for currentUserId.
     */
    public static Observable<BaseResult<VideoEntity>> requestGetVideoDetails(int currentUserId, int videoId) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", currentUserId, true)
                .putInt("video_id", videoId, true)
                .getParams();
        return createService(VideoRetrofitService.class).getVideoDetails(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Asks the server for upload access (VideoUploadAcsEntity) before a video file is sent. The
     * title, file name, cover URL and description are passed up front.
     */
    public static Observable<BaseResult<VideoUploadAcsEntity>> requestGetUploadVideoAcs(String title, String fileName, String coverUrl, String description) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putString("title", title, true)
                .putString("file_name", fileName, true)
                .putString("cover", coverUrl, true)
                .putString("description", description, true)
                .getParams();
        return createService(VideoRetrofitService.class).getUploadVideoAcs(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the video's uuid to get fresh upload access for an existing upload, returning the same
     * entity type as requestGetUploadVideoAcs.
     */
    public static Observable<BaseResult<VideoUploadAcsEntity>> requestRefreshUploadVideo(String vId) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putString("uuid", vId, true)
                .getParams();
        return createService(VideoRetrofitService.class).refreshUploadVideo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   保存视频
     */
    public static Observable<BaseResult<VideoEntity>> requestSaveVideo(VideoEntity entity) {
        // Copies fields out of the given VideoEntity, so entity must be non-null. lng and lat are
        // sent as strings from the entity, snapshot_time and length as longs, and width and height
        // as ints.
        HashMap<String, Object> params = new ParamsBuilder()
                .putString("uuid", entity.getUuid(), true)
                .putString("title", entity.getTitle(), true)
                .putString("url", entity.getUrl(), true)
                .putInt("user_id", entity.getUser_id(), true)
                .putString("province", entity.getProvince(), true)
                .putString("city", entity.getCity(), true)
                .putString("district", entity.getDistrict(), true)
                .putString("address", entity.getAddress(), true)
                .putString("lng", entity.getLng(), true)
                .putString("lat", entity.getLat(), true)
                .putLong("snapshot_time", entity.getSnapshot_time(), true)
                .putLong("length", entity.getLength(), true)
                .putInt("width", entity.getWidth(), true)
                .putInt("height", entity.getHeight(), true)
                .putString("cover", entity.getCover(), true)
                .getParams();
        return createService(VideoRetrofitService.class).save(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   获取视频地址
     * @param videoId 视频id
     */
    public static Observable<BaseResult<BasePagingResult<VideoEntity>>> requestVideoPlayUrl(String videoId) {
        // Although the argument is named videoId, it is sent under "uuid", the same key the upload
        // calls use, and the result is a paging wrapper of VideoEntity.
        HashMap<String, Object> params = new ParamsBuilder()
                .putString("uuid", videoId, true)
                .getParams();
        return createService(VideoRetrofitService.class).videoServiceGetPlayUrl(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   视频记录添加
     */
    public static Observable<BaseResult<String>> requestVideoBrowseRecordAdd(int userId, int videoId) {
        // Video-specific browse record: the video id goes under "target_id" and no base_opt_type
        // is sent, because the endpoint itself is for videos.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", userId, true)
                .putInt("target_id", videoId, true)
                .getParams();
        return createService(VideoRetrofitService.class).videoBrowseAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   获取文章列表
     */
    public static Observable<BaseResult<BasePagingResult<ArticleEntity>>> requestArticleGetAll(int currentUserId, int sortType, int page, int size) {
        // Delegates with null title, author and dates and -1 for pushType, isTop and auditStatus,
        // so only the sort order, viewer and paging come from the caller.
        return requestArticleGetAll(currentUserId, null, null, sortType, -1, null, null, -1, -1, page, size);
    }

    /**
     *   根据标题、文章作者、开始时间和结束时间等条件获取文章列表
     * @param author 作者
     * @param sortType 排序方式
     */
    public static Observable<BaseResult<BasePagingResult<ArticleEntity>>> requestArticleGetAll(int currentUserId, String title, String author, int sortType, int pushType, String minDate, String maxDate, int isTop, int auditStatus, int page, int size) {
        // Argument names differ from keys: title becomes "keyword", pushType "push_status",
        // minDate/maxDate "begin_date"/"end_date", isTop "top_ind" and auditStatus "status".
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", currentUserId, true)
                .putString("keyword", title, true)
                .putString("author", author, true)
                .putInt("sort_type", sortType, true)
                .putInt("push_status", pushType, true)
                .putString("begin_date", minDate, true)
                .putString("end_date", maxDate, true)
                .putInt("top_ind", isTop, true)
                .putInt("status", auditStatus, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(ArticleRetrofitService.class).articleServiceGetAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   获取人的行程表
     */
    public static Observable<BaseResult<BasePagingResult<JourneyEntity>>> requestJourneyMainGetAll(int userId, int page, int size) {
        // Trips of the queried user, paged; no viewer id is sent.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("query_user_id", userId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(JourneyRetrofitService.class).journeyMainGetAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   获取行程总表的 details
     */
    public static Observable<BaseResult<JourneyDetailEntity>> requestGetJourneyDetails(int journeyId) {
        // Fetches one trip's details by journey id alone.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("journey_id", journeyId, true)
                .getParams();
        return createService(JourneyRetrofitService.class).getJourneyDetails(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   行程总表的添加
     * @param userId 用户Id
     * @param departureCityId 出发地id
     * @param playDayCount 出游天数
     * @param departureDate 出游日期
     * @param self 是否自由行
     * @param destinationList 游玩地列表
     */
    public static Observable<BaseResult<Integer>> requestJourneyAdd(int userId, int departureCityId, int playDayCount, int departureDate, int self, List<DestinationCityEntity> destinationList) {
        // departureDate is an int rather than a date string. self is the only field put with
        // false, and the destination list is posted whole under "journey_destination_list".
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", userId, true)
                .putInt("departure_city_id", departureCityId, true)
                .putInt("play_day_count", playDayCount, true)
                .putInt("departure_date", departureDate, true)
                .putInt("self", self, false)
                .putList("journey_destination_list", destinationList, true)
                .getParams();
        // The result wraps an Integer, letting the caller learn the new trip's id before adding
        // days to it.
        return createService(JourneyRetrofitService.class).journeyAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   行程总表的删除
     */
    public static Observable<BaseResult<String>> requestJourneyDelete(int journeyId) {
        // The trip id goes under "id", not "journey_id", unlike the per-day calls.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("id", journeyId, true)
                .getParams();
        return createService(JourneyRetrofitService.class).journeyDelete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   每日行程总表
     */
    public static Observable<BaseResult<DayJourneyWrapEntity>> requestDayJourneyGetAll(int journeyId) {
        // All days of a trip come back in one DayJourneyWrapEntity, not a paged list.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("journey_id", journeyId, true)
                .getParams();
        return createService(JourneyRetrofitService.class).dayJourneyGetAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * sort places the new day within the trip; the int is sent as given.
     */
    public static Observable<BaseResult<String>> requestDayJourneyAdd(int journeyId, int sort) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("journey_id", journeyId, true)
                .putInt("sort", sort, true)
                .getParams();
        return createService(JourneyRetrofitService.class).dayJourneyAdd(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Both the trip id and the day id are sent, so the server can check the day belongs to that
     * trip.
     */
    public static Observable<BaseResult<String>> requestDayJourneyDelete(int journeyId, int dayJourneyId) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("journey_id", journeyId, true)
                .putInt("id", dayJourneyId, true)
                .getParams();
        return createService(JourneyRetrofitService.class).dayJourneyDelete(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The id list is posted as given, so its order is the order the caller passes in.
     */
    public static Observable<BaseResult<String>> requestJourneyOutlineReorder(int journeyId, List<Integer> dayJourneyIdList) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("journey_id", journeyId, true)
                .putList("day_journey_id_list", dayJourneyIdList, true)
                .getParams();
        return createService(JourneyRetrofitService.class).journeyOutlineReorder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   每日行程的事件内容
     */
    public static Observable<BaseResult<String>> requestDayJourneyDetailsAdd(ProductTypeEnum type, int dayJourneyId, int dayJourneyDetailId, List<DayJourneyDetailEntity> dayJourneyDetailsList) {
        // type is sent as its integer code and the detail id under "id"; the events go as one list
        // under "day_journey_details_list".
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("id", dayJourneyDetailId, true)
                .putInt("type", type.getCode(), true)
                .putInt("day_journey_id", dayJourneyId, true)
                .putList("day_journey_details_list", dayJourneyDetailsList, true)
                .getParams();
        return createService(JourneyRetrofitService.class).dayJourneyDetailsAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the traffic details for one day-journey detail id and returns a plain List, not a
     * paged one.
     */
    public static Observable<BaseResult<List<DayJourneyDetailEntity>>> requestDayJourneyTrafficDetails(int id) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("day_journey_details_id", id, true)
                .getParams();
        return createService(JourneyRetrofitService.class).dayJourneyGetTrafficDetails(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Despite the parameter name id, the value is a day journey id, sent under "day_journey_id".
     */
    public static Observable<BaseResult<DayJourneyDetailWrapEntity>> requestDayJourneyDetailsGetAll(int id) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("day_journey_id", id, true)
                .getParams();
        return createService(JourneyRetrofitService.class).dayJourneyDetailsGetAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each element is a String-to-Integer map, so the caller builds one small key/value object per
     * event to set its position.
     */
    public static Observable<BaseResult<String>> requestDayJourneyDetailsReorder(int dayJourneyId, List<Map<String, Integer>> dayJourneyDetailsList) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("day_journey_id", dayJourneyId, true)
                .putList("day_journey_details_list", dayJourneyDetailsList, true)
                .getParams();
        return createService(JourneyRetrofitService.class).dayJourneyDetailsReorder(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Pins one event within a day: the detail id goes under "id" and its day under
     * "day_journey_id".
     */
    public static Observable<BaseResult<String>> requestDayJourneyDetailTop(int dayJourneyDetailId, int dayJourneyId) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("id", dayJourneyDetailId, true)
                .putInt("day_journey_id", dayJourneyId, true)
                .getParams();
        return createService(JourneyRetrofitService.class).journeyEventTop(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same two keys as requestDayJourneyDetailTop, sent to journeyEventCancelTop, so pin and unpin
     * take the same arguments.
     */
    public static Observable<BaseResult<String>> requestDayJourneyDetailCancelTop(int dayJourneyDetailId, int dayJourneyId) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("id", dayJourneyDetailId, true)
                .putInt("day_journey_id", dayJourneyId, true)
                .getParams();
        return createService(JourneyRetrofitService.class).journeyEventCancelTop(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes one event using the same id pair as the pin calls.
     */
    public static Observable<BaseResult<String>> requestDayJourneyDetailsDelete(int dayJourneyDetailId, int dayJourneyId) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("id", dayJourneyDetailId, true)
                .putInt("day_journey_id", dayJourneyId, true)
                .getParams();
        return createService(JourneyRetrofitService.class).dayJourneyDetailsDelete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *     搜索新接口
     * @param keyword 关键字
     * @param currentUserId 当前用户
     * @param targetType 搜索用户还是心情 或者产品 （根据类型）
     * @param sortType 搜索产品的话，这里有个排序
     * @param adcode 地区id
     * @param page 页数
     * @param size 每页数量
     */
    public static Observable<BaseResult<BasePagingResult<JsonObject>>> requestSearchResultList(String keyword, int currentUserId, int targetType, int sortType, int adcode, int page, int size) {
        // Raw map where every key is optional: keyword only when non-empty, and numbers only when
        // positive. For example, ("park", 0, 0, 0, 0, 1, 20) sends {keyword:"park", page:1,
        // size:20}.
        Map params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (currentUserId > 0) {
            params.put("curr_user_id", currentUserId);
        }
        // sort_type needs a positive targetType equal to the PRODUCT code and a positive sortType.
        // target_type is left out when targetType equals the ALL code, so ALL means no type
        // filter.
        if (targetType > 0) {
            if (BaseOptTypeEnum.PRODUCT.getCode() == targetType && sortType > 0) {
                params.put("sort_type", sortType);
            }
            if (BaseOptTypeEnum.ALL.getCode() != targetType) {
                params.put("target_type", targetType);
            }
        }
        if (adcode > 0) {
            params.put("adcode", adcode);
        }
        if (page > 0) {
            params.put("page", page);
        }
        if (size > 0) {
            params.put("size", size);
        }
        return createService(SearchRetrofitService.class).search(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResult<BasePagingResult<JsonObject>>> requestSearch(String keyword, int currUserId, BaseOptTypeEnum baseOptType, SortTypeEnum sortType, int districtId, int page, int size) {
        // ALL is turned into -1 for target_type; any other type sends its getCode(). sortType is
        // dereferenced unconditionally, so it must be non-null here even though
        // requestSearchResultList treats sorting as optional.
        HashMap<String, Object> params = new ParamsBuilder()
                .putString("keyword", keyword, true)
                .putInt("curr_user_id", currUserId, true)
                .putInt("target_type", BaseOptTypeEnum.ALL.equals(baseOptType) ? -1 : baseOptType.getCode(), true)
                .putInt("sort_type", sortType.getCode(), true)
                .putInt("area_id", districtId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(SearchRetrofitService.class).search(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no arguments and returns the hot-keyword strings as a plain list.
     */
    public static Observable<BaseResult<List<String>>> requestSearchModuleGetHotKeyword() {
        return createService(SearchRetrofitService.class).searchGetHotKeywords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   获取首页推荐使用的 content 内容
     * @param contentType 对应类型的banner
     */
    public static Observable<BaseResult<List<BannerEntity>>> requestGetContent(ContentTypeEnum contentType) {
        // contentType is sent as its integer code and must be non-null; the result is a plain list
        // of BannerEntity.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("content_type", contentType.getCode(), true)
                .getParams();
        return createService(ContentRetrofitService.class).contentGetContents(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no arguments; the home banner data comes back as one HomeBannerEntity.
     */
    public static Observable<BaseResult<HomeBannerEntity>> requestContentGetHomeContents() {
        return createService(ContentRetrofitService.class).contentGetHomeContents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   对象存储retrofit
     */
    public static Observable<BaseResult<AssumeRoleEntity>> requestFileServiceGetAssumeRoleInfo() {
        // Takes no arguments; the returned AssumeRoleEntity is what the caller uses for
        // object-storage uploads.
        return createService(OssRetrofitService.class).fileServiceGetAssumeRoleInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no arguments and returns a TempInfo from the object-storage service.
     */
    public static Observable<BaseResult<TempInfo>> requestFileServiceCreateCloudCatalog() {
        return createService(OssRetrofitService.class).fileServiceCreateCloudCatalog()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Object keys are sent as a list under "key_list", so several stored objects are deleted in
     * one request.
     */
    public static Observable<BaseResult<String>> requestFileServiceDeleteCloudObject(List<String> keyList) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putList("key_list", keyList, true)
                .getParams();
        return createService(OssRetrofitService.class).fileServiceDeleteCloudObject(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   产品发布 增加
     */
    public static Observable<BaseResult<ProductEntity>> requestProductServiceAdd(ProductEntity entity) {
        // The ProductEntity is passed straight to the service instead of a parameter map, so its
        // fields are sent as the entity defines them.
        return createService(ProductRetrofitService.class).productServiceAdd(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResult<ProductEntity>> requestProductGetDetail(int productId, int currentUserId) {
        // Hand-built map with both ids put unconditionally, sent to the product service rather
        // than the scenic one.
        Map params = new HashMap<String, Object>();
        params.put("product_id", productId);
        params.put("curr_user_id", currentUserId);
        return createService(ProductRetrofitService.class).productServiceGetDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResult<BasePagingResult<ProductEntity>>> requestProductGetPrivateCollect(SortTypeEnum sortType, int page, int size) {
        // No user id is sent; sortType must be non-null because getCode() is called on it.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("sort_type", sortType.getCode(), true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(ProductRetrofitService.class).productServiceGetPrivateCollect(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     *   --------------------
     *       反馈 相关
     *   --------------------
     */
    public static Observable<BaseResult<BasePagingResult<FeedbackEntity>>> requestFeedbackGetAll(int currentUserId, int page, int size) {
        // The viewer's id goes out as "user_id", not "curr_user_id", so feedback is listed for
        // that user.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", currentUserId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(AdminRetrofitService.class).feedbackGetAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   保存反馈
     * @param userId 反馈用户
     * @param title 标题
     * @param content 反馈内容
     * @param telephone 联系电话
     * @param imageList 图片列表
     */
    public static Observable<BaseResult<String>> requestFeedbackSave(int userId, String title, String content, String telephone, List<String> imageList) {
        // Title, content, phone and images are posted together; images travel as a list of
        // strings.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", userId, true)
                .putString("title", title, true)
                .putString("content", content, true)
                .putString("telephone", telephone, true)
                .putList("image_list", imageList, true)
                .getParams();
        return createService(AdminRetrofitService.class).feedbackSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes feedback by id alone.
     */
    public static Observable<BaseResult<String>> requestFeedbackDelete(int feedbackId) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("id", feedbackId, true)
                .getParams();
        return createService(AdminRetrofitService.class).feedbackDelete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResult<FeedbackEntity>> requestFeedbackDetail(int feedbackId) {
        // The key is "feedback_id" here, while the delete call uses "id" for the same value.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("feedback_id", feedbackId, true)
                .getParams();
        return createService(AdminRetrofitService.class).feedbackDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   管理员信息 相关 页面
     * @param currentUserId 当前用户
     * @param page 页数
     * @param size 每页数量
     */
    public static Observable<BaseResult<BasePagingResult<BroadcastEntity>>> requestBroadcastGetAll(int currentUserId, int page, int size) {
        // The paged overload, keyed by user, sent to broadcastGetAll.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", currentUserId, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(AdminRetrofitService.class).broadcastGetAll(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     *   获取从 startTime 起的广播列表
     */
    public static Observable<BaseResult<List<BroadcastEntity>>> requestBroadcastGetAll(int startTime) {
        // This overload takes only start_time and calls broadcastList, returning a plain List
        // instead of a paging wrapper.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("start_time", startTime, true)
                .getParams();
        return createService(AdminRetrofitService.class).broadcastList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * startTime is an int here, while requestSystemNotifyGetAll takes a long, so the two calls
     * cannot share a variable without a cast.
     */
    public static Observable<BaseResult<BasePagingResult<SystemNotificationEntity>>> requestSystemMessageGetAll(int startTime, int page, int size) {
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("start_time", startTime, true)
                .putInt("page", page, true)
                .putInt("size", size, true)
                .getParams();
        return createService(AdminRetrofitService.class).systemNotifyGetAll(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     *   获取从 startTime 起的系统消息列表
     */
    public static Observable<BaseResult<List<SystemNotificationEntity>>> requestSystemNotifyGetAll(long startTime) {
        // start_time goes through putLong, and the plain-list result comes from systemNotifyList.
        HashMap<String, Object> params = new ParamsBuilder()
                .putLong("start_time", startTime, true)
                .getParams();
        return createService(AdminRetrofitService.class).systemNotifyList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   获取系统消息详情
     * @param notifyId 消息id
     */
    public static Observable<BaseResult<SystemNotificationEntity>> requestSystemNotifyGetDetail(int notifyId) {
        // Fetches one system notification by "notify_id".
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("notify_id", notifyId, true)
                .getParams();
        return createService(AdminRetrofitService.class).systemNotifyGetDetail(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     *   获取最新 APP 信息
     */
    public static Observable<BaseResult<AppVersionEntity>> requestCheckLatestVersion() {
        // app_version_type is fixed to "ANDROID", so the server returns only the Android release
        // record.
        HashMap<String, Object> params = new ParamsBuilder()
                .putString("app_version_type", "ANDROID", true)
                .getParams();
        return createService(AdminRetrofitService.class).getVersionByType(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     *   消息中心
     *   消息总数
     */
    public static Observable<BaseResult<MessageCountEntity>> requestMessageCount(int currentUserId) {
        // The unread totals are computed for the given user and returned as one
        // MessageCountEntity.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", currentUserId, true)
                .getParams();
        return createService(CommonRetrofitService.class).messageCenterCount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *   消息中心
     *   消息已读
     */
    public static Observable<BaseResult<String>> requestMessageReadAll(int currentUserId) {
        // Marks every message of the user as read in a single call; no message ids are sent.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("user_id", currentUserId, true)
                .getParams();
        return createService(CommonRetrofitService.class).messageReadAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
