/*
 * Binds feedback entries to list rows, each showing the user's avatar, the title, the creation
 * time, the reply status and the content. User info is read from preferences on the first convert
 * call and cached for all later rows, so later changes to it are not seen by this adapter
 * instance. convert runs five view updaters in turn. Each updater sets its view in both branches,
 * so a recycled row never keeps text or an image from the item it showed before.
 */
package com.talrario.module_personal_center.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.FeedbackEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.DateUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_personal_center.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;
import java.util.List;

public class FeedbackListAdapter extends BaseQuickAdapter<FeedbackEntity, BaseViewHolder> {
    /**
     * Guards the one-time preference read in convert. It stays true for the adapter's lifetime.
     */
    private boolean isInit = false;
    /**
     * May be null if preferences hold no user. The avatar updater then falls back to the default
     * drawable.
     */
    private UserInfoEntity user_info;

    public FeedbackListAdapter(@Nullable List<FeedbackEntity> data) {
        super(R.layout.layout_feedback_list_item, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, FeedbackEntity item) {
        if (!isInit) {
            user_info = UserInfoEntity.getFromPreference();
            isInit = true;
        }

        updateUserAvatar(holder, item);
        updateFeedbackTitle(holder, item);
        updateFeedbackCreateTime(holder, item);
        updateFeedbackReplyStatus(holder, item);
        updateFeedbackContent(holder, item);
    }

    /**
     * The avatar comes from the cached user, not from the feedback item, so every row shows the
     * same picture.
     */
    private void updateUserAvatar(BaseViewHolder holder, FeedbackEntity item) {
        ImageView iv_avatar = holder.getView(R.id.iv_user_avatar);

        // A null user or an empty avatar URL both lead to the bundled default avatar.
        if (user_info != null && !TextUtils.isEmpty(user_info.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(user_info.getAvatar(), iv_avatar);
        } else {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, iv_avatar);
        }
    }

    private void updateFeedbackTitle(BaseViewHolder holder, FeedbackEntity item) {
        TextView tv_title = holder.getView(R.id.tv_title);

        if (!TextUtils.isEmpty(item.getTitle())) {
            tv_title.setText(item.getTitle());
        } else {
            // Clearing is needed because the holder may be reused from a row that had a title.
            tv_title.setText("");
        }
    }

    private void updateFeedbackCreateTime(BaseViewHolder holder, FeedbackEntity item) {
        TextView tv_create_time = holder.getView(R.id.tv_create_time);

        // create_time is treated as seconds since the epoch. The 1000L factor makes the product a
        // long in milliseconds, so 1600000000 becomes 1600000000000. Zero or negative values leave
        // the field blank.
        if (item.getCreate_time() > 0) {
            tv_create_time.setText(DateUtils.formatDate(new Date(item.getCreate_time() * 1000L), "yyyy.MM.dd hh:mm"));
        } else {
            tv_create_time.setText("");
        }
    }

    private void updateFeedbackReplyStatus(BaseViewHolder holder, FeedbackEntity item) {
        TextView tv_reply_status = holder.getView(R.id.tv_reply_status);

        // The string resource is chosen from the flag on every bind, so recycled rows always get
        // the right status.
        if (!item.isReply()) {
            tv_reply_status.setText(R.string.text_no_reply);
        } else {
            tv_reply_status.setText(R.string.text_replied);
        }
    }

    private void updateFeedbackContent(BaseViewHolder holder, FeedbackEntity item) {
        TextView tv_content = holder.getView(R.id.tv_content);

        if (!TextUtils.isEmpty(item.getContent())) {
            tv_content.setText(item.getContent());
        } else {
            tv_content.setText("");
        }
    }
}
