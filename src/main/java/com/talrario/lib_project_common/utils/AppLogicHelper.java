/*
 * Collects static helpers used across the app: mapping a float rating to icon and label resources,
 * turning server JSON objects into typed list entities, routing banner and push taps to pages
 * through ARouterUtils, building resized image URLs, tracking opened activities, and caching user,
 * location and push-device values in the BaseApplication store. Parsing sets target_type on each
 * entity from the same code that picked its class, and getSubclassId later relies on that pairing
 * to cast back. Banner and push routing share one local link format, an id and a type code joined
 * by a dash. The activity list is one static LinkedList with the newest page at its tail. Both
 * finishLastRelatedPage overloads finish pages without removing them, while
 * finishSingleRelatedPage and finishAllRelatedPage also drop them from the list.
 */
package com.talrario.lib_project_common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.PushMessageTypeEnum;
import com.talrario.lib_project_common.model.ArticleEntity;
import com.talrario.lib_project_common.model.BannerEntity;
import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.PushExtraEntity;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.BaseApplication;

/**
 * app功能逻辑处理帮助类
 */
public class AppLogicHelper {

    /**
     * 用户资料存放的Key
     */
    private static final String KEY_GLOBAL_USER_INFO = "global_user_info";
    /**
     * 定位资料存放的Key
     */
    private static final String KEY_GLOBAL_LOCATION_INFO = "global_location_info";
    /**
     * 推送服务中存放的deviceId
     */
    private static final String KEY_GLOBAL_PUSH_DEVICE_ID = "global_push_device_id";

    /**
     * 相关的业务逻辑页面, 主要存放都是activity, 方便在退出上一步或者退出首页时
     * 进行相关业务逻辑的结束
     */
    private static LinkedList<BaseActivity> relate_logic_activity = new LinkedList<>();

    /**
     * 评价图标资源(大)
     */
    private static final int[] evaluation_drawable_res = {
            R.drawable.ic_rating_sadness_select,
            R.drawable.ic_rating_coldness_select,
            R.drawable.ic_rating_happiness_select
    };

    /**
     * 评价图标资源(小)
     */
    private static final int[] rating_drawable_small_res = {
            R.drawable.ic_rating_sadness_small_s,
            R.drawable.ic_rating_coldness_small_s,
            R.drawable.ic_rating_happiness_small_s
    };

    /**
     * 产品评价
     */
    private static final int[] pro_evaluation_text_res = {
            R.string.text_pro_very_bad,
            R.string.text_pro_not_well,
            R.string.text_pro_well_enough,
            R.string.text_pro_satisfaction,
            R.string.text_pro_awesome
    };

    /**
     * 环境评价
     */
    private static final int[] env_evaluation_text_res = {
            R.string.text_env_very_bad,
            R.string.text_env_not_well,
            R.string.text_env_well_enough,
            R.string.text_env_satisfaction,
            R.string.text_env_awesome
    };

    /**
     * 服务评价
     */
    private static final int[] cos_evaluation_text_res = {
            R.string.text_cos_very_bad,
            R.string.text_cos_not_well,
            R.string.text_cos_well_enough,
            R.string.text_cos_satisfaction,
            R.string.text_cos_awesome
    };

    /**
     * 评价标签背景资源
     */
    private static final int[] review_tags_bg_res = {
        R.drawable.shape_x_fffe7669_180,
        R.drawable.shape_x_ff1bd8d1_180,
        R.drawable.shape_x_ff4ce88a_180,
        R.drawable.shape_x_ffffb04a_180,
    };

