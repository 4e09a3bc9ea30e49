/*
 * Feeds a media grid with two row types taken from PictureBean.getItemType. Type 2 previews a
 * chosen picture with a cover marker and a delete button, and type 3 shows the add-media tile.
 * convert fills content only for type 2. The root container click is registered on every row, so
 * both tile types report taps through the child-click callback.
 */
package com.talrario.module_scenic.adapter;

import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_scenic.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ScenicPublishMediaAdapter extends BaseMultiItemQuickAdapter<PictureBean, BaseViewHolder> {

    public ScenicPublishMediaAdapter(List<PictureBean> data) {
        super(data);
        // Rows whose item type is neither 2 nor 3 have no layout registered here.
        addItemType(2, R.layout.layout_scenic_publish_preview_media);
        addItemType(3, R.layout.layout_scenic_publish_add_media);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureBean item) {
        // Type 3 has no data to fill, so it falls through to the shared click registration below.
        switch (item.getItemType()) {
            case 2:
                updateCover(helper, item);
                updateCoverMarker(helper,item);
                helper.addOnClickListener(R.id.ib_item_cover_marker);
                helper.addOnClickListener(R.id.iv_item_delete);
                break;
        }
        // This runs for every row whatever its type, unlike the two registrations above.
        helper.addOnClickListener(R.id.root_container);
    }

    private void updateCover(BaseViewHolder helper, PictureBean item) {
        ImageView imvCover = helper.getView(R.id.iv_cover);

        // An empty origin path shows the default drawable. Any other path is handed to the loader
        // as is.
        if (TextUtils.isEmpty(item.getOriginPath())) {
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_picture_default, ImageView.ScaleType.CENTER_CROP, imvCover);
        } else {
            GlideImageUtil.loadRoundImageFromInternet(item.getOriginPath(), ImageView.ScaleType.CENTER_CROP, imvCover);
        }
    }

    private void updateCoverMarker(BaseViewHolder helper, PictureBean item){
        ImageButton ibCoverMarker = helper.getView(R.id.ib_item_cover_marker);
        // The marker's selected state is reset from the item on every bind, so a reused view
        // cannot keep a stale mark.
        ibCoverMarker.setSelected(item.isSelected());
    }
}
