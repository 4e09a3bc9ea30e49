/*
 * Lets the user build a list of destination cities and then either hand the list back to the
 * caller or open journey configuration with it. The header shows the current selection and offers
 * a delete action per city and a search action. Cities chosen from the list or from the search
 * screen (request code 103) both go through checkSelectable, saveCityPickHistory and
 * refreshSelectedCities. The selection starts from any cities passed in the intent. The confirm
 * button needs at least one city; when "status_for_result" was set, the list is returned as a
 * result, otherwise JourneyConfigActivity is opened through ARouter.
 */
package com.talrario.module_location.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.CacheUtils;
import com.talrario.lib_project_common.utils.PLocationUtils;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.module_location.R;
import com.talrario.module_location.adapter.CityPickerListAdapter;
import com.talrario.module_location.utils.AmapUtils;
import com.talrario.module_location.widget.CitySelectorHeader;
import com.talrario.module_location.widget.decoration.SectionItemDecoration;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseToolbarActivity;

/**
 * description : 城市选择页面
 */

public class CityPickerActivity2 extends BaseToolbarActivity<CustomToolBar> implements View.OnClickListener {

    /**
     * Read from the "status_for_result" extra in initializeExtra, and checked by onClick to choose
     * between returning a result and navigating onward.
     */
    private boolean is_for_result = false;//是否是作为activity for result 启动的

    /**
     * The same list instance is given to the header and the adapter and is sent by both confirm
     * paths. Entries are kept unique by getId through checkSelectable.
     */
    private ArrayList<LLocationEntity> selected_cities = new ArrayList<>();//表示当前已经选择的城市数据

    /**
     * Kept newest first. It is loaded from CacheUtils at start and rewritten to the cache on every
     * pick, and saveCityPickHistory limits it to at most nine entries after each save.
     */
    private List<LLocationEntity> history_cities = new ArrayList<>();//表示最近去过的地点数据

    private CitySelectorHeader pickerHeader;

    private List<LLocationEntity> hot_cities = new ArrayList<>();

    private RecyclerView rvCitiesData;

    private CityPickerListAdapter cityPickerListAdapter;

