// Stand-in for Android-PickerView 4.x (com.contrarywind.interfaces.IPickerViewData), not served by any
// registry: only the members this app calls.
package com.contrarywind.interfaces;

/**
 * 滚轮上显示的文字
 */
public interface IPickerViewData {

    String getPickerViewText();
}
