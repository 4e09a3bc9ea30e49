/*
 * Caches broadcast notifications together with a server timestamp and passes both through a
 * Parcel. The no-argument constructor gives timestamp 0 and an empty list, while the two-argument
 * one keeps the caller's list itself, so later changes to that list show up here.
 */
package com.talrario.lib_project_common.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.talrario.lib_project_common.model.BroadcastEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播通知缓存类目。
 */
public class BroadcastCacheEntity implements Parcelable {
    /**
     * Reads the long timestamp and then the typed list, matching writeToParcel; each element is
     * rebuilt by BroadcastEntity.CREATOR into a new ArrayList.
     */
    protected BroadcastCacheEntity(Parcel in) {
        last_server_time = in.readLong();
        notification = in.createTypedArrayList(BroadcastEntity.CREATOR);
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList records a null list as null and createTypedArrayList then returns null, so a
     * null list comes back as null rather than as an empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(last_server_time);
        dest.writeTypedList(notification);
    }

    public static final Creator<BroadcastCacheEntity> CREATOR = new Creator<BroadcastCacheEntity>() {
        @Override
        public BroadcastCacheEntity createFromParcel(Parcel in) {
            return new BroadcastCacheEntity(in);
        }

        @Override
        public BroadcastCacheEntity[] newArray(int size) {
            return new BroadcastCacheEntity[size];
        }
    };

    public long getLast_server_time() {
        return last_server_time;
    }

    public void setLast_server_time(long last_server_time) {
        this.last_server_time = last_server_time;
    }

    public List<BroadcastEntity> getNotification() {
        return notification;
    }

    public void setNotification(List<BroadcastEntity> notification) {
        this.notification = notification;
    }

    public BroadcastCacheEntity() {
        last_server_time = 0;
        notification = new ArrayList<>();
    }

    public BroadcastCacheEntity(long last_server_time, @NonNull List<BroadcastEntity> notification) {
        this.last_server_time = last_server_time;
        this.notification = notification;
    }

    /**
     * Declared after the methods; every constructor sets both fields.
     */
    private long last_server_time;
    private List<BroadcastEntity> notification;
}
