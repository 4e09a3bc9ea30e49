/*
 * Shows the user's residence as province-city-district and lets a CityPickerView replace it. The
 * current value is read from stored user info when data is initialized. Each picker selection
 * stores the three chosen location entities and rewrites the label. The toolbar text button calls
 * requestModifyResidence.
 */
package com.talrario.module_personal_center.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.widget.CityPickerView;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.talrario.module_personal_center.R;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseToolbarActivity;

/**
 * 修改用户居住地页面.
 */
public class ModifyResidenceActivity extends BaseToolbarActivity<RightBtnGroupToolBar>
        implements View.OnClickListener, CityPickerView.OnCitySelectListener {
    private TextView tvResidence;
    private CityPickerView cpvCityPicker;
    //城市数据
    private List<List<LLocationEntity>> city_district_list;
    private List<LLocationEntity> district_list;
    private List<List<List<LLocationEntity>>> province_city_district_list;
    private LLocationEntity province_info,city_info,district_info;
    private UserInfoEntity user_info;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_modify_residence;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        tvResidence = (TextView) findView(R.id.tv_residence);
        cpvCityPicker = (CityPickerView) findView(R.id.cpv_pick_city);
        cpvCityPicker.setOnCitySelectListener(this);
        getToolbar().getTextBtn().setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        //初始化账户信息基础数据
        user_info = UserInfoEntity.getFromPreference();
        //初始化省市区基础数据
        district_list = new ArrayList<>();
        city_district_list = new ArrayList<>();
        province_city_district_list = new ArrayList<>();

        // Joins the three stored parts with hyphens. For example, Guangdong, Shenzhen and Nanshan
        // give Guangdong-Shenzhen-Nanshan.
        String current_residence = user_info.getProvince()+"-"+user_info.getCity()+"-"+user_info.getDistrict();
        tvResidence.setText(current_residence);
    }

    @Override
    public void onClick(View v) {
        if(R.id.bt_text_btn==v.getId()) {
            requestModifyResidence();
        }
    }

    @Override
    public void onSelectCallback(int level_cond, int city, int distinct, LLocationEntity province_info, LLocationEntity city_info, LLocationEntity distinct_info) {
        this.province_info = province_info;
        this.city_info = city_info;
        this.district_info = distinct_info;
        String residence = province_info.getName()+"-"+city_info.getName()+"-"+distinct_info.getName();
        tvResidence.setText(residence);
    }

    private void requestModifyResidence() {
        showLoading();
    }

    /**
     * Starts this screen by explicit class with no extras, so everything shown comes from stored
     * user info.
     */
    public static void launchActivity(Context context) {
        Intent it = new Intent();
        it.setClass(context,ModifyResidenceActivity.class);
        context.startActivity(it);
    }
}
