/*
 * Shows a list of cities by name and marks a row as selected when its id matches any entry in a
 * selection list supplied by the caller. setSelectedCities swaps that list and redraws every row,
 * and convert asks isSelected for each row as it binds.
 */
package com.talrario.module_location.adapter;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.module_location.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * description : 目的地城市列表(按首字母分组, 多选), 已选城市(按 id 比对)显示选中标记
 */
public class CityPickerListAdapter extends BaseQuickAdapter<LLocationEntity, BaseViewHolder> {

    /**
     * Held by reference and may be null; isSelected treats null as nothing selected.
     */
    private List<LLocationEntity> selectedCities;

    public CityPickerListAdapter(@Nullable List<LLocationEntity> data) {
        super(R.layout.item_city_selector_normal, data);
    }

    /**
     * 设置已选城市(持有集合本身), 并刷新列表
     */
    public void setSelectedCities(List<LLocationEntity> selectedCities) {
        this.selectedCities = selectedCities;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, LLocationEntity item) {
        helper.setText(R.id.tv_city_name, item.getName());
        helper.getView(R.id.iv_city_select).setSelected(isSelected(item));
    }

    /**
     * A linear scan, so each bind costs up to one pass over the selection; it stops at the first
     * id match.
     */
    private boolean isSelected(LLocationEntity item) {
        if (selectedCities != null) {
            for (LLocationEntity city : selectedCities) {
                if (city.getId() == item.getId()) {
                    return true;
                }
            }
        }
        return false;
    }
}
