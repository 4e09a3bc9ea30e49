/*
 * Runs a paged home video feed and the actions on its items. requestVideoData fetches a page,
 * turns the paging response into VideoEntity items, and updates curr_page and page_count before
 * the items reach the view. The items are kept in video_data, and every pos argument is an index
 * into that list. Like, concern and collect flip the item's flag and redraw before the request is
 * sent, then flip it back if the request fails. initializeData has to run first, because it
 * creates the list and reads the user whose id every request sends.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.video;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.HomeDataTypeEnum;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.VideoDataHelper;
import com.blankj.utilcode.util.PathUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class HomeVideoPresenter extends BasePresenter<HomeVideoContract.IHomeVideoView> implements HomeVideoContract.IHomeVideoPresenter {

    /**
     * Rows the view shows, in view order. A refresh replaces them, a load-more appends to them,
     * and a confirmed delete removes one.
     */
    private List<VideoEntity> video_data;
    /**
     * Read from the global helper in initializeData and again on each refreshAllData, so a change
     * of account is picked up on refresh.
     */
    private UserInfoEntity user_info;
    /**
     * Total page count from the last successful response, compared against curr_page to decide
     * whether more pages exist.
     */
    private int page_count;
    /**
     * Next page to ask for, one past the last page the server returned; it stays 0 until the first
     * response arrives.
     */
    private int curr_page;

    HomeVideoPresenter(HomeVideoContract.IHomeVideoView view) {
        super(view);
    }

    @Override
    public void initializeData() {
        user_info = AppLogicHelper.getGlobalUserInfo();
        video_data = new ArrayList<>();
        requestVideoData(true, true);
    }

    @Override
    public void refreshAllData(boolean flag) {
        // Always reloads page 1; flag only decides whether the loading indicator is shown.
        user_info = AppLogicHelper.getGlobalUserInfo();
        requestVideoData(true, flag);
    }

    @Override
    public void requestVideoData(final boolean is_refresh, boolean show_loading) {
        if (show_loading)
            getView().showLoading();
        // A refresh asks for page 1 and a load-more asks for curr_page, always with a page size of
        // 20.
        addSubscription(HttpUtils.requestHomeGetAll(HomeDataTypeEnum.VIDEO, user_info.getId(),
                is_refresh ? 1 : curr_page, 20)
                .concatMap(new Func1<BaseResult<BasePagingResult<JsonObject>>, Observable<List<VideoEntity>>>() {
                    @Override
                    public Observable<List<VideoEntity>> call(final BaseResult<BasePagingResult<JsonObject>> response) {
                        // A failed or data-less response becomes a ResponseThrowable with code
                        // 1000 and the server message, so both cases reach the subscriber's
                        // onError.
                        if (response.success() && response.getData() != null) {
                            final BasePagingResult<JsonObject> paging_result = response.getData();
                            return Observable.create(new Observable.OnSubscribe<List<VideoEntity>>() {
                                @Override
                                public void call(Subscriber<? super List<VideoEntity>> subscriber) {
                                    // Counters change only when the inner Observable is
                                    // subscribed, which is before onNext runs. Example: cur_page 2
                                    // of page_count 5 gives curr_page 3.
                                    curr_page = paging_result.getCur_page() + 1;
                                    page_count = paging_result.getPage_count();
                                    subscriber.onNext(AppLogicHelper.parse2VideoData(paging_result.getData_list()));
                                }
                            });
                        } else {
                            return Observable.create(new Observable.OnSubscribe<List<VideoEntity>>() {
                                @Override
                                public void call(Subscriber<? super List<VideoEntity>> subscriber) {
                                    subscriber.onError(new ExceptionHandle.ResponseThrowable(
                                            1000, response.getMessage()));
                                }
                            });
                        }
                    }
                }).subscribe(new BaseSubscriber<List<VideoEntity>>() {
                    @Override
                    public void onNext(List<VideoEntity> video_entities) {
                        // On refresh the old rows are dropped first so the new page replaces them
                        // instead of following them.
                        if (is_refresh)
                            video_data.clear();
                        video_data.addAll(video_entities);
                        getView().updateRefreshCompleted();
                        // On refresh the view receives the whole list, but on load-more it
                        // receives only the new items to append.
                        getView().updateVideoData(is_refresh, is_refresh ? video_data : video_entities);
                        // Loading more is done once curr_page passes page_count. Example: page 5
                        // of 5 gives curr_page 6, and since 6 <= 5 is false, true is passed.
                        getView().updateLoadMoreDone(!(curr_page <= page_count));
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // Both the refresh and load-more states are closed on failure; video_data
                        // is left unchanged.
                        getView().updateRefreshCompleted();
                        getView().updateLoadMoreFail();
                        getView().toastMessage(throwable.getMessage());
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void handleConcernAction(final int pos) {
        // An out-of-range position is ignored without any message.
        if (pos >= 0 && pos < video_data.size()) {
            final BaseLogicBean b = video_data.get(pos);
            // The request is picked from the state before the flip: add when not yet concerned,
            // delete otherwise. Its target is the item's author, not the item.
            Observable<BaseResult<String>> concern_observable =
                    !b.isConcern() ? HttpUtils.requestAccountConcernAdd(b.getUser_id(), user_info.getId())
                            : HttpUtils.requestAccountConcernDelete(b.getUser_id(), user_info.getId());
            // The flag is flipped and the row redrawn before the server answers. onError flips it
            // back, and onSuccess has nothing to do because the local state already matches.
            b.setIsConcern(!b.isConcern());
            getView().updateSingleVideoConcernInfo(pos);
            addSubscription(concern_observable.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable throwable) {
                    b.setIsConcern(!b.isConcern());
                    getView().updateSingleVideoConcernInfo(pos);
                    getView().toastMessage(throwable.getMessage());
                }

                @Override
                public void onSuccess(String result) {
                }
            }));
        }
    }

    @Override
    public void handleLikeAction(final int pos) {
        if (pos >= 0 && pos < video_data.size()) {
            final BaseLogicBean b = video_data.get(pos);
            // The id from getSubclassId names the video in both like requests; only the add
            // request also sends the author id.
            int opt_obj = AppLogicHelper.getSubclassId(b);
            Observable<BaseResult<String>> like_observable =
                    !b.isLike() ? HttpUtils.requestCommonLikeAdd(user_info.getId(), b.getUser_id(), opt_obj, BaseOptTypeEnum.VIDEO)
                            : HttpUtils.requestCommonLikeDelete(user_info.getId(), opt_obj, BaseOptTypeEnum.VIDEO);
            // Same pattern as concern: flip and redraw now, then undo and redraw in onError.
            b.setIsLike(!b.isLike());
            getView().updateSingleVideoLikeInfo(pos);
            addSubscription(like_observable.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable throwable) {
                    b.setIsLike(!b.isLike());
                    getView().updateSingleVideoLikeInfo(pos);
                    getView().toastMessage(throwable.getMessage());
                }

                @Override
                public void onSuccess(String result) {
                }
            }));
        }
    }

    @Override
    public void handleCollectAction(final int pos) {
        if (pos >= 0 && pos < video_data.size()) {
            final BaseLogicBean b = video_data.get(pos);
            int opt_obj = AppLogicHelper.getSubclassId(b);
            Observable<BaseResult<String>> like_observable =
                    !b.isCollect() ? HttpUtils.requestCommonCollectAdd(user_info.getId(), opt_obj, BaseOptTypeEnum.VIDEO)
                            : HttpUtils.requestCommonCollectDelete(user_info.getId(), opt_obj, BaseOptTypeEnum.VIDEO);
            // Flipped the same way, but no row redraw is asked for here or in onError; only the
            // flag and a toast change.
            b.setIsCollect(!b.isCollect());
            addSubscription(like_observable.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable throwable) {
                    b.setIsCollect(!b.isCollect());
                    getView().toastMessage(throwable.getMessage());
                }

                @Override
                public void onSuccess(String result) {
                }
            }));
        }
    }

    @Override
    public void handleCommentAction(int pos) {
        if (pos >= 0 && pos < video_data.size()) {
            VideoDataHelper.setOpenComment(true);
            // The comment flag is set before the video screen opens, so the viewer opens with
            // comments showing. It gets the whole list with curr_page and a page size of 20 so it
            // can keep paging.
            VideoDataHelper.openWithPopularVideo(user_info.getId(), pos, curr_page, 20, video_data);
        }
    }

    @Override
    public void handleDeleteAction(final int pos) {
        if (pos >= 0 && pos < video_data.size()) {
            // The loading indicator is shown here and hidden in both callbacks. An out-of-range
            // position shows a generic error toast instead.
            getView().showLoading();
            VideoEntity entity = video_data.get(pos);
            // The server is given the entity's own id, while pos is kept to remove the row once
            // the server confirms.
            addSubscription(HttpUtils.requestDeleteModuleByIdAndType(user_info.getId(), entity.getId(), BaseOptTypeEnum.VIDEO)
                    .subscribe(new CommonSubscriber<String>() {
                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable throwable) {
                            getView().toastMessage(throwable.getMessage());
                            getView().hideLoading();
                        }

                        @Override
                        public void onSuccess(String result) {
                            // The row is removed only after the server confirms the delete.
                            video_data.remove(pos);
                            getView().updateSingleVideoData(pos, true);
                            getView().toastMessage(R.string.text_data_delete_success);
                            getView().hideLoading();
                        }
                    }));
        } else
            getView().toastMessage(R.string.exception_common_error);
    }

    @Override
    public void handleShareAction(BaseActivity activity, int pos) {
        if (pos < 0 || pos >= video_data.size()) return;
        // is_self is true when the item's author is the current user; the dialog receives this
        // flag and its opposite.
        boolean is_self = user_info.getId() == video_data.get(pos).getUser_id();
        boolean not_self = !is_self;
        getView().showShareOptionDialog(pos, not_self, is_self);
    }

    @Override
    public void handleShareWechatFriend(BaseActivity activity, int pos) {
        if (pos >= 0 && pos < video_data.size()) {
            String url = video_data.get(pos).getUrl();
            // The local file name is the URL's last path segment, including its leading slash,
            // placed under the downloads directory. Example: a URL ending in "/v/a.mp4" gives
            // "/a.mp4", and that is appended to the downloads path.
            String temp = url.substring(url.lastIndexOf("/"));
            String local_path = PathUtils.getExternalDownloadsPath() + temp;
            // This method and handleShareWechatMoment pass true and 0 as the last two arguments;
            // the two methods after them pass true and 1.
            getView().showDownloadDialog(url, local_path, true, 0);
        } else
            getView().toastMessage(R.string.exception_common_error);
    }

    @Override
    public void handleShareWechatMoment(int pos) {
        if (pos >= 0 && pos < video_data.size()) {
            String url = video_data.get(pos).getUrl();
            // Same file-name derivation and dialog arguments as the method above.
            String temp = url.substring(url.lastIndexOf("/"));
            String local_path = PathUtils.getExternalDownloadsPath() + temp;
            getView().showDownloadDialog(url, local_path, true, 0);
        } else
            getView().toastMessage(R.string.exception_common_error);
    }

    @Override
    public void handleShareQQ(int pos) {
        if (pos >= 0 && pos < video_data.size()) {
            String url = video_data.get(pos).getUrl();
            // Same file-name derivation as above, but the last dialog argument is 1 here.
            String temp = url.substring(url.lastIndexOf("/"));
            String local_path = PathUtils.getExternalDownloadsPath() + temp;
            getView().showDownloadDialog(url, local_path, true, 1);
        } else
            getView().toastMessage(R.string.exception_common_error);
    }

    @Override
    public void handleShareQQZone(int pos) {
        if (pos >= 0 && pos < video_data.size()) {
            String url = video_data.get(pos).getUrl();
            // Same as the method above, with true and 1 as the last two arguments.
            String temp = url.substring(url.lastIndexOf("/"));
            String local_path = PathUtils.getExternalDownloadsPath() + temp;
            getView().showDownloadDialog(url, local_path, true, 1);
        } else
            getView().toastMessage(R.string.exception_common_error);
    }

    @Override
    public void handleCopyLink(BaseActivity activity, int pos) {
        if (pos >= 0 && pos < video_data.size()) {
            // Copies the video URL to the clipboard under a fixed label, then confirms with a
            // toast.
            CommonUtils.copyContent2Clipboard(activity, "游必知", video_data.get(pos).getUrl());
            getView().toastMessage(R.string.text_copy_to_clipboard_success);
        } else
            getView().toastMessage(R.string.exception_common_error);
    }

    @Override
    public void handleDownload(int pos) {
        if (pos >= 0 && pos < video_data.size()) {
            String url = video_data.get(pos).getUrl();
            // Same file-name derivation as the share methods; false and -1 are passed here
            // instead.
            String temp = url.substring(url.lastIndexOf("/"));
            String local_path = PathUtils.getExternalDownloadsPath() + temp;
            getView().showDownloadDialog(url, local_path, false, -1);
        } else
            getView().toastMessage(R.string.exception_common_error);
    }

    @Override
    public void launchInformant(BaseActivity activity, int pos) {
        // The report is keyed by the video id and the VIDEO type code.
        if (pos >= 0 && pos < video_data.size())
            AppRouteUtils.launchSimpleReport(activity, video_data.get(pos).getId(), BaseOptTypeEnum.VIDEO.getCode());
        else
            getView().toastMessage(R.string.exception_common_error);
    }

    @Override
    public void launchUserHomePage(BaseActivity activity, int pos) {
        // An out-of-range position is ignored without a toast, unlike the report action above.
        if (pos >= 0 && pos < video_data.size())
            AppRouteUtils.launchUserHomePage(activity, video_data.get(pos).getUser_id());
    }

    @Override
    public void launchVideoDetail(BaseActivity activity, int pos) {
        if (pos >= 0 && pos < video_data.size()) {
            // The viewer is given a new list with each row cast to VideoEntity, not video_data
            // itself, along with curr_page and a page size of 20 so it can keep paging.
            List<VideoEntity> temp = new ArrayList<>();
            for (BaseLogicBean b : video_data)
                temp.add((VideoEntity) b);
            // The open-comment flag is not set here, unlike handleCommentAction, and the viewer is
            // opened through the home-video entry.
            VideoDataHelper.openWithHomeVideo(user_info.getId(), pos, curr_page, 20, temp);
        }
    }
}
