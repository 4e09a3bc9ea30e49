/*
 * Binds each featured-user entity to one list row: avatar, name, fan count, publish count and the
 * follow button state. convert calls one helper per field and registers the follow button for
 * child clicks, so taps reach the activity's listener together with the row position.
 */
package com.talrario.module_personal_center.activity.master;

import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.UserStatisticsEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_personal_center.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MasterUserAdapter extends BaseQuickAdapter<UserStatisticsEntity, BaseViewHolder> {

    public MasterUserAdapter(@Nullable List<UserStatisticsEntity> data) {
        // A null list is accepted; the activity passes null and fills the rows later with
        // replaceData and addData.
        super(R.layout.layout_master_user_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserStatisticsEntity item) {
        updateUserAvatar(helper, item);
        updateUserName(helper, item);
        updateFansCount(helper, item);
        updateIssueCount(helper, item);
        updateConcernStatus(helper, item);

        // This registration is what routes follow-button taps to the activity's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.ib_concern);
    }

    /**
     * 更新用户头像
     *
     * @param helper    view holder
     * @param item      用户信息实体
     */
    private void updateUserAvatar(BaseViewHolder helper, UserStatisticsEntity item) {
        ImageView imageView = helper.getView(R.id.iv_user_avatar);
        // An image is set in both branches, so a recycled row never keeps the previous user's
        // avatar; null or empty URLs get the placeholder drawable.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(), imageView);
        } else {
            imageView.setImageResource(R.drawable.shape_x_ffcccccc_180);
        }
    }

    /**
     * 更新用户姓名字段
     *
     * @param helper    view holder
     * @param item      用户信息实体
     */
    private void updateUserName(BaseViewHolder helper, UserStatisticsEntity item) {
        helper.setText(R.id.tv_user_name, item.getUser_name());
    }

    /**
     * 更新用户粉丝数量字段
     *
     * @param helper    view holder
     * @param item      用户信息实体
     */
    private void updateFansCount(BaseViewHolder helper, UserStatisticsEntity item) {
        TextView textView = helper.getView(R.id.tv_fans_count);
        // The label is the text_fans string plus a colon, followed by the count as formatted by
        // CommonUtils.getCountStr.
        String text = mContext.getResources().getString(R.string.text_fans) + ":";
        text += CommonUtils.getCountStr(item.getFans_cnt());

        textView.setText(text);
    }

    /**
     * 更新发布数量字段
     *
     * @param helper    view holder
     * @param item      用户信息实体
     */
    private void updateIssueCount(BaseViewHolder helper, UserStatisticsEntity item) {
        TextView textView = helper.getView(R.id.tv_publish_count);
        String text = mContext.getResources().getString(R.string.text_publish) + ":";
        // The publish count uses the getCountStr overload that also takes a context.
        text += CommonUtils.getCountStr(mContext, item.getPublish_cnt());
        textView.setText(text);
    }

    /**
     * 更新用户关注状态
     *
     * @param helper    view holder
     * @param item      用户信息实体
     */
    private void updateConcernStatus(BaseViewHolder helper, UserStatisticsEntity item) {
        ImageButton imageButton = helper.getView(R.id.ib_concern);
        // The selected state mirrors isConcern, and notifyItemChanged in the activity reruns
        // convert, so a flipped flag shows here.
        imageButton.setSelected(item.isConcern());
    }
}
