/*
 * Binds journey entities into list cards that show a background image, the first destination city,
 * the departure date with a day count, and a status icon. convert first looks up the card's views
 * into fields and then calls the update helpers, which read those fields. The lookups must
 * therefore stay ahead of the helper calls. The card body and the delete area are registered as
 * child clicks for the caller to handle.
 */
package com.allatro.app.module_journey.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.constant.JourneyStatusEnum;
import com.talrario.lib_project_common.model.JourneyEntity;
import com.talrario.lib_project_common.utils.DateUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allatro.app.module_journey.R;

import java.util.Date;
import java.util.List;

public class JourneyMainAdapter extends BaseQuickAdapter<JourneyEntity, BaseViewHolder> {

    /**
     * These fields hold the views of whichever card is currently being bound. They are overwritten
     * on each convert and only refer to the right card during that call.
     */
    private TextView tvJourneyName;
    private TextView tvDestinationTime;
    private ImageView ivJourneyBg;
    private ImageView ivProgressMarker;

    public JourneyMainAdapter(@Nullable List<JourneyEntity> data) {
        super(R.layout.layout_journey_main_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JourneyEntity item) {

        ivJourneyBg = helper.getView(R.id.iv_journey_bg);
        tvJourneyName = helper.getView(R.id.tv_journey_name);
        tvDestinationTime = helper.getView(R.id.tv_destination_time);
        ivProgressMarker = helper.getView(R.id.iv_progress_marker);

        // 更新数据
        updateJourneyBg(item.getFirst_destination_city_image());
        updateJourneyName(item.getFirst_destination_city());
        // departure_date is multiplied by 1000L because java.util.Date takes milliseconds. The
        // long literal keeps the product in long arithmetic, so large second values do not
        // overflow int.
        updateDestinationTime(item.getDeparture_date() * 1000L, item.getPlay_day_count());
        updateProgressStatus(item.getStatus());

        //条目
        helper.addOnClickListener(R.id.rl_item_body);
        helper.addOnClickListener(R.id.fl_item_delete);
    }

    /**
     * 更新行程背景
     *
     * @param imageUrl 图片路径
     */
    private void updateJourneyBg(String imageUrl) {
        // A null or empty URL shows the bundled default picture instead of loading from the
        // network.
        if (TextUtils.isEmpty(imageUrl)) {
            GlideImageUtil.loadRoundImageFromResource(
                    R.drawable.bg_picture_default, ImageView.ScaleType.CENTER_CROP, ivJourneyBg);
        } else {
            GlideImageUtil.loadRoundImageFromInternet(
                    imageUrl, ImageView.ScaleType.CENTER_CROP, ivJourneyBg);
        }
    }

    /**
     * 更新行程名
     *
     * @param journeyName 行程名
     */
    private void updateJourneyName(String journeyName) {
        // A null name renders as empty text, so a recycled card never keeps the previous journey's
        // name.
        if (TextUtils.isEmpty(journeyName)) {
            tvJourneyName.setText("");
        } else {
            tvJourneyName.setText(journeyName);
        }
    }

    /**
     * 更新目的地时间
     *
     * @param departureTime 旅行出发时间
     * @param totalDays     总天数
     */
    private void updateDestinationTime(long departureTime, int totalDays) {
        // The text is the formatted month-day, then the text_destination string, a space, the day
        // count and the text_day string. For a play_day_count of 3, the part after
        // text_destination is " 3" followed by text_day.
        String destinationTime = DateUtils.format2MonthDay(new Date(departureTime))
                + mContext.getResources().getString(R.string.text_destination)
                + " " + totalDays + mContext.getResources().getString(R.string.text_day);

        tvDestinationTime.setText(destinationTime);
    }

    /**
     * 更新行程进度
     *
     * @param journeyStatus 行程进度
     */
    private void updateProgressStatus(int journeyStatus) {
        // The status is compared against the three JourneyStatusEnum codes in turn. A code that
        // matches none of them sets no image in this call.
        if (journeyStatus == JourneyStatusEnum.STATUS_PREPARE.getCode()) {
            ivProgressMarker.setImageResource(R.drawable.ic_journey_prepare);
        } else if (journeyStatus == JourneyStatusEnum.STATUS_ING.getCode()) {
            ivProgressMarker.setImageResource(R.drawable.ic_journey_ongoing);
        } else if (journeyStatus == JourneyStatusEnum.STATUS_FINISH.getCode()) {
            ivProgressMarker.setImageResource(R.drawable.ic_journey_finish);
        }
    }

    /**
     * 更新列表中最后一个行程卡片距离底部的高度
     *
     * @param helper 条目ViewHolder
     * @param item   条目
     */
    private void updateLastJourneyMarginParams(BaseViewHolder helper, JourneyEntity item) {
        FrameLayout flContainer = helper.getView(R.id.root_container);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) flContainer.getLayoutParams();
        if (helper.getAdapterPosition() == mData.size() - 1) {
            params.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_50);
        } else {
            params.bottomMargin = 0;
        }
    }
}
