/*
 * Binds comment rows. Each row shows the author's avatar, name, relative time, like state and
 * count, and emoticon-rendered content, plus an optional block for the first reply and a button
 * with the total reply count. All relative times are measured from one timestamp taken on the
 * first bind. Each bind also registers child ids for click and long click, so the host's listeners
 * can tell which part of the row was pressed.
 */
package com.talrario.module_comment.comment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_comment.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import develop.bosco.lib_expression.filter.CustomFilter;
import develop.bosco.lib_expression.widget.EmoticonTextView;

import java.util.List;

/**
 * 评论列表: 每条评论显示第一条回复, 以及"共N条回复"入口.
 * The child ids registered here are the ones CommentListActivity dispatches on.
 */
public class CommentListAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    /**
     * Captured once at the first bind, so every row measures its age from the same instant.
     */
    private long curr_millis;
    /**
     * Guards curr_millis and is never reset here, so rows bound long afterwards still measure from
     * the first bind until a new adapter is created.
     */
    private boolean isInit = false;

    public CommentListAdapter(@Nullable List<CommentBean> data) {
        super(R.layout.layout_comment_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        if (!isInit) {
            curr_millis = System.currentTimeMillis();
            isInit = true;
        }

        //更新评论信息
        updateCommentInfo(helper, item);
        //更新第一条回复
        updateReplyInfo(helper, item);

        //添加控件的点击事件
        helper.addOnLongClickListener(R.id.ll_comment_container);
        // Both containers take long clicks as well as clicks; the avatar, name, time, like and
        // more-reply ids take clicks only.
        helper.addOnLongClickListener(R.id.ll_reply_container);
        helper.addOnClickListener(R.id.ll_comment_container);
        helper.addOnClickListener(R.id.iv_user_avatar);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.tv_create_time);
        helper.addOnClickListener(R.id.rl_like);
        helper.addOnClickListener(R.id.ll_reply_container);
        helper.addOnClickListener(R.id.iv_reply_avatar);
        helper.addOnClickListener(R.id.tv_reply_name);
        helper.addOnClickListener(R.id.tv_reply_create_time);
        helper.addOnClickListener(R.id.rl_reply_like);
        helper.addOnClickListener(R.id.bt_more_reply);
    }

    private void updateCommentInfo(BaseViewHolder helper, CommentBean item) {
        //1.头像
        ImageView iv_user_avatar = (ImageView) helper.getView(R.id.iv_user_avatar);
        // TextUtils.isEmpty treats a null and an empty url alike, and both fall back to the circle
        // shape.
        if (!TextUtils.isEmpty(item.getAvatar()))
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(), iv_user_avatar);
        else
            iv_user_avatar.setImageResource(R.drawable.shape_ffeeeeee_circle);
        //2.用户名与时间
        helper.setText(R.id.tv_user_name, item.getUser_name());
        // create_time is in seconds; the long literal keeps the product in long even for an int
        // getter, so 3000000 s becomes 3000000000 ms instead of overflowing an int.
        helper.setText(R.id.tv_create_time, CommonUtils.getDurationTimeStr(mContext, curr_millis, item.getCreate_time() * 1000L));
        //3.点赞
        ImageView iv_like_marker = (ImageView) helper.getView(R.id.iv_like_marker);
        iv_like_marker.setSelected(item.isLike());
        helper.setText(R.id.tv_like_count, CommonUtils.getCountStr(item.getLike()));
        //4.内容
        setEmoticonText((EmoticonTextView) helper.getView(R.id.tv_content), item.getContent());
    }

    private void updateReplyInfo(BaseViewHolder helper, CommentBean item) {
        // Recycled rows keep the previous state, so the block is hidden explicitly when there is
        // no reply.
        if (item.getReplies() == null || item.getReplies().isEmpty()) {
            helper.getView(R.id.ll_reply_container).setVisibility(View.GONE);
            helper.getView(R.id.bt_more_reply).setVisibility(View.GONE);
            return;
        }
        // Only the first element is shown; any later elements in the list are ignored.
        ReplyBean replyBean = item.getReplies().get(0);
        // Shown explicitly as the counterpart to the GONE branch above.
        helper.getView(R.id.ll_reply_container).setVisibility(View.VISIBLE);

        ImageView iv_reply_avatar = (ImageView) helper.getView(R.id.iv_reply_avatar);
        if (!TextUtils.isEmpty(replyBean.getAvatar()))
            GlideImageUtil.loadCircleImageFromInternet(replyBean.getAvatar(), iv_reply_avatar);
        else
            iv_reply_avatar.setImageResource(R.drawable.shape_ffeeeeee_circle);
        helper.setText(R.id.tv_reply_name, replyBean.getUser_name());
        helper.setText(R.id.tv_reply_create_time, CommonUtils.getDurationTimeStr(mContext, curr_millis, replyBean.getCreate_time() * 1000L));

        ImageView iv_reply_like_marker = (ImageView) helper.getView(R.id.iv_reply_like_marker);
        iv_reply_like_marker.setSelected(replyBean.isLike());
        helper.setText(R.id.tv_reply_like_count, CommonUtils.getCountStr(replyBean.getLike()));
        setEmoticonText((EmoticonTextView) helper.getView(R.id.tv_reply_content), replyBean.getContent());

        // The total comes from reply_count, not from the replies list, which holds only the first
        // reply.
        helper.getView(R.id.bt_more_reply).setVisibility(View.VISIBLE);
        helper.setText(R.id.bt_more_reply, mContext.getString(R.string.text_comment_all_reply_count, item.getReply_count()));
    }

    private void setEmoticonText(EmoticonTextView textView, String content) {
        // 每个控件只添加一次表情过滤器, 复用的控件不重复添加
        if (textView.getTag() == null) {
            // The tag marks that the filter is attached; another tag set on this view would skip
            // the filter, and a cleared tag would add a second one.
            textView.addEmoticonFilter(new CustomFilter());
            textView.setTag(CustomFilter.class);
        }
        textView.setText(content);
    }
}
