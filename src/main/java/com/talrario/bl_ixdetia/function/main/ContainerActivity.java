/*
 * Hosts the app's four main tabs as fragments stacked in one container and switched by show and
 * hide, with a bottom tab bar kept in step. A centre tab opens a slide-up publish menu over a
 * dimming overlay, but only for a logged-in user. Startup handles a push payload from the
 * launching intent, a version check and a single location fix. EventBus events refresh the cached
 * user or switch tabs. Back must be pressed twice within one second to exit the app.
 */
package com.talrario.bl_ixdetia.function.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.bl_ixdetia.R;
import com.talrario.bl_ixdetia.function.main.fragment.discover_new.DiscoverMainFragment;
import com.talrario.bl_ixdetia.function.main.fragment.home_new.HomeMainFragment;
import com.talrario.bl_ixdetia.function.main.fragment.mime.MineMainFragment;
import com.talrario.bl_ixdetia.function.main.fragment.video.VideoMainFragment;
import com.talrario.lib_project_common.model.AppVersionEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.PushExtraEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.widget.dialog.AppUpdateDialog;
import com.talrario.module_location.utils.AmapUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.BaseApplication;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

@Route(path = "/module_app/ContainerActivity")
public class ContainerActivity extends BaseActivity {

    private View vMenuBackground;
    private LinearLayout llIssueMenu;
    private ImageView ivIssueIcon;
    private LinearLayout llTabIssue;
    private HomeMainFragment mHomeMain;
    private VideoMainFragment mVideoMain;
    private DiscoverMainFragment mHomeDiscover;
    private MineMainFragment mHomeMine;

    /**
     * Flipped as soon as an animation starts, not when it ends, so a fast second tap reverses the
     * menu mid-animation.
     */
    private boolean menuVisible = false;
    /**
     * Zero means no earlier Back press has been recorded.
     */
    private long firstClickTime = 0;

