/*
 * Holds one review: its text, author, images, four float scores and the reviewed product's name,
 * title, cover, place names and figures. It passes between components as a Parcel after its
 * BaseLogicBean part. The Parcel constructor and writeToParcel handle the base part first and then
 * this class's fields in one shared order. Any change to one of them must be mirrored in the
 * other. isRelateProduct decides the product link from product_id being above zero, and
 * getItemType derives the list item type from the inherited target_type.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

/**
 * @Title ReviewEntity
 * @Desc 点评
 * <p>
 * product_* describe the reviewed product (product_id 0 = none).
 */
public class ReviewEntity extends BaseLogicBean {

    private int id;
    private String content;
    private String avatar;
    private String user_name;
    /**
     * Parcelled with writeStringList and rebuilt with createStringArrayList, so a new ArrayList
     * comes back and a null list stays null.
     */
    private List<String> image_list;
    /**
     * The four scores are plain floats; this class does no range check or averaging, so
     * total_score is whatever was set.
     */
    private float total_score;
    private float project_score;
    private float env_score;
    private float quality_score;
    /**
     * A value above 0 marks a reviewed product, as isRelateProduct checks; the product_* fields
     * below describe it.
     */
    private int product_id;
    private String product_name;
    private String product_title;
    private String product_cover;
    /**
     * The product's place is kept as names only, with no ids or coordinates, unlike MoodEntity.
     */
    private String product_province;
    private String product_city;
    private String product_district;
    private String product_address;
    private String product_place;
    private int product_comment;
    private float product_ticket;
    private float product_total_score;

    /**
     * Leaves product_id at 0, so isRelateProduct returns false until an id is set.
     */
    public ReviewEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, superclass part first.
     */
    protected ReviewEntity(Parcel in) {
        // The base class part must be read first, because writeToParcel writes it first; reading
        // this class's fields before it would consume the base class's bytes.
        super(in);
        id = in.readInt();
        content = in.readString();
        avatar = in.readString();
        user_name = in.readString();
        image_list = in.createStringArrayList();
        total_score = in.readFloat();
        project_score = in.readFloat();
        env_score = in.readFloat();
        quality_score = in.readFloat();
        product_id = in.readInt();
        product_name = in.readString();
        product_title = in.readString();
        product_cover = in.readString();
        product_province = in.readString();
        product_city = in.readString();
        product_district = in.readString();
        product_address = in.readString();
        product_place = in.readString();
        product_comment = in.readInt();
        product_ticket = in.readFloat();
        // Field count and order must match writeToParcel exactly, with 21 own fields after the
        // base part; adding a field on one side only misreads all that follow.
        product_total_score = in.readFloat();
    }

    /**
     * Rebuilds instances from a Parcel for the framework; newArray returns a typed array of null
     * entries.
     */
    public static final Creator<ReviewEntity> CREATOR = new Creator<ReviewEntity>() {
        @Override
        public ReviewEntity createFromParcel(Parcel in) {
            return new ReviewEntity(in);
        }

        @Override
        public ReviewEntity[] newArray(int size) {
            return new ReviewEntity[size];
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
        dest.writeFloat(total_score);
        dest.writeFloat(project_score);
        dest.writeFloat(env_score);
        dest.writeFloat(quality_score);
        dest.writeInt(product_id);
        dest.writeString(product_name);
        dest.writeString(product_title);
        dest.writeString(product_cover);
        dest.writeString(product_province);
        dest.writeString(product_city);
        dest.writeString(product_district);
        dest.writeString(product_address);
        dest.writeString(product_place);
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

    public String getProduct_title() {
        return product_title;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public String getProduct_cover() {
        return product_cover;
    }

    public void setProduct_cover(String product_cover) {
        this.product_cover = product_cover;
    }

    public String getProduct_province() {
        return product_province;
    }

    public void setProduct_province(String product_province) {
        this.product_province = product_province;
    }

    public String getProduct_city() {
        return product_city;
    }

    public void setProduct_city(String product_city) {
        this.product_city = product_city;
    }

    public String getProduct_district() {
        return product_district;
    }

    public void setProduct_district(String product_district) {
        this.product_district = product_district;
    }

    public String getProduct_address() {
        return product_address;
    }

    public void setProduct_address(String product_address) {
        this.product_address = product_address;
    }

    public String getProduct_place() {
        return product_place;
    }

    public void setProduct_place(String product_place) {
        this.product_place = product_place;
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
     * Strictly greater than 0, so the default 0 and negative ids both mean no product.
     */
    public boolean isRelateProduct() {
        return product_id > 0;
    }

    /**
     * A target_type of 0 means no type was set, and the item falls back to the REVIEW code.
     */
    @Override
    public int getItemType() {
        // Example: target_type 0 gives BaseOptTypeEnum.REVIEW.getCode(); target_type 4 is returned
        // as 4.
        return this.target_type == 0 ? BaseOptTypeEnum.REVIEW.getCode() : this.target_type;
    }
}
