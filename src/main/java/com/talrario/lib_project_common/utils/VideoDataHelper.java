/*
 * Holds one shared, process-wide state for a video detail screen and fetches more pages of videos
 * for it. An openWith method records the source of the list in request_type, along with the user
 * ids, the paging position and the videos already shown, and then calls
 * AppRouteUtils.launchVideoDetail. Later, generateVideoData runs the fetch for the recorded
 * source. Each paged fetch updates the paging fields and the completion flag, puts the new page in
 * temp_data, appends it to complete_data and sends temp_data to the caller's subscriber on the
 * Android main thread. The static getters expose that state between calls.
 */
package com.talrario.lib_project_common.utils;

import androidx.annotation.NonNull;

import com.talrario.lib_project_common.constant.AuditStatusEnum;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.HomeDataTypeEnum;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * All members are static, so the class keeps a single state for the whole process, and each
 * openWith call overwrites what the previous one left.
 */
public class VideoDataHelper {

    /**
     * Source codes stored in request_type. generateVideoData maps each code to one fetch method,
     * and TYPE_NONE stands for the single video set by openWithSingleVideo.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_HOME_VIDEO = 1;
    private static final int TYPE_POPULAR_VIDEO = 2;
    private static final int TYPE_CONCERN_VIDEO = 3;
    private static final int TYPE_PUBLISH_VIDEO = 4;
    private static final int TYPE_COLLECT_VIDEO = 5;
    private static final int TYPE_BROWSE_VIDEO = 6;
    /**
     * Starts as TYPE_NONE and is changed only by the openWith methods.
     */
    private static int request_type = TYPE_NONE;
    /**
     * Passed as the current user to every fetch. The openWith methods set it, and
     * generateVideoData overwrites it on each call.
     */
    private static int _curr_user_id = -1;
    /**
     * Stays -1 for the single, home, popular and concern sources. The publish, collect and browse
     * sources take it from their caller and pass it to their fetches.
     */
    private static int _query_user_id = -1;
    /**
     * _refresh is set by an openWith method when it gets no videos, is overwritten by
     * generateVideoData, and is cleared once a fetch succeeds. _complete becomes true when the
     * next page to request is past the server's page count.
     */
    private static boolean _open_comment, _refresh, _hasExtra, _singleExtra, _complete;
    /**
     * data_curr_page always holds the next page to request, not the last page received. The home
     * and popular fetches ask for data_page_size items per page.
     */
    private static int pre_play_pos, data_curr_page = 1, data_page_size = 10, data_page_count;
    /**
     * Accumulates every video loaded since the last openWith call, starting with the opening list
     * itself.
     */
    private static List<VideoEntity> complete_data = new ArrayList<>();
    /**
     * Holds only the latest batch. It is the same list object passed to onNext, so a subscriber
     * that keeps it will see it change on the next fetch.
     */
    private static List<VideoEntity> temp_data = new ArrayList<>();

    //是否打开评论Dialog;
    public static void setOpenComment(boolean $open_comment) {
        _open_comment = $open_comment;
    }

    //是否需要重新刷新;
    public static boolean isRefresh() {
        return _refresh;
    }

    //是否是新打开的额外视频;
    public static boolean hasExtra() {
        return _hasExtra;
    }

    //是否是新打开的唯一视频内容;
    public static boolean isSingleExtra() {
        return _singleExtra && request_type == TYPE_NONE;
    }

    //是否打开了评论预览;
    public static boolean isOpenComment() {
        return _open_comment;
    }

    //数据是否已经拉取推送完成;
    public static boolean isComplete() {
        return _complete;
    }

    /**
     * Index chosen by the caller of the openWith method, or 0 when the list passed was empty or a
     * single video was opened.
     */
    public static int getPrePlayPos() {
        return pre_play_pos;
    }

    /**
     * Returns the live list, not a copy, and later fetches keep appending to it.
     */
    public static List<VideoEntity> getComplete_data() {
        return complete_data;
    }

    /**
     * Replaces the list reference only. The openWith methods and the fetches then clear and fill
     * whatever list is stored here, so a list passed in is changed by them.
     */
    public static void setComplete_data(List<VideoEntity> $data) {
        complete_data = $data;
    }

    /**
     * Holds only the most recent batch: the opening list first, then each fetched page.
     */
    public static List<VideoEntity> getTemp_data() {
        return temp_data;
    }

