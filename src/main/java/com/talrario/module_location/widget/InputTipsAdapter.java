/*
 * Binds AMap POI items into suggestion rows, showing each item's title as the name and its snippet
 * as the address line, from the list given at construction.
 */
package com.talrario.module_location.widget;

import androidx.annotation.Nullable;

import com.amap.api.services.core.PoiItem;
import com.talrario.module_location.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * description : 地点搜索的输入提示列表: 地点名与地址
 */
public class InputTipsAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    public InputTipsAdapter(@Nullable List<PoiItem> data) {
        super(R.layout.item_location_input_tip, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        helper.setText(R.id.tv_tip_name, item.getTitle());
        helper.setText(R.id.tv_tip_address, item.getSnippet());
    }
}
