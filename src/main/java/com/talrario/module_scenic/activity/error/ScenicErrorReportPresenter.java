/*
 * Holds the state of one error report and submits it. initializeExtras must run first: it creates
 * the picture list, loads the user and reads the product, and closes the screen when the product
 * is missing. The setters and onActivityResult fill the fields. requestReportScenicError checks
 * them with checkParams. With no pictures it publishes at once with an empty URL list; otherwise
 * it fetches temporary credentials, uploads each picture to OSS and publishes the returned URLs.
 * The loading indicator is shown at submit time and hidden on each error and success path.
 */
package com.talrario.module_scenic.activity.error;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talrario.lib_aliyun_oss.model.BaseUploadFileModel;
import com.talrario.lib_aliyun_oss.utils.OnOssUploadListener;
import com.talrario.lib_aliyun_oss.utils.OssServiceUtils;
import com.talrario.lib_project_common.constant.UploadModuleEnum;
import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.model.AssumeRoleEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.module_scenic.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.luck.picture.lib.PictureSelector;
import com.talrario.lib_project_common.utils.glide.GlideEngine;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.BaseApplication;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * @description : 景点错误提交逻辑处理
 */
public class ScenicErrorReportPresenter extends BasePresenter<ScenicErrorReportContract.IScenicErrorReportView> implements ScenicErrorReportContract.IScenicErrorReportPresenter {

    /**
     * Report type, tested for values 1, 2 and 4 in checkParams and sent as infoStatus. The default
     * of 1 means a new name is required until setReportItemPosition changes it.
     */
    private int report_item = 1;

    private UserInfoEntity user_info;
    private ProductEntity scenic_info;
    private LocationEntity location_info;
    private String scenicNewName;
    private String scenicNewAddress;
    /**
     * Entries are only ever appended here, so repeated picker results add up instead of replacing
     * earlier pictures.
     */
    private List<PictureBean> picture_list;
    private String reportDescription;
    private String other_error_reason;

    ScenicErrorReportPresenter(ScenicErrorReportContract.IScenicErrorReportView view) {
        super(view);
    }

    @Override
    public void initializeExtras(Intent intent) {
        // Created before the product check, so onActivityResult can append to it even on a screen
        // about to close.
        picture_list = new ArrayList<>();

        // Provides the uuid used in upload paths and the id sent with the report.
        user_info = UserInfoEntity.getFromPreference();

        scenic_info = intent.getParcelableExtra("extra_product_data");

        // Without the product there is no scenic id to report, so the screen toasts, closes and
        // skips the name and address updates.
        if (null == scenic_info) {
            this.getView().toastMessage("景点数据异常, 请退出重试");
            this.getView().closeActivity();
            return;
        }

        this.getView().updateScenicName(scenic_info.getName());
        this.getView().updateScenicAddress(scenic_info.getAddress());
    }

