/*
 * Lets the user replace their avatar by choosing one gallery image or taking a photo, uploading it
 * with OssServiceUtils, and then saving the resulting URL to the account. Both buttons start
 * PictureSelector with the same request code, so onActivityResult handles either source the same
 * way: it turns the chosen paths into upload entries, requests temporary storage credentials, and
 * runs the upload with them. When the upload reports its URLs, the first one goes to the
 * avatar-update request. On success that request updates the in-memory user, the saved preference,
 * the displayed image, and other screens through a refresh event. uploadList is the state shared
 * between the result handler and the upload step.
 */
package com.talrario.module_personal_center.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talrario.lib_aliyun_oss.model.BaseUploadFileModel;
import com.talrario.lib_aliyun_oss.utils.OnOssUploadListener;
import com.talrario.lib_aliyun_oss.utils.OssServiceUtils;
import com.talrario.lib_project_common.UserPrefHelper;
import com.talrario.lib_project_common.constant.UploadModuleEnum;
import com.talrario.lib_project_common.model.AssumeRoleEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_personal_center.R;
import com.luck.picture.lib.PictureSelector;
import com.talrario.lib_project_common.utils.glide.GlideEngine;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ModifyAvatarActivity extends BaseToolbarActivity<RightBtnGroupToolBar> implements View.OnClickListener {

    //选图和拍照共用的请求码
    private static final int PICTURE_SELECT_REQUEST_CODE = 188;

    //用户信息
    private UserInfoEntity user_info;

    private ImageView ivAvatar;
    private Button btPhoto, btTake;

    //待上传的文件列表
    private List<BaseUploadFileModel> uploadList = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_modify_avatar;
    }

    @Override
    protected void initializeRes() {
        //设置状态栏灰色
        setupDarkStatusBarUI();
        getToolbar().setTitle(R.string.title_setup_avatar);
        ivAvatar = findView(R.id.imv_avatar);
        btPhoto = findView(R.id.btn_select_photo);
        btTake = findView(R.id.btn_take_photo);
        btPhoto.setOnClickListener(this);
        btTake.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        //用户信息
        this.user_info = AppLogicHelper.getGlobalUserInfo();
        // Shows the current avatar, or the default drawable when none is set, as soon as the user
        // is loaded.
        updateAvatar();
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_select_photo == v.getId()) {

            launchPictureActivity();

        } else if (R.id.btn_take_photo == v.getId()) {

            launchTakePhotoActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //照片选择回调
        if (PICTURE_SELECT_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {

            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<String> local_path_list = new ArrayList<>();
            // A null or empty selection returns early, so no upload starts and uploadList keeps
            // its previous contents.
            if (selectList != null && selectList.size() > 0) {
                for (LocalMedia model : selectList) {
                    local_path_list.add(model.getPath());
                }
            } else {
                return;
            }
            // The upload entries are built from the uuid in saved preferences rather than from
            // user_info, together with the account module name.
            uploadList = OssServiceUtils.generateUploadFileEntities(UserInfoEntity.getFromPreference().getUuid(),
                    UploadModuleEnum.MODULE_ACCOUNT.getName(), local_path_list);
            requestOssStsAuth();
        }
    }

    private void updateAvatar() {

        if (TextUtils.isEmpty(user_info.getAvatar())) {
            ivAvatar.setImageResource(R.drawable.ic_default_avatar_secret);
        } else {
            GlideImageUtil.loadNormalImageFromInternet(user_info.getAvatar(), ImageView.ScaleType.CENTER_CROP, ivAvatar);
        }
    }

    private void requestOssStsAuth() {
        // Loading stays visible through the credential request and the upload; the error handlers
        // below and the avatar request's callbacks hide it.
        showLoading();

        Subscription subscription =
                HttpUtils.requestFileServiceGetAssumeRoleInfo().concatMap(new Func1<BaseResult<AssumeRoleEntity>, Observable<String>>() {
                    @Override
                    public Observable<String> call(BaseResult<AssumeRoleEntity> assumeRoleEntityBaseResult) {
                        // Only a successful result that carries data continues to the upload. Any
                        // other result is replaced by an Observable that fails right away with the
                        // common error text, so it ends in the error action below.
                        if (assumeRoleEntityBaseResult.success() && assumeRoleEntityBaseResult.getData() != null) {
                            AssumeRoleEntity assumeRoleEntity = assumeRoleEntityBaseResult.getData();
                            return upload2Server(assumeRoleEntity);
                        }

                        return Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                subscriber.onError(new ExceptionHandle.ResponseThrowable(1000, getString(R.string.exception_common_error)));
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Falls back to the common error text when the throwable's message
                                // is null or empty.
                                String message = throwable.getMessage();
                                CustomCenterToast.show(ModifyAvatarActivity.this,
                                        TextUtils.isEmpty(message) ? getString(R.string.exception_common_error) : message);
                                hideLoading();
                            }
                        });

        // Registered with the base activity's subscription tracking, as the avatar-update request
        // is below.
        addSubscription(subscription);
    }

    private Observable<String> upload2Server(final AssumeRoleEntity assumeRoleEntity) {
        // The upload starts only when concatMap subscribes to this Observable, so it runs on the
        // io scheduler after the credentials arrive.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                // Uses the temporary key id, secret and security token from the assume-role
                // response.
                OssServiceUtils.startOssService(ModifyAvatarActivity.this, uploadList, assumeRoleEntity.getAccess_key_id(),
                        assumeRoleEntity.getAccess_key_secret(), assumeRoleEntity.getSecurity_token(), new OnOssUploadListener() {
                            @Override
                            public void onProgress(int percent, int index) {

                            }

                            @Override
                            public void onFinished(int resultCode) {

                            }

                            @Override
                            public void onAllFinished(List<String> fileUrlList) {

                                // Only the first URL is used, which matches the single-image limit
                                // set on the picker; a null or empty list sends no update request.
                                if (fileUrlList != null && fileUrlList.size() > 0) {
                                    //头像修改接口
                                    requestModifyAvatar(fileUrlList.get(0));
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                // Upload failures are reported here directly, not through the Rx
                                // error action in requestOssStsAuth.
                                CustomCenterToast.show(ModifyAvatarActivity.this, message);
                                hideLoading();
                            }
                        });
            }
        });
    }

    private void requestModifyAvatar(final String avatar) {

        showLoading();

        // The update is keyed by user_info's id; the returned subscription is tracked like the
        // credential request.
        addSubscription(HttpUtils.requestAccountAvatarUpdate(user_info.getId(), avatar).subscribe(new CommonSubscriber<UserInfoEntity>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                CustomCenterToast.show(ModifyAvatarActivity.this, throwable.getMessage());
                hideLoading();
            }

            @Override
            public void onSuccess(UserInfoEntity data) {
                // The response data is not used; the avatar URL that was sent is written to memory
                // and preferences, a refresh event is posted for other screens, and then this
                // screen's image is reloaded.
                user_info.setAvatar(avatar);
                UserPrefHelper.saveAvatar(avatar);
                EventActionWrapper.postRefreshUserInfo();
                updateAvatar();
                hideLoading();
            }
        }));
    }

    private void launchTakePhotoActivity() {
        // A camera capture comes back through the same request code as a gallery pick.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PICTURE_SELECT_REQUEST_CODE);
    }

    private void launchPictureActivity() {
        // Limits the gallery to one image, four per row, with an in-grid camera button, previews,
        // and compression turned on.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .compress(true)// 是否压缩
                .previewEggs(false)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于xx kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .forResult(PICTURE_SELECT_REQUEST_CODE);//结果回调onActivityResult code
    }

    /**
     * Starts the screen with no extras; it loads the user itself in initializeData.
     */
    public static void launchActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ModifyAvatarActivity.class);
        activity.startActivity(intent);
    }
}
