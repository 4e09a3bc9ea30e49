// Stand-in for zhy FlowLayout (com.zhy.view.flowlayout.TagAdapter), not served by any registry:
// only the members this app calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * TagFlowLayout 的数据源: 每项由 getView 生成一个标签视图
 */
public abstract class TagAdapter<T> {

    /**
     * There is no notifyDataChanged here, so a changed list shows only after another setAdapter.
     */
    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
