/*
 * Represents one place in a country, province, city and district hierarchy, with its lower-level
 * places nested in areas. It serves as a Parcelable for passing between Android components, a
 * section-list item for sticky headers, and a picker entry whose text is the place name. Parceling
 * writes and reads fields in one fixed order, and areas is parceled recursively through the same
 * CREATOR. Section text comes either from the String, int constructor or lazily from first_letter
 * in getSectionText, and isSameSection compares those texts to group neighbouring items.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talrario.lib_project_common.model.base.ISectionItem;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 1. 所有的地理位置的属性都在这儿
 * 2. 实现Parcelable序列化：
 * <p>
 *     IPickerViewData：三级选择器的数据
 *     ISectionItem：条目用到的数据(注意，如果用到了多布局，就用到这儿)
 * <p>
 */
public class LLocationEntity implements Parcelable, ISectionItem<LLocationEntity>, IPickerViewData {

    /**
     * Codes stored in type; isCountry through isDistrict each compare against one of these, so a
     * type outside 1001 to 1004, including the default 0, makes all four false.
     */
    public static final int DATA_TYPE_COUNTRY = 1001;
    public static final int DATA_TYPE_PROVINCE = 1002;
    public static final int DATA_TYPE_CITY = 1003;
    public static final int DATA_TYPE_DISTRICT = 1004;

    // 普通item
    public static final int TYPE_NORMAL = 0;
    /**
     * The itemType value isLocation tests for; the default TYPE_NORMAL and any other value make
     * isLocation false.
     */
    public static final int TYPE_LOCATION = 1;

    /** 地点id **/
    private int id;
    /** 地点名 **/
    private String name;
    /** 地点类型：1001-国家；1002-省份；1003-城市；1004-区县； **/
    private int type;
    /** 坐标信息 **/
    private String lng;
    private String lat;

    /** 父地点id **/
    private int parent_id;
    /** 首字母 **/
    private char first_letter;
    /** 国家简写 **/
    private String acronym;
    /** 拼音名 **/
    private String pinyin_name;
    /** 下级地理位置集合 **/
    private List<LLocationEntity> areas;
    /** 别名 **/
    private String alias;

    /** item-多布局类别 **/
    private int itemType = TYPE_NORMAL;

    /** 粘性头中标记（用于条目粘性） **/
    private String section_identify;
    /** 粘性头中标题（用于绘制粘性头） **/
    private String section_text;

    /** 标记数据是否选中 **/
    private int select = 0;

    public LLocationEntity() {
    }

    /**
     * Builds a normal item: parent_id, acronym, pinyin_name, areas and alias stay at their
     * defaults, and section_text stays empty so getSectionText derives it from first_letter.
     */
    public LLocationEntity(int id, String name, char first_letter, int type, String lng, String lat) {
        this.id = id;
        this.name = name;
        this.first_letter = first_letter;
        this.type = type;
        this.lng = lng;
        this.lat = lat;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field in one method without the other shifts every later read. section_identify
     * and section_text are not in the parcel, so a restored entity rebuilds its section text from
     * first_letter.
     */
    protected LLocationEntity(Parcel in) {
        id = in.readInt();
        parent_id = in.readInt();
        name = in.readString();
        // first_letter is written as an int and narrowed back to char here: a letter 'B' goes out
        // as 66 and comes back as 'B'.
        first_letter = (char) in.readInt();
        acronym = in.readString();
        pinyin_name = in.readString();
        type = in.readInt();
        lng = in.readString();
        lat = in.readString();
        // Each child is rebuilt through this same CREATOR, so a parcel of a country carries its
        // whole subtree of provinces, cities and districts.
        areas = in.createTypedArrayList(CREATOR);
        alias = in.readString();
        itemType = in.readInt();
        select = in.readInt();
    }

    /**
     * Builds a header-style item: the same text becomes both the display name and section_text, so
     * getSectionText returns it as given and does not fall back to first_letter.
     */
    public LLocationEntity(String sectionTextAndName, int itemType) {
        this.name = sectionTextAndName;
        this.section_text = sectionTextAndName;
        this.itemType = itemType;
    }

    /**
     * 序列化:
     *      write(output),
     *      read(input)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parent_id);
        dest.writeString(name);
        dest.writeInt(first_letter);
        dest.writeString(acronym);
        dest.writeString(pinyin_name);
        dest.writeInt(type);
        dest.writeString(lng);
        dest.writeString(lat);
        // writeTypedList writes each child through its own writeToParcel, which matches
        // createTypedArrayList on the read side.
        dest.writeTypedList(areas);
        dest.writeString(alias);
        dest.writeInt(itemType);
        dest.writeInt(select);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LLocationEntity> CREATOR = new Creator<LLocationEntity>() {
        @Override
        public LLocationEntity createFromParcel(Parcel in) {
            return new LLocationEntity(in);
        }

        @Override
        public LLocationEntity[] newArray(int size) {
            return new LLocationEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public char getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(char first_letter) {
        this.first_letter = first_letter;
    }

    public String getAcronym() {
        return acronym;
    }

    public void setAcronym(String acronym) {
        this.acronym = acronym;
    }

    public String getPinyin_name() {
        return pinyin_name;
    }

    public void setPinyin_name(String pinyin_name) {
        this.pinyin_name = pinyin_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public List<LLocationEntity> getAreas() {
        return areas;
    }

    public void setAreas(List<LLocationEntity> areas) {
        this.areas = areas;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setSection_identify(String section_identify) {
        this.section_identify = section_identify;
    }

    public void setSection_text(String section_text) {
        this.section_text = section_text;
    }

    public void setSelect(boolean select) {
        // Selection is kept as 1 or 0 so it can travel through writeInt and readInt; isSelect is
        // true only for 1.
        this.select = select ? 1 : 0;
    }

    public boolean isSelect() {
        return select == 1;
    }

    public boolean isLocation() {
        return itemType == TYPE_LOCATION;
    }

    public boolean isCountry() {
        return type == DATA_TYPE_COUNTRY;
    }

    public boolean isProvince() {
        return type == DATA_TYPE_PROVINCE;
    }

    public boolean isCity() {
        return type == DATA_TYPE_CITY;
    }

    public boolean isDistrict() {
        return type == DATA_TYPE_DISTRICT;
    }

    /**
     * Calls getSectionText on both items, which may also fill in section_text on either one. For
     * example, two cities with first_letter 'S' and no preset text both give "S", so the result is
     * true.
     */
    @Override
    public boolean isSameSection(@NonNull LLocationEntity lLocationEntity) {
        // 判段bean的首字母是否相同（避免重复创建粘性头）
        return getSectionText().equals(lLocationEntity.getSectionText());
    }

    @Override
    public String getSectionText() {
        // TextUtils.isEmpty treats null and "" alike, so section text cleared with
        // setSection_text(null) is rebuilt here from first_letter and then cached in the field.
        if (TextUtils.isEmpty(section_text)) {
            section_text = String.valueOf(first_letter);
        }
        return section_text;
    }

    @Override
    public String getPickerViewText() {
        // The picker shows the place name, so an item whose name is null shows no text.
        return name;
    }
}
