/*
 * Drives a feedback form: it keeps the grid of picked images, checks the entered title, contact
 * number and details, and then saves the feedback, uploading the images first when there are any.
 * media_list mirrors local_list in order and ends with one shared footer entry while it holds
 * fewer than nine pictures; each picker result rebuilds both lists. initializeExtra must run
 * before anything else, because it loads the user and creates media_list, which the other methods
 * rely on. On confirm with pictures, temporary credentials are fetched, the local files are
 * uploaded to OSS, and the upload's completion callback sends the save with the list it reports;
 * without pictures the save is sent directly. Loading is hidden on every failure path and on
 * success, where the activity is also finished.
 */
package com.talrario.module_personal_center.activity.feedback.publish;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talrario.lib_aliyun_oss.model.BaseUploadFileModel;
import com.talrario.lib_aliyun_oss.utils.OnOssUploadListener;
import com.talrario.lib_aliyun_oss.utils.OssServiceUtils;
import com.talrario.lib_project_common.constant.UploadModuleEnum;
import com.talrario.lib_project_common.model.AssumeRoleEntity;
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.RegularUtils;
import com.talrario.module_personal_center.R;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.talrario.lib_project_common.utils.glide.GlideEngine;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.BaseApplication;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishFeedbackPresenter extends BasePresenter<PublishFeedbackContract.IPublishFeedbackView> implements PublishFeedbackContract.IPublishFeedbackPresenter {
    /**
     * Loaded once in initializeExtra; its uuid is used to build the upload entries and its id is
     * sent with the save request.
     */
    private UserInfoEntity user_info;
    private Intent intent;
    private List<PictureBean> media_list;
    /**
     * Last picker result, null until the first one arrives; its order matches the picture entries
     * at the head of media_list, so deleteMedia and launchMediaPreview use one index for both.
     */
    private List<LocalMedia> local_list;
    private PictureBean publish_footer;

    PublishFeedbackPresenter(PublishFeedbackContract.IPublishFeedbackView iView, Intent intent) {
        super(iView);
        this.intent = intent;
    }

    @Override
    public void initializeExtra() {
        user_info = UserInfoEntity.getFromPreference();
        media_list = new ArrayList<>();
        media_list.add(getPublishFooterData());
        getView().updateMediaData(media_list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 102 is the request code passed to forResult in launchMediaSelector; a result without
        // data leaves the current lists untouched.
        if (requestCode == 102 && data != null) {
            local_list = PictureSelector.obtainMultipleResult(data);
            // Cleared rather than appended to, because the picker was seeded with the previous
            // selection and so returns the whole new selection.
            media_list.clear();
            for (LocalMedia localMedia : local_list) {
                PictureBean pictureBean = new PictureBean();
                pictureBean.setOriginPath(localMedia.getPath());
                pictureBean.setCompressPath(localMedia.getCompressPath());
                pictureBean.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_LOC);
                // item type 2: media item
                pictureBean.setItemType(2);
                media_list.add(pictureBean);
            }
            // The footer is kept only below nine pictures, the same cap as maxSelectNum(9):
            // picking 3 gives 3 pictures plus the footer, 4 entries, while picking 9 gives 9
            // entries and no footer.
            if (media_list.size() < 9) {
                media_list.add(getPublishFooterData());
            }
            getView().updateMediaData(media_list);
        }
    }

    @Override
    public void handleConfirm(BaseActivity activity) {
        String feedbackTitle = getView().getFeedbackTitle();
        String feedbackMobile = getView().getFeedbackMobile();
        String feedbackDetailed = getView().getFeedbackDetailed();
        // Checks run in this order; the first failure shows its message and returns, so nothing is
        // sent and loading is never shown.
        if (TextUtils.isEmpty(feedbackTitle)) {
            getView().toastMessage(R.string.text_feedback_title_cannot_null);
            return;
        }
        if (TextUtils.isEmpty(feedbackMobile)) {
            getView().toastMessage(R.string.text_feedback_contact_cannot_null);
            return;
        }
        if (!RegularUtils.isMobileExact(feedbackMobile)) {
            getView().toastMessage(R.string.text_feedback_contact_not_available);
            return;
        }
        if (TextUtils.isEmpty(feedbackDetailed)) {
            getView().toastMessage(R.string.text_feedback_content_cannot_null);
            return;
        }

        // Loading stays visible until requestConfirmFeedback reports success or error, or an upload fails.
        getView().showLoading();
        // More than one entry means at least one picture, since a list with no pictures holds only
        // the footer; nine pictures give size 9 with no footer, which also takes the upload path.
        if (media_list.size() > 1) {
            requestConfirmFeedbackWithMedia(activity, feedbackTitle, feedbackMobile, feedbackDetailed);
        } else {
            requestConfirmFeedback(activity, feedbackTitle, feedbackMobile, feedbackDetailed, null);
        }
    }

    /**
     * The upload is started inside subscribe, and "success" is emitted right after starting it,
     * not when it ends; the save is sent from onAllFinished instead, and upload failures go
     * through onFailure rather than the subscriber's onError. Only onNext is ever called here.
     */
    private Observable<String> startUploadMedia(BaseActivity activity, AssumeRoleEntity assumeRoleEntity, String feedbackTitle, String feedbackMobile, String feedbackDetailed, List<String> uploadFiles) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                List<BaseUploadFileModel> uploadFileModelList = OssServiceUtils.generateUploadFileEntities(user_info.getUuid(),
                        UploadModuleEnum.UPLOAD_PRODUCT.getName(),
                        uploadFiles);
                OssServiceUtils.startOssService(BaseApplication.getInstance(), uploadFileModelList,
                        assumeRoleEntity.getAccess_key_id(),
                        assumeRoleEntity.getAccess_key_secret(),
                        assumeRoleEntity.getSecurity_token(), new OnOssUploadListener() {
                            @Override
                            public void onProgress(int index, int progress) {

                            }

                            @Override
                            public void onFinished(int index) {

                            }

                            @Override
                            public void onAllFinished(List<String> fins) {
                                // The list reported by the upload becomes the media argument of
                                // the save request.
                                requestConfirmFeedback(activity, feedbackTitle, feedbackMobile, feedbackDetailed, fins);
                            }

                            @Override
                            public void onFailure(String message) {
                                // The failure is shown and loading hidden here, since the outer
                                // subscriber never hears about it.
                                getView().toastMessage(message);
                                getView().hideLoading();
                            }
                        });
                subscriber.onNext("success");
            }
        });
    }

    private void requestConfirmFeedbackWithMedia(BaseActivity activity, String feedbackTitle, String feedbackMobile, String feedbackDetailed) {
        addSubscription(HttpUtils.requestFileServiceGetAssumeRoleInfo().concatMap(new Func1<BaseResult<AssumeRoleEntity>, Observable<String>>() {
            @Override
            public Observable<String> call(BaseResult<AssumeRoleEntity> result) {
                // A failed or empty credential response becomes an error, which the onError below
                // turns into a message and hides loading.
                if (result.success() && result.getData() != null) {
                    List<String> uploadFiles = new ArrayList<>();
                    for (PictureBean pictureBean : media_list) {
                        // item type 3: footer
                        if (pictureBean.getItemType() != 3
                                && pictureBean.isLocalRes()) {
                            uploadFiles.add(pictureBean.getOriginPath());
                        }
                    }
                    return startUploadMedia(activity, result.getData(), feedbackTitle, feedbackMobile, feedbackDetailed, uploadFiles);
                } else {
                    return Observable.error(new IllegalStateException());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }

                    // Nothing to do on the emitted value, because the success path continues in
                    // onAllFinished.
                    @Override
                    public void onNext(String s) {

                    }
                }));


    }

    private void requestConfirmFeedback(BaseActivity activity, String feedbackTitle, String feedbackMobile, String feedbackDetailed, List<String> finsMedia) {
        // finsMedia is null when no pictures were picked, as passed from handleConfirm.
        addSubscription(HttpUtils.requestFeedbackSave(user_info.getId(), feedbackTitle, feedbackDetailed, feedbackMobile, finsMedia)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(String s) {
                        getView().toastMessage(R.string.text_feedback_success);
                        getView().hideLoading();
                        activity.finish();
                    }
                }));
    }

    @Override
    public void deleteMedia(int index) {
        // Removes the same index from both lists, which keeps them aligned because media_list was
        // built from local_list in the same order.
        if (index >= 0 && index < media_list.size()) {
            local_list.remove(index);
            media_list.remove(index);
            getView().updateSingleMediaData(index, true);
            // With nine pictures there was no footer; after one is removed the footer is added
            // back at the end and the whole list is refreshed, so the add slot shows again.
            if (!media_list.contains(getPublishFooterData())) {
                media_list.add(getPublishFooterData());
                getView().updateMediaData(media_list);
            }
        }
    }

    @Override
    public void launchMediaPreview(BaseActivity activity, int index) {
        // The index refers to local_list, which lines up with the picture positions in the grid.
        PictureSelector.create(activity).externalPicturePreview(index, local_list, 0);
    }

    @Override
    public void launchMediaSelector(BaseActivity activity) {
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(9)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .compress(true)
                .previewEggs(false)
                .previewVideo(true)
                .synOrAsy(true)
                .minimumCompressSize(100);
        // The current selection is handed back to the picker, so the user edits it instead of
        // starting over.
        if (local_list != null && !local_list.isEmpty()) {
            pictureSelectionModel.selectionMedia(local_list);
        }
        pictureSelectionModel.forResult(102);
    }

    /**
     * The same cached object is returned every time, so the footer that is added and the one
     * deleteMedia checks for with contains are one instance; item type 3 is what the upload loop
     * skips.
     */
    private PictureBean getPublishFooterData() {
        if (publish_footer == null) {
            publish_footer = new PictureBean();
            publish_footer.setItemType(3);
        }
        return publish_footer;
    }
}
