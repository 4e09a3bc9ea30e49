/*
 * Abstract filter whose one abstract method takes a TextView, the new text and the change position
 * and lengths, in the same shape as TextWatcher.onTextChanged. A static helper decodes an image
 * from the app's assets into a Drawable for use by filter implementations.
 */
package develop.bosco.lib_expression.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 表情过滤器: 文本变化时把其中的表情代码替换成图片
 */
public abstract class EmoticonFilter {

    public abstract void filter(TextView text, CharSequence original, int start, int lengthBefore, int lengthAfter);

    /**
     * Returns null when the asset cannot be opened or its data cannot be decoded, so callers must
     * handle null.
     */
    public static Drawable getDrawableFromAssets(Context context, String path) {
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            // decodeStream returns null for data that is not a decodable image.
            if (bitmap == null) return null;
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block closes the stream on every path, including both early returns; an
            // error while closing is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
