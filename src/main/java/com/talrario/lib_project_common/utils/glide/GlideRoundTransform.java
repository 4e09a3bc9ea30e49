/*
 * Fits a bitmap to the requested size by an ImageView scale type, then repaints it as a rounded
 * rectangle of the same size. Optionally it overlays a colour clipped to the same rounded shape.
 * The Builder needs a Context because it converts the radius from dp to pixels and resolves colour
 * resources. build() then drops that Resources reference, so setRadius or setMaskColor called
 * after build() throws NullPointerException. equals and updateDiskCacheKey both use radius, mask
 * colour, mask flag and scale type, so Glide keeps different settings apart in its caches.
 */
package com.talrario.lib_project_common.utils.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Describe:
 * <p>
 * 圆角图片转换
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final int VERSION = 1;
    private static final String ID = "com.allatro.app.GlideRoundTransform" + VERSION;
    /**
     * CHARSET is Glide's UTF-8 key charset, so the ID bytes are the same on every device.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private Builder builder;

    private GlideRoundTransform(Builder builder) {
        this.builder = builder;
    }

    @Override
    public boolean equals(Object o) {
        // Instances are equal only when radius, mask and scale type match, so Glide can tell
        // them apart in its caches.
        if (!(o instanceof GlideRoundTransform)) return false;
        Builder other = ((GlideRoundTransform) o).builder;
        return Float.compare(other.radius, builder.radius) == 0 && other.maskColor == builder.maskColor
                && other.mask == builder.mask && other.scaleType == builder.scaleType;
    }

    @Override
    public int hashCode() {
        // Every instance shares one hash built from the ID, so hashed lookups fall through to
        // equals to tell settings apart.
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The fixed ID, radius, mask and scale type all go into the cache key.
        messageDigest.update(ID_BYTES);
        // Nine bytes: four for the float radius, four for the int colour and one for the mask
        // flag.
        messageDigest.update(ByteBuffer.allocate(9).putFloat(builder.radius).putInt(builder.maskColor)
                .put((byte) (builder.mask ? 1 : 0)).array());
        // The scale type goes in by its enum name; a null scale type is written as "null".
        messageDigest.update(String.valueOf(builder.scaleType).getBytes(CHARSET));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A null scale type from setScaleType(null) makes this switch throw NullPointerException.
        // Types other than the three cases leave the input at its own size before rounding.
        switch (builder.scaleType) {
            case CENTER_CROP:
                return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
            case CENTER_INSIDE:
                return roundCrop(pool, TransformationUtils.centerInside(pool, toTransform, outWidth, outHeight));
            case FIT_CENTER:
                return roundCrop(pool, TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight));
            default:
                return roundCrop(pool, toTransform);
        }
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The result matches the fitted source's size. For example, CENTER_CROP to 400x300 yields
        // a 400x300 bitmap whose corners are left transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The radius is already in pixels; the default 4 dp at density 3 rounds corners by 12 px.
        canvas.drawRoundRect(rectF, builder.radius, builder.radius, paint);

        if (builder.mask) {
            Paint paint1 = new Paint();
            paint1.setAntiAlias(true);
            paint1.setColor(builder.maskColor);
            // Drawn after the image and in the same rounded shape, so the tint covers the picture
            // but never the transparent corners.
            canvas.drawRoundRect(rectF, builder.radius, builder.radius, paint1);
        }
        return result;
    }

    public static class Builder {
        private float radius;
        @ColorInt
        private int maskColor;
        private boolean mask;
        private Resources resources;
        private ImageView.ScaleType scaleType;

        /**
         * Defaults: a 4 dp radius converted with this context's density, no mask and CENTER_CROP
         * fitting.
         */
        public Builder(@NonNull Context context) {
            resources = context.getResources();
            radius = resources.getDisplayMetrics().density * 4;
            maskColor = 0;
            mask = false;
            scaleType = ImageView.ScaleType.CENTER_CROP;
        }

        public Builder setRadius(float radius) {
            // The argument is taken in dp; for example, 8 at density 2.5 stores 20 px.
            this.radius = resources.getDisplayMetrics().density * radius;
            return this;
        }

        public Builder setMaskColor(@ColorRes int maskColorId) {
            // The argument is a colour resource id, not a colour value; it is resolved to an ARGB
            // int right away.
            this.maskColor = resources.getColor(maskColorId);
            return this;
        }

        public Builder setMask(boolean mask) {
            this.mask = mask;
            return this;
        }

        public Builder setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public GlideRoundTransform build() {
            // Clearing resources stops the built transform from holding the context's Resources
            // through its builder.
            resources = null;
            return new GlideRoundTransform(this);
        }
    }
}
