/*
 * Binds a FriendshipBean to a followed-user row: a circular avatar with a default fallback, the
 * nickname or a placeholder, fan and publish counts, and a follow button whose selected state
 * mirrors isConcern. The divider is hidden on the last row. Clicks on the avatar, info area and
 * follow button are reported through the adapter's child click listener.
 */
package com.talrario.module_personal_center.adapter;

import android.text.TextUtils;
import android.widget.ImageButton;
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

public class ConcernListAdapter extends BaseQuickAdapter<FriendshipBean, BaseViewHolder> {

    public ConcernListAdapter(@Nullable List<FriendshipBean> data) {
        super(R.layout.layout_concern_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendshipBean item) {
        ImageView imvAvatar = helper.getView(R.id.iv_author_avatar);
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

        TextView tvFansCount = helper.getView(R.id.tv_fans_count);
        // Each count is formatted by CommonUtils.getCountStr using the context and placed after
        // its localized label and a space.
        tvFansCount.setText(mContext.getResources().getText(R.string.text_fans) + " " + CommonUtils.getCountStr(mContext, item.getFans_cnt()));

        TextView tvPublishCount = helper.getView(R.id.tv_publish_count);
        tvPublishCount.setText(mContext.getResources().getText(R.string.text_publish) + " " + CommonUtils.getCountStr(mContext, item.getPublish_cnt()));

        ImageButton ibConcern = helper.getView(R.id.ib_concern);
        // The button only reflects the bean; changing the follow state means updating the bean and
        // rebinding the row.
        ibConcern.setSelected(item.isConcern());

        // setGone(id, false) hides the divider, so only the row at the last data index has no
        // divider.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setGone(R.id.v_item_divider, false);
        } else {
            helper.setGone(R.id.v_item_divider, true);
        }

        helper.addOnClickListener(R.id.iv_author_avatar);
        helper.addOnClickListener(R.id.ll_author_info);
        helper.addOnClickListener(R.id.ib_concern);
    }
}