    /**
     * 按评价分数获取相应的评价图标资源, 大图标
     * @param context
     * @param rating
     * @return
     */
    public static Drawable getEvaluationDrawableRes(Context context , float rating) {

        // Picks one of three icons by range: [0, 2] gives the first, (4, 5] the third, and
        // everything else the middle one, including (2, 4], negatives, values above 5 and NaN; for
        // example 4.0 still gets the middle icon because the top range needs more than 4.
        int res_id;
        if (rating >= 0.0f && rating <= 2.0f) {

            res_id = evaluation_drawable_res[0];
        }
        else if (rating > 4.0f && rating <= 5.0f) {

            res_id = evaluation_drawable_res[2];
        }
        else {

            res_id = evaluation_drawable_res[1];
        }

        // Every branch takes its id from evaluation_drawable_res, and the lookup goes through
        // Resources.getDrawable(int) with no theme argument.
        return context.getResources().getDrawable(res_id);
    }

    /**
     * 获取产品评价文字
     * @param context
     * @param rating
     * @return
     */
    public static String getProEvaluationText(Context context , float rating) {

        // Maps the rating to one of five labels in half-open bands: (0, 2) first, [2, 3) second,
        // [3, 4) third, [4, 5) fourth, and the final branch takes 5.0 and every value outside (0,
        // 5); for example 3.5 lands in [3, 4) and returns the third string.
        int res_id;
        if (rating > 0.0f && rating < 2.0f) {

            res_id = pro_evaluation_text_res[0];
        }
        else if (rating >= 2.0f && rating < 3.0f) {

            res_id = pro_evaluation_text_res[1];
        }
        else if (rating >= 3.0f && rating < 4.0f) {

            res_id = pro_evaluation_text_res[2];
        }
        else if (rating >= 4.0f && rating < 5.0f) {

            res_id = pro_evaluation_text_res[3];
        }
        else {

            res_id = pro_evaluation_text_res[4];
        }

        return context.getResources().getString(res_id);
    }

    /**
     * 获取环境评价文字
     * @param context
     * @param rating
     * @return
     */
    public static String getEnvEvaluationText(Context context , float rating) {

        // Same banding as getProEvaluationText, read from env_evaluation_text_res; 2.0 returns the
        // second entry because the first band stops below 2.
        int res_id;
        if (rating > 0.0f && rating < 2.0f) {

            res_id = env_evaluation_text_res[0];
        }
        else if (rating >= 2.0f && rating < 3.0f) {

            res_id = env_evaluation_text_res[1];
        }
        else if (rating >= 3.0f && rating < 4.0f) {

            res_id = env_evaluation_text_res[2];
        }
        else if (rating >= 4.0f && rating < 5.0f) {

            res_id = env_evaluation_text_res[3];
        }
        else {

            res_id = env_evaluation_text_res[4];
        }

        return context.getResources().getString(res_id);
    }

    /**
     * 获取服务评价文字
     * @param context
     * @param rating
     * @return
     */
    public static String getCosEvaluationText(Context context , float rating) {

        // Same bands again over cos_evaluation_text_res; 4.99 returns the fourth entry and 5.0 the
        // fifth.
        int res_id;
        if (rating > 0.0f && rating < 2.0f) {

            res_id = cos_evaluation_text_res[0];
        }
        else if (rating >= 2.0f && rating < 3.0f) {

            res_id = cos_evaluation_text_res[1];
        }
        else if (rating >= 3.0f && rating < 4.0f) {

            res_id = cos_evaluation_text_res[2];
        }
        else if (rating >= 4.0f && rating < 5.0f) {

            res_id = cos_evaluation_text_res[3];
        }
        else {

            res_id = cos_evaluation_text_res[4];
        }

        return context.getResources().getString(res_id);
    }

    public static int[] getReview_tags_bg_res() {
        // Hands out the same static array that getReviewTagRes indexes, so its order decides which
        // background each index gets.
        return review_tags_bg_res;
    }

    public static int getReview_tags_bg_res_length() {
        // The length is four with the entries above; an index taken modulo it stays inside the
        // range getReviewTagRes accepts.
        return review_tags_bg_res.length;
    }

