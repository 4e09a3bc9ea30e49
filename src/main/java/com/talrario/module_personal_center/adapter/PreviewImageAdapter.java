/*
 * Binds picture previews to a multi-type list. Type 2 rows show a rounded image with an optional
 * delete button, and type 3 rows are an issue button. Each tappable view is registered as a child
 * click, so the host tells image, delete and issue taps apart by view id in its item-child click
 * listener. The delete button's visibility follows need_delete, read each time a row is bound.
 * Image source selection gives a network path priority over a local file, with a bundled
 * placeholder when neither applies.
 */
package com.talrario.module_personal_center.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_personal_center.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PreviewImageAdapter extends BaseMultiItemQuickAdapter<PictureBean, BaseViewHolder> {
    /**
     * Defaults to true. It can be set through the two-argument constructor or setNeedDelete.
     */
    private boolean need_delete = true;

    public PreviewImageAdapter(List<PictureBean> data) {
        super(data);

        // item type 2: image item, item type 3: issue button
        addItemType(2, R.layout.layout_preview_image_item);
        addItemType(3, R.layout.layout_preview_image_issue);
    }

    /**
     * Delegates to the one-argument constructor first so both item types are registered before the
     * flag is stored.
     */
    public PreviewImageAdapter(List<PictureBean> data, boolean need_delete) {
        this(data);
        this.need_delete = need_delete;
    }

    @Override
    protected void convert(BaseViewHolder holder, PictureBean item) {
        // Item types not registered in the constructor fall through both branches and get no
        // binding.
        if (item.getItemType() == 2) {
            updatePreviewDeleteVisible(holder);
            updatePreviewImage(holder, item);

            holder.addOnClickListener(R.id.iv_image_preview);
            holder.addOnClickListener(R.id.iv_image_preview_delete);
        } else if (item.getItemType() == 3) {
            holder.addOnClickListener(R.id.iv_image_issue);
        }
    }

    /**
     * The new value applies only when rows are next bound, so the host must notify the adapter to
     * update visible rows.
     */
    public void setNeedDelete(boolean need_delete) {
        this.need_delete = need_delete;
    }

    public void updatePreviewDeleteVisible(BaseViewHolder holder) {
        ImageView iv_img_delete = holder.getView(R.id.iv_image_preview_delete);

        // GONE frees the button's space in the row, unlike INVISIBLE.
        iv_img_delete.setVisibility(need_delete ? View.VISIBLE : View.GONE);
    }

    private void updatePreviewImage(BaseViewHolder holder, PictureBean item) {
        ImageView iv_image = holder.getView(R.id.iv_image_preview);

        // Each item's origin path is read as a URL or as a file path, depending on which flag it
        // carries.
        if (item.isNetRes()) {
            GlideImageUtil.loadRoundImageFromInternet(item.getOriginPath(), ImageView.ScaleType.CENTER_CROP, iv_image);
        } else if (item.isLocalRes()) {
            GlideImageUtil.loadRoundImageFromLocalFile(item.getOriginPath(),  ImageView.ScaleType.CENTER_CROP, iv_image);
        } else {
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_default_95dp, ImageView.ScaleType.CENTER_CROP, iv_image);
        }
    }

    private void updatePreviewImageMarginParams(BaseViewHolder holder) {
        FrameLayout root_container = holder.getView(R.id.root_container);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) root_container.getLayoutParams();

        if (holder.getAdapterPosition() == 0) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_10);
        }
    }
}
