/*
 * Binds system notification rows: an unread dot, a title, the content and a relative creation
 * time. It also registers the row and its delete button as child-click targets for whoever listens
 * to this adapter. Empty titles and contents are written as empty strings, so a recycled row never
 * keeps text from another item.
 */
package com.talrario.module_message_center.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.SystemNotificationEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.module_message_center.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SystemNotificationAdapter extends BaseQuickAdapter<SystemNotificationEntity, BaseViewHolder> {

    /**
     * Captured once at construction, so every row's relative time is measured against when the
     * adapter was created, not when the row is bound.
     */
    private long curr_millis = System.currentTimeMillis();

    public SystemNotificationAdapter(@Nullable List<SystemNotificationEntity> data) {
        super(R.layout.layout_system_message_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemNotificationEntity item) {
        //更新系统通知是否已读状态
        updateNotificationStatus(helper, item);
        //更新系统通知标题
        updateNotificationTitle(helper, item);
        //更新系统通知创建时间
        updateNotificationCreateTime(helper, item);
        //更新系统通知描述信息
        updateNotificationDesc(helper, item);

        // Clicks on these two views go to the adapter's item-child-click listener rather than the
        // plain item click.
        helper.addOnClickListener(R.id.rl_root);
        helper.addOnClickListener(R.id.ib_delete);
    }

    //更新系统通知是否已读状态
    private void updateNotificationStatus(BaseViewHolder helper, SystemNotificationEntity item) {
        // The dot is shown only for unread items and is removed from the layout otherwise.
        helper.getView(R.id.v_dot).setVisibility(item.isRead() ? View.GONE : View.VISIBLE);
    }

    //更新系统通知标题
    private void updateNotificationTitle(BaseViewHolder helper, SystemNotificationEntity item) {
        TextView tv_notification_title = helper.getView(R.id.tv_notification_title);
        if (TextUtils.isEmpty(item.getTitle())) {
            tv_notification_title.setText("");
        } else {
            tv_notification_title.setText(item.getTitle());
        }
    }

    //更新系统通知创建时间
    private void updateNotificationCreateTime(BaseViewHolder helper, SystemNotificationEntity item) {
        TextView tv_create_time = helper.getView(R.id.tv_create_time);
        // create_time is scaled by 1000 to match curr_millis's milliseconds, and the 1000L literal
        // keeps the product in long arithmetic, e.g. 1700000000 becomes 1700000000000, which is
        // past the int limit.
        tv_create_time.setText(CommonUtils.getDurationTimeStr(mContext, curr_millis, item.getCreate_time() * 1000L));
    }

    //更新系统通知描述信息
    private void updateNotificationDesc(BaseViewHolder helper, SystemNotificationEntity item) {
        TextView tv_notification_subtitle = helper.getView(R.id.tv_notification_subtitle);
        if (!TextUtils.isEmpty(item.getContent())) {
            tv_notification_subtitle.setText(item.getContent());
        } else {
            tv_notification_subtitle.setText("");
        }
    }
}
