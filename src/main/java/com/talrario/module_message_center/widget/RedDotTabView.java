/*
 * Shows a tab label with a small dot indicator. Every constructor funnels into the three-argument
 * one, which inflates a fixed layout into this frame and keeps its text view and dot view for the
 * two setters.
 */
package com.talrario.module_message_center.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrario.module_message_center.R;

//带红点提示的自定义选项卡 tab view
public class RedDotTabView extends FrameLayout {

    private TextView tvTab;
    private View vDot;

    public RedDotTabView(@NonNull Context context) {
        this(context, null);
    }

    public RedDotTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedDotTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeRes(context);
    }

    protected void initializeRes(Context context) {
        // Passing this as the root attaches the inflated children directly, so both lookups below
        // must find their ids in that layout before either setter is used.
        inflate(context, R.layout.layout_red_dot_tab_view, this);
        tvTab = (TextView)findViewById(R.id.tv_tab_text);
        vDot = findViewById(R.id.v_dot);
    }

    public void setTabText(@NonNull String tabText) {
        tvTab.setText(tabText);
    }

    public void setDotVisible(boolean isVisible) {
        // GONE, unlike INVISIBLE, also frees the dot's space in the layout.
        vDot.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
