/*
 * Drives a screen that creates or edits a hotel product and then attaches it to a journey day.
 * initializeData reads ids from the launch intent. It either starts an empty form or loads the
 * product and fills its pictures, name and location into the view. Picked pictures and a chosen
 * location come back through onActivityResult and are kept in select_media_data and
 * hotel_location, where the selected flag marks the cover. confirmBusinessProcess validates the
 * form, copies it into hotel_info, uploads local pictures with temporary credentials, saves the
 * product and adds it to the day. When pictures are uploaded, the save runs from the upload
 * callback through requestProductModifyImpl.
 */
package com.allatro.app.module_journey.activity.hotel;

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
import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.StringUtils;
import com.luck.picture.lib.PictureSelector;
import com.talrario.lib_project_common.utils.glide.GlideEngine;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.allatro.app.module_journey.R;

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

public class PublishHotelPresenter extends BasePresenter<PublishHotelContract.IPublishHotelView>
        implements PublishHotelContract.IPublishHotelPresenter {

    /**
     * Position of the cover within select_media_data. filterUploadMediaPaths sets it, and it is
     * read when the final image list and cover URL are built.
     */
    private int coverIndex = 0;
    private int hotel_id;//商品id
    private int journey_id;//行程id
    private int day_journey_id;//行程天数id
    private int day_journey_detail_id;//行程天详情id
    /**
     * Product being built or edited. initializeData creates it for a new hotel, or
     * requestProductDetail replaces it with the loaded one, and confirmBusinessProcess writes the
     * form values into it before saving.
     */
    private ProductEntity hotel_info;//商品详情
    /**
     * Ordered pictures shown in the preview, mixing network images from the loaded product with
     * local picks. At most one is normally flagged as the cover by its selected state.
     */
    private List<PictureBean> select_media_data;
    /**
     * Reused list of local paths to upload. filterUploadMediaPaths clears and refills it on each
     * publish, and the later steps of the chain read this field rather than their argument.
     */
    private List<String> prepare_upload_media = new ArrayList<>();
    private UserInfoEntity user_info;
    private Intent intent;
    /**
     * Chosen hotel location. Null means none is set, and checkParams refuses to publish in that
     * case.
     */
    private LocationEntity hotel_location;

    PublishHotelPresenter(PublishHotelContract.IPublishHotelView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initializeData(BaseActivity activity) {
        user_info = AppLogicHelper.getGlobalUserInfo();
        // Missing extras fall back to -1. The product id decides the mode: -1 or any value up to 0
        // means a new hotel.
        day_journey_id = intent.getIntExtra("day_journey_id", -1);
        day_journey_detail_id = intent.getIntExtra("day_journey_details_id", -1);
        hotel_id = intent.getIntExtra("product_id", -1);
        select_media_data = new ArrayList<>();
        if (hotel_id <= 0) {
            hotel_info = new ProductEntity();
            // Create mode: the form is reset with an empty picture list and no location, and the
            // right title group stays hidden until a picture exists.
            getView().updateTitle(true);
            getView().updateMediaPreview(select_media_data);
            getView().updateName("");
            getView().updateAddress(false, hotel_location);
            getView().updateLocationMap(false, hotel_location);
            getView().updateTitleRightGroupVisible(View.GONE);
        } else {
            // Edit mode: the form is filled asynchronously once the product detail arrives.
            requestProductDetail(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 图片选择结果回调
        if (resultCode == -1) {
            // -1 is Activity.RESULT_OK. Request 102 is the picture picker launched by
            // launchSelectMedia.
            if (requestCode == 102 && data != null) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                //本地选择的媒体文件
                for (int i = 0; i < select_media_data.size(); i++) {
                    if (select_media_data.get(i).getResourceType() == PictureBean.ResTypeEnum.RES_TYPE_LOC) {
                        select_media_data.remove(i);
                        i--;
                    }
                }

                for (int j = 0; j < selectList.size(); j++) {
                    PictureBean pictureBean = new PictureBean();
                    pictureBean.setItemType(2);
                    pictureBean.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_LOC);
                    pictureBean.setOriginPath(selectList.get(j).getPath());
                    pictureBean.setCompressPath(selectList.get(j).getCompressPath());
                    //默认设置第一个位封面
                    pictureBean.setSelected(select_media_data.isEmpty() && j == 0);
                    select_media_data.add(pictureBean);
                }

                getView().updateMediaPreview(select_media_data);

                // The right title group is shown only while at least one picture exists.
                if (select_media_data.isEmpty()) {
                    getView().updateTitleRightGroupVisible(View.GONE);
                } else {
                    getView().updateTitleRightGroupVisible(View.VISIBLE);
                }
            } else if (requestCode == 110 && data != null) {
                // Request 110 returns the chosen place as the "extra_location" parcelable. A null
                // extra leaves the current location and view untouched.
                hotel_location = data.getParcelableExtra("extra_location");
                if (hotel_location != null) {
                    getView().updateLocationBtnStatus(true);
                    getView().updateAddress(true, hotel_location);
                    getView().updateLocationMap(true, hotel_location);
                }
            }
        }
    }

    @Override
    public void requestProductDetail(BaseActivity activity) {
        getView().showLoading();
        // Loads the product for the current user. Loading is hidden on both success and error.
        addSubscription(HttpUtils.requestProductGetDetail(hotel_id, user_info.getId())
                .subscribe(new CommonSubscriber<ProductEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(ProductEntity model) {
                        hotel_info = model;

                        getView().updateTitle(false);

                        //编辑时的图片展示
                        if (hotel_info.getImage_list() != null) {
                            for (String image_url : hotel_info.getImage_list()) {
                                PictureBean pictureBean = new PictureBean();
                                pictureBean.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_NET);
                                pictureBean.setOriginPath(image_url);
                                pictureBean.setSelected(image_url.equals(hotel_info.getCover()));
                                pictureBean.setItemType(2);
                                select_media_data.add(pictureBean);
                            }
                        }

                        if (select_media_data.isEmpty()) {
                            getView().updateTitleRightGroupVisible(View.GONE);

                            getView().updateMediaPreview(select_media_data);
                        } else {
                            getView().updateTitleRightGroupVisible(View.VISIBLE);

                            getView().updateMediaPreview(select_media_data);
                        }

                        getView().updateName(hotel_info.getName());
                        double lat = StringUtils.string2Double(hotel_info.getLat());
                        double lng = StringUtils.string2Double(hotel_info.getLng());
                        // The location is restored only when both parsed coordinates are above 0.
                        // Otherwise the address and map keep their initial state.
                        if (lat > 0 && lng > 0) {
                            hotel_location = new LocationEntity();
                            hotel_location.setLatitude(lat);
                            hotel_location.setLongitude(lng);
                            hotel_location.setProvince(hotel_info.getProvince());
                            hotel_location.setCity(hotel_info.getCity());
                            hotel_location.setDistrict(hotel_info.getDistrict());
                            hotel_location.setAddress(hotel_info.getAddress());
                            hotel_location.setCity_id(hotel_location.getCity_id());
                            getView().updateLocationBtnStatus(true);
                            getView().updateAddress(true, hotel_location);
                            getView().updateLocationMap(true, hotel_location);
                        }

                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void deleteMediaData(int index) {
        // Out-of-range indexes are ignored, so a stale click cannot throw.
        if (index < 0 || index >= select_media_data.size()) {
            return;
        }

        PictureBean pictureBean = select_media_data.get(index);
        select_media_data.remove(index);
        //清空数据源
        if (select_media_data.isEmpty()) {
            getView().updateTitleRightGroupVisible(View.GONE);

            // The list is now empty, so the title group is hidden.
            getView().updateMediaPreview(false, true, 0);
        } else {
            //封面被删除了，选中剩下的其中一个为封面
            if (pictureBean.isSelected()) {
                select_media_data.get(0).setSelected(true);

                getView().updateTitleRightGroupVisible(View.VISIBLE);

                getView().updateMediaPreview(false, true, index);
            } else {
                getView().updateMediaPreview(false, true, index);
            }

        }
    }

    @Override
    public void setupMediaCover(int index) {
        // Ignores an index outside the list. Otherwise exactly one picture, the one at index, ends
        // up flagged as cover.
        if (index < 0 || index >= select_media_data.size()) {
            return;
        }

        for (int i = 0; i < select_media_data.size(); i++) {
            PictureBean pictureBean = select_media_data.get(i);
            pictureBean.setSelected(i == index);
        }

        getView().updateMediaPreview(true, false, 0);
    }

    @Override
    public void deleteLocation() {
        // Clearing the location makes checkParams fail until a new one is picked.
        hotel_location = null;
        getView().updateLocationBtnStatus(false);
        getView().updateAddress(false, hotel_location);
        getView().updateLocationMap(false, hotel_location);
    }

    @Override
    public void confirmBusinessProcess(BaseActivity activity) {
        //校验数据
        if (!checkParams()) {
            return;
        }

        getView().showLoading();

        String name = getView().getNameContent();

        //准备更新商品信息
        hotel_info.setName(name);
        // Coordinates are stored as strings, and requestProductDetail parses them back with
        // StringUtils.string2Double on the next edit.
        hotel_info.setLat(String.valueOf(hotel_location.getLatitude()));
        hotel_info.setLng(String.valueOf(hotel_location.getLongitude()));
        hotel_info.setProvince(hotel_location.getProvince());
        hotel_info.setCity(hotel_location.getCity());
        hotel_info.setDistrict(hotel_location.getDistrict());
        hotel_info.setAddress(hotel_location.getAddress());
        hotel_info.setPlace(hotel_location.getPlace());

        //上传
        addSubscription(filterUploadMediaPaths()  //解析要需要文件
                .concatMap(new Func1<List<String>, Observable<BaseResult<AssumeRoleEntity>>>() {
                    @Override
                    public Observable<BaseResult<AssumeRoleEntity>> call(List<String> prepare_up) {
                        // With no local pictures to upload, no credentials are fetched; the next
                        // step passes an empty string on, so the product is saved directly.
                        if (prepare_upload_media == null || prepare_upload_media.isEmpty()) {
                            return Observable.just(null);
                        }

                        // Temporary credentials are fetched only when local files need uploading.
                        return HttpUtils.requestFileServiceGetAssumeRoleInfo();
                    }
                })
                .concatMap(new Func1<BaseResult<AssumeRoleEntity>, Observable<String>>() {
                    @Override
                    public Observable<String> call(BaseResult<AssumeRoleEntity> entity) {
                        // If the temporary credentials cannot be fetched, the stream ends with an
                        // error. No upload or save happens, and onError reports it and hides loading.
                        if (prepare_upload_media == null || prepare_upload_media.isEmpty()) return Observable.just("");
                        if (entity == null || !entity.success() || entity.getData() == null) {
                            return Observable.error(new RuntimeException(entity == null ? null : entity.getMessage()));
                        }

                        // Emits "success" as soon as the upload has started, which makes the next
                        // step skip the direct save.
                        return startUploadMedia(activity, entity.getData(), prepare_upload_media);
                    }
                })
                .concatMap(new Func1<String, Observable<BaseResult<ProductEntity>>>() {
                    @Override
                    public Observable<BaseResult<ProductEntity>> call(String result) {
                        // A non-empty result means the upload path is running, so this step ends
                        // the stream with no item. The upload callback saves the product instead.
                        if (!TextUtils.isEmpty(result)) {//更新结果已经延迟到修改逻辑中执行了
                            return Observable.empty();
                        }

                        // Reached only when nothing local needs uploading, so every origin path is
                        // already a network URL. The list keeps the on-screen order, and the cover
                        // is the URL at coverIndex.
                        List<String> allFileUrl = new ArrayList<>();
                        for (PictureBean beam : select_media_data) {
                            allFileUrl.add(beam.getOriginPath());
                        }
                        hotel_info.setImage_list(allFileUrl);
                        hotel_info.setCover(coverIndex >= 0 && coverIndex < allFileUrl.size() ? allFileUrl.get(coverIndex) : null);

                        return HttpUtils.requestProductServiceAdd(hotel_info);
                    }
                })
                .concatMap(new Func1<BaseResult<ProductEntity>, Observable<BaseResult<String>>>() {
                    @Override
                    public Observable<BaseResult<String>> call(BaseResult<ProductEntity> hotel_info) {
                        // A failed save, or a save that returns no product, ends the stream with
                        // an error without adding anything to the journey day.
                        if (!hotel_info.success() || hotel_info.getData() == null) {
                            return Observable.error(new RuntimeException(hotel_info.getMessage()));
                        }

                        //创建商品到行程天数
                        DayJourneyDetailEntity day_journey_detail = DayJourneyDetailEntity.transformByProduct(day_journey_id, ProductTypeEnum.HOTEL, hotel_info.getData());
                        List<DayJourneyDetailEntity> day_journey_details = new ArrayList<>();
                        day_journey_details.add(day_journey_detail);
                        return HttpUtils.requestDayJourneyDetailsAdd(
                                ProductTypeEnum.HOTEL,
                                day_journey_id,
                                day_journey_detail_id,
                                day_journey_details);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onNext(BaseResult<String> status) {
                        // A toast reports the outcome. In every case the day list is told to
                        // refresh and the activity closes.
                        if (status == null) {
                            getView().toastMessage(R.string.text_publish_fail);
                        } else if (!status.success()) {
                            getView().toastMessage(status.getMessage());
                        } else {
                            getView().toastMessage(R.string.text_publish_hotel_success);
                        }

                        //刷新列表
                        EventActionWrapper.postRefreshDayJourneyDetailData();

                        getView().hideLoading();

                        activity.finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public boolean checkParams() {
        boolean result = false;

        //标题
        String name = getView().getNameContent();

        // Checks run in a fixed order of pictures, then name, then location, and only the first
        // failing one is toasted.
        if (select_media_data == null || select_media_data.isEmpty()) {
            getView().toastMessage(R.string.text_picture_cannot_null);
        } else if (TextUtils.isEmpty(name)) {
            getView().toastMessage(R.string.text_hotel_name_cannot_null);
        } else if (hotel_location == null) {
            getView().toastMessage(R.string.text_hotel_detailed_address_cannot_null);
        } else {
            result = true;
        }

        return result;
    }

    /**
     * 获取要上传的文件
     */
    private Observable<List<String>> filterUploadMediaPaths() {
        // Emits prepare_upload_media once, after filling it.
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                // This records the cover position and collects local paths in a single pass. Paths
                // are appended to the field, which is cleared at the start of each call.
                prepare_upload_media.clear();
                for (int i = 0; i < select_media_data.size(); i++) {
                    PictureBean pictureBean = select_media_data.get(i);
                    // When several pictures are flagged, the last one wins. When none is flagged,
                    // coverIndex keeps its previous value, starting at 0.
                    if (pictureBean.isSelected()) {
                        coverIndex = i;
                    }

                    if (pictureBean.isLocalRes()) {
                        prepare_upload_media.add(pictureBean.getOriginPath());
                    }
                }

                subscriber.onNext(prepare_upload_media);
            }
        });
    }

    /**
     * 开始上传数据
     */
    private Observable<String> startUploadMedia(BaseActivity activity, AssumeRoleEntity assume_role, List<String> upload_media) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Upload entries are built from the user's uuid, the product upload module name
                // and the local paths.
                List<BaseUploadFileModel> upload_files = OssServiceUtils.generateUploadFileEntities(user_info.getUuid(), UploadModuleEnum.UPLOAD_PRODUCT.getName(), upload_media);

                // Starts the upload with the temporary key id, secret and security token returned
                // by the credentials request.
                OssServiceUtils.startOssService(BaseApplication.getInstance(),
                        upload_files,
                        assume_role.getAccess_key_id(),
                        assume_role.getAccess_key_secret(),
                        assume_role.getSecurity_token(),
                        new OnOssUploadListener() {
                            @Override
                            public void onProgress(int current, int count) {

                            }

                            @Override
                            public void onFinished(int count) {

                            }

                            @Override
                            public void onAllFinished(List<String> allSuccess) {
                                // Network images keep their relative order, and the uploaded URLs
                                // are appended after them. For example, [net A, local B, net C]
                                // becomes [A, C, uploaded B], and the cover is read at coverIndex
                                // in this new list.
                                List<String> allFileUrl = new ArrayList<>();
                                for (PictureBean beam : select_media_data) {
                                    // 本地文件由上传后的地址代替
                                    if (!beam.isLocalRes()) {
                                        allFileUrl.add(beam.getOriginPath());
                                    }
                                }
                                allFileUrl.addAll(allSuccess);

                                //变更封面
                                String cover = null;
                                if (coverIndex >= 0 && coverIndex < allFileUrl.size()) {
                                    cover = allFileUrl.get(coverIndex);
                                }

                                //准备更新商品信息
                                hotel_info.setImage_list(allFileUrl);
                                hotel_info.setCover(cover);

                                requestProductModifyImpl(activity);
                            }

                            @Override
                            public void onFailure(String message) {
                                // On upload failure the activity stays open with the form intact.
                                getView().toastMessage(message);
                                getView().hideLoading();
                            }
                        });

                // The result is emitted right after starting the upload, without waiting for
                // onAllFinished.
                subscriber.onNext("success");
            }
        });
    }

    @Override
    public void requestProductModifyImpl(BaseActivity activity) {
        // Saves hotel_info with the image list and cover set by onAllFinished, then adds it to the
        // journey day the same way confirmBusinessProcess does.
        addSubscription(HttpUtils.requestProductServiceAdd(hotel_info)
                .concatMap(new Func1<BaseResult<ProductEntity>, Observable<BaseResult<String>>>() {
                    @Override
                    public Observable<BaseResult<String>> call(BaseResult<ProductEntity> hotel_info) {
                        // A failed save, or one with no product, errors out before the day is
                        // touched, and onError toasts and hides loading.
                        if (!hotel_info.success() || hotel_info.getData() == null) {
                            return Observable.error(new RuntimeException(hotel_info.getMessage()));
                        }

                        //创建商品到行程天数
                        DayJourneyDetailEntity day_journey_detail = DayJourneyDetailEntity.transformByProduct(day_journey_id, ProductTypeEnum.HOTEL, hotel_info.getData());
                        List<DayJourneyDetailEntity> day_journey_details = new ArrayList<>();
                        day_journey_details.add(day_journey_detail);
                        return HttpUtils.requestDayJourneyDetailsAdd(
                                ProductTypeEnum.HOTEL,
                                day_journey_id,
                                day_journey_detail_id,
                                day_journey_details);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onNext(BaseResult<String> status) {
                        // As in the direct path, a result is reported as success only when its
                        // status is successful.
                        if (status == null) {
                            getView().toastMessage(R.string.text_publish_fail);
                        } else if (!status.success()) {
                            getView().toastMessage(status.getMessage());
                        } else {
                            getView().toastMessage(R.string.text_publish_hotel_success);
                        }

                        getView().hideLoading();

                        //刷新列表
                        EventActionWrapper.postRefreshDayJourneyDetailData();

                        activity.finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void launchSelectMedia(BaseActivity activity) {
        List<LocalMedia> existed_media = new ArrayList<>();
        // Only local picks are handed back to the picker, so they show as already selected.
        // Network images stay outside the picker.
        for (PictureBean beam : select_media_data) {
            if (beam.isLocalRes()) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(beam.getOriginPath());
                localMedia.setMimeType(PictureMimeType.MIME_TYPE_IMAGE);
                existed_media.add(localMedia);
            }
        }

        // The picker may hold up to 9 minus the number of network images. For example, 3 network
        // and 2 local pictures give 9 - (5 - 2) = 6 slots, with 2 already taken by the seeded
        // local picks.
        int max_select_size = 9 - (select_media_data.size() - existed_media.size());
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(max_select_size)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .compress(true)
                .previewEggs(false)
                .previewVideo(true)
                .synOrAsy(true)
                .selectionMedia(existed_media)
                .minimumCompressSize(100)
                .forResult(102);
    }

    public void launchLocationSearchActivity(BaseActivity activity) {
        // Passes the current location, which may be null, so the search can start from it.
        AppRouteUtils.launchSearchLocation(activity, hotel_location);
    }
}
