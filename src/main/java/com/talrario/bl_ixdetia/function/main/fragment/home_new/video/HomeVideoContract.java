/*
 * Defines the contract between the home video list screen and its presenter: view methods let the
 * presenter push list data, paging state, single-row updates, dialogs and toasts, while presenter
 * methods receive user actions identified by the row's position in the data list.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.video;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.VideoEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface HomeVideoContract {

    interface IHomeVideoView extends IBaseView {

        /**
         * refresh true means the list replaces all rows; false means it is appended as the next
         * page.
         */
        void updateVideoData(boolean refresh,List<VideoEntity> videoes);

        void updateRefreshCompleted();

        /**
         * isDeleted tells the view to remove the row rather than redraw it.
         */
        void updateSingleVideoData(int dataPosition, boolean isDeleted);

        void updateSingleVideoConcernInfo(int dataPosition);

        void updateSingleVideoLikeInfo(int dataPosition);

        /**
         * loadMoreEnd true means no further pages exist; false means another page may be
         * requested.
         */
        void updateLoadMoreDone(boolean loadMoreEnd);

        void updateLoadMoreFail();

        /**
         * In HomeVideoFragment the second flag enables the dialog's report option and the third
         * its delete option.
         */
        void showShareOptionDialog(int dataPosition, boolean isFromDetail, boolean showDeleteIfNeed);

        void showShareConfirmDialog(int platform);

        /**
         * isShare and platform decide what follows a finished download in the fragment: a share
         * confirmation for that platform, or a downloaded toast.
         */
        void showDownloadDialog(String sourcePath, String destPath, boolean isShare, int platform);

        void toastMessage(@StringRes int resRefId);

        void toastMessage(String message);
    }

    interface IHomeVideoPresenter {
        void initializeData();

        void refreshAllData(boolean showLoading);

        void requestVideoData(boolean refresh, boolean showLoading);

        void handleLikeAction(int dataPosition);

        void handleCommentAction(int dataPosition);

        void handleCollectAction(int dataPosition);

        void handleConcernAction(int dataPosition);

        void handleShareAction(BaseActivity activity, int dataPosition);

        void handleShareWechatFriend(BaseActivity activity, int dataPosition);

        void handleShareWechatMoment(int dataPosition);

        void handleShareQQ(int dataPosition);

        void handleShareQQZone(int dataPosition);

        void handleCopyLink(BaseActivity activity, int dataPosition);

        void handleDownload(int dataPosition);

        void handleDeleteAction(int dataPosition);

        void launchUserHomePage(BaseActivity activity, int dataPosition);

        void launchVideoDetail(BaseActivity activity, int dataPosition);

        void launchInformant(BaseActivity activity, int dataPosition);
    }
}
