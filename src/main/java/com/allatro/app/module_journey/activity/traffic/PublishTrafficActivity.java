/*
 * Runs the screen for adding or editing a traffic leg. The user picks one of three transport
 * types, enters a vehicle number, chooses departure and destination dates and cities, and can
 * attach a located address. The activity is the passive view of an MVP pair: onClick and the date
 * and city dialog callbacks pass every user action to the presenter. The presenter is built from
 * the launching Intent and drives the display back through the update methods. Activity results
 * also go to the presenter, and confirming hands control to presenter.closeActivityForResult,
 * which can read the typed number through getTrafficNumber.
 */
package com.allatro.app.module_journey.activity.traffic;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.utils.DateUtils;
import com.talrario.lib_project_common.widget.CityPickerDialog;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.dialog.DateSelectorDialog;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.blankj.utilcode.util.KeyboardUtils;
import com.allatro.app.module_journey.R;

import java.util.Date;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * The ARouter route lets other modules open this screen by its path string instead of by class.
 */
@Route(path = "/module_journey/PublishTrafficActivity")
public class PublishTrafficActivity extends BaseToolbarMvpActivity<CustomToolBar, PublishTrafficPresenter>
        implements PublishTrafficContract.IPublishTrafficView, View.OnClickListener {

    /**
     * Its first three children are the airplane, train and other buttons, in that order. The child
     * index doubles as the type code 0, 1, 2 used by onClick and updateTrafficTypeStatus, so
     * reordering the layout changes which type is selected.
     */
    private LinearLayout llTrafficType;// 交通工具类型
    private EditText etTrafficCode;// 交通工具编号

    private LinearLayout llDepartureDate;// 出发日期
    private LinearLayout llDestinationDate;// 目的地日期

    private LinearLayout llDepartureCity;// 出发城市
    private LinearLayout llDestinationCity;// 目的地城市

    private RelativeLayout rlLocationAddress;// 定位地址
    private TextView tvLocationAddress;// 定位地址，具体到街区
    private ImageView ivLocationDelete;// 删除当前定位

    private Button btLocation;// 定位
    private Button btConfirm;// 确认

    /**
     * Icons shown at the left of the number field, one per traffic type; swapped in by
     * updateTrafficCodeTips.
     */
    private Drawable drawable_type_airplane, drawable_type_train, drawable_type_other;
    private Typeface typeface;

    @Override
    public PublishTrafficPresenter initPresenter() {
        // The presenter gets this view and the launching Intent. Its extras are read later, in
        // initializeExtras.
        return new PublishTrafficPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_publish_traffic;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        llTrafficType = findView(R.id.ll_traffic_type);
        etTrafficCode = findView(R.id.et_traffic_code);

        llDepartureDate = findView(R.id.ll_departure_date);
        llDestinationDate = findView(R.id.ll_destination_date);

        llDepartureCity = findView(R.id.ll_departure_city);
        llDestinationCity = findView(R.id.ll_destination_city);

        rlLocationAddress = findView(R.id.rl_location_address);
        tvLocationAddress = findView(R.id.tv_location_address);
        ivLocationDelete = findView(R.id.iv_location_delete);

        btLocation = findView(R.id.bt_location);
        btConfirm = findView(R.id.bt_confirm);

        // setCompoundDrawables draws a drawable using its current bounds, so each icon gets its
        // intrinsic size here once rather than on every type change.
        drawable_type_airplane = getResources().getDrawable(R.drawable.ic_publish_traffic_airplane_small);
        drawable_type_airplane.setBounds(0, 0, drawable_type_airplane.getIntrinsicWidth(), drawable_type_airplane.getIntrinsicHeight());

        drawable_type_train = getResources().getDrawable(R.drawable.ic_publish_traffic_train_small);
        drawable_type_train.setBounds(0, 0, drawable_type_train.getIntrinsicWidth(), drawable_type_train.getIntrinsicHeight());

        drawable_type_other = getResources().getDrawable(R.drawable.ic_publish_traffic_other_small);
        drawable_type_other.setBounds(0, 0, drawable_type_other.getIntrinsicWidth(), drawable_type_other.getIntrinsicHeight());

        // Bold face applied to date and city values once they are filled, replacing the
        // placeholder style.
        typeface = Typeface.create("notosanshans_medium_family", Typeface.BOLD);

        // The cursor in the number field shows only while the soft keyboard is open, that is,
        // while the reported keyboard height is above zero.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                etTrafficCode.setCursorVisible(height > 0);
            }
        });

        // Listeners go on the three type children, not on the container; onClick tells them apart
        // by view id.
        llTrafficType.getChildAt(0).setOnClickListener(this);
        llTrafficType.getChildAt(1).setOnClickListener(this);
        llTrafficType.getChildAt(2).setOnClickListener(this);

        llDepartureDate.setOnClickListener(this);
        llDestinationDate.setOnClickListener(this);

        llDepartureCity.setOnClickListener(this);
        llDestinationCity.setOnClickListener(this);

        ivLocationDelete.setOnClickListener(this);

        btLocation.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        // Per the contract, the presenter initializes its state from the Intent extras and then
        // pushes the initial display through the view callbacks.
        presenter.initializeExtras(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded after the base handling; the presenter decides by requestCode
        // what to do with it.
        presenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Type ids map to codes 0 airplane, 1 train, 2 other, matching the child order of
        // llTrafficType.
        if (v.getId() == R.id.tv_type_airplane) {
            presenter.toggleTrafficTypeStatus(this, 0);
        } else if (v.getId() == R.id.tv_type_train) {
            presenter.toggleTrafficTypeStatus(this, 1);
        } else if (v.getId() == R.id.tv_type_other) {
            presenter.toggleTrafficTypeStatus(this, 2);
        } else if (v.getId() == R.id.ll_departure_date) {
            showDepartureDateDialog();
        } else if (v.getId() == R.id.ll_destination_date) {
            showDestinationDateDialog();
        } else if (v.getId() == R.id.ll_departure_city) {
            showPickCityDialog(true);
        } else if (v.getId() == R.id.ll_destination_city) {
            showPickCityDialog(false);
        } else if (v.getId() == R.id.iv_location_delete) {
            presenter.clearLocation();
        } else if (v.getId() == R.id.bt_location) {
            presenter.launchLocationSearchActivity(this);
        } else if (v.getId() == R.id.bt_confirm) {
            // Confirmation is left to the presenter, which per the contract closes the screen and
            // returns a result to the caller.
            presenter.closeActivityForResult(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the input-method references the soft-keyboard helper keeps, so the finished
        // activity can be collected.
        KeyboardUtils.fixSoftInputLeaks(this);
    }

    @Override
    public void updateTitle(boolean isAdd) {
        if (isAdd) {
            getToolbar().setTitle(R.string.text_add_traffic);
        } else {
            getToolbar().setTitle(R.string.text_modify_traffic);
        }
    }

    @Override
    public void updateTrafficTypeStatus(int trafficType) {
        // Exactly one child is selected for codes 0 to 2. Any other value, such as 3, clears the
        // selection on all three.
        for (int i = 0; i < llTrafficType.getChildCount(); i++) {
            llTrafficType.getChildAt(i).setSelected(i == trafficType);
        }
    }

    @Override
    public void updateTrafficCodeTips(int trafficType) {
        // 0：飞机，1：火车，2：其他
        switch (trafficType) {
            // Codes outside 0 to 2 match no case and leave the previous icon and hint in place.
            case 1: {
                etTrafficCode.setCompoundDrawables(drawable_type_train, null, null, null);
                etTrafficCode.setHint(R.string.text_enter_train_number);
                break;
            }
            case 2: {
                etTrafficCode.setCompoundDrawables(drawable_type_other, null, null, null);
                etTrafficCode.setHint(R.string.text_enter_vehicle);
                break;
            }
            case 0: {
                etTrafficCode.setCompoundDrawables(drawable_type_airplane, null, null, null);
                etTrafficCode.setHint(R.string.text_enter_airplane_number);
                break;
            }
        }
    }

    @Override
    public void updateTrafficCode(String trafficNumber) {
        // Null or empty input is written as an empty string, so the field is cleared rather than
        // given a null value.
        if (TextUtils.isEmpty(trafficNumber)) {
            etTrafficCode.setText("");
        } else {
            etTrafficCode.setText(trafficNumber);
        }
    }

    @Override
    public void updateDepartureDate(long departureTime) {
        // The timestamp is in milliseconds. With the pattern "M月dd HH:mm", 5 March at 09:30 shows
        // as "3月05 09:30".
        String dateText = DateUtils.formatDate(new Date(departureTime), "M月dd HH:mm");
        // Child 1 of the row is the value text. The steps below restyle it from placeholder to
        // filled value: top margin, bold face, size and dark colour.
        TextView tvDate = (TextView) llDepartureDate.getChildAt(1);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvDate.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.h_10);
        tvDate.setTypeface(typeface);
        // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
        // being scaled a second time.
        tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t_16));
        tvDate.setTextColor(getResources().getColor(R.color._ff333333));
        tvDate.setText(dateText);
    }

    @Override
    public void updateDestinationDate(long destinationTime) {
        // Same formatting and restyling as updateDepartureDate, applied to the destination row.
        String dateText = DateUtils.formatDate(new Date(destinationTime), "M月dd HH:mm");
        TextView tvDate = (TextView) llDestinationDate.getChildAt(1);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvDate.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.h_10);
        tvDate.setTypeface(typeface);
        tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t_16));
        tvDate.setTextColor(getResources().getColor(R.color._ff333333));
        tvDate.setText(dateText);
    }

    @Override
    public void updateDepartureCity(String cityName) {
        // Same restyling as the date rows: child 1 of the row receives the chosen city name.
        TextView tvCity = (TextView) llDepartureCity.getChildAt(1);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvCity.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.h_10);
        tvCity.setTypeface(typeface);
        tvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t_16));
        tvCity.setTextColor(getResources().getColor(R.color._ff333333));
        tvCity.setText(cityName);
    }

    @Override
    public void updateDestinationCity(String cityName) {
        // Mirrors updateDepartureCity for the destination row.
        TextView tvCity = (TextView) llDestinationCity.getChildAt(1);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvCity.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.h_10);
        tvCity.setTypeface(typeface);
        tvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t_16));
        tvCity.setTextColor(getResources().getColor(R.color._ff333333));
        tvCity.setText(cityName);
    }

    @Override
    public void updateDetailedAddress(boolean showDetail, String detailedAddress) {
        // When hidden, the text is also cleared, so showing the row again never displays a stale
        // address.
        if (showDetail) {
            tvLocationAddress.setText(detailedAddress);
            rlLocationAddress.setVisibility(View.VISIBLE);
        } else {
            tvLocationAddress.setText("");
            rlLocationAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLocationBtnStatus(boolean hasLocation) {
        // Labels the button as relocating once an address is held, and as first-time locating
        // otherwise.
        if (hasLocation) {
            btLocation.setText(R.string.text_relocation);
        } else {
            btLocation.setText(R.string.text_click_and_location);
        }
    }

    @Override
    public String getTrafficNumber() {
        // Returns the raw field text, which is not trimmed and may be empty; checking it is left
        // to the caller.
        return etTrafficCode.getText().toString();
    }

    @Override
    public void toastMessage(int resId) {
        CustomCenterToast.show(this, resId);
    }

    @Override
    public void toastMessage(String message) {
        // Null or empty messages are dropped silently instead of showing a blank toast.
        if (!TextUtils.isEmpty(message))
            CustomCenterToast.show(this, message);
    }

    /**
     * 显示选择出发日期对话框
     */
    private void showDepartureDateDialog() {
        // A new dialog is built on each click. The picked Date goes to the presenter, which owns
        // the value and redraws through updateDepartureDate.
        new DateSelectorDialog()
                .setTitle(getString(R.string.text_please_select_departure_date_2))
                .setOnCallbackListener(new DateSelectorDialog.OnCallbackListener() {
                    @Override
                    public void callback(Date selectedDate) {
                        presenter.setDepartureDate(selectedDate);
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * 显示选择目的地日期对话框
     */
    private void showDestinationDateDialog() {
        // Same flow as the departure dialog, routed to presenter.setDestinationDate.
        new DateSelectorDialog()
                .setTitle(getString(R.string.text_please_select_destination_date_2))
                .setOnCallbackListener(new DateSelectorDialog.OnCallbackListener() {
                    @Override
                    public void callback(Date selectedDate) {
                        presenter.setDestinationDate(selectedDate);
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * 显示选择城市对话框
     *
     * @param departureStatus 出发城市（true）或目的地城市（false）
     */
    private void showPickCityDialog(final boolean departureStatus) {
        // Province and city levels are on and district is off, so the picker stops at city level.
        CityPickerDialog cityPickerDialog = new CityPickerDialog();
        cityPickerDialog.enableTouchOutside(true);// 点击外部关闭
        cityPickerDialog.enableProvince(true);// 开启省份
        cityPickerDialog.enableCity(true);// 开启城市
        cityPickerDialog.enableDistrict(false);// 关闭城区

        cityPickerDialog.setOnConfirmListener(new CityPickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(LLocationEntity selectedCity) {
                // The captured flag chooses whether the chosen city becomes the departure or the
                // destination city.
                if (departureStatus) {
                    presenter.setDepartureCity(selectedCity);
                } else {
                    presenter.setDestinationCity(selectedCity);
                }
            }
        });
        // The "city_pick" tag names the dialog fragment in the support fragment manager.
        cityPickerDialog.show(getSupportFragmentManager(), "city_pick");
    }
}
