// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins), not served by any registry:
// only the members this app calls (PageTitleAdapter).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * 一个标签页标题: 被选中 / 取消选中时改变样式
 */
public interface IPagerTitleView {

    /**
     * Lacks the library's onEnter and onLeave, so titles get no scroll progress.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
