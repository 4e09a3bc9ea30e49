/*
 * Holds one place as province, city, district, address and place names, coordinates, a city id, a
 * city code and a list-selection flag. It moves between Android components either as a Parcel or
 * through Java serialization. The Parcel constructor and writeToParcel must stay in step: both
 * handle the ten fields in the same order with matching types, so a new field goes in at the same
 * position in each. Selection is stored as an int and is reached only through the boolean
 * setSelect and isSelect.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @Title LocationEntity
 * @Desc 定位/选点信息
 * <p>
 * Parcelable for extras; also Serializable because some callers read the "extra_location" result
 * with getSerializableExtra.
 */
public class LocationEntity implements Serializable, Parcelable {

    private String province;
    private String city;
    private String district;
    private String address;
    private String place;
    /**
     * Both coordinates default to 0.0, and nothing in this class records whether they were ever
     * set.
     */
    private double latitude;
    private double longitude;
    private int city_id;
    /**
     * 高德城市编码
     */
    private String cityCode;
    /**
     * 列表中是否选中, 1 选中
     */
    private int select;

    public LocationEntity() {
    }

    /**
     * Fills only the city id and name; the other strings stay null and the coordinates stay 0.0.
     */
    public LocationEntity(int city_id, String city) {
        this.city_id = city_id;
        this.city = city;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected LocationEntity(Parcel in) {
        province = in.readString();
        city = in.readString();
        district = in.readString();
        address = in.readString();
        place = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        city_id = in.readInt();
        cityCode = in.readString();
        select = in.readInt();
    }

    /**
     * Used by the framework to rebuild instances from a Parcel; newArray gives a typed array of
     * the requested size with null entries.
     */
    public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
        @Override
        public LocationEntity createFromParcel(Parcel in) {
            return new LocationEntity(in);
        }

        @Override
        public LocationEntity[] newArray(int size) {
            return new LocationEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor; swapping two same-typed writes, such as
        // province and city, would swap their values on read without any error.
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(address);
        dest.writeString(place);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(city_id);
        dest.writeString(cityCode);
        dest.writeInt(select);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Stores 1 for true and 0 for false; isSelect accepts only 1, so any other stored value reads
     * as not selected.
     */
    public void setSelect(boolean select) {
        this.select = select ? 1 : 0;
    }

    public boolean isSelect() {
        return select == 1;
    }
}
