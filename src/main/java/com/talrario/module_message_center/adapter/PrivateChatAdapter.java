/*
 * Binds private chat summary rows: a title, a snippet, a yyyy-MM-dd date, a circular avatar and a
 * bottom divider. The row container's margins are rewritten on every bind, so the list gets an
 * h_15 gap above the first row and below the last. Recycled rows in between are reset to zero.
 */
package com.talrario.module_message_center.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_message_center.R;
import com.talrario.module_message_center.model.PrivateChatMessageModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PrivateChatAdapter extends BaseQuickAdapter<PrivateChatMessageModel, BaseViewHolder> {

    public PrivateChatAdapter(@Nullable List<PrivateChatMessageModel> data) {
        super(R.layout.layout_private_chat_messaeg_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivateChatMessageModel item) {
        View rl_container = helper.getView(R.id.rl_container);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_container.getLayoutParams();

        // The first-row check runs before the last-row check, so with a single item only the top
        // margin is set and the bottom stays 0.
        if (helper.getAdapterPosition() == 0) {
            layoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.h_15);
            layoutParams.bottomMargin = 0;
        } else if (helper.getAdapterPosition() == getData().size() - 1) {
            layoutParams.topMargin =  0;
            layoutParams.bottomMargin =  mContext.getResources().getDimensionPixelOffset(R.dimen.h_15);
        } else {
            layoutParams.topMargin =  0;
            layoutParams.bottomMargin =  0;
        }

        helper.setText(R.id.tv_broadcast_title, item.getTitle());
        helper.setText(R.id.tv_broadcast_snippet, item.getDescription());
        // getTime is passed to Date as epoch milliseconds and formatted in the device's default
        // time zone, with a new formatter built on each bind.
        helper.setText(R.id.tv_item_date, new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getTime())));
        ImageView imageView = helper.getView(R.id.imv_item_avatar);
        // A null or empty avatar URL falls back to the bundled default drawable, which is also
        // circle-cropped.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(), imageView);
        } else {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.bg_avatar_default, imageView);
        }
        // The last row's divider is made invisible but keeps its space; all other rows show it.
        helper.setVisible(R.id.v_bottom_divider, helper.getAdapterPosition() == getData().size() - 1 ? false : true);
    }
}
