/*
 * Lets a user report an error in a scenic product passed in the launching intent. The user picks
 * one of four reasons, edits the name, address and location shown for that reason, adds a remark
 * of up to 50 characters, and attaches up to nine local images. media_list is shared by the
 * adapter, the image picker result and the delete action, and always ends in one "add" entry while
 * fewer than nine entries exist. On commit, the fields required by the chosen reason are checked.
 * Without images the report is posted at once. With images, temporary storage credentials are
 * fetched, the files are uploaded, and the upload listener posts the report with the uploaded
 * paths. initializeData needs the adapter built in initializeRes.
 */
package com.talrario.module_scenic.activity.error;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_aliyun_oss.model.BaseUploadFileModel;
import com.talrario.lib_aliyun_oss.utils.OnOssUploadListener;
import com.talrario.lib_aliyun_oss.utils.OssServiceUtils;
import com.talrario.lib_project_common.constant.UploadModuleEnum;
import com.talrario.lib_project_common.model.AssumeRoleEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.StringUtils;
import com.talrario.lib_project_common.utils.WordCountWatcher;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.ItemDecoration.GridItemDecoration;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_scenic.R;
import com.talrario.module_scenic.activity.error.adapter.MediaPreviewAdapter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.talrario.lib_project_common.utils.glide.GlideEngine;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.BaseApplication;
import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registered with ARouter so other modules can open the error report by route.
 */
@Route(extras = 0, path = "/module_scenic/ScenicErrorReportActivity")
public class ErrorReportActivity extends BaseToolbarActivity<CustomToolBar> implements View.OnClickListener{
    private EditText etOtherReason;
    private LinearLayout llNameContainer;
    private EditText etName;
    private LinearLayout llLocationContainer;
    private Button btRelocation;
    private LinearLayout llAddressContainer;
    private EditText etAddress;
    private TextView tvRemarkWordCount;
    private EditText etRemark;
    private RecyclerView rvMediaContainer;
    private Button btCommit;
    /**
     * The four reason views in on-screen order; the view at index i selects reason_code i + 1.
     */
    private List<View> options;

    //地图缓冲数据
    private LocationEntity location_info;

    //填写的详细信息
    private String otherReason;
    private String remark;
    private WordCountWatcher remarkWordCountWatcher;
    /**
     * Picked images, followed by a trailing item-type-3 entry while the list holds fewer than nine
     * items; the adapter displays this same list.
     */
    private List<PictureBean> media_list;
    private PictureBean footer;
    /**
     * 1 to 4, set only by handleOptionAction; handleCommit picks its checks from it and the
     * request sends it as is.
     */
    private int reason_code;

    private MediaPreviewAdapter mediaPreviewAdapter;
    //用户信息
    private UserInfoEntity user_info;
    //景点产品
    private ProductEntity product_info;

    @Override
    public int getLayoutRes(){
        return R.layout.activity_scenic_error_report;
    }

