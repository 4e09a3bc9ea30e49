/*
 * Carries one mood entry: its text, author, images, a place with region names, ids and string
 * coordinates, and optional links to a journey and a product. It passes between Android components
 * as a Parcel. The Parcel constructor lets BaseLogicBean read its part first and then reads this
 * class's fields, and writeToParcel writes in that same order, so the two must always change
 * together. isRelateJourney and isRelateProduct decide the links from ids above zero.
 * clearLocationData resets only the place block, and getItemType derives the list item type from
 * the inherited target_type.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

/**
 * @Title MoodEntity
 * @Desc 心情
 * <p>
 * journey_* and product_* describe the journey / product the mood is related to (id 0 = none).
 */
public class MoodEntity extends BaseLogicBean {

    private int id;
    private String content;
    private String avatar;
    private String user_name;
    /**
     * Parcelled with writeStringList and rebuilt with createStringArrayList, so the list read back
     * is a new ArrayList and a null list comes back null.
     */
    private List<String> image_list;
    private String province;
    /**
     * Each region name has an int id next to it; clearLocationData resets the names to null and
     * the ids to 0 together.
     */
    private int province_id;
    private String city;
    private int city_id;
    private String district;
    private int district_id;
    private String address;
    private String place;
    /**
     * Coordinates are strings here, unlike the doubles in LocationEntity, so copying values
     * between the two classes needs a conversion by the caller.
     */
    private String lat;
    private String lng;
    /**
     * A value above 0 ties the mood to a journey, as isRelateJourney checks; the day and detail
     * ids and the city and date fields below go with it.
     */
    private int journey_id;
    private int day_journey_id;
    private int day_journey_details_id;
    private String journey_departure_city;
    /**
     * 秒
     */
    private long journey_departure_date;
    private String journey_end_city;
    /**
     * A value above 0 marks a linked product, as isRelateProduct checks; the product_* fields
     * below describe that product.
     */
    private int product_id;
    private String product_name;
    private String product_address;
    private String product_cover;
    private int product_comment;
    private float product_ticket;
    private float product_total_score;

    /**
     * Leaves every int id at 0 and every string and the image list null, so isRelateJourney and
     * isRelateProduct both return false until ids are set.
     */
    public MoodEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, superclass part first.
     */
    protected MoodEntity(Parcel in) {
        // The base class part must be read first, because writeToParcel writes it first; reading
        // this class's fields before it would consume the base class's bytes.
        super(in);
        id = in.readInt();
        content = in.readString();
        avatar = in.readString();
        user_name = in.readString();
        image_list = in.createStringArrayList();
        province = in.readString();
        province_id = in.readInt();
        city = in.readString();
        city_id = in.readInt();
        district = in.readString();
        district_id = in.readInt();
        address = in.readString();
        place = in.readString();
        lat = in.readString();
        lng = in.readString();
        journey_id = in.readInt();
        day_journey_id = in.readInt();
        day_journey_details_id = in.readInt();
        journey_departure_city = in.readString();
        // readLong pairs with writeLong; reading this seconds value with readInt would misalign
        // every field after it.
        journey_departure_date = in.readLong();
        journey_end_city = in.readString();
        product_id = in.readInt();
        product_name = in.readString();
        product_address = in.readString();
        product_cover = in.readString();
        product_comment = in.readInt();
        product_ticket = in.readFloat();
        product_total_score = in.readFloat();
    }

