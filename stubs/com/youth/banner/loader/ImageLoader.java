// Stand-in for Banner 1.4 (com.youth.banner.loader.ImageLoader), not served by any registry:
// only the members this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 把 setImages 里的一项显示到某一页的 ImageView 上
 */
public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
