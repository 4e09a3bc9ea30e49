/*
 * Defines the two sides of the publish screen. The view side, implemented by the activity, takes
 * values to show for each field and for the media strip, returns the raw field text, and shows
 * toasts. The presenter side receives user actions, each together with the activity, and handles
 * activity results. The presenter pushes state through the view's update methods and reads the
 * input back when saving or publishing.
 */
package com.talrario.module_scenic.activity.publish;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.PictureBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface PublishScenicContract {

    interface IPublishScenicView extends IBaseView{

        void updateName(String name);

        void updateLocation(String location);

        void updateAddress(boolean isReset, String address);

        void updatePrice(String price);

        void updateIntroduction(String introduction);

        void updateDescription(String description);

        void updateMediaPreview(List<PictureBean> data);

        /**
         * The position indexes the data list. The activity adds the adapter's header count, then
         * removes the item or redraws it.
         */
        void updateSingleMediaData(int position, boolean needRemove);

        void updateRefreshScenicImages();

        /**
         * The position is passed to the adapter unchanged.
         */
        void updateRemoveScenicImage(int position);

        /**
         * The status value is passed straight to the toolbar's right group.
         */
        void updateTitleRightGroupVisible(int status);

        String getNameVal();

        String getAddressVal();

        String getPriceVal();

        String getIntroductionVal();

        String getDescriptionVal();

        void toastMessage(@StringRes int resId);

        void toastMessage(String msg);

    }

    interface IPublishScenicPresenter {

        /**
         * Returns false when a check refuses the input and nothing is sent.
         */
        boolean handleConfirm(BaseActivity activity);

        void handleDraftAction(BaseActivity activity);

        void updateMediaToCover(BaseActivity activity, int position);

        void handleMediaClickAction(BaseActivity activity, int position);

        void deleteMediaByPosition(BaseActivity activity, int position);

        void closeActivity(BaseActivity activity);

        /**
         * Receives every result the activity gets, with a nullable data intent.
         */
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

        void initializeExtras(BaseActivity activity);

    }

}
