/*
 * Describes one video for lists: its media links, uploader, place and pixel size. It takes part in
 * Android's Parcelable mechanism through BaseLogicBean, so it can be passed between components.
 * The Parcel constructor and writeToParcel must handle the same fields in the same order, each
 * starting with the superclass part. isOrientationVertical compares height with width, and
 * getItemType reports the list item type, with the video code as its default.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.base.BaseLogicBean;

/**
 * @Title VideoEntity
 * @Desc 视频
 */
public class VideoEntity extends BaseLogicBean {

    private int id;
    private String uuid;
    private String title;
    private String url;
    private String cover;
    private String avatar;
    private String user_name;
    private String province;
    private String city;
    private int city_id;
    private String district;
    private String address;
    private String place;
    /**
     * Coordinates are kept as strings; nothing in this class parses or checks them.
     */
    private String lat;
    private String lng;
    private long snapshot_time;
    /**
     * 时长, 毫秒
     */
    private long length;
    /**
     * 像素
     */
    private int width;
    private int height;

    public VideoEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, superclass part first.
     */
    protected VideoEntity(Parcel in) {
        // The superclass must read first because writeToParcel writes its part first; any other
        // order would shift every field that follows.
        super(in);
        // Reads match writeToParcel by position and type: an int, eight strings, an int, five
        // strings, two longs and two ints. A new field has to go in at the same position in both
        // methods, or later values will be read into the wrong fields.
        id = in.readInt();
        uuid = in.readString();
        title = in.readString();
        url = in.readString();
        cover = in.readString();
        avatar = in.readString();
        user_name = in.readString();
        province = in.readString();
        city = in.readString();
        city_id = in.readInt();
        district = in.readString();
        address = in.readString();
        place = in.readString();
        lat = in.readString();
        lng = in.readString();
        snapshot_time = in.readLong();
        length = in.readLong();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * Android finds this public static field named CREATOR when rebuilding instances from a
     * Parcel; newArray only allocates an empty array of the requested size.
     */
    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel in) {
            return new VideoEntity(in);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass part first, matching the read order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(uuid);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(cover);
        dest.writeString(avatar);
        dest.writeString(user_name);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeInt(city_id);
        dest.writeString(district);
        dest.writeString(address);
        dest.writeString(place);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeLong(snapshot_time);
        dest.writeLong(length);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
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

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public long getSnapshot_time() {
        return snapshot_time;
    }

    public void setSnapshot_time(long snapshot_time) {
        this.snapshot_time = snapshot_time;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 竖屏视频: taller than wide.
     */
    public boolean isOrientationVertical() {
        // Example: 1080 wide by 1920 high gives true; a square video, or one whose size was never
        // set (both 0), gives false.
        return height > width;
    }

    /**
     * A target_type of 0 means no type was set, and the item falls back to the VIDEO code.
     */
    @Override
    public int getItemType() {
        // target_type comes from BaseLogicBean. Example: 0 gives BaseOptTypeEnum.VIDEO's code; any
        // other value, even a non-video type, is returned unchanged.
        return this.target_type == 0 ? BaseOptTypeEnum.VIDEO.getCode() : this.target_type;
    }
}
