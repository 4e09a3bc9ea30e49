/*
 * Builds a Glide bitmap transformation that blurs images. It optionally fits the input to the
 * requested size by an ImageView scale type, then shrinks it by a zoom factor. It optionally
 * floods the shrunk copy with a mask colour, then blurs it in place with RenderScript's intrinsic
 * blur. The Builder gathers these settings, and build() hands the builder itself to the transform,
 * which reads it again on every transform call.
 */
package com.talrario.lib_project_common.utils.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import lee.gokho.lib_common.base.BaseApplication;

/**
 * Describe:
 * <p>
 * glide 模糊转换
 */
public class GlideBlurTransform extends BitmapTransformation {

    /**
     * Held by reference, not copied, so a setter called on the same Builder after build() changes
     * the output of later transform calls.
     */
    private Builder builder;

    public GlideBlurTransform(@NonNull Builder builder) {
        this.builder = builder;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A null scale type, which setScaleType(null) allows, makes this enum switch throw
        // NullPointerException; any type other than the three cases below skips fitting and blurs
        // the input at its own size.
        switch (builder.scaleType) {
            case CENTER_CROP:
                return blurCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
            case CENTER_INSIDE:
                return blurCrop(pool, TransformationUtils.centerInside(pool, toTransform, outWidth, outHeight));
            case FIT_CENTER:
                return blurCrop(pool, TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight));
            default:
                return blurCrop(pool, toTransform);
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    /**
     * Returns a new bitmap smaller than the input whenever zoomScale is below 1, so the blurred
     * result keeps the reduced size rather than the fitted size.
     */
    private Bitmap blurCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Example: a 1000x800 fitted bitmap with the default zoomScale 0.3 gives a 300x240 working
        // bitmap, so the blur runs over about a tenth as many pixels.
        int scaleWidth = Math.round(source.getWidth() * builder.zoomScale);
        int scaleHeight = Math.round(source.getHeight() * builder.zoomScale);
        // Filtering is off, so pixels are picked by nearest neighbour; the blur afterwards smooths
        // the resulting blockiness.
        Bitmap result = Bitmap.createScaledBitmap(source, scaleWidth, scaleHeight, false);

        Canvas canvas = new Canvas(result);
        if (builder.useMask) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(builder.maskColor);
            // The rectangle uses the unscaled source size, which is larger than the canvas when
            // zoomScale is below 1; the canvas clips it, so the whole working bitmap is covered.
            canvas.drawRect(new RectF(0, 0, source.getWidth(), source.getHeight()), paint);
        }

        //开始模糊
        //创建RenderScript
        RenderScript rs = RenderScript.create(BaseApplication.getInstance());
        //创建输入
        Allocation input = Allocation.createFromBitmap(rs, result);
        // The output allocation takes the input's type, so its size and pixel format match the
        // result bitmap and copyTo can write straight back into it.
        Allocation output = Allocation.createTyped(rs, input.getType());
        //创建脚本对象
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // 模糊范围最大到25f
        scriptIntrinsicBlur.setRadius(builder.blurRadius);
        //设置输入
        scriptIntrinsicBlur.setInput(input);
        //执行脚本
        scriptIntrinsicBlur.forEach(output);
        //将输出数据写回结果图片
        output.copyTo(result);

        // A new RenderScript context is created and destroyed for each bitmap, so nothing is kept
        // between transform calls.
        rs.destroy();
        return result;
    }

    public static class Builder {
        private float zoomScale = 0.3F;
        /**
         * Default radius in pixels of the shrunk bitmap; RenderScript's blur accepts radii above 0
         * and up to 25 and throws for anything else.
         */
        private float blurRadius = 10.0F;
        @ColorInt
        private int maskColor = 0;
        /**
         * With the mask off, maskColor is never drawn; a colour of 0 is fully transparent even if
         * the mask is on.
         */
        private boolean useMask = false;
        private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

        public Builder setZoomScale(float zoomScale) {
            this.zoomScale = zoomScale;
            return this;
        }

        public Builder setBlurRadius(float blurRadius) {
            this.blurRadius = blurRadius;
            return this;
        }

        public Builder setMaskColor(@ColorInt int maskColor) {
            this.maskColor = maskColor;
            return this;
        }

        public Builder setUseMask(boolean useMask) {
            this.useMask = useMask;
            return this;
        }

        public Builder setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public GlideBlurTransform build() {
            return new GlideBlurTransform(this);
        }
    }
}
