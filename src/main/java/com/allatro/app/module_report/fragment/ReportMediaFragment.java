/*
 * Shows the same reason-and-description report form plus a horizontal strip of images picked from
 * the gallery or camera, and submits them as a report with image paths. Tapping the add button
 * opens the picker with request code 102; onActivityResult stores the picked media and rebuilds
 * the thumbnail adapter, and thumbnail taps either preview or delete, keeping both lists in step.
 * Submitting collects local image paths from the adapter. With no images it posts the report
 * directly. Otherwise it fetches temporary storage credentials, uploads the images, and then posts
 * the report with the returned paths. The loading indicator stays up across this chain and is
 * hidden at each failure or at the final result.
 */
package com.allatro.app.module_report.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_aliyun_oss.model.BaseUploadFileModel;
import com.talrario.lib_aliyun_oss.utils.OnOssUploadListener;
import com.talrario.lib_aliyun_oss.utils.OssServiceUtils;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.UploadModuleEnum;
import com.talrario.lib_project_common.model.AssumeRoleEntity;
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.model.ReportEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.widget.adapter.ThumbnailPreviewAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.talrario.lib_project_common.utils.glide.GlideEngine;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.allatro.app.module_report.R;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseFragment;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * Function:动态举报
 */

public class ReportMediaFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Option views in layout order; each one's index doubles as its view tag and as reason minus
     * one.
     */
    private List<View> option_item_data;

    /**
     * 1-based reason code, starting at 1 to match the pre-selected first option.
     */
    private int reason = 1;
    private EditText etDescription;
    private TextView tvWordCount;
    private SimpleWatcher watcher;
    private ImageView ivIncreaseMedia;

    private UserInfoEntity user_info;
    private int target_id;
    private BaseOptTypeEnum base_opt_type;

    private RecyclerView rvDataContainer;
    /**
     * Holds the PictureBean thumbnails; submitWithMedia reads upload paths from this adapter, not
     * from select_local_media.
     */
    private ThumbnailPreviewAdapter thumbnailPreviewAdapter;

    /**
     * Latest picker result, fed back to the picker as the preselection and used for full-screen
     * preview by position; null until the first successful pick.
     */
    private List<LocalMedia> select_local_media;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_report_media;
    }

    @Override
    protected void initializeRes() {

        etDescription = findView(R.id.et_description);
        tvWordCount = findView(R.id.tv_word_count);
        ivIncreaseMedia = findView(R.id.iv_increase_media);
        rvDataContainer = findView(R.id.rv_media_data_container);

        option_item_data = new ArrayList<>();
        option_item_data.add(findView(R.id.tv_option_item_1));
        option_item_data.add(findView(R.id.tv_option_item_2));
        option_item_data.add(findView(R.id.tv_option_item_3));
        option_item_data.add(findView(R.id.tv_option_item_4));
        option_item_data.add(findView(R.id.tv_option_item_5));
        option_item_data.add(findView(R.id.tv_option_item_6));

        watcher = new SimpleWatcher();
        etDescription.addTextChangedListener(watcher);

        // Horizontal list so thumbnails scroll sideways in one row.
        rvDataContainer.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Starts with no data; thumbnails only appear after a pick result arrives.
        thumbnailPreviewAdapter = new ThumbnailPreviewAdapter(null);
        thumbnailPreviewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_image_preview) {
                    launchPreviewMedia(position);
                } else if (view.getId() == R.id.iv_image_preview_delete) {
                    // Removes the same position from both lists, so a given adapter position keeps
                    // pointing at the same image in select_local_media for later previews.
                    select_local_media.remove(position);
                    thumbnailPreviewAdapter.remove(position);
                }
            }
        });
        rvDataContainer.setAdapter(thumbnailPreviewAdapter);

        ivIncreaseMedia.setOnClickListener(this);
        for (int i = 0; i < option_item_data.size(); i++) {
            option_item_data.get(i).setSelected((i == 0));
            option_item_data.get(i).setTag(i);
            option_item_data.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    reason = (int) view.getTag() + 1;
                    handleSingleSelectAction(view);
                }
            });
        }
    }

    @Override
    protected void initializeData() {

        user_info = UserInfoEntity.getFromPreference();

        target_id = getCurActivity().getIntent().getIntExtra("target_id", -1);
        base_opt_type = (BaseOptTypeEnum) getCurActivity().getIntent().getSerializableExtra("base_opt_type");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data is ignored, so the previous selection and thumbnails
        // stay as they were.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // 102 matches the forResult(102) call in launchIncreaseMedia.
                case 102: {

                    if (thumbnailPreviewAdapter == null) {
                        return;
                    }

                    // The whole result replaces the stored list, and replaceData below swaps all
                    // thumbnails rather than appending, so the strip always mirrors this latest
                    // pick.
                    select_local_media = PictureSelector.obtainMultipleResult(data);
                    List<PictureBean> loc_data = new ArrayList<>();
                    for (LocalMedia local_res : select_local_media) {
                        PictureBean album = new PictureBean();
                        album.setOriginPath(local_res.getPath());
                        // Both paths are stored, but submitWithMedia only uploads the origin path.
                        album.setCompressPath(local_res.getCompressPath());
                        // Marking each bean as local is what lets submitWithMedia select it for
                        // upload.
                        album.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_LOC);
                        album.setItemType(2);
                        loc_data.add(album);
                    }

                    thumbnailPreviewAdapter.replaceData(loc_data);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (watcher != null) {
            etDescription.removeTextChangedListener(watcher);
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.iv_increase_media) {
            launchIncreaseMedia();
        }
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * 单选
     */
    protected void handleSingleSelectAction(View itemView) {
        for (int i = 0; i < option_item_data.size(); i++) {
            if (i == (int) itemView.getTag()) {
                if (itemView.isSelected()) {
                    return;
                }
                itemView.setSelected(true);
            } else {
                option_item_data.get(i).setSelected(false);
            }
        }
    }

    private void launchIncreaseMedia() {

        // Picker for images only, up to nine at once, with a camera entry and compression turned
        // on.
        PictureSelectionModel selectionModel = PictureSelector
                .create(getCurActivity())
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(9)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .compress(true)
                .previewEggs(false)
                .minimumCompressSize(100)
                .synOrAsy(true);

        // Passes the current picks back in so the picker opens with them already ticked instead of
        // starting empty.
        if (select_local_media != null && !select_local_media.isEmpty()) {
            selectionModel.selectionMedia(select_local_media);
        }

        selectionModel.forResult(102);
    }

    /**
     * Position comes from the adapter and indexes select_local_media, relying on the two lists
     * being kept aligned.
     */
    private void launchPreviewMedia(int position) {
        PictureSelector.create(this).externalPicturePreview(position, select_local_media, 0);
    }

    /**
     * Public entry point; it reads user_info, so it must only run after initializeData.
     */
    public void requestSubmitReport() {
        submitWithMedia();
    }

    /**
     * 包含媒体内容的上报
     */
    private void submitWithMedia() {
        showLoading();

        final String description = etDescription.getText().toString();
        final List<String> upload_paths = new ArrayList<>();
        // Only beans marked as local resources are collected; any others in the adapter are left
        // out of the upload.
        List<PictureBean> origin = thumbnailPreviewAdapter.getData();
        for (PictureBean pictureBean : origin) {
            if (pictureBean.isLocalRes()) {
                upload_paths.add(pictureBean.getOriginPath());
            }
        }

        // With no local images, the credential request and upload are skipped and the report is
        // posted with a null path list.
        if (upload_paths.isEmpty()) {
            submitReportContent(description, null);
            return;
        }

        // Fetches temporary credentials first; on success the loading indicator stays up while the
        // upload runs, and on error it is hidden here.
        HttpUtils.requestFileServiceGetAssumeRoleInfo()
                .subscribe(new CommonSubscriber<AssumeRoleEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        ToastUtils.showShort(responseThrowable.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(AssumeRoleEntity model) {
                        //开始上传
                        uploadMediaAndSubmit(description, model, upload_paths);
                    }
                });

    }

    private void uploadMediaAndSubmit(final String description, AssumeRoleEntity model, List<String> upload_path) {

        // Builds one upload entity per local path, scoped by the user's uuid and the report upload
        // module name.
        List<BaseUploadFileModel> upload_model = OssServiceUtils.generateUploadFileEntities(user_info.getUuid(), UploadModuleEnum.UPLOAD_REPORT.getName(), upload_path);
        // The credentials from the role response authorise the upload; once every file is
        // uploaded, onAllFinished hands the resulting path list to submitReportContent, and
        // onFailure ends the chain with a toast.
        OssServiceUtils.startOssService(getContext(), upload_model, model.getAccess_key_id(), model.getAccess_key_secret(), model.getSecurity_token(), new OnOssUploadListener() {
            @Override
            public void onAllFinished(List<String> cdn_path) {
                //全部上传完毕 提交媒体内容

                submitReportContent(description, cdn_path);
            }

            @Override
            public void onProgress(int success_num, int total_num) {

            }

            @Override
            public void onFinished(int range_max_index) {

            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * Final step for both branches: posts type 2 with the uploaded paths, or null when no images
     * were picked, then closes the activity on success or shows the error and keeps the form open.
     */
    private void submitReportContent(String description, List<String> cdn_paths) {
        // 素材举报: type 2, 附上传后的图片地址
        addSubscription(HttpUtils.requestReportAdd(user_info.getId(), target_id, base_opt_type, 2, reason, null, description, -1, cdn_paths)
                .subscribe(new CommonSubscriber<ReportEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        hideLoading();
                        ToastUtils.showShort(responseThrowable.getMessage());
                    }

                    @Override
                    public void onSuccess(ReportEntity data) {
                        hideLoading();
                        ToastUtils.showShort(R.string.text_feedback_success);
                        getCurActivity().finish();
                    }
                }));
    }


    public class SimpleWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counter text from the raw String length, so 40 characters show "40/100"; the limit
            // is only displayed, not enforced here.
            String desc = s.toString().length() + "/" + 100;
            tvWordCount.setText(desc);
        }
    }
}
