/*
 * Binds a FriendshipBean to a fan row with a circular avatar or default image, the nickname or a
 * placeholder, and fan and publish counts. The divider is hidden on the last row. No click targets
 * are registered here, unlike ConcernListAdapter.
 */
package com.talrario.module_personal_center.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.FriendshipBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_personal_center.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FansListAdapter extends BaseQuickAdapter<FriendshipBean, BaseViewHolder>{
    public FansListAdapter(@Nullable List<FriendshipBean> data) {
        super(R.layout.layout_fans_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendshipBean item) {
        ImageView imvAvatar = helper.getView(R.id.imv_avatar);
        // An empty avatar URL falls back to the bundled default image.
        if (TextUtils.isEmpty(item.getAvatar())) {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, imvAvatar);
        } else {
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(), imvAvatar);
        }

        TextView tvNickname = helper.getView(R.id.tv_nickname);
        if (TextUtils.isEmpty(item.getUser_name())) {
            tvNickname.setText(R.string.text_never_set_nickname);
        } else {
            tvNickname.setText(item.getUser_name());
        }

        // Counts go through CommonUtils.formatBigNumber, which takes no context, unlike the
        // getCountStr call in ConcernListAdapter.
        TextView tvFansCount = helper.getView(R.id.tv_fans_count);
        tvFansCount.setText(new StringBuffer().append(mContext.getResources().getText(R.string.text_fans)).append(" ").append(CommonUtils.formatBigNumber(item.getFans_cnt())).toString());

        TextView tvPublishCount = helper.getView(R.id.tv_publish_count);
        tvPublishCount.setText(new StringBuffer().append(mContext.getResources().getText(R.string.text_publish)).append(" ").append(CommonUtils.formatBigNumber(item.getPublish_cnt())).toString());

        // setGone(id, false) hides the divider when the holder's adapter position equals the last
        // data index.
        if (helper.getAdapterPosition() == getData().size() -1) {
            helper.setGone(R.id.v_item_divider, false);
        } else {
            helper.setGone(R.id.v_item_divider, true);
        }
    }
}
