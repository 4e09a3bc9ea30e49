/*
 * Binds nearby-place entries: the place name, an area line built from province, city and district,
 * and a check mark shown when the entity is flagged as selected.
 */
package com.talrario.module_location.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.module_location.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * description : 周边地点(POI)列表, 选中项(LocationEntity.isSelect)显示选中标记
 */
public class POIsAdapter extends BaseQuickAdapter<LocationEntity, BaseViewHolder> {

    public POIsAdapter(@Nullable List<LocationEntity> data) {
        super(R.layout.item_location_poi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationEntity item) {
        helper.setText(R.id.tv_poi_name, item.getPlace());
        helper.setText(R.id.tv_poi_address, getAreaText(item));
        // setVisible hides the mark with INVISIBLE, so the row keeps the mark's space whether or
        // not it is selected.
        helper.setVisible(R.id.iv_poi_select, item.isSelect());
    }

    /**
     * 省市区, 直辖市省与市相同时只显示一次
     */
    private String getAreaText(LocationEntity item) {
        StringBuilder area = new StringBuilder();
        if (!TextUtils.isEmpty(item.getProvince())) {
            area.append(item.getProvince());
        }
        // The city is skipped when it equals the province. Example: province and city both "M"
        // with district "D" gives "MD". Empty parts are left out, so all-empty input yields an
        // empty string.
        if (!TextUtils.isEmpty(item.getCity()) && !TextUtils.equals(item.getCity(), item.getProvince())) {
            area.append(item.getCity());
        }
        if (!TextUtils.isEmpty(item.getDistrict())) {
            area.append(item.getDistrict());
        }
        return area.toString();
    }
}
