// Stand-in for Banner 1.4 (com.youth.banner.listener.OnBannerListener), not served by any registry:
// only the members this app calls.
package com.youth.banner.listener;

/**
 * 点击某一页时回调, position 从 0 开始
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
