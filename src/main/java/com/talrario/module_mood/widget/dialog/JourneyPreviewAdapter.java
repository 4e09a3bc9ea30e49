/*
 * Adapts a list of strings for a RecyclerView through BaseQuickAdapter, inflating every row from
 * the dialog_journey_preview layout and taking the list at construction.
 */
package com.talrario.module_mood.widget.dialog;

import androidx.annotation.Nullable;

import com.talrario.module_mood.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class JourneyPreviewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public JourneyPreviewAdapter(@Nullable List<String> data) {
        super(R.layout.dialog_journey_preview, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {

    }
}
