/*
 * Holds one product record in the shared logic-bean hierarchy, with flat fields for names, media,
 * location, audit state, scores and sales, each behind a plain getter and setter. It moves between
 * Android components as a Parcel: the superclass state is written first, then its own fields in
 * one fixed order, and the Parcel constructor reads them back in that order. A few predicates turn
 * integer flags and strings into booleans. getItemType picks a list item type, and
 * transform2EventEntity copies a subset of fields into a new DayJourneyDetailEntity for a given
 * day journey.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.ProductTypeEnum;
import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

public class ProductEntity extends BaseLogicBean {

    private String avatar;
    private String user_name;
    /**
     * Copied into the journey entity as product_id by transform2EventEntity.
     */
    private int id;
    private String name;
    private String title;
    private String desc;
    private int phone;
    private double ticket;
    private int type;
    /**
     * Audit state read by the isAudit* predicates, where 1 means passed, -1 failed and 0 pending;
     * setAudit accepts any int, and other values match none of them.
     */
    private int audit;
    private String audit_content;
    private String cover;
    private float star;
    private String ticketing_information;
    private String traffic;
    private String province;
    private String city;
    private String district;
    private String address;
    private String place;
    /**
     * Longitude and latitude are kept as strings; hasLocation parses them only when it needs
     * numbers.
     */
    private String lng;
    private String lat;
    /**
     * Only 1 makes isPrivate true; the default 0 and any other value read as not private.
     */
    private int private_collect;
    private int review;
    private float total_score;
    private float project_score;
    private float env_score;
    private float quality_score;
    private int province_id;
    private int city_id;
    private int district_id;
    /**
     * Copied as text by transform2EventEntity, unlike star, which is converted from a float.
     */
    private String score;
    private int sale_count;
    private String uuid;
    /**
     * May be null; the Parcel round trip keeps a null list as null.
     */
    private List<String> image_list;

    public ProductEntity() {
    }

    /**
     * Rebuilds an instance from a Parcel, reading superclass state first and then each field in
     * exactly the order writeToParcel writes them; adding, removing or reordering one read without
     * the matching write shifts every later value.
     */
    protected ProductEntity(Parcel in) {
        super(in);
        avatar = in.readString();
        user_name = in.readString();
        id = in.readInt();
        name = in.readString();
        title = in.readString();
        desc = in.readString();
        phone = in.readInt();
        ticket = in.readDouble();
        type = in.readInt();
        audit = in.readInt();
        audit_content = in.readString();
        cover = in.readString();
        star = in.readFloat();
        ticketing_information = in.readString();
        traffic = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        address = in.readString();
        place = in.readString();
        lng = in.readString();
        lat = in.readString();
        private_collect = in.readInt();
        review = in.readInt();
        total_score = in.readFloat();
        project_score = in.readFloat();
        env_score = in.readFloat();
        quality_score = in.readFloat();
        province_id = in.readInt();
        city_id = in.readInt();
        district_id = in.readInt();
        score = in.readString();
        sale_count = in.readInt();
        uuid = in.readString();
        // createStringArrayList returns null when a null list was written, so image_list can come
        // back null.
        image_list = in.createStringArrayList();
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<ProductEntity> CREATOR = new Creator<ProductEntity>() {
        @Override
        public ProductEntity createFromParcel(Parcel in) {
            return new ProductEntity(in);
        }

        @Override
        public ProductEntity[] newArray(int size) {
            return new ProductEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Superclass fields must go first to line up with the super(in) call at the start of the
        // Parcel constructor.
        super.writeToParcel(parcel, i);
        parcel.writeString(avatar);
        parcel.writeString(user_name);
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeString(desc);
        parcel.writeInt(phone);
        parcel.writeDouble(ticket);
        parcel.writeInt(type);
        parcel.writeInt(audit);
        parcel.writeString(audit_content);
        parcel.writeString(cover);
        parcel.writeFloat(star);
        parcel.writeString(ticketing_information);
        parcel.writeString(traffic);
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(district);
        parcel.writeString(address);
        parcel.writeString(place);
        parcel.writeString(lng);
        parcel.writeString(lat);
        parcel.writeInt(private_collect);
        parcel.writeInt(review);
        parcel.writeFloat(total_score);
        parcel.writeFloat(project_score);
        parcel.writeFloat(env_score);
        parcel.writeFloat(quality_score);
        parcel.writeInt(province_id);
        parcel.writeInt(city_id);
        parcel.writeInt(district_id);
        parcel.writeString(score);
        parcel.writeInt(sale_count);
        parcel.writeString(uuid);
        parcel.writeStringList(image_list);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written data is a file descriptor.
        return 0;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPhone() {
        return phone;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    public double getTicket() {
        return ticket;
    }

    public void setTicket(double ticket) {
        this.ticket = ticket;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAudit() {
        return audit;
    }

    public void setAudit(int audit) {
        this.audit = audit;
    }

    public String getAudit_content() {
        return audit_content;
    }

    public void setAudit_content(String audit_content) {
        this.audit_content = audit_content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getTicketing_information() {
        return ticketing_information;
    }

    public void setTicketing_information(String ticketing_information) {
        this.ticketing_information = ticketing_information;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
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

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public int getPrivate_collect() {
        return private_collect;
    }

    public void setPrivate_collect(int private_collect) {
        this.private_collect = private_collect;
    }

    public int getReview() {
        return review;
    }

    public void setReview(int review) {
        this.review = review;
    }

    public float getTotal_score() {
        return total_score;
    }

    public void setTotal_score(float total_score) {
        this.total_score = total_score;
    }

    public float getProject_score() {
        return project_score;
    }

    public void setProject_score(float project_score) {
        this.project_score = project_score;
    }

    public float getEnv_score() {
        return env_score;
    }

    public void setEnv_score(float env_score) {
        this.env_score = env_score;
    }

    public float getQuality_score() {
        return quality_score;
    }

    public void setQuality_score(float quality_score) {
        this.quality_score = quality_score;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getSale_count() {
        return sale_count;
    }

    public void setSale_count(int sale_count) {
        this.sale_count = sale_count;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    /**
     * A draft is recognised only by the inherited cache_key: any non-empty key counts, while a
     * null or empty key means not a draft.
     */
    public boolean isDraft() {
        return !TextUtils.isEmpty(cache_key);
    }

    /**
     * Same test as isAuditSuccess: true only when audit is exactly 1.
     */
    public boolean isAudit() {
        return audit == 1;
    }

    public boolean isAuditSuccess() {
        return audit == 1;
    }

    /**
     * True only for audit equal to -1; a value such as 2 makes isAuditSuccess, isAuditFail and
     * isAuditing all false.
     */
    public boolean isAuditFail() {
        return audit == -1;
    }

    /**
     * The default audit value 0, left by the no-arg constructor, reads as pending here.
     */
    public boolean isAuditing() {
        return audit == 0;
    }

    public boolean isPrivate() {
        return private_collect == 1;
    }

    /**
     * Needs both strings non-empty and both parsed values at least 0. Lat "31.2" with lng "121.5"
     * gives true, and lat "-3.1" gives false. An empty lat gives false without parsing because &&
     * short-circuits, and a non-numeric string makes Double.parseDouble throw
     * NumberFormatException.
     */
    public boolean hasLocation() {
        return !TextUtils.isEmpty(this.lat) && Double.parseDouble(this.lat) >= 0
                && !TextUtils.isEmpty(this.lng) && Double.parseDouble(this.lng) >= 0;
    }

    /**
     * A target_type of 0, the int default, falls back to the product code from BaseOptTypeEnum;
     * any other value, say 5, is returned unchanged.
     */
    @Override
    public int getItemType() {
        return this.target_type == 0 ? BaseOptTypeEnum.PRODUCT.getCode() : this.target_type;
    }

    /**
     * Builds a new DayJourneyDetailEntity for the given day journey from this product's fields and
     * leaves this object unchanged; typeEnum supplies the type code and must not be null, since
     * getCode is called on it.
     */
    public DayJourneyDetailEntity transform2EventEntity(int day_journey_id, ProductTypeEnum typeEnum) {
        DayJourneyDetailEntity entity = new DayJourneyDetailEntity();
        entity.setDay_journey_id(day_journey_id);
        // user_id is inherited rather than declared in this class.
        entity.setUser_id(this.user_id);
        entity.setProduct_id(this.id);
        // Category is fixed at 0 here, as is sign below, rather than taken from this product.
        entity.setCategory_id(0);
        entity.setType(typeEnum.getCode());
        // The product name fills the entity's cn_name slot.
        entity.setCn_name(this.name);
        entity.setTitle(this.title);
        entity.setCover(this.cover);
        // The float star is turned into text, so 4.5f becomes "4.5" and the default 0f becomes
        // "0.0".
        entity.setStar(String.valueOf(this.star));
        entity.setScore(this.score);
        entity.setSale_count(this.sale_count);
        entity.setLat(this.lat);
        entity.setLng(this.lng);
        entity.setAddress(this.address);
        entity.setSign(0);
        entity.setCity(this.city);
        entity.setCity_id(this.city_id);
        return entity;
    }
}
