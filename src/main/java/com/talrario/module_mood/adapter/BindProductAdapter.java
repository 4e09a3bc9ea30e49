/*
 * Shows a list of DayJourneyDetailEntity records as one-line rows. For each row, the base quick
 * adapter inflates the bind-product item layout, and convert puts that entity's cn_name into the
 * row's text view.
 */
package com.talrario.module_mood.adapter;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.module_mood.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BindProductAdapter extends BaseQuickAdapter<DayJourneyDetailEntity, BaseViewHolder> {
    public BindProductAdapter(@Nullable List<DayJourneyDetailEntity> data) {
        super(R.layout.layout_bind_product_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DayJourneyDetailEntity item) {
        helper.setText(R.id.tv_product_item, item.getCn_name());
    }
}
