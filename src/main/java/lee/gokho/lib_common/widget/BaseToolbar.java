/*
 * Abstract Toolbar bound to its hosting BaseActivity, whose subclasses build their UI in init and
 * usually inflate it with setContentView. init runs each time setLayoutParams is called. Children
 * get BaseToolbarLayoutParent params, which read layout_width and layout_height through reflection
 * on the framework's internal styleable and copy that size onto the toolbar's own params.
 */
package lee.gokho.lib_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;

import lee.gokho.lib_common.R;
import lee.gokho.lib_common.base.BaseActivity;

public abstract class BaseToolbar<T extends BaseActivity> extends Toolbar {
    private T activity;
    private View contentView;

    public BaseToolbar(Context context) {
        this(context, null);
    }

    public BaseToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.style.DefaultToolBarStyle);
    }

    public BaseToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            // The cast checks against BaseActivity; any other context throws, is caught, and
            // leaves activity null until setActivity is called.
            activity = (T) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void init();

    public T getActivity() {
        return activity;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = (T) activity;
    }

    public void setContentView(int resource) {
        // Zeroes the content insets so the inflated layout starts at the toolbar's edges.
        setContentInsetsRelative(0, 0);
        contentView = LayoutInflater.from(getContext()).inflate(resource, this, true);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // init runs after every call, so it may run more than once.
        init();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new BaseToolbarLayoutParent(getContext(), attrs);
    }

    class BaseToolbarLayoutParent extends LayoutParams {


        public BaseToolbarLayoutParent(@NonNull Context c, AttributeSet attrs) {
            super(c, attrs);
            // Reads the framework's internal ViewGroup_Layout attribute set; if reflection fails
            // this is null and the size set by super stays.
            int[] layoutAttrs = getReflactFieldArray("com.android.internal.R$styleable", "ViewGroup_Layout");
            if (layoutAttrs != null) {
                TypedArray a =
                        c.obtainStyledAttributes(attrs, layoutAttrs);

                width = a.getLayoutDimension(getReflactField("com.android.internal.R$styleable", "ViewGroup_Layout_layout_width"),"layout_width");
                height = a.getLayoutDimension(getReflactField("com.android.internal.R$styleable", "ViewGroup_Layout_layout_height"),"layout_height");
                a.recycle();
            }
            // Copies the child's size onto the toolbar's own layout params, when the toolbar
            // already has them.
            ViewGroup.LayoutParams toolbarParams = getLayoutParams();
            if (toolbarParams != null) {
                toolbarParams.height = height;
                toolbarParams.width = width;
            }
        }
    }

    /**
     * Reads a public static int by reflection, returning -1 if the class or field is missing or
     * any other exception occurs.
     */
    public int getReflactField(String clazzName,String fieldName) {
        int value = -1;
        try {
            Class<?> c = Class.forName(clazzName);
            Field field = c.getField(fieldName);
            field.setAccessible(true);
            value = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * Array counterpart of getReflactField; returns null on any failure.
     */
    public int[] getReflactFieldArray(String clazzName,String fieldName) {
        int[] value = null;
        try {
            Class<?> c = Class.forName(clazzName);
            Field field = c.getField(fieldName);
            field.setAccessible(true);
            value = (int[]) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
