/*
 * Binds each ProductEntity into one row of the scenic list layout. convert hands each field to its
 * own helper, and each helper looks up its view through the holder and fills it, so the adapter
 * keeps no per-row state. An empty cover or name falls back to a bundled drawable or string. The
 * price becomes a styled string with an enlarged number. The location line starts from an address
 * label and adds city, district and street address.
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

public class ScenicListMainAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {

    /**
     * The same item layout is used for every row. The list may be null, as the annotation allows.
     */
    public ScenicListMainAdapter(@Nullable List<ProductEntity> data) {
        super(R.layout.layout_scenic_list_main_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        // The helpers are independent and can run in any order, because each one fetches its own
        // view instead of reading a shared field.
        updateScenicCoverView(helper,item.getCover());
        updateScenicNameView(helper,item.getName());
        updateScenicRatingView(helper,item.getStar());
        updateScenicScoreView(helper,item.getTotal_score());
        updateScenicReviewCountView(helper,item.getReview());
        updateScenicPriceView(helper,item.getTicket());
        updateScenicLocationView(helper,item.getProvince(),item.getCity(),item.getDistrict(),item.getAddress());


    }

    private void updateScenicCoverView(BaseViewHolder helper, String cover) {
        ImageView imvCover = helper.getView(R.id.iv_scenic_item_cover);

        // TextUtils.isEmpty is true for both null and "", so either case shows the default
        // picture.
        if (TextUtils.isEmpty(cover)){
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_picture_default, ImageView.ScaleType.CENTER_CROP, imvCover);
        }else {
            GlideImageUtil.loadRoundImageFromInternet(cover, ImageView.ScaleType.CENTER_CROP, imvCover);
        }

    }

    private void updateScenicNameView(BaseViewHolder helper, String name) {
        TextView tvName = helper.getView(R.id.tv_scenic_item_name);

        if (TextUtils.isEmpty(name)){
            tvName.setText(R.string.text_scenic_name_never_set);
        }else {
            tvName.setText(name);
        }

    }

    private void updateScenicRatingView(BaseViewHolder helper, float star) {

        AppCompatRatingBar arbRating =helper.getView(R.id.arb_scenic_item_rating);

        arbRating.setRating(star);

    }

    private void updateScenicScoreView(BaseViewHolder helper, double totalScore) {
        TextView tvScore = helper.getView(R.id.tv_scenic_item_score);
        // The result is the formatted score followed by the text_fen string, with no separator
        // between them.
        StringBuffer buffer = new StringBuffer();
        buffer.append(CommonUtils.formatDoubleNumber(totalScore));
        buffer.append(mContext.getResources().getString(R.string.text_fen));
        tvScore.setText(buffer.toString());

    }

    private void updateScenicReviewCountView(BaseViewHolder helper, int reviewCount) {
        TextView tvCount = helper.getView(R.id.tv_scenic_item_review_count);
        StringBuffer buffer = new StringBuffer();
        // formatBigNumber shapes the count first. Then the text_tiao and text_review strings
        // follow directly after it.
        buffer.append(CommonUtils.formatBigNumber(reviewCount));

        buffer.append(mContext.getResources().getString(R.string.text_tiao));
        buffer.append(mContext.getResources().getString(R.string.text_review));
        tvCount.setText(buffer.toString());
    }

    private void updateScenicPriceView(BaseViewHolder helper, double ticket) {
        TextView tvPrice = helper.getView(R.id.tv_scenic_item_price);

        String benefitNumStr = CommonUtils.formatDoubleNumber(ticket);

        // The layout of the text is "¥", space, number, space, text_qi. The two fixed leading
        // characters are what the span offsets below rely on.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("¥");
        stringBuffer.append(" ");
        stringBuffer.append(benefitNumStr);
        stringBuffer.append(" ");
        stringBuffer.append(mContext.getResources().getString(R.string.text_qi));

        SpannableString priceSpannableStr = new SpannableString(stringBuffer.toString());
        // The size span starts at index 2, just after "¥ ", and covers exactly the number. For
        // example, with a formatted value of "35" the text is "¥ 35 " plus text_qi, and the span
        // covers indexes 2 to 4, exclusive.
        priceSpannableStr.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.t_17)), 2, benefitNumStr.length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span covers only the last character of the built string, which lies inside
        // the text_qi string when that string is not empty.
        priceSpannableStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._ff333333)), stringBuffer.length() - 1, stringBuffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPrice.setText(priceSpannableStr);
    }

    private void updateScenicLocationView(BaseViewHolder helper, String province, String city, String district, String address) {
        TextView tvLocation = helper.getView(R.id.tv_scenic_item_location);

        StringBuffer stringBuffer = new StringBuffer();
        // The label goes in before any part, so every shown location starts with the text_address
        // string.
        stringBuffer.append(mContext.getResources().getString(R.string.text_address));


        // City and district each carry a trailing space to separate them from what follows. The
        // address is last, so it gets none.
        if (!TextUtils.isEmpty(city)){
            stringBuffer.append(city);
            stringBuffer.append(" ");
        }

        if (!TextUtils.isEmpty(district)){
            stringBuffer.append(district);
            stringBuffer.append(" ");
        }

        if (!TextUtils.isEmpty(address)){
            stringBuffer.append(address);
        }

        // This checks the whole built string, label included, not just the location parts.
        if (TextUtils.isEmpty(stringBuffer.toString())){
            tvLocation.setText(R.string.text_scenic_address_is_null);
        }else {
            tvLocation.setText(stringBuffer.toString());
        }



    }


}
