/*
 * Drives a screen that creates or edits one transport leg of a day's journey, stored as two
 * DayJourneyDetailEntity objects: a departure and a destination. initializeExtras picks the mode
 * from the intent: with no id it builds two blank airplane entries, otherwise it fetches the saved
 * pair from the server. The view's setters, the tab toggle and the location search result then
 * write straight into those two objects, which are the same instances held in traffic_line_data.
 * closeActivityForResult validates them with checkParams and hands the list back to the calling
 * activity.
 */
package com.allatro.app.module_journey.activity.traffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.constant.ProductTypeEnum;
import com.talrario.lib_project_common.constant.TrafficTypeEnum;
import com.talrario.lib_project_common.model.DayJourneyDetailEntity;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.StringUtils;
import com.allatro.app.module_journey.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * Presenter for PublishTrafficContract; its setters read departure_info and destination_info,
 * which stay null until initializeExtras creates them or, in edit mode, the details request
 * succeeds.
 */
public class PublishTrafficPresenter extends BasePresenter<PublishTrafficContract.IPublishTrafficView>
        implements PublishTrafficContract.IPublishTrafficPresenter {

    /**
     * Kept from the constructor so initializeExtras can read the journey id later, after the view
     * is ready.
     */
    private Intent intent;

    /**
     * Holds -1 when the intent carries no id, which selects create mode; any value of zero or
     * above selects edit mode and is sent to the details request.
     */
    private int day_journey_details_id;

    /**
     * Ordered departure then destination; it holds the same objects as the two fields below, so
     * edits made through those fields reach the list returned in closeActivityForResult.
     */
    private ArrayList<DayJourneyDetailEntity> traffic_line_data;

    private DayJourneyDetailEntity departure_info;

    private DayJourneyDetailEntity destination_info;

    /**
     * Set only when loaded details carry positive coordinates; clearLocation resets it to null.
     */
    private LocationEntity destination_location;

    PublishTrafficPresenter(PublishTrafficContract.IPublishTrafficView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initializeExtras(BaseActivity activity) {
        day_journey_details_id = intent.getIntExtra("day_journey_details_id", -1);
        traffic_line_data = new ArrayList<>();
        if (day_journey_details_id < 0) {
            departure_info = new DayJourneyDetailEntity(ProductTypeEnum.TRAFFIC.getCode());
            departure_info.setTraffic_type(TrafficTypeEnum.AIRPLANE.getCode());
            destination_info = new DayJourneyDetailEntity(ProductTypeEnum.TRAFFIC.getCode());
            destination_info.setTraffic_type(TrafficTypeEnum.AIRPLANE.getCode());
            traffic_line_data.add(departure_info);
            traffic_line_data.add(destination_info);
            // Create mode passes true to updateTitle and selects tab 0, the airplane tab, matching
            // the type just set on both entities.
            getView().updateTitle(true);
            getView().updateTrafficTypeStatus(0);
            getView().updateTrafficCodeTips(0);
        } else {
            // Edit mode leaves departure_info and destination_info null until the response
            // arrives.
            requestTrafficDetails();
        }
    }

    /**
     * 获取交通信息详情
     */
    @Override
    public void requestTrafficDetails() {
        // The loading state is shown before the request and both callbacks hide it again, on error
        // after the toast.
        getView().showLoading();
        HttpUtils.requestDayJourneyTrafficDetails(day_journey_details_id)
                .subscribe(new CommonSubscriber<List<DayJourneyDetailEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().toastMessage(responseThrowable.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(List<DayJourneyDetailEntity> dayJourneyDetailEntities) {
                        // The response must hold at least two entries: the first becomes the
                        // departure, the second the destination; the list is freshly created and
                        // empty in edit mode, so addAll puts them at indexes 0 and 1.
                        traffic_line_data.addAll(dayJourneyDetailEntities);
                        departure_info = traffic_line_data.get(0);
                        destination_info = traffic_line_data.get(1);
                        getView().updateTitle(false);
                        // The tab index comes from findPositionByTrafficType, which matches
                        // toggleTrafficTypeStatus: TRAIN maps to 1 and CAR to 2; BOAT also maps
                        // to 2.
                        int code = findPositionByTrafficType(departure_info.getTraffic_type());
                        getView().updateTrafficTypeStatus(code);
                        getView().updateTrafficCodeTips(code);
                        getView().updateTrafficCode(departure_info.getTraffic_number());
                        // Server times are in seconds; multiplying by 1000L widens to long before
                        // scaling, so 1,700,000,000 s becomes 1,700,000,000,000 ms, a value that
                        // would overflow an int.
                        getView().updateDepartureDate(departure_info.getStart_datetime() * 1000L);
                        getView().updateDestinationDate(destination_info.getEnd_datetime() * 1000L);
                        getView().updateDepartureCity(departure_info.getCn_name());
                        getView().updateDestinationCity(destination_info.getCn_name());

                        // A null or empty lat or lng counts as zero; otherwise the server must
                        // send both as numeric strings.
                        double latitude = TextUtils.isEmpty(destination_info.getLat()) ? 0 : Double.parseDouble(destination_info.getLat());
                        double longitude = TextUtils.isEmpty(destination_info.getLng()) ? 0 : Double.parseDouble(destination_info.getLng());
                        // Both values must be strictly positive, so a pair such as (-33.9, 151.2),
                        // or a missing value read as zero, leaves the address line and location
                        // button unchanged.
                        if (latitude > 0 && longitude > 0) {
                            destination_location = new LocationEntity();
                            destination_location.setLatitude(latitude);
                            destination_location.setLongitude(longitude);
                            destination_location.setAddress(destination_info.getAddress());
                            getView().updateDetailedAddress(true, destination_location.getAddress());
                            getView().updateLocationBtnStatus(true);
                        }
                        getView().hideLoading();
                    }

                });
    }

    @Override
    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 100, the one launchLocationSearchActivity uses, is handled;
        // coordinates come back as doubles and are stored as strings, so 31.23 becomes "31.23".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    LocationEntity location = data.getParcelableExtra("extra_location");
                    if (location != null) {
                        //目的地坐标（返回）
                        destination_info.setLat(String.valueOf(location.getLatitude()));
                        //目的地坐标（返回）
                        destination_info.setLng(String.valueOf(location.getLongitude()));
                        //详细地址
                        destination_info.setAddress(location.getAddress());
                        getView().updateDetailedAddress(true, destination_info.getAddress());
                        getView().updateLocationBtnStatus(true);
                    }
                }
            }
        }
    }

    @Override
    public void closeActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void closeActivityForResult(BaseActivity activity) {
        if (activity != null) {
            // checkParams shows its own toast on failure, so returning early simply keeps the
            // screen open for correction.
            boolean checkResult = checkParams(activity);
            if (!checkResult) {
                return;
            }
            Intent data = new Intent();
            // The list carries the edited departure and destination objects in that order,
            // matching how the details response is read.
            data.putParcelableArrayListExtra("traffic_line_data", traffic_line_data);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    public void setDepartureDate(Date date) {
        if (departure_info != null) {
            // Stored as whole seconds: 1,700,000,123,456 ms becomes 1,700,000,123, within the int
            // limit of 2,147,483,647; the view still receives milliseconds.
            departure_info.setStart_datetime((int) (date.getTime() / 1000));
            getView().updateDepartureDate(date.getTime());
        }
    }

    @Override
    public void setDepartureCity(LLocationEntity location) {
        if (location != null) {
            // departure_info is used without a null check, so it must already exist from
            // initializeExtras or the loaded details.
            departure_info.setCn_name(location.getName());
            departure_info.setEn_name(location.getPinyin_name());
            getView().updateDepartureCity(location.getName());
        }
    }

    @Override
    public void setDestinationDate(Date date) {
        if (departure_info != null) {
            // The arrival time is written to the destination's end time, which checkParams reads
            // and loading details shows.
            destination_info.setEnd_datetime((int) (date.getTime() / 1000));//到达
            getView().updateDestinationDate(date.getTime());
        }

    }

    @Override
    public void setDestinationCity(LLocationEntity location) {
        if (location != null) {
            // Like setDepartureCity, this writes into destination_info without a null check; the
            // pinyin name fills the English name field.
            destination_info.setCn_name(location.getName());
            destination_info.setEn_name(location.getPinyin_name());
            getView().updateDestinationCity(location.getName());
        }
    }

    @Override
    public void clearLocation() {
        // The cached location is dropped along with the coordinates and address stored on
        // destination_info.
        destination_location = null;
        if (destination_info != null) {
            destination_info.setLat(null);
            destination_info.setLng(null);
            destination_info.setAddress(null);
        }
        // Passing false with a null address tells the view to drop the shown address, and the
        // location button is reset too.
        getView().updateDetailedAddress(false, null);
        getView().updateLocationBtnStatus(false);
    }


    @Override
    public void confirmPublishTraffic() {

    }

    /**
     * 校验数据正确性
     */
    private boolean checkParams(Context context) {
        // Checks run in order and only the first failing one produces a toast, so the user sees
        // one missing field at a time.
        boolean result;
        String trafficNumber = getView().getTrafficNumber();
        if (departure_info == null) {
            result = false;
            getView().toastMessage(context.getResources().getString(R.string.text_departure_event_cannot_null));
        } else if (destination_info == null) {
            result = false;
            getView().toastMessage(context.getResources().getString(R.string.text_destination_event_cannot_null));
        } else if (TextUtils.isEmpty(trafficNumber)) {
            result = false;
            getView().toastMessage(context.getResources().getString(R.string.text_traffic_tag_cannot_null));
        } else if (departure_info.getStart_datetime() <= 0) {
            result = false;
            getView().toastMessage(context.getResources().getString(R.string.text_departure_date_cannot_null));
        } else if (destination_info.getEnd_datetime() <= 0) {
            result = false;
            getView().toastMessage(context.getResources().getString(R.string.text_destination_date_cannot_null));
        } else if (TextUtils.isEmpty(departure_info.getCn_name())) {
            result = false;
            getView().toastMessage(context.getResources().getString(R.string.text_departure_city_cannot_null));
        } else if (TextUtils.isEmpty(destination_info.getCn_name())) {
            result = false;
            getView().toastMessage(context.getResources().getString(R.string.text_destination_city_cannot_null));
        } else if (TextUtils.isEmpty(destination_info.getLat()) && TextUtils.isEmpty(destination_info.getLng()) && TextUtils.isEmpty(destination_info.getAddress())) {
            result = false;
            getView().toastMessage(context.getResources().getString(R.string.text_destination_address_cannot_null));
        } else {
            result = true;
        }
        // The typed traffic number is copied onto both entities even when validation fails, so the
        // next attempt starts from it.
        if (departure_info != null) {
            departure_info.setTraffic_number(trafficNumber);
        }
        if (destination_info != null) {
            destination_info.setTraffic_number(trafficNumber);
        }
        return result;
    }

    /**
     * Tab positions 0, 1 and 2 write airplane, train and car onto both entities together; any
     * other position changes no entity but is still passed to the view, and a loaded boat leg
     * becomes car once tab 2 is chosen.
     */
    public void toggleTrafficTypeStatus(BaseActivity activity, int position) {

        if (position == 0) {
            departure_info.setTraffic_type(TrafficTypeEnum.AIRPLANE.getCode());
            destination_info.setTraffic_type(TrafficTypeEnum.AIRPLANE.getCode());
        } else if (position == 1) {
            departure_info.setTraffic_type(TrafficTypeEnum.TRAIN.getCode());
            destination_info.setTraffic_type(TrafficTypeEnum.TRAIN.getCode());
        } else if (position == 2) {
            departure_info.setTraffic_type(TrafficTypeEnum.CAR.getCode());
            destination_info.setTraffic_type(TrafficTypeEnum.CAR.getCode());
        }
        getView().updateTrafficTypeStatus(position);
        getView().updateTrafficCodeTips(position);
    }

    /**
     * 匹配tab position
     */
    private int findPositionByTrafficType(int trafficType) {
        // Maps a stored type back to a tab for display only; unknown codes fall back to tab 0
        // without changing the entity's type.
        int position;
        if (TrafficTypeEnum.AIRPLANE.getCode() == trafficType) {
            position = 0;
        } else if (TrafficTypeEnum.TRAIN.getCode() == trafficType) {
            position = 1;
        } else if (TrafficTypeEnum.CAR.getCode() == trafficType || TrafficTypeEnum.BOAT.getCode() == trafficType) {
            position = 2;
        } else {
            position = 0;
        }
        return position;
    }

    /**
     * 打开定位查找业务界面
     */
    public void launchLocationSearchActivity(BaseActivity activity) {
        // Request code 100 ties the search result to onActivityResult, which writes the chosen
        // place into destination_info.
        if (destination_info == null) {
            ARouterUtils.navigation("/module_location/LocationSearchActivity", null, activity, 100);
        } else {
            Bundle bundle;
            // Existing coordinates are passed as extra_location only when both lat and lng are
            // set; otherwise the search opens with no bundle, just as when destination_info is
            // null.
            if (TextUtils.isEmpty(destination_info.getLat()) || TextUtils.isEmpty(destination_info.getLng())) {
                bundle = null;
            } else {
                bundle = new Bundle();
                LocationEntity location = new LocationEntity();
                location.setLatitude(StringUtils.string2Double(destination_info.getLat()));
                location.setLongitude(StringUtils.string2Double(destination_info.getLng()));
                location.setAddress(destination_info.getAddress());
                bundle.putParcelable("extra_location", location);
            }
            ARouterUtils.navigation("/module_location/LocationSearchActivity", bundle, activity, 100);
        }

    }
}