    public static void setTemp_data(List<VideoEntity> $data) {
        temp_data = $data;
    }

    /**
     * Opens the detail screen on one video. Both lists hold just that entity, paging is reset, and
     * _complete is true, so no later page is requested; generateVideoData instead re-fetches this
     * video's details by its id.
     */
    public static void openWithSingleVideo(int $userId, @NonNull VideoEntity $video_entity) {
        request_type = TYPE_NONE;
        _curr_user_id = $userId;
        _query_user_id = -1;
        // Both lists are cleared and refilled rather than replaced, so lists handed to
        // setTemp_data or setComplete_data are changed here.
        temp_data.clear();
        temp_data.add($video_entity);
        complete_data.clear();
        complete_data.add($video_entity);
        pre_play_pos = 0;
        data_curr_page = 1;
        data_page_size = 10;
        _complete = true;
        // complete_data has just received one element, so only the else branch runs. _singleExtra
        // is set only here and is never cleared, so isSingleExtra also checks the request type.
        if (complete_data.isEmpty()) {
            _refresh = true;
            _hasExtra = false;
        } else {
            _refresh = false;
            _hasExtra = true;
            _singleExtra = true;
        }
        // Called only after every field is set, so any getter read after the launch sees this
        // opening's state.
        AppRouteUtils.launchVideoDetail();
    }

    /**
     * Opens the detail screen on a followed-users list. With videos, the caller's play position
     * and paging are kept, so the next fetch continues from $data_page. With an empty list,
     * _refresh is set and paging restarts at page 1 with a size of 10, so the first fetch loads
     * from the start.
     */
    public static void openWithConcernVideo(int $userId,
                                            int $pre_play_pos, int $data_page,
                                            int $data_size, @NonNull List<VideoEntity> $data) {
        request_type = TYPE_CONCERN_VIDEO;
        _curr_user_id = $userId;
        _query_user_id = -1;
        temp_data.clear();
        // The same videos go into both lists: temp_data as the batch already shown, and
        // complete_data as the running total that later pages extend.
        temp_data.addAll($data);
        complete_data.clear();
        complete_data.addAll($data);
        // Left false so generateVideoData may still fetch; only a fetch result sets it to true.
        _complete = false;
        if (complete_data.isEmpty()) {
            _refresh = true;
            _hasExtra = false;
            pre_play_pos = 0;
            data_curr_page = 1;
            data_page_size = 10;
        } else {
            _refresh = false;
            _hasExtra = true;
            pre_play_pos = $pre_play_pos;
            // Taken as the next page to request. For example, after page 1 has been shown, passing
            // 2 makes the next fetch ask for page 2.
            data_curr_page = $data_page;
            data_page_size = $data_size;
        }
        AppRouteUtils.launchVideoDetail();
    }

    /**
     * Same steps as openWithConcernVideo with request_type TYPE_POPULAR_VIDEO, except that an
     * empty list leaves _hasExtra as it was.
     */
    public static void openWithPopularVideo(int $userId,
                                            int $pre_play_pos, int $data_page,
                                            int $data_size, @NonNull List<VideoEntity> $data) {
        request_type = TYPE_POPULAR_VIDEO;
        _curr_user_id = $userId;
        _query_user_id = -1;
        temp_data.clear();
        temp_data.addAll($data);
        complete_data.clear();
        complete_data.addAll($data);
        _complete = false;
        if (complete_data.isEmpty()) {
            _refresh = true;
            pre_play_pos = 0;
            data_curr_page = 1;
            data_page_size = 10;
        } else {
            _refresh = false;
            _hasExtra = true;
            pre_play_pos = $pre_play_pos;
            data_curr_page = $data_page;
            data_page_size = $data_size;
        }
        AppRouteUtils.launchVideoDetail();
    }

    /**
     * Same steps as openWithPopularVideo, with request_type TYPE_HOME_VIDEO.
     */
    public static void openWithHomeVideo(int $userId,
                                         int $pre_play_pos, int $data_page,
                                         int $data_size, @NonNull List<VideoEntity> $data) {
        request_type = TYPE_HOME_VIDEO;
        _curr_user_id = $userId;
        _query_user_id = -1;
        temp_data.clear();
        temp_data.addAll($data);
        complete_data.clear();
        complete_data.addAll($data);
        _complete = false;
        if (complete_data.isEmpty()) {
            _refresh = true;
            pre_play_pos = 0;
            data_curr_page = 1;
            data_page_size = 10;
        } else {
            _refresh = false;
            _hasExtra = true;
            pre_play_pos = $pre_play_pos;
            data_curr_page = $data_page;
            data_page_size = $data_size;
        }
        AppRouteUtils.launchVideoDetail();
    }