    /**
     * 获取指定的评价标签资源
     * @param index
     * @return
     */
    public static @DrawableRes
    int getReviewTagRes(int index) {

        // Any index outside 0..length-1 falls back to the first background instead of throwing;
        // with four entries, index 3 returns the last one and index 4 or -1 returns the first.
        if (index >= 0 && index < review_tags_bg_res.length) {

            return review_tags_bg_res[index];
        }
        else {

            return review_tags_bg_res[0];
        }
    }

    /**
     * 解析多类型数据对象(json), 过滤掉无效对象
     * @param data
     * @return
     */
    public static List<BaseLogicBean> parseMultiTypeJsonObjectList(List<JsonObject> data) {

        // A new list is built per call, so null or empty input still yields an empty, non-null
        // list after the warning below.
        List<BaseLogicBean> targets = new ArrayList<>();
        if (data == null || data.size() <= 0) {

            LogUtils.w("\u6570\u636e\u96c6\u5408\u4e3a\u7a7a, \u4e0d\u505a\u5904\u7406, \u5982\u679c\u6709\u7591\u95ee, \u8bf7\u68c0\u67e5\u8bf7\u6c42\u8fd4\u56de\u53c2\u6570");
            return targets;
        }

        // Entries are kept in input order, but skipped ones leave no gap, so output positions can
        // differ from input positions.
        for (int i = 0; i < data.size(); i++) {

            //取JsonElement类型的base和target_type
            JsonObject src_obj = data.get(i);
            // An entry is dropped with a warning when it lacks either the type key or the base
            // key; both checks run before any parsing.
            if (!src_obj.has("target_type")) {

                LogUtils.w("\u5bf9\u8c61target_type\u7f3a\u5931, \u5f53\u524d\u5bf9\u8c61\u88ab\u653e\u5f03, \u8bf7\u68c0\u67e5\u6570\u636e\u6e90");
                continue;
            }
            if (!src_obj.has("base")) {

                LogUtils.w("\u5bf9\u8c61base\u7f3a\u5931,\u5f53\u524d\u5bf9\u8c61\u88ab\u653e\u5f03,\u8bf7\u68c0\u67e5\u6570\u636e\u6e90");
                continue;
            }
            //取json base对象
            JsonElement base_element = src_obj.get("base");
            //取评论对象(作者信息)
            JsonElement comment_element = src_obj.get("comment");
            //作者信息default null
            CommentBean comment_entity = null;
            // The comment part is optional; when the key is absent the entity gets a null comment.
            if (comment_element != null) {

                comment_entity = GsonUtils.fromJson(comment_element , CommentBean.class);
            }

            //取target_type - 多类型列表对象类型
            JsonElement target_type_element = src_obj.get("target_type");
            if (target_type_element != null) {

                // getAsInt throws when the value is not numeric, which ends the whole call instead
                // of skipping just this entry.
                int target_type = target_type_element.getAsInt();
                // Codes for which getTypeByCode returns null are skipped without a warning.
                BaseOptTypeEnum type = BaseOptTypeEnum.getTypeByCode(target_type);
                if (type != null) {

                    // Only the five listed types produce an entity; a type without a case here
                    // adds nothing. Each case sets target_type from the same code that chose its
                    // class, which getSubclassId relies on when casting.
                    switch (type) {
                        case MOOD: {

                            if (base_element != null) {
                                MoodEntity base_entity = GsonUtils.fromJson(base_element , MoodEntity.class);
                                // target_type is set after parsing, so the stored value is the
                                // code read above whatever the base object itself contains.
                                base_entity.setTarget_type(target_type);
                                //每个对象单独对应着自己的评论作者信息
                                base_entity.setComment_data(comment_entity);

                                targets.add(base_entity);
                            }
                            break;
                        }
                        case PRODUCT: {

                            if (base_element != null) {
                                ProductEntity base_entity = GsonUtils.fromJson(base_element , ProductEntity.class);
                                base_entity.setTarget_type(target_type);
                                //每个对象单独对应着自己的评论作者信息
                                base_entity.setComment_data(comment_entity);

                                targets.add(base_entity);
                            }
                            break;
                        }
                        case REVIEW: {

                            if (base_element != null) {
                                ReviewEntity base_entity = GsonUtils.fromJson(base_element , ReviewEntity.class);
                                base_entity.setTarget_type(target_type);
                                //每个对象单独对应着自己的评论作者信息
                                base_entity.setComment_data(comment_entity);

                                targets.add(base_entity);
                            }
                            break;
                        }
                        case ARTICLE: {

                            if (base_element != null) {
                                ArticleEntity base_entity = GsonUtils.fromJson(base_element , ArticleEntity.class);
                                base_entity.setTarget_type(target_type);
                                //每个对象单独对应着自己的评论作者信息
                                base_entity.setComment_data(comment_entity);

                                targets.add(base_entity);
                            }
                            break;
                        }
                        case VIDEO:
                            if (base_element != null) {

                                VideoEntity base_entity = GsonUtils.fromJson(base_element , VideoEntity.class);
                                base_entity.setTarget_type(target_type);
                                //每个对象单独对应着自己的评论作者信息
                                base_entity.setComment_data(comment_entity);

                                targets.add(base_entity);
                            }
                            break;
                    }
                }
            }
        }

        // The result can be shorter than data, or empty, when entries were skipped.
        return targets;
    }

