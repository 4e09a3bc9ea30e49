/*
 * Presenter for the page that writes or edits a mood post: text, up to nine pictures, a place, and
 * an optional link to a journey day or one of its items. initializeExtra fills the view from the
 * edited mood in journey mode, from the user's first saved draft, or from a blank state.
 * select_image_data is the shared state that every picture action edits: picture entries (item
 * type 2), followed by one add footer (item type 3) while fewer than nine pictures are shown.
 * Publishing starts in confirmAction, which validates the input and may ask for a journey binding.
 * It then requests temporary credentials, uploads new local pictures through OSS, and passes the
 * returned URLs to publishMoodInfo, which sends the mood and closes the page. Drafts are written
 * on an IO thread by handleCacheAction.
 */
package com.talrario.module_mood.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talrario.lib_aliyun_oss.model.BaseUploadFileModel;
import com.talrario.lib_aliyun_oss.utils.OnOssUploadListener;
import com.talrario.lib_aliyun_oss.utils.OssServiceUtils;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.UploadModuleEnum;
import com.talrario.lib_project_common.model.AssumeRoleEntity;
import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.DraftCacheUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.module_mood.R;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.talrario.lib_project_common.utils.glide.GlideEngine;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds the page state between view callbacks and reaches the view only through getView().
 */
public class PublishMoodPresenter extends BasePresenter<PublishMoodContract.IPublishMoodView> implements PublishMoodContract.IPublishMoodPresenter {

    private final int MODE_NEW = 0; //正常发布心情
    private final int MODE_CACHE = 1; //缓存的心情记录
    private final int MODE_MODIFY = 2; //修改的心情记录

    /**
     * Set by initializeExtra to MODE_NEW for a blank page or MODE_CACHE when a draft was loaded.
     */
    private int mode = MODE_NEW;

    /**
     * A single footer instance, created lazily by getPublishFooterData and reused on each refresh.
     * onActivityResult builds its own footer instead of using this one.
     */
    private PictureBean publish_footer;
    /**
     * Ordered list shown in the preview. The positions passed to deletePicture index into it, and
     * publishMoodInfo walks it in this order to match the uploaded URLs.
     */
    private List<PictureBean> select_image_data;
    /**
     * Last result returned by the picture selector. It is handed back to the selector so earlier
     * choices stay ticked, and deletePicture removes entries from it at the same positions it
     * removes from the preview.
     */
    private List<LocalMedia> select_local_media;
    /**
     * Set from the location search result. When non-null, collectData and confirmAction copy it
     * into mood_data, overwriting the mood's own place.
     */
    private LocationEntity location_info;
    /**
     * The mood being edited. It comes from the intent, from the first draft, or is created new,
     * and it carries the place, the journey binding and the id sent to the server.
     */
    private MoodEntity mood_data;
    private UserInfoEntity user_info;
    /**
     * -1 means the extra was not supplied.
     */
    private int journey_id = -1; //行程ID
    private int day_journey_id = -1; //行程的某天ID
    private int day_num = -1; //属于行程的第几天
    /**
     * Items of the journey day offered in the bind dialog. The position chosen there indexes this
     * list in handleBindJourneyAction.
     */
    private ArrayList<DayJourneyDetailEntity> day_journey_detail_data;

    /**
     * Kept from the constructor and read only by initializeExtra.
     */
    private Intent intent;

    /**
     * Origin paths of network pictures the user removed, collected by deletePicture.
     */
    private List<String> delete_image_data;
    /**
     * Text captured by confirmAction and read later by publishMoodInfo, which sends "" when it is
     * empty.
     */
    private String content;

    /**
     * Only stores the intent. initializeExtra must run before the other actions, because it
     * creates the picture lists and sets mood_data.
     */
    PublishMoodPresenter(PublishMoodContract.IPublishMoodView view, Intent data) {
        super(view);
        this.intent = data;
    }

