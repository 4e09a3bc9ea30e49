/*
 * Shows the full city list under a search header and returns the city the user picks.
 * requestCitiesData builds the list on an IO thread and puts a placeholder for the current
 * location at the front. Back on the main thread it attaches the section decoration, fills the
 * adapter and then starts the permission check. When permission is granted, a one-time location
 * fix replaces that placeholder with the matching local city; a denial or a location failure
 * rewrites its text instead. A tapped row, or a city returned from the search screen, is put on
 * the launching intent under "extra_location", and the activity finishes with RESULT_OK.
 */
package com.talrario.module_location.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.PLocationUtils;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_location.R;
import com.talrario.module_location.adapter.CitySelectorAdapter;
import com.talrario.module_location.utils.AmapUtils;
import com.talrario.module_location.widget.decoration.SectionItemDecoration;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered with ARouter under this path so other modules can open the picker without a
 * compile-time reference to the class.
 */
@Route(path = "/module_location/CityPickerActivity")
public class CityPickerActivity extends BaseToolbarActivity<CustomToolBar> {

    private RecyclerView rvCitiesData;
    /**
     * Index 0 of this adapter's data is the current-location entry built in requestCitiesData; the
     * permission and location callbacks rewrite that entry in place.
     */
    private CitySelectorAdapter selectorAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_city_picker;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        rvCitiesData = (RecyclerView) findView(R.id.rv_cities_data);
        initializeCitiesContainer();
    }

    private void initializeCitiesContainer() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        // Inflated without a parent and then attached as the adapter's only header, so the whole
        // header view acts as the entry point to city search.
        View headerView = getLayoutInflater().inflate(R.layout.layout_city_picker_search_header, null);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouteUtils.launchSearchCity(CityPickerActivity.this);
            }
        });

        // Starts with null data; the rows arrive through replaceData once requestCitiesData
        // delivers on the main thread.
        selectorAdapter = new CitySelectorAdapter(null);
        selectorAdapter.setSelectorEnable(false);
        selectorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used directly as an index into getData(), so it counts data rows
                // and not the header view.
                LLocationEntity item = selectorAdapter.getData().get(position);
                // Reusing the launching intent as the result means any extras the caller passed in
                // come back too, alongside "extra_location".
                Intent data = getIntent();
                data.putExtra("extra_location", item);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        selectorAdapter.setHeaderView(headerView);

        rvCitiesData.setLayoutManager(linearLayoutManager);
        rvCitiesData.setItemAnimator(null);
        rvCitiesData.setAdapter(selectorAdapter);
    }

    @Override
    protected void initializeData() {
        requestCitiesData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Only request code 103 with RESULT_OK is handled; the search result's
            // "extra_select_city" is forwarded under the same "extra_location" key that a list tap
            // uses.
            if (requestCode == 103) {
                if (data != null) {
                    LLocationEntity selectCity = data.getParcelableExtra("extra_select_city");

                    Intent resultIntent = getIntent();
                    resultIntent.putExtra("extra_location", selectCity);

                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        }
    }

    private void requestCitiesData() {
        Observable.create(new Observable.OnSubscribe<List<LLocationEntity>>() {
            @Override
            public void call(Subscriber<? super List<LLocationEntity>> subscriber) {
                // The returned list is changed in place by add(0, ...) below, so it must be a
                // mutable list.
                List<LLocationEntity> acronymGroupData = PLocationUtils.getAcronymGroupData();
                LLocationEntity currentCity = new LLocationEntity();
                currentCity.setAlias(getString(R.string.text_locating));
                currentCity.setName(getString(R.string.text_locating));
                currentCity.setSection_text(getString(R.string.text_current_location_city));
                currentCity.setType(1003);
                // startLocation sets the same item type 1 on the city that replaces this entry, so
                // index 0 keeps a consistent item type.
                currentCity.setItemType(1);
                // Putting the entry at index 0 means that, with the one header view, it sits at
                // adapter position 1. That is the position
                // notifyItemChanged(getHeaderLayoutCount()) targets in the failure callbacks.
                acronymGroupData.add(0, currentCity);

                // The list is emitted once. Because of subscribeOn(Schedulers.io()), this body,
                // including the PLocationUtils query, runs off the main thread.
                subscriber.onNext(acronymGroupData);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<LLocationEntity>>() {
                    @Override
                    public void onNext(List<LLocationEntity> locationEntities) {
                        // Built here rather than in initializeRes because setDataList needs the
                        // loaded list. setHeaderCount(1) accounts for the single search header.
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
                                .setDataList(locationEntities)
                                .bindRecyclerView(rvCitiesData)
                                .build();

                        rvCitiesData.addItemDecoration(sectionDecoration);
                        // The data must be in the adapter before checkLocationPermission runs,
                        // because its callbacks read getData().get(0).
                        selectorAdapter.replaceData(locationEntities);

                        checkLocationPermission();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        // A failure to load the list closes the picker after the toast, so no
                        // result is set.
                        CustomCenterToast.show(CityPickerActivity.this, R.string.exception_common_error);
                        finish();
                    }
                });
    }

    private void checkLocationPermission() {
        // If permission is already granted, location starts at once; otherwise the request
        // callback either starts location or marks the placeholder as failed.
        if (PermissionUtils.isGranted("LOCATION")) {
            startLocation();
        } else {
            PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    startLocation();
                }

                @Override
                public void onDenied() {
                    // With the header counted, data index 0 maps to adapter position
                    // getHeaderLayoutCount(), which is 1 here, so that row is the one refreshed.
                    LLocationEntity locationEntity = selectorAdapter.getData().get(0);
                    locationEntity.setName(getString(R.string.load_failed));
                    locationEntity.setAlias(getString(R.string.load_failed));
                    selectorAdapter.notifyItemChanged(selectorAdapter.getHeaderLayoutCount());

                    CustomCenterToast.show(CityPickerActivity.this, R.string.warning_permission_invalid);
                }
            }).request();
        }
    }

    private void startLocation() {
        AmapUtils.startLocationForOneTime(this, new AmapUtils.OnAmapSingleLocationListener() {
            @Override
            public void onLocationSuccess(LocationEntity locationEntity) {
                // The located city name is matched against the local city data, and only the first
                // match is used.
                List<LLocationEntity> localCities = PLocationUtils.queryCitiesByKeyword(locationEntity.getCity());
                // When nothing matches, index 0 keeps the text it already has.
                if (!localCities.isEmpty()) {
                    LLocationEntity localCity = localCities.get(0);
                    localCity.setItemType(1);
                    // setData replaces data index 0 with the matched local entity, discarding the
                    // placeholder object rather than editing it.
                    selectorAdapter.setData(0, localCity);
                }
            }

            @Override
            public void onLocationOtherStatus(int errCode, String errInfo) {
                // The failure path edits the placeholder in place and refreshes the row at adapter
                // position 1, the same way the permission-denied path does.
                LLocationEntity locationEntity = selectorAdapter.getData().get(0);
                locationEntity.setName(getString(R.string.text_location_fail));
                locationEntity.setAlias(getString(R.string.text_location_fail));
                selectorAdapter.notifyItemChanged(selectorAdapter.getHeaderLayoutCount());
                LogUtils.e("定位失败 -> " + errInfo);
            }
        });
    }
}
