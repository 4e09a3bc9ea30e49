/*
 * Shows one system notification passed in through the intent extra "extra_notification".
 * initializeRes looks up the four text views, and initializeData fills them with the title, the
 * creation day, the content and the author. Nothing is fetched; everything shown comes from the
 * parcelled entity.
 */
package com.talrario.module_message_center.notification.system_notification;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.SystemNotificationEntity;
import com.talrario.lib_project_common.utils.DateUtils;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.talrario.module_message_center.R;

import java.util.Date;

import lee.gokho.lib_common.base.BaseToolbarActivity;

@Route(extras = 0, path = "/module_message_center/activity/system_notification/SNotificationDetailActivity")
public class SNotificationDetailActivity extends BaseToolbarActivity<RightBtnGroupToolBar> {

    private TextView tvTitle;
    private TextView tvCreateTime;
    private TextView tvContent;
    private TextView tvAuthor;

    /**
     * Read from the launching intent in initializeData and used only to fill the views.
     */
    private 	SystemNotificationEntity notificationEntity;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_system_notification_detail;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        tvTitle = (TextView) findView(R.id.tv_notification_title);
        tvCreateTime = (TextView) findView(R.id.tv_create_time);
        tvContent = (TextView) findView(R.id.tv_notification_content);
        tvAuthor = (TextView) findView(R.id.tv_notification_author);
    }

    @Override
    protected void initializeData() {
        Intent intent = getIntent();
        // Callers must put the entity under this key, because the lines below use it without a
        // null check.
        notificationEntity = intent.getParcelableExtra("extra_notification");
        tvTitle.setText(notificationEntity.getTitle());
        // Create time is in seconds (as in SystemNotificationAdapter), scaled to milliseconds and shown as a day only.
        tvCreateTime.setText(DateUtils.formatDate(new Date(notificationEntity.getCreate_time() * 1000L),"yyyy-MM-dd"));
        tvContent.setText(notificationEntity.getContent());
        tvAuthor.setText(notificationEntity.getAuthor());
    }
}
