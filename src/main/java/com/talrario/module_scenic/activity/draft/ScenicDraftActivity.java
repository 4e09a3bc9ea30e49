/*
 * Lists the current user's cached scenic drafts and lets the user open one for publishing, delete
 * one directly, or enter an edit mode to select drafts and delete them in a batch. Drafts are read
 * from DraftCacheUtils on an io thread, keyed by the user's uuid, and delivered to the adapter on
 * the main thread. A single delete runs synchronously on the main thread. A batch delete works on
 * a copy of the list on an io thread, then hands the copy back to the adapter. The toolbar's right
 * button serves as both the edit toggle and the delete trigger, and a confirm dialog guards the
 * batch delete. user_info must be set before any callback that reads its uuid runs.
 */
package com.talrario.module_scenic.activity.draft;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.DraftCacheUtils;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.dialog.ConfirmDialog;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_scenic.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers this screen with ARouter under this path, so it can be opened by path string.
 */
@Route(
        path = "/module_scenic/ScenicDraftActivity",
        extras = 0
)
public class ScenicDraftActivity extends BaseToolbarActivity<CustomToolBar> implements View.OnClickListener {
    private ImageButton ibBack;
    private Button btCancel,btEdit;
    private DraftListAdapter draftListAdapter;
    private RecyclerView rvDraftData;

    /**
     * Read once in initializeData. Its uuid keys every draft read and every delete in this screen.
     */
    private UserInfoEntity user_info;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_scenic_draft;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        // The back and cancel buttons both live in the toolbar's custom left view, and only one is
        // visible at a time. The right custom view is the edit button, and onClick matches it by
        // R.id.bt_edit.
        ibBack = (ImageButton) getToolbar().getCustomLeft().findViewById(R.id.ib_back);
        btCancel = (Button) getToolbar().getCustomLeft().findViewById(R.id.bt_cancel);
        btEdit = (Button) getToolbar().getCustomRight();

        rvDraftData = (RecyclerView) findView(R.id.rv_draft_data);
        initializeDraftData();

        ibBack.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        btEdit.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        user_info = AppLogicHelper.getGlobalUserInfo();

