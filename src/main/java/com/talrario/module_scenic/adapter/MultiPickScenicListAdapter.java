/*
 * Binds each product into a selectable list row showing cover, name, star rating, score, review
 * count, starting ticket price, location and a picker mark. convert first looks up the row's views
 * into instance fields, and each update method then writes into those fields. The updates
 * therefore depend on that lookup having just run for the same holder. The item's select flag only
 * drives the picker's selected state. Clicks on the row and on the picker are reported through the
 * base adapter's child-click listener.
 */
package com.talrario.module_scenic.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_scenic.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MultiPickScenicListAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {

    /**
     * 封面
     */
    private ImageView ivScenicCover;
    /**
     * 产品名称
     */
    private TextView tvScenicName;
    /**
     * 星级评分
     */
    private AppCompatRatingBar rbProgress;
    /**
     * 产品综合评分
     */
    private TextView tvScenicScore;
    /**
     * 产品点评数量
     */
    private TextView tvReviewCount;
    /**
     * 产品门票价格
     */
    private TextView tvTicket;
    /**
     * 产品位置
     */
    private TextView tvLocation;
    /**
     * 产品选择状态
     */
    private ImageView ivPicker;



    public MultiPickScenicListAdapter(@Nullable List<ProductEntity> data) {
        super(R.layout.layout_multi_pick_scenic_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {

        // These fields are shared by all rows and overwritten on every bind, so they refer to the
        // current holder only during this convert call.
        ivScenicCover = helper.getView(R.id.iv_scenic_item_cover);
        tvScenicName = helper.getView(R.id.tv_scenic_item_name);
        rbProgress = helper.getView(R.id.arb_scenic_item_rating);
        tvScenicScore = helper.getView(R.id.tv_scenic_item_score);

        tvReviewCount = helper.getView(R.id.tv_scenic_item_review_count);
        tvTicket = helper.getView(R.id.tv_scenic_item_ticket);
        tvLocation = helper.getView(R.id.tv_scenic_item_location);
        ivPicker = helper.getView(R.id.iv_picker);

        updateScenicCoverView(item.getCover());
        updateScenicNameView(item.getName());
        updateScenicRatingView(item.getStar());
        updateScenicScoreView(item.getTotal_score());
        updateScenicReviewCountView(item.getReview());
        updateScenicPriceView(item.getTicket());
        updateScenicLocationView(item.getProvince(), item.getCity(), item.getDistrict(), item.getAddress());
        updateScenicSelectStatus(item.isSelect());

        helper.addOnClickListener(R.id.root_container);
        helper.addOnClickListener(R.id.iv_picker);
    }

    private void updateScenicCoverView(String url) {
        // An empty URL falls back to the bundled default picture, rounded with the same loader
        // family as network images.
        if (TextUtils.isEmpty(url)) {
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_picture_default, ImageView.ScaleType.CENTER_CROP, ivScenicCover);
        } else {
            GlideImageUtil.loadRoundImageFromInternet(url, ImageView.ScaleType.CENTER_CROP, ivScenicCover);
        }
    }

    private void updateScenicNameView(String name) {
        if (TextUtils.isEmpty(name)) {
            tvScenicName.setText(R.string.text_scenic_name_never_set);
        } else {
            tvScenicName.setText(name);
        }
    }

    private void updateScenicRatingView(float rating) {
        rbProgress.setRating(rating);
    }

    private void updateScenicScoreView(double score) {
        // The score is formatted by CommonUtils.formatDoubleNumber and followed by the text_fen
        // string.
        String content = CommonUtils.formatDoubleNumber(score) + mContext.getResources().getString(R.string.text_fen);
        tvScenicScore.setText(content);
    }

    private void updateScenicReviewCountView(int total) {
        // The review text is built from three parts: the formatted number, the text_tiao unit and
        // the text_review word.
        String content = CommonUtils.formatBigNumber(total) + mContext.getResources().getString(R.string.text_tiao) + mContext.getResources().getString(R.string.text_review);
        tvReviewCount.setText(content);
    }

    private void updateScenicPriceView(double price) {
        String content = CommonUtils.formatDoubleNumber(price);
        // The text is "¥ ", then the number, a space and the text_qi string. The fixed
        // two-character prefix is why the size span starts at index 2.
        String total = "¥ " + content + " " + mContext.getResources().getString(R.string.text_qi);
        SpannableString ss = new SpannableString(total);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.t_17));
        // Enlarges only the number. With content "128", the span covers indices 2 to 5 (end
        // exclusive) of "¥ 128 ...".
        ss.setSpan(span, 2, 2 + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color._ff333333));
        // Colors only the last character of the text, which belongs to the text_qi string.
        ss.setSpan(foregroundColorSpan, total.length() - 1, total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTicket.setText(ss);
    }

    private void updateScenicLocationView(String province, String city, String area, String address) {
        StringBuilder builder = new StringBuilder();
        // The text starts with the text_address label. City and area are each followed by a space
        // when present, and the street address goes last.
        builder.append(mContext.getResources().getString(R.string.text_address));
        if (!TextUtils.isEmpty(city)) {
            builder.append(city);
            builder.append(" ");
        }

        if (!TextUtils.isEmpty(area)) {
            builder.append(area);
            builder.append(" ");
        }

        if (!TextUtils.isEmpty(address)) {
            builder.append(address);
        }

        if (TextUtils.isEmpty(builder.toString())) {
            tvLocation.setText(R.string.text_scenic_address_is_null);
        } else {
            tvLocation.setText(builder.toString());
        }
    }

    private void updateScenicSelectStatus(boolean selected) {
        ivPicker.setSelected(selected);
    }
}
