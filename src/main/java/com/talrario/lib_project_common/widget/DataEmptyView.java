/*
 * An empty-state panel that inflates its own layout into itself and keeps the icon, main text,
 * second text line and reload view it contains. Each setter forwards straight to one of those
 * views, so the setters can be called as soon as the constructor returns.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.R;

public class DataEmptyView extends FrameLayout {

    //X轴偏移
    private int xOffset = 0;
    //Y轴偏移
    private int yOffset = 0;
    //主要文本对齐的位置
    private int mainDescGravity = Gravity.START;

    private ImageView ivIcon;
    private TextView tvMainDesc;
    /**
     * The second line and the reload view, looked up at inflate time with the icon and main text;
     * both start hidden.
     */
    private TextView tvEmptyViewDesc2;
    private TextView tvEmptyViewReload;

    public DataEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public DataEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating and binding in the constructor makes every setter usable right away, also for
        // instances created in code.
        initializeRes();
    }


    private void initializeRes() {
        // Attaches the layout as children of this FrameLayout, so the lookups below search those
        // children.
        inflate(getContext(), R.layout.layout_data_empty_view, this);
        ivIcon = findViewById(R.id.ic_tips_icon);
        tvMainDesc = findViewById(R.id.tv_main_desc);
        tvEmptyViewDesc2 = findViewById(R.id.tv_empty_view_desc2);
        tvEmptyViewReload = findViewById(R.id.tv_empty_view_reload);

    }

    /**
     * Changes the icon's existing layout params in place, so they must be margin params or the
     * cast fails; yOffset becomes the icon's top margin in pixels.
     */
    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
        ((ViewGroup.MarginLayoutParams) ivIcon.getLayoutParams()).topMargin = yOffset;
    }

    /**
     * Takes Gravity constants and applies them to the main text only.
     */
    public void setMainDescGravity(int mainDescGravity) {
        this.mainDescGravity = mainDescGravity;
        tvMainDesc.setGravity(mainDescGravity);
    }

    public void setEmptyViewIcon(@DrawableRes int imgId) {
        ivIcon.setImageResource(imgId);
    }

    public void setEmptyViewIcon(Drawable imgId) {
        ivIcon.setImageDrawable(imgId);
    }

    public void setEmptyViewDesc(@StringRes int desc) {
        tvMainDesc.setText(desc);
    }

    public void setEmptyViewDesc(String desc) {
        tvMainDesc.setText(desc);
    }

    public void setEmptyViewDesc2(@StringRes int desc) {
        tvEmptyViewDesc2.setText(desc);
    }

    public void setEmptyDesc2(String desc) {
        tvEmptyViewDesc2.setText(desc);
    }

    /**
     * Each visibility setter takes View.VISIBLE, INVISIBLE or GONE and touches one view: the main
     * text here, then the reload view and the second line below.
     */
    public void setEmptyDescVisibility(int visible) {
        tvMainDesc.setVisibility(visible);
    }

    public void setLoadMoreBtnVisibility(int visible) {
        tvEmptyViewReload.setVisibility(visible);
    }

    public void setEmptyDesc2Visibility(int visible) {
        tvEmptyViewDesc2.setVisibility(visible);
    }


}
