/*
 * Carries a push message's routing extras: message type, link type and a URL or local target. It
 * passes between components as a Parcel. All four fields are strings, handled in the same order by
 * the Parcel constructor and writeToParcel, so a misordering would swap values without any error.
 * Because link_type is text, it is compared as "1", not as the int 1.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Title PushExtraEntity
 * @Desc 推送附加数据
 * <p>
 * Built with Gson from the push message's extra JSON; all values arrive as strings.
 */
public class PushExtraEntity implements Parcelable {

    /**
     * PushMessageTypeEnum str code
     */
    private String message_type;
    /**
     * "0" 无跳转; "1" 外链(url); "2" 本地跳转(local)
     */
    private String link_type;
    /**
     * url and local are independent fields; this class does not check that the one matching
     * link_type is set.
     */
    private String url;
    private String local;

    public PushExtraEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PushExtraEntity(Parcel in) {
        message_type = in.readString();
        link_type = in.readString();
        url = in.readString();
        local = in.readString();
    }

    /**
     * Rebuilds instances for the framework; newArray returns a typed array of null entries.
     */
    public static final Creator<PushExtraEntity> CREATOR = new Creator<PushExtraEntity>() {
        @Override
        public PushExtraEntity createFromParcel(Parcel in) {
            return new PushExtraEntity(in);
        }

        @Override
        public PushExtraEntity[] newArray(int size) {
            return new PushExtraEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message_type);
        dest.writeString(link_type);
        dest.writeString(url);
        dest.writeString(local);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getLink_type() {
        return link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }
}
