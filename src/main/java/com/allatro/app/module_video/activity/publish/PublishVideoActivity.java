/*
 * Hosts the video publish form: a caption input capped at 50 characters with a live count, a cover
 * area that swaps with the pick icon, and a location label with a clear button. Clicks go to
 * PublishVideoPresenter, which is built from the launching intent and answers through the view
 * methods. Leaving is gated by confirmExit. While it is false, finish() only shows a draft dialog.
 * It becomes true through the dialog's save or discard choices, or through closeActivity(true).
 */
package com.allatro.app.module_video.activity.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.utils.WordCountWatcher;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.utils.glide.GlideRoundTransform;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.SquareRelativeLayout;
import com.talrario.lib_project_common.widget.dialog.DraftConfirmDialog;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.allatro.app.module_video.R;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * This is the path IncreaseDrawerActivity navigates to, so the bundle carrying "extra_video"
 * arrives in this activity's intent.
 */
@Route(path = "/module_video/IncreaseVideoActivity", extras = 0)
public class PublishVideoActivity extends BaseToolbarMvpActivity<CustomToolBar,
        PublishVideoPresenter> implements PublishVideoContract.IPublishVideoView,
        View.OnClickListener {

    private WordCountWatcher watcher;

    private EditText etContent;
    private TextView tvWordCount;

    private Button btConfirm;

    private ImageView ivPickMedia;
    private SquareRelativeLayout srlCover;
    private ImageView ivMediaCover;
    private ImageView ivCoverDelete;

    private TextView tvLocation;
    private ImageView ivLocationDelete;

    private DraftConfirmDialog dialog;

    /**
     * When false, finish() shows the draft dialog instead of closing. It is set by closeActivity
     * and by the dialog callbacks.
     */
    private boolean confirmExit;

    @Override
    public PublishVideoPresenter initPresenter() {
        // Hands the presenter the launching intent, which is where the chosen video extra is read
        // from.
        return new PublishVideoPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_publish_video;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        KeyboardUtils.fixAndroidBug5497(this);
        // The confirm button lives in the toolbar's custom right view, not in the content layout,
        // so it is looked up through the toolbar.
        btConfirm = getToolbar().getCustomRight().findViewById(R.id.bt_confirm);

        etContent = findView(R.id.et_content);
        tvWordCount = findView(R.id.tv_word_count);

        ivPickMedia = findView(R.id.iv_pick_media);
        srlCover = findView(R.id.srl_cover);
        ivMediaCover = findView(R.id.iv_cover);
        ivCoverDelete = findView(R.id.iv_cover_delete);

        tvLocation = findView(R.id.tv_location);
        ivLocationDelete = findView(R.id.iv_location_clear);

        initializeInput();

        btConfirm.setOnClickListener(this);

        ivPickMedia.setOnClickListener(this);
        srlCover.setOnClickListener(this);
        ivCoverDelete.setOnClickListener(this);

        tvLocation.setOnClickListener(this);
        ivLocationDelete.setOnClickListener(this);
    }

    private void initializeInput() {
        //初始化功能
        watcher = new WordCountWatcher(tvWordCount, 50);
        etContent.addTextChangedListener(watcher);
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        // setText notifies attached TextWatchers, so running it after the watcher is added makes
        // the counter show the empty-text state at once.
        etContent.setText("");

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // The cursor shows only while the keyboard is up (height above 0), and it is
                // hidden again when the keyboard closes.
                etContent.setCursorVisible(height > 0);
            }
        });
    }

    @Override
    protected void initializeData() {
        presenter.initializeData(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on after super, so the presenter gets picker and location results
        // with the activity for any follow-up navigation.
        presenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void finish() {// 未确认退出时先弹出草稿保存确认
        // Every call to finish, including the one from closeActivity(false), ends here, and the
        // activity stays open until the flag is true.
        if (!confirmExit) {
            showDraftConfirmDialog();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The text watcher is removed only if it was created, since it is built in
        // initializeInput.
        KeyboardUtils.fixSoftInputLeaks(this);
        if (watcher != null) {
            etContent.removeTextChangedListener(watcher);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_confirm) {
            presenter.confirm(this);// 发布视频
        } else if (v.getId() == R.id.iv_pick_media) {
            presenter.launchSelectMedia(this);// 跳转到选择视频
        } else if (v.getId() == R.id.srl_cover) {
            presenter.launchMediaPreview(this);// 视频预览
        } else if (v.getId() == R.id.iv_cover_delete) {
            presenter.clearVideo();// 清空视频
        } else if (v.getId() == R.id.tv_location) {
            presenter.launchRelatedLocation(this);// 跳转到发布位置
        } else if (v.getId() == R.id.iv_location_clear) {
            presenter.clearRelatedLocation();
        }
    }

    @Override
    public void updateContent(String defaultContent) {
        etContent.setText(defaultContent);
    }

    @Override
    public void updateVideoCoverVisible(boolean visible, Bitmap videoCover) {
        if (visible) {
            // The cover bitmap is drawn center-cropped with a 4-unit corner radius, and then the
            // cover area replaces the pick icon. When visible is false, the icon comes back and
            // the cover area is hidden.
            GlideRoundTransform transformParams = new GlideRoundTransform.Builder(this).setScaleType(
                    ImageView.ScaleType.CENTER_CROP)
                    .setRadius(4.0F)
                    .build();
            GlideImageUtil.loadImageFromInternet(videoCover, transformParams, ivMediaCover);
            srlCover.setVisibility(View.VISIBLE);
            ivPickMedia.setVisibility(View.GONE);// 隐藏选择图标
        } else {
            srlCover.setVisibility(View.GONE);
            ivPickMedia.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateLocation(LocationEntity relatedLocation) {
        if (relatedLocation != null) {
            // The four parts are joined with no separator, in the order province, city, district,
            // place. A null location shows the pick prompt and hides the clear button.
            String text = relatedLocation.getProvince() + relatedLocation.getCity() + relatedLocation.getDistrict() + relatedLocation.getPlace();
            tvLocation.setText(text);
            ivLocationDelete.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setText(R.string.text_click_for_pick_location);
            ivLocationDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void toastMessage(int resId) {
        ToastUtils.showShort(resId);
    }

    @Override
    public void toastMessage(String content) {
        // Null or empty text is skipped, so the presenter can pass an empty message without
        // popping a blank toast.
        if (!TextUtils.isEmpty(content)) {
            ToastUtils.showShort(content);
        }

    }

    @Override
    public void closeActivity(boolean confirmExit) {
        // The flag is stored before finish() runs, so true closes directly and false opens the
        // draft dialog.
        this.confirmExit = confirmExit;
        finish();
    }

    @Override
    public String getContentVal() {
        return etContent.getText().toString();
    }

    private void showDraftConfirmDialog() {
        // The dialog is built once and reused, so its listener is attached only once.
        if (dialog == null) {
            dialog = new DraftConfirmDialog(this, new DraftConfirmDialog.OnConfirmListener() {
                @Override
                public void onSave() {
                    // The flag is set before the presenter is called, so a finish that follows
                    // closes the screen instead of reopening this dialog.
                    confirmExit = true;
                    presenter.handleCacheAction(PublishVideoActivity.this);
                }

                @Override
                public void onNotSave() {
                    confirmExit = true;
                    presenter.handleNotSaveCacheAction(PublishVideoActivity.this);
                }

                @Override
                public void onCancel() {
                    // Cancel keeps the flag false, so the next finish shows the dialog again.
                    confirmExit = false;
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
    }


}
