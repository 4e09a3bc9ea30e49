/*
 * Binds each ShareOptionDialog2.OptionItem to one layout_option_item cell, setting its logo and
 * title from the item's resource ids. ShareOptionDialog2 creates the adapter empty and fills it
 * later with setNewData.
 */
package com.talrario.lib_project_common.widget.dialog;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShareOptionAdapter extends BaseQuickAdapter<ShareOptionDialog2.OptionItem, BaseViewHolder> {


    public ShareOptionAdapter(@Nullable List<ShareOptionDialog2.OptionItem> data) {
        super(R.layout.layout_option_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ShareOptionDialog2.OptionItem item) {
        helper.setImageResource(R.id.iv_logo,item.getOptionLogoRes());
        helper.setText(R.id.tv_title,item.getOptionTitleRes());
    }
}
