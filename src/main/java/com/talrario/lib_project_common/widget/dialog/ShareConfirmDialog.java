/*
 * Shows a fixed-width, centred confirmation dialog. Its message, icon and confirm label depend on
 * a platform chosen through the Builder, and confirming launches the matching app through
 * CommonUtils. build(Context) hands the Builder to the private constructor. initializeRes and
 * launchByPlatformType both read builder.platform, so the Builder's setting decides both the text
 * shown and the app launched. Any platform value other than PLATFORM_QQ, including the default 0,
 * takes the PLATFORM_WECHAT path.
 */
package com.talrario.lib_project_common.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.utils.CommonUtils;

import lee.gokho.lib_common.base.BaseDialog;

public class ShareConfirmDialog extends BaseDialog implements View.OnClickListener {


    /**
     * These are values for Builder.setPlatform. Only PLATFORM_QQ is tested for, so every other int
     * behaves like PLATFORM_WECHAT.
     */
    public static final int PLATFORM_WECHAT = 0;
    public static final int PLATFORM_QQ = 1;

    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout llConfirmContainer;
    private ImageView ivConfirmIcon;
    private TextView tvConfirmContent;
    /**
     * The Builder is held by reference. A setPlatform call on the same Builder made before
     * initializeRes runs still changes what is shown and launched.
     */
    private Builder builder;

    private ShareConfirmDialog(Context context,Builder builder) {
        super(context);
        this.builder = builder;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_custom_share_confirm;
    }

    @Override
    protected void initializeConfig() {
        // requestWindowFeature only takes effect when called before the content view is set, so
        // this hook must keep running ahead of layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        if (window != null) {
            // Clearing the decor padding makes the w_270 width below the full content width, with
            // no theme insets taken out of it.
            window.getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.w_270);

            layoutParams.width = width;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.getDecorView().setBackgroundResource(R.drawable.shape_x_ffffffff_4);
        }
    }

    @Override
    protected void initializeRes() {
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        llConfirmContainer = findViewById(R.id.ll_confirm_container);
        ivConfirmIcon = findViewById(R.id.iv_confirm_icon);
        tvConfirmContent = findViewById(R.id.tv_confirm_content);

        String content = null;
        Drawable drawable = null;
        String confirmContent = null;
        // The same test appears in launchByPlatformType, so the icon shown always matches the app
        // launched. For example, setPlatform(5) shows the PLATFORM_WECHAT text and icon.
        if(builder.platform != PLATFORM_QQ){
            content = getContext().getString(R.string.text_share_confirm_wechat_platform_content);
            drawable = getContext().getResources().getDrawable(R.drawable.ic_video_popup_icons_wechat);
            confirmContent = getContext().getString(R.string.text_share_confirm_wechat_platform_confirm_content);
        }else{
            content = getContext().getString(R.string.text_share_confirm_qq_platform_content);
            drawable = getContext().getResources().getDrawable(R.drawable.ic_video_popup_icons_qq);
            confirmContent = getContext().getString(R.string.text_share_confirm_qq_platform_confirm_content);
        }
        tvContent.setText(content);
        ivConfirmIcon.setImageDrawable(drawable);
        tvConfirmContent.setText(confirmContent);

        // Only the close icon and the confirm row are clickable, and both route to onClick below.
        ivClose.setOnClickListener(this);
        llConfirmContainer.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // isShowing guards against dismissing a dialog that is already gone.
        if(v.getId() == R.id.iv_close){
            if(isShowing()){
                dismiss();
            }
        }else if(v.getId() == R.id.ll_confirm_container){
           launchByPlatformType();
        }
    }


    /**
     * Launching does not dismiss this dialog, so the dialog stays open unless the caller closes
     * it.
     */
    public void launchByPlatformType() {
        if(builder.platform != PLATFORM_QQ){
            CommonUtils.launchWechatApp(getContext());
        }else{
            CommonUtils.launchQQApp(getContext());
        }
    }

    public static class Builder {
        private int platform;



        /**
         * Returns this so calls chain, as in new
         * Builder().setPlatform(PLATFORM_QQ).build(context).
         */
        public Builder setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public ShareConfirmDialog build(Context context) {
            return new ShareConfirmDialog(context,this);
        }
    }
}
