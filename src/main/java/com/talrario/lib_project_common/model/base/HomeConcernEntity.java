/*
 * Pairs a feed item's target_type with its BaseLogicBean payload and passes both through a Parcel.
 * The only constructor takes a Parcel, so instances come from CREATOR, and the setters fill or
 * replace the two fields afterwards.
 */
package com.talrario.lib_project_common.model.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页信息流的实体类。
 */
public class HomeConcernEntity implements Parcelable {
    /**
     * Kept apart from base's own target_type; nothing here keeps the two in step.
     */
    private int target_type;

    private BaseLogicBean base;


    protected HomeConcernEntity(Parcel in) {
        target_type = in.readInt();
        base = in.readParcelable(BaseLogicBean.class.getClassLoader());
    }

    public static final Creator<HomeConcernEntity> CREATOR = new Creator<HomeConcernEntity>() {
        @Override
        public HomeConcernEntity createFromParcel(Parcel in) {
            return new HomeConcernEntity(in);
        }

        @Override
        public HomeConcernEntity[] newArray(int size) {
            return new HomeConcernEntity[size];
        }
    };

    public int getTarget_type() {
        return target_type;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
    }

    public BaseLogicBean getBase() {
        return base;
    }

    public void setBase(BaseLogicBean base) {
        this.base = base;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes target_type, then base, the order the Parcel constructor reads them; writeParcelable
     * records base's class, so the reader rebuilds it with that class's CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(target_type);
        dest.writeParcelable(base, flags);
    }

    @Override
    public String toString() {
        return "HomeConcernEntity{" +
                "target_type=" + target_type +
                ", base=" + base +
                '}';
    }
}
