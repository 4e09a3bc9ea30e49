/*
 * Declares both sides of the popular-video screen: the presenter methods the view calls with list
 * indexes, and the view callbacks the presenter uses to redraw items, end paging, open dialogs and
 * show toasts.
 */
package com.talrario.bl_ixdetia.function.main.fragment.video.popular;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.VideoEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

/**
 * MVP Contract
 */
public interface VideoPopularContract {

    /**
     * The fragment calls these from list taps, the paging widgets and the share dialog.
     */
    interface IVideoPopularPresenter {

        void initializeData();

        void requestVideoData(boolean refresh, boolean showLoading);

        void handleConcernAction(int dataPosition);

        void handleLikeAction(int dataPosition);

        void handleCollectAction(int dataPosition);

        void handleDeleteAction(int dataPosition);

        void handleCommentAction(int dataPosition);

        void handleShareAction(BaseActivity context, int dataPosition);

        void handleShareWechatFriend(BaseActivity activity, int dataPosition);

        void handleShareWechatMoment(int dataPosition);

        void handleShareQQ(int dataPosition);

        void handleShareQQZone(int dataPosition);

        void handleCopyLink(BaseActivity activity, int dataPosition);

        void handleDownload(int dataPosition);

        void launchInformant(BaseActivity activity, int dataPosition);

        void launchUserHomePage(BaseActivity activity, int dataPosition);

        void launchVideoDetail(BaseActivity activity, int dataPosition);
    }

    interface IVideoPopularView extends IBaseView {

        void updateRefreshCompleted();

        void updateVideoData(boolean refresh, List<VideoEntity> video_data);

        /**
         * removed true deletes the item at that position; false redraws it in place.
         */
        void updateSingleVideoData(int dataPosition, boolean removed);

        void updateSingleVideoConcernData(int dataPosition);

        void updateSingleVideoLikeData(int dataPosition);

        /**
         * true means no pages remain, and the fragment then ends load-more.
         */
        void updateLoadMoreDone(boolean enable);

        void updateLoadMoreFail();

        void showShareOptionDialog(int dataPosition, boolean reportEnable, boolean deleteEnable);

        void showShareConfirmDialog(int platformType);

        /**
         * isShare decides what happens when the download finishes: a share prompt for
         * platformType, or a toast.
         */
        void showDownloadDialog(String srcFile, String destFile, boolean isShare, int platformType);

        void toastMessage(@StringRes int message);

        /**
         * String form for server messages. The fragment skips empty ones.
         */
        void toastMessage(String message);
    }
}
