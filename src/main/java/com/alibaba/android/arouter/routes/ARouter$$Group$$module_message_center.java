/*
 * Registers six module_message_center activity routes in the caller's map. Unlike most other
 * groups, every entry here passes 0 as the last int, the extra, instead of Integer.MIN_VALUE, so
 * code reading RouteMeta.getExtra() for these routes gets 0.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talrario.module_message_center.notification.MessageCenterActivity;
import com.talrario.module_message_center.notification.gain_cnr.CNRHarvestActivity;
import com.talrario.module_message_center.notification.gain_lnt.LNTHarvestActivity;
import com.talrario.module_message_center.notification.moment.FriendsMomentActivity;
import com.talrario.module_message_center.notification.system_notification.SNotificationDetailActivity;
import com.talrario.module_message_center.notification.system_notification.SystemNotificationListActivity;

import java.util.Map;

public class ARouter$$Group$$module_message_center implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and class differ here. CommentOfHarvestActivity opens CNRHarvestActivity, and
    // HarvestListActivity two lines down opens LNTHarvestActivity, so callers pick a screen by
    // key, not by class name.
    atlas.put("/module_message_center/CommentOfHarvestActivity", RouteMeta.build(RouteType.ACTIVITY, CNRHarvestActivity.class, "/module_message_center/commentofharvestactivity", "module_message_center", null, -1, 0));
    atlas.put("/module_message_center/FriendsMomentActivity", RouteMeta.build(RouteType.ACTIVITY, FriendsMomentActivity.class, "/module_message_center/friendsmomentactivity", "module_message_center", null, -1, 0));
    atlas.put("/module_message_center/HarvestListActivity", RouteMeta.build(RouteType.ACTIVITY, LNTHarvestActivity.class, "/module_message_center/harvestlistactivity", "module_message_center", null, -1, 0));
    atlas.put("/module_message_center/MessageCenterActivity", RouteMeta.build(RouteType.ACTIVITY, MessageCenterActivity.class, "/module_message_center/messagecenteractivity", "module_message_center", null, -1, 0));
    // SystemNotifyActivity opens SystemNotificationListActivity. The next route reaches the detail
    // screen through the longer key
    // "/module_message_center/activity/system_notification/SNotificationDetailActivity", and its
    // group argument is still module_message_center.
    atlas.put("/module_message_center/SystemNotifyActivity", RouteMeta.build(RouteType.ACTIVITY, SystemNotificationListActivity.class, "/module_message_center/systemnotifyactivity", "module_message_center", null, -1, 0));
    atlas.put("/module_message_center/activity/system_notification/SNotificationDetailActivity", RouteMeta.build(RouteType.ACTIVITY, SNotificationDetailActivity.class, "/module_message_center/activity/system_notification/snotificationdetailactivity", "module_message_center", null, -1, 0));
  }
}
