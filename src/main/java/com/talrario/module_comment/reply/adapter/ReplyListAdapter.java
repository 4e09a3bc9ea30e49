/*
 * Binds each ReplyBean to a list row: avatar, name, relative time, like state and count,
 * emoticon-aware content, and, for a reply to another reply, a quoted line with a colored "@name"
 * prefix. convert runs the update helpers in turn, then registers the click and long-click view
 * ids the host listens for. Every relative time is measured from one timestamp taken on the first
 * bind, so rows stay consistent with each other but do not change as time passes.
 */
package com.talrario.module_comment.reply.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_comment.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import develop.bosco.lib_expression.filter.CustomFilter;
import develop.bosco.lib_expression.widget.EmoticonTextView;

import java.util.List;

public class ReplyListAdapter extends BaseQuickAdapter<ReplyBean, BaseViewHolder> {
    /**
     * Set once, on the first convert call, and reused for every later row; isInit guards that.
     */
    private long curr_millis;
    private boolean isInit = false;

    public ReplyListAdapter(@Nullable List<ReplyBean> data) {
        super(R.layout.layout_reply_list_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyBean item) {
        if (!isInit) {
            curr_millis = System.currentTimeMillis();
            isInit = true;
        }

        //更新用户头像
        updateUserAvatar(helper, item);
        //更新用户名
        updateUserName(helper, item);
        //更新时间
        updateCreateTime(helper, item);
        //更新点赞信息
        updateLikeInfo(helper, item);
        //更新评论内容
        updateContent(helper, item);
        //更新所回复内容
        updateReplyParentInfo(helper, item);

        //添加控件的点击事件
        helper.addOnLongClickListener(R.id.ll_reply_container);
        // The row container gets both click and long-click; avatar, name, time and the like area
        // are separate click targets.
        helper.addOnClickListener(R.id.ll_reply_container);
        helper.addOnClickListener(R.id.iv_user_avatar);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.tv_create_time);
        helper.addOnClickListener(R.id.rl_like);
    }

    private void updateUserAvatar(BaseViewHolder helper, ReplyBean item) {
        //1.更新用户头像
        ImageView iv_user_avatar = (ImageView) helper.getView(R.id.iv_user_avatar);

        // An empty or null avatar URL shows a plain circle drawable instead, which also replaces
        // any image left in a reused row.
        if (!TextUtils.isEmpty(item.getAvatar()))
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(), iv_user_avatar);
        else
            iv_user_avatar.setImageResource(R.drawable.shape_ffeeeeee_circle);
    }

    private void updateUserName(BaseViewHolder helper, ReplyBean item) {
        //2.更新用户名
        helper.setText(R.id.tv_user_name, item.getUser_name());
    }

    private void updateCreateTime(BaseViewHolder helper, ReplyBean item) {
        //3.更新创建时间
        String format_time_str = CommonUtils.getDurationTimeStr(mContext, curr_millis, item.getCreate_time() * 1000L);
        helper.setText(R.id.tv_create_time, format_time_str);
    }

    private void updateLikeInfo(BaseViewHolder helper, ReplyBean item) {
        //4.更新点赞信息
        ImageView iv_like_marker = (ImageView) helper.getView(R.id.iv_like_marker);
        TextView tv_like_count = (TextView) helper.getView(R.id.tv_like_count);

        // The selected state switches the like marker's look, and the count is formatted by
        // CommonUtils.
        iv_like_marker.setSelected(item.isLike());
        tv_like_count.setText(CommonUtils.getCountStr(item.getLike()));
    }

    private void updateContent(BaseViewHolder helper, ReplyBean item) {
        //5.评论内容
        EmoticonTextView tv_content = (EmoticonTextView) helper.getView(R.id.tv_content);
        // A new CustomFilter is added each time the row is bound, before the text is set.
        tv_content.addEmoticonFilter(new CustomFilter());
        tv_content.setText(item.getContent());
    }

    private void updateReplyParentInfo(BaseViewHolder helper, ReplyBean item) {
        RelativeLayout rl_reply_parent_container = (RelativeLayout) helper.getView(R.id.rl_reply_parent_container);

        if (item.isReplyOther()) {
            rl_reply_parent_container.setVisibility(View.VISIBLE);

            // The span covers only the "@name" part: a name "ab" gives "@ab" of length 3, so
            // characters 0 to 2 are colored and the quoted reply text after them is not.
            String temp_user_name = String.format("@%s", item.getReply_user_name());
            SpannableString spannableString = new SpannableString(temp_user_name + item.getReply_content());
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._ff1bd8d1)),
                    0, temp_user_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_reply_parent_content, spannableString);
        } else {
            // Rows without a parent reply hide the block and clear its text, so a reused view
            // shows no old quote.
            rl_reply_parent_container.setVisibility(View.GONE);
            helper.setText(R.id.tv_reply_parent_content, "");
        }
    }
}
