// Stand-in for Android-PickerView 4.x (com.contrarywind.adapter.WheelAdapter), not served by any registry:
// only the members this app calls.
package com.contrarywind.adapter;

/**
 * 滚轮的数据源
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