    /**
     * 解析JsonObjects数据为指定的Video实体类
     * @param data
     * @return
     */
    public static List<VideoEntity> parse2VideoData(List<JsonObject> data) {

        // Works like parseMultiTypeJsonObjectList but keeps only entries whose type code equals
        // VIDEO's, returning them already typed as VideoEntity.
        List<VideoEntity> videos = new ArrayList<>();
        if (data == null || data.size() <= 0) {

            LogUtils.w("\u6570\u636e\u96c6\u5408\u4e3a\u7a7a, \u4e0d\u505a\u5904\u7406, \u5982\u679c\u6709\u7591\u95ee, \u8bf7\u68c0\u67e5\u8bf7\u6c42\u8fd4\u56de\u53c2\u6570");
            return videos;
        }

        for (int i = 0; i < data.size(); i++) {

            //取JsonElement类型的base和target_type
            JsonObject src_obj = data.get(i);
            if (!src_obj.has("target_type")) {

                LogUtils.w("\u5bf9\u8c61target_type\u7f3a\u5931, \u5f53\u524d\u5bf9\u8c61\u88ab\u653e\u5f03, \u8bf7\u68c0\u67e5\u6570\u636e\u6e90");
                continue;
            }
            if (!src_obj.has("base")) {

                LogUtils.w("\u5bf9\u8c61base\u7f3a\u5931,\u5f53\u524d\u5bf9\u8c61\u88ab\u653e\u5f03,\u8bf7\u68c0\u67e5\u6570\u636e\u6e90");
                continue;
            }
            //取json base对象
            JsonElement base_element = src_obj.get("base");
            //取评论对象(作者信息)
            JsonElement comment_element = src_obj.get("comment");
            //作者信息default null
            CommentBean comment_entity = null;
            if (comment_element != null) {

                comment_entity = GsonUtils.fromJson(comment_element , CommentBean.class);
            }

            //取target_type - 多类型列表对象类型
            JsonElement target_type_element = src_obj.get("target_type");
            if (target_type_element != null) {

                int target_type = target_type_element.getAsInt();
                BaseOptTypeEnum type = BaseOptTypeEnum.getTypeByCode(target_type);
                // Matching compares numeric codes; entries of any other type, known or not, are
                // dropped without a warning.
                if (type != null && type.getCode() == BaseOptTypeEnum.VIDEO.getCode()) {

                    VideoEntity base_entity = GsonUtils.fromJson(base_element , VideoEntity.class);
                    base_entity.setTarget_type(target_type);
                    //每个对象单独对应着自己的评论作者信息
                    base_entity.setComment_data(comment_entity);

                    videos.add(base_entity);
                }
            }
        }

        return videos;
    }