    @Override
    public void initializeExtra(final BaseActivity activity) {
        select_image_data = new ArrayList<>();
        delete_image_data = new ArrayList<>();

        // The user's uuid keys the drafts and the upload file names. Their id is sent with the add
        // and delete requests.
        user_info = AppLogicHelper.getGlobalUserInfo();
        journey_id = intent.getIntExtra("journey_id",-1);
        day_journey_id = intent.getIntExtra("day_journey_id",-1);
        day_num = intent.getIntExtra("day_num",-1);
        day_journey_detail_data = intent.getParcelableArrayListExtra("day_journey_details_list");
        mood_data = intent.getParcelableExtra("mood_info");

        //优先判断是否属于行程牌
        if (isJourneyMode() && mood_data != null) {
            // Editing an existing mood inside a journey takes priority over any saved draft.
            getView().updatePageTitle(activity.getString(R.string.text_modify_mood));
            getView().updateContent(mood_data.getContent());
            if(mood_data.getImage_list() != null && !mood_data.getImage_list().isEmpty()){
                for(String url : mood_data.getImage_list()){
                    PictureBean bean = new PictureBean();
                    bean.setOriginPath(url);
                    // Marked as network pictures, so they are not uploaded again and
                    // publishMoodInfo sends their origin path unchanged.
                    bean.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_NET);
                    // Item type 2 marks a picture entry, as opposed to the footer's type 3.
                    bean.setItemType(2);
                    select_image_data.add(bean);
                }
            }
            // The footer is added only while fewer than 9 pictures are shown. The preview is
            // refreshed in every case.
            if(select_image_data.size() < 9){
                select_image_data.add(getPublishFooterData());
            }
            getView().updateMediaPreview(select_image_data);
            // A mood linked to a product shows the product name as its place, and the clear button
            // is hidden so that link cannot be removed here.
            if(mood_data.isRelateProduct()){
                getView().updateLocationInfo(mood_data.getProduct_name());
                getView().updateLocationClearVisible(false);
            }else{
                // The place is shown only when both coordinates are present and non-negative. For
                // example, lat "-33.8" fails the check, so no place is displayed.
                if(!TextUtils.isEmpty(mood_data.getLat()) && !TextUtils.isEmpty(mood_data.getLng())
                        && Float.parseFloat(mood_data.getLat()) >= 0 && Float.parseFloat(mood_data.getLng()) >= 0) {
                    getView().updateLocationInfo(mood_data.getPlace());
                    getView().updateLocationClearVisible(true);
                }else{
                    getView().updateLocationInfo("");
                    getView().updateLocationClearVisible(false);
                }
            }
        }else {
            // Reached when the page is not in journey mode or no mood was passed. Drafts are
            // looked up per user uuid.
            final List<MoodEntity> mood_draft_data = DraftCacheUtils.getMoodDraftList(activity, user_info.getUuid());
            if (mood_draft_data.isEmpty()) {
                // If a mood was passed outside journey mode and there are no drafts, nothing is
                // pushed to the view and mode stays MODE_NEW.
                if (mood_data == null) {
                    mode = MODE_NEW;
                    mood_data = new MoodEntity();
                    getView().updatePageTitle(activity.getString(R.string.text_publish_mood));
                    getView().updateContent("");
                    getView().updateLocationInfo("");
                    getView().updateLocationClearVisible(false);
                    select_image_data.clear();
                    select_image_data.add(getPublishFooterData());
                    getView().updateMediaPreview(select_image_data);
                }
            } else {
                mode = MODE_CACHE;
                // Only the first draft is restored.
                mood_data = mood_draft_data.get(0);
                getView().updateContent(mood_data.getContent());
                if(!TextUtils.isEmpty(mood_data.getLat()) && !TextUtils.isEmpty(mood_data.getLng())
                        && Float.parseFloat(mood_data.getLat()) >= 0 && Float.parseFloat(mood_data.getLng()) >= 0) {
                    getView().updateLocationInfo(mood_data.getPlace());
                    getView().updateLocationClearVisible(true);
                }else{
                    getView().updateLocationInfo("");
                    getView().updateLocationClearVisible(false);
                }
                if(mood_data.getImage_list() != null && !mood_data.getImage_list().isEmpty()){
                    for(String url : mood_data.getImage_list()){
                        PictureBean bean = new PictureBean();
                        bean.setOriginPath(url);
                        // A draft stores only local picture paths (see collectData), so they are
                        // marked local and will be uploaded on publish.
                        bean.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_LOC);
                        bean.setItemType(2);
                        select_image_data.add(bean);
                    }
                }
                if(select_image_data.size() < 9){
                    select_image_data.add(getPublishFooterData());
                }
                getView().updateMediaPreview(select_image_data);
            }
        }
    }

    @Override
    public void previewPicture(int position) {

    }

    @Override
    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        // Request 102 comes from launchIncreasePicture. Request 110 carries a location under
        // "extra_location".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 102
                    && data != null) {
                select_local_media = PictureSelector.obtainMultipleResult(data);
                // The selector result replaces the whole list, network pictures and footer
                // included, so the preview shows exactly the current selection.
                select_image_data.clear();
                for(LocalMedia media : select_local_media){
                    PictureBean bean = new PictureBean();
                    bean.setOriginPath(media.getPath());
                    bean.setCompressPath(media.getCompressPath());
                    bean.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_LOC);
                    bean.setItemType(2);
                    select_image_data.add(bean);
                }
                // For example, three chosen pictures give four entries, while nine give nine
                // entries and no footer.
                if(select_image_data.size() < 9){
                    PictureBean footer = new PictureBean();
                    footer.setItemType(3);
                    select_image_data.add(footer);
                }
                getView().updateMediaPreview(select_image_data);
            }else if(requestCode == 110
                    && data != null){
                // Replaces any earlier choice. It reaches mood_data only when the mood is saved or
                // published.
                location_info = data.getParcelableExtra("extra_location");
                getView().updateLocationInfo(location_info.getPlace());
                getView().updateLocationClearVisible(true);
            }
        }
    }

    @Override
    public void deletePicture(int position) {
        // position is the preview index of the tapped picture.
        PictureBean bean = select_image_data.get(position);
        if(bean.isLocalRes()) {
            select_image_data.remove(position);
            // Keeps the selector state in step so a removed picture is not ticked again the next
            // time the gallery opens.
            if (select_local_media != null && position < select_local_media.size()) select_local_media.remove(position);
        }else{
            // Network pictures are not in select_local_media, so only their path is recorded
            // before removal.
            delete_image_data.add(bean.getOriginPath());
            select_image_data.remove(position);
        }
        // Restores the footer once the list drops below nine pictures. For example, with nine
        // pictures and no footer, deleting one leaves eight and the footer is appended.
        if(select_image_data.get(select_image_data.size() - 1).getItemType() != 3){
            select_image_data.add(getPublishFooterData());
        }
        getView().updateMediaPreview(select_image_data);
    }

    @Override
    public void deleteRelateInfo(BaseActivity activity) {
        if(mood_data != null){
            // Clears the place fields on mood_data and hides the clear button again.
            mood_data.clearLocationData();
        }
        getView().updateLocationInfo("");
        getView().updateLocationClearVisible(false);
    }

    /**
     * 保存草稿前收集页面上的内容、本地图片和定位数据
     */
    private void collectData(){
        // Only local pictures go into the draft, so network pictures of an edited mood are not
        // kept in it.
        String content = getView().getInputMoodContent();
        mood_data.setContent(content);
        List<String> upload_image_list = new ArrayList<>();
        for(PictureBean bean : select_image_data){
            if(bean.isBody() && bean.isLocalRes()){
                upload_image_list.add(bean.getOriginPath());
            }
        }
        mood_data.setImage_list(upload_image_list);
        // Without a new location, the mood's existing place fields are left as they are.
        if(location_info != null) {
            mood_data.setLat(String.valueOf(location_info.getLatitude()));
            mood_data.setLng(String.valueOf(location_info.getLongitude()));
            mood_data.setPlace(location_info.getPlace());
            mood_data.setProvince(location_info.getProvince());
            mood_data.setCity(location_info.getCity());
            mood_data.setDistrict(location_info.getDistrict());
            mood_data.setAddress(location_info.getAddress());
        }
    }

    @Override
    public void handleCacheAction(final BaseActivity activity) {
        getView().showLoading();
        // Collected on the calling thread before the IO work starts, because it reads the view.
        collectData();
        // The draft is written on an IO thread and the result is handled on the main thread, where
        // the view is touched.
        addSubscription(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Each save uses a fresh random key for the draft.
                String uuid = UUID.randomUUID().toString();
                DraftCacheUtils.saveMoodDraft(activity,user_info.getUuid(),uuid,mood_data);
                subscriber.onNext("success");
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new BaseSubscriber<String>() {
              @Override
              public void onNext(String s) {
                  getView().toastMessage(R.string.text_cache_data_success);
                  getView().hideLoading();
                  // The page closes only after a successful save. On error it stays open with
                  // loading hidden.
                  activity.finish();
              }

              @Override
              public void onError(ExceptionHandle.ResponseThrowable e) {
                  getView().toastMessage(R.string.text_cache_data_fail);
                  getView().hideLoading();
              }
          }));
    }

    @Override
    public void handleNotSaveCacheAction(BaseActivity activity) {
        // Discarding removes every draft of this user, not just the one loaded.
        DraftCacheUtils.clearAllMoodCache(activity,user_info.getUuid());
        activity.finish();
    }

    @Override
    public void handleFinishAction(BaseActivity activity) {

    }

    /**
     * Callback from the bind dialog. It is reached only after confirmAction showed that dialog in
     * journey mode, where day_journey_detail_data is non-empty.
     */
    public void handleBindJourneyAction(BaseActivity activity, int position) {
        // A valid index binds the mood to that item and its product, with the day id set to -1.
        // Any other position, such as -1, binds the mood to the whole day and clears the item and
        // product.
        if(position >= 0 && position < day_journey_detail_data.size()) {
            mood_data.setJourney_id(journey_id);
            mood_data.setDay_journey_id(-1);
            mood_data.setDay_journey_details_id(day_journey_detail_data.get(position).getId());
            mood_data.setProduct_id(day_journey_detail_data.get(position).getProduct_id());
        }else{
            mood_data.setJourney_id(journey_id);
            mood_data.setDay_journey_id(day_journey_id);
            mood_data.setDay_journey_details_id(-1);
            mood_data.setProduct_id(-1);
        }
        // Passes false so the bind dialog is not shown again and publishing continues.
        confirmAction(activity,false);
    }

    @Override
    public void confirmAction(final BaseActivity activity, boolean isCheckBindJourney) {
        // Read before validation, so publishMoodInfo later sends the text as it was at this
        // moment.
        content = getView().getInputMoodContent();
        if(location_info != null) {
            mood_data.setLat(String.valueOf(location_info.getLatitude()));
            mood_data.setLng(String.valueOf(location_info.getLongitude()));
            mood_data.setPlace(location_info.getPlace());
            mood_data.setProvince(location_info.getProvince());
            mood_data.setCity(location_info.getCity());
            mood_data.setDistrict(location_info.getDistrict());
            mood_data.setAddress(location_info.getAddress());
        }
        if(select_image_data == null || select_image_data.isEmpty()){
            getView().toastMessage(R.string.text_image_list_is_null);
            return ;
        }else{
            // The trailing footer stays in the list, so the add entry is still shown if the dialog
            // or a failed request returns the user to the page. Only picture entries are counted.
            boolean has_body = false;
            for(PictureBean bean : select_image_data){
                if(bean.isBody()) has_body = true;
            }
            if(!has_body){
                getView().toastMessage(R.string.text_image_list_is_null);
                return ;
            }
        }

        // The dialog is shown only when the caller asks for the check, the page is in journey
        // mode, and the mood is linked to neither a journey nor a product. The user's choice
        // re-enters through handleBindJourneyAction.
        if(isCheckBindJourney && isJourneyMode()
                && !mood_data.isRelateJourney() && !mood_data.isRelateProduct()){
            getView().showBindProductDialog(day_num,day_journey_detail_data);
            return ;
        }

        // Loading starts only after every early return, so a failed check leaves no spinner.
        getView().showLoading();

        // Uses the same filter and order as publishMoodInfo, which relies on the uploaded URLs
        // coming back in this order.
        final List<String> upload_paths = new ArrayList<>();
        for(PictureBean bean : select_image_data){
            if(bean.isBody() && bean.isLocalRes()){
                upload_paths.add(bean.getOriginPath());
            }
        }

        // Only new local images go through the credential request and upload. With nothing to
        // upload (e.g. editing a mood without adding a picture), publishing happens at once with a
        // null URL list and the network images keep their addresses.
        if (!upload_paths.isEmpty()) {
            // The credential request comes first, and concatMap starts the upload only after it
            // emits.
            addSubscription(HttpUtils.requestFileServiceGetAssumeRoleInfo()
                    .concatMap(new Func1<BaseResult<AssumeRoleEntity>, Observable<String>>() {
                        @Override
                        public Observable<String> call(BaseResult<AssumeRoleEntity> assumeRoleEntityBaseResult) {
                            if (assumeRoleEntityBaseResult.success()
                                    && assumeRoleEntityBaseResult.getData() != null) {
                                return startMediaUpload(activity,assumeRoleEntityBaseResult.getData(),upload_paths);
                            } else {
                                // When the credential request fails, the chain ends with an
                                // error so that loading is hidden for this attempt.
                                return Observable.<String>error(new IllegalStateException());
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<String>() {
                        // Nothing is emitted here. Success is handled by publishMoodInfo inside
                        // the upload listener.
                        @Override
                        public void onNext(String s) {

                        }

                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable rt) {
                            getView().toastMessage(rt.getMessage());
                            getView().hideLoading();
                        }
                    }));
        } else {
            publishMoodInfo(activity, null);
        }

    }

    /**
     * 发起文件上传服务
     */
    private Observable<String> startMediaUpload(final BaseActivity activity, final AssumeRoleEntity assume, final List<String> upload_paths) {
        // The subscriber is never signalled. The only effect of this observable is to publish once
        // every upload has finished, or to stop loading when one fails.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // File entities are named from the user uuid and the mood module name, one per
                // path in upload_paths.
                List<BaseUploadFileModel> files = OssServiceUtils.generateUploadFileEntities(user_info.getUuid(), UploadModuleEnum.UPLOAD_MOOD.getName(), upload_paths);
                // Uploads with the temporary key, secret and token from the credential response.
                OssServiceUtils.startOssService(getView().getCurrActivity(),
                        files, assume.getAccess_key_id(), assume.getAccess_key_secret(),
                        assume.getSecurity_token(), new OnOssUploadListener() {
                            @Override
                            public void onProgress(int position, int progress) {

                            }

                            @Override
                            public void onFinished(int position) {

                            }

                            @Override
                            public void onAllFinished(List<String> upload_urls) {
                                // Publishing runs only after the upload service reports that all
                                // files are finished.
                                publishMoodInfo(activity, upload_urls);
                            }

                            @Override
                            public void onFailure(String message) {
                                // An upload failure shows the service message and stops loading.
                                // Nothing is published.
                                getView().toastMessage(message);
                                getView().hideLoading();
                            }
                        });
            }
        });
    }

    /**
     * 在发布心情的时候首先上传图片利用OSS服务，然后再将返回的OSS地址提交到心情接口中
     * @param urls 上传OSS服务返回的文件访问地址列表
     */
    private void publishMoodInfo(final BaseActivity activity, List<String> urls){
        // Rebuilds the picture URLs in preview order: each local picture takes the next URL from
        // the front of urls, and each network picture keeps its origin path. For example, [net A,
        // local B, local C] with urls [u1, u2] gives [A, u1, u2].
        List<String> final_upload_url = new ArrayList<>();
        for(PictureBean bean : select_image_data){
            if(!bean.isBody()){
                continue;
            }
            if(bean.isLocalRes()){
                if(urls != null && !urls.isEmpty()) {
                    final_upload_url.add(urls.get(0));
                    // Consumes the caller's list, so each URL is used once.
                    urls.remove(0);
                }
            }else{
                final_upload_url.add(bean.getOriginPath());
            }
        }

        // The coordinate strings are parsed to doubles, with -1 sent for an empty value.
        // mood_data.getId() and the journey, day, item and product ids are sent as stored on the
        // mood.
        addSubscription(HttpUtils.requestMoodAdd(user_info.getId(), mood_data.getId(),
                TextUtils.isEmpty(mood_data.getLat()) ? -1 : Double.parseDouble(mood_data.getLng()),
                TextUtils.isEmpty(mood_data.getLng()) ? -1: Double.parseDouble(mood_data.getLat()),
                TextUtils.isEmpty(content) ? "" : content,
                mood_data.getPlace(), mood_data.getProvince(),
                mood_data.getCity(), mood_data.getDistrict(),
                mood_data.getAddress(), mood_data.getJourney_id(),
                mood_data.getDay_journey_id(), mood_data.getDay_journey_details_id(), mood_data.getProduct_id(), final_upload_url)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onSuccess(String info) {
                        // On success every draft of the user is dropped, listeners of the day
                        // journey details are told to refresh, and the page closes.
                        DraftCacheUtils.clearAllMoodCache(activity,user_info.getUuid());
                        getView().toastMessage(R.string.text_increase_success);
                        getView().hideLoading();
                        EventActionWrapper.postRefreshDayJourneyDetailData();
                        activity.finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable rt) {
                        getView().toastMessage(rt.getMessage());
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void requestMoodDelete(final BaseActivity activity) {
        getView().showLoading();
        // Deletes the mood on the server by its id with the MOOD type. The page closes only on
        // success.
        addSubscription(HttpUtils.requestDeleteModuleByIdAndType(user_info.getId(),mood_data.getId(), BaseOptTypeEnum.MOOD)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        getView().toastMessage(R.string.text_modify_success);
                        getView().hideLoading();
                        closeActivity(activity);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable rt) {
                        getView().toastMessage(rt.getMessage());
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void launchIncreasePicture(BaseActivity activity) {
        // Opens the image gallery with a limit of nine pictures, a camera entry, preview and
        // compression enabled.
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(9)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .compress(true)// 是否压缩 true or false
                .previewEggs(false)//预览时底部增加已完成和勾选图标
                .minimumCompressSize(100)
                .synOrAsy(true);
        // Passes the previous selection back so it appears already ticked.
        if(select_local_media != null && !select_local_media.isEmpty()) {
            pictureSelectionModel.selectionMedia(select_local_media);
        }
        // The result returns to onActivityResult with request code 102.
        pictureSelectionModel.forResult(102);
    }

    @Override
    public void launchRelateLocation(BaseActivity activity) {
        // Hands over the current location_info, which may be null, to the search page.
        AppRouteUtils.launchSearchLocation(activity, location_info);
    }

    @Override
    public void closeActivity(BaseActivity activity) {
        // Null is ignored, so callers may pass an activity that may be missing.
        if(activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns the same footer object on every call, creating it on first use.
     */
    private PictureBean getPublishFooterData(){
        if(publish_footer == null) {
            publish_footer = new PictureBean();
            publish_footer.setItemType(3);
        }
        return publish_footer;
    }

    /**
     * Journey mode needs both ids and a non-empty list of day items. It selects the edit path in
     * initializeExtra and enables the bind dialog in confirmAction.
     */
    public boolean isJourneyMode(){
        return journey_id != -1
                && day_journey_id != -1
                && day_journey_detail_data != null
                && !day_journey_detail_data.isEmpty();
    }
}
