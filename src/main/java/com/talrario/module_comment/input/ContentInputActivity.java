package com.talrario.module_comment.input;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Route "/module_comment/CommentInputActivity" (AppRouteUtils.launchContentInput): the same
 * full-screen input as InputActivity, opened with "extra_hint"/"extra_content" and returning the
 * text under "extra_content".
 */
@Route(path = "/module_comment/CommentInputActivity")
public class ContentInputActivity extends InputActivity {
}
