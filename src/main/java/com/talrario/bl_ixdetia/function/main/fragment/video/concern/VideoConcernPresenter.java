/*
 * Drives the followed-users video feed. It loads pages of videos for the signed-in user into
 * video_data and answers each tap on an item by that item's index in the list. initializeData must
 * run first, since every other method reads user_info and video_data. Each page either replaces
 * the list or is appended to it, and the view is told to make the same change, so list indexes
 * stay aligned with the adapter's items. Follow and like flip the item's flag at once, redraw the
 * row, send the matching request and flip back if it fails; collect flips the flag the same way
 * without a redraw; delete waits for the server; share, download and report go through the view or
 * routing helpers.
 */
package com.talrario.bl_ixdetia.function.main.fragment.video.concern;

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
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;

public class VideoConcernPresenter extends BasePresenter<VideoConcernContract.IVideoConcernView> implements VideoConcernContract.IVideoConcernPresenter {

    /**
     * Signed-in user taken from the global helper. Its id is sent with every request and compared
     * with item owners.
     */
    private UserInfoEntity user_info;
    /**
     * Videos fetched so far, in display order. Every dataPosition argument indexes this list and
     * is bounds-checked against it before use.
     */
    private List<VideoEntity> video_data;

    /**
     * Next page to request, set to the server's current page plus one after each success. It stays
     * 0 until the first load, and that load is a refresh, so it asks for page 1.
     */
    private int curr_page;
    /**
     * Total page count from the last response, compared with curr_page to decide whether load-more
     * can continue.
     */
    private int page_count;

    VideoConcernPresenter(VideoConcernContract.IVideoConcernView view) {
        super(view);
    }

    @Override
    public void initializeData() {
        // Must be set before the request below, which reads user_info.getId().
        user_info = AppLogicHelper.getGlobalUserInfo();
        video_data = new ArrayList<>();
        // The first load is a refresh and shows the loading indicator.
        requestConcernVideoData(true, true);
    }

