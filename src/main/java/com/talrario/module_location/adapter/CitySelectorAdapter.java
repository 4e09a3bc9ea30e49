/*
 * Binds a city list in which each entity's own item type picks the row layout: the location type
 * gets its own layout and every other type gets the normal one. Normal rows show a selection mark
 * whose visibility follows selectorEnable and whose checked state follows the entity's select
 * flag. The current-location row only shows its name.
 */
package com.talrario.module_location.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.module_location.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * description : 城市列表(按首字母分组), itemType 为 LLocationEntity.TYPE_LOCATION 的一项是当前定位城市
 * <p>
 * 选择模式开启时每项右侧显示选中标记(LLocationEntity.isSelect), 由调用方在点击时切换。
 */
public class CitySelectorAdapter extends BaseQuickAdapter<LLocationEntity, BaseViewHolder> {

    private boolean selectorEnable = true;

    public CitySelectorAdapter(@Nullable List<LLocationEntity> data) {
        super(R.layout.item_city_selector_normal, data);
    }

    public void setSelectorEnable(boolean selectorEnable) {
        this.selectorEnable = selectorEnable;
        notifyDataSetChanged();
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The view type comes straight from the entity, so onCreateDefViewHolder and convert see
        // the same value for a row.
        return mData.get(position).getItemType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LLocationEntity.TYPE_LOCATION) {
            return createBaseViewHolder(parent, R.layout.item_city_selector_location);
        }
        return createBaseViewHolder(parent, R.layout.item_city_selector_normal);
    }

    @Override
    protected void convert(BaseViewHolder helper, LLocationEntity item) {
        helper.setText(R.id.tv_city_name, item.getName());
        // Rows built from the location layout skip this block, so the selection mark is only read
        // or changed on normal rows.
        if (helper.getItemViewType() != LLocationEntity.TYPE_LOCATION) {
            // BaseViewHolder.setGone shows the view when the flag is true and sets it to GONE when
            // false, so turning selectorEnable off hides every mark.
            helper.setGone(R.id.iv_city_select, selectorEnable);
            helper.getView(R.id.iv_city_select).setSelected(item.isSelect());
        }
    }
}
