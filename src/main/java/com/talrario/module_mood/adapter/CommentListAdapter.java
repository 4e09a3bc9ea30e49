/*
 * Binds each CommentBean to a comment row and, when replies exist, to a preview of the first reply
 * beneath it. For every row, convert looks up that row's views and stores them in fields. It then
 * calls the setUp helpers, which read those fields. Relative times are all measured against one
 * timestamp taken when the adapter is built. Taps on the avatar, author info, body, like and reply
 * areas are only registered here, as child click ids for the adapter's listener.
 */
package com.talrario.module_mood.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_mood.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import develop.bosco.lib_expression.widget.EmoticonTextView;

import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    /**
     * These view fields are reassigned at the start of every convert call, so they point at the
     * current row's views only while that call runs; the setUp helpers depend on this.
     */
    private ImageView ivAuthorAvatar;
    private TextView tvAuthorNickName;
    private TextView tvCreateTime;
    private TextView tvLikeCount;
    private EmoticonTextView tvContent;

    private LinearLayout llReplyContainer;
    private ImageView ivReplyAuthorAvatar;
    private TextView tvReplyAuthorNickName;
    private TextView tvReplyCreateTime;
    private TextView tvReplyLikeCount;
    private EmoticonTextView tvReplyContent;
    private TextView tvReplyMore;

    private View vDivider;

    /**
     * Captured once at construction, so the "time ago" text stays fixed while this adapter lives
     * and does not advance between rebinds.
     */
    private long mNowTimeMillis = System.currentTimeMillis();

    public CommentListAdapter(@Nullable List<CommentBean> data) {
        super(R.layout.layout_detail_comment_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        ivAuthorAvatar = helper.getView(R.id.iv_comment_avatar);
        tvAuthorNickName = helper.getView(R.id.tv_comment_nickname);
        tvCreateTime = helper.getView(R.id.tv_comment_time);
        tvLikeCount = helper.getView(R.id.tv_comment_like);
        tvContent = helper.getView(R.id.tv_comment_content);

        llReplyContainer = helper.getView(R.id.ll_reply_container);
        ivReplyAuthorAvatar = helper.getView(R.id.iv_reply_avatar);
        tvReplyAuthorNickName = helper.getView(R.id.tv_reply_nickname);
        tvReplyCreateTime = helper.getView(R.id.tv_reply_time);
        tvReplyLikeCount = helper.getView(R.id.tv_reply_like);
        tvReplyContent = helper.getView(R.id.tv_reply_content);
        tvReplyMore = helper.getView(R.id.tv_reply_more);

        vDivider = helper.getView(R.id.v_divider);

        setUpCommentAvatarView(item.getAvatar());
        setUpCommentNickNameView(item.getUser_name());
        // Multiplying by 1000L turns seconds into milliseconds in long arithmetic, so
        // 1,600,000,000 s becomes 1,600,000,000,000 ms with no int overflow.
        setUpCommentTimeView(item.getCreate_time() * 1000L);
        setUpCommentLikeCountView(item.getLike());
        // Only an is_like value of exactly 1 counts as liked; 0 or any other value shows as not
        // liked.
        setUpCommentLikeStatusView(item.getIs_like() == 1);
        setUpCommentContentView(item.getContent());
        // A null or empty replies list hides the reply block; otherwise only element 0 is
        // previewed, and any later replies are ignored here.
        if (item.getReplies() != null && item.getReplies().size() != 0) {
            ReplyBean replyBean = item.getReplies().get(0);
            setUpReplyContainerVisibility(true);
            setUpReplyAvatarView(replyBean.getAvatar());
            setUpReplyNickNameView(replyBean.getUser_name());
            setUpReplyTimeView(replyBean.getCreate_time() * 1000L);
            setUpReplyLikeCountView(replyBean.getLike());
            setUpReplyLikeStatusView(replyBean.getIs_like() == 1);
            setUpReplyContentView(replyBean.getContent());
            // The "more" text uses the comment's reply_count, not the size of the replies list, so
            // it can exceed the one reply shown.
            setUpReplyMoreView(item.getReply_count());
        } else {
            // Rows are recycled, so the container must be hidden explicitly, or a reply left from
            // an earlier row would stay visible.
            setUpReplyContainerVisibility(false);
        }

        // Only the last data position loses its divider; with 5 comments, positions 0 to 3 show it
        // and position 4 does not.
        setUpDividerVisibility(helper.getAdapterPosition() != getData().size() - 1);

        // Registering these ids sends taps to the adapter's item child click listener, which tells
        // them apart by view id.
        helper.addOnClickListener(R.id.iv_comment_avatar);//点击评论头像
        helper.addOnClickListener(R.id.ll_comment_author_info);//点击评论者昵称、创建时间
        helper.addOnClickListener(R.id.ll_comment_container);//点击评论业务
        helper.addOnClickListener(R.id.tv_comment_like);//点击点赞

        helper.addOnClickListener(R.id.ll_reply_container);//点击回复业务
        helper.addOnClickListener(R.id.iv_reply_avatar);//点击回复头像
        helper.addOnClickListener(R.id.tv_reply_like);//点击点赞
    }

    private void setUpDividerVisibility(boolean visible) {
        vDivider.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    private void setUpCommentAvatarView(String avatar) {
        // A null or empty URL falls back to the bundled default avatar, loaded as a circle like
        // remote images.
        if (TextUtils.isEmpty(avatar)) {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, ivAuthorAvatar);
        } else {
            GlideImageUtil.loadCircleImageFromInternet(avatar, ivAuthorAvatar);
        }
    }

    private void setUpCommentNickNameView(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            tvAuthorNickName.setText(R.string.text_never_set_nickname);
        } else {
            tvAuthorNickName.setText(nickName);
        }
    }

    private void setUpCommentTimeView(long createTimeMillis) {
        // CommonUtils formats the gap between the fixed now and the creation time, both in
        // milliseconds.
        String result = CommonUtils.parseDurationTime(mContext, mNowTimeMillis, createTimeMillis);
        tvCreateTime.setText(result);
    }

    private void setUpCommentLikeCountView(int like) {
        tvLikeCount.setText(String.valueOf(like));
    }

    private void setUpCommentLikeStatusView(boolean is_like) {
        // The liked state is stored as the count view's selected flag, not as text.
        tvLikeCount.setSelected(is_like);
    }

    private void setUpCommentContentView(String content) {
        // Empty content hides the body. VISIBLE is set again in the other branch because a
        // recycled row may have hidden it.
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
    }

    private void setUpReplyContainerVisibility(boolean visible) {
        llReplyContainer.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    private void setUpReplyAvatarView(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, ivReplyAuthorAvatar);
        } else {
            GlideImageUtil.loadCircleImageFromInternet(avatar, ivReplyAuthorAvatar);
        }
    }

    private void setUpReplyNickNameView(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            tvReplyAuthorNickName.setText(R.string.text_never_set_nickname);
        } else {
            tvReplyAuthorNickName.setText(nickName);
        }
    }

    private void setUpReplyTimeView(long createTimeMillis) {
        String result = CommonUtils.parseDurationTime(mContext, mNowTimeMillis, createTimeMillis);
        tvReplyCreateTime.setText(result);
    }

    private void setUpReplyLikeCountView(int like) {
        tvReplyLikeCount.setText(String.valueOf(like));
    }

    private void setUpReplyLikeStatusView(boolean is_like) {
        tvReplyLikeCount.setSelected(is_like);
    }

    private void setUpReplyContentView(String content) {
        // Unlike the comment body, reply content is set as is and never hidden when empty.
        tvReplyContent.setText(content);
    }

    private void setUpReplyMoreView(int total) {
        // Joins three string resources around the count, for example text_total + "12" + text_tiao
        // + text_reply when reply_count is 12.
        StringBuffer buffer = new StringBuffer()
                .append(mContext.getResources().getText(R.string.text_total))
                .append(total)
                .append(mContext.getResources().getText(R.string.text_tiao))
                .append(mContext.getResources().getText(R.string.text_reply));
        tvReplyMore.setText(buffer);
    }
}
