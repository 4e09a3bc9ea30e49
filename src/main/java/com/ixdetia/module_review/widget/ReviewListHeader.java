/*
 * A FrameLayout with no added behaviour; its three constructors pass their arguments unchanged to
 * FrameLayout, so it can be created in code or inflated from XML.
 */
package com.ixdetia.module_review.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ReviewListHeader extends FrameLayout {

    public ReviewListHeader(Context context) {
        super(context);
    }

    public ReviewListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewListHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
