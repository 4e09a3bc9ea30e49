/*
 * Opens app screens through path-based routing: each static method packs its arguments into a
 * Bundle under fixed string keys and hands a route path to RouterUtils, sometimes with the calling
 * activity, an intent flag value or a request code. The keys are a contract with the screen behind
 * each path, so renaming a key here means changing the reading side too. Methods that pass a
 * request code open the screen for a result, and the calling activity must match that code when
 * the result comes back. The dispatch methods map content-type codes from BaseOptTypeEnum onto the
 * detail launchers further down, and no state is kept between calls.
 */
package com.talrario.lib_project_common.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.talrario.lib_project_common.arouter.RouterUtils;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.ArticleEntity;
import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.SystemNotificationEntity;
import com.talrario.lib_project_common.model.VideoEntity;

import java.util.ArrayList;

import lee.gokho.lib_common.base.BaseActivity;

/**
 * 路由跳转
 */
public class AppRouteUtils {
    /**
     * 跳转到主界面
     */
    public static void launchMain(BaseActivity ac) {
        // Navigates by path only; no extras are sent to the container screen.
        RouterUtils.navigation("/module_app/ContainerActivity");
    }

    /**
     * The page address travels under web_page_url and is written even when null, since Bundle
     * accepts null values.
     */
    public static void launchWeb(BaseActivity fromAC, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("web_page_url", url);
        RouterUtils.navigation("/module_app/WebPageActivity", bundle);
    }

    public static void launchAppGuide(BaseActivity fromAC) {
        RouterUtils.navigation("/module_app/GuidePageActivity");
    }

    /**
     * Unlike launchPLogin, the mobile is put into the bundle even when it is empty or null, so the
     * register screen always finds the key present.
     */
    public static void launchRegister(BaseActivity fromAC, String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        RouterUtils.navigation("/module_login/RegisterActivity", bundle);
    }

    /**
     * Same unconditional mobile key as launchRegister, sent to the other login route.
     */
    public static void launchCLogin(BaseActivity fromAC, String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        RouterUtils.navigation("/module_login/CLoginActivity", bundle);
    }

