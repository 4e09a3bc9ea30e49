/*
 * Contract between the review publishing screen and its presenter. The presenter side receives
 * user actions and activity results from the view. The view side exposes update methods the
 * presenter pushes data through, and getters it reads the entered ratings, text and price from.
 */
package com.ixdetia.module_review.publish;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.model.ReviewTagEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface PublishReviewContract {

    interface IPublishReviewPresenter {
        /**
         * Takes no arguments; the presenter gets the launching Intent through its constructor
         * instead.
         */
        void initializeExtra();

        void requestReviewTagsData();

        void handleConfirm(BaseActivity activity);

        void handleTagClickAction(int dataPosition);

        void launchSelectMedia(BaseActivity activity);

        /**
         * Mirrors Activity.onActivityResult; data may be null.
         */
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

        void examineMediaPreview(int dataPosition);

        void deleteMediaPreview(int dataPosition);
    }

    interface IPublishReviewView extends IBaseView {
        void updateProductCover(final String cover_url);

        void updateProductName(final String product_name);

        void updateMediaPreview(final List<PictureBean> media_list);

        void updateReviewTagsData(final List<ReviewTagEntity> tags_list);

        void updateSingleTagData(final int dataPosition);

        /**
         * Takes a string resource id; the String overload carries ready text.
         */
        void toastMessage(@StringRes int message);

        void toastMessage(String message);

        void closeActivity();

        /**
         * Getters return the current widget values for the presenter to read on demand.
         */
        float getTotalGradeVal();

        float getProGradeVal();

        float getEnvGradeVal();

        float getCosGradeVal();

        String getReviewContentVal();

        String getReviewTicketVal();
    }
}
