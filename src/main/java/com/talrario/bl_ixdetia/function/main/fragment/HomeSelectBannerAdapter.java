/*
 * Binds banner entries into a single item layout: a rounded cover image, a title hidden when
 * empty, and margins chosen by position. The first and last items get the wider w_16 outer
 * margins. Items in between are spaced by a w_5 left margin only.
 */
package com.talrario.bl_ixdetia.function.main.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.BannerEntity;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeSelectBannerAdapter extends BaseQuickAdapter<BannerEntity, BaseViewHolder> {

    public HomeSelectBannerAdapter(List<BannerEntity> data) {
        super(R.layout.layout_home_select_banner_item,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BannerEntity bannerEntity) {
        setupBannerCover(baseViewHolder,bannerEntity.getImage());
        setupBannerTitle(baseViewHolder,bannerEntity.getTitle());
        this.setupBannerMarginParams(baseViewHolder);
    }

    private void setupBannerCover(BaseViewHolder baseViewHolder,String imgUrlStr){
        ImageView imv_select_banner_cover = baseViewHolder.getView(R.id.imv_select_banner_cover);
        // An empty or null URL shows the default picture drawable. Otherwise the remote image
        // loads rounded with center crop.
        if (TextUtils.isEmpty(imgUrlStr)) {
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_picture_default,imv_select_banner_cover);
        } else {
            GlideImageUtil.loadRoundImageFromInternet(imgUrlStr, ImageView.ScaleType.CENTER_CROP,imv_select_banner_cover);
        }
    }

    private void setupBannerTitle(BaseViewHolder baseViewHolder,String titleStr){
        TextView tv_select_banner_title = baseViewHolder.getView(R.id.tv_select_banner_title);
        // An empty title hides the view. The else branch makes it visible again for recycled
        // holders.
        if (TextUtils.isEmpty(titleStr)) {
            tv_select_banner_title.setVisibility(View.GONE);
        } else {
            tv_select_banner_title.setVisibility(View.VISIBLE);
            tv_select_banner_title.setText(titleStr);
        }
    }

    private void setupBannerMarginParams(BaseViewHolder baseViewHolder){
        // The adapter position is compared directly with data indices, with no header offset.
        // Example with 3 items: position 0 gets left w_16 and right 0, position 1 gets left w_5
        // and right 0, position 2 gets left w_5 and right w_16. A single item gets w_16 on both
        // sides.
        int adapterPosition = baseViewHolder.getAdapterPosition();
        RelativeLayout rootLayoutContainer = baseViewHolder.getView(R.id.rl_banner_item_container);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)rootLayoutContainer.getLayoutParams();

        if (adapterPosition == 0) {
            layoutParams.leftMargin = mContext.getResources()
                    .getDimensionPixelSize(R.dimen.w_16);
        } else {
            layoutParams.leftMargin = mContext.getResources()
                    .getDimensionPixelSize(R.dimen.w_5);
        }

        if (adapterPosition == getData().size() - 1) {
            layoutParams.rightMargin = mContext.getResources()
                    .getDimensionPixelSize(R.dimen.w_16);
        } else {
            layoutParams.rightMargin = 0;
        }
    }
}
