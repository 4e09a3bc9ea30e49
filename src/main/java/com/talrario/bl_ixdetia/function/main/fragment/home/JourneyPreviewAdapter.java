/*
 * Binds journey entries to preview cards: a rounded cover from the first destination city's image
 * or a grey placeholder shape, a status icon, the first destination city name, and the departure
 * date followed by the number of play days. Taps on the delete icon and on the whole card are
 * registered separately so the host can tell them apart.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.constant.JourneyStatusEnum;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.utils.DateUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;
import java.util.List;

public class JourneyPreviewAdapter extends BaseQuickAdapter<JourneyEntity, BaseViewHolder> {

    JourneyPreviewAdapter(@Nullable List<JourneyEntity> data) {
        super(R.layout.layout_journey_preview_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JourneyEntity item) {

        // update view
        this.updateJourneyCover(helper, item);
        this.updateJourneyStatus(helper, item);
        this.updateJourneyTitle(helper, item);
        this.updateJourneyTime(helper, item);

        // click event
        helper.addOnClickListener(R.id.iv_journey_delete);
        // The delete icon and the card each get their own click id.
        helper.addOnClickListener(R.id.rl_journey_root_container);
    }

    private void updateJourneyCover(BaseViewHolder helper, JourneyEntity item) {
        ImageView iv_journey_cover = helper.getView(R.id.iv_journey_cover);

        // 旅程封面图片
        if (TextUtils.isEmpty(item.getFirst_destination_city_image())) {
            // Without an image URL, a rounded placeholder shape is drawn in the cover's place.
            GlideImageUtil.loadRoundImageFromResource(
                    R.drawable.shape_eeeeee_x_5,
                    iv_journey_cover);
        } else {
            GlideImageUtil.loadRoundImageFromInternet(
                    item.getFirst_destination_city_image(),
                    ImageView.ScaleType.CENTER_CROP,
                    iv_journey_cover);
        }
    }

    private void updateJourneyStatus(BaseViewHolder helper, JourneyEntity item) {
        // Three status codes map to icons: prepare, ongoing and finish. For any other code no
        // image is set here.
        ImageView iv_journey_status = helper.getView(R.id.iv_journey_status);

        // 旅程当前状态
        if (item.getStatus() == JourneyStatusEnum.STATUS_PREPARE.getCode()) {
            iv_journey_status.setImageResource(R.drawable.ic_journey_prepare);
        } else if (item.getStatus() == JourneyStatusEnum.STATUS_ING.getCode()) {
            iv_journey_status.setImageResource(R.drawable.ic_journey_ongoing);
        } else if (item.getStatus() == JourneyStatusEnum.STATUS_FINISH.getCode()) {
            iv_journey_status.setImageResource(R.drawable.ic_journey_finish);
        }
    }

    private void updateJourneyTitle(BaseViewHolder helper, JourneyEntity item) {
        TextView tv_journey_title = helper.getView(R.id.tv_journey_title);

        // 旅程首个目的地城市名称
        if(TextUtils.isEmpty(item.getFirst_destination_city())){
            // Always set, even to empty, so a recycled card never shows the previous city.
            tv_journey_title.setText("");
        } else{
            tv_journey_title.setText(item.getFirst_destination_city());
        }
    }

    private void updateJourneyTime(BaseViewHolder helper, JourneyEntity item) {
        TextView tv_journey_time = helper.getView(R.id.tv_journey_time);

        // 旅程出发日期及游玩天数
        if(item.getDeparture_date() <= 0){
            // A departure date of zero or less shows nothing.
            tv_journey_time.setText("");
        } else{
            // The date is in seconds; multiplying by 1000L gives milliseconds in long arithmetic.
            // The text is the month-day, the destination label, a space, the play-day count and
            // the day label.
            tv_journey_time.setText(
                    (DateUtils.format2MonthDay(new Date(item.getDeparture_date() * 1000L))) +
                            (mContext.getResources().getString(R.string.text_destination)) + " "
                            + item.getPlay_day_count() + (mContext.getResources().getString(R.string.text_day)));
        }
    }
}