    /**
     * The list order defines the tab index used by the click tags, toggleBottomSheet and
     * toggleFragment. Each entry must be a ViewGroup with its icon at child 0 and its label at
     * child 1.
     */
    private List<View> sheetViews = new ArrayList<>();
    /**
     * Re-read on user-info-changed events; it decides whether the issue tab opens the menu or the
     * login screen.
     */
    private UserInfoEntity user_info;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_container;
    }

    @Override
    protected void initializeRes() {

        // Light status bar styling matches the home tab, which is selected first.
        setupLightStatusBarUI();

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        vMenuBackground = findView(R.id.v_menu_background);
        llIssueMenu = findView(R.id.layout_issue_menu);
        llTabIssue = findView(R.id.ll_tab_issue);
        ivIssueIcon = findView(R.id.iv_issue_icon);

        sheetViews.add(findView(R.id.ll_tab_home));
        sheetViews.add(findView(R.id.ll_tab_video));
        sheetViews.add(findView(R.id.ll_tab_discover));
        sheetViews.add(findView(R.id.ll_tab_mine));

        initializeMenu();
        initBottomSheet();

        vMenuBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenuStatus();
            }
        });
    }

    @Override
    protected void initializeData() {
        // Read first so that later steps and the issue tab's login check see the current user.
        user_info = AppLogicHelper.getGlobalUserInfo();
        initPushLogic();
        initFragment();
        initUpdateStatus();
        initializeLocation();
    }

    /**
     * 复写返回方法，1s内连续点击两次退出应用
     */
    @Override
    public void onBackPressed() {
        // Trace: a press at 5000 ms stores 5000; a press at 5800 ms is 800 ms later, which is
        // within 1000, so the app exits. A press at 6500 ms instead would restart the window from
        // 6500 and show the toast again. super is never called, so Back alone never just finishes
        // this activity.
        if(firstClickTime != 0){
            long secondClickTime = System.currentTimeMillis();
            if(secondClickTime - firstClickTime <= 1000){
                BaseApplication.getInstance().exitAPP();
            } else {
                firstClickTime = secondClickTime;
                ToastUtils.showShort("再次点击返回退出游必知~");
            }
        } else {
            firstClickTime = System.currentTimeMillis();
            ToastUtils.showShort("再次点击返回退出游必知~");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        passActivityResult2ChildFragment(requestCode, resultCode, data);
    }

    /**
     * Only the first visible fragment in the manager's list receives the result; hidden tabs get
     * nothing.
     */
    private void passActivityResult2ChildFragment(int requestCode, int resultCode, @Nullable Intent data) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if(fragment.isVisible()){
                fragment.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initializeMenu(){
        vMenuBackground.setVisibility(View.GONE);
        // Posted because the menu's height is zero before layout. Translating by the full height
        // parks the menu just below its laid-out position, out of view.
        llIssueMenu.post(new Runnable() {
            @Override
            public void run() {
                llIssueMenu.setTranslationY(llIssueMenu.getHeight());
            }
        });
        // Child order maps to launchPublish cases 0 to 3. The launch is posted 100 ms after the
        // hide animation begins.
        for (int i = 0; i < llIssueMenu.getChildCount(); i++) {
            final int finalI = i;
            llIssueMenu.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleMenuStatus();
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            launchPublish(finalI);
                        }
                    }, 100);
                }
            });
        }
        llTabIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user_info != null && user_info.isLogin()){
                    toggleMenuStatus();
                } else {
                    // A user who is not logged in is sent to the login screen with an empty string
                    // argument instead of seeing the menu.
                    AppRouteUtils.launchCLogin(ContainerActivity.this, "");
                }

            }
        });
    }

    private void initFragment(){
        // After the activity is recreated, the fragments saved under these tags are reused rather
        // than added a second time. Home is then shown, which matches the bar state that
        // initBottomSheet set.
        mHomeMain = (HomeMainFragment) getSupportFragmentManager().findFragmentByTag("tab_home");
        if (mHomeMain != null) {
            mVideoMain = (VideoMainFragment) getSupportFragmentManager().findFragmentByTag("tab_video");
            mHomeDiscover = (DiscoverMainFragment) getSupportFragmentManager().findFragmentByTag("tab_discover");
            mHomeMine = (MineMainFragment) getSupportFragmentManager().findFragmentByTag("tab_mine");
            toggleFragment(0);
            return;
        }
        // On a fresh start all four fragments are added in one transaction with only home shown,
        // so later tab switches only change visibility and each tab keeps its state.
        // commitAllowingStateLoss does not throw if state has already been saved.
        mHomeMain = new HomeMainFragment();
        mVideoMain = new VideoMainFragment();
        mHomeDiscover = new DiscoverMainFragment();
        mHomeMine = new MineMainFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_container, mHomeMain, "tab_home")
                .add(R.id.fl_container, mVideoMain, "tab_video")
                .add(R.id.fl_container, mHomeDiscover, "tab_discover")
                .add(R.id.fl_container, mHomeMine, "tab_mine")
                .show(mHomeMain)
                .hide(mVideoMain)
                .hide(mHomeDiscover)
                .hide(mHomeMine)
                .commitAllowingStateLoss();
    }

    private void initBottomSheet() {
        for (int i = 0; i < sheetViews.size(); i++) {
            if(i == 0) {
                ((ViewGroup)sheetViews.get(i)).getChildAt(0).setSelected(true);//ImageView
                ((ViewGroup)sheetViews.get(i)).getChildAt(1).setSelected(true);//TextView
            }
            // The tag carries the tab index read back in the click handler.
            sheetViews.get(i).setTag(i);
            sheetViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = (int) v.getTag();
                    //手动收起发布菜单
                    if(menuVisible) toggleMenuStatus();
                    // The 200 ms delay equals the menu animation's 200 ms duration, so the menu
                    // finishes closing before the tab switches.
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //切换底部导航栏状态
                            toggleBottomSheet(position);
                            toggleFragment(position);
                        }
                    }, 200);
                }
            });
        }
    }

    /**
     * 初始化推送相关逻辑
     */
    private void initPushLogic(){
        // A push payload, if present, is handed to shared jump logic; otherwise nothing happens.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("extra_push_extra_data")){
            PushExtraEntity pushExtra = bundle.getParcelable("extra_push_extra_data");
            if(pushExtra != null) AppLogicHelper.pushServiceJumpLogicProcessing(pushExtra);
        }
    }

    /**
     * 检查版本更新
     */
    private void initUpdateStatus(){
        Subscription subscribe = HttpUtils.requestCheckLatestVersion().subscribe(new CommonSubscriber<AppVersionEntity>() {
            @Override
            public void onSuccess(AppVersionEntity t) {
                int local_version = AppUtils.getAppVersionCode();
                // The remote build number is compared with the installed version code; for
                // example, local 12 against "15" shows the dialog, but only when a download URL is
                // present. Errors are ignored.
                if(!TextUtils.isEmpty(t.getBuild_version()) && local_version < Integer.parseInt(t.getBuild_version())){
                    if(!TextUtils.isEmpty(t.getDownload_url())){
                        AppUpdateDialog dialog = new AppUpdateDialog();
                        dialog.setVersionInfo(t);
                        dialog.show(getSupportFragmentManager(), TAG);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {

            }
        });
        // The subscription is held in mSubscriptions alongside the activity's other subscriptions.
        mSubscriptions.add(subscribe);
    }

    /**
     * 定位
     */
    private void initializeLocation(){
        // A successful fix is stored globally and then announced with a "global_location_changed"
        // event, so listeners read the stored value. Any other status is ignored.
        AmapUtils.startLocationForOneTime(this, new AmapUtils.OnAmapSingleLocationListener() {
            @Override
            public void onLocationSuccess(LocationEntity me) {
                AppLogicHelper.putGlobalLocationInfo(me);
                new EventActionWrapper("global_location_changed").post();
            }

            @Override
            public void onLocationOtherStatus(int code, String msg) {

            }
        });
    }

    /**
     * 切换发布菜单显隐
     */
    private void toggleMenuStatus(){
        // Hiding slides the menu down by its height, turns the icon back to 0 degrees and fades
        // the overlay out. The overlay becomes GONE only when the animation ends, so it stops
        // taking touches once it is invisible.
        if(menuVisible){
            //已展示状态，执行隐藏动画
            ObjectAnimator objectAnimator01 = ObjectAnimator.ofFloat(llIssueMenu, "translationY", llIssueMenu.getHeight()).setDuration(200);
            ObjectAnimator objectAnimator02 = ObjectAnimator.ofFloat(ivIssueIcon, "rotation", 0).setDuration(200);
            ObjectAnimator objectAnimator03 = ObjectAnimator.ofFloat(vMenuBackground, "alpha", 0).setDuration(200);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator02, objectAnimator01, objectAnimator03);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    vMenuBackground.setVisibility(View.GONE);
                    animation.removeAllListeners();
                }
            });
            animatorSet.start();
            menuVisible = false;
        }else {
            //未展示状态，执行显示动画
            ObjectAnimator objectAnimator01 = ObjectAnimator.ofFloat(llIssueMenu, "translationY", 0).setDuration(200);
            ObjectAnimator objectAnimator02 = ObjectAnimator.ofFloat(ivIssueIcon, "rotation", 45).setDuration(200);
            ObjectAnimator objectAnimator03 = ObjectAnimator.ofFloat(vMenuBackground, "alpha", 1f).setDuration(200);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator02, objectAnimator01, objectAnimator03);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Showing makes the overlay VISIBLE at the start so its fade to alpha 1 can be
                    // seen, while the icon turns to 45 degrees.
                    vMenuBackground.setVisibility(View.VISIBLE);
                    animation.removeAllListeners();
                }
            });
            animatorSet.start();
            menuVisible = true;
        }
    }

    /**
     * 切换底部导航状态
     * @param index  选中位置
     */
    private void toggleBottomSheet(int index) {
        // Selects both children of the tab at index and clears all others; an index outside the
        // list clears every tab.
        for (int i = 0; i < sheetViews.size(); i++) {
            ((ViewGroup)sheetViews.get(i)).getChildAt(0).setSelected(i == index);//ImageView
            ((ViewGroup)sheetViews.get(i)).getChildAt(1).setSelected(i == index);//Textview
        }
    }

    /**
     * 切换Fragment
     * @param index  选中位置
     */
    private void toggleFragment(int index) {
        // Guards against switching before initFragment has set all four fragments.
        if (mHomeMain == null || mVideoMain == null || mHomeDiscover == null || mHomeMine == null) return;
        FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction()
                .hide(mHomeMain)
                .hide(mVideoMain)
                .hide(mHomeDiscover)
                .hide(mHomeMine);
        // Tabs 0 and 2 use a light status bar and tabs 1 and 3 a dark one. Any other index commits
        // a transaction that leaves all four fragments hidden.
        switch (index) {
            case 0:
                fragmentTransaction1.show(mHomeMain);
                setupLightStatusBarUI();
                break;
            case 1:
                fragmentTransaction1.show(mVideoMain);
                setupDarkStatusBarUI();
                break;
            case 2:
                fragmentTransaction1.show(mHomeDiscover);
                setupLightStatusBarUI();
                break;
            case 3:
                fragmentTransaction1.show(mHomeMine);
                setupDarkStatusBarUI();
                break;
        }
        fragmentTransaction1.commitAllowingStateLoss();
    }

    /**
     * Cases follow the child order of the publish menu: city picker, mood, video, scenic drawer.
     */
    private void launchPublish(int index) {
        switch (index){
            case 0:
                AppRouteUtils.launchCityPicker2(this, null, false);
                break;
            case 1:
                AppRouteUtils.launchPublishMood(this);
                break;
            case 2:
                AppRouteUtils.launchPublishVideo(this);
                break;
            case 3:
                AppRouteUtils.launchScenicDrawer(this);
                break;
        }
    }

    @Subscribe
    public void callback(EventActionWrapper eventAction) {
        if(eventAction.isUserInfoChanged()){
            user_info = AppLogicHelper.getGlobalUserInfo();
        } else if(eventAction.isRelocateMainTab()){
            HashMap<String, Object> action_data = eventAction.getAction_data();
            if(action_data != null && action_data.containsKey("tab_position")){
                // The map value must be an Integer for this cast. The bar and the fragment switch
                // at once, without the delay used for taps.
                int index = (int) action_data.get("tab_position");
                //切换底部导航
                toggleBottomSheet(index);
                toggleFragment(index);
            }
        }
    }

}
