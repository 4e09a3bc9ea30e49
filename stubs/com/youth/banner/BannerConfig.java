// Stand-in for Banner 1.4 (com.youth.banner.BannerConfig), not served by any registry:
// only the members this app calls.
package com.youth.banner;

/**
 * Banner 样式常量: NOT_INDICATOR 不画指示器, CIRCLE_INDICATOR 底部圆点 (默认)
 */
public class BannerConfig {

    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
}
