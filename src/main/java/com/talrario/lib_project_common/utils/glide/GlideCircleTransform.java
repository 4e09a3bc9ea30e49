/*
 * Crops a bitmap to its centred square and paints it as a circle, optionally ringed by a coloured
 * stroke. The result's side equals the source's shorter side, whatever output size Glide asks for.
 * equals, hashCode and updateDiskCacheKey are all built from the same fixed ID and the three
 * stroke settings. Transforms with equal settings therefore share Glide cache entries, and
 * differing ones do not. The Builder converts the stroke width from dp to pixels when it is set,
 * and build() passes the builder by reference.
 */
package com.talrario.lib_project_common.utils.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Describe:
 * <p>
 * 圆形图片转换
 */
public class GlideCircleTransform extends BitmapTransformation {
    private static final int VERSION = 1;
    /**
     * VERSION is folded into the ID, so changing it gives every cached circle result a new key.
     */
    private static final String ID = "com.allatro.app.GlideCircleTransform" + VERSION;
    /**
     * CHARSET is Glide's key charset, UTF-8, so the digest bytes do not depend on the device's
     * default encoding.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private Builder builder;

    private GlideCircleTransform(@NonNull Builder builder) {
        this.builder = builder;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Instances are equal only when their stroke settings match.
        if (!(o instanceof GlideCircleTransform)) return false;
        Builder other = ((GlideCircleTransform) o).builder;
        // Float.compare treats two NaN widths as equal and 0.0 and -0.0 as different, keeping
        // equals consistent with the float bits used in hashCode.
        return builder.useStroke == other.useStroke
                && Float.compare(builder.strokeWidth, other.strokeWidth) == 0
                && builder.strokeColor == other.strokeColor;
    }

    @Override
    public int hashCode() {
        int h = ID.hashCode();
        // Mixes in the same three fields equals compares, so equal transforms always hash alike.
        h = 31 * h + (builder.useStroke ? 1 : 0);
        h = 31 * h + Float.floatToIntBits(builder.strokeWidth);
        return 31 * h + builder.strokeColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The fixed ID and the stroke settings go into the cache key.
        messageDigest.update(ID_BYTES);
        // Nine bytes: one for the stroke flag, four for the float width and four for the int
        // colour.
        messageDigest.update(ByteBuffer.allocate(9)
                .put((byte) (builder.useStroke ? 1 : 0))
                .putFloat(builder.strokeWidth)
                .putInt(builder.strokeColor)
                .array());
    }

    /**
     * outWidth and outHeight are not consulted; the circle's diameter comes only from the source
     * bitmap.
     */
    private Bitmap circleCrop(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) return null;

        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        // Example: a 300x200 source gives size 200, x = 50, y = 0, cutting the middle 200x200
        // square.
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // Reuses a pooled ARGB_8888 bitmap when the pool supplies one and falls back to a new
        // bitmap only when it returns null.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The square starts at the canvas origin, so the shader maps it one-to-one onto the
        // result, and CLAMP only matters outside those bounds.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        if (!builder.useStroke) { // 不需要描边
            canvas.drawCircle(r, r, r, paint);
        } else {
            Paint paint1 = new Paint();
            paint1.setAntiAlias(true);
            paint1.setStyle(Paint.Style.STROKE);
            paint1.setColor(builder.strokeColor);
            paint1.setStrokeWidth(builder.strokeWidth);
            // A stroke is centred on its path, so insetting by half the width keeps the ring
            // inside the bitmap. The image circle shrinks by the full width to sit inside the
            // ring. With size 200 and a 6px stroke, the ring spans radius 94 to 100 and the image
            // fills radius 94.
            canvas.drawCircle(r, r, r - builder.strokeWidth / 2, paint1);
            canvas.drawCircle(r, r, r - builder.strokeWidth, paint);
        }
        return result;
    }


    public static class Builder {
        /**
         * Stays 0 pixels until setStrokeWidth is called, in which case the ring is not visible
         * even with useStroke on.
         */
        private float strokeWidth;
        @ColorInt
        private int strokeColor = 0;
        private boolean useStroke = false;

        public Builder setStrokeWidth(float strokeWidth) {
            // Converts dp to pixels with the system display density; for example, 2 dp at density
            // 3 is stored as 6 px.
            strokeWidth = Resources.getSystem().getDisplayMetrics().density * strokeWidth;
            this.strokeWidth = strokeWidth;
            return this;
        }


        public Builder setStrokeColor(@ColorInt int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setUseStroke(boolean useStroke) {
            this.useStroke = useStroke;
            return this;
        }

        public GlideCircleTransform build() {
            return new GlideCircleTransform(this);
        }
    }
}