    /**
     * Like openWithPopularVideo, but it also stores $query_user_id apart from the current user,
     * and requestPublishVideo sends both.
     */
    public static void openWithPublishVideo(int $curr_user_id, int $query_user_id,
                                            int $pre_play_pos, int $data_page,
                                            int $data_size, @NonNull List<VideoEntity> $data) {
        request_type = TYPE_PUBLISH_VIDEO;
        _curr_user_id = $curr_user_id;
        _query_user_id = $query_user_id;
        temp_data.clear();
        temp_data.addAll($data);
        complete_data.clear();
        complete_data.addAll($data);
        _complete = false;
        if (complete_data.isEmpty()) {
            _refresh = true;
            pre_play_pos = 0;
            data_curr_page = 1;
            data_page_size = 10;
        } else {
            _refresh = false;
            _hasExtra = true;
            pre_play_pos = $pre_play_pos;
            data_curr_page = $data_page;
            data_page_size = $data_size;
        }
        AppRouteUtils.launchVideoDetail();
    }

    /**
     * Same steps as openWithPublishVideo with request_type TYPE_COLLECT_VIDEO; $query_user_id is
     * passed on to the collect fetch.
     */
    public static void openWithCollectVideo(int $curr_user_id, int $query_user_id,
                                            int $pre_play_pos, int $data_page,
                                            int $data_size, @NonNull List<VideoEntity> $data) {
        request_type = TYPE_COLLECT_VIDEO;
        _curr_user_id = $curr_user_id;
        _query_user_id = $query_user_id;
        temp_data.clear();
        temp_data.addAll($data);
        complete_data.clear();
        complete_data.addAll($data);
        _complete = false;
        if (complete_data.isEmpty()) {
            _refresh = true;
            pre_play_pos = 0;
            data_curr_page = 1;
            data_page_size = 10;
        } else {
            _refresh = false;
            _hasExtra = true;
            pre_play_pos = $pre_play_pos;
            data_curr_page = $data_page;
            data_page_size = $data_size;
        }
        AppRouteUtils.launchVideoDetail();
    }

    /**
     * Same steps as openWithPublishVideo with request_type TYPE_BROWSE_VIDEO; $query_user_id is
     * passed on to the browse fetch.
     */
    public static void openWithBrowseVideo(int $curr_user_id, int $query_user_id,
                                           int $pre_play_pos, int $data_page,
                                           int $data_size, @NonNull List<VideoEntity> $data) {
        request_type = TYPE_BROWSE_VIDEO;
        _curr_user_id = $curr_user_id;
        _query_user_id = $query_user_id;
        temp_data.clear();
        temp_data.addAll($data);
        complete_data.clear();
        complete_data.addAll($data);
        _complete = false;
        if (complete_data.isEmpty()) {
            _refresh = true;
            pre_play_pos = 0;
            data_curr_page = 1;
            data_page_size = 10;
        } else {
            _refresh = false;
            _hasExtra = true;
            pre_play_pos = $pre_play_pos;
            data_curr_page = $data_page;
            data_page_size = $data_size;
        }
        AppRouteUtils.launchVideoDetail();
    }

    /**
     * Starts the fetch for the source recorded by the last openWith call and returns its
     * Subscription so the caller can unsubscribe. The two parameters are stored first because
     * every fetch reads the static fields, not arguments. Results reach data_subscriber on the
     * main thread, and a failed or unsuccessful response reaches its onError.
     */
    public static Subscription generateVideoData(boolean is_refresh, int curr_user_id,
                                                 Subscriber<List<VideoEntity>> data_subscriber) {
        _refresh = is_refresh;
        _curr_user_id = curr_user_id;
        if (TYPE_NONE == request_type) {
            return getSingleVideo(data_subscriber);
        } else if (TYPE_HOME_VIDEO == request_type) {
            return requestHomeVideo(data_subscriber);
        } else if (TYPE_POPULAR_VIDEO == request_type) {
            return requestPopularVideo(data_subscriber);
        } else if (TYPE_CONCERN_VIDEO == request_type) {
            return requestConcernVideo(data_subscriber);
        } else if (TYPE_PUBLISH_VIDEO == request_type) {
            return requestPublishVideo(data_subscriber);
        } else if (TYPE_COLLECT_VIDEO == request_type) {
            return requestCollectVideo(data_subscriber);
        } else if (TYPE_BROWSE_VIDEO == request_type) {
            return requestBrowseVideo(data_subscriber);
        }
        // Reached only when request_type holds none of the seven constants.
        return getExceptionObservable("没有找到对应的请求管理类型")
                .subscribe();
    }

