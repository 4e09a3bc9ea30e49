// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins), not served by any registry:
// only the members this app calls (PageTitleAdapter).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * 选中与未选中之间换色的文字标题 (没有翻页进度时直接换色)
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    /**
     * Colours switch at once here; the library blends them as the page scrolls.
     */
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
