// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity),
// not served by any registry: only the members this app calls.
package com.chad.library.adapter.base.entity;

/**
 * 多类型列表的数据项: getItemType 选出 BaseMultiItemQuickAdapter 里用 addItemType 登记的布局
 */
public interface MultiItemEntity {

    int getItemType();
}
