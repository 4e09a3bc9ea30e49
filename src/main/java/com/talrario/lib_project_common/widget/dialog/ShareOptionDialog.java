/*
 * Shows a bottom-sheet dialog fragment with a fixed set of share and action buttons and reports
 * each tap to one listener as an int action code. The cancel and visibility flags are read only
 * during initializeConfig and initializeRes, so their setters must be called before the dialog is
 * shown. The listener is read on every click. The cancel button dismisses the dialog, and every
 * other button is forwarded to OnShareOptionClickListener.
 */
package com.talrario.lib_project_common.widget.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.talrario.lib_project_common.R;

import lee.gokho.lib_common.base.BaseDialogFragment;

public class ShareOptionDialog extends BaseDialogFragment implements View.OnClickListener
{
    /**
     * show(FragmentManager) uses this as the fragment tag, so the manager can find the dialog by
     * it.
     */
    public static final String TAG = "ShareOptionDialog";
    /**
     * These are the action codes passed to the listener. The code only compares them by value, so
     * listeners should match on these constants.
     */
    public static final int SHARE_ACTION_WECHAT = 1;
    public static final int SHARE_ACTION_WECHAT_MOMENT = 2;
    public static final int SHARE_ACTION_QQ = 3;
    public static final int SHARE_ACTION_QQ_ZONE = 4;
    public static final int SHARE_ACTION_COPY_LINK = 5;
    public static final int SHARE_ACTION_SAVE_2_ALBUM = 6;
    public static final int SHARE_ACTION_REPORT = 7;
    public static final int SHARE_ACTION_DELETE = 8;
    private TextView btShareWechat;
    private TextView btShareMoment;
    private TextView btShareQQ;
    private TextView btShareZone;
    private TextView btLink;
    private TextView btDownload;
    private TextView btReport;
    private TextView btCancel;
    private View vDivider;
    /**
     * This one flag drives both back-key cancel and touch-outside cancel. With the default false,
     * only the cancel button closes the sheet.
     */
    private boolean enable_cancel_outside = false;
    private boolean option_visible = true;
    private boolean delete_visible = true;
    private boolean deleteMode = false;
    private LinearLayout llOptionContainer;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_share_option;
    }

    @Override
    protected void initializeConfig() {
        // Without a dialog or window, the method returns early, and neither the cancel flags nor
        // the bottom-sheet layout are applied.
        if (this.getDialog() == null || this.getDialog().getWindow() == null) return;
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        // setCancelable(false) also blocks the back key, not just outside taps.
        dialog.setCancelable(enable_cancel_outside);
        dialog.setCanceledOnTouchOutside(enable_cancel_outside);

        WindowManager.LayoutParams params = window.getAttributes();
        // Full width, content height and bottom gravity make a sheet pinned to the screen's lower
        // edge, which slides in with BottomInAndOutAnimTheme.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.BottomInAndOutAnimTheme;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.shape_x_ffffffff_t_4);
    }

    @Override
    protected void initializeRes(View view_root) {
        btShareWechat = findView(R.id.tv_share_wechat);
        btShareMoment = findView(R.id.tv_share_moment);
        btShareQQ = findView(R.id.tv_share_qq);
        btShareZone = findView(R.id.tv_share_zone);
        btLink = findView(R.id.tv_copy_link);
        btDownload = findView(R.id.tv_save_to_album);
        btReport = findView(R.id.tv_report);
        btCancel = findView(R.id.tv_cancel);
        vDivider = findView(R.id.v_divider);
        llOptionContainer = findView(R.id.ll_option_container);

        // One flag hides the divider and the whole option container together.
        vDivider.setVisibility(option_visible?View.VISIBLE:View.GONE);
        llOptionContainer.setVisibility(option_visible?View.VISIBLE:View.GONE);


        // Report is shown only when delete_visible is false. With the default true, the report
        // button is GONE.
        btReport.setVisibility(delete_visible?View.GONE:View.VISIBLE);

        btShareWechat.setOnClickListener(this);
        btShareMoment.setOnClickListener(this);
        btShareQQ.setOnClickListener(this);
        btShareZone.setOnClickListener(this);
        btLink.setOnClickListener(this);
        btDownload.setOnClickListener(this);
        btReport.setOnClickListener(this);
        btCancel.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {

    }

    @Override
    public void onClick(View v) {
        // With a null listener every button does nothing, including cancel, because this return
        // comes before the tv_cancel branch.
        if(onShareOptionClickListener == null) return;

        if(v.getId() == R.id.tv_share_wechat){
            onShareOptionClickListener.onClick(v,SHARE_ACTION_WECHAT);
        }else if(v.getId() == R.id.tv_share_moment){
            onShareOptionClickListener.onClick(v,SHARE_ACTION_WECHAT_MOMENT);
        }else if(v.getId() == R.id.tv_share_qq){
            onShareOptionClickListener.onClick(v,SHARE_ACTION_QQ);
        }else if(v.getId() == R.id.tv_share_zone){
            onShareOptionClickListener.onClick(v,SHARE_ACTION_QQ_ZONE);
        }else if(v.getId() == R.id.tv_copy_link){
            onShareOptionClickListener.onClick(v,SHARE_ACTION_COPY_LINK);
        }else if(v.getId() == R.id.tv_save_to_album){
            onShareOptionClickListener.onClick(v,SHARE_ACTION_SAVE_2_ALBUM);
        }else if(v.getId() == R.id.tv_report){
            onShareOptionClickListener.onClick(v,SHARE_ACTION_REPORT);
        }else if(v.getId() == R.id.tv_cancel){
            dismiss();
        }
    }

    /**
     * These setters only store values. initializeConfig and initializeRes read the values when the
     * dialog is set up, so calling the setters afterwards does not change an open dialog.
     */
    public void setEnableCancelOutside(boolean enable_cancel_outside) {
        this.enable_cancel_outside = enable_cancel_outside;
    }
    public void setOptionVisible(boolean visible) {
        this.option_visible = visible;
    }
    public void setDeleteVisible(boolean visible) {
        this.delete_visible = visible;
    }

    private OnShareOptionClickListener onShareOptionClickListener;

    public void setOnShareOptionClickListener(OnShareOptionClickListener onShareOptionClickListener) {
        this.onShareOptionClickListener = onShareOptionClickListener;
    }
    @Override
    public void show(FragmentManager manager) {
        show(manager,TAG);
    }

    public interface OnShareOptionClickListener{
        void onClick(View v,int action);
    }
}
