/*
 * Lets the user pick a province, city and district on three linked wheels in a bottom-anchored
 * dialog fragment. On confirm, the three chosen LLocationEntity values go to the Builder's
 * listener. CityPickerUtils supplies each wheel's list: provinces, then cities for the selected
 * province id, then districts for the selected city id. cur_index and cur_location hold the
 * position and entity for each level. The wheel listeners keep them in step, so changing a higher
 * level reloads the lower lists and resets them to their first entry.
 */
package com.talrario.lib_project_common.widget.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.utils.CityPickerUtils;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.List;

import lee.gokho.lib_common.base.BaseDialogFragment;

public class PCDSelectorDialog extends BaseDialogFragment implements View.OnClickListener {


    private TextView tvTitle;

    private Button btCancel;
    private Button btConfirm;

    private WheelView wvProvince;
    private WheelView wvCity;
    private WheelView wvDistrict;

    private String title;

    private List<LLocationEntity> province_list;
    private List<LLocationEntity> cities_list;
    private List<LLocationEntity> district_list;

    /**
     * Slot 0 is the province, 1 the city and 2 the district in both arrays. Each cur_location slot
     * holds the entry at the matching cur_index of its list.
     */
    private int[] cur_index = {0, 0, 0};
    private LLocationEntity[] cur_location = new LLocationEntity[3];
    /**
     * Holds the caller's settings. It is read during setup and again on confirm to reach the
     * listener.
     */
    private Builder builder;

    private PCDSelectorDialog(Builder builder) {
        this.builder = builder;
    }

    /**
     * Used by the system when it recreates the fragment; the original builder is not kept, so
     * default settings apply.
     */
    public PCDSelectorDialog() {
        this(new Builder());
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_pcd_selector;
    }

    @Override
    protected void initializeConfig() {

        // The window settings apply only when the fragment already has a dialog with a window.
        // Otherwise nothing here is applied.
        if (getDialog() != null && getDialog().getWindow() != null) {

            final Dialog dialog = getDialog();
            final Window window = dialog.getWindow();

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            final WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = getResources().getDimensionPixelSize(R.dimen.h_245);
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomInAndOutAnimTheme;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(R.drawable.shape_x_ffffffff_t_4);
        }
    }

    @Override
    protected void initializeRes(View view) {

        tvTitle = (TextView) findView(R.id.tv_title);
        btCancel = (Button) findView(R.id.bt_cancel);
        btConfirm = (Button) findView(R.id.bt_confirm);
        wvProvince = (WheelView) findView(R.id.wv_province);
        wvCity = (WheelView) findView(R.id.wv_city);
        wvDistrict = (WheelView) findView(R.id.wv_district);

        // A null or empty builder title falls back to the default string resource.
        title = TextUtils.isEmpty(builder.title) ? getString(R.string.text_please_select_ymd) : builder.title;
        tvTitle.setText(title);

        wvProvince.setCyclic(false);
        wvCity.setCyclic(false);
        wvDistrict.setCyclic(false);

        wvProvince.setItemsVisibleCount(5);
        wvCity.setItemsVisibleCount(5);
        wvDistrict.setItemsVisibleCount(5);

        wvProvince.setTextSize(17);
        wvCity.setTextSize(17);
        wvDistrict.setTextSize(17);

        wvProvince.setDividerColor(getResources().getColor(R.color._ffcccccc));
        wvCity.setDividerColor(getResources().getColor(R.color._ffcccccc));
        wvDistrict.setDividerColor(getResources().getColor(R.color._ffcccccc));

        wvProvince.setLineSpacingMultiplier(2.5f);
        wvCity.setLineSpacingMultiplier(2.5f);
        wvDistrict.setLineSpacingMultiplier(2.5f);

        wvProvince.setTextColorCenter(getResources().getColor(R.color._ff333333));
        wvCity.setTextColorCenter(getResources().getColor(R.color._ff333333));
        wvDistrict.setTextColorCenter(getResources().getColor(R.color._ff333333));

        wvProvince.setTextColorOut(getResources().getColor(R.color._ff999999));
        wvCity.setTextColorOut(getResources().getColor(R.color._ff999999));
        wvDistrict.setTextColorOut(getResources().getColor(R.color._ff999999));

        btCancel.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {

        // Each level starts at its first entry, so every list must hold at least one item or
        // get(0) throws. A matching id from the builder then moves the selection.
        province_list = CityPickerUtils.getProvincesOfChina();
        cur_index[0] = 0;
        cur_location[0] = province_list.get(cur_index[0]);
        // The builder's ids default to 0, so this search runs unless a negative id was set. For
        // example, province_id 7 found at position 4 sets cur_index[0] to 4. An id found nowhere
        // leaves index 0 selected.
        if (builder.province_id >= 0) {
            final int size = province_list.size();
            for (int index = 0; index < size; index++) {
                LLocationEntity item = province_list.get(index);
                if (item.getId() == builder.province_id) {
                    cur_index[0] = index;
                    cur_location[0] = item;
                    break;
                }
            }
        }

        // Cities load for whichever province ended up selected. A city_id from a different
        // province finds no match, so the first city is used.
        cities_list = CityPickerUtils.getCitiesByParentId(cur_location[0].getId());
        cur_index[1] = 0;
        cur_location[1] = cities_list.get(cur_index[1]);
        if (builder.city_id >= 0) {
            final int size = cities_list.size();
            for (int index = 0; index < size; index++) {
                LLocationEntity item = cities_list.get(index);
                if (item.getId() == builder.city_id) {
                    cur_index[1] = index;
                    cur_location[1] = item;
                    break;
                }
            }
        }

        district_list = CityPickerUtils.getDistrictsByParentId(cur_location[1].getId());
        cur_index[2] = 0;
        cur_location[2] = district_list.get(cur_index[2]);
        if (builder.district_id >= 0) {
            final int size = district_list.size();
            for (int index = 0; index < size; index++) {
                LLocationEntity item = district_list.get(index);
                if (item.getId() == builder.district_id) {
                    cur_index[2] = index;
                    cur_location[2] = item;
                    break;
                }
            }
        }

        // Each call binds its wheel to the list loaded above and scrolls it to cur_index, so the
        // wheel views found in initializeRes must exist by now.
        updateProvinceWheel();
        updateCityWheel();
        updateDistrictWheel();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.bt_cancel) {
            // dismissAllowingStateLoss closes the fragment even after the host's state has been
            // saved, where plain dismiss would throw.
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.bt_confirm) {

            if (builder.listener != null) {
                // Passes the entities at the positions the wheels last reported. If no wheel was
                // moved, these are the initial selections from initializeData.
                builder.listener.onConfirm(cur_location[0], cur_location[1], cur_location[2]);
            }
            dismissAllowingStateLoss();
        }
    }


