/*
 * Binds each comment row of a list from a CommentBean, and shows at most the first reply beneath
 * it along with a total reply count line. On every bind, convert first calls findView to point the
 * shared view fields at the current row's holder, then runs the setUp* helpers that write into
 * those fields, so the helpers are only valid after findView for the same holder. All relative
 * times are measured against one timestamp taken when the adapter is created. Taps on the avatar,
 * author info, content, like and reply views are registered as child clicks for a listener set
 * elsewhere.
 */
package com.ixdetia.module_review.detail.adapter;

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
import com.ixdetia.module_review.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import develop.bosco.lib_expression.widget.EmoticonTextView;

import java.util.List;

/**
 * 功能描述：
 * 1) 评论列表，每条评论显示第一条回复
 */
public class CommentListAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    /**
     * These view fields are rebound by findView on every convert call, so they always refer to the
     * row being bound at that moment and must not be read outside a bind.
     */
    private ImageView ivAuthorAvatar;                  // 作者头像
    private TextView tvAuthorNickName;                 // 作者昵称
    private TextView tvCreateTime;                     // 创建时间
    private TextView tvLikeCount;                      // 点赞数

    private EmoticonTextView tvContent;                // 评论内容

    private LinearLayout llReplyContainer;             // 回复容器

    private ImageView ivReplyAuthorAvatar;             // 回复作者头像
    private TextView tvReplyAuthorNickName;            // 回复作者昵称
    private TextView tvReplyCreateTime;                // 回复创建时间
    private TextView tvReplyLikeCount;                 // 回复点赞数
    private EmoticonTextView tvReplyContent;           // 回复内容
    private TextView tvReplyMore;                      // 查看更多回复

    private View vDivider;

    /**
     * NowTimeMillis
     */
    private long mNowTimeMillis = System.currentTimeMillis();


    public CommentListAdapter(@Nullable List<CommentBean> data) {
        super(R.layout.layout_review_comment_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentBean item) {

        findView(holder);

        setUpCommentAvatarView(item.getAvatar());
        setUpCommentNickNameView(item.getUser_name());
        // create_time is in seconds; the long literal makes the product long, so a value such as
        // 3,000,000 seconds becomes 3,000,000,000 ms instead of overflowing int (max
        // 2,147,483,647).
        setUpCommentTimeView(item.getCreate_time() * 1000L);
        setUpCommentLikeCountView(item.getLike());
        // Only is_like == 1 counts as liked; 0 or any other value leaves the like view unselected.
        setUpCommentLikeStatusView(item.getIs_like() == 1);
        setUpCommentContentView(item.getContent());

        // A null or empty reply list hides the whole reply block; otherwise only the reply at
        // index 0 is drawn, while the "more" line uses the comment's own reply_count rather than
        // the list size.
        if (item.getReplies() == null || item.getReplies().size() == 0) {
            setUpReplyContainerVisibility(false);
        } else {
            ReplyBean replyBean = item.getReplies().get(0);
            setUpReplyContainerVisibility(true);
            setUpReplyAvatarView(replyBean.getAvatar());
            setUpReplyNickNameView(replyBean.getUser_name());
            setUpReplyTimeView(replyBean.getCreate_time() * 1000L);
            setUpReplyLikeCountView(replyBean.getLike());
            setUpReplyLikeStatusView(replyBean.getIs_like() == 1);
            setUpReplyContentView(replyBean.getContent());
            setUpReplyMoreView(item.getReply_count());
        }

        // The divider is hidden only for the row whose adapter position equals the last data
        // index: with 3 comments, positions 0 and 1 show it and position 2 hides it.
        setUpDividerVisibility((holder.getAdapterPosition() != getData().size() - 1));

        // Registering these ids routes taps on them to the adapter's item child click listener,
        // which receives the row position.
        holder.addOnClickListener(R.id.iv_comment_avatar);
        holder.addOnClickListener(R.id.ll_comment_author_info);
        holder.addOnClickListener(R.id.ll_comment_container);
        holder.addOnClickListener(R.id.tv_comment_like);
        holder.addOnClickListener(R.id.ll_reply_container);
        holder.addOnClickListener(R.id.iv_reply_avatar);
        holder.addOnClickListener(R.id.tv_reply_nickname);
        holder.addOnClickListener(R.id.tv_reply_like);
    }

    /**
     * 查找view
     *
     * @param helper
     */
    private void findView(BaseViewHolder helper) {

        // Every id must exist in layout_review_comment_list_item; a missing id leaves its field
        // null and the matching setUp* call would throw.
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

    }

    /**
     * 设置底部分割线
     *
     * @param isVisible
     */
    private void setUpDividerVisibility(boolean isVisible) {
        vDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置作者头像View
     *
     * @param avatar 作者头像
     */
    private void setUpCommentAvatarView(String avatar) {
        // An empty or null URL falls back to the bundled default avatar, so a recycled view never
        // keeps the previous row's image.
        if (TextUtils.isEmpty(avatar)) {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, ivAuthorAvatar);
        } else {
            GlideImageUtil.loadCircleImageFromInternet(avatar, ivAuthorAvatar);
        }
    }

    /**
     * 设置作者昵称View
     *
     * @param nickName 作者昵称
     */
    private void setUpCommentNickNameView(String nickName) {
        // An empty nickname shows the "never set nickname" string resource instead of blank text.
        if (TextUtils.isEmpty(nickName)) {
            tvAuthorNickName.setText(R.string.text_never_set_nickname);
        } else {
            tvAuthorNickName.setText(nickName);
        }
    }

    /**
     * 设置创建时间View
     *
     * @param createTimeMillis 创建时间
     */
    private void setUpCommentTimeView(long createTimeMillis) {
        // Uses mNowTimeMillis as the reference point, so the label does not advance while the list
        // stays open.
        String timeStr = CommonUtils.parseDurationTime(mContext, mNowTimeMillis, createTimeMillis);
        tvCreateTime.setText(timeStr);
    }

    /**
     * 设置点赞数View
     *
     * @param countLike 点赞数
     */
    private void setUpCommentLikeCountView(int countLike) {
        tvLikeCount.setText(String.valueOf(countLike));
    }

    /**
     * 设置点赞状态
     *
     * @param isLiked 是否点赞
     */
    private void setUpCommentLikeStatusView(boolean isLiked) {
        // The like state is shown through the view's selected flag, not through its text, so any
        // selected-state styling in the layout reflects it.
        tvLikeCount.setSelected(isLiked);
    }

    /**
     * 设置评论内容View
     *
     * @param content 评论内容
     */
    private void setUpCommentContentView(String content) {
        // Empty content hides the text view entirely, and non-empty content makes it visible
        // again, which is needed because recycled rows may arrive hidden.
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
    }

    /**
     * 设置回复容器的显示状态
     *
     * @param isVisible
     */
    private void setUpReplyContainerVisibility(boolean isVisible) {
        llReplyContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置回复作者头像View
     *
     * @param avatar 作者头像
     */
    private void setUpReplyAvatarView(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, ivReplyAuthorAvatar);
        } else {
            GlideImageUtil.loadCircleImageFromInternet(avatar, ivReplyAuthorAvatar);
        }
    }

    /**
     * 设置回复作者昵称View
     *
     * @param nickName 作者昵称
     */
    private void setUpReplyNickNameView(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            tvReplyAuthorNickName.setText(R.string.text_never_set_nickname);
        } else {
            tvReplyAuthorNickName.setText(nickName);
        }
    }

    /**
     * 设置回复创建时间View
     *
     * @param createTimeMillis 创建时间
     */
    private void setUpReplyTimeView(long createTimeMillis) {
        String timeStr = CommonUtils.parseDurationTime(mContext, mNowTimeMillis, createTimeMillis);
        tvReplyCreateTime.setText(timeStr);
    }

    /**
     * 设置回复点赞数View
     *
     * @param countLike 点赞数
     */
    private void setUpReplyLikeCountView(int countLike) {
        tvReplyLikeCount.setText(String.valueOf(countLike));
    }

    /**
     * 设置回复点赞状态
     *
     * @param isLiked 是否点赞
     */
    private void setUpReplyLikeStatusView(boolean isLiked) {
        tvReplyLikeCount.setSelected(isLiked);
    }

    /**
     * 设置回复内容View
     *
     * @param content 评论内容
     */
    private void setUpReplyContentView(String content) {
        // Unlike the comment content, the reply text is set as given with no empty check and no
        // visibility change.
        tvReplyContent.setText(content);
    }

    /**
     * 设置回复查看更多View
     *
     * @param replyCount 回复条数
     */
    private void setUpReplyMoreView(int replyCount) {
        // Builds "total" + count + "tiao" + "reply" from three string resources around the number;
        // for a count of 5 the number 5 sits between the first resource and the last two.
        StringBuffer sb = new StringBuffer();
        sb.append(mContext.getResources().getText(R.string.text_total)).append(replyCount)
                .append(mContext.getResources().getText(R.string.text_tiao))
                .append(mContext.getResources().getText(R.string.text_reply));
        tvReplyMore.setText(sb);
    }
}
