/*
 * Drives a video-publishing screen. It loads a video record from the launch intent, or else from
 * the user's first cached draft, and keeps that record, its cover bitmap and an optional location
 * in fields the view reads. User actions end either in a local draft save or in a server publish.
 * Publishing is a fixed chain: confirm copies title and location into the record and validates it,
 * requestGetUploadVideoAcs fetches upload credentials, uploadVideoImpl pushes the file through a
 * VOD upload client, and saveVideo then registers the record with the server. Every stream is
 * registered through addSubscription, and the two local Rx chains hand their results to the main
 * thread.
 */
package com.allatro.app.module_video.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.VideoUploadAcsEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.DraftCacheUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import com.luck.picture.lib.PictureSelector;
import com.talrario.lib_project_common.utils.glide.GlideEngine;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.allatro.app.module_video.R;

import java.util.List;
import java.util.UUID;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishVideoPresenter extends BasePresenter<PublishVideoContract.IPublishVideoView>
    implements PublishVideoContract.IPublishVideoPresenter {

  /**
   * Launch intent, kept only so initializeData can read its "extra_video" extra.
   */
  private Intent                intent;          //init intent
  private UserInfoEntity        user_info;
  /**
   * After initializeData this is never null, because the last branch there creates an empty
   * VideoEntity. clearVideo, checkParams and collectData dereference it without checks.
   */
  private VideoEntity           video_data;    //latest video
  /**
   * Written on an io thread by createVideoThumbnail and read on the main thread. onActivityResult
   * reads it right after starting a new thumbnail task, so it may still hold the previous bitmap
   * or null at that point.
   */
  private Bitmap                video_cover;    //cover of video
  /**
   * Null means the video has no location; it is set from a draft, from the location picker result,
   * or cleared by clearRelatedLocation.
   */
  private LocationEntity        location_data; //latest location
  /**
   * A new client is created for each upload; requestRefreshUploadVideo resumes it only if one
   * exists.
   */
  private VODUploadClientImpl   vodUploadClient;
  /**
   * Built in requestGetUploadVideoAcs and reused as the VOD title and file name in
   * uploadVideoImpl, so that request must come first.
   */
  private String                upload_tag;

  PublishVideoPresenter(PublishVideoContract.IPublishVideoView view, Intent intent) {
    super(view);
    this.intent = intent;
  }

  @Override
  public void initializeData(BaseActivity activity) {
    this.user_info = AppLogicHelper.getGlobalUserInfo();
    this.video_data = intent.getParcelableExtra("extra_video");
    if (this.video_data == null) {
      // The list is used without a null check, and only its first entry is restored.
      List<VideoEntity> video_data_list = DraftCacheUtils.getVideoCacheList(activity, user_info.getUuid());
      if (!video_data_list.isEmpty()) {
        this.video_data = video_data_list.get(0);
      }
    }
    if (this.video_data != null) {
      // The owner id is overwritten with the current user's id, whichever source supplied the
      // record.
      video_data.setUser_id(user_info.getId());
      getView().updateContent(this.video_data.getTitle());
      float video_lat = StringUtils.string2Float(video_data.getLat());
      float video_lng = StringUtils.string2Float(video_data.getLng());
      // Coordinates of zero or below are treated as "no location"; only positive lat and lng
      // rebuild a LocationEntity from the draft.
      if (video_lat > 0 && video_lng > 0) {
        this.location_data = new LocationEntity();
        this.location_data.setLatitude(video_lat);
        this.location_data.setLongitude(video_lng);
        this.location_data.setProvince(video_data.getProvince());
        this.location_data.setCity(video_data.getCity());
        this.location_data.setDistrict(video_data.getDistrict());
        this.location_data.setAddress(video_data.getAddress());
        this.location_data.setPlace(video_data.getPlace());
        getView().updateLocation(this.location_data);
      } else {
        // Passes the field's current value, which stays null unless a location was set before this
        // call, so the view shows no location.
        getView().updateLocation(this.location_data);
      }
      // Besides the cover, this task refreshes width, height and length from the file's metadata.
      createVideoThumbnail(this.video_data.getUrl());
    } else {
      video_data = new VideoEntity();
      video_data.setUser_id(user_info.getId());
      getView().updateVideoCoverVisible(false, null);
    }
  }

  @Override
  public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 110) {
        if (data != null) {
          // A result without the extra sets the field to null, which has the same effect as
          // clearRelatedLocation.
          this.location_data = data.getParcelableExtra("extra_location");
          getView().updateLocation(this.location_data);
        }
      } else if (requestCode == 102) {
        if (data != null) {
          List<LocalMedia> result_list = PictureSelector.obtainMultipleResult(data);
          if (result_list != null && !result_list.isEmpty()) {
            LocalMedia picked = result_list.get(0);
            video_data.setWidth(picked.getWidth());
            video_data.setHeight(picked.getHeight());
            video_data.setLength(picked.getDuration());
            video_data.setUrl(picked.getPath());
            createVideoThumbnail(video_data.getUrl());
            getView().updateVideoCoverVisible(true, video_cover);
          }
        }
      }
    }
  }

  @Override
  public void clearVideo() {
    video_data.setWidth(0);
    video_data.setHeight(0);
    video_data.setLength(0);
    video_data.setUrl(null);
    getView().updateVideoCoverVisible(false, null);
  }

  @Override
  public void clearRelatedLocation() {
    location_data = null;
    getView().updateLocation(location_data);
  }

  /**
   * Requires a video path; a title passes when empty or at most 50 characters. For example, 50
   * characters passes, while 51 shows the length toast and returns false. At most one toast is
   * shown.
   */
  private boolean checkParams() {
    boolean valid = false;
    if (TextUtils.isEmpty(video_data.getUrl())) {
      getView().toastMessage(R.string.text_please_pick_video_to_share);
    } else if (TextUtils.isEmpty(video_data.getTitle()) || video_data.getTitle().length() <= 50){
      valid = true;
    } else {
      getView().toastMessage(R.string.text_video_title_out_off_length);
    }
    return valid;
  }

  /**
   * Used only by the draft save. Without a location the record keeps whatever lat and lng it
   * already had, and unlike confirm it does not copy city_id.
   */
  private void collectData() {
    String content = getView().getContentVal();
    video_data.setTitle(content);
    if (location_data != null) {
      video_data.setLat(String.valueOf(location_data.getLatitude()));
      video_data.setLng(String.valueOf(location_data.getLongitude()));
      video_data.setPlace(location_data.getPlace());
      video_data.setProvince(location_data.getProvince());
      video_data.setCity(location_data.getCity());
      video_data.setDistrict(location_data.getDistrict());
      video_data.setAddress(location_data.getAddress());
    }
  }

  @Override
  public void handleCacheAction(BaseActivity activity) {
    getView().showLoading();
    collectData();
    addSubscription(Observable.create(new Observable.OnSubscribe<String>() {
      @Override
      public void call(Subscriber<? super String> subscriber) {
        // A fresh random key is made for each save; this local variable is separate from the
        // upload_tag field.
        String upload_tag = UUID.randomUUID().toString();
        DraftCacheUtils.saveVideoDraft(activity, user_info.getUuid(), upload_tag, video_data);
        subscriber.onNext("success");
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseSubscriber<String>() {
          @Override
          public void onNext(String result) {
            getView().toastMessage(R.string.text_cache_data_success);
            getView().hideLoading();
            activity.finish();
          }

          @Override
          public void onError(ExceptionHandle.ResponseThrowable throwable) {
            getView().toastMessage(R.string.text_cache_data_fail);
            getView().hideLoading();
          }
        }));
  }

  @Override
  public void handleNotSaveCacheAction(BaseActivity activity) {
    DraftCacheUtils.clearAllVideoCache(activity, user_info.getUuid());
    activity.finish();
  }

  @Override
  public void confirm(final BaseActivity activity) {
    if (video_data == null) {
      getView().toastMessage(R.string.exception_common_error);
      return;
    }
    String content = getView().getContentVal();
    video_data.setTitle(content);
    if (location_data != null) {
      video_data.setProvince(location_data.getProvince());
      video_data.setCity(location_data.getCity());
      video_data.setDistrict(location_data.getDistrict());
      video_data.setPlace(location_data.getPlace());
      video_data.setAddress(location_data.getAddress());
      video_data.setCity_id(location_data.getCity_id());
      video_data.setLat(String.valueOf(location_data.getLatitude()));
      video_data.setLng(String.valueOf(location_data.getLongitude()));
    }
    if (checkParams()) {
      getView().showLoading();
      requestGetUploadVideoAcs(activity);
    }
  }

  @Override
  public void launchMediaPreview(BaseActivity activity) {
    if (video_data != null && !TextUtils.isEmpty(video_data.getUrl())) {
      PictureSelector.create(activity).externalPictureVideo(video_data.getUrl());
    }
  }

  @Override
  public void launchRelatedLocation(BaseActivity activity) {
    // The current location, possibly null, is passed to the search screen.
    AppRouteUtils.launchSearchLocation(activity, location_data);
  }

  private void requestGetUploadVideoAcs(final BaseActivity activity) {
    // The suffix starts at the last '/', so it keeps the slash: "/sdcard/DCIM/a.mp4" gives
    // "/a.mp4".
    String _suffix = video_data.getUrl().substring(video_data.getUrl().lastIndexOf("/"));
    this.upload_tag = this.user_info.getId() + System.currentTimeMillis() + _suffix;
    String video_title = this.upload_tag;
    String video_filename = this.upload_tag;
    // The tag serves as both title and file name. On success the server's uuid is stored on the
    // record and the upload starts.
    addSubscription(HttpUtils.requestGetUploadVideoAcs(video_title, video_filename, null, null).subscribe(new CommonSubscriber<VideoUploadAcsEntity>() {
      @Override
      public void onError(ExceptionHandle.ResponseThrowable throwable) {
        getView().toastMessage(throwable.getMessage());
        getView().hideLoading();
      }

      @Override
      public void onSuccess(VideoUploadAcsEntity entity) {
        LogUtils.i(TAG, "获取上传凭证成功, 开始上传..." + entity.getUuid());
        // This uuid stays on the record and is sent to the server by saveVideo.
        video_data.setUuid(entity.getUuid());
        uploadVideoImpl(activity, entity);
      }
    }));
  }

  /**
   * Asks the server for new credentials under the original uuid and resumes the existing client
   * with the new upload_auth.
   */
  private void requestRefreshUploadVideo(final VideoUploadAcsEntity uploadAcsEntity) {
    if (uploadAcsEntity == null) {
      getView().toastMessage(R.string.exception_common_error);
      return;
    }
    addSubscription(HttpUtils.requestRefreshUploadVideo(uploadAcsEntity.getUuid()).subscribe(new CommonSubscriber<VideoUploadAcsEntity>() {
      @Override
      public void onError(ExceptionHandle.ResponseThrowable throwable) {
        getView().toastMessage(throwable.getMessage());
        getView().hideLoading();
      }

      @Override
      public void onSuccess(VideoUploadAcsEntity entity) {
        if (vodUploadClient != null) {
          vodUploadClient.resumeWithAuth(entity.getUpload_auth());
        }
      }
    }));
  }

  /**
   * The call order is addFile, init with the callback, then start. The credentials are not given
   * at construction; they are attached in onUploadStarted.
   */
  private void uploadVideoImpl(final BaseActivity activity, final VideoUploadAcsEntity uploadAcsEntity) {
    if (uploadAcsEntity == null) {
      getView().toastMessage(R.string.exception_common_error);
      return;
    }
    this.vodUploadClient = new VODUploadClientImpl(activity.getApplicationContext());
    VODUploadCallback callback = new VODUploadCallback() {
      @Override
      public void onUploadSucceed(UploadFileInfo info) {
        super.onUploadSucceed(info);
        LogUtils.iTag(TAG, "视频上传成功, 开始绑定视频 info = " + info.toString());
        // A finished upload does not end the flow; loading stays until saveVideo answers.
        saveVideo(activity);
      }

      @Override
      public void onUploadFailed(UploadFileInfo info, String s1, String s2) {
        super.onUploadFailed(info, s1, s2);
        LogUtils.iTag(TAG, "视频上传失败..." + s2);
        // The view is touched only from the UI thread, so this failure callback posts its work
        // there.
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            getView().toastMessage(R.string.exception_common_error);
            getView().hideLoading();
          }
        });
      }

      @Override
      public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
        super.onUploadProgress(info, uploadedSize, totalSize);
        LogUtils.iTag(TAG, "视频上传进度..." + uploadedSize + "/" + totalSize);
      }

      @Override
      public void onUploadTokenExpired() {
        super.onUploadTokenExpired();
      }

      @Override
      public void onUploadRetry(String code, String message) {
        super.onUploadRetry(code, message);
        // Each retry asks the server for fresh credentials, and the client resumes once they
        // arrive.
        requestRefreshUploadVideo(uploadAcsEntity);
      }

      @Override
      public void onUploadRetryResume() {
        super.onUploadRetryResume();
      }

      @Override
      public void onUploadStarted(UploadFileInfo uploadFileInfo) {
        super.onUploadStarted(uploadFileInfo);
        LogUtils.iTag(TAG, "开始上传视频...");
        // Attaches the auth and address from requestGetUploadVideoAcs to the file as it starts.
        vodUploadClient.setUploadAuthAndAddress(uploadFileInfo, uploadAcsEntity.getUpload_auth(), uploadAcsEntity.getUpload_address());
      }
    };
    VodInfo info = new VodInfo();
    info.setTitle(this.upload_tag);
    info.setFileName(this.upload_tag);
    // The local path of the picked video is the upload source.
    vodUploadClient.addFile(video_data.getUrl(), info);
    vodUploadClient.init(callback);
    vodUploadClient.start();
  }

  private void saveVideo(final BaseActivity activity) {
    // Sends the whole record, with title, location, size, length and server uuid. On success it
    // posts a refresh event, shows a toast and closes the screen with true.
    addSubscription(HttpUtils.requestSaveVideo(video_data).subscribe(new CommonSubscriber<VideoEntity>() {
      @Override
      public void onError(ExceptionHandle.ResponseThrowable throwable) {
        getView().toastMessage(throwable.getMessage());
        getView().hideLoading();
      }

      @Override
      public void onSuccess(VideoEntity response) {
        EventActionWrapper.postRefreshMainVideoData();
        getView().toastMessage(R.string.text_increase_success);
        getView().hideLoading();
        getView().closeActivity(true);
      }
    }));
  }

  /**
   * On an io thread it reads the file's metadata into the record, builds a MINI_KIND thumbnail and
   * emits whether one was made. onNext passes the current video_cover to the view whatever the
   * flag.
   */
  private void createVideoThumbnail(final String local_url) {
    addSubscription(Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        MediaMetadataRetriever _retriever = new MediaMetadataRetriever();
        _retriever.setDataSource(local_url);
        String _rotation = _retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String _duration = _retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String _width = _retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String _height = _retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        if (video_data != null) {
          // A missing duration is stored as 0.
          video_data.setLength(TextUtils.isEmpty(_duration) ? 0 : StringUtils.string2Long(_duration));
          int rotation;
          // Example: a clip stored as 1920 by 1080 with rotation "90" is swapped and saved as
          // width 1080, height 1920.
          if (!TextUtils.isEmpty(_rotation) && ((rotation = StringUtils.string2Integer(_rotation)) == 90 || rotation == 270)) {
            //rotated video: swap width and height
            String _temp = _width;
            _width = _height;
            _height = _temp;
          }
          // A missing width or height leaves the value set earlier, for example by the picker.
          if (!TextUtils.isEmpty(_width)) {
            video_data.setWidth(StringUtils.string2Integer(_width));
          }
          if (!TextUtils.isEmpty(_height)) {
            video_data.setHeight(StringUtils.string2Integer(_height));
          }
        }
        // Assigned on the io thread before onNext reads it on the main thread.
        video_cover = ThumbnailUtils.createVideoThumbnail(local_url, MediaStore.Video.Thumbnails.MINI_KIND);
        subscriber.onNext(video_cover != null);
      }
    }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<Boolean>() {
      @Override
      public void onNext(Boolean ready) {
        getView().updateVideoCoverVisible(true, video_cover);
      }

      @Override
      public void onError(ExceptionHandle.ResponseThrowable throwable) {
      }
    }));
  }

  /**
   * Opens the gallery for one video, with camera capture allowed. Recording and selection are
   * capped at 20 seconds, and the result returns with code 102 to onActivityResult.
   */
  public void launchSelectMedia(BaseActivity activity) {
    PictureSelector.create(activity).openGallery(PictureMimeType.ofVideo())
        .imageEngine(GlideEngine.createGlideEngine())
        .maxSelectNum(1)
        .imageSpanCount(4)
        .selectionMode(1)
        .previewVideo(true)
        .isCamera(true)
        .previewVideo(true)
        .recordVideoSecond(20)
        .videoMaxSecond(20)
        .videoQuality(1)
        .synOrAsy(true)
        .forResult(102);
  }
}
