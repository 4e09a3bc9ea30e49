/*
 * Sizes an ImageView so its height is the percent attribute, default 1, times the width carried by
 * the parent's spec. The size ImageView derives from its drawable is computed and then replaced,
 * so the image's own aspect ratio does not change the view's bounds.
 */
package com.talrario.lib_project_common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talrario.lib_project_common.R;

/**
 * 根据给出的宽度比例调整高度
 */

@SuppressLint("AppCompatCustomView")
public class PercentImageView extends ImageView {

    private float percent;

    public PercentImageView(Context context) {
        this(context, null);
    }

    public PercentImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentView);
        percent = typedArray.getFloat(R.styleable.PercentView_percent, 1);
        typedArray.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        if(percent<=0) throw new IllegalArgumentException("比例必须大于或等于0");
        // A width spec of 720 with percent 0.75 yields 720 x 540; the cast truncates any fraction,
        // and a percent at or below zero throws here.
        setMeasuredDimension(parentWidth,(int)(percent*parentWidth));
    }
}
