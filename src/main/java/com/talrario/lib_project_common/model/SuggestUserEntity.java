/*
 * Holds one suggested user: an id, avatar, name, concern count and is_concern flag, each behind a
 * plain accessor. It can pass between Android components as a Parcel, with its five fields written
 * and read in the same order, and toString prints all five.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SuggestUserEntity implements Parcelable {

    private int user_id;
    private String avatar;
    private String user_name;
    private int concern_count;
    /**
     * Kept as a raw int with no boolean helper in this class, so callers compare the value
     * themselves.
     */
    private int is_concern;

    public SuggestUserEntity() {
    }

    /**
     * Reads the five fields in the order writeToParcel writes them; changing one side without the
     * other puts later values into the wrong fields.
     */
    protected SuggestUserEntity(Parcel in) {
        user_id = in.readInt();
        avatar = in.readString();
        user_name = in.readString();
        concern_count = in.readInt();
        is_concern = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild an instance; newArray only allocates an array of
     * null slots.
     */
    public static final Creator<SuggestUserEntity> CREATOR = new Creator<SuggestUserEntity>() {
        @Override
        public SuggestUserEntity createFromParcel(Parcel in) {
            return new SuggestUserEntity(in);
        }

        @Override
        public SuggestUserEntity[] newArray(int size) {
            return new SuggestUserEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(user_id);
        parcel.writeString(avatar);
        parcel.writeString(user_name);
        parcel.writeInt(concern_count);
        parcel.writeInt(is_concern);
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written is a file descriptor.
        return 0;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getConcern_count() {
        return concern_count;
    }

    public void setConcern_count(int concern_count) {
        this.concern_count = concern_count;
    }

    public int getIs_concern() {
        return is_concern;
    }

    public void setIs_concern(int is_concern) {
        this.is_concern = is_concern;
    }

    @Override
    public String toString() {
        return "SuggestUserEntity{" +
                "user_id=" + user_id +
                ", avatar='" + avatar + '\'' +
                ", user_name='" + user_name + '\'' +
                ", concern_count=" + concern_count +
                ", is_concern=" + is_concern +
                '}';
    }
}
