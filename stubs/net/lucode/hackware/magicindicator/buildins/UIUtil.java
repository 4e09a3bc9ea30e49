// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins), not served by any registry:
// only the members this app calls (PageTitleAdapter).
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

/**
 * 尺寸换算
 */
public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
