/*
 * Shows the personal center page by first drawing the cached user profile from preferences with
 * counts of zero. For a logged-in user it then makes a statistics request, whose success refreshes
 * the profile and fills in the concern, fan and browse counts. Every clickable view shares one
 * click handler that routes by view id to another screen, passing the user id where the target
 * takes one. The fragment registers with the default EventBus in initializeRes and unregisters in
 * onDestroyView. A refresh event repeats the same load sequence, but only after initializeData has
 * set isInit. user_info and statistics_info are the state that clicks read and that the request
 * and refresh events overwrite.
 */
package com.talrario.bl_ixdetia.function.main.fragment.mime;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.UserStatisticsEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.blankj.utilcode.util.ToastUtils;

import lee.gokho.lib_common.base.BaseFragment;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * =====================================
 * Description：个人中心首页
 * =====================================
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * EventBus registration happens in initializeRes, before initializeData sets this flag, so
     * callback uses it to ignore refresh events that arrive before the first load.
     */
    private boolean isInit = false;

    //个人信息相关
    private ImageView ivMessage; //消息中心
    private RelativeLayout rlUserInfoContainer; //个人信息容器
    private ImageView ivHomePage; //个人主页
    private ImageView ivAvatar; //用户头像
    private TextView tvNickName; //用户昵称
    private TextView tvMobile; //用户手机号
    private LinearLayout llConcernContainer; //关注容器
    private LinearLayout llFansContainer; //粉丝容器
    private LinearLayout llBrowseContainer; //足迹容器
    private TextView tvConcernCount; //关注文字
    private TextView tvFansCount; //粉丝文字
    private TextView tvBrowseCount; //足迹文字

    //项目容器相关
    private LinearLayout llItemLike; //我的点赞
    private LinearLayout llItemIncrease; //我的投稿
    private LinearLayout llItemCollect; //我的收藏
    private LinearLayout llItemComment; //我的评论
    private LinearLayout llItemJourney; //我的行程
    private LinearLayout llItemSetting; //选项设置
    private LinearLayout llItemFeedback; //我的反馈
    private TextView tvItemAgreement1; //服务条款
    private TextView tvItemAgreement2; //隐私条款
    private TextView tvItemAgreement3; //用户规则


    //用户信息实体
    private UserInfoEntity user_info;
    //用户数据实体
    private UserStatisticsEntity statistics_info;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine_new;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void initializeRes() {
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice without an unregister in between.
        EventBus.getDefault().register(this);

        //个人信息相关
        ivMessage = findView(R.id.iv_message);
        rlUserInfoContainer = findView(R.id.rl_user_info_container);
        ivHomePage = findView(R.id.iv_user_home_page);
        ivAvatar = findView(R.id.iv_author_avatar);
        tvNickName = findView(R.id.tv_user_nickname);
        tvMobile = findView(R.id.tv_user_mobile);
        llConcernContainer = findView(R.id.ll_concern_container);
        llFansContainer = findView(R.id.ll_fans_container);
        llBrowseContainer = findView(R.id.ll_browse_container);
        tvConcernCount = findView(R.id.tv_concern_count);
        tvFansCount = findView(R.id.tv_fans_count);
        tvBrowseCount = findView(R.id.tv_browse_count);

        //项目容器相关
        llItemLike = findView(R.id.ll_item_like_container);
        llItemIncrease = findView(R.id.ll_item_increase_container);
        llItemCollect = findView(R.id.ll_item_collect_container);
        llItemComment = findView(R.id.ll_item_comment_container);
        llItemJourney = findView(R.id.ll_item_journey_container);
        llItemSetting = findView(R.id.ll_item_setting_container);
        llItemFeedback = findView(R.id.ll_item_feedback_container);
        tvItemAgreement1 = findView(R.id.tv_item_agreement_1);
        tvItemAgreement2 = findView(R.id.tv_item_agreement_2);
        tvItemAgreement3 = findView(R.id.tv_item_agreement_3);


        // Every view below dispatches to this fragment's onClick, which tells them apart by
        // resource id rather than by field.
        ivMessage.setOnClickListener(this);
        rlUserInfoContainer.setOnClickListener(this);
        ivHomePage.setOnClickListener(this);
        llConcernContainer.setOnClickListener(this);
        llFansContainer.setOnClickListener(this);
        llBrowseContainer.setOnClickListener(this);
        llItemLike.setOnClickListener(this);
        llItemIncrease.setOnClickListener(this);
        llItemCollect.setOnClickListener(this);
        llItemComment.setOnClickListener(this);
        llItemJourney.setOnClickListener(this);
        llItemSetting.setOnClickListener(this);
        llItemFeedback.setOnClickListener(this);
        tvItemAgreement1.setOnClickListener(this);
        tvItemAgreement2.setOnClickListener(this);
        tvItemAgreement3.setOnClickListener(this);
    }


    @Override
    protected void initializeData() {
        isInit = true;
        //1.先从本地读取基本信息资料进行展示
        user_info = UserInfoEntity.getFromPreference();
        updateUserAvatar(user_info.getAvatar());
        updateUserNickName(user_info.getUser_name());
        updateUserMobile(user_info.getAccount());
        updateUserLikeCount(0);
        updateUserFansCount(0);
        updateUserBrowseCount(0);
        // Hiding the icon when logged out means its click, which passes user_info's id, cannot be
        // reached.
        updatePersonalHomePageVisibility(user_info.isLogin());


        //2.获取用户统计数据
        if (user_info.isLogin()) {
            requestUserStatisticsData();
        }
    }

    @Override
    public void onClick(View v) {
        // The record screens below receive user_info.getId() from whatever user_info holds at
        // click time, which the statistics request or a refresh event may have replaced since the
        // first load.
        if (v.getId() == R.id.iv_message) { //消息中心

            AppRouteUtils.launchMessageCenter(getCurActivity());
        } else if (v.getId() == R.id.rl_user_info_container) {  //昵称区

            AppRouteUtils.launchUserCenter(getCurActivity());
        } else if (v.getId() == R.id.iv_user_home_page) { //个人主页

            AppRouteUtils.launchUserHomePage(getCurActivity(), user_info.getId());
        } else if (v.getId() == R.id.ll_concern_container) {  //关注

            AppRouteUtils.launchConcernRecord(getCurActivity(), user_info.getId());
        } else if (v.getId() == R.id.ll_fans_container) { //粉丝

            AppRouteUtils.launchFansRecord(getCurActivity(), user_info.getId());
        } else if (v.getId() == R.id.ll_browse_container) { //足迹

            AppRouteUtils.launchBrowseRecord(getCurActivity(), user_info.getId());
        } else if (v.getId() == R.id.ll_item_like_container) { //我的点赞

            AppRouteUtils.launchLikeNHateRecord(getCurActivity(), user_info.getId());
        } else if (v.getId() == R.id.ll_item_increase_container) { //我的投稿

            AppRouteUtils.launchPublishRecord(getCurActivity(), user_info.getId());
        } else if (v.getId() == R.id.ll_item_collect_container) { //我的收藏

            AppRouteUtils.launchCollectRecord(getCurActivity(), user_info.getId());
        } else if (v.getId() == R.id.ll_item_comment_container) { //我的评论

            AppRouteUtils.launchUserComment(getCurActivity(), user_info.getId());
        } else if (v.getId() == R.id.ll_item_journey_container) { //我的行程

            AppRouteUtils.launchUserJourney(getCurActivity());
        } else if (v.getId() == R.id.ll_item_setting_container) { //选项设置

            AppRouteUtils.launchSetting(getCurActivity());
        } else if (v.getId() == R.id.ll_item_feedback_container) { //我的反馈

            // Feedback picks its target from the last statistics: logged in with feedback_cnt
            // above 0 opens the list, logged in with no statistics yet or a count of 0 opens a new
            // feedback form, and logged out goes to login.
            if (user_info.isLogin()) {
                if (statistics_info != null && statistics_info.getFeedback_cnt() > 0) {
                    AppRouteUtils.launchFeedbackList(getCurActivity());
                } else {
                    AppRouteUtils.launchPublishFeedback(getCurActivity());
                }
            }
            else{
                AppRouteUtils.launchCLogin(getCurActivity(), null);
            }
        } else if (v.getId() == R.id.tv_item_agreement_1) { //服务条款

            // The second argument selects the clause: 0 for service terms, 1 for privacy and 2 for
            // user rules, matching the three agreement views.
            AppRouteUtils.launchPlatformClause(getCurActivity(), 0);
        } else if (v.getId() == R.id.tv_item_agreement_2) { //隐私条款

            AppRouteUtils.launchPlatformClause(getCurActivity(), 1);
        } else if (v.getId() == R.id.tv_item_agreement_3) { //用户规则

            AppRouteUtils.launchPlatformClause(getCurActivity(), 2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, after super, stops refresh events from reaching views whose layout
        // has been destroyed.
        EventBus.getDefault().unregister(this);
    }

    /******************************************************分割线  网络请求相关*********************************************/

    /**
     * 请求用户数据统计
     */
    private void requestUserStatisticsData() {
        // Uses the id of the current user_info; both callers check isLogin first.
        HttpUtils.requestAccountGetMyUserCount(user_info.getId())
                .subscribe(new CommonSubscriber<UserStatisticsEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        ToastUtils.showShort(throwable.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(UserStatisticsEntity result) {
                        statistics_info = result;
                        // The profile is reloaded from preferences instead of reusing the copy
                        // read before the request, so edits saved while it was in flight appear
                        // together with the new counts.
                        user_info = UserInfoEntity.getFromPreference();
                        updateUserAvatar(user_info.getAvatar());
                        updateUserNickName(user_info.getUser_name());
                        updateUserMobile(user_info.getAccount());
                        updatePersonalHomePageVisibility(user_info.isLogin());
                        // The concern count is shown through updateUserLikeCount; all three counts
                        // come straight from the response and are shown as plain integers.
                        updateUserLikeCount(result.getConcern_cnt());
                        updateUserFansCount(result.getFans_cnt());
                        updateUserBrowseCount(result.getBrowse_cnt());
                        hideLoading();

                    }
                });
    }


    /******************************************************分割线  视图刷新相关*********************************************/

    private void updateUserAvatar(String src) {
        // A null or empty src falls back to the bundled default avatar; both paths load the image
        // as a circle through GlideImageUtil.
        if (TextUtils.isEmpty(src)) {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_mine_fragment_default_avatar, ivAvatar);
        } else {
            GlideImageUtil.loadCircleImageFromInternet(src, ivAvatar);
        }
    }

    private void updateUserNickName(String nick_name) {
        // With no name, the view shows the login-or-register prompt instead.
        if (TextUtils.isEmpty(nick_name)) {
            tvNickName.setText(R.string.text_login_or_register);
        } else {
            tvNickName.setText(nick_name);
        }
    }

    private void updateUserMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            tvMobile.setText(R.string.text_click_and_login_for_fun);
        } else {
            // A space goes after each character whose index leaves remainder 2 when divided by 4,
            // that is after indices 2, 6, 10 and so on: 12345678901 becomes "123 4567 8901 ", with
            // a space after the last digit too because index 10 qualifies.
            StringBuilder mobile_mold = new StringBuilder();
            for (int i = 0; i < mobile.length(); i++) {
                mobile_mold.append(mobile.charAt(i));
                if (i % 4 == 2) {
                    mobile_mold.append(" ");
                }
            }
            tvMobile.setText(mobile_mold.toString());
        }
    }

    private void updateUserLikeCount(int count) {
        tvConcernCount.setText(String.valueOf(count));
    }

    private void updateUserFansCount(int count) {
        tvFansCount.setText(String.valueOf(count));
    }

    private void updateUserBrowseCount(int count) {
        tvBrowseCount.setText(String.valueOf(count));
    }

    private void updatePersonalHomePageVisibility(boolean isLogin) {
        // GONE rather than INVISIBLE, so the icon also gives up its layout space.
        ivHomePage.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    /******************************************************分割线  EventBus事件相关*********************************************/

    @Subscribe
    public void callback(EventActionWrapper eventAction) {
        if (!isInit) return;
        // Only this action key is handled; any other EventActionWrapper posted on the default bus
        // reaches this method and is ignored.
        if ("event_key_refresh_mime_page_data".equals(eventAction.getAction_key())) {
            user_info = UserInfoEntity.getFromPreference();
            updateUserAvatar(user_info.getAvatar());
            updateUserNickName(user_info.getUser_name());
            updateUserMobile(user_info.getAccount());
            updatePersonalHomePageVisibility(user_info.isLogin());
            // Counts go back to 0 before any new request, so a user who has logged out does not
            // keep the previous user's numbers.
            updateUserLikeCount(0);
            updateUserFansCount(0);
            updateUserBrowseCount(0);
            if (user_info.isLogin()) {
                requestUserStatisticsData();
            }
        }
    }
}
