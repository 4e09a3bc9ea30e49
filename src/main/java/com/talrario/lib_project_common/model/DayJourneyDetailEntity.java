/*
 * Represents one item of a day's itinerary: a scenic spot, hotel, restaurant or traffic leg. It
 * holds product data, location, times, traffic details, mood entries and an optional linked
 * endpoint. Its type code drives both the isScenic-style checks and the list item type. As a
 * Parcelable, it writes every field, the local display flags and the nested endpoint included, in
 * one fixed order that the Parcel constructor reads back. New items come from a product through
 * transformByProduct or from the type-only constructor.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrario.lib_project_common.constant.ProductTypeEnum;

import java.util.List;

/**
 * @Title DayJourneyDetailEntity
 * @Desc 单日行程中的一项(景点/酒店/餐厅/交通)
 */
public class DayJourneyDetailEntity implements MultiItemEntity, Parcelable {

    private int id;
    private int day_journey_id;
    private int user_id;
    private int product_id;
    private int category_id;
    /**
     * ProductTypeEnum code (11 景点, 12 酒店, 13 餐厅, 14 交通), also the adapter item type
     */
    private int type;
    /**
     * 交通项成对出现(起点/终点): 终点的 pair_id 不为 0, 它挂在前一个交通起点的 day_journey_details 上;
     * 起点和其他项为 0
     */
    private int pair_id;
    private String cn_name;
    private String en_name;
    private String title;
    private String cover;
    /**
     * star and score are kept as text, as are lat and lng below, so any numeric use has to parse
     * them first.
     */
    private String star;
    private String score;
    private int sale_count;
    private String lat;
    private String lng;
    private String address;
    private String city;
    private int city_id;
    /**
     * 1 已打卡
     */
    private int sign;
    /**
     * 秒
     */
    private long start_datetime;
    private long end_datetime;
    private int traffic_type;
    private String traffic_number;
    private TrafficGuidanceEntity guidance;
    private List<MoodEntity> mood_list;
    /**
     * 交通项携带的另一端
     */
    private DayJourneyDetailEntity day_journey_details;
    /**
     * 以下为本地展示状态 (transient: not sent to the server), 1 展开/可见/选中, 0 否;
     * notes_expand 为 -1 表示游记列表尚未初始化
     */
    private transient int notes_expand = -1;
    private transient int guide_expand;
    private transient int decoration_visible;
    private transient int select;

    public DayJourneyDetailEntity() {
    }

