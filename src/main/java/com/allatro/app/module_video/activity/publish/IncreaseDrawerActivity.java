/*
 * Shows a small chooser with shoot, album and close buttons, each of which opens a PictureSelector
 * screen for video or closes the chooser. Both pickers return under request code 188, so one
 * branch of onActivityResult handles them. That branch turns each returned LocalMedia into a
 * VideoEntity and sends the first one under "extra_video" to the route that PublishVideoActivity
 * registers. It then finishes this chooser.
 */
package com.allatro.app.module_video.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.model.VideoEntity;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.talrario.lib_project_common.utils.glide.GlideEngine;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.allatro.app.module_video.R;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;

/**
 * ARouter opens this screen by this path string, so renaming it breaks every navigation call that
 * uses the old path.
 */
@Route(path = "/module_video/IncreaseDrawerActivity")
public class IncreaseDrawerActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llShooting;
    private LinearLayout llAlbum;
    private ImageView ivClose;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_increase_drawer;
    }

    @Override
    protected void initializeRes() {
        llShooting = findView(R.id.ll_shooting);
        llAlbum = findView(R.id.ll_album);
        ivClose = findView(R.id.iv_close);

        llShooting.setOnClickListener(this);
        llAlbum.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so backing out of a picker leaves the chooser open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍摄与相册选择共用同一个请求码
                case 188:
                    if (data != null) {
                        List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                        // A null or empty media list also leaves the chooser open and starts no
                        // navigation.
                        if (list != null && !list.isEmpty()) {
                            ArrayList<VideoEntity> videoEntities = new ArrayList<>();
                            VideoEntity ve;
                            for (LocalMedia localMedia : list) {
                                ve = transformToVideoEntity(localMedia);
                                // Non-video items come back as null and are skipped. If every item
                                // was skipped the list is empty, and the publish screen is still
                                // opened, receiving null as its video.
                                if (ve != null) {
                                    videoEntities.add(ve);
                                }
                            }
                            launchIncreaseVideo(videoEntities);

                            // Finishes only after the navigation call, so the chooser is dropped
                            // once the publish screen has been requested.
                            closeActivity();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_shooting) {
            launchTakeByShooting();
        } else if (view.getId() == R.id.ll_album) {
            launchTakeByAlbum();
        } else if (view.getId() == R.id.iv_close) {
            closeActivity();
        }
    }

    /**
     * Copies width, height, duration (stored as length) and path (stored as url) into a new
     * entity. For null media or a non-video MIME type it shows a toast and returns null.
     */
    public VideoEntity transformToVideoEntity(LocalMedia media) {
        // The MIME type is a string such as "video/mp4"; any "video" type counts.
        if (media != null && PictureMimeType.isHasVideo(media.getMimeType())) {
            VideoEntity videoEntity = new VideoEntity();
            videoEntity.setWidth(media.getWidth());
            videoEntity.setHeight(media.getHeight());
            videoEntity.setLength(media.getDuration());
            videoEntity.setUrl(media.getPath());
            return videoEntity;
        } else {
            ToastUtils.showShort(R.string.exception_video_data_not_available);
        }
        return null;
    }

    public void launchTakeByAlbum() {
        // Gallery selection is capped at one video, and recording and selectable length are both
        // capped at 10 seconds. Compression runs synchronously, and the result arrives as request
        // 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)// 最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(1)// 单选
                .previewVideo(true)// 是否可预览视频
                .isCamera(true)// 是否显示拍照按钮
                .previewVideo(true)// 是否可预览视频
                .recordVideoSecond(10)//视频秒数录制
                .videoMaxSecond(10)
                .compress(true)// 是否压缩
                .videoQuality(0)// 视频录制质量 0 or 1
                .synOrAsy(true)//同步true或异步false 压缩
                .forResult(188);//结果回调onActivityResult code
    }

    public void launchTakeByShooting() {
        // Opens the camera straight into video recording with the same 10-second cap and the same
        // request code, so the result is handled like an album pick.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .recordVideoSecond(10)//视频秒数录制
                .forResult(188);
    }

    public void launchIncreaseVideo(ArrayList<VideoEntity> videoEntityArrayList) {
        Bundle bundle = new Bundle();
        // Only the first entity is passed. For example, a list of two videos sends only the first,
        // and an empty list puts null under "extra_video".
        bundle.putParcelable("extra_video", videoEntityArrayList.isEmpty() ? null : videoEntityArrayList.get(0));
        ARouterUtils.navigation("/module_video/IncreaseVideoActivity", bundle);
    }

    public void closeActivity() {
        finish();
    }
}
