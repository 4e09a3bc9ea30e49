/*
 * Adds the module_review group's four activity routes to ARouter's route table. Each key is the
 * path callers navigate with, and the RouteMeta keeps that path in lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixdetia.module_review.all.AllReviewActivity;
import com.ixdetia.module_review.detail.ReviewDetailActivity;
import com.ixdetia.module_review.list.ReviewListActivity;
import com.ixdetia.module_review.publish.PublishReviewActivity;

import java.util.Map;

public class ARouter$$Group$$module_review implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All four routes here share priority -1 and Integer.MIN_VALUE as the last argument.
    atlas.put("/module_review/ReviewDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ReviewDetailActivity.class, "/module_review/reviewdetailactivity", "module_review", null, -1, -2147483648));
    // The key reads ReviewPublishActivity but the target class is PublishReviewActivity, so
    // callers must use the key string and not the class name.
    atlas.put("/module_review/ReviewPublishActivity", RouteMeta.build(RouteType.ACTIVITY, PublishReviewActivity.class, "/module_review/reviewpublishactivity", "module_review", null, -1, -2147483648));
    atlas.put("/module_review/ReviewListActivity", RouteMeta.build(RouteType.ACTIVITY, ReviewListActivity.class, "/module_review/reviewlistactivity", "module_review", null, -1, -2147483648));
    atlas.put("/module_review/AllReviewActivity", RouteMeta.build(RouteType.ACTIVITY, AllReviewActivity.class, "/module_review/allreviewactivity", "module_review", null, -1, -2147483648));
  }
}
