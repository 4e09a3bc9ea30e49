/*
 * Shows the "mine" home tab under a custom toolbar: avatar, name, signature, concern, fan and
 * browse counts, and entries to the record, feedback and clause screens. initializeData reads the
 * global user. A missing or logged-out user gets placeholder text and zero counts, while a
 * logged-in one triggers the statistics request, whose success reloads the profile from
 * preferences and fills every view. The same request reruns when the hidden fragment is shown
 * again, and initializeData reruns on any EventActionWrapper that reports changed user info.
 * Clicks go through one onClick that routes by view id, and feedback routing depends on the
 * statistics kept from the last successful request.
 */
package com.talrario.bl_ixdetia.function.main.fragment.mime;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.constant.GenderEnum;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.UserStatisticsEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.blankj.utilcode.util.ToastUtils;

import lee.gokho.lib_common.base.BaseToolbarFragment;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import org.greenrobot.eventbus.Subscribe;

/**
 * =====================================
 * Description：我的首页
 * =====================================
 */
public class MineMainFragment extends BaseToolbarFragment<CustomToolBar> implements View.OnClickListener {

    //视图
    private ImageView ivUserAvatar;             //用户头像
    private TextView tvUserName;                //用户昵称
    private TextView tvUserIdiograph;           //用户签名
    private TextView tvHomePage;                //主页按钮
    private LinearLayout llMyConcern;           //我的关注
    private TextView tvConcernCount;            //关注数量
    private LinearLayout llMyFans;              //我的粉丝
    private TextView tvFansCount;               //粉丝数量
    private LinearLayout llBrowseRecord;        //浏览记录
    private TextView tvBrowseCount;             //浏览数量
    private TextView tvMyLike;                  //我的喜欢
    private TextView tvMyPublish;               //我的投稿
    private TextView tvMyCollect;               //我的收藏
    private TextView tvMyComment;               //我的评论
    private TextView tvFeedback;                //意见反馈
    private LinearLayout llService;             //服务条款
    private LinearLayout llPrivacy;             //隐私条款
    private LinearLayout llRules;               //当前规则


    //用户信息实体
    private UserInfoEntity user_info;

    //统计信息实体
    private UserStatisticsEntity statistics_info;

