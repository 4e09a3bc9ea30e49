/*
 * Registers sixteen module_personal_center activity routes in the caller's map. The entries split
 * by their last int, the extra: eleven pass 0 and five pass Integer.MIN_VALUE. Three keys name a
 * List where the class is a Record, and two different classes both named UserHomePageActivity sit
 * under separate keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talrario.module_personal_center.activity.ModifyIdiographActivity;
import com.talrario.module_personal_center.activity.browse.BrowseRecordActivity;
import com.talrario.module_personal_center.activity.collect.CollectRecordActivity;
import com.talrario.module_personal_center.activity.comment.CommentRecordActivity;
import com.talrario.module_personal_center.activity.concern.ConcernListActivity;
import com.talrario.module_personal_center.activity.fans.FansListActivity;
import com.talrario.module_personal_center.activity.feedback.FeedbackDetailActivity;
import com.talrario.module_personal_center.activity.feedback.FeedbackListActivity;
import com.talrario.module_personal_center.activity.feedback.publish.PublishFeedbackActivity;
import com.talrario.module_personal_center.activity.homepage.UserHomePageActivity;
import com.talrario.module_personal_center.activity.like.LNTListActivity;
import com.talrario.module_personal_center.activity.master.MasterUserActivity;
import com.talrario.module_personal_center.activity.modify.ModifyUserInfoActivity;
import com.talrario.module_personal_center.activity.protocol.PlatformClauseActivity;
import com.talrario.module_personal_center.activity.publish.PublishRecordActivity;

import java.util.Map;

/**
 * Map keys are matched as exact strings. So "/module_personal_center/CommentListActivity" here and
 * "/module_comment/CommentListActivity" in the comment group are separate routes to different
 * classes: CommentRecordActivity and CommentListActivity.
 */
public class ARouter$$Group$$module_personal_center implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // BrowseListActivity, CollectListActivity and CommentListActivity open BrowseRecordActivity,
    // CollectRecordActivity and CommentRecordActivity. Callers must use the List spelling, and
    // each stored path is the lowercased key, for example
    // "/module_personal_center/browselistactivity".
    atlas.put("/module_personal_center/BrowseListActivity", RouteMeta.build(RouteType.ACTIVITY, BrowseRecordActivity.class, "/module_personal_center/browselistactivity", "module_personal_center", null, -1, 0));
    atlas.put("/module_personal_center/CollectListActivity", RouteMeta.build(RouteType.ACTIVITY, CollectRecordActivity.class, "/module_personal_center/collectlistactivity", "module_personal_center", null, -1, 0));
    atlas.put("/module_personal_center/CommentListActivity", RouteMeta.build(RouteType.ACTIVITY, CommentRecordActivity.class, "/module_personal_center/commentlistactivity", "module_personal_center", null, -1, 0));
    atlas.put("/module_personal_center/ConcernListActivity", RouteMeta.build(RouteType.ACTIVITY, ConcernListActivity.class, "/module_personal_center/concernlistactivity", "module_personal_center", null, -1, 0));
    atlas.put("/module_personal_center/FansListActivity", RouteMeta.build(RouteType.ACTIVITY, FansListActivity.class, "/module_personal_center/fanslistactivity", "module_personal_center", null, -1, 0));
    // FeedbackDetailActivity passes Integer.MIN_VALUE, while FeedbackListActivity and the
    // publish-feedback route pass 0, so the three feedback screens do not share one extra value.
    atlas.put("/module_personal_center/FeedbackDetailActivity", RouteMeta.build(RouteType.ACTIVITY, FeedbackDetailActivity.class, "/module_personal_center/feedbackdetailactivity", "module_personal_center", null, -1, -2147483648));
    atlas.put("/module_personal_center/FeedbackListActivity", RouteMeta.build(RouteType.ACTIVITY, FeedbackListActivity.class, "/module_personal_center/feedbacklistactivity", "module_personal_center", null, -1, 0));
    atlas.put("/module_personal_center/LNTListActivity", RouteMeta.build(RouteType.ACTIVITY, LNTListActivity.class, "/module_personal_center/lntlistactivity", "module_personal_center", null, -1, 0));
    atlas.put("/module_personal_center/ModifyIdiographActivity", RouteMeta.build(RouteType.ACTIVITY, ModifyIdiographActivity.class, "/module_personal_center/modifyidiographactivity", "module_personal_center", null, -1, 0));
    atlas.put("/module_personal_center/ModifyUserInfoActivity", RouteMeta.build(RouteType.ACTIVITY, ModifyUserInfoActivity.class, "/module_personal_center/modifyuserinfoactivity", "module_personal_center", null, -1, 0));
    atlas.put("/module_personal_center/PlatformClauseActivity", RouteMeta.build(RouteType.ACTIVITY, PlatformClauseActivity.class, "/module_personal_center/platformclauseactivity", "module_personal_center", null, -1, -2147483648));
    // This route opens the UserHomePageActivity imported from the homepage package. The home_page
    // variant below must be written fully qualified, because the import already binds that simple
    // name in this file.
    atlas.put("/module_personal_center/UserHomePageActivity", RouteMeta.build(RouteType.ACTIVITY, UserHomePageActivity.class, "/module_personal_center/userhomepageactivity", "module_personal_center", null, -1, -2147483648));
    // Some keys carry extra segments after the group, as here and in the feedback, home_page and
    // publish routes. The group argument stays module_personal_center for all of them.
    atlas.put("/module_personal_center/activity/master/MasterUserActivity", RouteMeta.build(RouteType.ACTIVITY, MasterUserActivity.class, "/module_personal_center/activity/master/masteruseractivity", "module_personal_center", null, -1, -2147483648));
    atlas.put("/module_personal_center/feedback/publish/PublishFeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, PublishFeedbackActivity.class, "/module_personal_center/feedback/publish/publishfeedbackactivity", "module_personal_center", null, -1, 0));
    // Both UserHomePageActivity routes pass Integer.MIN_VALUE, so the extra does not tell them
    // apart. Only the key, with or without the home_page segment, decides which class opens.
    atlas.put("/module_personal_center/home_page/UserHomePageActivity", RouteMeta.build(RouteType.ACTIVITY, com.talrario.module_personal_center.activity.home_page.UserHomePageActivity.class, "/module_personal_center/home_page/userhomepageactivity", "module_personal_center", null, -1, -2147483648));
    atlas.put("/module_personal_center/publish/PublishRecordActivity", RouteMeta.build(RouteType.ACTIVITY, PublishRecordActivity.class, "/module_personal_center/publish/publishrecordactivity", "module_personal_center", null, -1, 0));
  }
}
