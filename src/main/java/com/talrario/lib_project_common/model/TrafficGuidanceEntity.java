/*
 * Holds one traffic guidance route: a walk or bus type code, a distance, a duration and a list of
 * step texts. It is parcelled in the fixed order type, distance, duration, steps, and the Parcel
 * constructor reads back in that same order. isWalk and isBus compare the type with the two
 * constants.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TrafficGuidanceEntity implements Parcelable {



    public static final int TYPE_TRAFFIC_WALK = 1;//步行
    public static final int TYPE_TRAFFIC_BUS = 2;//公交

    private int type;//1-步行 2-公交
    private float distance;//距离
    private long duration;//耗时
    private List<String> step;//步骤


    public TrafficGuidanceEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes; step comes back null if a null list was
     * written.
     */
    protected TrafficGuidanceEntity(Parcel in) {
        type = in.readInt();
        distance = in.readFloat();
        duration = in.readLong();
        step = in.createStringArrayList();
    }

    /**
     * Android uses createFromParcel to rebuild a route; newArray only allocates null slots.
     */
    public static final Creator<TrafficGuidanceEntity> CREATOR = new Creator<TrafficGuidanceEntity>() {
        @Override
        public TrafficGuidanceEntity createFromParcel(Parcel in) {
            return new TrafficGuidanceEntity(in);
        }

        @Override
        public TrafficGuidanceEntity[] newArray(int size) {
            return new TrafficGuidanceEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        parcel.writeFloat(distance);
        parcel.writeLong(duration);
        parcel.writeStringList(step);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public List<String> getStep() {
        return step;
    }

    public void setStep(List<String> step) {
        this.step = step;
    }

    /**
     * A type of 0, the default from the no-arg constructor, makes both isWalk and isBus false, as
     * does any value other than the two constants.
     */
    public boolean isWalk() {
        return this.type == TYPE_TRAFFIC_WALK;
    }

    public boolean isBus() {
        return this.type == TYPE_TRAFFIC_BUS;
    }
}
