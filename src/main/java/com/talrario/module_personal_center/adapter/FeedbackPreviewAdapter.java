/*
 * Binds picture previews for feedback to a multi-type list. Type 2 items show an image with an
 * optional delete button, and type 3 items are a footer button. Clicks are registered as child
 * clicks, so the host receives them through the adapter's item-child click listener, keyed by view
 * id. need_delete is read at bind time. After setNeedDelete, rows already on screen change only
 * once they are rebound. Each image is loaded from a network URL, a local file or a bundled
 * placeholder, depending on the item's source flags.
 */
package com.talrario.module_personal_center.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.utils.glide.GlideRoundTransform;
import com.talrario.module_personal_center.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FeedbackPreviewAdapter extends BaseMultiItemQuickAdapter<PictureBean, BaseViewHolder> {
    private boolean isInit = false;
    private GlideRoundTransform transform;
    private int item_width = 0;
    /**
     * Defaults to showing the delete button. The three-argument constructor or setNeedDelete can
     * change it.
     */
    private boolean need_delete = true;

    public FeedbackPreviewAdapter(List<PictureBean> data) {
        super(data);

        // item type 2: image body, item type 3: footer
        addItemType(2, R.layout.layout_feedback_media_preview_body);
        addItemType(3, R.layout.layout_feedback_media_preview_footer);
    }

    public FeedbackPreviewAdapter(@Nullable List<PictureBean> data, int item_width, boolean need_delete) {
        this(data);
        this.item_width = item_width;
        this.need_delete = need_delete;
    }

    public void setItem_width(int width) {
        this.item_width = width;
    }

    @Override
    protected void convert(BaseViewHolder holder, PictureBean item) {
        if (!isInit) {
            transform = new GlideRoundTransform.Builder(mContext)
                    .setRadius(3)
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .build();

            isInit = true;
        }

        // Types are matched against the two registered in the constructor. An item of any other
        // type gets no binding here.
        if (item.getItemType() == 3) {
            // The footer's only action is a click, which the host handles through the child-click
            // callback.
            holder.addOnClickListener(R.id.iv_footer);
        } else if (item.getItemType() == 2) {
            updatePreviewDeleteVisible(holder);
            updatePreviewImage(holder, item);

            holder.addOnClickListener(R.id.iv_image_preview);
            holder.addOnClickListener(R.id.iv_image_preview_delete);
        }
    }

    /**
     * Only rows bound after this call pick up the new value. Visible rows need a notify call to
     * refresh.
     */
    public void setNeedDelete(boolean need_delete) {
        this.need_delete = need_delete;
    }

    public void updatePreviewDeleteVisible(BaseViewHolder holder) {
        ImageView iv_img_delete = holder.getView(R.id.iv_image_preview_delete);

        // GONE, rather than INVISIBLE, removes the button from layout so it takes no space.
        iv_img_delete.setVisibility(need_delete ? View.VISIBLE : View.GONE);
    }

    private void updatePreviewImage(BaseViewHolder holder, PictureBean item) {
        ImageView iv_image = holder.getView(R.id.iv_image_preview);

        // The network flag is checked first, so an item flagged as both loads from its URL. An
        // item with neither flag shows the placeholder.
        if (item.isNetRes()) {
            GlideImageUtil.loadRoundImageFromInternet(item.getOriginPath(), ImageView.ScaleType.CENTER_CROP, iv_image);
        } else if (item.isLocalRes()) {
            GlideImageUtil.loadRoundImageFromLocalFile(item.getOriginPath(),  ImageView.ScaleType.CENTER_CROP, iv_image);
        } else {
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_default_95dp, ImageView.ScaleType.CENTER_CROP, iv_image);
        }
    }
}
