/*
 * Runs a feedback form with title, contact and detail inputs and a four-column image grid whose
 * last cell is always an add-picture footer (item type 3). Tapping the footer opens a multi-select
 * gallery under request code 102. The result replaces selected_image, and preview_image is rebuilt
 * as local picture items (type 2) followed by a new footer. Submission is a chain of three calls.
 * requestGetAssumeRoleInfo fetches temporary upload credentials, and requestUploadPicture sends
 * the local image paths with them. requestConfirmFeedback then posts the text fields with the
 * returned URLs and closes the screen on success.
 */
package com.talrario.module_personal_center.activity.feedback;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_aliyun_oss.model.BaseUploadFileModel;
import com.talrario.lib_aliyun_oss.utils.OnOssUploadListener;
import com.talrario.lib_aliyun_oss.utils.OssServiceUtils;
import com.talrario.lib_project_common.constant.UploadModuleEnum;
import com.talrario.lib_project_common.model.AssumeRoleEntity;
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.widget.ItemDecoration.GridItemDecoration;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.talrario.module_personal_center.R;
import com.talrario.module_personal_center.adapter.FeedbackPreviewAdapter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.talrario.lib_project_common.utils.glide.GlideEngine;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseApplication;
import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Subscription;

public class PublishFeedbackActivity extends BaseToolbarActivity<RightBtnGroupToolBar> implements View.OnClickListener {



    /*handle variable*/
    private List<LocalMedia> selected_image;
    /*preview，包括了添加按钮*/
    private List<PictureBean> preview_image;
    /**
     * Created with no data in initializeMediaPreview; it only receives the real list when
     * initializeData calls replaceData.
     */
    private FeedbackPreviewAdapter feedbackPreviewAdapter;

    /**
     * Read from preferences in initializeData. Its uuid prefixes the uploaded file entities and
     * its id is sent as the feedback owner.
     */
    private UserInfoEntity user_info;