    /**
     * 跳转到手机号登录界面
     *
     * @param fromAC 从哪个界面跳转过来的
     * @param mobile 要拿来预设到输入框里展示的手机号
     */
    public static void launchPLogin(BaseActivity fromAC, String mobile) {
        // 268468224 = FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        if (!TextUtils.isEmpty(mobile)) {
            // TextUtils.isEmpty is true for both null and "", so a bundle is built only for a real
            // number; otherwise the mobile key is left out entirely. Both branches open the same
            // route with the same flag value.
            Bundle bundle = new Bundle();
            bundle.putString("mobile", mobile);
            RouterUtils.navigationWithFlag(fromAC, "/module_login/PLoginActivity", bundle, 268468224);
        } else {
            RouterUtils.navigationWithFlag(fromAC, "/module_login/PLoginActivity", 268468224);
        }
    }

    /**
     * 跳转到忘记密码步骤1
     *
     * @param fromAC 从哪个界面跳转过来的
     * @param mobile 预填到对应手机号框框里的手机号
     */
    public static void launchForgetStep1(BaseActivity fromAC, String mobile) {
        // Same null-or-empty test as launchPLogin: with no number the mobile key is absent rather
        // than empty. The route is opened with the calling activity but with no flags and no
        // request code.
        if (!TextUtils.isEmpty(mobile)) {
            Bundle bundle = new Bundle();
            bundle.putString("mobile", mobile);
            RouterUtils.navigation(fromAC, "/module_login/ForgetStep1Activity", bundle);
        } else {
            RouterUtils.navigation(fromAC, "/module_login/ForgetStep1Activity");
        }
    }

    public static void launchForgetStep2(BaseActivity fromAC, String mobile) {
        // Mirrors step 1 for the second step's route, including leaving out the key when the
        // mobile is empty.
        if (!TextUtils.isEmpty(mobile)) {
            Bundle bundle = new Bundle();
            bundle.putString("mobile", mobile);
            RouterUtils.navigation(fromAC, "/module_login/ForgetStep2Activity", bundle);
        } else {
            RouterUtils.navigation(fromAC, "/module_login/ForgetStep2Activity");
        }
    }

    public static void launchForgetStep3(BaseActivity fromAC, String mobile, String captcha) {
        // Step 3 needs both values, so both keys are written unconditionally; a null captcha still
        // arrives as a present key holding null.
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putString("captcha", captcha);
        RouterUtils.navigation(fromAC, "/module_login/ForgetStep3Activity", bundle);
    }

    public static void launchBindMobile(BaseActivity fromAC, String wechatOpenId, String wechatToken,
                                        String avatar, String name, int gender) {
        // Carries the WeChat login result into the bind screen: four strings plus the gender as an
        // int, all written unconditionally, so the receiving screen must read gender with getInt.
        Bundle bundle = new Bundle();
        bundle.putString("wechat_open_id", wechatOpenId);
        bundle.putString("wechat_token", wechatToken);
        bundle.putString("avatar", avatar);
        bundle.putString("name", name);
        bundle.putInt("gender", gender);
        RouterUtils.navigation(fromAC, "/module_login/BindMobileActivity", bundle);
    }

    public static void launchResetPassword(BaseActivity fromAC, String mobile) {
        // Same optional mobile handling as the forget-password steps: the key is only present for
        // a non-empty number.
        if (!TextUtils.isEmpty(mobile)) {
            Bundle bundle = new Bundle();
            bundle.putString("mobile", mobile);
            RouterUtils.navigation(fromAC, "/module_login/ResetPasswordActivity", bundle);
        } else {
            RouterUtils.navigation(fromAC, "/module_login/ResetPasswordActivity");
        }
    }

    public static void launchCaptcha(BaseActivity fromAC, String mobile) {
        // The mobile is written unconditionally, so the captcha screen receives the key even for a
        // null or empty value.
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        RouterUtils.navigation("/module_login/CaptchaActivity", bundle);
    }

    public static void launchPublishReview(BaseActivity fromAC, ProductEntity scenic) {
        // A bundle is always sent; with a null product it is simply empty, so the review screen
        // must cope with a missing extra_product_data.
        Bundle bundle = new Bundle();
        if (scenic != null) {
            bundle.putParcelable("extra_product_data", scenic);
        }
        RouterUtils.navigation("/module_review/ReviewPublishActivity", bundle);
    }

    public static void launchGainLNTList(BaseActivity fromAC) {
        RouterUtils.navigation("/module_message_center/HarvestListActivity");
    }

    public static void launchGainCNRList(BaseActivity fromAC) {
        RouterUtils.navigation("/module_message_center/CommentOfHarvestActivity");
    }

    public static void launchFriendMoment(BaseActivity fromAC) {
        RouterUtils.navigation("/module_message_center/FriendsMomentActivity");
    }

    public static void launchRelatedTravelNotes(BaseActivity fromAC, String lat, String lng) {
        // Coordinates are passed as strings under lat and lng, not as numbers, so the receiving
        // screen reads them with getString.
        Bundle bundle = new Bundle();
        bundle.putString("lat", lat);
        bundle.putString("lng", lng);
        RouterUtils.navigation("/module_mood/RelevantMoodActivity", bundle);
    }

    public static void launchUserHomePage(BaseActivity fromAC, int queryUserId) {
        // The home page reads the id under user_id, while the concern, fans and personal-record
        // screens below use query_user_id for the same kind of value.
        Bundle bundle = new Bundle();
        bundle.putInt("user_id", queryUserId);
        RouterUtils.navigation("/module_personal_center/home_page/UserHomePageActivity", bundle);
    }

    public static void launchConcernRecord(BaseActivity fromAC, int queryUserId) {
        Bundle bundle = new Bundle();
        // The id goes under query_user_id; launchFansRecord uses the same key for its own list.
        bundle.putInt("query_user_id", queryUserId);
        RouterUtils.navigation("/module_personal_center/ConcernListActivity", bundle);
    }

    public static void launchFansRecord(BaseActivity fromAC, int queryUserId) {
        Bundle bundle = new Bundle();
        bundle.putInt("query_user_id", queryUserId);
        RouterUtils.navigation("/module_personal_center/FansListActivity", bundle);
    }

    public static void launchContentInput(BaseActivity fromAC, String hint, String content, int requestCode) {
        // 请求码不小于 100 时以 forResult 方式打开
        if (TextUtils.isEmpty(hint) && TextUtils.isEmpty(content)) {
            // With both hint and content empty, no bundle is built and null is passed. Example:
            // hint "" and content "" with requestCode 103 opens for result under 103 with no
            // extras; the same call with requestCode 5 opens the screen with no result expected.
            if (requestCode >= 100) {
                RouterUtils.navigation(fromAC, "/module_comment/CommentInputActivity", null, requestCode);
            } else {
                RouterUtils.navigation("/module_comment/CommentInputActivity", null);
            }
        } else {
            // Only non-empty values are stored. Example: hint "" and content "abc" gives a bundle
            // holding just extra_content, so the input screen sees no extra_hint key at all.
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(hint)) {
                bundle.putString("extra_hint", hint);
            }
            if (!TextUtils.isEmpty(content)) {
                bundle.putString("extra_content", content);
            }
            if (requestCode >= 100) {
                RouterUtils.navigation(fromAC, "/module_comment/CommentInputActivity", bundle, requestCode);
            } else {
                RouterUtils.navigation("/module_comment/CommentInputActivity", bundle);
            }
        }
    }

    public static void launchInput(BaseActivity fromAC, String hint, String content, boolean isOpenEmoticon) {
        // Always opened for a result under request code 104; all three extras are written even
        // when hint or content is null, unlike launchContentInput, which leaves empty ones out.
        Bundle bundle = new Bundle();
        bundle.putString("extra_hint", hint);
        bundle.putString("extra_content", content);
        bundle.putBoolean("extra_open_emoticon", isOpenEmoticon);
        RouterUtils.navigation(fromAC, "/module_comment/InputActivity", bundle, 104);
    }

    public static void launchReplyList(BaseActivity fromAC, CommentBean comment) {
        // Same route and key as launchAllReply, so either method reaches the reply list with the
        // comment under extra_comment_info.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_comment_info", comment);
        RouterUtils.navigation("/module_comment/ReplyListActivity", bundle);
    }

    public static void launchReport(BaseActivity fromAC, int targetId, BaseOptTypeEnum optType) {
        // optType is stored as a Serializable, so the report screen reads it back with
        // getSerializable and a cast to BaseOptTypeEnum.
        Bundle bundle = new Bundle();
        bundle.putInt("target_id", targetId);
        bundle.putSerializable("base_opt_type", optType);
        RouterUtils.navigation("/module_report/ReportActivity", bundle);
    }

    public static void launchSimpleReport(BaseActivity fromAC, int targetId, int targetType) {
        // Sends the content type as a plain int under target_type instead of the enum that
        // launchReport and launchReportEntry send under base_opt_type.
        Bundle bundle = new Bundle();
        bundle.putInt("target_id", targetId);
        bundle.putInt("target_type", targetType);
        RouterUtils.navigation("/module_report/activity/SimpleReportActivity", bundle);
    }

    public static void launchReportEntry(BaseActivity fromAC, int targetId, BaseOptTypeEnum optType) {
        // Uses the same two keys as launchReport but a different route.
        Bundle bundle = new Bundle();
        bundle.putInt("target_id", targetId);
        bundle.putSerializable("base_opt_type", optType);
        RouterUtils.navigation("/module_report/ReportEntryActivity", bundle);
    }

    public static void launchSetupPassword(BaseActivity fromAC) {
        RouterUtils.navigation(fromAC, "/module_setting/SetupPasswordActivity");
    }

    public static void launchModifyPassword(BaseActivity fromAC) {
        RouterUtils.navigation("/module_setting/ModifyPasswordActivity");
    }

    public static void launchSearchMain(BaseActivity fromAC) {
        RouterUtils.navigation("/module_search/SearchActivity");
    }

    public static void launchAllComment(BaseActivity fromAC, int targetId, int targetUserId, int targetType) {
        // Three ints identify what the comments belong to: the target, its owner and its type, all
        // needed by the comment list screen.
        Bundle bundle = new Bundle();
        bundle.putInt("target_id", targetId);
        bundle.putInt("target_user_id", targetUserId);
        bundle.putInt("target_type", targetType);
        RouterUtils.navigation("/module_comment/CommentListActivity", bundle);
    }

    public static void launchAllReply(BaseActivity fromAC, CommentBean comment) {
        // Identical in route and key to launchReplyList.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_comment_info", comment);
        RouterUtils.navigation("/module_comment/ReplyListActivity", bundle);
    }

    public static void launchCityPicker(BaseActivity fromAC) {
        // Opens the picker with no request code; launchCityPicker4Result opens the same path for a
        // result.
        RouterUtils.navigation("/module_location/CityPickerActivity");
    }

    public static void launchSearchCity(BaseActivity fromAC) {
        // No extras are sent; the chosen city comes back under request code 103.
        RouterUtils.navigation(fromAC, "/module_location/SearchCityActivity", null, 103);
    }

    public static void launchLocationSelector(BaseActivity fromAC, LocationEntity cityEntity) {
        // Opened for a result under request code 100 with a null bundle.
        RouterUtils.navigation(fromAC, "/module_location/activity/location_selector/LocationSelectorActivity",
                null, 100);
    }

    public static void launchSearchLocation(BaseActivity fromAC, LocationEntity cityEntity) {
        // The starting location is optional: a null cityEntity sends no bundle, but both branches
        // use request code 110, so the caller's result handling does not depend on which branch
        // ran.
        if (cityEntity != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_location", cityEntity);
            RouterUtils.navigation(fromAC, "/module_location/LocationSearchActivity", bundle, 110);
        } else {
            RouterUtils.navigation(fromAC, "/module_location/LocationSearchActivity",
                    null, 110);
        }
    }

    public static void launchCityPicker4Result(BaseActivity fromAC) {
        // Request code 106 is also used by launchCityPicker2, so a result handler cannot tell the
        // two pickers apart by code alone.
        RouterUtils.navigation(fromAC, "/module_location/CityPickerActivity", null, 106);
    }

    public static void launchCityPicker2() {

    }

    public static void launchCityPicker2(BaseActivity fromAC, ArrayList<LLocationEntity> selectedList,
                                         boolean statusForResult) {
        // statusForResult is passed to the picker as a flag while the screen is always opened
        // under request code 106; the cities already chosen go under extra_extra_select_cities,
        // the same key launchJourneyConfig uses.
        Bundle bundle = new Bundle();
        bundle.putBoolean("status_for_result", statusForResult);
        bundle.putParcelableArrayList("extra_extra_select_cities", selectedList);
        RouterUtils.navigation(fromAC, "/module_location/CityPickerActivity2",
                bundle, 106);
    }

    /**
     * 根据内容业务类型跳转到对应详情页
     */
    public static void launchDetailByBaseOptType(BaseActivity fromAC, int targetId,
                                                 BaseOptTypeEnum optType, int outsidePosition) {
        // optType must not be null, since getCode is called on it before any comparison, and
        // matching is by code value rather than enum identity. Example: REVIEW leads to
        // launchReviewDetail with the position, which opens for a result under 202; a type that
        // matches none of the four branches opens nothing.
        if (BaseOptTypeEnum.MOOD.getCode() == optType.getCode()) {
            launchMoodDetail(fromAC, targetId, outsidePosition);
        } else if (BaseOptTypeEnum.PRODUCT.getCode() == optType.getCode()) {
            launchScenicProductDetail(fromAC, targetId, outsidePosition);
        } else if (BaseOptTypeEnum.REVIEW.getCode() == optType.getCode()) {
            launchReviewDetail(fromAC, targetId, outsidePosition);
        } else if (BaseOptTypeEnum.ARTICLE.getCode() == optType.getCode()) {
            launchArticleDetail(fromAC, targetId, outsidePosition);
        }
    }

    public static void launchByTargetType(BaseActivity fromAC, int targetType, int targetId) {
        // Same mapping as launchDetailByBaseOptType, but from a raw int code and through the
        // overloads that take no position or request code, so no result reaches the caller.
        if (BaseOptTypeEnum.MOOD.getCode() == targetType) {
            launchMoodDetail(fromAC, targetId);
        } else if (BaseOptTypeEnum.PRODUCT.getCode() == targetType) {
            launchScenicProductDetail(fromAC, targetId);
        } else if (BaseOptTypeEnum.REVIEW.getCode() == targetType) {
            launchReviewDetail(fromAC, targetId);
        } else if (BaseOptTypeEnum.ARTICLE.getCode() == targetType) {
            launchArticleDetail(fromAC, targetId);
        } else {
            // 视频类型暂不跳转
            BaseOptTypeEnum.VIDEO.getCode();
        }
    }

    public static void launchByTargetTypeAndSubType(BaseActivity fromAC,
                                                    int targetType, int targetSubType, int targetId, String title) {
        // 目前不做任何跳转
        if (targetType != 0 && targetType == 1 && BaseOptTypeEnum.MOOD.getCode() != targetSubType
                && BaseOptTypeEnum.PRODUCT.getCode() != targetSubType
                && BaseOptTypeEnum.REVIEW.getCode() != targetSubType) {
            BaseOptTypeEnum.ARTICLE.getCode();
        }
    }

    public static void launchUserJourney(BaseActivity activity) {

    }

    public static void launchMasterUserList(BaseActivity activity) {
        // Path-only navigation; the master user list receives no extras.
        RouterUtils.navigation("/module_personal_center/activity/master/MasterUserActivity");
    }

    public static void launchPublishMood(BaseActivity activity) {
        // Opens the mood publishing screen empty; the overload below forwards a caller-built
        // bundle.
        RouterUtils.navigation("/module_mood/IncreaseMoodActivity");
    }

    public static void launchPublishMood(BaseActivity activity, Bundle bundle) {
        // The caller's bundle is forwarded as given, so the keys inside it are agreed between the
        // caller and the mood publishing screen.
        RouterUtils.navigation(activity, "/module_mood/IncreaseMoodActivity", bundle);
    }

    public static void launchPublishScenic(BaseActivity activity, ProductEntity productEntity) {
        // As with launchPublishReview, a bundle is always sent and the product key is present only
        // for a non-null product.
        Bundle bundle = new Bundle();
        if (productEntity != null) {
            bundle.putParcelable("extra_product_data", productEntity);
        }
        RouterUtils.navigation("/module_scenic/ReleaseScenicActivity", bundle);
    }

    public static void launchScenicDrawer(BaseActivity activity) {
        RouterUtils.navigation("/module_scenic/ScenicDrawerActivity");
    }

    public static void launchScenicDraftList(BaseActivity activity) {
        RouterUtils.navigation("/module_scenic/ScenicDraftActivity");
    }

    public static void launchScenicDetail(BaseActivity activity) {
        RouterUtils.navigation("/module_scenic/ScenicDetailActivity");
    }

    public static void launchIncreaseScenicPageForResult(BaseActivity activity, ArrayList<Integer> list, int requestCode) {
        // Selected city ids travel as an Integer list under selected_city_ids; the request code is
        // chosen by the caller and must be matched in its result handling.
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("selected_city_ids", list);
        RouterUtils.navigation(activity, "/module_scenic/PickScenicActivity", bundle, requestCode);
    }

    public static void launchIncreaseHotelPageForResult(BaseActivity activity, int journeyEventId, int productId, int requestCode) {
        // Reaches the same hotel route as launchPublishHotel, but with ids under journey_event_id
        // and product_id instead of a parcelable under extra_hotel, so that screen has to accept
        // either form.
        Bundle bundle = new Bundle();
        bundle.putInt("journey_event_id", journeyEventId);
        bundle.putInt("product_id", productId);
        RouterUtils.navigation(activity, "/module_journey/PublishHotelActivity", bundle, requestCode);
    }

    public static void launchIncreaseCatePageForResult(BaseActivity activity, int dayJourneyId, int requestCode) {
        // The day journey is identified only by day_journey_id; the request code comes from the
        // caller.
        Bundle bundle = new Bundle();
        bundle.putInt("day_journey_id", dayJourneyId);
        RouterUtils.navigation(activity, "/module_journey/IncreaseCateActivity", bundle, requestCode);
    }

    public static void launchIncreaseTrafficPageForResult(BaseActivity activity, int dayJourneyId, int requestCode) {
        // Same key and caller-chosen request code as the cate page, sent to the traffic route.
        Bundle bundle = new Bundle();
        bundle.putInt("day_journey_id", dayJourneyId);
        RouterUtils.navigation(activity, "/module_journey/PublishTrafficActivity", bundle, requestCode);
    }

    public static void launchScenicProductDetail(BaseActivity fromAC, int productId) {
        // Opens the detail with no request code and no outside_position, so nothing is reported
        // back.
        Bundle bundle = new Bundle();
        bundle.putInt("scenic_id", productId);
        RouterUtils.navigation("/module_scenic/ScenicDetailActivity", bundle);
    }

    public static void launchScenicProductDetail(BaseActivity fromAC, int productId, int outsidePosition) {
        // Adds outside_position and opens for result under 201; mood, review and article detail
        // use 200, 202 and 203, so one result handler can tell the four apart and learn which
        // position it handed out.
        Bundle bundle = new Bundle();
        bundle.putInt("scenic_id", productId);
        bundle.putInt("outside_position", outsidePosition);
        RouterUtils.navigation(fromAC, "/module_scenic/ScenicDetailActivity", bundle,
                201);
    }

    public static void launchScenicSelector(BaseActivity fromAC) {
        RouterUtils.navigation("/module_scenic/activity/selector/ScenicSelectorActivity");
    }

    public static void launchScenicSelector2(BaseActivity fromAC, SparseArray<LocationEntity> cityArray) {
        // The city map is stored with putSparseParcelableArray under cities, and the selection
        // returns under request code 107.
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray("cities", cityArray);
        RouterUtils.navigation(fromAC, "/module_scenic/activity/selector2/ScenicSelector2Activity", bundle, 107);
    }

    public static void launchScenicErrorReport(BaseActivity fromAC, ProductEntity productEntity) {
        // Unlike the publish launchers, the product is written even when null.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_product_data", productEntity);
        RouterUtils.navigation("/module_scenic/ScenicErrorReportActivity", bundle);
    }

    public static void launchScenicProductList(BaseActivity fromAC) {
        RouterUtils.navigation("/module_scenic/ScenicListActivity");
    }

    public static void launchAllMoodList(BaseActivity fromAC) {
        RouterUtils.navigation("/module_mood/AllMoodActivity");
    }

    public static void launchMoodDetail(BaseActivity fromAC, int moodId) {
        // Detail without position or request code, used by launchByTargetType.
        Bundle bundle = new Bundle();
        bundle.putInt("mood_id", moodId);
        RouterUtils.navigation("/module_mood/MoodDetailActivity", bundle);
    }

    public static void launchMoodDetail(BaseActivity fromAC, int moodId, int outsidePosition) {
        // Opened for a result under 200, with outside_position passed through for the caller to
        // read back.
        Bundle bundle = new Bundle();
        bundle.putInt("mood_id", moodId);
        bundle.putInt("outside_position", outsidePosition);
        RouterUtils.navigation(fromAC, "/module_mood/MoodDetailActivity", bundle,
                200);
    }

    public static void launchAllReviewList(BaseActivity fromAC) {
        RouterUtils.navigation("/module_review/AllReviewActivity");
    }

    public static void launchReviewDetail(BaseActivity fromAC, int reviewId) {
        // Detail without position or request code, used by launchByTargetType.
        Bundle bundle = new Bundle();
        bundle.putInt("review_id", reviewId);
        RouterUtils.navigation("/module_review/ReviewDetailActivity", bundle);
    }

    public static void launchReviewDetail(BaseActivity fromAC, int reviewId, int outsidePosition) {
        // Opened for a result under 202, with outside_position passed through.
        Bundle bundle = new Bundle();
        bundle.putInt("review_id", reviewId);
        bundle.putInt("outside_position", outsidePosition);
        RouterUtils.navigation(fromAC, "/module_review/ReviewDetailActivity", bundle,
                202);
    }

    public static void launchReviewList(BaseActivity fromAC, int productId, int reviewTagId) {
        // Passes the calling activity but no request code; both ids are written unconditionally.
        Bundle bundle = new Bundle();
        bundle.putInt("product_id", productId);
        bundle.putInt("review_tag_id", reviewTagId);
        RouterUtils.navigation(fromAC, "/module_review/ReviewListActivity", bundle);
    }

    public static void launchArticleDetail(BaseActivity fromAC, int id) {
        // Builds a new ArticleEntity holding only the id, written into both id and target_id, so
        // this overload and the one taking a full entity send the same type under the same key
        // extra_article_info.
        Bundle bundle = new Bundle();
        ArticleEntity article = new ArticleEntity();
        article.setId(id);
        article.setTarget_id(id);
        bundle.putParcelable("extra_article_info", article);
        RouterUtils.navigation("/module_article/ArticleDetailActivity", bundle);
    }

    public static void launchArticleDetail(BaseActivity fromAC, @NonNull ArticleEntity article) {
        // The entity is sent as given under extra_article_info.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_article_info", article);
        RouterUtils.navigation("/module_article/ArticleDetailActivity", bundle);
    }

    public static void launchArticleDetail(BaseActivity fromAC, int id, int outsidePosition) {
        // Same entity building as the id-only overload, plus outside_position and a result under
        // request code 203.
        Bundle bundle = new Bundle();
        ArticleEntity article = new ArticleEntity();
        article.setId(id);
        article.setTarget_id(id);
        bundle.putParcelable("extra_article_info", article);
        bundle.putInt("outside_position", outsidePosition);
        RouterUtils.navigation(fromAC, "/module_article/ArticleDetailActivity", bundle,
                203);
    }

    public static void launchVideoIncreaseDrawerPage(BaseActivity fromAC) {
        RouterUtils.navigation("/module_video/IncreaseDrawerActivity");
    }

    public static void launchPublishVideo(BaseActivity fromAC) {
        RouterUtils.navigation("/module_video/IncreaseVideoActivity");
    }

    public static void launchVideoDetail() {
        // Path-only entry to the video detail screen, with no list or position.
        RouterUtils.navigation("/module_video/VideoDetailActivity");
    }

    public static void launchVideoDetail(BaseActivity fromAC, int playPosition, int currPage, ArrayList<VideoEntity> videos) {
        // Play position, current page and the video list are sent together, opened with the
        // calling activity but no request code.
        Bundle bundle = new Bundle();
        bundle.putInt("extra_play_position", playPosition);
        bundle.putInt("extra_curr_page", currPage);
        bundle.putParcelableArrayList("extra_video_list", videos);
        RouterUtils.navigation(fromAC, "/module_video/VideoDetailActivity", bundle);
    }

    public static void launchMessageCenter(BaseActivity fromAC) {
        RouterUtils.navigation("/module_message_center/MessageCenterActivity");
    }

    public static void launchSystemNotificationList(BaseActivity fromAC) {
        RouterUtils.navigation("/module_message_center/SystemNotifyActivity");
    }

    public static void launchSystemNotifyDetail(BaseActivity fromAC, SystemNotificationEntity notification) {
        // The whole notification entity is handed over as a parcelable, so the detail screen needs
        // no further lookup key.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_notification", notification);
        RouterUtils.navigation("/module_message_center/activity/system_notification/SNotificationDetailActivity",
                bundle);
    }

    /************************************* MainUC Begin **********************************************/
    public static void launchUserCenter(BaseActivity fromAC) {
        // Path-only navigation to the user info screen.
        RouterUtils.navigation("/module_personal_center/ModifyUserInfoActivity");
    }

    public static void launchBrowseRecord(BaseActivity fromAC, int queryUserId) {
        // Like the other record screens in this section, the user is named by query_user_id and
        // the calling activity is passed along.
        Bundle bundle = new Bundle();
        bundle.putInt("query_user_id", queryUserId);
        RouterUtils.navigation(fromAC, "/module_personal_center/BrowseListActivity", bundle);
    }

    public static void launchLikeNHateRecord(BaseActivity fromAC, int queryUserId) {
        Bundle bundle = new Bundle();
        bundle.putInt("query_user_id", queryUserId);
        RouterUtils.navigation(fromAC, "/module_personal_center/LNTListActivity", bundle);
    }

    public static void launchPublishRecord(BaseActivity fromAC, int queryUserId) {
        Bundle bundle = new Bundle();
        bundle.putInt("query_user_id", queryUserId);
        RouterUtils.navigation(fromAC, "/module_personal_center/publish/PublishRecordActivity", bundle);
    }

    public static void launchCollectRecord(BaseActivity fromAC, int queryUserId) {
        Bundle bundle = new Bundle();
        bundle.putInt("query_user_id", queryUserId);
        RouterUtils.navigation(fromAC, "/module_personal_center/CollectListActivity", bundle);
    }

    public static void launchUserComment(BaseActivity fromAC, int queryUserId) {
        Bundle bundle = new Bundle();
        bundle.putInt("query_user_id", queryUserId);
        RouterUtils.navigation(fromAC, "/module_personal_center/CommentListActivity", bundle);
    }

    public static void launchJourneyMapMode(BaseActivity fromAC, int journeyId) {
        // The map screen reads the journey under journey_id.
        Bundle bundle = new Bundle();
        bundle.putInt("journey_id", journeyId);
        RouterUtils.navigation(fromAC, "/module_journey/JourneyMapActivity", bundle);
    }

    public static void launchJourneyConfig(BaseActivity fromAC, ArrayList<LLocationEntity> list) {
        // A null list sends no bundle at all, while an empty list is still sent under
        // extra_extra_select_cities.
        if (list != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("extra_extra_select_cities", list);
            RouterUtils.navigation("/module_journey/JourneyConfigActivity", bundle);
        } else {
            RouterUtils.navigation("/module_journey/JourneyConfigActivity");
        }
    }

    public static void launchPublishHotel(BaseActivity fromAC, DayJourneyDetailEntity dayJourneyDetailEntity) {
        // Sends the day-journey entry under extra_hotel and opens for result under 108;
        // launchPublishTraffic does the same with extra_traffic and 109.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_hotel", dayJourneyDetailEntity);
        RouterUtils.navigation(fromAC, "/module_journey/PublishHotelActivity", bundle,
                108);
    }

    public static void launchPublishHotel(BaseActivity activity, int dayJourneyId, int dayJourneyDetailsId, int productId) {
        // This overload sends three ids and no request code, so no result comes back to the
        // caller.
        Bundle bundle = new Bundle();
        bundle.putInt("day_journey_id", dayJourneyId);
        bundle.putInt("day_journey_details_id", dayJourneyDetailsId);
        bundle.putInt("product_id", productId);
        RouterUtils.navigation(activity, "/module_journey/PublishHotelActivity", bundle);
    }

    public static void launchPublishRestaurant(BaseActivity activity, int dayJourneyId, int dayJourneyDetailsId, int productId) {
        // Same three id keys as the id-based hotel overload, sent to the restaurant route.
        Bundle bundle = new Bundle();
        bundle.putInt("day_journey_id", dayJourneyId);
        bundle.putInt("day_journey_details_id", dayJourneyDetailsId);
        bundle.putInt("product_id", productId);
        RouterUtils.navigation(activity, "/module_journey/PublishRestaurantActivity", bundle);
    }

    public static void launchPublishTraffic(BaseActivity fromAC, DayJourneyDetailEntity dayJourneyDetailEntity) {
        // Opened for a result under 109, paired with the 108 used by launchPublishHotel.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_traffic", dayJourneyDetailEntity);
        RouterUtils.navigation(fromAC, "/module_journey/PublishTrafficActivity", bundle,
                109);
    }

    public static void launchDayJourney(BaseActivity fromAC, int journeyId) {
        // The day list reads the journey under journey_id.
        Bundle bundle = new Bundle();
        bundle.putInt("journey_id", journeyId);
        RouterUtils.navigation("/module_journey/DayJourneyActivity", bundle);
    }

    public static void launchDayJourneyDetail(BaseActivity fromAC, int journeyId, int dayJourneyId) {
        // Both the journey and the day within it are needed to open the day details.
        Bundle bundle = new Bundle();
        bundle.putInt("journey_id", journeyId);
        bundle.putInt("day_journey_id", dayJourneyId);
        RouterUtils.navigation("/module_journey/DayJourneyDetailsActivity", bundle);
    }

    /************************************* MainUC end ************************************************/

    /************************************* Setting Begin *********************************************/
    public static void launchSetting(BaseActivity fromAC) {
        RouterUtils.navigation("/module_setting/SettingActivity");
    }
    /************************************* Setting End ***********************************************/

    /************************************* PersonalCenter Begin **************************************/
    public static void launchPublishFeedback(BaseActivity fromAC) {
        RouterUtils.navigation("/module_personal_center/feedback/publish/PublishFeedbackActivity");
    }

    public static void launchModifyIdiograph(BaseActivity activity) {
        RouterUtils.navigation("/module_personal_center/ModifyIdiographActivity");
    }

    public static void launchServiceClause(BaseActivity activity) {
        Bundle bundle = new Bundle();
        // 0: 服务条款
        bundle.putInt("extra_clause_type", 0);
        RouterUtils.navigation("/module_personal_center/PlatformClauseActivity", bundle);
    }

    public static void launchPrivacyPolicy(BaseActivity activity) {
        Bundle bundle = new Bundle();
        // 1: 隐私政策
        bundle.putInt("extra_clause_type", 1);
        RouterUtils.navigation("/module_personal_center/PlatformClauseActivity", bundle);
    }

    public static void launchCommentRules(BaseActivity activity) {
        Bundle bundle = new Bundle();
        // 2: 评论规则
        bundle.putInt("extra_clause_type", 2);
        RouterUtils.navigation("/module_personal_center/PlatformClauseActivity", bundle);
    }

    public static void launchPlatformClause(BaseActivity activity, int type) {
        // General form of the three clause launchers above, which pass 0, 1 and 2; any other int
        // is handed on unchanged.
        Bundle bundle = new Bundle();
        bundle.putInt("extra_clause_type", type);
        RouterUtils.navigation("/module_personal_center/PlatformClauseActivity", bundle);
    }

    public static void launchFeedbackList(BaseActivity activity) {
        RouterUtils.navigation("/module_personal_center/FeedbackListActivity");
    }

    public static void launchFeedbackDetail(BaseActivity activity, int feedbackId) {
        // The detail screen reads the feedback under feedback_id.
        Bundle bundle = new Bundle();
        bundle.putInt("feedback_id", feedbackId);
        RouterUtils.navigation("/module_personal_center/FeedbackDetailActivity", bundle);
    }

    /************************************* PersonalCenter End ****************************************/

    /*********************************************************************** Comment Begin *****/

    public static void launchPublishComment(BaseActivity activity, String mobile) {

    }

    public static void launchCommentList(BaseActivity activity, int userId) {

    }

    /*********************************************************************** Comment End *******/

}
