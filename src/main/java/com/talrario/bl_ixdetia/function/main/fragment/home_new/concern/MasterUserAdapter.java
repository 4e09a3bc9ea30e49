/*
 * Binds each UserStatisticsEntity to a row with an avatar, name, fan count and follow button. It
 * registers the avatar, name and button as child-click targets so the host's child-click listener
 * receives taps on them.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.concern;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.UserStatisticsEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MasterUserAdapter extends BaseQuickAdapter<UserStatisticsEntity, BaseViewHolder> {
    /**
     * Fetched from mContext on the first bind and reused for later rows.
     */
    private Resources resources;

    public MasterUserAdapter(@Nullable List<UserStatisticsEntity> data) {
        super(R.layout.layout_home_master_user_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserStatisticsEntity item) {
        if (resources == null) {
            resources = mContext.getResources();
        }

        updateUserAvatar(helper, item);
        updateUserName(helper, item);
        updateFansCount(helper, item);
        updateConcernStatus(helper, item);

        // With BaseQuickAdapter these registrations route taps to the item-child click listener
        // with the row position.
        helper.addOnClickListener(R.id.iv_user_avatar);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.ib_concern);
    }

    private void updateUserAvatar(BaseViewHolder helper, UserStatisticsEntity item) {
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        if (!TextUtils.isEmpty(item.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(), iv_user_avatar);
        } else {
            // Rows without an avatar URL get a grey circle from the drawable resources.
            GlideImageUtil.loadCircleImageFromResource(R.drawable.shape_ffbfbfbf_circle, iv_user_avatar);
        }
    }

    private void updateUserName(BaseViewHolder helper, UserStatisticsEntity item) {
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(item.getUser_name())) {
            tv_user_name.setText(item.getUser_name());
        } else {
            // Setting empty text clears a name left from a recycled row.
            tv_user_name.setText("");
        }
    }

    private void updateFansCount(BaseViewHolder helper, UserStatisticsEntity item) {
        TextView tv_fans_count = helper.getView(R.id.tv_fans_count);
        // Joins the formatted count from CommonUtils with two resource strings, the unit and then
        // the fans label.
        String fans_cnt_str = CommonUtils.getCountStr(mContext, item.getFans_cnt()) +
                resources.getString(R.string.text_ge);
        fans_cnt_str += resources.getString(R.string.text_fans);
        tv_fans_count.setText(fans_cnt_str);
    }

    private void updateConcernStatus(BaseViewHolder helper, UserStatisticsEntity item) {
        final ImageButton ib_concern = helper.getView(R.id.ib_concern);
        // The button's selected state mirrors isConcern, so a toggle shows once the row is
        // rebound.
        ib_concern.setSelected(item.isConcern());
    }
}