    /**
     * Rebuilds instances from a Parcel for the framework; newArray returns a typed array of null
     * entries.
     */
    public static final Creator<MoodEntity> CREATOR = new Creator<MoodEntity>() {
        @Override
        public MoodEntity createFromParcel(Parcel in) {
            return new MoodEntity(in);
        }

        @Override
        public MoodEntity[] newArray(int size) {
            return new MoodEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base class fields go first so the Parcel constructor's super(in) finds them at the
        // start.
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeString(avatar);
        dest.writeString(user_name);
        dest.writeStringList(image_list);
        dest.writeString(province);
        dest.writeInt(province_id);
        dest.writeString(city);
        dest.writeInt(city_id);
        dest.writeString(district);
        dest.writeInt(district_id);
        dest.writeString(address);
        dest.writeString(place);
        // lat and lng travel as strings, so a null stays null through the parcel instead of
        // turning into 0.
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeInt(journey_id);
        dest.writeInt(day_journey_id);
        dest.writeInt(day_journey_details_id);
        dest.writeString(journey_departure_city);
        dest.writeLong(journey_departure_date);
        dest.writeString(journey_end_city);
        dest.writeInt(product_id);
        dest.writeString(product_name);
        dest.writeString(product_address);
        dest.writeString(product_cover);
        dest.writeInt(product_comment);
        dest.writeFloat(product_ticket);
        dest.writeFloat(product_total_score);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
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

    public int getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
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

    public int getJourney_id() {
        return journey_id;
    }

    public void setJourney_id(int journey_id) {
        this.journey_id = journey_id;
    }

    public int getDay_journey_id() {
        return day_journey_id;
    }

    public void setDay_journey_id(int day_journey_id) {
        this.day_journey_id = day_journey_id;
    }

    public int getDay_journey_details_id() {
        return day_journey_details_id;
    }

    public void setDay_journey_details_id(int day_journey_details_id) {
        this.day_journey_details_id = day_journey_details_id;
    }

    public String getJourney_departure_city() {
        return journey_departure_city;
    }

    public void setJourney_departure_city(String journey_departure_city) {
        this.journey_departure_city = journey_departure_city;
    }

    public long getJourney_departure_date() {
        return journey_departure_date;
    }

    public void setJourney_departure_date(long journey_departure_date) {
        this.journey_departure_date = journey_departure_date;
    }

    public String getJourney_end_city() {
        return journey_end_city;
    }

    public void setJourney_end_city(String journey_end_city) {
        this.journey_end_city = journey_end_city;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_address() {
        return product_address;
    }

    public void setProduct_address(String product_address) {
        this.product_address = product_address;
    }

    public String getProduct_cover() {
        return product_cover;
    }

    public void setProduct_cover(String product_cover) {
        this.product_cover = product_cover;
    }

    public int getProduct_comment() {
        return product_comment;
    }

    public void setProduct_comment(int product_comment) {
        this.product_comment = product_comment;
    }

    public float getProduct_ticket() {
        return product_ticket;
    }

    public void setProduct_ticket(float product_ticket) {
        this.product_ticket = product_ticket;
    }

    public float getProduct_total_score() {
        return product_total_score;
    }

    public void setProduct_total_score(float product_total_score) {
        this.product_total_score = product_total_score;
    }

    /**
     * Strictly greater than 0, so the default 0 and any negative id both mean no journey.
     */
    public boolean isRelateJourney() {
        return journey_id > 0;
    }

    /**
     * Same rule as isRelateJourney, applied to product_id.
     */
    public boolean isRelateProduct() {
        return product_id > 0;
    }

    /**
     * 清除位置信息 (ids included), used when the user drops the picked place.
     */
    public void clearLocationData() {
        // Names and coordinates become null and ids 0; journey and product fields are untouched,
        // so a linked journey or product survives the reset.
        province = null;
        province_id = 0;
        city = null;
        city_id = 0;
        district = null;
        district_id = 0;
        address = null;
        place = null;
        lat = null;
        lng = null;
    }

    /**
     * A target_type of 0 means no type was set, and the item falls back to the MOOD code.
     */
    @Override
    public int getItemType() {
        // Example: with target_type 0 this returns BaseOptTypeEnum.MOOD.getCode(); with
        // target_type 5 it returns 5 unchanged.
        return this.target_type == 0 ? BaseOptTypeEnum.MOOD.getCode() : this.target_type;
    }
}
