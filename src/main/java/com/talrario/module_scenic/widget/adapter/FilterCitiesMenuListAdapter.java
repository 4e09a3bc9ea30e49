/*
 * Binds a list of FilterCitiesEntity items to rows of layout_filter_cities_menu_item, showing only
 * each city's title.
 */
package com.talrario.module_scenic.widget.adapter;

import androidx.annotation.Nullable;

import com.talrario.module_scenic.R;
import com.talrario.module_scenic.model.FilterCitiesEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 多选景点页面 城市筛选菜单适配器
 */
public class FilterCitiesMenuListAdapter extends BaseQuickAdapter<FilterCitiesEntity, BaseViewHolder> {

    public FilterCitiesMenuListAdapter(@Nullable List<FilterCitiesEntity> data) {
        // The list may be null, as the annotation allows, and is handed straight to
        // BaseQuickAdapter with the row layout.
        super(R.layout.layout_filter_cities_menu_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterCitiesEntity item) {
        // Only the title is bound; area id and coordinates are not shown in the row.
        helper.setText(R.id.tv_city_name, item.getTitle());
    }
}
