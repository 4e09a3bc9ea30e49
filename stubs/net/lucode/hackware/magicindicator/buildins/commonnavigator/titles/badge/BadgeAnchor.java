// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins), not served by any registry:
// only the members this app calls (PageTitleAdapter).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * 角标定位的参照边
 */
public enum BadgeAnchor {
    /**
     * Holds only these two anchors; the library defines more.
     */
    CONTENT_RIGHT,
    CONTENT_TOP
}
