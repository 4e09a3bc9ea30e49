/*
 * Drives a paged list of videos for the signed-in user and the actions taken on each item.
 * initializeData must run first: it reads the global user info and creates video_data, which every
 * other method reads, then loads page one. requestVideoData fetches pages of 10, replacing the
 * list on refresh or appending to it otherwise, and keeps the next page number in curr_page.
 * Concern, like and collect flip the item's flag before the request and flip it back on error,
 * while delete removes the item only after the server succeeds. The share, download, copy, report
 * and navigation methods check the position, then pass the item's data to the view or a route
 * helper.
 */
package com.talrario.bl_ixdetia.function.main.fragment.video.popular;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.VideoDataHelper;
import com.blankj.utilcode.util.PathUtils;

import java.util.ArrayList;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;

public class VideoPopularPresenter extends BasePresenter<VideoPopularContract.IVideoPopularView> implements VideoPopularContract.IVideoPopularPresenter {

    /**
     * curr_page holds the next page to request, which is the server's current page plus one.
     * page_count holds the server's total page count. Both are set only after a successful load.
     */
    private int curr_page, page_count;
    private UserInfoEntity user_info;
    /**
     * Items loaded so far, in server order. Every position passed to the handlers indexes into
     * this list, so it has to match what the view shows.
     */
    private ArrayList<VideoEntity> video_data;

    VideoPopularPresenter(VideoPopularContract.IVideoPopularView view) {
        super(view);
    }

    @Override
    public void initializeData() {
        user_info = AppLogicHelper.getGlobalUserInfo();
        video_data = new ArrayList<>();
        // Passing refresh as true makes the first request ask for page 1 and clear the list.
        requestVideoData(true, true);
    }

