// Stand-in for Android-PickerView 4.x (com.contrarywind.listener.OnItemSelectedListener), not served by any
// registry: only the members this app calls.
package com.contrarywind.listener;

/**
 * 滚轮停下后回调选中的下标
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
