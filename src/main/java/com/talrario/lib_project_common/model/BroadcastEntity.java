/*
 * Carries one broadcast message: ids, title and content, a link type with its URL, image fields,
 * int timestamps and status values. It is Parcelable so Android can pass it between components.
 * writeToParcel and the Parcel constructor handle the fields in one fixed order, and CREATOR
 * rebuilds instances from that stream. is_browse is an int exposed only through boolean accessors.
 * link_type is tested against LinkTypeEnum codes by the isXxxLink helpers.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrario.lib_project_common.constant.LinkTypeEnum;

/**
 * @Title BroadcastEntity
 * @Desc 广播实体
 */
public class BroadcastEntity implements Parcelable {

    private int id;

    private int admin_user_id;

    private String title;

    private String content;

    /**
     * The helpers isCustomLink, isAppLink and isH5Link each compare this value with one
     * LinkTypeEnum code. A value that matches none of those codes makes all three return false.
     */
    private int link_type;

    private String url;

    private String local;

    private String large_icon;

    private String cover;

    /**
     * setIsBrowse stores this as 1 or 0. isBrowse treats only exactly 1 as browsed. No int getter
     * or setter exists, so it can be changed only through the boolean setter or a Parcel.
     */
    private int is_browse;

    private int create_time;

    private String snippet;

    private int publish_time;

    private int status;

    private int push_status;

    public BroadcastEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with ints and strings
     * interleaved. Adding, removing or reordering a field in only one of the two places shifts
     * every later read and yields a wrong object.
     */
    protected BroadcastEntity(Parcel in) {
        id = in.readInt();
        admin_user_id = in.readInt();
        title = in.readString();
        content = in.readString();
        link_type = in.readInt();
        url = in.readString();
        local = in.readString();
        large_icon = in.readString();
        cover = in.readString();
        is_browse = in.readInt();
        create_time = in.readInt();
        snippet = in.readString();
        publish_time = in.readInt();
        status = in.readInt();
        push_status = in.readInt();
    }

    /**
     * Android's Parcelable contract requires this CREATOR. createFromParcel delegates to the
     * protected constructor, and newArray makes typed arrays for bulk unparceling.
     */
    public static final Creator<BroadcastEntity> CREATOR = new Creator<BroadcastEntity>() {
        @Override
        public BroadcastEntity createFromParcel(Parcel in) {
            return new BroadcastEntity(in);
        }

        @Override
        public BroadcastEntity[] newArray(int size) {
            return new BroadcastEntity[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must write the fields in the same order the Parcel constructor reads them. No nested
     * Parcelable is written, so flags is not passed on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(admin_user_id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(link_type);
        dest.writeString(url);
        dest.writeString(local);
        dest.writeString(large_icon);
        dest.writeString(cover);
        dest.writeInt(is_browse);
        dest.writeInt(create_time);
        dest.writeString(snippet);
        dest.writeInt(publish_time);
        dest.writeInt(status);
        dest.writeInt(push_status);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdmin_user_id() {
        return admin_user_id;
    }

    public void setAdmin_user_id(int admin_user_id) {
        this.admin_user_id = admin_user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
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

    public String getLarge_icon() {
        return large_icon;
    }

    public void setLarge_icon(String large_icon) {
        this.large_icon = large_icon;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public int getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(int publish_time) {
        this.publish_time = publish_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPush_status() {
        return push_status;
    }

    public void setPush_status(int push_status) {
        this.push_status = push_status;
    }

    public void setIsBrowse(boolean is_browse) {
        this.is_browse = is_browse ? 1 : 0;
    }
    public boolean isBrowse(){
        return is_browse == 1;
    }

    /**
     * Each of the three link checks is a plain equality on link_type. Since the codes differ, at
     * most one of them can be true for a given value.
     */
    public boolean isCustomLink(){
        return link_type == LinkTypeEnum.CUSTOM_LINK.getCode();
    }

    public boolean isAppLink(){
        return link_type == LinkTypeEnum.APP_LINK.getCode();
    }

    public boolean isH5Link(){
        return link_type == LinkTypeEnum.H5_LINK.getCode();
    }
}
