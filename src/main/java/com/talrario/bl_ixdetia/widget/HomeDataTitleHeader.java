/*
 * Wraps an inflated title layout in a FrameLayout and exposes its one TextView, whose text can be
 * set from a string or from a string resource.
 */
package com.talrario.bl_ixdetia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.bl_ixdetia.R;

public class HomeDataTitleHeader extends FrameLayout {

    private TextView tvTitle;

    public HomeDataTitleHeader(@NonNull Context context) {
        this(context, null);
    }

    public HomeDataTitleHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDataTitleHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeRes(context);
    }

    /**
     * Inflates the layout with this view as parent, so the content is attached here and tvTitle is
     * looked up inside it; the constructor calls this once.
     */
    public void initializeRes(Context context) {
        View view = inflate(context, R.layout.layout_home_data_title_header, this);
        tvTitle = view.findViewById(R.id.tv_title);
    }

    /**
     * A null or empty string is ignored and the previous text stays.
     */
    public void setTitle(String title) {
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
    }

    public void setTitle(@StringRes int title){
        tvTitle.setText(title);
    }
}
