/*
 * Fills the caller's route map with the four module_comment activity routes. Each key keeps its
 * mixed case, while each RouteMeta stores the lowercased path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talrario.module_comment.comment.CommentListActivity;
import com.talrario.module_comment.input.ContentInputActivity;
import com.talrario.module_comment.input.InputActivity;
import com.talrario.module_comment.reply.ReplyListActivity;

import java.util.Map;

public class ARouter$$Group$$module_comment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key says CommentInputActivity but the class is ContentInputActivity, so callers must
    // send the key's spelling. The InputActivity route below is a separate key with its own class.
    atlas.put("/module_comment/CommentInputActivity", RouteMeta.build(RouteType.ACTIVITY, ContentInputActivity.class, "/module_comment/commentinputactivity", "module_comment", null, -1, -2147483648));
    atlas.put("/module_comment/CommentListActivity", RouteMeta.build(RouteType.ACTIVITY, CommentListActivity.class, "/module_comment/commentlistactivity", "module_comment", null, -1, -2147483648));
    atlas.put("/module_comment/InputActivity", RouteMeta.build(RouteType.ACTIVITY, InputActivity.class, "/module_comment/inputactivity", "module_comment", null, -1, -2147483648));
    atlas.put("/module_comment/ReplyListActivity", RouteMeta.build(RouteType.ACTIVITY, ReplyListActivity.class, "/module_comment/replylistactivity", "module_comment", null, -1, -2147483648));
  }
}
