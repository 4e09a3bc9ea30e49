/*
 * Binds each reply record into one list row: avatar, user name, relative creation time, like state
 * and count, and content text. The first row bound stamps the current time once, and every later
 * row measures its age against that same stamp, so all rows share one reference moment for the
 * adapter's life. A reply that answers another user gets a prefix naming that user, with the name
 * shortened and coloured grey.
 */
package com.allatro.app.module_video.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allatro.app.module_video.R;

import java.util.List;

public class VideoReplyAdapter extends BaseQuickAdapter<ReplyBean, BaseViewHolder> {

    /**
     * Set by the first convert call and never reset, so curr_millis is captured only once.
     */
    private boolean isInit = false;
    /**
     * Wall-clock milliseconds taken at the first bind; each reply's age is worked out from this
     * base rather than from the time of its own bind.
     */
    private long curr_millis;

    public VideoReplyAdapter(@Nullable List<ReplyBean> data) {
        super(R.layout.layout_video_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReplyBean item) {
        if (!isInit) {
            //初始化时间
            curr_millis = System.currentTimeMillis();
            isInit = true;
        }

        updateUserAvatar(holder, item);
        updateUserName(holder, item);
        updateCreateTime(holder, item);
        updateLikeInfo(holder, item);
        updateContent(holder, item);
    }

    /**
     * 展示用户头像
     */
    private void updateUserAvatar(BaseViewHolder holder, ReplyBean item) {
        ImageView ivUserAvatar = holder.getView(R.id.iv_user_avatar);

        // A null or empty URL gets the default avatar, which also clears any image left in a
        // recycled row.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(), ivUserAvatar);
        } else {
            ivUserAvatar.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    /**
     * 展示用户名
     */
    private void updateUserName(BaseViewHolder holder, ReplyBean item) {
        holder.setText(R.id.tv_user_name, item.getUser_name());
    }

    /**
     * 用户评论创建时间
     */
    private void updateCreateTime(BaseViewHolder holder, ReplyBean item) {
        // create_time is in seconds and curr_millis in milliseconds, so it is scaled by 1000, e.g.
        // 1,600,000,000 s becomes 1,600,000,000,000 ms; the L suffix keeps the product in long
        // arithmetic even if the getter returns int.
        String time_value = CommonUtils.getDurationTimeStr(mContext, curr_millis, item.getCreate_time() * 1000L, "");
        holder.setText(R.id.tv_create_time, time_value);
    }

    /**
     * 点赞
     */
    private void updateLikeInfo(BaseViewHolder holder, ReplyBean item) {
        RelativeLayout relativeLayout = holder.getView(R.id.rl_like);
        //控制点赞的图标显示状态
        ImageView imageView = (ImageView) relativeLayout.getChildAt(0);
        imageView.setSelected(item.isLike());//根据是否已点赞设置图标状态
        //控制 图标下方的 点赞数显示
        String likeCountStr = CommonUtils.getCountStr(item.getLike());
        TextView textView = (TextView) relativeLayout.getChildAt(1);
        textView.setText(likeCountStr);
    }

    /**
     * 回复评论的内容
     */
    private void updateContent(BaseViewHolder holder, ReplyBean item) {
        TextView textView = holder.getView(R.id.tv_content);
        if (item.isReplyOther()) {//回复别人
            String textReply = mContext.getString(R.string.text_reply);
            int maxLen = 8;
            String replayUserName;
            if (!TextUtils.isEmpty(item.getReply_user_name())) {
                // Names over 8 characters keep their first 8 plus an ellipsis, so a 10-character
                // name becomes 11 characters; a null or empty name falls back to a fixed
                // placeholder.
                replayUserName = item.getReply_user_name().length() > maxLen ?
                        item.getReply_user_name().substring(0, maxLen) + "..." : item.getReply_user_name();
            } else {
                replayUserName = "不知名";
            }
            // The grey span covers just the name, from the end of the prefix to prefix length plus
            // name length; e.g. a 2-character prefix and a 5-character name colour indices 2 to 7,
            // leaving the prefix and the content in the default colour.
            SpannableString spannableString = new SpannableString(textReply + replayUserName + item.getContent());
            spannableString.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(R.color._ff999999)),
                    textReply.length(), textReply.length() + replayUserName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(item.getContent());
        }
    }
}
