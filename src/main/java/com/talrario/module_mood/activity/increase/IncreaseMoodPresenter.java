/*
 * Drives the publish-mood screen: it builds the picture preview list, handles results from the
 * picture selector and the location picker, and publishes the mood. Publishing is a chain:
 * loadOssGetAssumeRoleInfo fetches temporary storage credentials, loadMoodPictureUpload uploads
 * the local pictures to Aliyun OSS with them, and loadMoodAdd posts the text, image URLs and
 * location. An empty picture list skips straight to loadMoodAdd. Shared state across calls is the
 * content text, the chosen location and the user read from preferences; every failure branch hides
 * loading and toasts a message.
 */
package com.talrario.module_mood.activity.increase;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.talrario.lib_aliyun_oss.model.BaseUploadFileModel;
import com.talrario.lib_aliyun_oss.utils.OnOssUploadListener;
import com.talrario.lib_aliyun_oss.utils.OssServiceUtils;
import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.constant.UploadModuleEnum;
import com.talrario.lib_project_common.model.AssumeRoleEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.blankj.utilcode.util.PermissionUtils;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.talrario.lib_project_common.utils.glide.GlideEngine;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseApplication;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class IncreaseMoodPresenter extends BasePresenter<IncreaseMoodContract.IIncreaseMoodView> implements IncreaseMoodContract.IIncreaseMoodPresenter {

    /**
     * Request code for the location picker; picture selector results use 188, which lets
     * onActivityResult tell the two apart.
     */
    public static final int REQUEST_CODE_SELECT_LOCATION = 1;

    private String content;
    /**
     * Set true once a location result arrives; the location data itself is held in location, which
     * is what loadMoodAdd reads.
     */
    private boolean isLocation = false;
    private LocationEntity location;
    /**
     * Read once when the presenter is built; its uuid names the upload files and its id is the
     * first argument of requestMoodAdd.
     */
    private UserInfoEntity user_info = UserInfoEntity.getFromPreference();

    IncreaseMoodPresenter(IncreaseMoodContract.IIncreaseMoodView iIncreaseMoodView) {
        super(iIncreaseMoodView);
    }

    @Override
    public void initializeExtra(Intent intent) {
        // A fresh list gets only the footer, so the screen opens with no pictures and just the
        // item that opens the selector.
        List<PictureBean> listData = new ArrayList<>();
        appendPicturePreviewFooter(listData);
        getView().updateMoodPictureData(listData);
    }

    public void loadOssGetAssumeRoleInfo(final List<PictureBean> listData) {
        // Null or empty means nothing to upload, so the post goes out with an empty URL list; a
        // list holding only the footer has size 1 and still fetches credentials.
        if (listData == null || listData.size() <= 0) {
            loadMoodAdd(new ArrayList<String>());
            return;
        }

        Subscription subscription = HttpUtils.requestFileServiceGetAssumeRoleInfo().subscribe(new BaseSubscriber<BaseResult<AssumeRoleEntity>>() {
            @Override
            public void onNext(BaseResult<AssumeRoleEntity> baseResult) {
                // An unsuccessful result hides loading and shows a message.
                if (baseResult.success()) {
                    loadMoodPictureUpload(baseResult.getData(), listData);
                } else {
                    getView().hideLoading();
                    getView().toastMessage("Upload failed");
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                getView().hideLoading();
                getView().toastMessage(responseThrowable.getMessage());
            }
        });
        mSubscriptions.add(subscription);
    }

    public void loadMoodPictureUpload(AssumeRoleEntity assumeRoleEntity, List<PictureBean> pictureList) {
        List<String> listData = new ArrayList<>();
        for (PictureBean pictureBean : pictureList) {
            // Only type 2 rows backed by local files are uploaded, so the type 3 footer is
            // skipped; three picked pictures plus the footer give three paths.
            if (pictureBean.getItemType() == 2 && pictureBean.isLocalRes()) {
                listData.add(pictureBean.getOriginPath());
            }
        }

        List<BaseUploadFileModel> baseUploadFileModels = OssServiceUtils.generateUploadFileEntities(user_info.getUuid(),
                UploadModuleEnum.UPLOAD_MOOD.getName(), listData);

        // The temporary key id, secret and security token from the credentials authorize the
        // upload; success arrives in onAllFinished and failure in onFailure.
        OssServiceUtils.startOssService(BaseApplication.getInstance(), baseUploadFileModels, assumeRoleEntity.getAccess_key_id(),
                assumeRoleEntity.getAccess_key_secret(), assumeRoleEntity.getSecurity_token(), new OnOssUploadListener() {
            // 进度监听
            @Override
            public void onProgress(int position, int percentage) {
            }

            // 单个文件上传完成的回调
            @Override
            public void onFinished(int position) {
            }

            // 整个列表上传完成的回调
            @Override
            public void onAllFinished(List<String> urlList) {
                // The uploaded URLs become the post's image list, so publishing waits until the
                // whole list has finished uploading.
                loadMoodAdd(urlList);
            }

            // 上传失败的回调
            @Override
            public void onFailure(String message) {
                getView().hideLoading();
                getView().toastMessage(message);
            }
        });
    }

    public void loadMoodAdd(List<String> imageUrlList) {
        // Each location part is sent as null when no location is held; the text is whatever
        // setMoodContent last stored, which may be null.
        HttpUtils.requestMoodAdd(user_info.getId(), content, imageUrlList, location == null ? null : location.getProvince(),
                location == null ? null : location.getCity(), location == null ? null : location.getDistrict(),
                location == null ? null : location.getAddress(),
                -1, -1).subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                getView().hideLoading();
                getView().toastMessage(responseThrowable.getMessage());
            }

            @Override
            public void onSuccess(String message) {
                // Posts an EventActionWrapper carrying the discover-page refresh key on the
                // default EventBus before loading is hidden and the screen closes.
                EventActionWrapper actionWrapper = new EventActionWrapper();
                actionWrapper.setAction_key("event_key_refresh_discover_page_data");
                EventBus.getDefault().post(actionWrapper);

                getView().hideLoading();
                getView().closeActivity();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 188 matches the code passed to forResult in launchPictureSelectorActivity.
        if (188 == requestCode && Activity.RESULT_OK == resultCode) {
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            // The list is rebuilt from the returned media alone, not merged with the rows shown
            // before; four picked images give four type 2 rows plus a footer, five rows in all.
            List<PictureBean> pictureBeanList = new ArrayList<>();

            for (LocalMedia media : localMedia) {
                PictureBean pictureBean = new PictureBean();
                pictureBean.setOriginPath(media.getPath());
                pictureBean.setCompressPath(media.getCompressPath());
                pictureBean.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_LOC);
                pictureBean.setItemType(2);
                pictureBeanList.add(pictureBean);
            }
            appendPicturePreviewFooter(pictureBeanList);
            getView().updateMoodPictureData(pictureBeanList);
        } else if (REQUEST_CODE_SELECT_LOCATION == requestCode && Activity.RESULT_OK == resultCode) {
            isLocation = true;
            // The picker's result carries a LocationEntity under the extra_location key, and its
            // place text is what the row shows.
            location = (LocationEntity) data.getSerializableExtra("extra_location");
            String place = location.getPlace();
            getView().updateMoodLocationData(isLocation, place);
        }
    }

    public void setMoodContent(String content) {
        this.content = content;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public void clearLocationData() {
        location = null;
        getView().updateMoodLocationData(false, null);
    }

    public void appendPicturePreviewFooter(List<PictureBean> listData) {
        // The footer is added only below nine entries: eight pictures get a footer, making nine
        // rows, while nine pictures get none. A null list is left alone.
        if (listData != null && listData.size() < 9) {
            PictureBean picture = new PictureBean();
            picture.setOriginPath(null);
            picture.setCompressPath(null);
            picture.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_LOC);
            picture.setItemType(3);
            listData.add(picture);
        }
    }

    public void launchLocationActivity(final Activity activity) {
        // Without the permission, the picker opens only from the grant callback and a denial does
        // nothing; with it, navigation happens at once.
        if (!PermissionUtils.isGranted("LOCATION")) {
            PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    ARouterUtils.navigation("/module_location/LocationMarkActivity", null, activity, REQUEST_CODE_SELECT_LOCATION);
                }

                @Override
                public void onDenied() {

                }
            }).request();
            return;
        }

        ARouterUtils.navigation("/module_location/LocationMarkActivity", null, activity, REQUEST_CODE_SELECT_LOCATION);
    }

    public void launchPictureSelectorActivity(Activity activity, List<PictureBean> listData) {
        List<LocalMedia> localMedias = new ArrayList<>();
        if (listData != null && listData.size() > 0) {
            for (PictureBean pictureBean : listData) {
                // Only type 2 rows become pre-checked LocalMedia, so the footer never reaches the
                // selector.
                if (2 == pictureBean.getItemType()) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(pictureBean.getOriginPath());
                    localMedia.setCompressPath(pictureBean.getCompressPath());
                    localMedia.setChecked(true);
                    localMedias.add(localMedia);
                }
            }
        }

        // The nine-image cap here is the same limit appendPicturePreviewFooter uses to decide
        // whether a footer fits.
        PictureSelectionModel pictureSelectionModel = PictureSelector
                .create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(9)// 最大图片选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(".png")// 拍照保存图片格式后缀
                .compress(true)// 是否压缩 true or false
                .previewEggs(false)// 预览界面是否点击按钮缩图片尺寸 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true);// 同步true或异步false 压缩
        // Pre-selects the pictures already shown; the selection comes back through
        // onActivityResult with code 188.
        pictureSelectionModel.selectionMedia(localMedias);
        pictureSelectionModel.forResult(188);
    }

}