        // The load runs asynchronously, so the list first shows the loading state and then the
        // empty view or data.
        requestScenicDraftData(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.ib_back) {
            finish();
        }
        else if(view.getId() == R.id.bt_cancel) {
            quitEditMode();
        }
        else if(view.getId() == R.id.bt_edit) {
            // The same button does two jobs. Outside edit mode it enters edit mode. Inside edit
            // mode, where it is labelled delete, it opens the batch-delete confirmation.
            if(draftListAdapter.isEdit()){
                showDeleteConfirmDialog();
            }else{
                enterEditMode();
            }
        }
    }

    private void initializeDraftData() {
        rvDraftData.setLayoutManager(new LinearLayoutManager(this));
        // Passing null is accepted because BaseQuickAdapter replaces a null list with an empty
        // one. This also keeps the later getData().clear() and remove calls working on a real
        // list.
        draftListAdapter = new DraftListAdapter(null);
        draftListAdapter.bindToRecyclerView(rvDraftData);
        // Shown whenever the adapter's list is empty, including after the last draft is deleted.
        draftListAdapter.setEmptyView(R.layout.layout_draft_empty_view);
        draftListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ProductEntity entity = (ProductEntity) adapter.getData().get(position);
                if(view.getId() == R.id.iv_selector_marker){
                    // The selection lives on the entity itself, which is why the batch delete can
                    // read isSelect from each item. notifyItemChanged rebinds just this row to
                    // redraw the marker.
                    entity.setSelect(!entity.isSelect());
                    adapter.notifyItemChanged(position);
                }else if(view.getId() == R.id.rl_content_container){
                    AppRouteUtils.launchPublishScenic(ScenicDraftActivity.this,entity);
                }else if(view.getId() == R.id.fl_delete_container){
                    // The position passed here is the clicked row's index in the adapter's current
                    // list.
                    deleteSingleCacheData(ScenicDraftActivity.this,user_info.getUuid(),position);
                }
            }
        });
        rvDraftData.setAdapter(draftListAdapter);
    }

    /*-----------------------------数据处理的方法---------------------------------*/
    /*请求景点草稿数据*/
    private void requestScenicDraftData(Context context) {
        showLoading();
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<ProductEntity>>() {
            @Override
            public void call(Subscriber<? super List<ProductEntity>> subscriber) {
                // The read runs on an io thread, because of subscribeOn below, and emits the whole
                // list in one onNext.
                List<ProductEntity> draftList = DraftCacheUtils.getScenicDraftList(ScenicDraftActivity.this,user_info.getUuid());
                subscriber.onNext(draftList);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseSubscriber<List<ProductEntity>>(){
            @Override
            public void onNext(List<ProductEntity> productEntityList) {
                // 1.判断草稿数据是否为空
                if(productEntityList==null || productEntityList.isEmpty()){
                    // 1.1 数据列表为空,直接清空适配器的数据,并且隐藏"批量编辑功能"
                    draftListAdapter.getData().clear();
                    // With no drafts the edit button is hidden, so edit mode cannot be entered on
                    // an empty list.
                    draftListAdapter.notifyDataSetChanged();
                    // 1.2 隐藏编辑按钮
                    btEdit.setVisibility(View.GONE);
                }else{
                    // 1.2 数据列表不为空,替换适配器的数据,并且显示出"批量编辑功能"
                    draftListAdapter.replaceData(productEntityList);
                    // 1.3 显示编辑按钮
                    btEdit.setVisibility(View.VISIBLE);
                }
                hideLoading();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // A failed read leaves the adapter's existing data in place and only reports a
                // generic error.
                hideLoading();
                CustomCenterToast.show(context, R.string.exception_common_error);
            }
        });
        mSubscriptions.add(subscription);
    }

    /*删除草稿缓存数据*/
    private void deleteSingleCacheData(Context context,String uuid,int position) {
        // Guards against a position outside the current list, for example one belonging to a row
        // that has already been removed, and reports failure instead of indexing.
        if(position < 0 ||position >= draftListAdapter.getData().size()) {
            /*草稿删除信息*/
            CustomCenterToast.show(context, R.string.text_scenic_draft_delete_fail);
            return ;
        }
        // The cache entry is removed by its cache key first. The adapter row is removed only if
        // that succeeds, so the list and the cache stay in step when the delete fails.
        boolean isDeleteSuccess = DraftCacheUtils.deleteScenicDraft(ScenicDraftActivity.this,uuid,draftListAdapter.getData().get(position).getCache_key());
        if(!isDeleteSuccess){
            CustomCenterToast.show(ScenicDraftActivity.this, R.string.text_scenic_draft_delete_fail);
        }else{
            draftListAdapter.getData().remove(position);
            draftListAdapter.notifyItemRemoved(position);
            CustomCenterToast.show(ScenicDraftActivity.this, R.string.text_scenic_draft_delete_success);
        }
    }

    /*批量删除草稿缓存数据*/
    private void deleteBatchCacheData(Context context,String uuid) {
        showLoading();
        // The batch works on a copy, so the io thread never changes the adapter's live list. The
        // copy then replaces the adapter data in both outcomes.
        final List<ProductEntity> snapshot = new ArrayList<>(draftListAdapter.getData());
        Subscription comSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // isExcuteDelete records whether any item was selected, and isDeleteFull becomes
                // false as soon as one cache delete fails.
                boolean isExcuteDelete = false;
                /*是否删除数据完整*/
                boolean isDeleteFull = true;

                List<ProductEntity> productEntityList = snapshot;
                for(int i=0; i<productEntityList.size(); i++){
                    ProductEntity productEntity = productEntityList.get(i);
                    if(productEntity.isSelect()){
                        /*执行删除动作*/
                        isExcuteDelete = true;

                        /*执行删除草稿数据*/
                        boolean isDeleteSuccess = DraftCacheUtils.deleteScenicDraft(context,uuid,productEntity.getCache_key());
                        if(!isDeleteSuccess){
                            isDeleteFull = false;
                        }else{
                            /*删除适配器数据*/
                            productEntityList.remove(i);
                            // Removing item i shifts the next item into slot i, so i steps back to
                            // check that slot again. For example, in [A*, B*, C], removing A at 0
                            // moves B to 0, and i goes to -1 and then back to 0, so B is still
                            // processed.
                            i--;
                        }
                    }
                }

                /*Rx处理结果*/
                if(isExcuteDelete && isDeleteFull){
                    // 1.1 清除编辑成功
                    subscriber.onNext("delete draft done !");
                }else if(!isDeleteFull){
                    // 1.2 清除编辑失败
                    subscriber.onError(new ExceptionHandle.ResponseThrowable(1000,getString(R.string.text_scenic_draft_delete_fail)));
                }else{
                    // 1.3 清除编辑未执行任何动作(故未选择任何清除项)
                    subscriber.onError(new ExceptionHandle.ResponseThrowable(1000,getString(R.string.text_please_select_at_least_one_data_for_operation)));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String value) {
                        /*更新UI*/
                        draftListAdapter.replaceData(snapshot);
                        /*草稿删除信息*/
                        CustomCenterToast.show(context, R.string.text_scenic_draft_delete_success);
                        /*退出清除模式*/
                        quitEditMode();
                        hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // Drafts deleted before a failure are still dropped from the list. Edit
                        // mode stays on, so the remaining selected items can be retried.
                        draftListAdapter.replaceData(snapshot);
                        /*草稿删除信息*/
                        CustomCenterToast.show(context, e.getMessage());
                        hideLoading();
                    }
                });
        addSubscription(comSubscription);
    }

    /*进入编辑模式*/
    private void enterEditMode() {
        draftListAdapter.setEdit(true);
        // A full rebind is needed because setEdit only stores the flag, and every row's marker
        // visibility depends on it.
        draftListAdapter.notifyDataSetChanged();
        ibBack.setVisibility(View.GONE);
        btCancel.setVisibility(View.VISIBLE);
        // In edit mode the right button is relabelled delete and turned red, which matches
        // onClick's second role for it.
        btEdit.setText(R.string.text_delete);
        btEdit.setTextColor(getResources().getColor(R.color._ffff2929));
    }

    /*退出清除模式*/
    private void quitEditMode() {
        draftListAdapter.setEdit(false);
        // Each entity's isSelect flag is not reset, so selections made before cancelling show
        // again on the next enterEditMode.
        draftListAdapter.notifyDataSetChanged();
        ibBack.setVisibility(View.VISIBLE);
        btCancel.setVisibility(View.GONE);
        btEdit.setTextColor(getResources().getColor(R.color._ff333333));
        btEdit.setText(R.string.text_edit);
    }

    /**
     * The left button's handler is empty. Only the right button starts the batch delete, using the
     * current user's uuid.
     */
    private void showDeleteConfirmDialog() {
        new ConfirmDialog.Builder(this)
                .setContent(getString(R.string.text_delete_cache_warning_tips))
                .setLeftBtnText(getString(R.string.text_cancel))
                .setRightBtnText(getString(R.string.text_confirm))
                .setLeftTextColor(getResources().getColor(R.color._ff999999))
                .setRightTextColor(getResources().getColor(R.color._ff1bd5cf))
                .setDismissAfterAction(true)
                .setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(View view) {
                    }
                    @Override
                    public void onRightBtnClick(View view) {
                        deleteBatchCacheData(ScenicDraftActivity.this,user_info.getUuid());
                    }
                }).build().show();
    }


}
