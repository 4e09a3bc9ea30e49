/*
 * Drives the screen that creates or edits a restaurant product and attaches it to one day of a
 * journey. initializeData reads ids from the launching Intent and either prepares an empty product
 * or loads an existing one. The gallery picker and the location search report back through
 * onActivityResult, which merges their results into the shared select_media_data list and
 * location_info. confirmBusinessProcess validates with checkParams, copies the name and location
 * into product_info, then runs an RxJava chain that saves the product and adds it to the day
 * journey details. When local pictures exist, they are uploaded to OSS first, and the save then
 * runs from the upload callback through requestProductModifyImpl.
 */
package com.allatro.app.module_journey.activity.restaurant;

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

/**
 * @description 发布餐厅 - 主页面
 */

public class PublishRestaurantPresenter extends BasePresenter<PublishRestaurantContract.IPublishRestaurantView>
        implements PublishRestaurantContract.IPublishRestaurantPresenter {

    /**
     * Global user read in initializeData; its id goes with the detail request and its uuid names
     * the uploaded files, so initializeData must run before any request.
     */
    private UserInfoEntity user_info;
    /**
     * Every picture in the preview, in display order: network entries already hold remote URLs,
     * local entries hold gallery paths. The selected flag marks the cover.
     */
    private List<PictureBean> select_media_data;
    /**
     * Position of the cover in select_media_data, recomputed by filterUploadMediaPaths at each
     * submit and then used as an index into the final URL list.
     */
    private int coverIndex = 0;
    /**
     * One list object reused across submits: filterUploadMediaPaths clears and refills it, and
     * later chain steps read the field directly to decide whether an upload is needed.
     */
    private List<String> prepare_upload_media = new ArrayList<>();
    /**
     * An empty entity in create mode, or the server entity in edit mode; confirmBusinessProcess
     * writes the name, location and pictures into it before sending.
     */
    private ProductEntity product_info;
    /**
     * null means no location is chosen, and checkParams then refuses to submit.
     */
    private LocationEntity location_info;
    private Intent intent;
    private int journey_id;
    /**
     * Read from the Intent, -1 when absent; both are sent unchanged with the day journey details
     * request.
     */
    private int day_journey_id, day_journey_detail_id;
    /**
     * Product id from the Intent; 0 or below, including the -1 default, selects create mode.
     */
    private int restaurant_id;

    /**
     * The Intent is kept only so initializeData can read its ids.
     */
    PublishRestaurantPresenter(PublishRestaurantContract.IPublishRestaurantView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    /**
     * Must run first: it creates select_media_data and sets user_info, which the other methods
     * use. Create mode pushes an empty state to the view, with location_info still null, and hides
     * the title-right group; edit mode fills the view when the detail request returns.
     */
    @Override
    public void initializeData(final BaseActivity activity) {
        user_info = AppLogicHelper.getGlobalUserInfo();
        day_journey_id = intent.getIntExtra("day_journey_id", -1);
        day_journey_detail_id = intent.getIntExtra("day_journey_details_id", -1);
        restaurant_id = intent.getIntExtra("product_id", -1);
        select_media_data = new ArrayList<>();
        if (restaurant_id <= 0) {
            //新建
            product_info = new ProductEntity();
            getView().updateTitle(true);
            getView().updateMediaPreview(select_media_data);
            getView().updateName("");
            getView().updateAddress(false, location_info);
            getView().updateLocationMap(false, location_info);
            getView().updateTitleRightGroupVisible(View.GONE);
        } else {
            requestProductDetail(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker, changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Request 102 is the gallery opened by launchSelectMedia. The picker returns the whole
            // local selection, including the pictures passed in as preselected, so earlier local
            // entries are dropped and rebuilt while network entries stay in place.
            if (requestCode == 102 && data != null) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                //过滤掉之前从本地选择的图片数据
                for (int i = 0; i < select_media_data.size(); i++) {
                    if (select_media_data.get(i).getResourceType() == PictureBean.ResTypeEnum.RES_TYPE_LOC) {
                        select_media_data.remove(i);
                        // Steps back after a removal so the element shifted into position i is
                        // checked too; with [net, loc, loc], removing index 1 moves the second
                        // local entry to index 1, which i-- revisits.
                        i--;
                    }
                }
                //更新ui
                for (int i = 0; i < selectList.size(); i++) {
                    PictureBean tempBean = new PictureBean();
                    tempBean.setItemType(2);
                    tempBean.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_LOC);
                    tempBean.setOriginPath(selectList.get(i).getPath());
                    tempBean.setCompressPath(selectList.get(i).getCompressPath());
                    //没有新增图片，默认第一张为有效封面
                    tempBean.setSelected(select_media_data.isEmpty() && i == 0);
                    select_media_data.add(tempBean);
                }
                getView().updateMediaPreview(select_media_data);
                //update group visible
                if (select_media_data.isEmpty()) {
                    getView().updateTitleRightGroupVisible(View.GONE);
                } else {
                    getView().updateTitleRightGroupVisible(View.VISIBLE);
                }
            } else if (requestCode == 110 && data != null) {
                location_info = data.getParcelableExtra("extra_location");
                if (location_info != null) {
                    getView().updateLocationBtnStatus(true);
                    getView().updateAddress(true, location_info);
                    getView().updateLocationMap(true, location_info);
                }
            }
        }
    }

    /**
     * 通过producId请求详情
     */
    @Override
    public void requestProductDetail(BaseActivity activity) {
        // Called from initializeData in edit mode. Loading is hidden on both error and success; on
        // error the view keeps whatever state it had.
        getView().showLoading();
        addSubscription(HttpUtils.requestProductGetDetail(restaurant_id, user_info.getId())
                .subscribe(new CommonSubscriber<ProductEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(ProductEntity product_entity) {
                        product_info = product_entity;
                        getView().updateTitle(false);
                        // Each remote image becomes a network entry appended to select_media_data;
                        // only an entry equal to the product cover URL is flagged, so if none
                        // matches, no cover is flagged.
                        if (product_info.getImage_list() != null) {
                            for (String pic : product_info.getImage_list()) {
                                PictureBean tempPic = new PictureBean();
                                tempPic.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_NET);
                                tempPic.setOriginPath(pic);
                                tempPic.setSelected(pic.equals(product_info.getCover()));
                                tempPic.setItemType(2);
                                select_media_data.add(tempPic);
                            }
                        }
                        // Both branches refresh the preview; they differ only in whether the
                        // title-right group is shown.
                        if (select_media_data.isEmpty()) {
                            getView().updateTitleRightGroupVisible(View.GONE);
                            getView().updateMediaPreview(select_media_data);
                        } else {
                            getView().updateTitleRightGroupVisible(View.VISIBLE);
                            getView().updateMediaPreview(select_media_data);
                        }
                        getView().updateName(product_info.getName());
                        // Coordinates arrive as strings; a location is rebuilt only when both
                        // parse to values above 0. Otherwise location_info stays null and no
                        // address or map update is sent.
                        double lat = StringUtils.string2Double(product_info.getLat());
                        double lng = StringUtils.string2Double(product_info.getLng());
                        if (lat > 0 && lng > 0) {
                            location_info = new LocationEntity();
                            location_info.setLatitude(lat);
                            location_info.setLongitude(lng);
                            location_info.setProvince(product_info.getProvince());
                            location_info.setCity(product_info.getCity());
                            location_info.setDistrict(product_info.getDistrict());
                            location_info.setAddress(product_info.getAddress());
                            location_info.setCity_id(location_info.getCity_id());
                            getView().updateLocationBtnStatus(true);

                            getView().updateAddress(true, location_info);
                            getView().updateLocationMap(true, location_info);
                        }
                        getView().hideLoading();
                    }
                }));
    }

    /**
     * Out-of-range positions are ignored. Removing the last picture hides the group. Removing the
     * cover moves the flag to the first remaining entry, so deleting cover A from [A, B] makes B
     * the cover. The deleted position is passed to the view's three-argument preview update.
     */
    @Override
    public void deleteMediaData(int deletePos) {
        if (deletePos < 0 || deletePos >= select_media_data.size()) {
            return;
        }
        PictureBean deleteBean = select_media_data.get(deletePos);
        select_media_data.remove(deletePos);
        if (select_media_data.isEmpty()) {
            getView().updateTitleRightGroupVisible(View.GONE);
            getView().updateMediaPreview(false, true, 0);
        } else {
            //判断删除的是否是封面，如果是要默认第一张是封面
            if (deleteBean.isSelected()) {
                select_media_data.get(0).setSelected(true);
                getView().updateTitleRightGroupVisible(View.VISIBLE);
                getView().updateMediaPreview(false, true, deletePos);
            } else {
                getView().updateMediaPreview(false, true, deletePos);
            }
        }

    }

    /**
     * Flags only the entry at position and clears all others; position 2 in a list of 4 leaves
     * index 2 as the single selected entry.
     */
    @Override
    public void setupMediaCover(int position) {
        if (position < 0 || position >= select_media_data.size()) {
            return;
        }
        for (int i = 0; i < select_media_data.size(); i++) {
            select_media_data.get(i).setSelected(i == position);
        }
        getView().updateMediaPreview(true, false, 0);
    }

    @Override
    public void deleteLocation() {
        // With location_info cleared, checkParams refuses the next submit until a new location is
        // chosen.
        location_info = null;
        getView().updateLocationBtnStatus(false);
        getView().updateAddress(false, location_info);
        getView().updateLocationMap(false, location_info);
    }

    @Override
    public void confirmBusinessProcess(final BaseActivity activity) {
        // Validation runs before the loading indicator, so a rejected submit shows only its toast.
        if (!checkParams()) {
            return;
        }
        getView().showLoading();
        //1.更新名称
        String nameContent = getView().getNameContent();
        product_info.setName(nameContent);
        //2.提取地址信息
        product_info.setLat(String.valueOf(location_info.getLatitude()));
        product_info.setLng(String.valueOf(location_info.getLongitude()));
        //2-1.省
        product_info.setProvince(location_info.getProvince());
        //2-2.市
        product_info.setCity(location_info.getCity());
        //2-3.区县
        product_info.setDistrict(location_info.getDistrict());
        //2-4.详细地址
        product_info.setAddress(location_info.getAddress());
        //2-5.关键位置信息
        product_info.setPlace(location_info.getPlace());
        // subscribeOn(io) makes filterUploadMediaPaths and the requests start off the main thread,
        // while results arrive on the main thread. concatMap keeps the steps strictly in order:
        // collect paths, get credentials, upload, save the product, attach it to the day.
        addSubscription(filterUploadMediaPaths().concatMap(new Func1<List<String>, Observable<BaseResult<AssumeRoleEntity>>>() {
            @Override
            public Observable<BaseResult<AssumeRoleEntity>> call(List<String> strings) {
                //只有本地图片需要更改操作
                if (prepare_upload_media != null && !prepare_upload_media.isEmpty()) {
                    // Temporary OSS credentials are fetched only when local paths exist; otherwise
                    // null moves on and the next step skips the upload.
                    return HttpUtils.requestFileServiceGetAssumeRoleInfo();
                }
                return Observable.just(null);
            }
        }).concatMap(new Func1<BaseResult<AssumeRoleEntity>, Observable<String>>() {
            @Override
            public Observable<String> call(BaseResult<AssumeRoleEntity> assumeRoleEntityBaseResult) {
                // A failed or empty credentials response ends the chain here with an error, without
                // uploading.
                if (prepare_upload_media == null || prepare_upload_media.isEmpty()) return Observable.just("");
                if (assumeRoleEntityBaseResult != null && assumeRoleEntityBaseResult.success() && assumeRoleEntityBaseResult.getData() != null) {
                    // startUploadMedia emits "success" as soon as the upload starts. The next step
                    // therefore sees a non-empty string and returns empty, so the subscriber below
                    // gets no item; the product is saved from the upload callback through
                    // requestProductModifyImpl.
                    return startUploadMedia(activity, assumeRoleEntityBaseResult.getData(), prepare_upload_media);
                }
                return Observable.error(new RuntimeException(assumeRoleEntityBaseResult == null ? null : assumeRoleEntityBaseResult.getMessage()));
            }
        }).concatMap(new Func1<String, Observable<BaseResult<ProductEntity>>>() {
            @Override
            public Observable<BaseResult<ProductEntity>> call(String s) {
                // An empty string means nothing was uploaded, so every origin path is already a
                // remote URL and its index matches select_media_data; coverIndex 1 with [u0, u1]
                // sets u1 as cover, and an out-of-range index sets null.
                if (TextUtils.isEmpty(s)) {
                    List<String> allFileUrl = new ArrayList<>();
                    for (PictureBean tempBean : select_media_data) {
                        allFileUrl.add(tempBean.getOriginPath());
                    }
                    product_info.setImage_list(allFileUrl);
                    product_info.setCover(coverIndex >= 0 && coverIndex < allFileUrl.size() ? allFileUrl.get(coverIndex) : null);
                    return HttpUtils.requestProductServiceAdd(product_info);
                }
                return Observable.empty();
            }
        }).concatMap(new Func1<BaseResult<ProductEntity>, Observable<BaseResult<String>>>() {
            @Override
            public Observable<BaseResult<String>> call(BaseResult<ProductEntity> productEntityBaseResult) {
                // A failed save, or one without data, becomes an error for onError to show.
                // Otherwise the saved product is converted and sent as the single detail entry for
                // this day.
                if (productEntityBaseResult.success() && productEntityBaseResult.getData() != null) {
                    //build days-journey-detail entity
                    DayJourneyDetailEntity journeyDetailEntity = DayJourneyDetailEntity.transformByProduct(day_journey_id, ProductTypeEnum.RESTAURANT, productEntityBaseResult.getData());
                    List<DayJourneyDetailEntity> submit_data = new ArrayList<>();
                    submit_data.add(journeyDetailEntity);
                    return HttpUtils.requestDayJourneyDetailsAdd(ProductTypeEnum.RESTAURANT, day_journey_id, day_journey_detail_id, submit_data);
                }
                return Observable.error(new RuntimeException(productEntityBaseResult.getMessage()));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {
                        // Every item, even a failed result, posts the refresh event and closes the
                        // screen; onError only toasts and keeps the screen open.
                        if (stringBaseResult == null) {
                            getView().toastMessage(R.string.text_publish_fail);
                        } else if (!stringBaseResult.success()) {
                            getView().toastMessage(stringBaseResult.getMessage());
                        } else {
                            getView().toastMessage(R.string.text_publish_hotel_success);
                        }
                        //刷新列表
                        EventActionWrapper.postRefreshDayJourneyDetailData();
                        getView().hideLoading();
                        activity.finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().toastMessage(responseThrowable.getMessage());
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public boolean checkParams() {
        // Checks run in the order pictures, name, location, and only the first failure is toasted.
        // A name of only spaces passes, since TextUtils.isEmpty does not trim.
        String nameContent = getView().getNameContent();
        boolean isValid = true;
        //1.验证图片
        if (select_media_data == null || select_media_data.isEmpty()) {
            getView().toastMessage(R.string.text_picture_cannot_null);
            isValid = false;
        } else if (TextUtils.isEmpty(nameContent)) {
            //2.验证名称
            getView().toastMessage(R.string.text_hotel_name_cannot_null);
            isValid = false;
        } else if (location_info == null) {
            //3.验证地址
            getView().toastMessage(R.string.text_hotel_detailed_address_cannot_null);
            isValid = false;
        }
        return isValid;
    }

    private Observable<List<String>> filterUploadMediaPaths() {
        // The body runs when the chain is subscribed, not when this method is called, so the paths
        // and coverIndex reflect the pictures at submit time.
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                // coverIndex ends as the position of the last selected entry in select_media_data.
                // If none is selected it keeps its previous value, 0 at first. Local origin paths
                // are appended to the field prepare_upload_media, which is cleared first, and that
                // same list object is emitted.
                prepare_upload_media.clear();
                for (int i = 0; i < select_media_data.size(); i++) {
                    PictureBean tempBean = select_media_data.get(i);
                    if (tempBean.isSelected()) {
                        coverIndex = i;
                    }
                    if (tempBean.isLocalRes()) {
                        prepare_upload_media.add(tempBean.getOriginPath());
                    }
                }
                subscriber.onNext(prepare_upload_media);
            }
        });
    }

    private Observable<String> startUploadMedia(final BaseActivity activity, final AssumeRoleEntity assumeRoleEntity, final List<String> need_upload_media) {
        // Starts the OSS upload and emits "success" without waiting for it. The outcome arrives
        // through the listener: onAllFinished continues with the save, and onFailure only toasts
        // and hides loading.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                //upload
                List<BaseUploadFileModel> fileModels = OssServiceUtils.generateUploadFileEntities(user_info.getUuid(), UploadModuleEnum.UPLOAD_PRODUCT.getName(), need_upload_media);
                OssServiceUtils.startOssService(BaseApplication.getInstance(), fileModels
                        , assumeRoleEntity.getAccess_key_id()
                        , assumeRoleEntity.getAccess_key_secret()
                        , assumeRoleEntity.getSecurity_token(), new OnOssUploadListener() {
                            @Override
                            public void onProgress(int currentCount, int totalCount) {

                            }

                            @Override
                            public void onFinished(int successCount) {

                            }

                            @Override
                            public void onAllFinished(List<String> imageRemotePath) {
                                //收集当前mediaData中网络图片的地址, 本地文件由上传后的地址代替
                                List<String> media_list = new ArrayList<>();
                                // The list starts with the network pictures, in order, and then
                                // gets the remote paths returned by the upload. coverIndex is
                                // applied to this combined list. For example, with 2 network
                                // pictures and 1 local picture, the list has 3 entries, the new
                                // URL last.
                                for (PictureBean tempBean : select_media_data) {
                                    if (!tempBean.isLocalRes()) {
                                        media_list.add(tempBean.getOriginPath());
                                    }
                                }
                                //添加新上传的图片地址
                                media_list.addAll(imageRemotePath);

                                //save data to local object
                                String coverSelectPicUrl = null;
                                // A cover index outside the combined list leaves the cover null.
                                if (coverIndex >= 0 && coverIndex < media_list.size()) {
                                    coverSelectPicUrl = media_list.get(coverIndex);
                                }
                                //1.封装全部的图片地址
                                product_info.setImage_list(media_list);
                                //2.设置封面图片地址
                                product_info.setCover(coverSelectPicUrl);
                                //开始修改/新增产品数据
                                requestProductModifyImpl(activity);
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

    /**
     * Runs the same save-then-attach steps as the end of confirmBusinessProcess, but as its own
     * subscription, started after the upload once product_info holds the remote picture URLs.
     */
    @Override
    public void requestProductModifyImpl(final BaseActivity activity) {
        addSubscription(HttpUtils.requestProductServiceAdd(product_info)
                .concatMap(new Func1<BaseResult<ProductEntity>, Observable<BaseResult<String>>>() {
                    @Override
                    public Observable<BaseResult<String>> call(BaseResult<ProductEntity> productEntityBaseResult) {
                        if (productEntityBaseResult.success() && productEntityBaseResult.getData() != null) {
                            //build days-journey-detail entity
                            DayJourneyDetailEntity journeyDetailEntity = DayJourneyDetailEntity.transformByProduct(day_journey_id, ProductTypeEnum.RESTAURANT, productEntityBaseResult.getData());
                            List<DayJourneyDetailEntity> submit_data = new ArrayList<>();
                            submit_data.add(journeyDetailEntity);
                            return HttpUtils.requestDayJourneyDetailsAdd(ProductTypeEnum.RESTAURANT, day_journey_id, day_journey_detail_id, submit_data);
                        }
                        return Observable.error(new RuntimeException(productEntityBaseResult.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {
                        // Only a successful result shows the success message. In every onNext case
                        // the refresh event is posted and the screen is closed.
                        if (stringBaseResult == null) {
                            getView().toastMessage(R.string.text_publish_fail);
                        } else if (!stringBaseResult.success()) {
                            getView().toastMessage(stringBaseResult.getMessage());
                        } else {
                            getView().toastMessage(R.string.text_publish_hotel_success);
                        }
                        getView().hideLoading();
                        //刷新列表
                        EventActionWrapper.postRefreshDayJourneyDetailData();
                        activity.finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().toastMessage(responseThrowable.getMessage());
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void launchSelectMedia(BaseActivity activity) {
        // Local entries go back to the picker as its preselection, which is why onActivityResult
        // replaces all local entries with the returned list.
        List<LocalMedia> selectList = new ArrayList<>();
        ///选择Item不能超过限制个数
        for (PictureBean tempBean : select_media_data) {
            if (tempBean.isLocalRes()) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(tempBean.getOriginPath());
                localMedia.setMimeType(PictureMimeType.MIME_TYPE_IMAGE);
                selectList.add(localMedia);
            }
        }
        // Allows up to 9 pictures in total: network pictures use up slots, while local ones can be
        // reselected. With 3 network and 2 local, 9 - (5 - 2) = 6. The picker result returns under
        // request code 102, handled in onActivityResult.
        int maxSelectNum = 9 - (select_media_data.size() - selectList.size());
        //请求打开PictureSelector
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxSelectNum)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .compress(true)
                .previewEggs(false)
                .previewVideo(true)
                .synOrAsy(true)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(102);
    }

    @Override
    public void launchLocationSearch(BaseActivity activity) {
        // Passes the current location, possibly null, to the location search screen.
        AppRouteUtils.launchSearchLocation(activity, location_info);
    }
}
