/*
 * Binds each journey entry to a home list row, filling its cover image, a departure-to-destination
 * title, a departure date with day count, and a coloured status label. convert builds one shared
 * rounded, masked image transform on the first bind. It then runs the four update helpers in turn,
 * each reading the entity and writing one view. Every helper swaps in a fallback resource when its
 * field is empty or not set.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.constant.JourneyStatusEnum;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.utils.DateUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.utils.glide.GlideRoundTransform;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;
import java.util.List;

public class HomeJourneyAdapter extends BaseQuickAdapter<JourneyEntity, BaseViewHolder> {
    private GlideRoundTransform transform;
    private boolean init = false;

    public HomeJourneyAdapter(@Nullable List<JourneyEntity> data) {
        super(R.layout.layout_home_journey_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JourneyEntity item) {
        // Built during bind because the builder takes mContext. The init flag limits this to the
        // first bound row, and every later cover reuses the same transform object.
        if (!init) {
            transform = new GlideRoundTransform.Builder(mContext)
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setRadius(4.0F)
                    .setMaskColor(R.color._33000000)
                    .setMask(true)
                    .build();
            init = true;
        }
        updateJourneyCover(helper, item);
        updateJourneyTitle(helper, item);
        updateJourneyDate(helper, item);
        updateJourneyStatus(helper, item);
    }

    private void updateJourneyCover(BaseViewHolder helper, JourneyEntity item) {
        ImageView imageView = helper.getView(R.id.iv_journey_cover);
        // Both branches pass the same placeholder drawable and shared transform. A missing or
        // empty image URL is sent as an empty string rather than null.
        if (TextUtils.isEmpty(item.getFirst_destination_city_image())) {
            GlideImageUtil.loadImageFromInternet("",
                    R.drawable.bg_picture_default,
                    imageView,
                    transform);
        } else {
            GlideImageUtil.loadImageFromInternet(item.getFirst_destination_city_image(),
                    R.drawable.bg_picture_default,
                    imageView,
                    transform);
        }
    }

    private void updateJourneyTitle(BaseViewHolder helper, JourneyEntity item) {
        TextView tvJourneyTitle = helper.getView(R.id.tv_journey_title);
        // The cities are joined with a full-width dash. Only when both city strings are empty does
        // the result shrink to the lone dash (length 1) and fall back to the unknown-location
        // text.
        String title = item.getDeparture_city() + "－" + item.getFirst_destination_city();
        if (title.length() <= 1) {
            tvJourneyTitle.setText(R.string.text_unknown_location);
        } else {
            tvJourneyTitle.setText(title);
        }
    }

    private void updateJourneyDate(BaseViewHolder helper, JourneyEntity item) {
        TextView tvJourneyDate = helper.getView(R.id.tv_journey_date);
        // A departure date of zero or below counts as unknown and skips formatting.
        if (item.getDeparture_date() <= 0) {
            tvJourneyDate.setText(R.string.text_unknown_date);
        } else {
            // The stored value is in seconds, and multiplying by 1000L gives milliseconds in long
            // arithmetic: 1,700,000 becomes 1,700,000,000 ms. A non-empty result is shown as date,
            // a bar, the day count and the day suffix.
            String dateStr = DateUtils.format2MonthDay(new Date(item.getDeparture_date() * 1000L));
            if (TextUtils.isEmpty(dateStr)) {
                tvJourneyDate.setText(R.string.text_unknown_date);
            } else {
                tvJourneyDate.setText(dateStr + " | " + item.getPlay_day_count() + mContext.getResources().getString(R.string.text_day));
            }
        }
    }

    private void updateJourneyStatus(BaseViewHolder helper, JourneyEntity item) {
        TextView tvJourneyStatus = helper.getView(R.id.tv_journey_status);
        // Only three status codes are mapped. Any other code leaves the text and background the
        // recycled view already had.
        if (item.getStatus() == JourneyStatusEnum.STATUS_PREPARE.getCode()) {
            tvJourneyStatus.setText(R.string.text_journey_status_prepare);
            tvJourneyStatus.setBackgroundResource(R.drawable.shape_x_ff1ad9d1_180);
        } else if (item.getStatus() == JourneyStatusEnum.STATUS_ING.getCode()) {
            tvJourneyStatus.setText(R.string.text_journey_status_ongoing);
            tvJourneyStatus.setBackgroundResource(R.drawable.shape_x_ff35d98f_180);
        } else if (item.getStatus() == JourneyStatusEnum.STATUS_FINISH.getCode()) {
            tvJourneyStatus.setText(R.string.text_journey_status_finish);
            tvJourneyStatus.setBackgroundResource(R.drawable.shape_x_ffcccccc_180);
        }
    }
}