    @Override
    protected void initializeRes(){
        setupDarkStatusBarUI();

        // Keyboard helper used so the form can adjust when the soft keyboard opens.
        KeyboardUtils.fixAndroidBug5497(this);

        etOtherReason = (EditText) findView(R.id.et_other_reason);
        llNameContainer = (LinearLayout) findView(R.id.ll_name_container);
        etName = (EditText) findView(R.id.et_name);
        llLocationContainer = (LinearLayout) findView(R.id.ll_location_container);
        btRelocation = (Button) findView(R.id.bt_relocation);
        llAddressContainer = (LinearLayout) findView(R.id.ll_address_container);
        etAddress = (EditText) findView(R.id.et_address);
        tvRemarkWordCount = (TextView) findView(R.id.tv_remark_word_count);
        etRemark = (EditText) findView(R.id.et_remark);
        rvMediaContainer = (RecyclerView) findView(R.id.rv_media_container);
        btCommit = (Button) findView(R.id.bt_commit);

        // The add order fixes the index-to-reason mapping used by handleOptionAction, so
        // reordering these lines changes which reason each option sends.
        options = new ArrayList<>();
        options.add(findView(R.id.tv_option_item_1));
        options.add(findView(R.id.tv_option_item_2));
        options.add(findView(R.id.tv_option_item_3));
        options.add(findView(R.id.tv_option_item_4));

        // Must run after all views are found, because it selects the first option at once, and
        // that toggles the name, location, address and other-reason views.
        initializeOptions();
        initializeRemarkInput();
        initializePreviewContainer();

        //事件
        btRelocation.setOnClickListener(this);
        btCommit.setOnClickListener(this);

        // Text cursors are shown only while the keyboard is open, which is when the reported
        // height is above zero.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener(){
            @Override
            public void onSoftInputChanged(int height){
                etName.setCursorVisible(height > 0);
                etAddress.setCursorVisible(height > 0);
                etRemark.setCursorVisible(height > 0);
            }
        });
    }

    private void initializeOptions(){
        for(int i = 0; i < options.size(); i++){
            // A final copy of the loop index, because the anonymous listener cannot capture the
            // changing loop variable.
            final int finalIndex = i;
            options.get(i).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    handleOptionAction(finalIndex);
                }
            });
        }
        // Selects the first reason by default, so reason_code is 1 and only the name field shows
        // until the user chooses otherwise.
        handleOptionAction(0);
    }

    private void initializeRemarkInput(){
        //备注字数限制与计算
        InputFilter[] filters = {new InputFilter.LengthFilter(50)};
        remarkWordCountWatcher = new WordCountWatcher(tvRemarkWordCount, 50);

        etRemark.setFilters(filters);
        etRemark.addTextChangedListener(remarkWordCountWatcher);
        // Setting empty text after the watcher is attached fires it once, so the counter shows its
        // starting state before any typing.
        etRemark.setText("");
    }

    private void initializePreviewContainer(){
        // Four columns per row for image previews; the item decoration reads the same span count
        // so spacing matches the columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder().setSpace_count(gridLayoutManager.getSpanCount())
                .setSpace(getResources().getDimensionPixelSize(R.dimen.w_8))
                .setSpace_bot(getResources().getDimensionPixelSize(R.dimen.h_8))
                .build();
        // Starts empty; initializeData fills it with the list that holds only the add entry.
        mediaPreviewAdapter = new MediaPreviewAdapter(null);

        mediaPreviewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position){
                // Taps on a thumbnail do nothing; only the delete and add buttons act.
                if(view.getId() == R.id.iv_media_thumb){

                }else if(view.getId() == R.id.iv_media_delete){
                    handleDeleteMedia(position);
                }else if(view.getId() == R.id.iv_media_add){
                    launchSelectMedia(ErrorReportActivity.this);
                }
            }
        });

        rvMediaContainer.setLayoutManager(gridLayoutManager);
        rvMediaContainer.addItemDecoration(gridItemDecoration);
        rvMediaContainer.setAdapter(mediaPreviewAdapter);
    }

    /**
     * Maps an option index to reason_code = pos + 1 and marks only that option as selected. For
     * example, pos 3 gives reason_code 4 and shows the name, location and address fields plus the
     * other-reason input; pos 1 shows location and address and hides the name.
     */
    private void handleOptionAction(int pos){
        reason_code = pos + 1;
        for(int i = 0; i < options.size(); i++){
            options.get(i).setSelected(i == pos);
        }

        if(pos == 0){
            //名称
            llNameContainer.setVisibility(View.VISIBLE);
            llLocationContainer.setVisibility(View.GONE);
            llAddressContainer.setVisibility(View.GONE);
        }else if(pos == 1){
            //地址
            llNameContainer.setVisibility(View.GONE);
            llLocationContainer.setVisibility(View.VISIBLE);
            llAddressContainer.setVisibility(View.VISIBLE);
        }else if(pos == 2 || pos == 3){
            //名称,地址,其他
            llNameContainer.setVisibility(View.VISIBLE);
            llLocationContainer.setVisibility(View.VISIBLE);
            llAddressContainer.setVisibility(View.VISIBLE);
        }

        if(pos == 3){
            //其他
            etOtherReason.setVisibility(View.VISIBLE);
        }else{
            etOtherReason.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initializeData(){
        user_info = AppLogicHelper.getGlobalUserInfo();
        // The product to report on is required; without it the screen toasts an error, finishes,
        // and returns before any field is filled.
        product_info = getIntent().getParcelableExtra("extra_product_data");

        if(product_info == null){
            CustomCenterToast.show(this, R.string.exception_common_error);
            finish();
            return;
        }

        // Seeding the location from the product lets an address report pass validation even if the
        // user never opens the map picker.
        location_info = new LocationEntity();
        location_info.setProvince(product_info.getProvince());
        location_info.setCity(product_info.getCity());
        location_info.setDistrict(product_info.getDistrict());
        location_info.setPlace(product_info.getPlace());
        location_info.setAddress(product_info.getAddress());
        // lat and lng arrive as strings and are parsed here; an empty or non-numeric value gives 0.
        location_info.setLatitude(StringUtils.string2Double(product_info.getLat()));
        location_info.setLongitude(StringUtils.string2Double(product_info.getLng()));
        location_info.setCity_id(product_info.getCity_id());

        etName.setText(product_info.getName());
        etAddress.setText(product_info.getAddress());

        // The list starts with only the add entry, so the grid shows just the add button at first.
        media_list = new ArrayList<>();
        PictureBean footer = new PictureBean();
        footer.setItemType(3);

        media_list.add(footer);
        mediaPreviewAdapter.replaceData(media_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the current location and image list stay as
        // they were.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 110){
                //地图选择地址
                if(data != null){
                    // A picked place replaces the whole location, and the address field is
                    // refilled from it; the user can still edit that text before commit.
                    location_info = data.getParcelableExtra("extra_location");
                    etAddress.setText(location_info.getAddress());
                }
            }else if(requestCode == 102){
                //选择媒体资源
                media_list.clear();

                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                if(localMedias != null){
                    for(int i = 0; i < localMedias.size(); i++){
                        LocalMedia localMedia = localMedias.get(i);
                        PictureBean pictureBean = new PictureBean();

                        // Picked images become body entries marked as local resources;
                        // handleCommit and launchSelectMedia rely on both flags to find them.
                        pictureBean.setItemType(2);
                        pictureBean.setResourceType(PictureBean.ResTypeEnum.RES_TYPE_LOC);
                        pictureBean.setOriginPath(localMedia.getPath());
                        pictureBean.setCompressPath(localMedia.getCompressPath());

                        media_list.add(pictureBean);
                    }
                }
                // The add entry is appended after the images, so it always sits last and reappears
                // only while there are fewer than nine items.
                generateFooterData();
                mediaPreviewAdapter.setNewData(media_list);
            }
        }
    }

    @Override
    public void onClick(View view){
        if(view.getId() == R.id.bt_relocation){
            AppRouteUtils.launchSearchLocation(this, location_info);
        }else if(view.getId() == R.id.bt_commit){
            handleCommit();
        }
    }

    /**
     * Out-of-range positions are ignored, so a stale adapter position cannot throw.
     */
    private void handleDeleteMedia(int pos){
        if(pos >= 0 && pos < media_list.size()){
            media_list.remove(pos);
            generateFooterData();
            mediaPreviewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds one add entry when the list has fewer than nine items and none exists yet. For example,
     * eight images become nine items with the add entry; nine images get none. After deleting from
     * a full list, the list drops to eight and gains the add entry once, because the scan prevents
     * duplicates.
     */
    private void generateFooterData(){
        if(media_list.size() < 9){
            boolean has_footer_exists = false;
            for(PictureBean pictureBean : media_list){
                if(pictureBean.isFooter()){
                    has_footer_exists = true;
                }
            }

            if(!has_footer_exists){
                PictureBean footer = new PictureBean();
                footer.setItemType(3);

                media_list.add(footer);
            }
        }
    }

    /**
     * Validation depends on reason_code. Reason 1 needs a non-blank name. Reason 2 needs a
     * location and a non-blank address. Reason 3 checks the name, then the address. Reason 4
     * checks the other reason, then the name, then the address. Only the first failed check's
     * message is shown. Any other code passes.
     */
    private void handleCommit(){
        otherReason = etOtherReason.getText().toString();

        String current_name = etName.getText().toString();
        String current_address = etAddress.getText().toString();
        remark = etRemark.getText().toString();

        boolean check_ok = false;
        String error_msg = getString(R.string.exception_common_error);
        if(reason_code == 1){
            //景点名称
            if(!TextUtils.isEmpty(StringUtils.trim(current_name))){
                check_ok = true;
            }else{
                check_ok = false;
                error_msg = getString(R.string.warning_scenic_new_name_is_null);
            }
        }else if(reason_code == 2){
            //景点地址
            if(location_info != null && !TextUtils.isEmpty(StringUtils.trim(current_address))){
                check_ok = true;
            }else{
                check_ok = false;
                error_msg = getString(R.string.warning_scenic_new_address_is_null2);
            }
        }else if(reason_code == 3){
            //景点名称和地址
            if(TextUtils.isEmpty(StringUtils.trim(current_name))){
                check_ok = false;
                error_msg = getString(R.string.warning_scenic_new_name_is_null);
            }else if(location_info == null || TextUtils.isEmpty(StringUtils.trim(current_address))){
                check_ok = false;
                error_msg = getString(R.string.warning_scenic_new_address_is_null2);
            }else{
                check_ok = true;
            }
        }else if(reason_code == 4){
            //其他问题
            if(TextUtils.isEmpty(StringUtils.trim(otherReason))){
                check_ok = false;
                error_msg = getString(R.string.warning_scenic_other_error_reason_is_null);
            }else if(TextUtils.isEmpty(StringUtils.trim(current_name))){
                check_ok = false;
                error_msg = getString(R.string.warning_scenic_new_name_is_null);
            }else if(location_info == null || TextUtils.isEmpty(StringUtils.trim(current_address))){
                check_ok = false;
                error_msg = getString(R.string.warning_scenic_new_address_is_null2);
            }else{
                check_ok = true;
            }
        }else{
            check_ok = true;
        }

        if(!check_ok){
            CustomCenterToast.show(this, error_msg);
            return;
        }

        //数据校验通过
        product_info.setName(current_name);
        location_info.setAddress(current_address);

        // Only local picture entries are uploaded; the add entry and non-local entries are
        // skipped.
        final List<String> upload_paths = new ArrayList<>();
        if(media_list != null && !media_list.isEmpty()){
            for(PictureBean pictureBean : media_list){
                if(pictureBean.isBody() && pictureBean.isLocalRes()){
                    upload_paths.add(pictureBean.getOriginPath());
                }
            }
        }

        showLoading();
        // With no local images the report is posted at once with an empty path list; otherwise
        // posting waits until the upload finishes.
        if(upload_paths.isEmpty()){
            //文件为空
            requestErrorReportPublish(upload_paths);
        }else{
            requestErrorReportPublishWithUpload(upload_paths);
        }
    }

    /**
     * Builds the report from product_info, user_info, reason_code, location_info, remark and
     * otherReason, and sends merge_id as -1. A missing location sends null place fields and zero
     * coordinates. Success shows a thanks toast and closes the screen; failure hides loading and
     * shows the message.
     */
    public void requestErrorReportPublish(List<String> upload_paths){
        showLoading();

        int product_id = product_info.getId();
        int user_id = user_info.getId();
        int reason_code = this.reason_code;
        String old_name = product_info.getName();

        String province = (location_info == null ? null : location_info.getProvince());
        String city = (location_info == null ? null : location_info.getCity());
        String district = (location_info == null ? null : location_info.getDistrict());
        String current_address = (location_info == null ? null : location_info.getAddress());
        double latitude = (location_info == null ? 0 : location_info.getLatitude());
        double longitude = (location_info == null ? 0 : location_info.getLongitude());
        int merge_id = -1;

        addSubscription(HttpUtils.requestScenicErrorAdd(product_id, user_id, reason_code, old_name, province, city, district, current_address, latitude, longitude, upload_paths, remark, merge_id, otherReason).subscribe(new CommonSubscriber<String>(){
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable){
                hideLoading();
                CustomCenterToast.show(ErrorReportActivity.this, throwable.getMessage());
            }

            @Override
            public void onSuccess(String s){
                hideLoading();
                CustomCenterToast.show(ErrorReportActivity.this, R.string.tips_error_report_feedback);
                finish();
            }
        }));
    }

    public void requestErrorReportPublishWithUpload(final List<String> upload_paths){
        // Fetches temporary storage credentials, then uploads. A failed or empty credential result
        // ends the stream with an error, so no report is sent and loading is hidden.
        addSubscription(HttpUtils.requestFileServiceGetAssumeRoleInfo().concatMap(new Func1<BaseResult<AssumeRoleEntity>, Observable<String>>(){
            @Override
            public Observable<String> call(BaseResult<AssumeRoleEntity> assumeRoleEntityBaseResult){
                // Upload starts only when the credential call succeeded and returned data;
                // otherwise an error is raised, which the subscriber below turns into a toast.
                if(assumeRoleEntityBaseResult.success() && assumeRoleEntityBaseResult.getData() != null){
                    return startMediaUpload(assumeRoleEntityBaseResult.getData(), upload_paths);
                }else{
                    return Observable.<String>error(new IllegalStateException(getString(R.string.exception_common_error)));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<String>(){
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable){
                hideLoading();
                CustomCenterToast.show(ErrorReportActivity.this, throwable.getMessage());
            }

            @Override
            public void onNext(String s){
                //上传已开始,结果由上传回调处理
            }
        }));
    }

    /**
     * Builds upload entries from the user's uuid, the scenic module name and the local paths. It
     * then starts the storage service with the temporary key, secret and token. The observable
     * emits "success" as soon as the upload is started, not when it finishes. onAllFinished posts
     * the report with the uploaded paths, and onFailure hides loading and shows the message.
     */
    private Observable<String> startMediaUpload(final AssumeRoleEntity assume, final List<String> local_paths){
        return Observable.create(new Observable.OnSubscribe<String>(){
            @Override
            public void call(Subscriber<? super String> subscriber){
                List<BaseUploadFileModel> upload_files = OssServiceUtils.generateUploadFileEntities(user_info.getUuid(), UploadModuleEnum.MODULE_SCENIC.getName(), local_paths);
                OssServiceUtils.startOssService(BaseApplication.getInstance(), upload_files, assume.getAccess_key_id(), assume.getAccess_key_secret(), assume.getSecurity_token(), new OnOssUploadListener(){
                    @Override
                    public void onAllFinished(List<String> all_upload_paths){
                        requestErrorReportPublish(all_upload_paths);
                    }

                    @Override
                    public void onProgress(int pos, int per){
                        //上传进度回调
                    }

                    @Override
                    public void onFinished(int pos){
                        //单个任务上传完成
                    }

                    @Override
                    public void onFailure(String message){
                        hideLoading();
                        CustomCenterToast.show(ErrorReportActivity.this, message);
                    }
                });

                // Emitted right after the upload starts, so the outer stream's onNext fires before
                // any file has finished.
                subscriber.onNext("success");
            }
        });
    }

    /**
     * Opens the gallery for images with a camera option, up to nine picks, four columns and
     * compression. Current local picks are passed as preselected, so the returned selection
     * replaces media_list as a whole. The result arrives in onActivityResult under request code
     * 102.
     */
    public void launchSelectMedia(BaseActivity context){
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(context).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine()).maxSelectNum(9).imageSpanCount(4).selectionMode(2).previewImage(true).isCamera(true).imageFormat(".png").compress(true).previewEggs(false).previewVideo(true).synOrAsy(true).minimumCompressSize(100);

        List<LocalMedia> localMedias = new ArrayList<>();
        for(PictureBean pictureBean : this.media_list){
            if(pictureBean.isBody() && pictureBean.isLocalRes()){
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(pictureBean.getOriginPath());

                localMedias.add(localMedia);
            }
        }
        if(!localMedias.isEmpty()){
            pictureSelectionModel.selectionMedia(localMedias);
        }
        pictureSelectionModel.forResult(102);
    }
}
