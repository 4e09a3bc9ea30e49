// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins), not served by any registry:
// only the members this app calls (PageTitleAdapter).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * 标签页下方的指示器
 */
public interface IPagerIndicator {
}
