/*
 * Runs the screen for publishing a review of a product: it reads the product from the launching
 * intent, loads the review tags, keeps the picked images and the preview grid in step, and sends
 * the review. Call initializeExtra first, since it creates every list the other methods use. On
 * confirm, a review with no images is posted at once. With images, the chain first gets temporary
 * upload credentials, then uploads the files, then posts the review with the uploaded file list.
 * The preview list holds one entry per picked image plus a shared add footer while fewer than nine
 * images are shown.
 */
package com.ixdetia.module_review.publish;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talrario.lib_aliyun_oss.model.BaseUploadFileModel;
import com.talrario.lib_aliyun_oss.utils.OnOssUploadListener;
import com.talrario.lib_aliyun_oss.utils.OssServiceUtils;
import com.talrario.lib_project_common.constant.UploadModuleEnum;
import com.talrario.lib_project_common.model.AssumeRoleEntity;
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.ReviewTagEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.ixdetia.module_review.R;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishReviewPresenter extends BasePresenter<PublishReviewContract.IPublishReviewView> implements PublishReviewContract.IPublishReviewPresenter {
    /**
     * Launching intent; initializeExtra reads the product from it under the key
     * "extra_product_data".
     */
    private Intent intent;
    private ProductEntity product_info;
    private UserInfoEntity user_info;

    /**
     * Picked images as the selector returns them; their paths are what gets uploaded, and they are
     * passed back to the selector to preselect them.
     */
    private List<LocalMedia> select_local_list;
    /**
     * Grid entries for the preview adapter: one entry (item type 2) per picked image, in the same
     * order as select_local_list, followed by the footer (item type 3) when there is room for
     * more.
     */
    private List<PictureBean> select_media_list;

    /**
     * All tags from the server; filter_list holds the same entity objects, so toggling a tag in
     * filter_list also changes it here.
     */
    private List<ReviewTagEntity> tag_list;
    private List<ReviewTagEntity> filter_list;
    /**
     * Created once by getPublishFooterData and reused, so the grid never holds two different
     * footer objects.
     */
    private PictureBean publish_footer;

    PublishReviewPresenter(PublishReviewContract.IPublishReviewView mView, Intent intent) {
        super(mView);
        this.intent = intent;
    }

    @Override
    public void initializeExtra() {
        // With no product the screen cannot work, so it shows an error and closes before any list
        // is created.
        product_info = intent.getParcelableExtra("extra_product_data");
        if (product_info == null) {
            getView().toastMessage(R.string.exception_common_error);
            getView().closeActivity();
            return;
        }

        user_info = AppLogicHelper.getGlobalUserInfo();
        select_local_list = new ArrayList<>();
        select_media_list = new ArrayList<>();
        tag_list = new ArrayList<>();
        filter_list = new ArrayList<>();

        getView().updateProductCover(product_info.getCover());
        getView().updateProductName(product_info.getName());

        // The grid starts with only the add cell, because nothing is picked yet.
        select_media_list.add(getPublishFooterData());
        getView().updateMediaPreview(select_media_list);

        requestReviewTagsData();
    }

    @Override
    public void requestReviewTagsData() {
        getView().showLoading();

        // Requests page 1 with a page size of 100, so at most 100 tags are loaded. The result is
        // only stored; filterReviewTagList must run before any tag is shown.
        Subscription sub = HttpUtils.requestReviewTagGetAll(null, null, 100, 1).subscribe(new CommonSubscriber<BasePagingResult<ReviewTagEntity>>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                getView().toastMessage(e.getMessage());
                getView().hideLoading();
            }

            @Override
            public void onSuccess(BasePagingResult<ReviewTagEntity> data) {

                tag_list.addAll(data.getData_list());

                getView().hideLoading();
            }
        });

        // Registers the subscription with the base presenter.
        addSubscription(sub);
    }

    @Override
    public void handleTagClickAction(int index) {
        if (index >= 0 && index <= filter_list.size()) {
            ReviewTagEntity entity = filter_list.get(index);
            // Flips the flag on the shared entity, which handleConfirm later reads to collect the
            // chosen tag ids.
            entity.setSelected(!entity.isSelected());

            getView().updateSingleTagData(index);

        } else {
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    @Override
    public void examineMediaPreview(int index) {
        if (index >= 0 && index <= select_media_list.size()) {
            // Nothing to do for a valid index
        } else {
            getView().toastMessage(R.string.exception_common_error);
            getView().closeActivity();
        }
    }

    /**
     * Both lists are indexed alike, so position 2 in the grid is position 2 in select_local_list.
     * Example: nine images and no footer give 9 and 9; deleting one leaves 8 and 8, they are
     * equal, so the footer is appended. With three images and the footer (4 and 3), deleting gives
     * 3 and 2, and the footer is already there.
     */
    @Override
    public void deleteMediaPreview(int index) {
        if (index >= 0 && index <= select_media_list.size()) {
            select_media_list.remove(index);
            // The picked image goes too, so it is not uploaded; below nine the add footer is back.
            select_local_list.remove(index);
            if (select_media_list.size() == select_local_list.size()) {
                select_media_list.add(getPublishFooterData());
            }
            getView().updateMediaPreview(select_media_list);
        } else {
            getView().toastMessage(R.string.exception_common_error);
            getView().closeActivity();
        }
    }

    @Override
    public void handleConfirm(BaseActivity activity) {
        // The total grade is read but not checked; only the three part grades must be non-zero.
        float totalF = getView().getTotalGradeVal();
        float scenicF = getView().getProGradeVal();
        float envF = getView().getEnvGradeVal();
        float costF = getView().getCosGradeVal();
        String content = getView().getReviewContentVal();
        String ticket = getView().getReviewTicketVal();

        if (scenicF == 0 || envF == 0 || costF == 0) {
            getView().toastMessage(R.string.text_please_grade_the_scenic);
            return;
        }

        if (TextUtils.isEmpty(content)) {
            getView().toastMessage(R.string.text_review_content_cannot_null);
            return;
        }

        getView().showLoading();

        // Only tags the user switched on among the currently filtered ones are sent, as their ids.
        List<Integer> tagSelectList = new ArrayList<>();
        for (ReviewTagEntity tagEntity : filter_list) {
            if (tagEntity.isSelected()) {
                tagSelectList.add(tagEntity.getId());
            }
        }

        // An empty ticket field is sent as -1.
        int ticketF = -1;
        if (!TextUtils.isEmpty(ticket)) {
            ticketF = Integer.parseInt(ticket);
        }

        if (select_local_list.isEmpty()) {
            requestPublishReview(activity, totalF, scenicF, envF, costF, content, ticketF,
                    tagSelectList, null);
        } else {
            final int finalTicketF = ticketF;
            List<String> upload_path = new ArrayList<>();
            for (LocalMedia item : select_local_list) {
                upload_path.add(item.getPath());
            }

            // The credential request runs on the io scheduler, and results arrive on the main
            // thread. concatMap starts the upload only after the credentials succeed.
            HttpUtils.requestFileServiceGetAssumeRoleInfo()
                    .concatMap(new Func1<BaseResult<AssumeRoleEntity>, Observable<String>>() {
                        @Override
                        public Observable<String> call(BaseResult<AssumeRoleEntity> resultInfo) {
                            if (resultInfo.success() && resultInfo.getData() != null) {
                                return startMediaUpload(activity, resultInfo.getData(), totalF, scenicF, envF,
                                        costF, content, finalTicketF, tagSelectList, upload_path);
                            } else {
                                // A failed role request ends the chain with an error, so the
                                // loading view is hidden on this path.
                                return Observable.<String>error(new IllegalStateException());
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<String>() {
                        // The value emitted by startMediaUpload is ignored; the review is posted
                        // from the upload listener instead.
                        @Override
                        public void onNext(String s) {

                        }

                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable rt) {
                            getView().toastMessage(rt.getMessage());
                            getView().hideLoading();
                        }
                    });
        }

    }

    /**
     * Emits "success" as soon as the upload has been started, not when it ends. The review itself
     * is posted only from onAllFinished, with the list of uploaded files that the listener
     * reports. On upload failure the listener shows the message and hides loading, and nothing is
     * posted.
     */
    private Observable<String> startMediaUpload(BaseActivity activity, AssumeRoleEntity roleEntity, float totalF, float scenicF,
                                                float envF, float costF, String content, float ticketF,
                                                List<Integer> tagSelectList, List<String> upload_path) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                // Builds one upload entry per local path, tagged with the user's uuid and the
                // scenic module name.
                List<BaseUploadFileModel> fileList = OssServiceUtils.generateUploadFileEntities(user_info.getUuid(),
                        UploadModuleEnum.MODULE_SCENIC.getName(), upload_path);

                // Uses the temporary key id, secret and token from the role entity, so each
                // publish with images needs a fresh role request first.
                OssServiceUtils.startOssService(BaseApplication.getInstance(), fileList, roleEntity.getAccess_key_id(),
                        roleEntity.getAccess_key_secret(), roleEntity.getSecurity_token(), new OnOssUploadListener() {

                            @Override
                            public void onProgress(int index, int total) {
                            }

                            @Override
                            public void onFinished(int index) {

                            }

                            @Override
                            public void onAllFinished(List<String> uploadFiles) {
                                requestPublishReview(activity, totalF, scenicF, envF, costF, content, ticketF,
                                        tagSelectList, uploadFiles);
                            }

                            @Override
                            public void onFailure(String message) {
                                getView().toastMessage(message);
                                getView().hideLoading();
                            }
                        });

                subscriber.onNext("success");
            }
        });
    }

    @Override
    public void launchSelectMedia(BaseActivity activity) {

        // The limit of nine matches the preview grid, which drops the add footer at nine images.
        PictureSelectionModel model = PictureSelector.create(activity)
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

        // Passing the current picks back makes the gallery open with them already chosen, so the
        // result replaces the whole selection rather than adding to it.
        if (!(select_local_list == null || select_local_list.isEmpty())) {
            model.selectionMedia(select_local_list);
        }
        // Request code 102 is the one onActivityResult checks to rebuild the selection.
        model.forResult(102);

    }

    /**
     * Serves both paths of handleConfirm: upload_path is null when no images were picked, or the
     * uploaded file list otherwise. On success it closes the activity.
     */
    private void requestPublishReview(BaseActivity activity, float totalF, float totalScenicF, float envF,
                                      float costF, String content, float ticketF,
                                      List<Integer> tagSelectList, List<String> upload_path) {
        HttpUtils.requestReviewAdd(content, upload_path,
                user_info.getId(), product_info.getId(), ticketF, totalF, totalScenicF, envF, costF,
                tagSelectList).subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                getView().toastMessage(e.getMessage());
                getView().hideLoading();
            }

            @Override
            public void onSuccess(String new_id) {
                getView().toastMessage(R.string.text_increase_success);
                getView().hideLoading();

                activity.finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 102) {
                // Clearing both lists before the new result ensures the grid is rebuilt from
                // scratch, with no stale entries or duplicate footers.
                select_local_list.clear();
                select_media_list.clear();

                // The selector result replaces the list object, so the new picks keep their order,
                // and that order drives both upload and grid position.
                select_local_list = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : select_local_list) {
                    PictureBean pictureBean = new PictureBean();
                    pictureBean.setOriginPath(media.getPath());
                    pictureBean.setCompressPath(media.getCompressPath());
                    pictureBean.setItemType(2);
                    pictureBean.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_LOC);

                    select_media_list.add(pictureBean);
                }
                // Below nine images the add footer is appended; at exactly nine it is left off, so
                // the user cannot add more.
                if (select_media_list.size() < 9) {
                    select_media_list.add(getPublishFooterData());
                }

                getView().updateMediaPreview(select_media_list);

            }
        }

    }

    /**
     * Rebuilds the visible tags from the current grades and clears every selection, so any tags
     * chosen earlier are lost. Type 0 follows the scenic grade, type 1 the environment grade and
     * type 2 the cost grade. Both range ends are inclusive: a scenic grade of 4 shows a type 0 tag
     * with range 3 to 5, and also one with range 4 to 4.
     */
    public void filterReviewTagList() {

        filter_list.clear();
        float scenicF = getView().getProGradeVal();
        float envF = getView().getEnvGradeVal();
        float costF = getView().getCosGradeVal();

        for (ReviewTagEntity tagEntity : tag_list) {

            tagEntity.setSelected(false);

            if (tagEntity.getType() == 0 && (scenicF >= tagEntity.getMin_range()
                    && scenicF <= tagEntity.getMax_range())) {
                filter_list.add(tagEntity);
            }

            if (tagEntity.getType() == 1 && (envF >= tagEntity.getMin_range() && envF <= tagEntity.getMax_range())) {
                filter_list.add(tagEntity);
            }

            if (tagEntity.getType() == 2 && (costF >= tagEntity.getMin_range() && costF <= tagEntity.getMax_range())) {
                filter_list.add(tagEntity);
            }
        }

        getView().updateReviewTagsData(filter_list);

    }

    /**
     * Item type 3 is the add-cell layout in ReviewPreviewAdapter, and it has no image path.
     */
    private PictureBean getPublishFooterData() {
        if (publish_footer == null) {
            publish_footer = new PictureBean();
            publish_footer.setItemType(3);
        }
        return publish_footer;
    }
}
