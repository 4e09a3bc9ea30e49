package com.talrario.bl_ixdetia.function.main.fragment.home_new;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.FragmentWrapper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SnapMenuAdapter extends BaseQuickAdapter<FragmentWrapper, BaseViewHolder> {

    public SnapMenuAdapter(@Nullable List<FragmentWrapper> data) {
        super(R.layout.layout_snap_menu_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FragmentWrapper data) {
        TextView tv_content = holder.getView(R.id.tv_text);
        tv_content.setText(data.getTitle());
        tv_content.setSelected(data.isSelected());

        // The height is set to 45% of the text view's measured width, for example a 200px width
        // gives a height of 90px. The width is 0 until the view has been measured, and until then
        // the layout's own height stays.
        float text_width = 0.45f * tv_content.getMeasuredWidth();
        ViewGroup.LayoutParams params = tv_content.getLayoutParams();
        if (text_width > 0) params.height = (int)text_width;
    }
}
