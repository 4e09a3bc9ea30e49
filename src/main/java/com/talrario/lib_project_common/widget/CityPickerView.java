/*
 * A province, city and district picker built from three non-cyclic wheels inside a FrameLayout.
 * The constructor inflates the layout and loads the user's saved location from preferences.
 * initializeDefault then finds the matching positions in lists from CityPickerUtils, keeping 0
 * where no name matches. Each wheel listener reloads the lists below it and sets their positions
 * to 0. It then reports all three positions and entries to OnCitySelectListener when one is set.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.CityPickerUtils;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * @describe 选择地区控件
 */

public class CityPickerView extends FrameLayout {

    private WheelView wvProvince;
    private WheelView wvCity;
    private WheelView wvDistrict;

    /**
     * Default to 0 and stay there when initializeDefault finds no matching name.
     */
    private int province_index = 0;
    private int city_index = 0;
    private int district_index = 0;

    private List<LLocationEntity> province_list;
    private List<LLocationEntity> city_list;
    private List<LLocationEntity> district_list;

    private UserInfoEntity user_info;
    private OnCitySelectListener onCitySelectListener;

    public CityPickerView(Context context) {
        this (context, null);
    }

    public CityPickerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CityPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_city_picker_view, this);

        wvProvince = findViewById(R.id.wv_province);
        wvCity = findViewById(R.id.wv_city);
        wvDistrict = findViewById(R.id.wv_district);

        wvProvince.setCyclic(false);
        wvCity.setCyclic(false);
        wvDistrict.setCyclic(false);

        // The saved user info must be loaded before initializeDefault, which compares names
        // against it.
        user_info = UserInfoEntity.getFromPreference();
        initializeDefault();

        updateProvinces();
        updateCities();
        updateDistricts();

        wvProvince.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                province_index = index;

                // Cities are reloaded for the chosen province, then districts for its first city,
                // because both lower positions reset to 0; an empty city list makes get(0) throw.
                city_list = CityPickerUtils.getCitiesByParentId(province_list.get(province_index).getId());
                district_list = CityPickerUtils.getDistrictsByParentId(city_list.get(0).getId());
                city_index = 0;
                district_index = 0;

                updateCities();
                updateDistricts();

                if (onCitySelectListener != null) {
                    // Positions and entries are passed together, each read from the lists as they
                    // stand after the reload.
                    onCitySelectListener.onSelectCallback(province_index, city_index, district_index,
                            province_list.get(province_index), city_list.get(city_index), district_list.get(district_index));
                }

            }
        });

        wvCity.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                city_index = index;

                // A city change reloads only the districts; the province and its city list stay as
                // they are.
                district_list = CityPickerUtils.getDistrictsByParentId(city_list.get(city_index).getId());
                district_index = 0;

                updateDistricts();

                if (onCitySelectListener != null) {
                    onCitySelectListener.onSelectCallback(province_index, city_index, district_index,
                            province_list.get(province_index), city_list.get(city_index), district_list.get(district_index));
                }

            }
        });

        wvDistrict.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A district change reloads nothing and only reports the new position.
                district_index = index;

                if (onCitySelectListener != null) {
                    onCitySelectListener.onSelectCallback(province_index, city_index, district_index,
                            province_list.get(province_index), city_list.get(city_index), district_list.get(district_index));
                }

            }
        });

    }

    /**
     * Each stage depends on the one before it: cities load for the matched province, and districts
     * load for the matched city. The first exact name match wins; with no match the current
     * position is kept. For example, a saved province equal to the third entry sets province_index
     * to 2, and cities then load for that entry's id. Positions are not reset first, so a repeated
     * call starts from the previous values.
     */
    public void initializeDefault() {
        province_list = CityPickerUtils.getProvincesOfChina();
        for (int i = 0; i < province_list.size(); i++) {
            LLocationEntity entity = province_list.get(i);
            // user_info must be non-null; a null saved name never matches, because equals is
            // called on the entity name.
            if (entity.getName().equals(user_info.getProvince())) {
                province_index = i;
                break;
            }
        }

        city_list = CityPickerUtils.getCitiesByParentId(province_list.get(province_index).getId());
        for (int i = 0; i < city_list.size(); i++) {
            LLocationEntity entity = city_list.get(i);
            if (entity.getName().equals(user_info.getCity())) {
                city_index = i;
                break;
            }
        }

        district_list = CityPickerUtils.getDistrictsByParentId(city_list.get(city_index).getId());
        for (int i = 0; i < district_list.size(); i++) {
            LLocationEntity entity = district_list.get(i);
            if (entity.getName().equals(user_info.getDistrict())) {
                district_index = i;
                break;
            }
        }

    }

    public void updateProvinces() {

    }

    public void updateCities() {

    }

    public void updateDistricts() {

    }

    /**
     * May be null; each callback checks before calling it.
     */
    public void setOnCitySelectListener(OnCitySelectListener onCitySelectListener) {
        this.onCitySelectListener = onCitySelectListener;
    }

    /**
     * The positions refer to the current lists and match the entries passed with them.
     */
    public interface OnCitySelectListener {
        void onSelectCallback(int province_index, int city_index, int district_index, LLocationEntity province, LLocationEntity city, LLocationEntity district);
    }

}