    private SectionItemDecoration sectionDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeRelatedPage in onDestroy, so this page's registration with
        // AppLogicHelper lasts for the activity's lifetime.
        AppLogicHelper.putRelatedPage(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogicHelper.removeRelatedPage(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_city_picker2;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        rvCitiesData = (RecyclerView) findView(R.id.rv_cities_data);
        pickerHeader = new CitySelectorHeader(this);
        pickerHeader.setOnHeaderActionListener(new CitySelectorHeader.OnHeaderActionListener() {
            @Override
            public void onCityDelete(int position) {
                // The position indexes selected_cities, the list the header receives in
                // refreshSelectedCities. Both views are refreshed right away so they stay in step.
                selected_cities.remove(position);
                refreshSelectedCities();
            }

            @Override
            public void onSearchClick() {
                launchSearchCityActivity();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // setHeaderCount(1) matches the single pickerHeader view added to the adapter below.
        SectionItemDecoration sectionDecoration = new SectionItemDecoration.Builder()
                .setItemHeight(getResources().getDimensionPixelSize(R.dimen.h_24))
                .setItemLeftPadding(getResources().getDimensionPixelSize(R.dimen.w_16))
                .setItemRightPadding(getResources().getDimensionPixelSize(R.dimen.w_16))
                .setBackgroundColor(getResources().getColor(R.color._fff8f8f8))
                .setTextColor(getResources().getColor(R.color._ff333333))
                .setTextSize(getResources().getDimensionPixelSize(R.dimen.t_12))
                .setHeaderCount(1)
                .setDividerColor(getResources().getColor(R.color._ffdddddd))
                .setDividerLeftPadding(getResources().getDimensionPixelSize(R.dimen.w_16))
                .setDividerHeight(1)
                .bindRecyclerView(rvCitiesData)
                .build();

        rvCitiesData.setLayoutManager(manager);
        rvCitiesData.addItemDecoration(sectionDecoration);

        // Starts empty; initializeNormalCities fills it with the grouped city list.
        cityPickerListAdapter = new CityPickerListAdapter(null);
        cityPickerListAdapter.setHeaderView(pickerHeader);
        cityPickerListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LLocationEntity city = cityPickerListAdapter.getData().get(position);
                // A duplicate shows a toast and is dropped before anything is saved. An accepted
                // city is recorded in history first, then added to the selection and shown.
                if (checkSelectable(city)) {
                    saveCityPickHistory(city);
                    selected_cities.add(city);
                    refreshSelectedCities();
                }
            }
        });
        rvCitiesData.setAdapter(cityPickerListAdapter);
        findView(R.id.ib_back).setOnClickListener(this);
        findView(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        // initializeExtra must run before initializeNormalCities, because the
        // refreshSelectedCities call at the end of that method pushes the cities passed in the
        // intent to the header and the list.
        initializeExtra();//读取Intent的数据并且处理
        initializeHistoryCitiesData();//读取历史数据
        initializeHotCitiesData();//处理内置的热点数据
        initializeNormalCities();//按首字母排序的全部城市
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 103 is the one launchSearchCityActivity uses. The returned city goes
        // through the same duplicate check, history save and refresh as a tap on the list.
        if (resultCode == RESULT_OK && requestCode == 103) {
            if (data != null) {
                LLocationEntity locationEntity = data.getParcelableExtra("extra_select_city");
                if (locationEntity != null) {
                    if (checkSelectable(locationEntity)) {
                        saveCityPickHistory(locationEntity);
                        selected_cities.add(locationEntity);
                        refreshSelectedCities();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            closeActivity();
        } else if (v.getId() == R.id.tv_confirm && checkParams()) {
            if (is_for_result) {
                result2JourneyConfigActivity();
            } else {
                launchJourneyConfigActivity();
            }
        }
    }

    private void startAmapLocation() {
        AmapUtils.startLocationForOneTime(this, new AmapUtils.OnAmapSingleLocationListener() {
            @Override
            public void onLocationSuccess(LocationEntity locationEntity) {
                List<LLocationEntity> localCities = PLocationUtils.queryCitiesByKeyword(locationEntity.getCity());
                if (localCities != null) {
                    if (localCities.isEmpty()) {
                        //未查询到当前定位信息
                    } else {
                        //查询到当前定位
                    }
                }
            }

            @Override
            public void onLocationOtherStatus(int errCode, String errInfo) {
                LogUtils.e("定位失败 -> " + errInfo);
            }
        });
    }

    private void initializeExtra() {
        Intent intent = getIntent();
        // Defaults to false when the extra is absent, so confirm then opens JourneyConfigActivity.
        is_for_result = intent.getBooleanExtra("status_for_result", false);
        // This local list shadows the field. Its entries are copied in with addAll, so the field
        // keeps the instance that the header and adapter receive.
        ArrayList<LLocationEntity> selected_cities = intent.getParcelableArrayListExtra("extra_extra_select_cities");
        if (selected_cities != null && !selected_cities.isEmpty()) {
            this.selected_cities.addAll(selected_cities);
        }

        // Location permission is requested as soon as the page loads; if it is denied, only a
        // toast is shown and selection still works.
        if (PermissionUtils.isGranted("LOCATION")) {
            startAmapLocation();
        } else {
            PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {

                    startAmapLocation();
                }

                @Override
                public void onDenied() {

                    ToastUtils.showShort("请授权定位权限,否则无法定位您当前位置!");
                }
            }).request();
        }

    }

    /*
     * 初始化热点城市
     * */
    private void initializeHotCitiesData() {
        hot_cities.add(PLocationUtils.queryCityById(313));
        hot_cities.add(PLocationUtils.queryCityById(1335));
        hot_cities.add(PLocationUtils.queryCityById(755));
        hot_cities.add(PLocationUtils.queryCityById(1821));
        hot_cities.add(PLocationUtils.queryCityById(156));
        hot_cities.add(PLocationUtils.queryCityById(3108));
        hot_cities.add(PLocationUtils.queryCityById(2052));
        hot_cities.add(PLocationUtils.queryCityById(2351));
        hot_cities.add(PLocationUtils.queryCityById(2575));
    }

    /*
     * 处理最近数据
     * */
    private void initializeHistoryCitiesData() {
        // The history comes back newest first, since saveCityPickHistory always inserts at index 0
        // before saving.
        List<LLocationEntity> cities = CacheUtils.getCityPickHistory(this);
        history_cities.addAll(cities);
    }

    private void initializeNormalCities() {
        // The adapter is filled first, so the refresh that follows can mark the cities that were
        // passed in.
        cityPickerListAdapter.replaceData(PLocationUtils.getAcronymGroupData());
        refreshSelectedCities();
    }

    /*
     * 刷新头部与列表中的已选城市
     * */
    private void refreshSelectedCities() {
        // Both views get the same selected_cities list, so every add or delete shows up in the
        // header and in the list.
        pickerHeader.setSelectedCities(selected_cities);
        cityPickerListAdapter.setSelectedCities(selected_cities);
    }

    /*
     * 校验选中的城市是否是已经选择过的城市
     * */
    private boolean checkSelectable(LLocationEntity locationEntity) {
        boolean selectable = true;
        // Cities are compared by getId, not by name. A match shows the toast and makes the method
        // return false, which leaves the selection unchanged.
        for (LLocationEntity locationEntity1 : selected_cities) {
            if (locationEntity.getId() == locationEntity1.getId()) {
                ToastUtils.showShort(R.string.text_the_city_has_been_selected);
                selectable = false;
            }
        }
        return selectable;
    }

    /*
     * 校验处理的方式选中的城市是否合法
     * */
    private boolean checkParams() {
        // An empty selection blocks both confirm paths.
        if (selected_cities == null || selected_cities.isEmpty()) {
            ToastUtils.showShort(R.string.text_destination_city_cannot_null);
            return false;
        }
        return true;
    }

    /*
     * 保存最近去过的城市数据
     * */
    private void saveCityPickHistory(LLocationEntity city) {

        //检查并删除重复城市
        for (int i = 0; i < history_cities.size(); i++) {
            // History duplicates are matched by getName, unlike selection, which uses getId. The
            // break removes only the first entry with that name.
            if (history_cities.get(i).getName().equals(city.getName())) {
                history_cities.remove(i);
                break;
            }
        }

        // When history holds more than 8 entries, the oldest (last) ones are removed before the new
        // city is added.
        if (history_cities.size() > 8) {
            // Example: with 10 entries, removedSize is 2, so the two last entries go and 8 remain;
            // adding the new city makes 9.
            int removedSize = history_cities.size() - 8;
            for (int i = 0; i < removedSize; i++) {
                history_cities.remove(history_cities.size() - 1);
            }
        }

        // Inserting at index 0 keeps the most recent pick first.
        history_cities.add(0, city);

        // The whole list is saved each time, replacing the cached history.
        CacheUtils.saveCityPickHistory(this, history_cities);
    }

    private void launchJourneyConfigActivity() {
        Bundle params = new Bundle();
        // Uses the same "extra_extra_select_cities" key that initializeExtra and JourneyConfig read.
        params.putParcelableArrayList("extra_extra_select_cities", selected_cities);
        // Unlike result2JourneyConfigActivity, this does not finish the picker, so it stays on the
        // back stack.
        ARouterUtils.navigation("/module_journey/JourneyConfigActivity", params);
    }

    private void launchSearchCityActivity() {
        // The request code 103 passed here is the one onActivityResult checks for a searched city.
        ARouterUtils.navigation("/module_location/SearchCityActivity", null, this, 103);
    }

    private void result2JourneyConfigActivity() {
        Intent result_data = new Intent();
        // The whole selection goes back under "selected_cities", the key JourneyConfig reads from the
        // result.
        result_data.putParcelableArrayListExtra("selected_cities", selected_cities);
        // The activity finishes right after setting the result, so the caller gets the current
        // selection in one step.
        setResult(RESULT_OK, result_data);
        finish();
    }

    private void closeActivity() {
        // Finishing without setResult leaves the result as RESULT_CANCELED for a caller that
        // started this page for a result.
        finish();
    }
}
