/*
 * Shows a media picker strip of image previews ending in a footer tile, with two view types keyed
 * by item type. Preview rows load a rounded image from the network, a local file or a default
 * drawable. They show a delete icon unless need_delete is turned off. Footer and preview taps are
 * registered as child click ids for the owner to handle.
 */
package com.talrario.module_mood.adapter;

import android.view.View;
import android.widget.ImageView;

import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_mood.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MediaPreviewAdapter extends BaseMultiItemQuickAdapter<PictureBean, BaseViewHolder> {
    /**
     * Starts as true, so delete icons show until a setter turns them off; it is read at bind time,
     * so existing rows change only when rebound.
     */
    private boolean need_delete = true;

    public MediaPreviewAdapter(List<PictureBean> data) {
        super(data);
        // 2: image preview item, 3: footer item
        addItemType(2, R.layout.layout_media_preview_item);
        addItemType(3, R.layout.layout_media_footer_item);
    }

    /**
     * Same effect as setNeedDelete.
     */
    public void setNeed_delete(boolean need_delete) {
        this.need_delete = need_delete;
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureBean item) {
        // Type 3 rows only register their footer tap; any type other than 2 or 3 gets no binding.
        if (3 == item.getItemType()) {
            helper.addOnClickListener(R.id.iv_footer);
        } else if (2 == item.getItemType()) {
            updatePreviewDeleteVisible(helper);
            updatePreviewImage(helper, item);
            helper.addOnClickListener(R.id.iv_image_preview);
            helper.addOnClickListener(R.id.iv_image_preview_delete);
        }
    }

    public void setNeedDelete(boolean need_delete) {
        this.need_delete = need_delete;
    }

    public void updatePreviewDeleteVisible(BaseViewHolder helper) {
        ImageView ivDelete = helper.getView(R.id.iv_image_preview_delete);
        ivDelete.setVisibility((need_delete) ? View.VISIBLE : View.GONE);
    }

    private void updatePreviewImage(BaseViewHolder helper, PictureBean bean) {
        ImageView ivPreview = helper.getView(R.id.iv_image_preview);
        // Network is checked before local, so an item flagged as both loads from the network; with
        // neither flag set, the default drawable is shown.
        if (bean.isNetRes()) {
            GlideImageUtil.loadRoundImageFromInternet(bean.getOriginPath(), ImageView.ScaleType.CENTER_CROP, ivPreview);
        } else if (bean.isLocalRes()) {
            GlideImageUtil.loadRoundImageFromLocalFile(bean.getOriginPath(), ImageView.ScaleType.CENTER_CROP, ivPreview);
        } else {
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_default_95dp, ImageView.ScaleType.CENTER_CROP, ivPreview);
        }
    }
}