    /*data*/
    private EditText etTitle, etMobile, etFeedback;
    private RecyclerView rvPreviewContainer;
    private Button btSubmit;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_publish_feedback;
    }


    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        etTitle = (EditText) findView(R.id.et_title);
        etMobile = (EditText) findView(R.id.et_mobile);
        etFeedback = (EditText) findView(R.id.et_feedback);
        rvPreviewContainer = (RecyclerView) findView(R.id.rv_preview_container);
        btSubmit = (Button) findView(R.id.bt_confirm);
        // The adapter must exist before initializeData runs, because that method calls replaceData
        // on it.
        initializeMediaPreview();
        btSubmit.setOnClickListener(this);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A positive height means the soft keyboard is showing. When the keyboard closes
                // (height 0), the cursor is hidden in all three fields at once.
                toggleInputFocus(height > 0);
            }
        });
    }

    /**
     * 初始化图片预览
     */
    private void initializeMediaPreview() {
        // The grid has four columns. The decoration below reads the span count from the manager,
        // so its spacing stays in step if the column count changes.
        GridLayoutManager manager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        rvPreviewContainer.setLayoutManager(manager);
        // Sets horizontal gaps of w_10 and a bottom gap of h_12 under each row, with no space
        // above the first row.
        GridItemDecoration space = new GridItemDecoration.Builder()
                .setSpace_count(manager.getSpanCount())
                .setSpace(getResources().getDimensionPixelSize(R.dimen.w_10))
                .setSpace_top(0)
                .setSpace_bot(getResources().getDimensionPixelSize(R.dimen.h_12))
                .build();
        rvPreviewContainer.addItemDecoration(space);
        feedbackPreviewAdapter = new FeedbackPreviewAdapter(null);
        // Child clicks are told apart by view id. Only the footer id starts an action here, by
        // opening the gallery.
        feedbackPreviewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //点击事件
                if (view.getId() == R.id.iv_image_preview) {

                } else if (view.getId() == R.id.iv_image_preview_delete) {

                } else if (view.getId() == R.id.iv_footer) {
                    //点击添加图片

                    launchIncreasePicture();
                }
            }
        });

        rvPreviewContainer.setAdapter(feedbackPreviewAdapter);
    }

    @Override
    protected void initializeData() {
        //初始化user info信息
        user_info = UserInfoEntity.getFromPreference();
        /*init picture selector container*/
        selected_image = new ArrayList<>();
        preview_image = new ArrayList<>();
        // The footer entry makes the add button a grid cell. Starting with it alone means an empty
        // form shows just the add cell.
        PictureBean footer = new PictureBean();
        footer.setItemType(3);
        preview_image.add(footer);
        feedbackPreviewAdapter.replaceData(preview_image);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled gallery leaves both lists as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Matches the forResult(102) code used in launchIncreasePicture.
                case 102:
                    if (null != data) {
                        // The selection is replaced rather than appended to. The gallery was
                        // opened with selectionMedia(selected_image), so earlier picks come back
                        // pre-checked and the result is the full new set.
                        selected_image = PictureSelector.obtainMultipleResult(data);
                        // Rebuilds the list from scratch so that the footer stays last. For
                        // example, three picks give four items: images at 0 to 2 and the footer at
                        // 3.
                        preview_image.clear();
                        transform2PictureEntity();
                        PictureBean footer = new PictureBean();
                        footer.setItemType(3);
                        preview_image.add(footer);
                        feedbackPreviewAdapter.replaceData(preview_image);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_confirm) {
        }
    }

    /**
     * 输入框（软键盘可弹起），手指是否可点击
     *
     * @param isVisible
     */
    private void toggleInputFocus(boolean isVisible) {
        // Same flag for all three fields, so the cursors show and hide together with the keyboard.
        etTitle.setCursorVisible(isVisible);
        etMobile.setCursorVisible(isVisible);
        etFeedback.setCursorVisible(isVisible);
    }

    /**
     * 启动选择图片
     */
    private void launchIncreasePicture() {
        // Opens the gallery for images only. It allows multi-select with no practical cap
        // (Integer.MAX_VALUE), offers a camera entry saving PNG, and compresses files of 100 KB or
        // more. The result arrives in onActivityResult with code 102.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(Integer.MAX_VALUE)// 最大图片选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .compress(true)// 是否压缩 true or false
                .previewEggs(false)// 预览的时候是否显示勾选按钮 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .selectionMedia(selected_image)// 是否传入已选图片
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .forResult(102);//结果回调onActivityResult code
    }

    /**
     * 预览选中的图片
     *
     * @param selectPosition 选中的位置
     */
    private void launchPreviewPicture(int selectPosition) {
        // The position indexes selected_image. In preview_image the same pictures sit at indices 0
        // to n-1 ahead of the footer, so a grid position maps directly onto this list.
        PictureSelector.create(this).externalPicturePreview(selectPosition, selected_image, 0);
    }

    /**
     * 将选择的数据转化至其它类型
     */
    private void transform2PictureEntity() {
        // Keeps selection order. Each item stores both the original and the compressed path
        // reported by the selector, and is tagged as a local resource with item type 2.
        for (LocalMedia item : selected_image) {
            PictureBean bean = new PictureBean();
            bean.setOriginPath(item.getPath());
            bean.setCompressPath(item.getCompressPath());
            bean.setItemType(2);
            bean.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_LOC);
            preview_image.add(bean);
        }
    }

    /**
     * 检查参数
     *
     * @param title   标题
     * @param content 详细内容
     * @param contact 联系方式
     * @return true符合规范，false不符合规范
     */
    private boolean checkParams(String title, String content, String contact) {
        // Fields are checked in the order title, content, contact, and only the first empty one is
        // reported. For example, title "a" with empty content shows the content toast and returns
        // false. Null counts as empty.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort(R.string.text_feedback_title_cannot_null);
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.text_feedback_content_cannot_null);
        } else if (TextUtils.isEmpty(contact)) {
            ToastUtils.showShort(R.string.text_feedback_contact_cannot_null);
        } else {
            return true;
        }
        return false;
    }

    private void requestGetAssumeRoleInfo(String title, String content, String contact) {
        // Fetches the temporary credentials needed for the upload. On error the loading state is
        // cleared and the message shown; on success the flow moves on to requestUploadPicture. The
        // subscription is kept in mSubscriptions.
        Subscription subscription = HttpUtils.requestFileServiceGetAssumeRoleInfo()
                .subscribe(new CommonSubscriber<AssumeRoleEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        hideLoading();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onSuccess(AssumeRoleEntity response) {
                        //获取签名成功，继续上传图片
                        requestUploadPicture(title, content, contact, response);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 反馈内容里面包含了图片
     *
     * @param title     标题
     * @param content   反馈内容
     * @param telephone 联系方式
     */
    public void requestUploadPicture(final String title, final String content, final String telephone, AssumeRoleEntity assumeRoleEntity) {
        // Collects only local items with a non-empty original path, so the uncompressed files are
        // the ones uploaded.
        List<String> originPath = new ArrayList<>();
        for (PictureBean item : preview_image) {
            if (item.isLocalRes() && !TextUtils.isEmpty(item.getOriginPath())) {
                originPath.add(item.getOriginPath());
            }
        }
        // Builds one upload entity per path, keyed by the user's uuid and the UPLOAD_PRODUCT
        // module name.
        List<BaseUploadFileModel> uploadFiles = OssServiceUtils.generateUploadFileEntities(user_info.getUuid(), UploadModuleEnum.UPLOAD_PRODUCT.getName(), originPath);
        // Uses the application context together with the three credential values from the
        // assume-role response.
        OssServiceUtils.startOssService(BaseApplication.getInstance(), uploadFiles, assumeRoleEntity.getAccess_key_id(), assumeRoleEntity.getAccess_key_secret(), assumeRoleEntity.getSecurity_token(),
                new OnOssUploadListener() {
                    @Override
                    public void onFinished(int finishedCount) {
                    }

                    @Override
                    public void onAllFinished(List<String> successUrls) {
                        //文件全部上传成功
                        requestConfirmFeedback(title, content, telephone, successUrls);
                    }

                    @Override
                    public void onFailure(String message) {
                        // On upload failure the message is shown and loading hidden, and the
                        // feedback is not saved.
                        ToastUtils.showShort(message);
                        hideLoading();
                    }

                    @Override
                    public void onProgress(int totalCount, int currentCount) {
                    }

                });
    }

    /**
     * 反馈信息
     *
     * @param title
     * @param content
     * @param contact
     */
    private void requestConfirmFeedback(String title, String content, String contact, List<String> imagesUrl) {
        // The loading state set here is cleared in both the error and the success callback.
        showLoading();
        // Sends the user id, the three text fields and the uploaded image URLs in one save
        // request.
        HttpUtils.requestFeedbackSave(user_info.getId(), title, content, contact, imagesUrl)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        ToastUtils.showShort(e.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.showShort(R.string.text_feedback_success);
                        hideLoading();
                        // The screen closes only after the save succeeds; on error the user stays
                        // on the form with their input intact.
                        finish();
                    }
                });
    }
}
