/*
 * Binds a list of comments, each with its nested replies, into a RecyclerView through
 * BaseQuickAdapter. convert fills one comment row field by field, rebuilds the reply rows inside
 * it, and sets the fold or expand button by comparing the loaded replies with the total count.
 * Clicks on the comment row go through the base adapter's child-click mechanism. Reply rows report
 * to an OnReplyClickListener with the comment position and the reply index. The two regionRefresh
 * methods later patch like state in visible rows without a full rebind, relying on the same child
 * order that convert builds. All relative times are measured against one timestamp taken on the
 * first bind.
 */
package com.allatro.app.module_video.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allatro.app.module_video.R;

import develop.bosco.lib_expression.filter.CustomFilter;
import develop.bosco.lib_expression.widget.EmoticonTextView;

import java.util.List;

public class VideoCommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    /**
     * Reference "now", in milliseconds, for every relative create time. It is set once on the
     * first convert call, so labels stay relative to that moment rather than to each later bind.
     */
    private long curr_millis = 0;
    /**
     * Guards curr_millis so it is captured only once per adapter instance.
     */
    private boolean isInit = false;

    /**
     * Receives clicks from reply rows, which are built by hand rather than through the base
     * adapter's child-click ids. comment_pos is the comment's adapter position and reply_pos is
     * the reply's index in its replies list.
     */
    public interface OnReplyClickListener {
        void callback(View v, int comment_pos, int reply_pos, ReplyBean data);
        /**
         * Its return value is passed back from onLongClick, so returning true consumes the long
         * press.
         */
        boolean longCallback(View v, int comment_pos, int reply_pos, ReplyBean data);
    }

    private OnReplyClickListener onReplyClickListener;

    public VideoCommentAdapter(List<CommentBean> data) {
        super(R.layout.layout_video_comment, data);
    }

    /**
     * Runs for each comment row bound. The update steps write every field on both branches, so a
     * recycled holder carries nothing over from the comment it showed before.
     */
    @Override
    protected void convert(BaseViewHolder helper, final CommentBean item) {
        if (!isInit) {
            curr_millis = System.currentTimeMillis();
            isInit = true;
        }

        updateUserAvatar(helper, item);
        updateUserName(helper, item);
        updateCreateTime(helper, item);
        updateCommentContent(helper, item);
        updateCommentLikeInfo(helper, item);
        updateReplyData(helper, item);
        updateMoreBtnInfo(helper, item);

        // These ids are routed to the base adapter's item child click and long click listeners.
        // Reply rows use onReplyClickListener instead.
        helper.addOnLongClickListener(R.id.rl_comment_container);

        helper.addOnClickListener(R.id.rl_comment_container);
        helper.addOnClickListener(R.id.iv_user_avatar);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.rl_like);
        helper.addOnClickListener(R.id.bt_more);
    }

    private void updateUserAvatar(BaseViewHolder helper, CommentBean item) {
        ImageView iv_user_avatar = ((ImageView) (helper.getView(R.id.iv_user_avatar)));
        // Falls back to the default avatar when the URL is empty, which also replaces any image
        // left from a recycled row.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(), iv_user_avatar);
        } else {
            iv_user_avatar.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    private void updateUserName(BaseViewHolder helper, CommentBean item) {
        TextView tv_user_name = (TextView) helper.getView(R.id.tv_user_name);
        // An empty name hides the view entirely instead of leaving a blank line.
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
        // Create time is in seconds, and multiplying by 1000L gives milliseconds in long
        // arithmetic. For example, 1,700,000,000 s becomes 1,700,000,000,000 ms, which an int
        // product would overflow.
        String create_time = CommonUtils.getDurationTimeStr(mContext, curr_millis, item.getCreate_time() * 1000L, "");
        tv_create_time.setText(create_time);
    }

    private void updateCommentContent(BaseViewHolder helper, CommentBean item) {
        EmoticonTextView tv_comment = (EmoticonTextView) helper.getView(R.id.tv_content);
        tv_comment.addEmoticonFilter(new CustomFilter());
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
        // Depends on rl_like holding the like icon as child 0 and the count text as child 1.
        // regionRefreshCommentLikeInfo assumes the same order.
        ImageView iv_like = (ImageView) like_container.getChildAt(0);
        iv_like.setSelected(item.isLike());
        String like_count_str = CommonUtils.getCountStr(mContext, item.getLike());
        TextView tv_like_count = (TextView) like_container.getChildAt(1);
        tv_like_count.setText(like_count_str);
    }

    private void updateReplyData(BaseViewHolder helper, CommentBean item) {
        LinearLayout ll_reply_container = helper.getView(R.id.ll_reply_container);
        // Clears the rows from the comment this holder showed before. Without it, a recycled
        // holder would keep stacking new replies on top of old ones.
        ll_reply_container.removeAllViews();
        // The count check comes first, and a null reply list is treated as having no replies.
        if (item.getReply_count() > 0 && item.getReplies() != null && !item.getReplies().isEmpty()) {
            ll_reply_container.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.getReplies().size(); i++) {
                ReplyBean reply = item.getReplies().get(i);
                // Passes the comment's adapter position and the reply index i for the reply row's
                // listeners. The row's index in the container equals i, which
                // regionRefreshReplyLikeInfo relies on.
                generateReplyData(ll_reply_container, helper.getAdapterPosition(), i, item, reply);
            }
        } else {
            ll_reply_container.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the button state by comparing the loaded replies with getReply_count.
     */
    private void updateMoreBtnInfo(BaseViewHolder helper, CommentBean item) {
        Button bt_more = helper.getView(R.id.bt_more);
        // With no reply list, the button is hidden whatever the count.
        if (item.getReplies() == null) {
            bt_more.setText("");
            bt_more.setVisibility(View.GONE);
        } else if (item.getReplies().size() == 1 && item.getReply_count() > 1) {
            bt_more.setText(mContext.getResources().getString(R.string.text_unfold_reply).replace("{count}", String.valueOf(item.getReply_count())));
            bt_more.setVisibility(View.VISIBLE);
        } else if (item.getReply_count() <= 1) {
            bt_more.setText("");
            bt_more.setVisibility(View.GONE);
        } else {
            // Two or more replies in total: when all are loaded (5 of 5) the button offers to fold
            // them. Otherwise (3 of 5, or 0 of 3 with an empty list) it offers to view more.
            if (item.getReply_count() == item.getReplies().size()) {
                bt_more.setText(R.string.text_fold_up);
                bt_more.setVisibility(View.VISIBLE);
            } else {
                bt_more.setText(R.string.text_view_more);
                bt_more.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates one reply row, binds it from the reply, wires its listeners with c_pos and r_pos,
     * and appends it to parent. Inflating with attachToRoot false and adding at the end keeps
     * child order equal to reply order.
     */
    private void generateReplyData(ViewGroup parent, final int c_pos, final int r_pos, CommentBean commentBean, final ReplyBean item) {
        View view = mLayoutInflater.inflate(R.layout.layout_video_reply, parent, false);
        ImageView iv_user_avatar = view.findViewById(R.id.iv_user_avatar);
        TextView tv_user_name = view.findViewById(R.id.tv_user_name);
        TextView tv_create_time = view.findViewById(R.id.tv_create_time);
        RelativeLayout rl_like = view.findViewById(R.id.rl_like);
        EmoticonTextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.addEmoticonFilter(new CustomFilter());

        if (!TextUtils.isEmpty(item.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(), iv_user_avatar);
        } else {
            iv_user_avatar.setImageResource(R.drawable.ic_avatar_default);
        }
        // Unlike the comment row, an empty reply name keeps the view visible with blank text.
        if (!TextUtils.isEmpty(item.getUser_name())) {
            tv_user_name.setText(item.getUser_name());
        } else {
            tv_user_name.setText("");
        }
        String create_time = CommonUtils.getDurationTimeStr(mContext, curr_millis, 1000L * item.getCreate_time(), "");
        tv_create_time.setText(create_time);
        ImageView iv_like = (ImageView) rl_like.getChildAt(0);
        iv_like.setSelected(item.isLike());
        // Uses the getCountStr overload without a Context, unlike the comment row.
        String like_count_str = CommonUtils.getCountStr(item.getLike());
        TextView tv_like_count = (TextView) rl_like.getChildAt(1);
        tv_like_count.setText(like_count_str);
        if (item.isReplyOther()) {
            String text_reply = mContext.getString(R.string.text_reply);
            String reply_user_name;
            if (!TextUtils.isEmpty(item.getReply_user_name())) {
                // Names longer than 8 characters are cut to 8 plus "...", so a 10-character name
                // shows as 11 characters.
                if (item.getReply_user_name().length() > 8) {
                    reply_user_name = item.getReply_user_name().substring(0, 8) + "...";
                } else {
                    reply_user_name = item.getReply_user_name();
                }
            } else {
                // Placeholder used when the replied-to user has no name.
                reply_user_name = "不知名";
            }
            // The text is laid out as the reply label, then the target name, then the reply body.
            String text_content = text_reply + reply_user_name + item.getContent();
            SpannableString spannableString = new SpannableString(text_content);
            ForegroundColorSpan foreColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color._ff999999));
            // Greys only the name: the span starts after the label and covers exactly the name,
            // truncated or not. With a 3-character label and an 11-character name, the range is 3
            // to 14.
            spannableString.setSpan(foreColor, text_reply.length(), text_reply.length() + reply_user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(spannableString);
        } else {
            tv_content.setText(item.getContent());
        }
        // All four listeners send the same callback, and the receiver tells the clicked part apart
        // by v. Each reads onReplyClickListener at click time, so a listener set after binding
        // still receives events.
        iv_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (onReplyClickListener != null) {
                    onReplyClickListener.callback(v, c_pos, r_pos, item);
                }
            }
        });
        tv_user_name.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (onReplyClickListener != null) {
                    onReplyClickListener.callback(v, c_pos, r_pos, item);
                }
            }
        });
        rl_like.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (onReplyClickListener != null) {
                    onReplyClickListener.callback(v, c_pos, r_pos, item);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (onReplyClickListener != null) {
                    onReplyClickListener.callback(v, c_pos, r_pos, item);
                }
            }
        });
        // Returns false when no listener is set, so the long press is not consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                if (onReplyClickListener != null) {
                    return onReplyClickListener.longCallback(v, c_pos, r_pos, item);
                }
                return false;
            }
        });
        parent.addView(view);
    }

    /**
     * 刷新评论点赞信息
     */
    public void regionRefreshCommentLikeInfo(int position) {
        // Updates only the like views of a row on screen, avoiding a full rebind.
        // findViewByPosition returns null for rows not laid out, which the instanceof check skips.
        // Such rows show the data on their next bind.
        if (getRecyclerView() != null && getRecyclerView().getLayoutManager() != null) {
            View itemView = getRecyclerView().getLayoutManager().findViewByPosition(position);
            if (itemView instanceof ViewGroup) {
                RelativeLayout like_container = (RelativeLayout) (((ViewGroup)itemView).findViewById(R.id.rl_like));
                // position serves both as the layout position and as the index into getData().
                CommentBean bean = getData().get(position);
                ImageView iv_like = (ImageView) like_container.getChildAt(0);
                iv_like.setSelected(bean.isLike());
                String like_count_str = CommonUtils.getCountStr(bean.getLike());
                TextView tv_like_count = (TextView) like_container.getChildAt(1);
                tv_like_count.setText(like_count_str);
            }
        }
    }

    /**
     * 刷新回复点赞信息
     */
    public void regionRefreshReplyLikeInfo(int c_pos, int r_pos) {
        if (getRecyclerView() != null && getRecyclerView().getLayoutManager() != null) {
            // Same approach for one reply: it finds the comment row, then the reply row at child
            // index r_pos. generateReplyData keeps that child order in step with the replies list.
            View itemView = getRecyclerView().getLayoutManager().findViewByPosition(c_pos);
            if (itemView instanceof ViewGroup) {
                LinearLayout ll_reply_container = (LinearLayout) (((ViewGroup)itemView).findViewById(R.id.ll_reply_container));
                RelativeLayout rl_like = (RelativeLayout) ll_reply_container.getChildAt(r_pos).findViewById(R.id.rl_like);
                ReplyBean replyBean = getData().get(c_pos).getReplies().get(r_pos);
                ImageView iv_like = (ImageView) rl_like.getChildAt(0);
                iv_like.setSelected(replyBean.isLike());
                String like_count_str = CommonUtils.getCountStr(replyBean.getLike());
                TextView tv_like_count = (TextView) rl_like.getChildAt(1);
                tv_like_count.setText(like_count_str);
            }
        }
    }

    /**
     * Stores the single listener used by every reply row. Passing null silences reply clicks.
     */
    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.onReplyClickListener = listener;
    }

}
