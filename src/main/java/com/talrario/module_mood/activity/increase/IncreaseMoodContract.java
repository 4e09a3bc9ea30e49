/*
 * Declares the publish-mood MVP contract. The view shows messages, closes itself and redraws the
 * picture list and location row. The presenter reads the launch Intent, takes activity results and
 * runs the publish steps: fetch credentials, upload pictures, then post the mood.
 */
package com.talrario.module_mood.activity.increase;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.AssumeRoleEntity;
import com.talrario.lib_project_common.model.PictureBean;

import java.util.List;

import lee.gokho.lib_common.base.mvp.IBaseView;

public interface IncreaseMoodContract {

    interface IIncreaseMoodView extends IBaseView {

        void toastMessage(String msg);

        void closeActivity();

        void updateMoodPictureData(List<PictureBean> listData);

        void updateMoodLocationData(boolean isLocation, String place);

    }

    interface IIncreaseMoodPresenter {

        void initializeExtra(Intent intent);

        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

        void loadMoodAdd(List<String> listData);

        void loadOssGetAssumeRoleInfo(List<PictureBean> listData);

        void loadMoodPictureUpload(AssumeRoleEntity assumeRoleEntity, List<PictureBean> pictureList);

    }

}
