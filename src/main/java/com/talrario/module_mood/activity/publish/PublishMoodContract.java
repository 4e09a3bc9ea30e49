/*
 * Defines the two sides of the mood-publishing MVP pair: the actions the activity forwards to its
 * presenter, and the view calls the presenter uses to fill the page, show dialogs and show toasts.
 */
package com.talrario.module_mood.activity.publish;

import android.content.Intent;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.lib_project_common.model.PictureBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface PublishMoodContract {

  /**
   * Most actions take a BaseActivity, so the presenter is handed the activity on each call instead
   * of keeping it.
   */
  interface IPublishMoodPresenter {

    void initializeExtra(BaseActivity context);

    void handleFinishAction(BaseActivity context);

    /**
     * The activity's confirm button always passes true here.
     */
    void confirmAction(BaseActivity context, boolean backToSquare);

    void deletePicture(int index);

    void previewPicture(int index);

    void handleCacheAction(BaseActivity context);

    void handleNotSaveCacheAction(BaseActivity context);

    void closeActivity(BaseActivity context);

    void launchIncreasePicture(BaseActivity context);

    void launchRelateLocation(BaseActivity context);

    void deleteRelateInfo(BaseActivity context);

    void requestMoodDelete(BaseActivity context);

    void onActivityResult(BaseActivity context, int requestCode, int resultCode, Intent data);
  }

  /**
   * Each update method redraws one part of the page from values the presenter supplies.
   */
  interface IPublishMoodView extends IBaseView {

    String getInputMoodContent();

    void updatePageTitle(String title);

    void updateContent(String content);

    void updateMediaPreview(List<PictureBean> data);

    void updateLocationInfo(String location);

    void updateLocationClearVisible(boolean needDisplay);

    void showBindProductDialog(int dayNum, List<DayJourneyDetailEntity> dayJourneyDetail);

    /**
     * Two forms: a string resource id, or literal text, which the activity skips when empty.
     */
    void toastMessage(@StringRes int id);

    void toastMessage(String message);

    /**
     * Lets the presenter reach the hosting activity when it needs a context outside the calls that
     * pass one.
     */
    BaseActivity getCurrActivity();
  }
}