    /**
     * Needs at least one element in complete_data, which openWithSingleVideo supplies. It
     * re-requests that video's details by id, then replaces both lists with the fresh entity and
     * emits it as a one-item list.
     */
    private static Subscription getSingleVideo(@NonNull Subscriber<List<VideoEntity>> data_subscriber) {
        return HttpUtils.requestGetVideoDetails(_curr_user_id,
                complete_data.get(0).getId())
                .concatMap(new Func1<BaseResult<VideoEntity>, Observable<List<VideoEntity>>>() {
                    @Override
                    public Observable<List<VideoEntity>> call(BaseResult<VideoEntity> video_baseResult) {
                        // Requires both success() and non-null data. If either fails, the result
                        // is an error observable whose ResponseThrowable reaches data_subscriber's
                        // onError.
                        if (video_baseResult.success() && video_baseResult.getData() != null) {
                            _refresh = false;
                            // Set to true again, since a single video has no further pages.
                            _complete = true;
                            VideoEntity video_info = video_baseResult.getData();
                            // The list updates run when concatMap subscribes to this observable,
                            // on the thread that delivered the response; observeOn then moves only
                            // the onNext call to the main thread.
                            return Observable.create(new Observable.OnSubscribe<List<VideoEntity>>() {
                                @Override
                                public void call(Subscriber<? super List<VideoEntity>> subscriber) {
                                    temp_data.clear();
                                    temp_data.add(video_info);
                                    complete_data.clear();
                                    complete_data.addAll(temp_data);
                                    subscriber.onNext(temp_data);
                                }
                            });
                        } else {
                            return getExceptionObservable("获取视频数据失败, 请稍后重试");
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data_subscriber);
    }

    //热门推荐
    public static Subscription requestPopularVideo(@NonNull Subscriber<List<VideoEntity>> data_subscriber) {
        // Uses data_page_size, so a size passed to openWithPopularVideo takes effect here;
        // _query_user_id is -1 for this source.
        return HttpUtils.requestVideoGetAll(-1, _curr_user_id, _query_user_id, data_curr_page, data_page_size)
                .concatMap(new Func1<BaseResult<BasePagingResult<VideoEntity>>, Observable<List<VideoEntity>>>() {
                    @Override
                    public Observable<List<VideoEntity>> call(BaseResult<BasePagingResult<VideoEntity>> video_baseResult) {
                        if (video_baseResult.success() && video_baseResult.getData() != null) {
                            _refresh = false;
                            final BasePagingResult<VideoEntity> data_info = video_baseResult.getData();
                            return Observable.create(new Observable.OnSubscribe<List<VideoEntity>>() {
                                @Override
                                public void call(Subscriber<? super List<VideoEntity>> subscriber) {
                                    // Example: the server reports cur_page 2 of page_count 3, so
                                    // data_curr_page becomes 3 and _complete stays false (3 > 3
                                    // fails). The next response, cur_page 3, makes data_curr_page
                                    // 4 and _complete true. Paging follows the page number the
                                    // server returns, not the one that was sent.
                                    data_curr_page = data_info.getCur_page() + 1;
                                    data_page_count = data_info.getPage_count();
                                    _complete = data_curr_page > data_page_count;
                                    temp_data.clear();
                                    // temp_data gets only this page while complete_data appends
                                    // it. For example, when opened with 10 videos, one fetched
                                    // page of 10 leaves complete_data at 20 entries and the
                                    // emitted temp_data at 10.
                                    temp_data.addAll(data_info.getData_list());
                                    complete_data.addAll(temp_data);
                                    subscriber.onNext(temp_data);
                                }
                            });
                        } else {
                            return getExceptionObservable("获取视频数据失败, 请稍后重试");
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data_subscriber);
    }

    //关注用户视频
    public static Subscription requestConcernVideo(@NonNull Subscriber<List<VideoEntity>> data_subscriber) {
        // Always asks for 10 items, whatever data_page_size was passed to openWithConcernVideo.
        return HttpUtils.requestConcernVideoGetAll(_curr_user_id,
                data_curr_page, 10)
                .concatMap(new Func1<BaseResult<BasePagingResult<VideoEntity>>, Observable<List<VideoEntity>>>() {
                    @Override
                    public Observable<List<VideoEntity>> call(BaseResult<BasePagingResult<VideoEntity>> video_baseResult) {
                        if (video_baseResult.success() && video_baseResult.getData() != null) {
                            _refresh = false;
                            final BasePagingResult<VideoEntity> data_info = video_baseResult.getData();
                            return Observable.create(new Observable.OnSubscribe<List<VideoEntity>>() {
                                @Override
                                public void call(Subscriber<? super List<VideoEntity>> subscriber) {
                                    // Same paging update as requestPopularVideo: the next page is
                                    // the server's current page plus one.
                                    data_curr_page = data_info.getCur_page() + 1;
                                    data_page_count = data_info.getPage_count();
                                    _complete = data_curr_page > data_page_count;
                                    temp_data.clear();
                                    temp_data.addAll(data_info.getData_list());
                                    complete_data.addAll(temp_data);
                                    subscriber.onNext(temp_data);
                                }
                            });
                        } else {
                            return getExceptionObservable("获取视频数据失败, 请稍后重试");
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data_subscriber);
    }

    //首页信息
    public static Subscription requestHomeVideo(@NonNull Subscriber<List<VideoEntity>> data_subscriber) {
        // Requests home items filtered by the VIDEO data type, using the stored page size; they
        // arrive as raw JsonObjects and are converted before they are stored.
        return HttpUtils.requestHomeGetAll(HomeDataTypeEnum.VIDEO, _curr_user_id,
                data_curr_page, data_page_size)
                .concatMap(new Func1<BaseResult<BasePagingResult<JsonObject>>, Observable<List<VideoEntity>>>() {
                    @Override
                    public Observable<List<VideoEntity>> call(BaseResult<BasePagingResult<JsonObject>> home_baseResult) {
                        if (home_baseResult.success() && home_baseResult.getData() != null) {
                            _refresh = false;
                            final BasePagingResult<JsonObject> data_info = home_baseResult.getData();
                            return Observable.create(new Observable.OnSubscribe<List<VideoEntity>>() {
                                @Override
                                public void call(Subscriber<? super List<VideoEntity>> subscriber) {
                                    data_curr_page = data_info.getCur_page() + 1;
                                    data_page_count = data_info.getPage_count();
                                    _complete = data_curr_page > data_page_count;
                                    // parse2VideoData turns this page's JSON objects into
                                    // VideoEntity values; the paging fields above are already
                                    // updated before the conversion runs.
                                    List<VideoEntity> video_list = AppLogicHelper.parse2VideoData(data_info.getData_list());
                                    temp_data.clear();
                                    temp_data.addAll(video_list);
                                    complete_data.addAll(temp_data);
                                    subscriber.onNext(temp_data);
                                }
                            });
                        } else {
                            return getExceptionObservable("获取视频数据失败, 请稍后重试");
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data_subscriber);
    }

    //个人发布视频数据
    public static Subscription requestPublishVideo(@NonNull Subscriber<List<VideoEntity>> data_subscriber) {
        // Asks for the query user's published items of the video type in all audit states, 10 per
        // page whatever data_page_size holds.
        return HttpUtils.requestGetAllPublish(_curr_user_id,
                _query_user_id, BaseOptTypeEnum.VIDEO, AuditStatusEnum.ALL,
                data_curr_page, 10)
                .concatMap(new Func1<BaseResult<BasePagingResult<JsonObject>>, Observable<List<VideoEntity>>>() {
                    @Override
                    public Observable<List<VideoEntity>> call(BaseResult<BasePagingResult<JsonObject>> home_baseResult) {
                        if (home_baseResult.success() && home_baseResult.getData() != null) {
                            _refresh = false;
                            final BasePagingResult<JsonObject> data_info = home_baseResult.getData();
                            return Observable.create(new Observable.OnSubscribe<List<VideoEntity>>() {
                                @Override
                                public void call(Subscriber<? super List<VideoEntity>> subscriber) {
                                    data_curr_page = data_info.getCur_page() + 1;
                                    data_page_count = data_info.getPage_count();
                                    _complete = data_curr_page > data_page_count;
                                    // Same JSON-to-VideoEntity conversion and accumulation as
                                    // requestHomeVideo.
                                    List<VideoEntity> video_list = AppLogicHelper.parse2VideoData(data_info.getData_list());
                                    temp_data.clear();
                                    temp_data.addAll(video_list);
                                    complete_data.addAll(temp_data);
                                    subscriber.onNext(temp_data);
                                }
                            });
                        } else {
                            return getExceptionObservable("获取视频数据失败, 请稍后重试");
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data_subscriber);
    }

    //个人收藏视频数据
    public static Subscription requestCollectVideo(@NonNull Subscriber<List<VideoEntity>> data_subscriber) {
        // Asks for the query user's collected items of the video type, 10 per page whatever
        // data_page_size holds.
        return HttpUtils.requestCommonGetMyCollect(_curr_user_id,
                _query_user_id, BaseOptTypeEnum.VIDEO, data_curr_page, 10)
                .concatMap(new Func1<BaseResult<BasePagingResult<JsonObject>>, Observable<List<VideoEntity>>>() {
                    @Override
                    public Observable<List<VideoEntity>> call(BaseResult<BasePagingResult<JsonObject>> home_baseResult) {
                        if (home_baseResult.success() && home_baseResult.getData() != null) {
                            _refresh = false;
                            final BasePagingResult<JsonObject> data_info = home_baseResult.getData();
                            return Observable.create(new Observable.OnSubscribe<List<VideoEntity>>() {
                                @Override
                                public void call(Subscriber<? super List<VideoEntity>> subscriber) {
                                    data_curr_page = data_info.getCur_page() + 1;
                                    data_page_count = data_info.getPage_count();
                                    _complete = data_curr_page > data_page_count;
                                    List<VideoEntity> video_list = AppLogicHelper.parse2VideoData(data_info.getData_list());
                                    temp_data.clear();
                                    temp_data.addAll(video_list);
                                    complete_data.addAll(temp_data);
                                    subscriber.onNext(temp_data);
                                }
                            });
                        } else {
                            return getExceptionObservable("获取视频数据失败, 请稍后重试");
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data_subscriber);
    }

    //个人视频浏览数据
    public static Subscription requestBrowseVideo(@NonNull Subscriber<List<VideoEntity>> data_subscriber) {
        // Asks for the query user's browsed items of the video type, 10 per page whatever
        // data_page_size holds.
        return HttpUtils.requestCommonGetAllBrowses(_curr_user_id,
                _query_user_id, BaseOptTypeEnum.VIDEO, data_curr_page, 10)
                .concatMap(new Func1<BaseResult<BasePagingResult<JsonObject>>, Observable<List<VideoEntity>>>() {
                    @Override
                    public Observable<List<VideoEntity>> call(BaseResult<BasePagingResult<JsonObject>> home_baseResult) {
                        if (home_baseResult.success() && home_baseResult.getData() != null) {
                            _refresh = false;
                            final BasePagingResult<JsonObject> data_info = home_baseResult.getData();
                            return Observable.create(new Observable.OnSubscribe<List<VideoEntity>>() {
                                @Override
                                public void call(Subscriber<? super List<VideoEntity>> subscriber) {
                                    data_curr_page = data_info.getCur_page() + 1;
                                    data_page_count = data_info.getPage_count();
                                    _complete = data_curr_page > data_page_count;
                                    List<VideoEntity> video_list = AppLogicHelper.parse2VideoData(data_info.getData_list());
                                    temp_data.clear();
                                    temp_data.addAll(video_list);
                                    complete_data.addAll(temp_data);
                                    subscriber.onNext(temp_data);
                                }
                            });
                        } else {
                            return getExceptionObservable("获取视频数据失败, 请稍后重试");
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data_subscriber);
    }

    /**
     * Builds an observable that emits no items and fails as soon as it is subscribed, with a
     * ResponseThrowable carrying code 1000 and the given message. When returned from the concatMap
     * functions, its error reaches data_subscriber's onError on the main thread.
     */
    private static Observable<List<VideoEntity>> getExceptionObservable(String error_msg) {
        return Observable.create(new Observable.OnSubscribe<List<VideoEntity>>() {
            @Override
            public void call(Subscriber<? super List<VideoEntity>> subscriber) {
                subscriber.onError(new ExceptionHandle.ResponseThrowable(1000, error_msg));
            }
        });
    }

}
