/*
 * Binds each OptionEntity's title into a list row and hides the row divider on the last entry, so
 * no line follows the final item.
 */
package com.talrario.lib_project_common.widget.adapter;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.model.OptionEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ListEntryAdapter extends BaseQuickAdapter<OptionEntity,BaseViewHolder>
{
    public ListEntryAdapter(@Nullable List<OptionEntity> data)
    {
        super(R.layout.layout_list_entry_item,data);
    }

    @Override protected void convert(BaseViewHolder helper, OptionEntity item)
    {
        helper.setText(R.id.tv_text,item.getOption_title());
        // The else branch shows the divider again, because a recycled row may have been the last
        // one before and still have its divider hidden.
        if (helper.getAdapterPosition() == mData.size() -1){
            helper.setVisible(R.id.v_divider,false);
        }else{
            helper.setVisible(R.id.v_divider,true);
        }
    }
}
