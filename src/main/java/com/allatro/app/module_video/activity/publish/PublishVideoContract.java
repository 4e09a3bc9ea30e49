/*
 * Defines the MVP contract for the publish screen, which PublishVideoActivity implements as the
 * view. The view offers display updates, toasts, closing, and reading the typed caption. The
 * presenter receives form actions, draft choices and forwarded activity results.
 */
package com.allatro.app.module_video.activity.publish;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.LocationEntity;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface PublishVideoContract {

    interface IPublishVideoView extends IBaseView {

        void toastMessage(@StringRes int resId);

        void toastMessage(String message);

        void updateContent(String defaultContent);

        void updateVideoCoverVisible(boolean visible, Bitmap videoCover);

        void updateLocation(LocationEntity relatedLocation);

        /**
         * In PublishVideoActivity, true closes at once, and false routes through the draft dialog.
         */
        void closeActivity(boolean confirmExit);

        /**
         * Lets the presenter pull the current caption when it needs it instead of tracking every
         * edit.
         */
        String getContentVal();
    }

    interface IPublishVideoPresenter {

        void initializeData(BaseActivity baseActivity);

        void onActivityResult(BaseActivity activity, int requestCode, int resultCode, @Nullable Intent data);

        void confirm(BaseActivity activity);

        void handleCacheAction(BaseActivity activity);

        void handleNotSaveCacheAction(BaseActivity activity);

        void clearVideo();

        void launchMediaPreview(BaseActivity activity);

        void launchRelatedLocation(BaseActivity activity);

        void clearRelatedLocation();
    }
}
