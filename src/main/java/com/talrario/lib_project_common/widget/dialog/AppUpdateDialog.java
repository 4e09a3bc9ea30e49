/*
 * Shows an app update prompt built from an AppVersionEntity that must be handed in through
 * setVersionInfo before the fragment is created; without it the dialog dismisses itself and
 * inflates nothing. A forced update hides the decline button and makes the dialog non-cancelable.
 * Tapping the confirm button posts a progress notification and downloads the package into the
 * cache directory through DownloadHelper. Each download callback rebuilds the notification from
 * the shared builder and reposts it under the same id, so progress updates and the final "tap to
 * install" entry replace one another.
 */
package com.talrario.lib_project_common.widget.dialog;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.model.AppVersionEntity;
import com.talrario.lib_project_common.network.download.DownloadHelper;
import com.talrario.lib_project_common.network.download.UIProgressListener;
import com.talrario.lib_project_common.utils.CacheUtils;

import java.io.File;

import lee.gokho.lib_common.base.BaseApplication;
import lee.gokho.lib_common.base.BaseDialogFragment;

/**
 * 应用更新对话框
 */
public class AppUpdateDialog extends BaseDialogFragment {
    /**
     * Used as the fragment tag when showing through the single-argument show.
     */
    public static final String TAG="AppUpdateDialog";

    private TextView tvTitle,tvContent,tvLeft,tvRight;
    /**
     * Stays null until setVersionInfo is called; onCreate, onCreateView and initializeConfig all
     * check it before using it.
     */
    private AppVersionEntity version_info;
    private NotificationManager notificationManager;
    /**
     * Created in startDownload and mutated again by every download callback, so each rebuilt
     * notification starts from the settings left by the previous build.
     */
    private Notification.Builder recBuilder;
    private static final String CHANNEL_ID="app_update";
    /**
     * Every notify call uses this id, so each new notification replaces the previous one instead
     * of adding another.
     */
    private static final int NOTIFY_ID=1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DefaultDialogTheme);
        // With no version info there is nothing to show, so the dialog closes right after
        // creation.
        if(version_info==null){
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning no view here matches the dismiss requested in onCreate.
        if(version_info==null){
            return null;
        }
        View root=inflater.inflate(R.layout.dialog_app_update,container,false);
        tvTitle=root.findViewById(R.id.tv_title);
        tvContent=root.findViewById(R.id.tv_content);
        tvLeft=root.findViewById(R.id.tv_left);
        tvRight=root.findViewById(R.id.tv_right);
        // A forced update leaves no decline button; initializeConfig also blocks back-press and
        // outside-tap cancelling for the same flag.
        tvLeft.setVisibility(version_info.isForcedInd()? View.GONE: View.VISIBLE);
        // The version and the tip text are joined with no separator, e.g. "2.1.0" followed
        // directly by the tip string.
        tvTitle.setText(String.format("%s%s",version_info.getSystem_version(),getResources().getString(R.string.text_version_update_tips)));
        tvContent.setText(version_info.getContent());
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void show(FragmentManager manager){
        show(manager,TAG);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_app_update;
    }

    @Override
    protected void initializeRes(View root) {

    }

    @Override
    protected void initializeConfig() {
        // Both the window and the version info are needed, so the settings below are skipped if
        // either is missing.
        if(getDialog()!=null && getDialog().getWindow()!=null && version_info!=null){
            Dialog dialog=getDialog();
            @Nullable Window window=dialog.getWindow();
            dialog.setCancelable(!version_info.isForcedInd());
            dialog.setCanceledOnTouchOutside(!version_info.isForcedInd());
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width comes from a fixed dimension resource and the height wraps the content.
            lp.width=getResources().getDimensionPixelSize(R.dimen.w_280);
            lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations=R.style.BottomInAndOutAnimTheme;
            window.setAttributes(lp);
        }
    }

    @Override
    protected void initializeData() {

    }

    private void startDownload(){
        // The application context is used because the download callbacks may run after the dialog
        // has gone.
        notificationManager=(NotificationManager)BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        //android 8.0以上需要设置渠道
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            //重要性级别必须 >= NotificationManager.IMPORTANCE_DEFAULT,否则无法弹出提示
            NotificationChannel notificationChannel=new NotificationChannel(CHANNEL_ID,"正在下载更新...",NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            //通用的build
            recBuilder=new Notification.Builder(BaseApplication.getInstance(),CHANNEL_ID);
        }else {
            recBuilder=new Notification.Builder(BaseApplication.getInstance());
        }
        // Starts as a determinate bar at 0 of 100, the same scale the progress callbacks use.
        Notification notification=recBuilder.setContentTitle("正在下载更新...")
                .setContentText("下载进度: 0%")
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setAutoCancel(false)
                .setProgress(100,0,false)
                .build();
        //发送通知(也可以添加通知)
        notificationManager.notify(NOTIFY_ID,notification);
        //开始下载,文件名取自下载链接最后一个 / 之后的部分
        String fileName=version_info.getDownload_url().substring(version_info.getDownload_url().lastIndexOf('/')+1);
        // For a URL ending in "/files/app-release.apk" the name is "app-release.apk", saved as the
        // cache path plus "/app-release.apk". A URL with no '/' gives lastIndexOf -1, so
        // substring(0) keeps the whole URL as the name.
        final String download_save_path=CacheUtils.getCacheFilePath(getActivity())+"/"+fileName;
        DownloadHelper.download(version_info.getDownload_url(), download_save_path, new UIProgressListener() {
            @Override
            public void callback(boolean success, int progress) {
                Notification notif=null;
                // On success the progress value is not read; the notification turns into an
                // install entry.
                if(success){
                    //弹出安装提示, 安装包经 FileProvider 交给安装程序(对话框此时可能已关闭, 故用 Application)
                    Context context=BaseApplication.getInstance();
                    Intent handle_intent=new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is required when starting an activity from a non-activity context,
                    // and the read grant lets the installer open the content URI.
                    handle_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority is the package name plus ".fileprovider"; getUriForFile throws
                    // IllegalArgumentException if no FileProvider with that authority covers the
                    // saved path.
                    handle_intent.setDataAndType(FileProvider.getUriForFile(context,context.getPackageName()+".fileprovider",new File(download_save_path)), "application/vnd.android.package-archive");
                    // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
                    PendingIntent handle_pIntent=PendingIntent.getActivity(context,0,handle_intent,Build.VERSION.SDK_INT>=Build.VERSION_CODES.M?PendingIntent.FLAG_IMMUTABLE:0);
                    notif=recBuilder.setContentTitle("更新下载完成")
                            .setContentText("点击马上安装")
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setSmallIcon(R.mipmap.ic_launcher_round)
                            .setContentIntent(handle_pIntent)
                            .setAutoCancel(false)
                            .build();
                }else {
                    // A progress of 45 shows "下载进度: 45%" and fills the bar to 45 of 100.
                    notif=recBuilder.setContentTitle("正在下载更新...")
                            .setContentText("下载进度: "+progress+"%")
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setSmallIcon(R.mipmap.ic_launcher_round)
                            .setAutoCancel(false)
                            .setProgress(100,progress,false)
                            .build();
                }
                // Posting under NOTIFY_ID overwrites the earlier progress or install notification.
                notificationManager.notify(NOTIFY_ID,notif);
            }
        });
    }

    /**
     * Must be called before show, since onCreate dismisses the dialog when this value is still
     * null.
     */
    public void setVersionInfo(AppVersionEntity version_info){
        this.version_info=version_info;
    }
}
