/*
 * Wraps a Drawable as an ImageSpan so it can be drawn inline in text, using ImageSpan's default
 * bottom alignment.
 */
package develop.bosco.lib_expression.utils;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 表情图片 span
 */
public class EmoticonSpan extends ImageSpan {

    public EmoticonSpan(Drawable drawable) {
        super(drawable);
    }
}
