/*
 * Binds a flat list in which comments and replies are separate rows, choosing the comment or reply
 * layout from each item's type. convert fills the avatar, name and relative time the same way for
 * both kinds. It then takes a type-specific path for content and likes, treating type-1 items as
 * ReplyBean. Relative times are measured against one timestamp taken on the first bind. Unlike
 * VideoCommentAdapter, it registers no click listeners itself.
 */
package com.allatro.app.module_video.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allatro.app.module_video.R;

import java.util.List;

public class VideoCommentListAdapter extends BaseMultiItemQuickAdapter<CommentBean, BaseViewHolder> {

    /**
     * Reference "now" in milliseconds, set on the first convert call and reused for every row
     * after that.
     */
    private long curr_millis = 0;
    private boolean isInit = false;

    /**
     * Type 0 maps to the comment row layout and type 1 to the reply row layout. getItemType on
     * each item picks between them.
     */
    public VideoCommentListAdapter(List<CommentBean> data) {
        super(data);
        addItemType(0, R.layout.layout_video_comment);
        addItemType(1, R.layout.layout_video_reply);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentBean item) {
        if (!isInit) {
            curr_millis = System.currentTimeMillis();
            isInit = true;
        }

        updateUserAvatar(helper, item);
        updateUserName(helper, item);
        updateCreateTime(helper, item);
        // Content and like views are filled only for types 0 and 1.
        if (item.getItemType() == 0) {
            updateCommentContent(helper, item);
            updateCommentLikeInfo(helper, item);
        } else if (item.getItemType() == 1) {
            // Type-1 items must be ReplyBean instances, or this cast throws ClassCastException.
            ReplyBean reply = ((ReplyBean) item);
            updateReplyContent(helper, reply);
            updateReplyLikeInfo(helper, reply);
        }

    }

    private void updateUserAvatar(BaseViewHolder helper, CommentBean item) {
        ImageView iv_user_avatar = ((ImageView) (helper.getView(R.id.iv_user_avatar)));
        if (!TextUtils.isEmpty(item.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(), iv_user_avatar);
        } else {
            iv_user_avatar.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    private void updateUserName(BaseViewHolder helper, CommentBean item) {
        TextView tv_user_name = (TextView) helper.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(item.getUser_name())) {
            tv_user_name.setText(item.getUser_name());
            tv_user_name.setVisibility(View.VISIBLE);
        } else {
            tv_user_name.setText("");
            tv_user_name.setVisibility(View.GONE);
        }
    }

    private void updateCreateTime(BaseViewHolder helper, CommentBean item) {
        TextView tv_create_time = (TextView) helper.getView(R.id.tv_create_time);
        // Converts the seconds value to milliseconds with a long multiply. This uses the
        // three-argument getDurationTimeStr, not the four-argument one that VideoCommentAdapter
        // calls.
        String create_time = CommonUtils.getDurationTimeStr(mContext, curr_millis, item.getCreate_time() * 1000L);
        tv_create_time.setText(create_time);
    }

    private void updateCommentContent(BaseViewHolder helper, CommentBean item) {
        TextView tv_comment = (TextView) helper.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(item.getContent())) {
            tv_comment.setText(item.getContent());
            tv_comment.setVisibility(View.VISIBLE);
        } else {
            tv_comment.setText("");
            tv_comment.setVisibility(View.GONE);
        }
    }

    private void updateCommentLikeInfo(BaseViewHolder helper, CommentBean item) {
        RelativeLayout like_container = helper.getView(R.id.rl_like);
        // Expects the like icon at child 0 and the count text at child 1 of rl_like in the comment
        // layout.
        ImageView iv_like = (ImageView) like_container.getChildAt(0);
        iv_like.setSelected(item.isLike());
        String like_count_str = CommonUtils.getCountStr(mContext, item.getLike());
        TextView tv_like_count = (TextView) like_container.getChildAt(1);
        tv_like_count.setText(like_count_str);
    }

    private void updateReplyContent(BaseViewHolder helper, ReplyBean item) {
        TextView tv_content = (TextView) helper.getView(R.id.tv_content);
        // A reply to another user gets the reply label and the target's name as a prefix. Names
        // past 8 characters are truncated, so a 12-character name shows its first 8 plus "...".
        // Only the name's span is greyed: a 3-character label and a 5-character name grey
        // characters 3 to 8.
        if (item.isReplyOther()) {
            String text_reply = mContext.getString(R.string.text_reply);
            String reply_user_name;
            if (!TextUtils.isEmpty(item.getReply_user_name())) {
                if (item.getReply_user_name().length() > 8) {
                    reply_user_name = item.getReply_user_name().substring(0, 8) + "...";
                } else {
                    reply_user_name = item.getReply_user_name();
                }
            } else {
                // Placeholder used when the target user has no name.
                reply_user_name = "不知名";
            }
            String text_content = text_reply + reply_user_name + item.getContent();
            SpannableString spannableString = new SpannableString(text_content);
            ForegroundColorSpan foreColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color._ff999999));
            spannableString.setSpan(foreColor, text_reply.length(), text_reply.length() + reply_user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(spannableString);
        } else {
            // Plain replies show only their own content, with no visibility change even when it is
            // empty.
            tv_content.setText(item.getContent());
        }
    }

    private void updateReplyLikeInfo(BaseViewHolder helper, ReplyBean item) {
        RelativeLayout like_container = helper.getView(R.id.rl_like);
        ImageView iv_like = (ImageView) like_container.getChildAt(0);
        iv_like.setSelected(item.isLike());
        // Reply counts use the getCountStr overload without a Context, while comment counts pass
        // mContext.
        String like_count_str = CommonUtils.getCountStr(item.getLike());
        TextView tv_like_count = (TextView) like_container.getChildAt(1);
        tv_like_count.setText(like_count_str);
    }
}
