/*
 * Binds each ProductEntity to a layout_discover_simplify_product_item row. convert runs once per
 * bound row and calls one update step per view: cover, name, star rating, score text, ticket
 * price, location and review count. It then registers rl_root as a child click target, so the tap
 * reaches whoever set the adapter's item-child click listener. Each step writes every view it
 * touches in all branches, so a recycled holder never keeps text, images or visibility from an
 * earlier item.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.product;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import team.gos.ratingview.RatingView;

public class SimplifyProductAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {

    public SimplifyProductAdapter(@Nullable List<ProductEntity> data) {
        super(R.layout.layout_discover_simplify_product_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {

        updateCover(helper, item);
        updateName(helper, item);
        updateRating(helper, item);
        updateScore(helper, item);
        updateTicket(helper, item);
        updateLocation(helper, item);
        updateCommentCount(helper, item);

        helper.addOnClickListener(R.id.rl_root);
    }

    private void updateCover(BaseViewHolder helper, ProductEntity item) {

        ImageView ivCover = helper.getView(R.id.iv_cover);
        // A non-empty cover URL is loaded from the network with rounded corners and center crop.
        // An empty or null one falls back to bg_default_95dp, so a reused row does not keep the
        // previous product's image.
        if (!TextUtils.isEmpty(item.getCover())) {
            GlideImageUtil.loadRoundImageFromInternet(item.getCover(),
                    ImageView.ScaleType.CENTER_CROP, ivCover);
        } else {
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_default_95dp,
                    ImageView.ScaleType.CENTER_CROP, ivCover);
        }
    }

    private void updateName(BaseViewHolder helper, ProductEntity item) {

        TextView tvName = helper.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(item.getName())) {
            tvName.setText(item.getName());
        } else {
            tvName.setText("");
        }
    }

    private void updateRating(BaseViewHolder helper, ProductEntity item) {

        RatingView rvGradeInfo = helper.getView(R.id.rv_rating);
        rvGradeInfo.setRating(item.getTotal_score());
    }

    private void updateScore(BaseViewHolder helper, ProductEntity item) {

        TextView tvScore = helper.getView(R.id.tv_score);
        // The same total_score drives both the stars above and this label, which shows the score
        // with the text_fen string appended.
        tvScore.setText(item.getTotal_score() + mContext.getResources().getString(R.string.text_fen));
    }

    private void updateTicket(BaseViewHolder helper, ProductEntity item) {

        TextView tvTicket = helper.getView(R.id.tv_ticket);
        tvTicket.setText("¥ " + item.getTicket());
    }

    private void updateLocation(BaseViewHolder helper, ProductEntity item) {

        TextView tvLocation = helper.getView(R.id.tv_location);
        // Place takes priority over address. If both are empty the view is cleared and set to
        // GONE. Each visible branch sets VISIBLE again because a recycled row may have been
        // hidden.
        if (!TextUtils.isEmpty(item.getPlace())) {
            tvLocation.setText(item.getPlace());
            tvLocation.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(item.getAddress())) {
            tvLocation.setText(item.getAddress());
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setText("");
            tvLocation.setVisibility(View.GONE);
        }
    }

    private void updateCommentCount(BaseViewHolder helper, ProductEntity item) {

        TextView tvCommentCount = helper.getView(R.id.tv_comment_count);
        tvCommentCount.setText(CommonUtils.getCountStr(mContext, item.getReview()));
    }
}
