/*
 * Builds a toolbar with a back button, a title, an icon button, a text button and a divider. The
 * constructor chain reads styled attributes into fields through initializeTypeArray, resolving
 * each resource id to a drawable, string, size or color; init then inflates the layout, finds the
 * views and copies those fields onto them. Visibility flags are combined with the loaded content,
 * so a button without a drawable or text stays hidden. Setters change the views directly
 * afterwards, and getters expose them for callers to attach listeners.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.R;

import lee.gokho.lib_common.widget.BaseToolbar;

public class RightBtnGroupToolBar extends BaseToolbar {
    private boolean enableBack;
    @Nullable
    private Drawable backDrawable;
    private Drawable backgroundDrawable;
    @Nullable
    private String titleText;
    private float titleTextSize;
    private int titleTextColor;
    private Drawable titleDrawableEnd;
    private float titleDrawablePadding;
    private boolean enableDivider;
    private String rightText;
    private float rightTextSize;
    private int rightTextColor;
    private Drawable rightBackground;
    private boolean enableRight;
    private boolean enableTitle;
    private boolean enableIcon;
    private Drawable iconDrawable;



    public RightBtnGroupToolBar(Context context) {
        this(context,null);
    }

    public RightBtnGroupToolBar(Context context, @Nullable AttributeSet attrs) {
        // The style resource is passed on as the default style value that reaches
        // obtainStyledAttributes in initializeTypeArray.
        this(context, attrs, R.style.SimpleToolBarStyle);
    }

    public RightBtnGroupToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the base constructor, so the fields hold attribute values only from here on;
        // init copies them to the views and needs to run after this call to see them.
        initializeTypeArray(attrs, defStyleAttr);
    }


    private ImageButton ibBack;
    private ImageButton ibIconBtn;
    private TextView tvTitle;
    private Button btTextBtn;
    private View vDivider;
    @Override
    public void init() {

        // The five views are looked up in this layout, so the getters return null and the setters
        // fail until init has run.
        setContentView(R.layout.layout_toolbar_right_btn_group);

        ibBack = (ImageButton) findViewById(R.id.ib_back);
        ibIconBtn = (ImageButton) findViewById(R.id.ib_icon_btn);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btTextBtn = (Button) findViewById(R.id.bt_text_btn);
        vDivider = findViewById(R.id.v_divider);

        // 背景颜色
        setBackground(backgroundDrawable);
        //返回图标
        ibBack.setImageDrawable(backDrawable);
        //标题文本
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize);
        tvTitle.setTextColor(titleTextColor);
        tvTitle.setText(titleText);
        if (titleDrawableEnd != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first or the end icon would not show.
            titleDrawableEnd.setBounds(0,0,titleDrawableEnd.getIntrinsicWidth(),titleDrawableEnd.getIntrinsicHeight());
            tvTitle.setCompoundDrawablePadding((int) titleDrawablePadding);
            tvTitle.setCompoundDrawables(null, null, titleDrawableEnd, null);
        }
        //右侧按钮
        btTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,rightTextSize);
        btTextBtn.setTextColor(rightTextColor);
        btTextBtn.setText(rightText);
        btTextBtn.setBackground(rightBackground);

        //图标按钮
        ibIconBtn.setImageDrawable(iconDrawable);

        //显示按钮处理
        vDivider.setVisibility(enableDivider?View.VISIBLE:View.INVISIBLE);
        // Unlike the divider just above, which turns INVISIBLE and keeps its space, these views
        // turn GONE and give theirs up.
        ibBack.setVisibility(enableBack?View.VISIBLE:View.GONE);
        tvTitle.setVisibility(enableTitle?View.VISIBLE:View.GONE);
        ibIconBtn.setVisibility(enableIcon?View.VISIBLE:View.GONE);
        btTextBtn.setVisibility(enableRight?View.VISIBLE:View.GONE);

        // The back button routes through finish to the Activity's back press.
        ibBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressWarnings("ResourceType")
    public void initializeTypeArray(@Nullable AttributeSet attrs, int defStyleAttr) {
        // Each attribute is read as a resource reference; when one is absent, or given inline
        // instead of as a reference, getResourceId returns the default id beside it, and the ids
        // are turned into values only after the array is recycled.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,R.styleable.RightBtnGroupToolBar,defStyleAttr,0);
        int background = typedArray.getResourceId(R.styleable.RightBtnGroupToolBar_bar_background,android.R.color.white);
        int backSrc = typedArray.getResourceId(R.styleable.RightBtnGroupToolBar_bar_back_src, R.drawable.ic_title_bar_back_black);
        // An id of 0 marks an absent title; it becomes an empty string below instead of a lookup
        // of id 0, and the right text follows the same rule.
        int titleText = typedArray.getResourceId(R.styleable.RightBtnGroupToolBar_bar_title_text, 0);
        int titleTextSize = typedArray.getResourceId(R.styleable.RightBtnGroupToolBar_bar_title_text_size, R.dimen.t_17);
        int titleTextColor = typedArray.getResourceId(R.styleable.RightBtnGroupToolBar_bar_title_text_color, R.color._ff333333);
        int titleDrawableEnd = typedArray.getResourceId(R.styleable.RightBtnGroupToolBar_bar_title_drawable_end, 0);
        int titleDrawablePadding = typedArray.getResourceId(R.styleable.RightBtnGroupToolBar_bar_title_drawable_padding, R.dimen.w_5);
        int rightText = typedArray.getResourceId(R.styleable.RightBtnGroupToolBar_bar_right_text,0);
        int rightTextSize = typedArray.getResourceId(R.styleable.RightBtnGroupToolBar_bar_right_text_size,R.dimen.t_12);
        int rightTextColor = typedArray.getResourceId(R.styleable.RightBtnGroupToolBar_bar_right_text_color,android.R.color.white);
        int rightBackground = typedArray.getResourceId(R.styleable.RightBtnGroupToolBar_bar_right_background,R.drawable.selector_f56729_ff7e00_4);
        int iconSrc = typedArray.getResourceId(R.styleable.RightBtnGroupToolBar_bar_icon_btn_src,0);
        // Visibility defaults: divider off, back on, title on, icon off, right button off.
        this.enableDivider = typedArray.getBoolean(R.styleable.RightBtnGroupToolBar_bar_divider_visibility,false);
        this.enableBack = typedArray.getBoolean(R.styleable.RightBtnGroupToolBar_bar_back_visibility,true);
        this.enableTitle = typedArray.getBoolean(R.styleable.RightBtnGroupToolBar_bar_title_visibility,true);
        this.enableIcon = typedArray.getBoolean(R.styleable.RightBtnGroupToolBar_bar_icon_visibility,false);
        this.enableRight = typedArray.getBoolean(R.styleable.RightBtnGroupToolBar_bar_right_visibility,false);
        typedArray.recycle();
        // 背景样式设置
        backgroundDrawable = getResources().getDrawable(background);
        // 返回按钮样式
        backDrawable = getResources().getDrawable(backSrc);
        backDrawable = getResources().getDrawable(backSrc);
        this.titleText = titleText == 0?"":getResources().getString(titleText);
        this.titleTextSize = getResources().getDimension(titleTextSize);
        this.titleTextColor = getResources().getColor(titleTextColor);
        this.titleDrawableEnd = (titleDrawableEnd == 0)?null:getResources().getDrawable(titleDrawableEnd);
        this.titleDrawablePadding = getResources().getDimension(titleDrawablePadding);
        this.rightText = rightText == 0?"":getResources().getString(rightText);
        this.rightTextSize = getResources().getDimension(rightTextSize);
        this.rightTextColor = getResources().getColor(rightTextColor);
        this.rightBackground = getResources().getDrawable(rightBackground);

        // An icon id of 0 leaves iconDrawable null, which keeps the icon hidden below even when
        // its visibility attribute is true; the back button needs a drawable and the right button
        // non-empty text in the same way.
        this.iconDrawable = (iconSrc == 0)?null:getResources().getDrawable(iconSrc);

        //是否有返回
        this.enableBack = enableBack && backDrawable != null;
        //右侧按钮显示
        this.enableRight = enableRight && !TextUtils.isEmpty(this.rightText);
        // 辅助图标显示
        this.enableIcon = enableIcon && iconDrawable != null;
    }

    /**
     * Each getter returns the view found in init, or null before init.
     */
    public View getBackView() {
        return ibBack;
    }
    public View getTitleView() {
        return tvTitle;
    }
    public View getIconBtn() {
        return ibIconBtn;
    }
    public View getTextBtn() {
        return btTextBtn;
    }

    /**
     * Setting a title always shows the title view, even when the title visibility attribute hid
     * it.
     */
    public void setTitle(@NonNull String title) {
        this.titleText = title;
        enableTitle = true;
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(titleText);
    }

    @Override
    public void setTitle(@StringRes int title) {
        this.titleText = getResources().getString(title);
        enableTitle = true;
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(titleText);
    }

    /**
     * A null drawable hides the back button but leaves the previous backDrawable in place.
     */
    public void setBackSrc(Drawable drawable) {
        if (drawable == null) {
            enableBack = false;
            ibBack.setVisibility(View.GONE);
            return;
        }
        this.backDrawable = drawable;
        enableBack = true;
        ibBack.setImageDrawable(backDrawable);
        ibBack.setVisibility(View.VISIBLE);
    }

    /**
     * getDrawable throws Resources.NotFoundException for an id that does not resolve, before any
     * view is touched.
     */
    public void setBackSrc(@DrawableRes int drawable) {
        this.backDrawable = getResources().getDrawable(drawable);
        enableBack = true;
        ibBack.setImageResource(drawable);
        ibBack.setVisibility(View.VISIBLE);
    }

    /**
     * Hidden means INVISIBLE here, matching init, so the divider keeps its space.
     */
    public void setDividerVisible(boolean visible) {
        enableDivider = visible;
        vDivider.setVisibility(enableDivider?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Delegates the back button to onBackPressed of the Activity that getActivity returns.
     */
    private void finish() {
        getActivity().onBackPressed();
    }

}
