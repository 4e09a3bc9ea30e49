/*
 * A toolbar whose visible content comes from its own layout: a title text, left and right frame
 * groups, and a bottom divider. The constructor reads styled attributes into fields and
 * pre-inflates any left or right layout they name. init inflates the bar layout, looks up its
 * views and applies those fields. It then adds a back button when asked and the left group is
 * still empty, and attaches the pre-inflated views. The public setters act on the views found in
 * init, so they need init to have run.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.R;

import lee.gokho.lib_common.widget.BaseToolbar;

public class CustomToolBar extends BaseToolbar {
    //是否使用返回事件
    private boolean titleUseBack = false;
    //标题的底部线
    private boolean titleUseDivider = false;
    //标题文字
    private String title;
    //标题文字大小
    private int titleTextSize;
    //标题文字颜色
    private int titleTextColor;
    //标题字体是否加粗
    private boolean titleTextBold;
    //左边按钮可见属性
    private int leftGroupVisible;
    //右边按钮可见属性
    private int rightGroupVisible;

    private LinearLayout llRoot;
    private TextView tvTitle;
    private FrameLayout flLeftGroup, flRightGroup;
    private View divider;
    /**
     * The left and right group views, either inflated from the attribute layouts without a parent
     * or passed to the setters; the getters return the latest one.
     */
    private View customLeft, customRight;

    public CustomToolBar(Context context) {
        this(context, null);
    }

    public CustomToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public CustomToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeTypeArray(context, attrs, defStyleAttr);
    }


    @Override
    public void init() {
        super.setTitle(null); // app:title 也被 Toolbar 自身读取并显示, 这里只用 tv_title 显示
        // Must come before the lookups below, since every later step writes to views that this
        // layout provides.
        setContentView(R.layout.layout_custom_toolbar);
        llRoot = findViewById(R.id.ll_root);
        tvTitle = findViewById(R.id.tv_title);
        flLeftGroup = findViewById(R.id.fl_left_btn);
        flRightGroup = findViewById(R.id.fl_right_btn);
        divider = findViewById(R.id.v_divider);
        // The attribute integers are handed to setVisibility unchanged.
        flLeftGroup.setVisibility(leftGroupVisible);
        flRightGroup.setVisibility(rightGroupVisible);

        //初始化标题
        tvTitle.setText(title);
        // titleTextSize is a pixel size, so the unit is given explicitly instead of the default
        // scaled unit.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        tvTitle.setTextColor(titleTextColor);
        if (titleTextBold) {
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }

        //初始化返回事件
        if (titleUseBack && flLeftGroup.getChildCount() == 0) {
            // The back button goes into the group before the custom left view, so both can end up
            // in it together.
            initializeBack(getContext());
        }

        //初始化自定义的布局
        if (customLeft != null) {
            flLeftGroup.addView(customLeft);
        }

        //初始化自定义的布局
        if (customRight != null) {
            flRightGroup.addView(customRight);
        }

        // An unused divider is GONE, so it takes no space rather than only being hidden.
        divider.setVisibility(titleUseDivider ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化TypedArray与相关资源
     */
    public void initializeTypeArray(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Each value below falls back to the default given when the attribute is absent from the
        // tag.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomToolBar);
        title = mTypedArray.getString(R.styleable.CustomToolBar_title);
        titleTextSize = mTypedArray.getDimensionPixelSize(R.styleable.CustomToolBar_title_text_size, context.getResources().getDimensionPixelSize(R.dimen.t_17));
        titleTextColor = mTypedArray.getColor(R.styleable.CustomToolBar_title_text_color, context.getResources().getColor(R.color._ff333333));
        titleTextBold = mTypedArray.getBoolean(R.styleable.CustomToolBar_title_text_bold, false);
        int leftResId = mTypedArray.getResourceId(R.styleable.CustomToolBar_left_btn_layout, 0);
        int rightResId = mTypedArray.getResourceId(R.styleable.CustomToolBar_right_btn_layout, 0);
        titleUseBack = mTypedArray.getBoolean(R.styleable.CustomToolBar_title_use_back, false);
        titleUseDivider = mTypedArray.getBoolean(R.styleable.CustomToolBar_title_use_divider, false);
        // Visibility attributes default to VISIBLE and must hold a View visibility constant, since
        // init applies them as-is.
        leftGroupVisible = mTypedArray.getInteger(R.styleable.CustomToolBar_left_btn_visible, View.VISIBLE);
        rightGroupVisible = mTypedArray.getInteger(R.styleable.CustomToolBar_right_btn_visible, View.VISIBLE);
        // Recycled before inflating, because only the resource ids are needed after this point.
        mTypedArray.recycle();

        if (leftResId != 0) {
            // Inflated with no parent; init attaches it to the left group later, and the right
            // view is handled the same way.
            customLeft = inflate(context, leftResId, null);
        }

        if (rightResId != 0) {
            customRight = inflate(context, rightResId, null);
        }

    }

    /**
     * 生成默认的返回事件
     */
    private void initializeBack(Context context) {
        Resources res = context.getResources();
        ImageView ivBack = new ImageView(context);
        ivBack.setAdjustViewBounds(false);
        ivBack.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivBack.setImageResource(R.drawable.ic_title_bar_back_black);
        // Fixed horizontal padding around the icon; the layout params give it the group's full
        // height with its own width.
        ivBack.setPadding(res.getDimensionPixelSize(R.dimen.w_10), 0, res.getDimensionPixelSize(R.dimen.w_10), 0);
        ivBack.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole back action is finishing the Activity returned by getActivity().
                getActivity().finish();
            }
        });
        flLeftGroup.addView(ivBack);
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // Writes to the layout's title text, not to the Toolbar's own title that init cleared.
        tvTitle.setText(resId);
    }

    public void setTitle(String title) {
        // Null and empty both clear the text.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("");
        } else {
            tvTitle.setText(title);
        }
    }

    public void setCustomLeft(@LayoutRes int customLeft, ViewGroup.LayoutParams layoutParams) {
        // Adds to the group without removing earlier views, so repeated calls stack them and the
        // field points at the newest. Null layoutParams lets the group apply its default params.
        this.customLeft = inflate(getContext(), customLeft, null);
        if (layoutParams != null) {
            flLeftGroup.addView(this.customLeft, layoutParams);
        } else {
            flLeftGroup.addView(this.customLeft);
        }
        leftGroupVisible = View.VISIBLE;
    }

    public void setCustomLeft(@NonNull View customLeft, ViewGroup.LayoutParams layoutParams) {
        this.customLeft = customLeft;
        if (layoutParams != null) {
            flLeftGroup.addView(this.customLeft, layoutParams);
        } else {
            flLeftGroup.addView(this.customLeft);
        }
        leftGroupVisible = View.VISIBLE;
    }

    public void setCustomRight(@LayoutRes int customRight, ViewGroup.LayoutParams layoutParams) {
        this.customRight = inflate(getContext(), customRight, null);
        if (layoutParams != null) {
            flRightGroup.addView(this.customRight, layoutParams);
        } else {
            flRightGroup.addView(this.customRight);
        }
        rightGroupVisible = View.VISIBLE;
    }

    public void setCustomRight(@NonNull View customRight, ViewGroup.LayoutParams layoutParams) {
        this.customRight = customRight;
        if (layoutParams != null) {
            flRightGroup.addView(this.customRight, layoutParams);
        } else {
            flRightGroup.addView(this.customRight);
        }
        rightGroupVisible = View.VISIBLE;
    }

    public void setLeftGroupVisible(int leftGroupVisible) {
        this.leftGroupVisible = leftGroupVisible;
        // Updates both the stored value and the live group.
        flLeftGroup.setVisibility(this.leftGroupVisible);
    }

    public void setRightGroupVisible(int rightGroupVisible) {
        this.rightGroupVisible = rightGroupVisible;
        flRightGroup.setVisibility(this.rightGroupVisible);
    }

    /**
     * Returns the title TextView typed as a plain View.
     */
    public View getBarTitle() {
        return tvTitle;
    }

    public View getCustomLeft() {
        return this.customLeft;
    }

    public View getCustomRight() {
        return this.customRight;
    }


}
