/*
 * Records a destination city and the number of days spent there. It is both Serializable and
 * Parcelable. The Parcel constructor and writeToParcel handle the id, the days and the nested
 * LLocationEntity in the same order. The city id is held twice: as a copy in destination_city_id
 * and inside destination_city. The two can differ after the setters run.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @Title DestinationCityEntity
 */
public class DestinationCityEntity implements Serializable, Parcelable {

    private int destination_city_id;

    private int days;

    private LLocationEntity destination_city;

    /**
     * Copies the city's id only when a city is given. With a null city, destination_city_id stays
     * 0.
     */
    public DestinationCityEntity(int days, LLocationEntity destination_city) {
        this.days = days;
        this.destination_city = destination_city;
        if (null != destination_city) {
            this.destination_city_id = destination_city.getId();
        }
    }

    protected DestinationCityEntity(Parcel in) {
        destination_city_id = in.readInt();
        days = in.readInt();
        // Passes LLocationEntity's class loader so the nested Parcelable's class can be resolved
        // when unparceling. The read order must match writeToParcel.
        destination_city = in.readParcelable(LLocationEntity.class.getClassLoader());
    }

    public static final Creator<DestinationCityEntity> CREATOR = new Creator<DestinationCityEntity>() {
        @Override
        public DestinationCityEntity createFromParcel(Parcel in) {
            return new DestinationCityEntity(in);
        }

        @Override
        public DestinationCityEntity[] newArray(int size) {
            return new DestinationCityEntity[size];
        }
    };

    public int getDestination_city_id() {
        return destination_city_id;
    }

    public void setDestination_city_id(int destination_city_id) {
        this.destination_city_id = destination_city_id;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public LLocationEntity getDestination_city() {
        return destination_city;
    }

    public void setDestination_city(LLocationEntity destination_city) {
        this.destination_city = destination_city;
    }

    /**
     * Reads the id from the nested city rather than from destination_city_id, and returns 0 when
     * there is no city. After setDestination_city swaps the city, this getter follows the new city
     * while getDestination_city_id keeps the old copy.
     */
    public int getDestinationCityId() {
        return null != this.destination_city ? this.destination_city.getId() : 0;
    }

    /**
     * Returns an empty string rather than null when no city is set.
     */
    public String getDestinationCityName() {
        return null != this.destination_city ? this.destination_city.getAlias() : "";
    }

    /**
     * increment and decrement change the day count by one in place. No bound is checked, so
     * decrement from 0 gives -1.
     */
    public void increment() {
        ++this.days;
    }

    public void decrement() {
        --this.days;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Passes flags on to writeParcelable for the nested city.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(destination_city_id);
        dest.writeInt(days);
        dest.writeParcelable(destination_city, flags);
    }
}