    /************************************************BaseFragment************************************************************/
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_mine;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void initializeRes() {
        // Runs the base setup before getToolbar is used below.
        super.initializeRes();
        // Paired with EventActionWrapper.unRegister in onDestroy, so registration spans the
        // fragment's whole life rather than just its view's.
        EventActionWrapper.register(this);

        //视图初始化
        ivUserAvatar = findView(R.id.iv_user_avatar);
        tvUserName = findView(R.id.tv_user_name);
        tvUserIdiograph = findView(R.id.tv_user_idiograph);
        tvHomePage = findView(R.id.tv_home_page);
        llMyConcern = findView(R.id.ll_my_concern);
        tvConcernCount = findView(R.id.tv_concern_count);
        llMyFans = findView(R.id.ll_my_fans);
        tvFansCount = findView(R.id.tv_fans_count);
        llBrowseRecord = findView(R.id.ll_browse_record);
        tvBrowseCount = findView(R.id.tv_browse_count);
        tvMyLike = findView(R.id.tv_my_like);
        tvMyPublish = findView(R.id.tv_my_publish);
        tvMyCollect = findView(R.id.tv_my_collect);
        tvMyComment = findView(R.id.tv_my_comment);
        tvFeedback = findView(R.id.tv_feedback);
        llService = findView(R.id.ll_service);
        llPrivacy = findView(R.id.ll_privacy);
        llRules = findView(R.id.ll_rules);

        //点击监听初始化
        getToolbar().getCustomLeft().setOnClickListener(this);
        getToolbar().getCustomRight().setOnClickListener(this);
        ivUserAvatar.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        tvUserIdiograph.setOnClickListener(this);
        tvHomePage.setOnClickListener(this);
        llMyConcern.setOnClickListener(this);
        llMyFans.setOnClickListener(this);
        llBrowseRecord.setOnClickListener(this);
        tvMyLike.setOnClickListener(this);
        tvMyPublish.setOnClickListener(this);
        tvMyCollect.setOnClickListener(this);
        tvMyComment.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        llService.setOnClickListener(this);
        llPrivacy.setOnClickListener(this);
        llRules.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        // The global user may be null; a null user and a logged-out user both take the placeholder
        // branch.
        user_info = AppLogicHelper.getGlobalUserInfo();
        if (user_info == null || !user_info.isLogin()) {
            // With no avatar URL and the SECRET code, updateUserAvatar shows the secret default
            // drawable.
            updateUserAvatar(null,GenderEnum.SECRET.getCode());
            updateUserName(getString(R.string.text_login_or_register));
            updateUserIdiograph(getString(R.string.text_click_and_login_for_fun));
            updateHomePageVisible(false);

            updateConcernCount(0);
            updateFansCount(0);
            updateBrowseCount(0);
        } else {
            // No placeholders are set on this path, so the views keep their previous content until
            // the request succeeds, and keep it if the request fails.
            requestUserStatisticsData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventActionWrapper.unRegister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes statistics each time the tab is shown again, but only when the last known user
        // was logged in; a logged-out page changes only through callback.
        if(user_info != null && user_info.isLogin() && !hidden){
            requestUserStatisticsData();
        }
    }

    /************************************************点击事件************************************************************/
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_message) { //消息中心

            AppRouteUtils.launchMessageCenter(getCurActivity());
        } else if (v.getId() == R.id.ib_setting) {    //设置中心

            AppRouteUtils.launchSetting(getCurActivity());
        } else if (v.getId() == R.id.iv_user_avatar || v.getId() == R.id.tv_user_name || v.getId() == R.id.tv_user_idiograph) {  //用户区

            // Avatar, name and signature all open the same user center, whatever the login state.
            AppRouteUtils.launchUserCenter(getCurActivity());
        } else if (v.getId() == R.id.tv_home_page) {  //主页

            // Only this route checks login. The record routes below rely on the routes' own login
            // check, and do nothing while user_info is unset.
            if (user_info != null && user_info.isLogin()) {
                AppRouteUtils.launchUserHomePage(getCurActivity(),user_info.getId());
            }
        } else if (user_info == null
                && (v.getId() == R.id.ll_my_concern || v.getId() == R.id.ll_my_fans
                || v.getId() == R.id.ll_browse_record || v.getId() == R.id.tv_my_like
                || v.getId() == R.id.tv_my_publish || v.getId() == R.id.tv_my_collect
                || v.getId() == R.id.tv_my_comment)) {
            // Record routes need a user id.
        } else if (v.getId() == R.id.ll_my_concern) { //我的关注

            AppRouteUtils.launchConcernRecord(getCurActivity(),user_info.getId());
        } else if (v.getId() == R.id.ll_my_fans) {    //我的粉丝

            AppRouteUtils.launchFansRecord(getCurActivity(),user_info.getId());
        } else if (v.getId() == R.id.ll_browse_record) {  //浏览记录

            AppRouteUtils.launchBrowseRecord(getCurActivity(),user_info.getId());
        } else if (v.getId() == R.id.tv_my_like) {  //我的喜欢

            AppRouteUtils.launchLikeNHateRecord(getCurActivity(),user_info.getId());
        } else if (v.getId() == R.id.tv_my_publish) { //我的投稿

            AppRouteUtils.launchPublishRecord(getCurActivity(),user_info.getId());
        } else if (v.getId() == R.id.tv_my_collect) { //我的收藏

            AppRouteUtils.launchCollectRecord(getCurActivity(),user_info.getId());
        } else if (v.getId() == R.id.tv_my_comment) { //我的评论

            AppRouteUtils.launchUserComment(getCurActivity(),user_info.getId());
        } else if (v.getId() == R.id.tv_feedback) {   //意见反馈

            // Feedback routing lives in launchFeedback and, unlike the record entries, does not
            // read user_info.
            launchFeedback();
        } else if (v.getId() == R.id.ll_service) {   //服务条款

            // 0, 1 and 2 select the service, privacy and rules clauses, matching the three views.
            AppRouteUtils.launchPlatformClause(getCurActivity(), 0);
        } else if (v.getId() == R.id.ll_privacy) {   //隐私条款

            AppRouteUtils.launchPlatformClause(getCurActivity(), 1);
        } else if (v.getId() == R.id.ll_rules) {     //服务规则

            AppRouteUtils.launchPlatformClause(getCurActivity(), 2);
        }
    }


    /************************************************网络请求************************************************************/

    private void requestUserStatisticsData() {
        // The subscription is handed to the base class through addSubscription rather than left
        // unreferenced.
        addSubscription(HttpUtils.requestAccountGetMyUserCount(user_info.getId())
                .subscribe(new CommonSubscriber<UserStatisticsEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        ToastUtils.showShort(throwable.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(UserStatisticsEntity result) {
                        statistics_info = result;
                        // The profile shown comes from preferences rather than from the global
                        // user read in initializeData, so every success replaces user_info with
                        // the stored copy.
                        user_info = UserInfoEntity.getFromPreference();
                        updateUserAvatar(user_info.getAvatar(),user_info.getSex());
                        updateUserName(user_info.getUser_name());
                        // The signature is set as given; an empty value leaves the line blank
                        // instead of showing the placeholder prompt.
                        updateUserIdiograph(user_info.getIdiograph());
                        // Shown unconditionally because the request is made only for a user who
                        // was logged in when it started.
                        updateHomePageVisible(true);

                        // Counts go through CommonUtils.getCountStr with the current activity
                        // rather than through plain String.valueOf.
                        updateConcernCount(result.getConcern_cnt());
                        updateFansCount(result.getFans_cnt());
                        updateBrowseCount(result.getBrowse_cnt());
                        hideLoading();
                    }
                }));
    }

    /************************************************视图相关************************************************************/
    private void updateUserAvatar(String src,int sex) {
        // A non-empty URL wins; otherwise the default image follows the gender code, and a code
        // that is not SECRET, MALE or FEMALE gets the secret drawable.
        if(!TextUtils.isEmpty(src)){
            GlideImageUtil.loadCircleImageFromInternet(src,ivUserAvatar);
        }
        else {
            if(sex == GenderEnum.SECRET.getCode()) {
                ivUserAvatar.setImageResource(R.drawable.ic_default_avatar_secret);
            }
            else if(sex == GenderEnum.MALE.getCode()) {
                ivUserAvatar.setImageResource(R.drawable.ic_default_avatar_male);
            }
            else if(sex == GenderEnum.FEMALE.getCode()){
                ivUserAvatar.setImageResource(R.drawable.ic_default_avatar_female);
            }
            else{
                ivUserAvatar.setImageResource(R.drawable.ic_default_avatar_secret);
            }
        }
    }

    private void updateUserName(String name) {
        // Takes the text as given; the logged-out path passes the text of a string resource.
        tvUserName.setText(name);
    }

    private void updateUserIdiograph(String idiograph) {
        tvUserIdiograph.setText(idiograph);
    }

    private void updateConcernCount(int count){
        String msg = CommonUtils.getCountStr(getCurActivity(),count);
        tvConcernCount.setText(msg);
    }

    private void updateFansCount(int count){
        String msg = CommonUtils.getCountStr(getCurActivity(),count);
        tvFansCount.setText(msg);
    }

    private void updateBrowseCount(int count){
        String msg = CommonUtils.getCountStr(getCurActivity(),count);
        tvBrowseCount.setText(msg);
    }

    private void updateHomePageVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the button also gives up its layout space.
        tvHomePage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void launchFeedback(){
        // Without statistics (request pending, failed, or never made because no one is logged in)
        // the new feedback form opens; the list opens only when the last statistics report
        // feedback_cnt above 0.
        if (statistics_info != null) {
            if (statistics_info.getFeedback_cnt() > 0) {
                AppRouteUtils.launchFeedbackList(getCurActivity());
            } else {
                AppRouteUtils.launchPublishFeedback(getCurActivity());
            }
        } else {
            AppRouteUtils.launchPublishFeedback(getCurActivity());
        }
    }

    /************************************************其他************************************************************/

    @Subscribe
    public void callback(EventActionWrapper eventAction) {
        // Any wrapper flagged as a user info change reruns initializeData, which rereads the
        // global user and either resets the page or starts a new request.
        if (eventAction.isUserInfoChanged()) {
            initializeData();
        }
    }
}
