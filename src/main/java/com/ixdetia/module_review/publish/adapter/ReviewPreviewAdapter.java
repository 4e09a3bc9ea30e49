/*
 * Shows the review image grid with two kinds of cells, chosen by each PictureBean's item type.
 * Type 2 is a picked image with clickable thumbnail and delete icons. Any other type, in practice
 * the footer of type 3, is the add cell. Clicks are reported through child click listeners, so the
 * screen maps them to the presenter's preview, delete and pick actions by position.
 */
package com.ixdetia.module_review.publish.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.ixdetia.module_review.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReviewPreviewAdapter extends BaseMultiItemQuickAdapter<PictureBean, BaseViewHolder> {

    public ReviewPreviewAdapter(List<PictureBean> data) {
        super(data);

        addItemType(2, R.layout.layout_review_media_preview);
        addItemType(3, R.layout.layout_review_media_add);
    }

    @Override
    protected void convert(BaseViewHolder holder, PictureBean entity) {

        // Anything other than type 2 is bound as the add cell.
        if (entity.getItemType() == 2) {
            updateReviewMediaThumb(holder, entity);
            holder.addOnClickListener(R.id.iv_media_thumb);
            holder.addOnClickListener(R.id.iv_media_delete);

        } else {
            holder.addOnClickListener(R.id.iv_media_add);
        }
    }

    private void updateReviewMediaThumb(BaseViewHolder holder, PictureBean entity) {
        ImageView thumb = holder.getView(R.id.iv_media_thumb);
        // An entry with no origin path shows a default drawable instead of an empty image.
        if (TextUtils.isEmpty(entity.getOriginPath())) {
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_picture_default, ImageView.ScaleType.CENTER_CROP, thumb);
        } else {
            GlideImageUtil.loadRoundImageFromInternet(entity.getOriginPath(), ImageView.ScaleType.CENTER_CROP, thumb);
        }
    }

}