    /**
     * banner跳转逻辑的处理
     * @param banner
     */
    public static void bannerLaunchLogic(BannerEntity banner) {

        // A null banner only shows a short error toast; no navigation happens.
        if (banner == null) {

            ToastUtils.showShort(R.string.system_banner_launch_error);
        }
        else {

            // link_type 1 opens the web page with the banner URL, 2 opens an in-app detail page,
            // and any other value does nothing.
            int link_type = banner.getLink_type();
            if (link_type == 1) {                                                       //外链跳转

                // An empty URL returns quietly, without the toast used for a null banner.
                if (TextUtils.isEmpty(banner.getUrl())) {

                    return;
                }
                else {

                    Bundle params = new Bundle();
                    params.putString("web_page_url" , banner.getUrl());
                    ARouterUtils.navigation("/module_app/WebPageActivity" , params);
                }
            }
            else if (link_type == 2) {                                                 //本地跳转

                if (TextUtils.isEmpty(banner.getLocal())) {

                    return;
                }
                else {

                    //local格式: id-类型code
                    String[] local_arr = banner.getLocal().split("-");
                    // The local string must split into exactly two parts, an id then a type code;
                    // "25-102" gives id "25" and code "102", which opens the scenic detail route
                    // with scenic_id 25. A value with no dash or with more than one dash is
                    // ignored.
                    if (local_arr.length != 2) {

                        return;
                    }
                    else {

                        // Codes are compared as literal strings here, while the push path compares
                        // against BaseOptTypeEnum string codes; an unmatched code does nothing.
                        if (local_arr[1].equals("101")) {           //心情

                            Bundle params = new Bundle();
                            // The id text goes through StringUtils.string2Integer, so each detail
                            // page receives an int under its own key name.
                            params.putInt("mood_id" , StringUtils.string2Integer(local_arr[0]));

                            ARouterUtils.navigation("/module_mood/MoodDetailActivity" , params);
                        }
                        else if (local_arr[1].equals("102")) {      //美景

                            Bundle params = new Bundle();
                            params.putInt("scenic_id" , StringUtils.string2Integer(local_arr[0]));

                            ARouterUtils.navigation("/module_scenic/ScenicDetailActivity" , params);
                        }
                        else if (local_arr[1].equals("103")) {      //评价

                            Bundle params = new Bundle();
                            params.putInt("review_id" , StringUtils.string2Integer(local_arr[0]));

                            ARouterUtils.navigation("/module_review/ReviewDetailActivity" , params);
                        }
                    }
                }
            }
        }
    }

    /**
     * 推送跳转逻辑处理
     * @param extra
     */
    public static void pushServiceJumpLogicProcessing(PushExtraEntity extra) {

        // extra is dereferenced first, so it must be non-null; an empty message type does nothing.
        if (!TextUtils.isEmpty(extra.getMessage_type())) {
            // Only the OTHER type also requires a non-empty link type before forwarding; the two
            // ad types and the activity type forward directly and leave the link checks to
            // pushServiceLinkTypeProcessing.
            if (PushMessageTypeEnum.OTHER.getStrCode().equals(extra.getMessage_type()) && !TextUtils.isEmpty(extra.getLink_type())) {

                //其它类型

                pushServiceLinkTypeProcessing(extra);
            }
            else if (PushMessageTypeEnum.COMMERCIAL_AD.getStrCode().equals(extra.getMessage_type())) {

                //商业广告

                pushServiceLinkTypeProcessing(extra);
            }
            else if (PushMessageTypeEnum.PLATFORM_AD.getStrCode().equals(extra.getMessage_type())) {

                //平台广告

                pushServiceLinkTypeProcessing(extra);
            }
            else if (PushMessageTypeEnum.ARTICLE.getStrCode().equals(extra.getMessage_type())) {

                //文章, 不处理
            }
            else if (PushMessageTypeEnum.LIKE.getStrCode().equals(extra.getMessage_type())) {

                //点赞, 不处理
            }
            else if (PushMessageTypeEnum.COMMENT.getStrCode().equals(extra.getMessage_type())) {

                //评论, 不处理
            }
            else if (PushMessageTypeEnum.PLATFORM_ACTIVITY.getStrCode().equals(extra.getMessage_type())) {

                //平台活动

                pushServiceLinkTypeProcessing(extra);
            }
            else if (PushMessageTypeEnum.SYSTEM_MESSAGE.getStrCode().equals(extra.getMessage_type())) {

                //系统消息, 不处理
            }
            else if (PushMessageTypeEnum.PRIVATE_MESSAGE.getStrCode().equals(extra.getMessage_type())) {

                //私信, 不处理
            }
        }
    }