    /**
     * Creates an item of the given type and leaves every other field at its default, with
     * notes_expand at -1. Passing the TRAFFIC code, for example, makes isTraffic return true and
     * getItemType return that code.
     */
    public DayJourneyDetailEntity(int type) {
        this.type = type;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected DayJourneyDetailEntity(Parcel in) {
        id = in.readInt();
        day_journey_id = in.readInt();
        user_id = in.readInt();
        product_id = in.readInt();
        category_id = in.readInt();
        type = in.readInt();
        pair_id = in.readInt();
        cn_name = in.readString();
        en_name = in.readString();
        title = in.readString();
        cover = in.readString();
        star = in.readString();
        score = in.readString();
        sale_count = in.readInt();
        lat = in.readString();
        lng = in.readString();
        address = in.readString();
        city = in.readString();
        city_id = in.readInt();
        sign = in.readInt();
        start_datetime = in.readLong();
        end_datetime = in.readLong();
        traffic_type = in.readInt();
        traffic_number = in.readString();
        // readParcelable uses the class loader of TrafficGuidanceEntity to find that type's
        // creator. A null written by writeParcelable comes back as null.
        guidance = in.readParcelable(TrafficGuidanceEntity.class.getClassLoader());
        mood_list = in.createTypedArrayList(MoodEntity.CREATOR);
        // The linked endpoint is read with this class's own creator, which calls this constructor
        // again. An endpoint that carries a further endpoint is therefore restored to the same
        // depth.
        day_journey_details = in.readParcelable(DayJourneyDetailEntity.class.getClassLoader());
        // The display flags are restored from the parcel, so a copy keeps the sender's expanded
        // and selected state, a notes_expand of -1 included.
        notes_expand = in.readInt();
        guide_expand = in.readInt();
        decoration_visible = in.readInt();
        select = in.readInt();
    }

    public static final Creator<DayJourneyDetailEntity> CREATOR = new Creator<DayJourneyDetailEntity>() {
        @Override
        public DayJourneyDetailEntity createFromParcel(Parcel in) {
            return new DayJourneyDetailEntity(in);
        }

        @Override
        public DayJourneyDetailEntity[] newArray(int size) {
            return new DayJourneyDetailEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(day_journey_id);
        dest.writeInt(user_id);
        dest.writeInt(product_id);
        dest.writeInt(category_id);
        dest.writeInt(type);
        dest.writeInt(pair_id);
        dest.writeString(cn_name);
        dest.writeString(en_name);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(star);
        dest.writeString(score);
        dest.writeInt(sale_count);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeInt(city_id);
        dest.writeInt(sign);
        dest.writeLong(start_datetime);
        dest.writeLong(end_datetime);
        dest.writeInt(traffic_type);
        dest.writeString(traffic_number);
        // writeParcelable records the class name before the object, and readParcelable uses it to
        // pick the creator. mood_list below is written without class names, which matches
        // createTypedArrayList.
        dest.writeParcelable(guidance, flags);
        dest.writeTypedList(mood_list);
        dest.writeParcelable(day_journey_details, flags);
        // The transient modifier does not stop these writes. The four local flags are written
        // explicitly here, so they travel through the parcel.
        dest.writeInt(notes_expand);
        dest.writeInt(guide_expand);
        dest.writeInt(decoration_visible);
        dest.writeInt(select);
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

    public int getDay_journey_id() {
        return day_journey_id;
    }

    public void setDay_journey_id(int day_journey_id) {
        this.day_journey_id = day_journey_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPair_id() {
        return pair_id;
    }

    public void setPair_id(int pair_id) {
        this.pair_id = pair_id;
    }

    public String getCn_name() {
        return cn_name;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public long getStart_datetime() {
        return start_datetime;
    }

    public void setStart_datetime(long start_datetime) {
        this.start_datetime = start_datetime;
    }

    public long getEnd_datetime() {
        return end_datetime;
    }

    public void setEnd_datetime(long end_datetime) {
        this.end_datetime = end_datetime;
    }

    public int getTraffic_type() {
        return traffic_type;
    }

    public void setTraffic_type(int traffic_type) {
        this.traffic_type = traffic_type;
    }

    public String getTraffic_number() {
        return traffic_number;
    }

    public void setTraffic_number(String traffic_number) {
        this.traffic_number = traffic_number;
    }

    public TrafficGuidanceEntity getGuidance() {
        return guidance;
    }

    public void setGuidance(TrafficGuidanceEntity guidance) {
        this.guidance = guidance;
    }

    /**
     * Returns the stored list itself, so changes made to it change this item's mood list. It is
     * null when no list was set.
     */
    public List<MoodEntity> getMood_list() {
        return mood_list;
    }

    public void setMood_list(List<MoodEntity> mood_list) {
        this.mood_list = mood_list;
    }

    /**
     * Returns the attached other end of a traffic pair, or null when none was set. The object
     * itself is returned, not a copy.
     */
    public DayJourneyDetailEntity getDay_journey_details() {
        return day_journey_details;
    }

    public void setDay_journey_details(DayJourneyDetailEntity day_journey_details) {
        this.day_journey_details = day_journey_details;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    /**
     * Only a sign of exactly 1 counts as checked in.
     */
    public boolean isSign() {
        return sign == 1;
    }

    /**
     * Returns the raw state: -1 until a setter has run, then 1 or 0. isNotesExpand treats -1 the
     * same as 0.
     */
    public int getNotes_expand() {
        return notes_expand;
    }

    /**
     * Only 1 or 0 can be stored here, so once this has been called the -1 state cannot come back
     * through this method.
     */
    public void setNotes_expand(boolean notes_expand) {
        this.notes_expand = notes_expand ? 1 : 0;
    }

    public boolean isNotesExpand() {
        return notes_expand == 1;
    }

    /**
     * guide_expand, decoration_visible and select start at 0, so their checks return false until
     * they are set to true.
     */
    public void setGuide_expand(boolean guide_expand) {
        this.guide_expand = guide_expand ? 1 : 0;
    }

    public boolean isGuideExpand() {
        return guide_expand == 1;
    }

    public void setDecorationVisible(boolean decoration_visible) {
        this.decoration_visible = decoration_visible ? 1 : 0;
    }

    public boolean isDecorationVisible() {
        return decoration_visible == 1;
    }

    public void setSelect(boolean select) {
        this.select = select ? 1 : 0;
    }

    public boolean isSelect() {
        return select == 1;
    }

    /**
     * These four checks compare type with the ProductTypeEnum codes. An item matches at most one
     * of them, and a type outside those codes, such as the 0 left by the no-arg constructor,
     * matches none.
     */
    public boolean isScenic() {
        return type == ProductTypeEnum.SCENIC.getCode();
    }

    public boolean isHotel() {
        return type == ProductTypeEnum.HOTEL.getCode();
    }

    public boolean isRestaurant() {
        return type == ProductTypeEnum.RESTAURANT.getCode();
    }

    public boolean isTraffic() {
        return type == ProductTypeEnum.TRAFFIC.getCode();
    }

    @Override
    public int getItemType() {
        // Returns type unchanged, so each ProductTypeEnum code becomes its own view type. A later
        // setType call changes the view type as well.
        return type;
    }

    /**
     * 由商品生成行程项, see ProductEntity.transform2EventEntity.
     */
    public static DayJourneyDetailEntity transformByProduct(int day_journey_id, ProductTypeEnum typeEnum, ProductEntity product) {
        // Delegates entirely to the product, passing the day id and type enum through as given. A
        // null product throws NullPointerException here.
        return product.transform2EventEntity(day_journey_id, typeEnum);
    }
}
