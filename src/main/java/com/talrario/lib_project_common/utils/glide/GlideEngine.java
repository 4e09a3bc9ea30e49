/*
 * Image loader handed to PictureSelector that routes every request through Glide: full-size
 * previews load as is, while folder covers and grid thumbnails are center-cropped to fixed pixel
 * sizes with the picture library's placeholder. One lazily created instance is shared by all
 * callers.
 */
package com.talrario.lib_project_common.utils.glide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Describe:
 * <p>
 * PictureSelector 2.7.3 打开相册前必须给的图片加载引擎, 用 glide 加载
 * 用法: PictureSelector.create(activity).openGallery(...).imageEngine(GlideEngine.createGlideEngine())
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        // Created on the first call and reused afterwards; the engine holds no state, so one
        // instance serves every gallery.
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    /**
     * 预览大图
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 预览大图; 长图也按普通图显示在 imageView 里
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // The long-image view is hidden and the plain ImageView shown, so long images are scaled
        // like ordinary ones.
        if (longImageView != null) {
            longImageView.setVisibility(View.GONE);
        }
        imageView.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 相册目录封面
     */
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers are decoded as a static bitmap, scaled to 180×180 px and center-cropped,
        // with the placeholder shown while loading.
        RequestOptions options = new RequestOptions()
                .override(180, 180)
                .centerCrop()
                .placeholder(R.drawable.picture_image_placeholder);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 相册列表里的缩略图
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid thumbnails use 200×200 px and are not forced to a bitmap, unlike folder covers.
        RequestOptions options = new RequestOptions()
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.picture_image_placeholder);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
}