    /**
     * 推送跳转类型逻辑处理
     * @param extra
     */
    private static void pushServiceLinkTypeProcessing(PushExtraEntity extra) {

        // link_type arrives as a string: "0" does nothing, "1" needs a non-empty URL, "2" needs a
        // non-empty local value, and any other value, or a missing URL or local value, ends
        // without navigation.
        if ("0".equals(extra.getLink_type())) {

            //无跳转, 不处理
        }
        else if ("1".equals(extra.getLink_type()) && !TextUtils.isEmpty(extra.getUrl())) {

            //跳转url
            Bundle params = new Bundle();
            // Uses the same route and key as the banner web link, so both open the web page the
            // same way.
            params.putString("web_page_url" , extra.getUrl());
            ARouterUtils.navigation("/module_app/WebPageActivity" , params);
        }
        else if ("2".equals(extra.getLink_type()) && !TextUtils.isEmpty(extra.getLocal())) {

            //本地跳转
            pushServiceLocalJumpLogicProcessing(extra.getLocal());
        }
    }

    /**
     * 推送本地跳转处理
     * @param local
     */
    private static void pushServiceLocalJumpLogicProcessing(String local) {

        // Same id-dash-code format as banner local links; anything other than exactly two parts is
        // ignored.
        String[] local_arr = local.split("-");
        if (local_arr.length == 2) {

            //本地资源id
            String source_id = local_arr[0];
            //业务类型code
            String target_type = local_arr[1];
            // Type codes are compared with each enum constant's string code rather than fixed
            // literals.
            if (BaseOptTypeEnum.MOOD.getStrCode().equals(target_type)) {

                //心情

                Bundle params = new Bundle();
                params.putInt("mood_id" , StringUtils.string2Integer(source_id));
                // Only this route passes Intent.FLAG_ACTIVITY_NEW_TASK; the product and review
                // routes below call the two-argument navigation.
                ARouterUtils.navigation("/module_mood/MoodDetailActivity" , params , Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            else if (BaseOptTypeEnum.PRODUCT.getStrCode().equals(target_type)) {

                //美景

                Bundle params = new Bundle();
                params.putInt("scenic_id" , StringUtils.string2Integer(source_id));
                // The PRODUCT type opens the scenic detail route with the id under scenic_id, the
                // same target the banner path uses for its second code.
                ARouterUtils.navigation("/module_scenic/ScenicDetailActivity" , params);
            }
            else if (BaseOptTypeEnum.REVIEW.getStrCode().equals(target_type)) {

                //评价

                Bundle params = new Bundle();
                params.putInt("review_id" , StringUtils.string2Integer(source_id));
                ARouterUtils.navigation("/module_review/ReviewDetailActivity" , params);
            }
            else if (BaseOptTypeEnum.ARTICLE.getStrCode().equals(target_type)) {

                //文章, 不处理
            }
        }
    }

    /**
     * 获取枚举(是多类型对象列表)中的指定子对象id(任意类型)
     * @param target
     * @return
     */
    public static int getSubclassId(BaseLogicBean target) {

        // A null target returns -1.
        if (target != null) {

            // Casts by target_type, so the runtime class must match the code; entities built by
            // the two parse methods meet this because their type was set from the code that picked
            // their class, and a mismatch throws ClassCastException.
            if (target.getTarget_type() == BaseOptTypeEnum.MOOD.getCode()) {

                return ((MoodEntity) target).getId();
            }
            else if (target.getTarget_type() == BaseOptTypeEnum.PRODUCT.getCode()) {

                return ((ProductEntity) target).getId();
            }
            else if (target.getTarget_type() == BaseOptTypeEnum.REVIEW.getCode()) {

                return ((ReviewEntity) target).getId();
            }
            else if (target.getTarget_type() == BaseOptTypeEnum.ARTICLE.getCode()) {

                return ((ArticleEntity) target).getId();
            }
            else if (target.getTarget_type() == BaseOptTypeEnum.VIDEO.getCode()) {

                return ((VideoEntity) target).getId();
            }
            else {

                // Any other type code falls back to the bean's own getTarget_id.
                return target.getTarget_id();
            }
        }
        else {

            return -1;
        }
    }

    /**
     * 获取缩略图的路径(oss按比例缩放)
     * @param url
     * @param target_scale
     * @return
     */
    public static String getThumbImageUrl(String url , int target_scale) {

        // A null or empty URL is returned unchanged.
        if (!TextUtils.isEmpty(url)) {

            // Appends the resize query with a placeholder filled in next; url "a.jpg" with scale
            // 50 becomes "a.jpg?x-oss-process=image/resize,p_50".
            String thumb_url =
                    url + "?x-oss-process=image/resize,p_{scale}";
            // Negative scales are clamped to 0; values above 100 pass through unchanged.
            return thumb_url.replace("{scale}" , String.valueOf(target_scale < 0 ? 0 : target_scale));
        }

        return url;
    }

    /**
     * 把开启的页面添加到集合中, 随时进行关闭处理
     * @param activity
     */
    public static void putRelatedPage(BaseActivity activity) {

        // Pages are appended at the tail, so the tail is the one registered most recently; nothing
        // checks for duplicates, so the same activity can be added twice.
        relate_logic_activity.add(activity);
    }

    /**
     * 关闭上一个业务页面关联 参考 finishSingleRelatedPage()
     */
    public static void finishLastRelatedPage() {

        // Finishes the newest page but keeps it in the list, so a separate removeLastRelatedPage
        // or removeRelatedPage(activity) call is needed to drop it; an empty list does nothing.
        if (relate_logic_activity != null && !relate_logic_activity.isEmpty()) {

            relate_logic_activity.getLast().finish();
        }
    }

    /**
     * 移除尾部的业务页面
     */
    public static void removeLastRelatedPage() {

        if (relate_logic_activity != null && !relate_logic_activity.isEmpty()) {

            // Drops the tail entry without finishing it.
            relate_logic_activity.removeLast();
        }
    }

    /**
     * 移除关联的业务页面
     * @param position
     */
    public static void removeRelatedPage(int position) {

        // The int overload resolves to LinkedList.remove(int) and removes by position; an
        // out-of-range position throws IndexOutOfBoundsException.
        relate_logic_activity.remove(position);
    }

    /**
     * 移除关联的业务页面
     */
    public static void removeRelatedPage(BaseActivity activity) {

        // Removes the first entry equal to the given activity; if none matches, the list is
        // unchanged.
        relate_logic_activity.remove(activity);
    }

    /**
     * 移除所有的业务页面
     */
    public static void removeAllRelatedPage() {

        // Clears the references only; no activity is finished.
        relate_logic_activity.clear();
    }

    /**
     * 关闭指定业务页面
     * @param position
     */
    public static void finishSingleRelatedPage(int position) {
        // Finishes first, then removes the same position; an invalid position throws from get
        // before anything is finished.
        relate_logic_activity.get(position).finish();
        relate_logic_activity.remove(position);
    }

    /**
     * 关闭尾部指定数量的业务页面 参考 finishLastRelatedPage()
     * @param last_position
     */
    public static void finishLastRelatedPage(int last_position) {

        // Walks back from the tail, finishing up to last_position pages without removing any; with
        // three pages and last_position 2 it finishes indexes 2 and 1, a count larger than the
        // list stops at its size, and zero or negative counts do nothing.
        for (int i = 0; i < last_position && i < relate_logic_activity.size(); i++) {

            BaseActivity activity = relate_logic_activity.get(relate_logic_activity.size() - 1 - i);
            // LinkedList accepts null entries, so a null here is skipped rather than finished.
            if (activity != null) {

                activity.finish();
            }
        }
    }

    /**
     * 关闭所有业务页面
     */
    public static void finishAllRelatedPage() {

        // Finishes every tracked page from oldest to newest, then empties the list through
        // removeAllRelatedPage.
        for (BaseActivity activity : relate_logic_activity) {

            activity.finish();
        }

        removeAllRelatedPage();
    }

    /**
     * 保存全局性的推送ID, 为空时移除
     * @param device_id
     */
    public static void putGlobalPushDeviceId(String device_id) {

        // A null or empty id removes the stored key instead of storing an empty value.
        if (TextUtils.isEmpty(device_id)) {

            BaseApplication.getInstance().removeValue(KEY_GLOBAL_PUSH_DEVICE_ID);
        }
        else {

            BaseApplication.getInstance().putValue(KEY_GLOBAL_PUSH_DEVICE_ID , device_id);
        }
    }

    /**
     * 获取全局性的推送ID
     * @return
     */
    public static String getGlobalPushDeviceId() {

        Object push_device_id = BaseApplication.getInstance().getValue(KEY_GLOBAL_PUSH_DEVICE_ID);
        // Returns null when nothing is stored or the stored value is not a String.
        if (push_device_id instanceof String) {

            return (String) push_device_id;
        }
        else {
            return null;
        }
    }

    /**
     * 保存全局用户信息至缓存
     * @param user_info
     */
    public static void putGlobalUserInfo(UserInfoEntity user_info) {

        // A null argument stores a new empty UserInfoEntity, so getGlobalUserInfo then returns
        // that object rather than null.
        if (user_info == null) {

            BaseApplication.getInstance().putValue(KEY_GLOBAL_USER_INFO , new UserInfoEntity());
        }
        else {

            BaseApplication.getInstance().putValue(KEY_GLOBAL_USER_INFO , user_info);
        }
    }

    /**
     * 获取全局用户信息缓存
     * @return
     */
    public static UserInfoEntity getGlobalUserInfo() {

        Object user_info_obj = BaseApplication.getInstance().getValue(KEY_GLOBAL_USER_INFO);
        // Null comes back only when the key holds nothing or a value of another type.
        if (user_info_obj instanceof UserInfoEntity) {

            return (UserInfoEntity) user_info_obj;
        }
        else {

            return null;
        }
    }

    /**
     * 存储全局定位信息
     * @param location
     */
    public static void putGlobalLocationInfo(LocationEntity location) {

        // Stores the argument as given, null included, with no empty-object substitution like
        // putGlobalUserInfo.
        BaseApplication.getInstance().putValue(KEY_GLOBAL_LOCATION_INFO , location);
    }

    /**
     * 获取全局定位的缓存信息
     * @return
     */
    public static LocationEntity getGlobalLocationInfo() {

        Object location_obj = BaseApplication.getInstance().getValue(KEY_GLOBAL_LOCATION_INFO);
        // instanceof is false for null, so a missing or null entry returns null.
        if (location_obj instanceof LocationEntity) {

            return (LocationEntity) location_obj;
        }
        else {

            return null;
        }
    }
}
