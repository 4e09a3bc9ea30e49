/*
 * Link handling for a TextView that one static flag can set to ignore drag scrolling while taps
 * still reach LinkMovementMethod for link clicks.
 */
package com.talrario.lib_project_common.widget;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class OverLinkMovementMethod extends LinkMovementMethod {

    /**
     * 用于滚动textview,当无需滚动时，禁止滚动textview
     */
    public static boolean canScroll;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // canScroll is static, so setting it changes every TextView using this method; a consumed
        // move never reaches the parent's scrolling logic.
        if (event.getAction() == MotionEvent.ACTION_MOVE && !canScroll) {
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private static Object FROM_BELOW = new NoCopySpan.Concrete();

    private static OverLinkMovementMethod sInstance;


    /**
     * Lazily creates one shared instance on first call.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new OverLinkMovementMethod();

        return sInstance;
    }
}
