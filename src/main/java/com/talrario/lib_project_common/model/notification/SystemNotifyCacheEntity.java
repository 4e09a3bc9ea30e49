/*
 * Caches system notifications with the last server timestamp and sends both through a Parcel. The
 * default constructor starts at 0 with an empty list, and the two-argument one keeps the given
 * list reference as is.
 */
package com.talrario.lib_project_common.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrario.lib_project_common.model.SystemNotificationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知缓存实体类
 */
public class SystemNotifyCacheEntity implements Parcelable {
    private long last_server_time;
    private List<SystemNotificationEntity> notification;

    public SystemNotifyCacheEntity() {
        last_server_time = 0;
        notification = new ArrayList<>();
    }

    /**
     * The int argument widens to the long field; a timestamp beyond the int range goes through
     * setLast_server_time, which takes a long.
     */
    public SystemNotifyCacheEntity(int last_server_time, List<SystemNotificationEntity> notification) {
        this.last_server_time = last_server_time;
        this.notification = notification;
    }


    /**
     * Reads in the order writeToParcel writes: the long timestamp, then the list rebuilt element
     * by element through SystemNotificationEntity.CREATOR.
     */
    protected SystemNotifyCacheEntity(Parcel in) {
        last_server_time = in.readLong();
        notification = in.createTypedArrayList(SystemNotificationEntity.CREATOR);
    }

    /**
     * A null notification list is written as null and read back as null, not as an empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(last_server_time);
        dest.writeTypedList(notification);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemNotifyCacheEntity> CREATOR = new Creator<SystemNotifyCacheEntity>() {
        @Override
        public SystemNotifyCacheEntity createFromParcel(Parcel in) {
            return new SystemNotifyCacheEntity(in);
        }

        @Override
        public SystemNotifyCacheEntity[] newArray(int size) {
            return new SystemNotifyCacheEntity[size];
        }
    };

    public long getLast_server_time() {
        return last_server_time;
    }

    public void setLast_server_time(long last_server_time) {
        this.last_server_time = last_server_time;
    }

    public List<SystemNotificationEntity> getNotification() {
        return notification;
    }

    public void setNotification(List<SystemNotificationEntity> notification) {
        this.notification = notification;
    }


}
