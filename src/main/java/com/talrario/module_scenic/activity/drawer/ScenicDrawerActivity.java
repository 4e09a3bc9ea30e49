/*
 * Shows a two-option drawer to a logged-in user: publish a new scenic entry, or open the scenic
 * draft list. initializeData reads the stored user and closes the screen with an error toast if
 * that user is not logged in. Each onResume re-counts the user's cached scenic drafts off the main
 * thread and writes the count into the draft label. Opening drafts first needs the STORAGE
 * permission, so it either launches directly or asks for the permission and launches once it is
 * granted.
 */
package com.talrario.module_scenic.activity.drawer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.DraftCacheUtils;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_scenic.R;
import com.blankj.utilcode.util.PermissionUtils;

import lee.gokho.lib_common.base.mvp.BaseMvpActivity;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered with ARouter under this path so other modules can open the drawer by route instead of
 * by class.
 */
@Route(extras = 0, path = "/module_scenic/ScenicDrawerActivity")
public class ScenicDrawerActivity extends BaseMvpActivity<ScenicDrawerPresenter> implements ScenicDrawerContract.IScenicDrawerView, View.OnClickListener{
    private LinearLayout llPublishContainer;
    private LinearLayout llDraftContainer;

    //用户信息
    private UserInfoEntity user_info;

    @Override
    public ScenicDrawerPresenter initializePresenter(){
        return new ScenicDrawerPresenter(this);
    }

    @Override
    public int getLayoutRes(){
        return R.layout.activity_scenic_drawer;
    }

    @Override
    protected void initializeRes(){
        setupDarkStatusBarUI();
        llPublishContainer = (LinearLayout) findView(R.id.ll_publish_container);
        llDraftContainer = (LinearLayout) findView(R.id.ll_draft_container);

        llPublishContainer.setOnClickListener(this);
        llDraftContainer.setOnClickListener(this);
    }

    @Override
    protected void initializeData(){
        user_info = UserInfoEntity.getFromPreference();

        // A logged-out user gets a generic error toast and the screen is finished, because the
        // draft box belongs to a specific user uuid.
        if(!user_info.isLogin()){
            //非登陆用户不能进入草稿箱
            CustomCenterToast.show(this, R.string.exception_common_error);
            finish();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The login check repeats here so a logged-out user never starts a draft-count query with
        // a missing uuid.
        if(user_info.isLogin()){
            requestScenicDraftCount(this, user_info.getUuid());
        }
    }

    @Override
    public void onClick(View view){
        if(view.getId() == R.id.ll_publish_container){
            //发布
            AppRouteUtils.launchPublishScenic(this, null);
            // The drawer closes after launching publish, so going back from the publish screen
            // does not return here.
            finish();
        }else if(view.getId() == R.id.ll_draft_container){
            //草稿箱
            if(PermissionUtils.isGranted("STORAGE")){
                AppRouteUtils.launchScenicDraftList(this);
            }else{
                requestCachePermission(this);
            }
        }
    }

    /**
     * Requests STORAGE and opens the draft list on grant; on denial it only shows a warning toast
     * and the drawer stays open.
     */
    public void requestCachePermission(Context context){
        PermissionUtils.permission("STORAGE").callback(new PermissionUtils.SimpleCallback(){
            @Override
            public void onGranted(){
                AppRouteUtils.launchScenicDraftList(ScenicDrawerActivity.this);
            }

            @Override
            public void onDenied(){
                CustomCenterToast.show(context, R.string.warning_permission_invalid);
            }
        }).request();
    }

    /**
     * Reads the cached draft count for this uuid on an io thread and delivers it on the main
     * thread, since the label can only be updated there. The subscription is handed to
     * addSubscription from the base activity.
     */
    public void requestScenicDraftCount(final Context context, final String uuid){
        addSubscription(Observable.create(new Observable.OnSubscribe<Integer>(){
            @Override
            public void call(Subscriber<? super Integer> subscriber){
                // Emits exactly one value, the number of scenic drafts cached for this uuid.
                subscriber.onNext(DraftCacheUtils.getScenicCacheSize(context, uuid));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Integer>(){
            @Override
            public void onNext(Integer o){
                ((TextView)llDraftContainer.getChildAt(1)).setText(context.getString(R.string.text_draft) + "(" + o + ")");
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable){
                // A failed cache read shows only the error message; the label keeps its previous
                // text.
                CustomCenterToast.show(context, throwable.getMessage());
            }
        }));
    }
}
