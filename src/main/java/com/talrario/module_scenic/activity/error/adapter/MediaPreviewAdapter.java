/*
 * Binds a list of PictureBean items to two row layouts: type 2 rows show a rounded thumbnail with
 * tappable view and delete icons, and every other type shows an add tile. Taps are only registered
 * here as child clicks, so the listener set on the adapter decides what each one does.
 */
package com.talrario.module_scenic.activity.error.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_scenic.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MediaPreviewAdapter extends BaseMultiItemQuickAdapter<PictureBean, BaseViewHolder> {

    public MediaPreviewAdapter(List<PictureBean> data) {
        super(data);
        addItemType(2, R.layout.layout_preview_media);
        addItemType(3, R.layout.layout_preview_media_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureBean item) {
        // Only type 2 is checked explicitly, so any other type is bound as the add tile.
        if (item.getItemType() == 2) {
            updateReviewMediaThumb(helper, item);
            helper.addOnClickListener(R.id.iv_media_thumb);
            helper.addOnClickListener(R.id.iv_media_delete);
        } else {
            helper.addOnClickListener(R.id.iv_media_add);
        }
    }

    private void updateReviewMediaThumb(BaseViewHolder helper,PictureBean item){
        ImageView media_container = helper.getView(R.id.iv_media_thumb);
        // A null or empty origin path falls back to the bundled default picture instead of a
        // network load.
        if (TextUtils.isEmpty(item.getOriginPath())) {
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_picture_default, ImageView.ScaleType.CENTER_CROP, media_container);
        } else {
            GlideImageUtil.loadRoundImageFromInternet(item.getOriginPath(), ImageView.ScaleType.CENTER_CROP, media_container);
        }
    }
}
