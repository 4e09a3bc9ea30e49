/*
 * Binds each notification summary row: an icon, a title and a description chosen by the entry's
 * category, an unread badge, an avatar strip for the isDynamic entry, and a divider. convert runs
 * six private update steps in a fixed order on every bind. Each step only reads the entity and
 * writes views, so a recycled row is rewritten wherever a step covers the entry's case. The
 * circular-crop transform is built once, lazily, and shared by all avatar loads. parseCount caps
 * displayed counts at 99+ for both the badge and the description text.
 */
package com.talrario.module_message_center.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrario.lib_project_common.utils.glide.GlideCircleTransform;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_message_center.R;
import com.talrario.module_message_center.model.NotificationListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NotificationAdapter extends BaseQuickAdapter<NotificationListEntity, BaseViewHolder> {

    /**
     * Shared by every avatar load in updateAvatars; it stays null until the first convert call
     * builds it.
     */
    private GlideCircleTransform circleTransform;
    /**
     * Guards the one-time build of circleTransform, so later binds reuse the same transform
     * instance.
     */
    private boolean isInit = false;

    public NotificationAdapter(List<NotificationListEntity> data) {
        super(R.layout.layout_notification_messaeg_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationListEntity item) {
        // The transform is built here, before updateAvatars runs below, so avatar loads never
        // receive a null transform.
        if (!isInit) {
            this.circleTransform =
                    new GlideCircleTransform.Builder()
                            .setStrokeWidth(1f)
                            .setUseStroke(true)
                            .setStrokeColor(0xFFFFFFFF)
                            .build();
            isInit = true;
        }
        //设置消息图标
        updateMessageIcon(helper, item);
        //更新消息点信息
        updateMessageDotInfo(helper, item);
        //更新消息标题
        updateMessageTitle(helper, item);
        //更新消息内容描述
        updateMessageDescription(helper, item);
        //动态--头像组显示
        updateAvatars(helper, item);
        //更新分割线是否隐藏
        updateDividerVisible(helper, item);
    }

    //设置消息图标
    private void updateMessageIcon(BaseViewHolder helper, NotificationListEntity item) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        // Checks run in order and the first match wins; an entry matching none of the four leaves
        // whatever icon was last set on this view.
        if (item.isSystem()) {
            iv_icon.setImageResource(R.drawable.ic_notification_system);
        } else if (item.isLike()) {
            iv_icon.setImageResource(R.drawable.ic_notification_like_and_trample);
        } else if (item.isComment()) {
            iv_icon.setImageResource(R.drawable.ic_notification_comment);
        } else if (item.isDynamic()) {
            iv_icon.setImageResource(R.drawable.ic_notification_moment);
        }
    }

    //更新消息点信息
    private void updateMessageDotInfo(BaseViewHolder helper, NotificationListEntity item) {
        TextView tv_dot = helper.getView(R.id.tv_dot);
        ViewGroup.LayoutParams layoutParams = tv_dot.getLayoutParams();
        // Types 1 to 3 get a numbered badge and type 4 a plain dot; any other type leaves the
        // badge's size, text and visibility unchanged.
        if (item.getType() == 1 || item.getType() == 2 || item.getType() == 3) {
            if (item.getCount() <= 0) {
                tv_dot.setVisibility(View.GONE);
            } else {
                //显示数字红点类型【1：系统/2:点赞/踩/3:评论】
                if (item.getCount() < 10) { //个位数
                    layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.w_14);
                    layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.w_14);
                    tv_dot.setText(parseCount(item.getCount()));
                    tv_dot.setVisibility(View.VISIBLE);
                } else { //两位数、三位数
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.w_14);
                    tv_dot.setText(parseCount(item.getCount()));
                    tv_dot.setVisibility(View.VISIBLE);
                }
            }
        } else if (item.getType() == 4) {
            // Type 4 uses a smaller w_8 square and sets no number, so it marks only that the count
            // is positive.
            layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.w_8);
            layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.w_8);
            if (item.getCount() > 0) {
                tv_dot.setVisibility(View.VISIBLE);
            } else {
                tv_dot.setVisibility(View.GONE);
            }
        }
    }

    //更新消息标题
    private void updateMessageTitle(BaseViewHolder helper, NotificationListEntity item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        if (item.isSystem()) {
            tv_title.setText(R.string.text_system_notification);
        } else if (item.isLike()) {
            tv_title.setText(R.string.text_gain_like_and_trample);
        } else if (item.isComment()) {
            tv_title.setText(R.string.text_gain_comment);
        } else if (item.isDynamic()) {
            tv_title.setText(R.string.text_friends_dynamic);
        }
    }

    //更新消息内容描述
    private void updateMessageDescription(BaseViewHolder helper, NotificationListEntity item) {
        TextView tv_description = helper.getView(R.id.tv_description);
        // With a positive count, types 2 to 4 fill the {count} placeholder of a string resource
        // (count 150 substitutes 99+), while type 1 shows the entity's own description unchanged.
        if (item.getCount() > 0) {
            if (item.getType() == 1) { //系统
                tv_description.setText(item.getDescription());
            } else if (item.getType() == 2) { //点赞、踩
                tv_description.setText(mContext.getResources().getString(R.string.text_notification_like_trample_desc).replace("{count}", parseCount(item.getCount())));
            } else if (item.getType() == 3) { //评论
                tv_description.setText(mContext.getResources().getString(R.string.text_notification_comment_desc).replace("{count}", parseCount(item.getCount())));
            } else if (item.getType() == 4) { //动态
                tv_description.setText(mContext.getResources().getString(R.string.text_notification_dynamic_desc).replace("{count}", parseCount(item.getCount())));
            }
        } else {
            //暂无系统信息
            if (item.getType() == 1) {
                // A system entry with no new count still shows its description when one exists,
                // and falls back to the empty-state text only when it is null or empty.
                if (TextUtils.isEmpty(item.getDescription())) {
                    tv_description.setText(R.string.text_notification_no_system_information_is_available);
                } else {
                    tv_description.setText(item.getDescription());
                }
            } else if (item.getType() == 2) {
                //暂无新增点赞踩
                tv_description.setText(R.string.text_notification_no_like_trample);
            } else if (item.getType() == 3) {
                //暂无新增评论
                tv_description.setText(R.string.text_notification_no_comment);
            } else if (item.getType() == 4) {
                //暂无新增动态
                tv_description.setText(R.string.text_notification_no_dynamic);
            }
        }
    }

    //动态--头像组显示
    private void updateAvatars(BaseViewHolder helper, NotificationListEntity item) {
        ImageView iv_like_avatar_1 = helper.getView(R.id.iv_like_avatar_1);
        ImageView iv_like_avatar_2 = helper.getView(R.id.iv_like_avatar_2);
        ImageView iv_like_avatar_3 = helper.getView(R.id.iv_like_avatar_3);
        // Only the isDynamic entry shows avatars: the first min(size, 3) slots are made visible
        // and loaded, extra URLs are ignored, and a null or empty list hides all three.
        if (item.isDynamic()) {
            if (item.getAvatar_list() == null || item.getAvatar_list().isEmpty()) {
                iv_like_avatar_1.setVisibility(View.GONE);
                iv_like_avatar_2.setVisibility(View.GONE);
                iv_like_avatar_3.setVisibility(View.GONE);
            } else if (item.getAvatar_list().size() == 1) {
                iv_like_avatar_1.setVisibility(View.VISIBLE);
                iv_like_avatar_2.setVisibility(View.GONE);
                iv_like_avatar_3.setVisibility(View.GONE);
                //加载头像
                GlideImageUtil.loadImageFromInternet(item.getAvatar_list().get(0), R.drawable.ic_avatar_default, iv_like_avatar_1, circleTransform);
            } else if (item.getAvatar_list().size() == 2) {
                iv_like_avatar_1.setVisibility(View.VISIBLE);
                iv_like_avatar_2.setVisibility(View.VISIBLE);
                iv_like_avatar_3.setVisibility(View.GONE);
                //加载头像
                GlideImageUtil.loadImageFromInternet(item.getAvatar_list().get(0), R.drawable.ic_avatar_default, iv_like_avatar_1, circleTransform);
                GlideImageUtil.loadImageFromInternet(item.getAvatar_list().get(1), R.drawable.ic_avatar_default, iv_like_avatar_2, circleTransform);
            } else if (item.getAvatar_list().size() >= 3) {
                iv_like_avatar_1.setVisibility(View.VISIBLE);
                iv_like_avatar_2.setVisibility(View.VISIBLE);
                iv_like_avatar_3.setVisibility(View.VISIBLE);
                //加载头像
                GlideImageUtil.loadImageFromInternet(item.getAvatar_list().get(0), R.drawable.ic_avatar_default, iv_like_avatar_1, circleTransform);
                GlideImageUtil.loadImageFromInternet(item.getAvatar_list().get(1), R.drawable.ic_avatar_default, iv_like_avatar_2, circleTransform);
                GlideImageUtil.loadImageFromInternet(item.getAvatar_list().get(2), R.drawable.ic_avatar_default, iv_like_avatar_3, circleTransform);
            }
        } else {
            iv_like_avatar_1.setVisibility(View.GONE);
            iv_like_avatar_2.setVisibility(View.GONE);
            iv_like_avatar_3.setVisibility(View.GONE);
        }
    }

    //更新分割线是否隐藏（最后一项隐藏）
    private void updateDividerVisible(BaseViewHolder helper, NotificationListEntity item) {
        // Hides the divider only on the row whose adapter position equals the last data index,
        // e.g. with 4 entries the row at position 3.
        helper.setGone(R.id.v_divider, helper.getAdapterPosition() == getData().size() - 1);
    }

    /**
     * 数字格式处理
     *
     * @param count 数量
     */
    public String parseCount(int count) {
        // Values above 99 collapse to 99+, e.g. 100 gives 99+ and 99 gives 99; zero and negative
        // values pass through as their digits.
        if (count > 99) {
            return "99+";
        } else {
            return String.valueOf(count);
        }
    }
}
