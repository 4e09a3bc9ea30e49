// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins), not served by any registry:
// only the members this app calls (PageTitleAdapter).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * 标签栏的数据源: 标签数、每个标签的标题视图、指示器
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
