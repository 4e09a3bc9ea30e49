/*
 * Binds picture items into fixed-width preview cards for a horizontal strip. Each bind sizes and
 * spaces the card by its position, loads the cover image or a default drawable, and shows the
 * item's selected flag on the cover marker button. It also registers three child views for clicks,
 * which the caller handles through the adapter's item-child click listener.
 */
package com.allatro.app.module_journey.adapter;

import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allatro.app.module_journey.R;

import java.util.List;

/**
 * 选择媒体资源适配器
 */
public class HotelMediaPreviewAdapter extends BaseQuickAdapter<PictureBean, BaseViewHolder> {

    /**
     * 当前条目的宽度
     */
    private int itemWidth;

    /**
     * itemWidth is applied to every card in updateLayoutParams, so the caller decides how many
     * cards fit across the strip.
     */
    public HotelMediaPreviewAdapter(List<PictureBean> data, int itemWidth) {
        super(R.layout.layout_publish_hotel_media_preview, data);
        this.itemWidth = itemWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureBean item) {

        // 更新条目布局参数
        updateLayoutParams(helper, item);

        // 更新item封面
        updateCover(helper, item);

        // 更新item封面标记
        updateCoverMarker(helper, item);

        helper.addOnClickListener(R.id.root_container);
        helper.addOnClickListener(R.id.ib_item_cover_marker);
        helper.addOnClickListener(R.id.iv_item_delete);
    }

    /**
     * Margins depend on adapter position. The first card gets w_16 on the left and w_8 on the
     * right, and later cards get 0 on the left and w_8 on the right. The last card's right margin
     * is then overwritten with w_16. With a single item, position 0 is also the last, so that card
     * ends up with w_16 on both sides.
     */
    private void updateLayoutParams(BaseViewHolder helper, PictureBean item) {
        int currentPosition = helper.getAdapterPosition();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();

        layoutParams.width = itemWidth;

        if (currentPosition == 0) {
            layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_16);
            layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_8);
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_8);
        }

        // 最后一个条目
        if (currentPosition == getData().size() - 1) {
            layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_16);
        }
    }

    private void updateCover(BaseViewHolder helper, PictureBean item) {
        ImageView ivCover = helper.getView(R.id.iv_cover);

        // A null or empty origin path falls back to the bundled default picture instead of a
        // network load.
        if (TextUtils.isEmpty(item.getOriginPath())) {
            GlideImageUtil.loadRoundImageFromResource(
                    R.drawable.bg_picture_default, ImageView.ScaleType.CENTER_CROP, ivCover);
        } else {
            GlideImageUtil.loadRoundImageFromInternet(
                    item.getOriginPath(), ImageView.ScaleType.CENTER_CROP, ivCover);
        }
    }

    private void updateCoverMarker(BaseViewHolder helper, PictureBean item) {
        ImageButton ibCoverMarker = helper.getView(R.id.ib_item_cover_marker);
        // The marker mirrors item.isSelected() on every bind, so a recycled view never keeps the
        // previous item's state.
        ibCoverMarker.setSelected(item.isSelected());
    }
}
