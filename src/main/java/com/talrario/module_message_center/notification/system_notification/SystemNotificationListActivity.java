/*
 * Acts as the view for the system notification list, holding the adapter and passing user actions
 * to SystemNotificationListPresenter, which owns the data and the cache. Tapping a row's root
 * opens its detail screen, its delete button removes it, and the toolbar's right button clears
 * every notification. The presenter answers through updateNotificationData for whole-list changes
 * and updateSingleNotificationData for a single row, and this class applies those changes to the
 * adapter.
 */
package com.talrario.module_message_center.notification.system_notification;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.SystemNotificationEntity;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.DataEmptyView;
import com.talrario.module_message_center.R;
import com.talrario.module_message_center.adapter.SystemNotificationAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * 系统消息页面
 */

@Route(extras = 0, path = "/module_message_center/SystemNotifyActivity")
public class SystemNotificationListActivity
        extends BaseToolbarMvpActivity<CustomToolBar,SystemNotificationListPresenter>
        implements SNotificationListContract.ISNotificationListView {

    private Button btClear;
    private RecyclerView rvNotification;
    private SystemNotificationAdapter systemNotificationAdapter;

    @NonNull
    @Override
    public SystemNotificationListPresenter initPresenter() {
        // The presenter is built with this view and the launching intent.
        return new SystemNotificationListPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_system_notification;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        // The toolbar's custom right view is cast to Button, so the toolbar must supply a Button
        // there.
        btClear = (Button) getToolbar().getCustomRight();
        rvNotification = (RecyclerView) findView(R.id.rv_notification);
        initializeNotification();

        btClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.deleteAllNotification();
            }
        });
    }



    private void initializeNotification() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DataEmptyView emptyView = new DataEmptyView(this);
        emptyView.setEmptyViewDesc(R.string.text_notification_no_system_information_is_available);
        systemNotificationAdapter = new SystemNotificationAdapter(null);
        systemNotificationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.rl_root){
                    // The row root and the delete button are the only child views handled;
                    // positions go to the presenter unchanged.
                    presenter.launchDetail(SystemNotificationListActivity.this, position);
                } else if (view.getId() == R.id.ib_delete){
                    presenter.deleteSingleNotification(position);
                }
            }
        });
        systemNotificationAdapter.bindToRecyclerView(rvNotification);
        systemNotificationAdapter.setEmptyView(emptyView);
        rvNotification.setLayoutManager(layoutManager);
        rvNotification.setAdapter(systemNotificationAdapter);
    }

    @Override
    protected void initializeData() {
        // Loading is started by the presenter, which reads the user and requests notifications.
        presenter.initializeData();
    }

    /**
     * When is_refresh is true, every row is replaced with data; otherwise data is appended. The
     * shown presenter always passes true along with its full cached list.
     */
    @Override
    public void updateNotificationData(boolean is_refresh, List<SystemNotificationEntity> data) {
        if(systemNotificationAdapter != null){
            if(is_refresh) {
                systemNotificationAdapter.replaceData(data);
            } else{
                systemNotificationAdapter.addData(data);
            }
        }
    }


    @Override
    public void updateSingleNotificationData(int pos, boolean is_remove) {
        if(systemNotificationAdapter != null) {
            // pos arrives as an index into the presenter's list and is shifted by the adapter's
            // header count. For example, with one header, list index 0 becomes 1.
            pos += systemNotificationAdapter.getHeaderLayoutCount();
            if (is_remove) {
                systemNotificationAdapter.remove(pos);
            }else{
                // When nothing is removed, the row's data changed in place, such as its read
                // state, and only that row is redrawn.
                systemNotificationAdapter.notifyItemChanged(pos);
            }
        }
    }

    @Override
    public void toastMessage(int res) {
        ToastUtils.showShort(res);
    }

    @Override
    public void toastMessage(String msg) {
        // Null or empty messages are skipped, so an error without text shows no toast.
        if(!TextUtils.isEmpty(msg)){
            ToastUtils.showShort(msg);
        }
    }
}