    @Override
    public void requestVideoData(final boolean refresh, boolean showLoadingView) {
        if (showLoadingView) {
            getView().showLoading();
        }

        // Asks for page 1 on refresh and for curr_page otherwise, 10 items per page. The -1
        // arguments are passed as they stand.
        addSubscription(HttpUtils.requestVideoGetAll(
                -1,
                user_info.getId(),
                -1,
                refresh ? 1 : curr_page,
                10
        ).subscribe(new CommonSubscriber<BasePagingResult<VideoEntity>>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // Ends both the refresh and the load-more indicators, because the failed request
                // could have been either one. The list is left unchanged.
                getView().updateRefreshCompleted();
                getView().updateLoadMoreFail();
                getView().toastMessage(throwable.getMessage());
                getView().hideLoading();
            }

            @Override
            public void onSuccess(BasePagingResult<VideoEntity> result) {
                // Example: the server reports cur_page 2 and page_count 3, so curr_page becomes 3
                // and the next load asks for page 3. After page 3 arrives, curr_page is 4, which
                // is greater than 3, so load-more is marked finished.
                curr_page = result.getCur_page() + 1;
                page_count = result.getPage_count();
                if (refresh) {
                    video_data.clear();
                }
                video_data.addAll(result.getData_list());

                // On refresh the view gets the whole rebuilt list. On load-more it gets only the
                // new page, for it to append.
                getView().updateVideoData(refresh, refresh ? video_data : result.getData_list());
                // Passes true once no more pages remain.
                getView().updateLoadMoreDone(curr_page > page_count);
                getView().updateRefreshCompleted();
                getView().hideLoading();
            }
        }));
    }

    @Override
    public void handleConcernAction(final int dataPosition) {
        // A position out of range does nothing and shows no message.
        if (dataPosition >= 0 && dataPosition < video_data.size()) {
            final VideoEntity video_info = video_data.get(dataPosition);
            // Picks add or delete from the state before the toggle, so the observable must be
            // built before the flag flips on the line below.
            Observable<BaseResult<String>> observable = !video_info.isConcern() ? HttpUtils.requestAccountConcernAdd(
                    video_info.getUser_id(),
                    user_info.getId()
            ) : HttpUtils.requestAccountConcernDelete(
                    video_info.getUser_id(),
                    user_info.getId()
            );

            // Optimistic update: the flag and the row change at once, without waiting for the
            // server.
            video_info.setIsConcern(!video_info.isConcern());
            getView().updateSingleVideoConcernData(dataPosition);

            addSubscription(observable.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable throwable) {
                    // Flips the flag back to undo the optimistic change, then redraws the row.
                    video_info.setIsConcern(!video_info.isConcern());
                    getView().updateSingleVideoConcernData(dataPosition);
                    getView().toastMessage(throwable.getMessage());
                }

                // Nothing left to do, since the flag already shows the new state.
                @Override
                public void onSuccess(String data) {

                }
            }));
        }
    }

    @Override
    public void handleLikeAction(final int dataPosition) {
        if (dataPosition >= 0 && dataPosition < video_data.size()) {
            final VideoEntity video_info = video_data.get(dataPosition);
            // Adding a like also sends the video owner's id. Deleting one sends only the user id,
            // the video id and the type.
            Observable<BaseResult<String>> observable = !video_info.isLike() ? HttpUtils.requestCommonLikeAdd(
                    user_info.getId(),
                    video_info.getUser_id(),
                    video_info.getId(),
                    BaseOptTypeEnum.VIDEO
            ) : HttpUtils.requestCommonLikeDelete(
                    user_info.getId(),
                    video_info.getId(),
                    BaseOptTypeEnum.VIDEO
            );

            // Same optimistic flip and redraw as in handleConcernAction.
            video_info.setIsLike(!video_info.isLike());
            getView().updateSingleVideoLikeData(dataPosition);

            addSubscription(observable.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable throwable) {
                    // Reverts the optimistic like and redraws the row.
                    video_info.setIsLike(!video_info.isLike());
                    getView().updateSingleVideoLikeData(dataPosition);
                    getView().toastMessage(throwable.getMessage());
                }

                @Override
                public void onSuccess(String data) {

                }
            }));
        }
    }

    @Override
    public void handleCommentAction(int dataPosition) {
        if (dataPosition >= 0 && dataPosition < video_data.size()) {
            // Sets the open-comment flag, then makes the same hand-off as launchVideoDetail.
            VideoDataHelper.setOpenComment(true);
            VideoDataHelper.openWithPopularVideo(user_info.getId(), dataPosition, curr_page, 10, video_data);
        }
    }

    @Override
    public void handleCollectAction(final int dataPosition) {
        if (dataPosition >= 0 && dataPosition < video_data.size()) {
            final VideoEntity video_info = video_data.get(dataPosition);
            Observable<BaseResult<String>> observable = !video_info.isCollect() ? HttpUtils.requestCommonCollectAdd(
                    user_info.getId(),
                    video_info.getId(),
                    BaseOptTypeEnum.VIDEO
            ) : HttpUtils.requestCommonCollectDelete(
                    user_info.getId(),
                    video_info.getId(),
                    BaseOptTypeEnum.VIDEO
            );

            // Flips collect optimistically, but unlike concern and like it asks the view for no
            // row redraw, either here or on revert.
            video_info.setIsCollect(!video_info.isCollect());

            addSubscription(observable.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable throwable) {
                    // Undoes the optimistic collect flag.
                    video_info.setIsCollect(!video_info.isCollect());
                    getView().toastMessage(throwable.getMessage());
                }

                @Override
                public void onSuccess(String data) {

                }
            }));
        }
    }

    @Override
    public void handleDeleteAction(final int dataPosition) {
        if (dataPosition >= 0 && dataPosition < video_data.size()) {
            // The loading view stays up until the request ends, whether it succeeds or fails.
            getView().showLoading();
            VideoEntity entity = video_data.get(dataPosition);
            addSubscription(HttpUtils.requestDeleteModuleByIdAndType(
                    user_info.getId(),
                    entity.getId(),
                    BaseOptTypeEnum.VIDEO
            ).subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable throwable) {
                    getView().toastMessage(throwable.getMessage());
                    getView().hideLoading();
                }

                @Override
                public void onSuccess(String data) {
                    // The item is removed only after the server confirms. The position captured at
                    // tap time is reused here, so the list must not have shifted in between.
                    video_data.remove(dataPosition);
                    // Asks the view to update the row at the removed position.
                    getView().updateSingleVideoData(dataPosition, true);
                    getView().toastMessage(R.string.text_data_delete_success);
                    getView().hideLoading();
                }
            }));
        } else {
            // Unlike the toggle handlers, an invalid position here shows a generic error.
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    /**
     * 用户选择操作
     *
     * @param activity     Activity
     * @param dataPosition 索引值
     */
    @Override
    public void handleShareAction(BaseActivity activity, int dataPosition) {
        // An invalid position is ignored. The owner flag decides which options the dialog offers.
        if (dataPosition < 0 || dataPosition >= video_data.size()) return;
        // The owner flag is true when the current user's id equals the video's user_id. The view
        // receives both that flag and its negation.
        boolean is_owner = user_info.getId() == video_data.get(dataPosition).getUser_id();
        boolean not_owner = !is_owner;
        getView().showShareOptionDialog(dataPosition, not_owner, is_owner);
    }

    /**
     * 用户点击分享微信好友二次确认
     *
     * @param dataPosition 索引值
     */
    @Override
    public void handleShareWechatFriend(BaseActivity activity, int dataPosition) {
        if (dataPosition >= 0 && dataPosition < video_data.size()) {
            String url = video_data.get(dataPosition).getUrl();
            // The file name keeps its leading slash. For a url ending in "/v/abc.mp4" it gives
            // "/abc.mp4", which is appended directly to the downloads path.
            String fileName = url.substring(url.lastIndexOf("/"));
            String filePath = PathUtils.getExternalDownloadsPath() + fileName;

            // Both WeChat handlers pass true with 0. The QQ handlers pass true with 1, and the
            // plain download passes false with -1.
            getView().showDownloadDialog(url, filePath, true, 0);
        } else {
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    /**
     * 用户点击分享微信朋友圈
     *
     * @param dataPosition 索引值
     */
    @Override
    public void handleShareWechatMoment(int dataPosition) {
        if (dataPosition >= 0 && dataPosition < video_data.size()) {
            String url = video_data.get(dataPosition).getUrl();
            // Same file-name and path rule as for sharing to a WeChat friend.
            String fileName = url.substring(url.lastIndexOf("/"));
            String filePath = PathUtils.getExternalDownloadsPath() + fileName;

            getView().showDownloadDialog(url, filePath, true, 0);
        } else {
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    /**
     * 用户点击QQ
     *
     * @param dataPosition 索引值
     */
    @Override
    public void handleShareQQ(int dataPosition) {
        if (dataPosition >= 0 && dataPosition < video_data.size()) {
            String url = video_data.get(dataPosition).getUrl();
            String fileName = url.substring(url.lastIndexOf("/"));
            String filePath = PathUtils.getExternalDownloadsPath() + fileName;

            // Same path rule. The last argument is 1, as in the QQ Zone handler.
            getView().showDownloadDialog(url, filePath, true, 1);
        } else {
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    /**
     * 用户点击QQ空间
     *
     * @param dataPosition 索引值
     */
    @Override
    public void handleShareQQZone(int dataPosition) {
        if (dataPosition >= 0 && dataPosition < video_data.size()) {
            String url = video_data.get(dataPosition).getUrl();
            String fileName = url.substring(url.lastIndexOf("/"));
            // Builds the path the same way as the other share handlers.
            String filePath = PathUtils.getExternalDownloadsPath() + fileName;

            getView().showDownloadDialog(url, filePath, true, 1);
        } else {
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    /**
     * 复制视频链接到剪贴板
     *
     * @param activity     Activity
     * @param dataPosition 索引值
     */
    @Override
    public void handleCopyLink(BaseActivity activity, int dataPosition) {
        if (dataPosition >= 0 && dataPosition < video_data.size()) {
            // Copies the video url to the clipboard under a fixed label, then confirms with a
            // toast.
            CommonUtils.copyContent2Clipboard(activity, "游必知", video_data.get(dataPosition).getUrl());

            getView().toastMessage(R.string.text_copy_to_clipboard_success);
        } else {
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    /**
     * 本地下载
     *
     * @param dataPosition 索引值
     */
    @Override
    public void handleDownload(int dataPosition) {
        if (dataPosition >= 0 && dataPosition < video_data.size()) {
            String url = video_data.get(dataPosition).getUrl();
            // Same path rule as the share handlers, but it passes false and -1 instead of the
            // share values.
            String fileName = url.substring(url.lastIndexOf("/"));
            String filePath = PathUtils.getExternalDownloadsPath() + fileName;

            getView().showDownloadDialog(url, filePath, false, -1);
        } else {
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    @Override
    public void launchInformant(BaseActivity activity, int dataPosition) {
        if (dataPosition >= 0 && dataPosition < video_data.size()) {
            // Reports the video by its id, together with the VIDEO type's code.
            AppRouteUtils.launchSimpleReport(activity, video_data.get(dataPosition).getId(), BaseOptTypeEnum.VIDEO.getCode());
        } else {
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    @Override
    public void launchUserHomePage(BaseActivity activity, int dataPosition) {
        if (dataPosition >= 0 && dataPosition < video_data.size()) {
            // Opens the page of the user who owns the video. An invalid position is ignored
            // without a message.
            AppRouteUtils.launchUserHomePage(activity, video_data.get(dataPosition).getUser_id());
        }
    }

    @Override
    public void launchVideoDetail(BaseActivity activity, int dataPosition) {
        if (dataPosition >= 0 && dataPosition < video_data.size()) {
            // Passes the user id, the tapped position, the next page number, page size 10 and the
            // whole loaded list to VideoDataHelper.
            VideoDataHelper.openWithPopularVideo(user_info.getId(), dataPosition, curr_page, 10, video_data);
        }
    }
}
