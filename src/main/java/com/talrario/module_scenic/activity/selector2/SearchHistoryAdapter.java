/*
 * Shows each saved search keyword as a row and registers child clicks on the keyword text and its
 * delete button, so the screen can rerun that search or remove the entry.
 */
package com.talrario.module_scenic.activity.selector2;

import androidx.annotation.Nullable;

import com.talrario.module_scenic.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHistoryAdapter(@Nullable List<String> dataList) {
        super(R.layout.layout_search_history_item, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_history, item);
        helper.addOnClickListener(R.id.tv_history);
        helper.addOnClickListener(R.id.ib_delete);
    }
}