    /**
     * Builds a new adapter and listener over the current province_list, then scrolls to
     * cur_index[0] to restore the selection.
     */
    private void updateProvinceWheel() {
        ArrayWheelAdapter<LLocationEntity> provinceAdapter = new ArrayWheelAdapter<>(province_list);
        wvProvince.setAdapter(provinceAdapter);
        wvProvince.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A new province resets the lower levels. Cities reload for its id and go back to
                // index 0, then districts load for that first city and also go back to 0. For
                // example, picking the province at index 3 leaves cur_index as {3, 0, 0}.
                cur_index[0] = index;
                cur_location[0] = province_list.get(index);

                cities_list = CityPickerUtils.getCitiesByParentId(cur_location[0].getId());
                cur_index[1] = 0;
                cur_location[1] = cities_list.get(cur_index[1]);
                updateCityWheel();

                district_list = CityPickerUtils.getDistrictsByParentId(cur_location[1].getId());
                cur_index[2] = 0;
                cur_location[2] = district_list.get(cur_index[2]);
                updateDistrictWheel();
            }
        });
        wvProvince.setCurrentItem(cur_index[0]);
    }


    /**
     * Rebinds the city wheel each time cities_list is replaced, replacing its listener and
     * scrolling to cur_index[1].
     */
    private void updateCityWheel() {
        ArrayWheelAdapter<LLocationEntity> cityAdapter = new ArrayWheelAdapter<>(cities_list);
        wvCity.setAdapter(cityAdapter);
        wvCity.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A new city reloads the districts for its id and resets the district wheel to its
                // first entry. The province is left unchanged.
                cur_index[1] = index;
                cur_location[1] = cities_list.get(index);

                district_list = CityPickerUtils.getDistrictsByParentId(cur_location[1].getId());
                cur_index[2] = 0;
                cur_location[2] = district_list.get(cur_index[2]);
                updateDistrictWheel();
            }
        });
        wvCity.setCurrentItem(cur_index[1]);
    }

    /**
     * District is the last level, so its listener only records the index and entity and loads
     * nothing else.
     */
    private void updateDistrictWheel() {
        ArrayWheelAdapter<LLocationEntity> districtAdapter = new ArrayWheelAdapter<>(district_list);
        wvDistrict.setAdapter(districtAdapter);
        wvDistrict.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                cur_index[2] = index;
                cur_location[2] = district_list.get(index);
            }
        });
        wvDistrict.setCurrentItem(cur_index[2]);
    }


    public interface OnCallbackListener {
        void onConfirm(LLocationEntity province, LLocationEntity city, LLocationEntity district);
    }


    /**
     * Fields start as null or 0. With a null listener, confirm just closes the dialog, and
     * negative ids skip the initial-selection search.
     */
    public static class Builder {

        private String title;
        private int province_id;
        private int city_id;
        private int district_id;
        private OnCallbackListener listener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setProvince_id(int province_id) {
            this.province_id = province_id;
            return this;
        }

        public Builder setCity_id(int city_id) {
            this.city_id = city_id;
            return this;
        }

        public Builder setDistrict_id(int district_id) {
            this.district_id = district_id;
            return this;
        }

        public Builder setListener(OnCallbackListener listener) {
            this.listener = listener;
            return this;
        }

        public PCDSelectorDialog build() {
            return new PCDSelectorDialog(this);
        }
    }

}
