/*
 * Shows a fixed-size dialog fragment with three NumberPicker wheels whose entries come from fixed
 * year, month and day label arrays. onCreateView inflates the layout and maps each picker's values
 * 1 to length onto its array. It starts every wheel on the first entry and stops the inner text
 * field from taking focus. It also uses reflection on NumberPicker's private fields to replace the
 * selection divider with a transparent drawable. onStart then sizes the dialog window from
 * dimension resources, and show(FragmentManager) adds the fragment under a fixed tag.
 */
package com.talrario.lib_project_common.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talrario.lib_project_common.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class DatePickerDialog extends DialogFragment {
    /**
     * Fragment tag used by show(FragmentManager).
     */
    private final String TAG="DatePickerDialog";

    private NumberPicker yearPicker,monthPicker,dayPicker;

    /**
     * Picker value i shows entry i-1, so year value 3 shows "1992年".
     */
    private String[] year_args=new String[]{"1990年","1991年","1992年","1993年","1994年","1995年","1996年","1997年","1998年","1999年","2000年"};
    private String[] month_args=new String[]{"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};
    private String[] day_args=new String[]{"1日","2日","3日","4日","5日","6日","7日","8日","9日","10日","11日","12日","13日","14日","15日","16日"};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.DefaultDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.dialog_date_picker_2,container,false);
        yearPicker=root.findViewById(R.id.np_year);
        monthPicker=root.findViewById(R.id.np_month);
        dayPicker=root.findViewById(R.id.np_day);
        // Displayed values must cover max-min+1 entries; with min 1 and max 11 this is exactly the
        // eleven year labels.
        yearPicker.setDisplayedValues(year_args);
        yearPicker.setMinValue(1);
        yearPicker.setMaxValue(year_args.length);
        yearPicker.setValue(1);
        yearPicker.setWrapSelectorWheel(true);
        // Blocking descendant focus keeps the picker's inner EditText from taking focus, so values
        // cannot be typed and no keyboard opens.
        yearPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        //反射修改Field的modify域
        try {
            // mSelectionDivider is private in NumberPicker, so it is reached by name through
            // reflection and replaced with a transparent drawable to hide the divider lines.
            Field field_selection_divider=NumberPicker.class.getDeclaredField("mSelectionDivider");
            field_selection_divider.setAccessible(true);
            field_selection_divider.set(yearPicker,new ColorDrawable(Color.TRANSPARENT));
            Field field_fading=NumberPicker.class.getDeclaredField("SELECTOR_WHEEL_ITEM_COUNT");
            field_fading.setAccessible(true);
            int mod=field_fading.getModifiers()& ~Modifier.FINAL;
            field_fading.setInt(field_fading,mod);
            field_fading.set(yearPicker,5);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // Redraws the year picker so the replaced drawable is used.
        yearPicker.invalidate();
        monthPicker.setDisplayedValues(month_args);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(month_args.length);
        monthPicker.setValue(1);
        monthPicker.setWrapSelectorWheel(true);
        monthPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Same divider change for the month picker, found by scanning declared fields by name;
        // ColorDrawable(0) is transparent and the break stops at the first match.
        for(Field f : NumberPicker.class.getDeclaredFields()){
            if(f.getName().equals("mSelectionDivider")){
                f.setAccessible(true);
                try {
                    f.set(monthPicker, new ColorDrawable(0));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        dayPicker.setDisplayedValues(day_args);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(day_args.length);
        dayPicker.setValue(1);
        dayPicker.setWrapSelectorWheel(true);
        dayPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Same divider lookup again for the day picker.
        for(Field f : NumberPicker.class.getDeclaredFields()){
            if(f.getName().equals("mSelectionDivider")){
                f.setAccessible(true);
                try {
                    f.set(dayPicker, new ColorDrawable(0));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog and its window exist, so the size is applied here rather than in
        // onCreateView.
        Window window=getDialog().getWindow();
        if(window==null){
            return;
        }
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.width=getResources().getDimensionPixelSize(R.dimen.w_256);
        // Both dimensions are fixed from resources, overriding any size from the layout.
        lp.height=getResources().getDimensionPixelSize(R.dimen.h_186);
        window.setAttributes(lp);
    }

    public void show(FragmentManager manager){
        // The fixed TAG lets the shown fragment be found again through the FragmentManager by tag.
        show(manager,TAG);
    }
}
