/*
 * Shows a header whose single TextView carries a message; the layout is inflated into this
 * FrameLayout at construction, and afterwards only setTitle changes what it shows.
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

import com.talrario.bl_ixdetia.R;

/**
 * 动态为空时的header提示
 */
public class HomeDynamicEmptyHeader extends FrameLayout {

    private TextView tvTitle;

    public HomeDynamicEmptyHeader(@NonNull Context context) {
        this(context, null);
    }

    public HomeDynamicEmptyHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDynamicEmptyHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeRes(context);
    }

    /**
     * Inflated with this view as parent, so tvTitle is found within the attached content.
     */
    private void initializeRes(Context context) {
        View view = inflate(context, R.layout.layout_home_dynamic_empty_header, this);
        tvTitle = view.findViewById(R.id.tv_title);
    }

    /**
     * A null or empty title is skipped, so the text from the layout or from an earlier call stays
     * shown.
     */
    public void setTitle(String title){
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
    }

}