    @Override
    public void requestReportScenicError() {
        // Shown before validation, so each early exit below must hide it again.
        this.getView().showLoading();
        if (!this.checkParams()) {
            this.getView().hideLoading();
            return;
        }

        // With no pictures the credential request and upload are skipped and the report goes out
        // with an empty URL list.
        if (null == picture_list || picture_list.isEmpty()) {
            this.requestErrorReportPublish(new ArrayList<String>());
        } else {
            this.requestAssumeRoleInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 188: 图片选择, 1: 定位搜索
            if (188 == requestCode) {
                // Each picked item becomes a local-type PictureBean that keeps both its original
                // and compressed paths.
                List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia localMedia : localMediaList) {
                    PictureBean pictureBean = new PictureBean();
                    pictureBean.setOriginPath(localMedia.getPath());
                    pictureBean.setCompressPath(localMedia.getCompressPath());
                    pictureBean.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_LOC);
                    picture_list.add(pictureBean);
                }
                this.getView().updatePictureList(picture_list);
            } else if (1 == requestCode) {
                // Stored for checkParams and for the province, city, district and coordinates sent
                // by requestErrorReportPublish.
                location_info = (LocationEntity) data.getSerializableExtra("extra_location");
                this.getView().updateScenicNewAddress(location_info.getAddress());
            }
        }
    }

    @Override
    public void handleOptionsAction(int itemIndex) {
    }

    /**
     * Only the first matching branch sets a warning. Example: report_item 2 with a location chosen
     * but scenicNewAddress empty gives the address_is_null2 message and returns false. Report type
     * 3, or any other unlisted value, always passes. When the check passes, warningMess stays
     * null.
     */
    private boolean checkParams() {
        String warningMess = null;
        boolean checkResult = true;

        if (report_item == 1 && TextUtils.isEmpty(scenicNewName)) {
            checkResult = false;
            warningMess = this.getView().getActivity().getResources().getString(R.string.warning_scenic_new_name_is_null);
        } else if (report_item == 2) {
            if (null == location_info) {
                checkResult = false;
                warningMess = this.getView().getActivity().getResources().getString(R.string.warning_scenic_new_address_is_null);
            } else if (TextUtils.isEmpty(scenicNewAddress)) {
                checkResult = false;
                warningMess = this.getView().getActivity().getResources().getString(R.string.warning_scenic_new_address_is_null2);
            }
        } else if (report_item == 4 && TextUtils.isEmpty(other_error_reason)) {
            checkResult = false;
            warningMess = this.getView().getActivity().getResources().getString(R.string.warning_scenic_other_error_reason_is_null);
        }

        // Called on every check; the view ignores the null message from a passing check.
        this.getView().toastMessage(warningMess);
        return checkResult;
    }

    /**
     * 获取临时授权信息
     */
    public void requestAssumeRoleInfo() {
        // Loading is hidden on success before the upload starts, and the upload itself does not
        // show it again.
        HttpUtils.requestFileServiceGetAssumeRoleInfo().subscribe(new CommonSubscriber<AssumeRoleEntity>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                getView().hideLoading();
                getView().toastMessage(e.getMessage());
            }

            @Override
            public void onSuccess(AssumeRoleEntity body) {
                getView().hideLoading();
                requestUploadPicture(body);
            }
        });
    }

    /**
     * 上传图片
     *
     * @param assumeRoleEntity
     */
    public void requestUploadPicture(AssumeRoleEntity assumeRoleEntity) {
        // OSS 上传
        ArrayList<BaseUploadFileModel> pathList = new ArrayList<>();
        // One upload entry per picture, built from the original path rather than the compressed
        // one, under the user's uuid and the scenic module name.
        for (PictureBean picture : picture_list) {
            pathList.add(OssServiceUtils.generateUploadFileEntity(user_info.getUuid(), UploadModuleEnum.MODULE_SCENIC.getName(), picture.getOriginPath()));
        }
        // The key id, secret and security token all come from the temporary role response and are
        // passed straight to the OSS service.
        OssServiceUtils.startOssService(BaseApplication.getInstance(), pathList,
                assumeRoleEntity.getAccess_key_id(),
                assumeRoleEntity.getAccess_key_secret(),
                assumeRoleEntity.getSecurity_token(),
                new OnOssUploadListener() {
                    @Override
                    public void onAllFinished(List<String> urlPathList) {
                        // 获取上传结果
                        ScenicErrorReportPresenter.this.requestErrorReportPublish(urlPathList);
                    }

                    @Override
                    public void onFailure(String message) {
                        ScenicErrorReportPresenter.this.getView().hideLoading();
                        ScenicErrorReportPresenter.this.getView().toastMessage(message);
                    }

                    @Override
                    public void onProgress(int index, int progress) {

                    }

                    @Override
                    public void onFinished(int index) {

                    }
                });
    }

    /**
     * 发布数据上报
     *
     * @param urlPathList
     */
    public void requestErrorReportPublish(List<String> urlPathList) {
        // When no location was chosen, the text fields are sent as null and the coordinates as 0;
        // is_phone_location is always -1 here.
        int scenicId = scenic_info.getId();
        int userId = user_info.getId();
        int infoStatus = report_item;
        String newScenicName = scenicNewName;
        String province = (null == location_info) ? null : location_info.getProvince();
        String city = (null == location_info) ? null : location_info.getCity();
        String area = (null == location_info) ? null : location_info.getDistrict();
        String location = (null == location_info) ? null : location_info.getAddress();
        double location_lat = (null == location_info) ? 0 : location_info.getLatitude();
        double location_lng = (null == location_info) ? 0 : location_info.getLongitude();
        int is_phone_location = -1;

        // On success it shows the feedback string and closes the page; on error it shows the
        // server message and leaves the input in place.
        HttpUtils.requestScenicErrorAdd(scenicId, userId, infoStatus, newScenicName, province, city, area, location, location_lat, location_lng, urlPathList, reportDescription, is_phone_location, other_error_reason).subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                ScenicErrorReportPresenter.this.getView().hideLoading();
                ScenicErrorReportPresenter.this.getView().toastMessage(e.getMessage());
            }

            @Override
            public void onSuccess(String body) {
                ScenicErrorReportPresenter.this.getView().hideLoading();
                String feedbackSuccessMess = ScenicErrorReportPresenter.this.getView().getActivity().getResources().getString(R.string.tips_error_report_feedback);
                ScenicErrorReportPresenter.this.getView().toastMessage(feedbackSuccessMess);
                ScenicErrorReportPresenter.this.getView().closeActivity();
            }
        });
    }

    /**
     * 设置问题类型
     *
     * @param reportItemStatus
     */
    public void setReportItemPosition(int reportItemStatus) {
        // Setters store raw values only; nothing is checked until checkParams runs at submit time.
        this.report_item = reportItemStatus;
    }

    /**
     * 其他错误原因
     *
     * @param other_error_reason
     */
    public void setOtherErrorReason(String other_error_reason) {
        this.other_error_reason = other_error_reason;
    }

    /**
     * 设置新名称
     *
     * @param scenicNewName
     */
    public void setScenicNewName(String scenicNewName) {
        this.scenicNewName = scenicNewName;
    }

    /**
     * 设置新地址
     *
     * @param scenicNewAddress
     */
    public void setScenicNewAddress(String scenicNewAddress) {
        this.scenicNewAddress = scenicNewAddress;
    }

    /**
     * 设置提交报告内容
     *
     * @param reportDescription
     */
    public void setReportDescription(String reportDescription) {
        this.reportDescription = reportDescription;
    }

    /**
     * 跳转定位页面
     */
    public void launchLocationActivity(BaseActivity activity) {
        // Request code 1 on both paths matches the location branch in onActivityResult; a denied
        // permission only toasts.
        if (PermissionUtils.isGranted("LOCATION")) {
            ARouterUtils.navigation("/module_location/LocationSearchActivity", null, activity, 1);
        } else {
            PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    ARouterUtils.navigation("/module_location/LocationSearchActivity", null, activity, 1);
                }

                @Override
                public void onDenied() {
                    ScenicErrorReportPresenter.this.getView().toastMessage(activity.getResources().getString(R.string.warning_permission_invalid));
                }
            }).request();
        }
    }

    /**
     * 跳转图片选择页面
     */
    public void launchPicSelectorActivity(Activity activity) {
        // Opens an image-only gallery with camera, preview and compression, with no practical
        // count limit, and returns under request code 188 to onActivityResult.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(Integer.MAX_VALUE)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .compress(true)
                .previewEggs(false)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .forResult(188);
    }

}
