/*
 * Title bar that inflates its own layout of back, collect and share icons plus a divider into
 * itself, then offers setters for each icon's image and tint. Only the back icon gets a click
 * handler here, which finds the hosting Activity and triggers its back handling; the collect and
 * share icons are handed out through getters instead.
 */
package com.talrario.lib_project_common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.talrario.lib_project_common.R;

public class DetailTitleView extends FrameLayout implements View.OnClickListener {

    private LinearLayout llRootContainer;
    private ImageView ivTitleBack, ivTitleCollect, ivTitleShare;
    private View vDivider;

    public DetailTitleView(Context context) {
        this(context, null);
    }

    public DetailTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor path ends here, so the child references are set before any update
        // method can run.
        initalizeRes();
    }

    public void initalizeRes(){
        // Inflating with this view as root attaches the layout's views as children, which is why
        // the findViewById lookups below resolve.
        inflate(getContext(), R.layout.layout_detail_title_view, this);
        llRootContainer = findViewById(R.id.root_container);
        ivTitleBack = findViewById(R.id.iv_title_back);
        ivTitleCollect = findViewById(R.id.iv_title_collect);
        ivTitleShare = findViewById(R.id.iv_title_share);
        vDivider = findViewById(R.id.v_divider);
        ivTitleBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_title_back){
            Context context = getContext();
            // A view's context may be a wrapper such as a themed context, so base contexts are
            // unwrapped until an Activity appears or the chain ends; if no Activity is found the
            // click does nothing.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        }
    }

    public void updateTitleBackSrc(@DrawableRes int id){
        ivTitleBack.setImageResource(id);
    }

    public void updateTitleBackColorFilter(ColorFilter colorFilter) {
        ivTitleBack.setColorFilter(colorFilter);
    }

    public void updateTitleBackColorFilter(@ColorRes int id, PorterDuff.Mode mode) {
        // The color resource id is resolved to a color value through the context's resources
        // before tinting.
        ivTitleBack.setColorFilter(getContext().getResources().getColor(id), mode);
    }

    public void updateTitleCollectSrc(@DrawableRes int id){
        ivTitleCollect.setImageResource(id);
    }

    public void updateTitleCollectColorFilter(ColorFilter colorFilter){
        ivTitleCollect.setColorFilter(colorFilter);
    }

    public void updateTitleCollectColorFilter(@ColorRes int id, PorterDuff.Mode mode){
        ivTitleCollect.setColorFilter(getContext().getResources().getColor(id), mode);
    }

    public void updateTitleShareSrc(@DrawableRes int id){
        ivTitleShare.setImageResource(id);
    }

    public void updateTitleShareColorFilter(ColorFilter colorFilter){
        ivTitleShare.setColorFilter(colorFilter);
    }

    public void updateTitleShareColorFilter(@ColorRes int id, PorterDuff.Mode mode){
        ivTitleShare.setColorFilter(getContext().getResources().getColor(id), mode);
    }

    public void updateTitleDividerVisibility(boolean visible){
        // Hiding uses INVISIBLE, so the divider keeps its space in the layout; the early return
        // skips setVisibility when the state already matches. A GONE divider counts as not
        // matching and becomes INVISIBLE when hidden.
        if ((visible && vDivider.getVisibility() == View.VISIBLE) ||
                (!visible && vDivider.getVisibility() == View.INVISIBLE)) {
            return;
        }
        vDivider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * This class sets no listener on the collect or share icon; any click handling is attached
     * through these getters.
     */
    public ImageView getTitleCollectView() {
        return ivTitleCollect;
    }

    public ImageView getTitleShareView() {
        return ivTitleShare;
    }
}
