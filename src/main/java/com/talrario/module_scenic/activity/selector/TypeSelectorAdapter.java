/*
 * Binds each selector option to a row of text whose selected state follows the option's flag, so
 * the row's style can show which option is chosen.
 */
package com.talrario.module_scenic.activity.selector;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.SelectorWrapper;
import com.talrario.module_scenic.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 景点类型适配器
 */
public class TypeSelectorAdapter extends BaseQuickAdapter<SelectorWrapper, BaseViewHolder> {

    public TypeSelectorAdapter(@Nullable List<SelectorWrapper> dataList) {
        super(R.layout.layout_type_selector_item, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectorWrapper item) {
        TextView tv_selector_item = helper.getView(R.id.tv_selector_item);
        tv_selector_item.setText(item.getTitle());
        // Setting the selected state on every bind keeps recycled rows from showing an earlier
        // option's selection.
        tv_selector_item.setSelected(item.isSelect());
    }
}