    @Override
    public void requestConcernVideoData(final boolean refresh, boolean showLoading) {
        // The indicator is shown only when asked for, but hideLoading runs on both success and
        // failure either way.
        if (showLoading) {
            getView().showLoading();
        }
        // A refresh always asks for page 1, otherwise curr_page. The page size is 10, the same
        // size handed to the detail screen further down.
        addSubscription(HttpUtils.requestConcernVideoGetAll(user_info.getId(), refresh ? 1 : curr_page, 10)
                .subscribe(new CommonSubscriber<BasePagingResult<VideoEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable t) {
                        // Failure resets both the refresh and the load-more widgets, whichever one
                        // started the request, and leaves video_data as it was.
                        getView().updateRefreshCompleted();
                        getView().updateLoadMoreFail();
                        getView().toastMessage(t.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(BasePagingResult<VideoEntity> result) {
                        // Example: cur_page 3 with page_count 5 gives curr_page 4, and 4 > 5 is
                        // false, so load-more stays open. cur_page 5 gives 6, which is past 5, so
                        // load-more is ended below.
                        curr_page = result.getCur_page() + 1;
                        page_count = result.getPage_count();

                        // A refresh drops the older pages so the list holds only the new first
                        // page.
                        if (refresh) {
                            video_data.clear();
                        }
                        video_data.addAll(result.getData_list());

                        getView().updateRefreshCompleted();
                        // On refresh the view gets the whole list to replace its items. On
                        // load-more it gets only the new page to append, so both sides end in the
                        // same order.
                        getView().updateVideoData(refresh, refresh ? video_data : result.getData_list());
                        getView().updateLoadMoreDone(curr_page > page_count);
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void handleConcernAction(final int dataPosition) {
        if (dataPosition < 0 || dataPosition >= video_data.size())
            return;
        final VideoEntity video_info = video_data.get(dataPosition);
        // The request is chosen from the flag before it is flipped: not following means add,
        // following means delete.
        Observable<BaseResult<String>> concern_observable = !video_info.isConcern() ?
                HttpUtils.requestAccountConcernAdd(video_info.getUser_id(), user_info.getId()) :
                HttpUtils.requestAccountConcernDelete(video_info.getUser_id(), user_info.getId());
        // Optimistic update: the flag and the row change at once, before the server answers.
        video_info.setIsConcern(!video_info.isConcern());

        getView().updateSingleVideoConcernData(dataPosition);
        addSubscription(concern_observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable t) {
                // Flips the flag back and redraws the row so the screen matches the server again.
                video_info.setIsConcern(!video_info.isConcern());
                getView().updateSingleVideoConcernData(dataPosition);
                getView().toastMessage(t.getMessage());
            }

            @Override
            public void onSuccess(String s) {

            }
        }));
    }

    @Override
    public void handleLikeAction(final int dataPosition) {
        if (dataPosition < 0 || dataPosition >= video_data.size())
            return;
        final VideoEntity video_info = video_data.get(dataPosition);
        // Same pattern as following: the old like state chooses add or delete, the flag flips
        // right away, and the error handler flips it back.
        Observable<BaseResult<String>> like_observable = !video_info.isLike() ?
                HttpUtils.requestCommonLikeAdd(user_info.getId(), video_info.getUser_id(), video_info.getId(), BaseOptTypeEnum.VIDEO)
                : HttpUtils.requestCommonLikeDelete(user_info.getId(), video_info.getId(), BaseOptTypeEnum.VIDEO);
        video_info.setIsLike(!video_info.isLike());

        getView().updateSingleVideoLikeData(dataPosition);
        addSubscription(like_observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable t) {
                video_info.setIsLike(!video_info.isLike());
                getView().updateSingleVideoLikeData(dataPosition);
                getView().toastMessage(t.getMessage());
            }

            @Override
            public void onSuccess(String s) {

            }
        }));
    }

    @Override
    public void handleCollectAction(int dataPosition) {
        if (dataPosition < 0 || dataPosition >= video_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        final VideoEntity video_info = video_data.get(dataPosition);
        Observable<BaseResult<String>> collect_observable = !video_info.isCollect() ?
                HttpUtils.requestCommonCollectAdd(user_info.getId(), video_info.getId(), BaseOptTypeEnum.VIDEO)
                : HttpUtils.requestCommonCollectDelete(user_info.getId(), video_info.getId(), BaseOptTypeEnum.VIDEO);
        // The collect flag flips without a row redraw. On failure it is restored and only a toast
        // is shown.
        video_info.setIsCollect(!video_info.isCollect());

        addSubscription(collect_observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable t) {
                video_info.setIsCollect(!video_info.isCollect());
                getView().toastMessage(t.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                getView().toastMessage(R.string.text_collect_data_success);
            }
        }));
    }

    @Override
    public void handleDeleteAction(final int dataPosition) {
        if (dataPosition < 0 || dataPosition >= video_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }

        // The item is removed from video_data and the view only after the server confirms.
        getView().showLoading();
        VideoEntity video_info = video_data.get(dataPosition);
        addSubscription(HttpUtils.requestDeleteModuleByIdAndType(user_info.getId(), video_info.getId(), BaseOptTypeEnum.VIDEO)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable t) {
                        getView().toastMessage(t.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Removing the same index from video_data and from the view keeps later
                        // positions aligned between them.
                        video_data.remove(dataPosition);
                        getView().updateSingleVideoData(dataPosition, true);
                        getView().toastMessage(R.string.text_data_delete_success);
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void handleCommentAction(int dataPosition) {
        if (dataPosition < 0 || dataPosition >= video_data.size())
            return;

        // Sets the helper's open-comment flag before opening the detail screen. launchVideoDetail
        // makes the same call without setting it.
        VideoDataHelper.setOpenComment(true);
        // Hands over the whole list, the tapped index, the next page number and the page size of
        // 10 used by requestConcernVideoData.
        VideoDataHelper.openWithConcernVideo(user_info.getId(), dataPosition, curr_page, 10, video_data);
    }

    @Override
    public void handleShareAction(int dataPosition) {
        if (dataPosition < 0 || dataPosition >= video_data.size()) return;
        // Reporting is allowed only when the video belongs to someone else. self_data is passed on
        // as the dialog's third argument.
        boolean self_data = user_info.getId() == video_data.get(dataPosition).getUser_id();
        boolean report_permit = !self_data;
        getView().showShareOptionDialog(dataPosition, report_permit, self_data);
    }

    @Override
    public void handleShareWechatFriend(BaseActivity activity, int dataPosition) {
        if (dataPosition < 0 || dataPosition >= video_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        String video_url = video_data.get(dataPosition).getUrl();
        // The name keeps its leading slash: ".../ab/c.mp4" gives "/c.mp4".
        String video_name = video_url.substring(video_url.lastIndexOf("/"));
        // The file goes to the external Downloads directory, named after the URL's last path
        // segment.
        String video_path = PathUtils.getExternalDownloadsPath() + video_name;
        // Share flows pass true with a platform code. The WeChat handlers pass 0 and the QQ
        // handlers pass 1.
        getView().showDownloadDialog(video_url, video_path, true, 0);
    }

    @Override
    public void handleShareWechatMoment(int dataPosition) {
        if (dataPosition < 0 || dataPosition >= video_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        String video_url = video_data.get(dataPosition).getUrl();
        String video_name = video_url.substring(video_url.lastIndexOf("/"));
        String video_path = PathUtils.getExternalDownloadsPath() + video_name;
        getView().showDownloadDialog(video_url, video_path, true, 0);
    }

    @Override
    public void handleShareQQ(int dataPosition) {
        if (dataPosition < 0 || dataPosition >= video_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        String video_url = video_data.get(dataPosition).getUrl();
        String video_name = video_url.substring(video_url.lastIndexOf("/"));
        String video_path = PathUtils.getExternalDownloadsPath() + video_name;
        getView().showDownloadDialog(video_url, video_path, true, 1);
    }

    @Override
    public void handleShareQQZone(int dataPosition) {
        if (dataPosition < 0 || dataPosition >= video_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        String video_url = video_data.get(dataPosition).getUrl();
        String video_name = video_url.substring(video_url.lastIndexOf("/"));
        String video_path = PathUtils.getExternalDownloadsPath() + video_name;
        getView().showDownloadDialog(video_url, video_path, true, 1);
    }

    @Override
    public void handleCopyLink(BaseActivity activity, int dataPosition) {
        if (dataPosition < 0 || dataPosition >= video_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        // Copies the video URL to the clipboard under a fixed label string.
        CommonUtils.copyContent2Clipboard(activity, "\u6e38\u5fc5\u77e5", video_data.get(dataPosition).getUrl());
        getView().toastMessage(R.string.text_copy_to_clipboard_success);
    }

    @Override
    public void handleDownload(int dataPosition) {
        if (dataPosition < 0 || dataPosition >= video_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        String video_url = video_data.get(dataPosition).getUrl();
        String video_name = video_url.substring(video_url.lastIndexOf("/"));
        String video_path = PathUtils.getExternalDownloadsPath() + video_name;
        // A plain download passes isShare false and -1 as the platform code.
        getView().showDownloadDialog(video_url, video_path, false, -1);
    }

    @Override
    public void launchInformant(BaseActivity activity, int dataPosition) {
        if (dataPosition < 0 || dataPosition >= video_data.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        // Reports the video by its own id, together with the VIDEO type code.
        AppRouteUtils.launchSimpleReport(activity, video_data.get(dataPosition).getId(), BaseOptTypeEnum.VIDEO.getCode());
    }

    @Override
    public void launchUserHomePage(BaseActivity activity, int dataPosition) {
        if (dataPosition < 0 || dataPosition >= video_data.size())
            return;
        // Opens the profile of the video's owner, not of the signed-in user.
        AppRouteUtils.launchUserHomePage(activity, video_data.get(dataPosition).getUser_id());
    }

    @Override
    public void launchVideoDetail(BaseActivity activity, int dataPosition) {
        if (dataPosition < 0 || dataPosition >= video_data.size())
            return;
        VideoDataHelper.openWithConcernVideo(user_info.getId(), dataPosition, curr_page, 10, video_data);
    }
}
