/*
 * Shows picked pictures in a list as type-1 preview rows followed by type-2 footer rows. Preview
 * rows load the item's local image path and register preview and delete taps as child click ids.
 * Footer rows get their layout only.
 */
package com.talrario.module_mood.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.PictureModel;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_mood.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PicturePreviewAdapter extends BaseMultiItemQuickAdapter<PictureModel, BaseViewHolder> {
    public PicturePreviewAdapter(@Nullable List<PictureModel> data) {
        super(data);
        // 1: picture preview item, 2: footer item
        addItemType(1, R.layout.layout_issue_preview_item);
        addItemType(2, R.layout.layout_issue_preview_footer);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureModel item) {
        // Type-2 footers get no binding and no registered click ids, and any type other than 1 is
        // left unbound.
        if (1 == item.getItemType()) {
            ImageView imvPreview = helper.getView(R.id.imv_pic_preview);
            GlideImageUtil.loadNormalImageFromResource(item.getLocalImagePath(), imvPreview);
            helper.addOnClickListener(R.id.imv_pic_preview);
            helper.addOnClickListener(R.id.imv_pic_preview_delete);
        }
    }
}
