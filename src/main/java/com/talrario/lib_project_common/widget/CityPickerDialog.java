/*
 * A bottom-anchored dialog fragment with up to three wheels for province, city and district, each
 * turned on by a setter. onViewCreated reads the flags once, so they must be set before the dialog
 * is shown. Lists come from CityPickerUtils. Choosing a province reloads its cities and the
 * districts of its first city, and choosing a city reloads its districts; each reload puts the
 * wheel back on its first item. onStart sets the window size, gravity, animation and cancel
 * behavior. Confirm dismisses the dialog and passes the chosen city entry to the listener.
 */
package com.talrario.lib_project_common.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.utils.CityPickerUtils;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.List;

public class CityPickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Positions in the lists below, starting at 0 and updated by the wheel callbacks; updateCities
     * sets city_index back to 0.
     */
    private int province_index, city_index, district_index;
    private List<LLocationEntity> province_list;
    private List<LLocationEntity> city_list;
    private List<LLocationEntity> district_list;
    private boolean enableTouchOutside;
    private boolean enableProvince;
    private boolean enableCity;
    private boolean enableDistrict;
    private boolean enableCyclic;
    private WheelView wvProvince;
    private WheelView wvCity;
    private WheelView wvDistrict;
    private Button btConfirm;
    private OnConfirmListener onConfirmListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set in onCreate so it is in place when the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DefaultDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_city_picker, container, false);

        wvProvince = view.findViewById(R.id.wv_province);
        wvCity = view.findViewById(R.id.wv_city);
        wvDistrict = view.findViewById(R.id.wv_district);

        btConfirm = view.findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        wvProvince.setCyclic(enableCyclic);
        wvCity.setCyclic(enableCyclic);
        wvDistrict.setCyclic(enableCyclic);

        wvProvince.setVisibility(enableProvince ? View.VISIBLE : View.GONE);
        wvCity.setVisibility(enableCity ? View.VISIBLE : View.GONE);
        // The district wheel shows only when the city wheel is also on, matching the early return
        // in updateDistricts.
        wvDistrict.setVisibility(enableCity && enableDistrict ? View.VISIBLE : View.GONE);

        wvProvince.setGravity(enableDistrict ? Gravity.LEFT : Gravity.CENTER);

        if (enableProvince) {
            province_list = CityPickerUtils.getProvincesOfChina();

            wvProvince.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(int index) {
                    province_index = index;

                    if (enableCity) {
                        //城市针对省份，所以选择省份后重新更新城市以及地区
                        int province_id = province_list.get(province_index).getId();
                        city_list = CityPickerUtils.getCitiesByParentId(province_id);
                        updateCities();

                        if (enableDistrict) {
                            int city_id = city_list.get(0).getId();
                            district_list = CityPickerUtils.getDistrictsByParentId(city_id);
                            updateDistricts();
                        }

                    } else if (enableDistrict) {
                        int province_id = province_list.get(province_index).getId();
                        district_list = CityPickerUtils.getDistrictByProvince(province_id);
                        updateDistricts();
                    }

                }

            });

            // Filling the wheel moves it to the first item; province_index keeps its initial 0
            // until the user scrolls.
            updateProvinces();
        }

        if (enableCity) {
            if (enableProvince) {
                //更新默认省份所属城市
                city_list = CityPickerUtils.getCitiesByParentId(province_list.get(0).getId());

            } else {
                //不使用省份，默认获取所有城市并根据首字母排序
                city_list = CityPickerUtils.getCitiesSortByAcronym();
            }

            wvCity.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(int index) {
                    city_index = index;

                    if (enableDistrict) {
                        int city_id = city_list.get(city_index).getId();
                        district_list = CityPickerUtils.getDistrictsByParentId(city_id);
                        updateDistricts();
                    }

                }

            });

            // updateCities binds the list to the wheel and sets city_index to 0.
            updateCities();
        }

        if (enableDistrict) {
            if (enableCity) {
                //更新默认城市所属地区
                district_list = CityPickerUtils.getDistrictsByParentId(city_list.get(0).getId());

            } else  if (enableProvince) {
                //更新默认省份所属地区
                district_list = CityPickerUtils.getDistrictByProvince(province_list.get(province_index).getId());

            } else {
                //默认获取所有地区
                district_list = CityPickerUtils.getDistrictsOfChina();
            }

            wvDistrict.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(int index) {
                    // Only records the position; the confirm callback does not receive the
                    // district.
                    district_index = index;

                }

            });

            updateDistricts();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Without a window nothing below is applied, including the cancel flags.
        if (window == null) {
            return;
        }

        // One flag controls cancelling with the back key and by touching outside.
        dialog.setCancelable(enableTouchOutside);
        dialog.setCanceledOnTouchOutside(enableTouchOutside);

        WindowManager.LayoutParams params = window.getAttributes();
        // Full width, wrap-content height and bottom gravity pin the dialog to the bottom edge,
        // and the style supplies the enter and exit animation.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.BottomInAndOutAnimTheme;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_confirm) {
            // The dialog is dismissed before the callback, and the listener receives the entry at
            // city_index in city_list.
            dismiss();

            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(city_list.get(city_index));
            }

        }
    }

    private void updateProvinces() {
        // Wraps the province list and moves the wheel to its first item.
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter<>(province_list);
        wvProvince.setAdapter(arrayWheelAdapter);
        wvProvince.setCurrentItem(0);
    }

    private void updateCities() {
        if (!enableCity) {
            return;
        }

        // Rebuilds city_list from the province at province_index before binding, replacing
        // whatever list was assigned before, and resets city_index to match the wheel.
        city_list = CityPickerUtils.getCitiesByParentId(province_list.get(province_index).getId());
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter<>(city_list);
        wvCity.setAdapter(arrayWheelAdapter);
        wvCity.setCurrentItem(0);
        city_index = 0;

    }

    private void updateDistricts() {
        if (!enableCity || !enableDistrict) {
            return;
        }

        // Also rebuilds city_list from the current province, then binds district_list and moves
        // the wheel to its first item; district_index is not reset here.
        city_list = CityPickerUtils.getCitiesByParentId(province_list.get(province_index).getId());
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter<>(district_list);
        wvDistrict.setAdapter(arrayWheelAdapter);
        wvDistrict.setCurrentItem(0);

    }

    /**
     * The enable flags are read in onViewCreated and onStart, so they take effect only if set
     * before the dialog is shown.
     */
    public void enableProvince(boolean enableProvince) {
        this.enableProvince = enableProvince;
    }

    public void enableCity(boolean enableCity) {
        this.enableCity = enableCity;
    }

    public void enableDistrict(boolean enableDistrict) {
        this.enableDistrict = enableDistrict;
    }

    public void enableCyclicalScroll(boolean enableCyclic) {
        this.enableCyclic = enableCyclic;
    }

    public void enableTouchOutside(boolean enableTouchOutside) {
        this.enableTouchOutside = enableTouchOutside;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Called once per confirm with the selected city entry.
     */
    public interface OnConfirmListener {
        void onConfirm(LLocationEntity entity);
    }

}
