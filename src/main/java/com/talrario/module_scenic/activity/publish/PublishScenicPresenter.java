/*
 * Runs the form for publishing a scenic product and for saving it as a local draft.
 * initializeExtras must run first: it creates the image lists and the product, either fresh or
 * from a draft in the intent, and fills the view from it. Picker and location results, cover
 * changes and deletions all update select_media_data and location_info, which hold the form's
 * state between calls. Saving a draft copies the view's fields into product_info and writes it to
 * the draft cache. Publishing checks the same fields, then chains three steps: a credential
 * request, an upload of the local images, and the product add request.
 */
package com.talrario.module_scenic.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.talrario.lib_aliyun_oss.model.BaseUploadFileModel;
import com.talrario.lib_aliyun_oss.utils.OnOssUploadListener;
import com.talrario.lib_aliyun_oss.utils.OssServiceUtils;
import com.talrario.lib_project_common.constant.ProductTypeEnum;
import com.talrario.lib_project_common.constant.UploadModuleEnum;
import com.talrario.lib_project_common.model.AssumeRoleEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.DraftCacheUtils;
import com.talrario.module_scenic.R;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.talrario.lib_project_common.utils.glide.GlideEngine;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.BaseApplication;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishScenicPresenter extends BasePresenter<PublishScenicContract.IPublishScenicView> implements PublishScenicContract.IPublishScenicPresenter {

    /**
     * The product being edited. The draft path and the publish path both fill this one instance in
     * place, so values from an earlier save stay unless they are overwritten.
     */
    private ProductEntity product_info;

    /**
     * Current user from the global helper; its id goes into the product and its uuid keys both the
     * draft cache and the upload file names.
     */
    private UserInfoEntity user_info;

    // 页面传递过来的数据
    private Intent intent;

    /**
     * Scratch list for the image preview, rebuilt from select_media_data before each preview.
     */
    private List<LocalMedia> select_local_media;

    /**
     * Images in display order; the one whose selected flag is set is treated as the cover by the
     * draft save and by the upload.
     */
    private List<PictureBean> select_media_data;

    /**
     * Stays null until a draft carries a location or a location result arrives; handleConfirm
     * rejects a null value.
     */
    private LocationEntity location_info;

    /**
     * Only stores the intent; nothing is read from it until initializeExtras.
     */
    PublishScenicPresenter(PublishScenicContract.IPublishScenicView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    /**
     * Must be called before any other method, because it creates select_local_media,
     * select_media_data and, if needed, product_info, which the other methods use directly.
     */
    @Override
    public void initializeExtras(BaseActivity activity) {
        // 提取草稿数据
        product_info = intent.getParcelableExtra("extra_product_data");

        user_info = AppLogicHelper.getGlobalUserInfo();

        select_local_media = new ArrayList<>();
        select_media_data = new ArrayList<>();

        // No draft was passed in, so a fresh scenic product with private_collect set to 1 is made
        // and the view starts empty with the title-right group hidden.
        if(product_info == null) {
            product_info = new ProductEntity();
            product_info.setPrivate_collect(1);
            product_info.setType(ProductTypeEnum.SCENIC.getCode());
            getView().updateMediaPreview(select_media_data);
            getView().updateIntroduction("");
            getView().updateDescription("");
            getView().updateTitleRightGroupVisible(View.GONE);
        } else {
            // 更新页面数据
            getView().updateName(product_info.getName());
            // A negative ticket means no price was entered; for example, parseTicket stores -1 for
            // a blank field, and it comes back here as an empty field.
            if(product_info.getTicket() < 0){
                getView().updatePrice("");
            } else {
                getView().updatePrice(String.valueOf(product_info.getTicket()));
            }
            getView().updateIntroduction(product_info.getTitle());
            getView().updateDescription(product_info.getDesc());

            // A draft with no images: the preview is cleared and the title-right group is hidden,
            // as for a new product.
            if(product_info.getImage_list() == null || product_info.getImage_list().isEmpty()) {
                select_media_data.clear();
                getView().updateMediaPreview(select_media_data);
                getView().updateTitleRightGroupVisible(View.GONE);
            } else {
                boolean is_select_cover = false;
                for(String path : product_info.getImage_list()) {
                    // Draft image paths whose files no longer exist are dropped; a draft of three
                    // images with one file deleted shows two.
                    if(!FileUtils.isFileExists(path)) {
                        continue;
                    }

                    PictureBean pictureBean = new PictureBean();
                    pictureBean.setItemType(2);
                    pictureBean.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_LOC);
                    pictureBean.setOriginPath(path);

                    // The cover is matched by exact path string against the stored cover.
                    boolean is_cover = path.equals(product_info.getCover());
                    if(is_cover) {
                        is_select_cover = true;
                    }

                    pictureBean.setSelected(is_cover);

                    select_media_data.add(pictureBean);
                }

                // If the stored cover was dropped or never matched, the first image that still
                // exists becomes the cover, so a non-empty list always starts with one selected
                // item.
                if(!select_media_data.isEmpty() && !is_select_cover) {
                    select_media_data.get(0).setSelected(true);
                }

                getView().updateMediaPreview(select_media_data);
                getView().updateTitleRightGroupVisible(View.VISIBLE);
            }

            // Latitude and longitude are stored as strings (the draft save writes them with
            // String.valueOf), so they are parsed back to doubles here.
            if(product_info.hasLocation()) {
                location_info = new LocationEntity();
                location_info.setProvince(product_info.getProvince());
                location_info.setCity(product_info.getCity());
                location_info.setDistrict(product_info.getDistrict());
                location_info.setAddress(product_info.getAddress());
                location_info.setPlace(product_info.getPlace());
                location_info.setLatitude(Double.parseDouble(product_info.getLat()));
                location_info.setLongitude(Double.parseDouble(product_info.getLng()));
                location_info.setCity_id(product_info.getCity_id());

                // Region label joins the three parts with dashes, e.g. province "A", city "B",
                // district "C" gives "A-B-C".
                String region = location_info.getProvince() + "-" + location_info.getCity() + "-" + location_info.getDistrict();
                getView().updateLocation(region);
                getView().updateAddress(true, product_info.getAddress());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled or failed results are ignored, so the current images and location stay as they
        // are.
        if (resultCode == Activity.RESULT_OK) {
            // 102 is the request code used by launchSelectMedia. Because that call preloads the
            // current images, the result holds the whole selection, and the list is cleared and
            // rebuilt rather than appended to.
            if(102 == requestCode && data != null) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                select_media_data.clear();
                for(int i = 0; i < selectList.size(); i++) {
                    LocalMedia localMedia = selectList.get(i);
                    PictureBean pictureBean = new PictureBean();
                    pictureBean.setOriginPath(localMedia.getPath());
                    pictureBean.setCompressPath(localMedia.getCompressPath());
                    pictureBean.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_LOC);
                    pictureBean.setItemType(2);

                    // 默认将第一张作为封面
                    boolean is_cover = i == 0;
                    pictureBean.setSelected(is_cover);

                    select_media_data.add(pictureBean);
                }

                getView().updateMediaPreview(select_media_data);
                getView().updateTitleRightGroupVisible(View.VISIBLE);
            } else if(110 == requestCode && data != null) {
                location_info = data.getParcelableExtra("extra_location");

                String region = location_info.getProvince() + "-" + location_info.getCity() + "-" + location_info.getDistrict();
                getView().updateLocation(region);
                getView().updateAddress(true, location_info.getAddress());
            }
        }
    }

    @Override
    public void handleMediaClickAction(BaseActivity activity, int position) {
        // Positions outside the list are ignored.
        if(position < 0 || position >= select_media_data.size()) {
            return;
        }

        PictureBean pictureBean = select_media_data.get(position);
        // An item of type 3 opens the picker; an item of type 2 opens a full-screen preview. Other
        // types do nothing.
        if(pictureBean.getItemType() == 3) {
            launchSelectMedia(activity);
        } else if(pictureBean.getItemType() == 2) {
            // The preview is built from select_local_media, refilled here from select_media_data
            // so the positions match.
            select_local_media.clear();
            for(PictureBean bean : select_media_data) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(bean.getOriginPath());
                localMedia.setMimeType(PictureMimeType.MIME_TYPE_IMAGE);
                select_local_media.add(localMedia);
            }
            // The preview opens at the tapped position in the rebuilt list.
            PictureSelector.create(activity).externalPicturePreview(position, select_local_media, 0);
        }
    }

    @Override
    public void deleteMediaByPosition(BaseActivity activity, int position) {
        // Out-of-range positions remove nothing, but the empty check below still runs.
        if(position >= 0 && position < select_media_data.size()) {
            select_media_data.remove(position);
            getView().updateSingleMediaData(position, true);
        }

        if(select_media_data.isEmpty()) {
            getView().updateTitleRightGroupVisible(View.GONE);
        }
    }

    @Override
    public void updateMediaToCover(BaseActivity activity, int position) {
        if(position < 0 || position >= select_media_data.size()) {
            return;
        }

        // One pass clears every flag and sets only the chosen position, so exactly one image is
        // the cover afterwards.
        for(int i = 0; i < select_media_data.size(); i++) {
            select_media_data.get(i).setSelected(i == position);
        }
        getView().updateRefreshScenicImages();
    }

    @Override
    public void handleDraftAction(BaseActivity activity) {
        // Saving a draft needs storage permission; if it is denied, only a toast is shown and
        // nothing is saved.
        if(!PermissionUtils.isGranted("STORAGE")) {
            PermissionUtils.permission("STORAGE").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    handleSaveScenicDraft(activity);
                }

                @Override
                public void onDenied() {
                    getView().toastMessage(R.string.warning_permission_invalid);
                }
            }).request();
        } else {
            handleSaveScenicDraft(activity);
        }
    }

    @Override
    public boolean handleConfirm(BaseActivity activity) {
        // All fields are read before validation. The first failing check shows its own toast and
        // returns false, so loading is shown only once every check has passed.
        String name = getView().getNameVal();
        String address = getView().getAddressVal();
        String ticket = getView().getPriceVal();
        String introduction = getView().getIntroductionVal();
        String description = getView().getDescriptionVal();

        // 验证相片
        if(select_media_data == null || select_media_data.isEmpty()) {
            getView().toastMessage(R.string.text_image_list_is_null);
            return false;
        }

        // 验证景点名称
        if(TextUtils.isEmpty(name)) {
            getView().toastMessage(R.string.warning_scenic_name_is_null);
            return false;
        }

        // 验证地址信息
        if (location_info == null || location_info.getLatitude() <= 0 || location_info.getLongitude() <= 0
                || (TextUtils.isEmpty(location_info.getProvince()) && TextUtils.isEmpty(location_info.getCity())
                && TextUtils.isEmpty(location_info.getDistrict()) && TextUtils.isEmpty(address))) {
            getView().toastMessage(R.string.warning_scenic_location_is_null);
            return false;
        }

        // 验证介绍语段
        if(TextUtils.isEmpty(introduction)) {
            getView().toastMessage(R.string.warning_scenic_intro_is_null);
            return false;
        }

        // 验证具体描述
        if(TextUtils.isEmpty(description)){
            getView().toastMessage(R.string.warning_scenic_desc_is_null);
            return false;
        }

        // Loading stays on until an error callback in the workflow or the publish success hides
        // it.
        getView().showLoading();

        product_info.setUser_id(user_info.getId());
        product_info.setName(name);
        product_info.setAddress(address);
        // An empty price is stored as -1. initializeExtras reads any negative ticket back as an
        // empty field. Text that is not a number is stored as -1 too.
        product_info.setTicket(parseTicket(ticket));
        product_info.setTitle(introduction);
        product_info.setDesc(description);
        // Create time is sent as 0 on publish, while the draft save stamps the current time in
        // seconds.
        product_info.setCreate_time(0);
        product_info.setProvince(location_info.getProvince());
        product_info.setCity(location_info.getCity());
        product_info.setDistrict(location_info.getDistrict());
        product_info.setPlace(location_info.getPlace());
        // The address from the view was set above; here it is replaced by the selected location's
        // address.
        product_info.setAddress(location_info.getAddress());
        product_info.setCity_id(location_info.getCity_id());
        product_info.setLat(String.valueOf(location_info.getLatitude()));
        product_info.setLng(String.valueOf(location_info.getLongitude()));

        // Returns true once the asynchronous workflow has started, not when publishing succeeds;
        // the result arrives later through toasts and the activity closing.
        handlePublishWorkFlow(activity);
        return true;
    }

    @Override
    public void closeActivity(BaseActivity activity) {
        if(activity != null) {
            activity.finish();
        }
    }

    /**
     * Worked cases: "" gives -1, "12.5" gives 12.5 and "abc" gives -1. The draft save and the
     * publish path both use it.
     */
    private static double parseTicket(String ticket) {
        if(TextUtils.isEmpty(ticket)) {
            return -1;
        }
        try {
            return Double.parseDouble(ticket);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 保存景点草稿到本地
     * @param activity   activity
     */
    private void handleSaveScenicDraft(BaseActivity activity) {
        // A draft is saved with no validation, so any field, the location and the images may be
        // empty.
        String name = getView().getNameVal();
        String address = getView().getAddressVal();
        String ticket = getView().getPriceVal();
        String introduction = getView().getIntroductionVal();
        String description = getView().getDescriptionVal();

        product_info.setUser_id(user_info.getId());
        product_info.setName(name);
        product_info.setAddress(address);
        product_info.setTicket(parseTicket(ticket));
        product_info.setTitle(introduction);
        product_info.setDesc(description);
        // Seconds since the epoch, cast to int.
        product_info.setCreate_time((int) (System.currentTimeMillis() / 1000L));
        // Location fields are copied only when a location exists; otherwise the product keeps
        // whatever location values it already had.
        if(location_info != null) {
            product_info.setProvince(location_info.getProvince());
            product_info.setCity(location_info.getCity());
            product_info.setDistrict(location_info.getDistrict());
            product_info.setPlace(location_info.getPlace());
            product_info.setAddress(location_info.getAddress());
            product_info.setCity_id(location_info.getCity_id());
            product_info.setLat(String.valueOf(location_info.getLatitude()));
            product_info.setLng(String.valueOf(location_info.getLongitude()));
        }

        // Only local items of type 2 are stored, by their original paths. The cover is set only
        // from a selected item, so with none selected the earlier cover stays. An empty list
        // leaves image_list unchanged.
        if(select_media_data != null && !select_media_data.isEmpty()) {
            ArrayList<String> image_list = new ArrayList<>();
            for(int i = 0; i < select_media_data.size(); i++) {
                PictureBean pictureBean = select_media_data.get(i);
                if(pictureBean.getItemType() == 2 && pictureBean.getResourceType() == PictureBean.ResTypeEnum.RES_TYPE_LOC) {
                    image_list.add(pictureBean.getOriginPath());

                    if(pictureBean.isSelected()) {
                        product_info.setCover(pictureBean.getOriginPath());
                    }
                }
            }
            product_info.setImage_list(image_list);
        }

        // The cache key is made once and kept on the product, so every later save of this product
        // passes the same key.
        if(TextUtils.isEmpty(product_info.getCache_key())) {
            product_info.setCache_key(UUID.randomUUID().toString());
        }

        // Stored under the user's uuid and the cache key. The screen closes only when saving
        // succeeds; on failure it stays open with a toast.
        boolean is_saved = DraftCacheUtils.saveScenicDraft(activity, user_info.getUuid(), product_info.getCache_key(), product_info);
        if(!is_saved) {
            getView().toastMessage(R.string.text_save_scenic_draft_fail);
        } else {
            getView().toastMessage(R.string.text_scenic_draft_save_success);
            closeActivity(activity);
        }
    }

    /***
     * 处理景点发布的工作流：
     * 第一步：请求权限，申请资源
     * 第二步：上传资源
     * 第三步：发布景点
     *
     * @param activity 当前页面
     */
    private void handlePublishWorkFlow(BaseActivity activity) {
        // The step order is fixed: get temporary storage credentials, upload the local images with
        // them, then publish from the upload callback. If the credential request fails or returns
        // no data, the stream ends in an error, loading is hidden and nothing is uploaded or published.
        addSubscription(HttpUtils.requestFileServiceGetAssumeRoleInfo()
                .concatMap(new Func1<BaseResult<AssumeRoleEntity>, Observable<String>>() {
                    @Override
                    public Observable<String> call(BaseResult<AssumeRoleEntity> base_result) {
                        if(base_result.success() && base_result.getData() != null) {
                            return startMediaUpload(activity, base_result.getData());
                        }
                        // A failed credential request ends the stream with an error.
                        return Observable.error(new IllegalStateException(base_result.getMessage()));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error with an empty message shows no toast but still hides loading.
                        if(!TextUtils.isEmpty(e.getMessage())) {
                            getView().toastMessage(e.getMessage());
                        }
                        getView().hideLoading();
                    }

                    @Override
                    public void onNext(String s) {
                    }
                }));
    }

    /**
     * 开始上传oss资源
     * @param activity
     * @param assume_rol_info
     */
    private Observable<String> startMediaUpload(BaseActivity activity, AssumeRoleEntity assume_rol_info) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Collects the original paths of local type-2 items in list order and records the
                // position of the selected one as the cover position, defaulting to 0.
                List<String> media_local_paths = new ArrayList<>();
                int final_cover_position = 0;
                for(int i = 0; i < select_media_data.size(); i++) {
                    PictureBean pictureBean = select_media_data.get(i);

                    if(2 == pictureBean.getItemType()
                            && PictureBean.ResTypeEnum.RES_TYPE_LOC == pictureBean.getResourceType()){
                        media_local_paths.add(pictureBean.getOriginPath());

                        if(pictureBean.isSelected()) {
                            final_cover_position = i;
                        }
                    }
                }

                final int finalCover_position = final_cover_position;
                // Upload entries are built from the user's uuid, the scenic module name and the
                // local paths, then uploaded with the temporary key id, secret and token.
                List<BaseUploadFileModel> upload_file_models = OssServiceUtils.generateUploadFileEntities(user_info.getUuid(), UploadModuleEnum.MODULE_SCENIC.getName(), media_local_paths);
                OssServiceUtils.startOssService(BaseApplication.getInstance(), upload_file_models,
                        assume_rol_info.getAccess_key_id(),
                        assume_rol_info.getAccess_key_secret(),
                        assume_rol_info.getSecurity_token(), new OnOssUploadListener() {
                            @Override
                            public void onFinished(int index) {

                            }

                            @Override
                            public void onProgress(int current_size, int total_size) {

                            }

                            // 上传全部资源
                            @Override
                            public void onAllFinished(List<String> network_paths) {
                                // The recorded cover position picks the cover URL; if that
                                // position is past the returned list, the first URL is used
                                // instead.
                                if(finalCover_position < network_paths.size()) {
                                    String cover_url = network_paths.get(finalCover_position);
                                    product_info.setCover(cover_url);
                                } else {
                                    String cover_url = network_paths.get(0);
                                    product_info.setCover(cover_url);
                                }

                                // The local paths are replaced with the returned network paths, so
                                // the published product refers to uploaded files and not to files
                                // on the device.
                                product_info.setImage_list(network_paths);

                                requestPublishScenic(activity);
                            }

                            @Override
                            public void onFailure(String message) {
                                getView().toastMessage(message);
                                getView().hideLoading();
                            }
                        });

                // Emits once as soon as the upload has started. The upload itself reports back
                // through the listener above, so this value does not mean the files are uploaded.
                subscriber.onNext("success");
            }
        });
    }

    private void requestPublishScenic(BaseActivity activity) {
        // Sends the product as filled by handleConfirm and the upload callback. Success shows a
        // toast, hides loading and closes the screen; an error shows the message and leaves the
        // form open.
        addSubscription(HttpUtils.requestProductServiceAdd(product_info)
            .subscribe(new CommonSubscriber<ProductEntity>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                getView().toastMessage(e.getMessage());
                getView().hideLoading();
            }

            @Override
            public void onSuccess(ProductEntity productEntity) {
                getView().toastMessage(R.string.tips_scenic_publish_success);
                getView().hideLoading();
                activity.finish();
            }
        }));
    }

    public void launchLocationActivity(BaseActivity activity) {
        // Location search needs location permission and receives the current location_info, which
        // may be null; if permission is denied, only a toast is shown.
        if (PermissionUtils.isGranted("LOCATION")) {
            AppRouteUtils.launchSearchLocation(activity, location_info);
        } else {
            PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    AppRouteUtils.launchSearchLocation(activity, location_info);
                }

                @Override
                public void onDenied() {
                    getView().toastMessage(R.string.warning_permission_invalid);
                }
            }).request();
        }
    }

    /**
     * 开始选择媒体
     */
    public void launchSelectMedia(BaseActivity activity) {
        // Gallery of images only, at most 9 picks, 4 per row, with a camera entry and compression
        // for files above the given minimum size.
        PictureSelectionModel selectionModel = PictureSelector.create(activity)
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

        // Local body items are passed in as the starting selection, so the picker returns the full
        // set, which matches the clear-and-rebuild in onActivityResult.
        if(select_media_data != null && !select_media_data.isEmpty()) {
            List<LocalMedia> selection_media = new ArrayList<>();
            for(PictureBean pictureBean : select_media_data) {
                if(pictureBean.isBody() && pictureBean.isLocalRes()) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(pictureBean.getOriginPath());
                    localMedia.setMimeType(PictureMimeType.MIME_TYPE_IMAGE);
                    selection_media.add(localMedia);
                }
            }

            selectionModel.selectionMedia(selection_media);
        }

        // The result returns through onActivityResult under request code 102.
        selectionModel.forResult(102);
    }
}
