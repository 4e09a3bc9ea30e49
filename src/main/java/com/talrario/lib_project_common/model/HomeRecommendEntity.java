/*
 * Carries one recommendation card on top of BaseLogicBean: the author's avatar and name, text and
 * a list of image URLs. It is passed as a Parcelable. The superclass part is read first, then the
 * four own fields in the order writeToParcel writes them.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

/**
 * @Title HomeRecommendEntity
 * @Desc 首页推荐
 * <p>
 * target_type/target_id (BaseLogicBean) tell which content is recommended.
 */
public class HomeRecommendEntity extends BaseLogicBean {

    private String avatar;
    private String user_name;
    private String content;
    private List<String> image_list;

    public HomeRecommendEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, superclass part first.
     */
    protected HomeRecommendEntity(Parcel in) {
        super(in);
        avatar = in.readString();
        user_name = in.readString();
        content = in.readString();
        // Pairs with writeStringList below. A null list comes back as null, and an empty list
        // comes back as an empty ArrayList.
        image_list = in.createStringArrayList();
    }

    public static final Creator<HomeRecommendEntity> CREATOR = new Creator<HomeRecommendEntity>() {
        @Override
        public HomeRecommendEntity createFromParcel(Parcel in) {
            return new HomeRecommendEntity(in);
        }

        @Override
        public HomeRecommendEntity[] newArray(int size) {
            return new HomeRecommendEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write stays first so that the superclass part sits where super(in) reads it.
        super.writeToParcel(dest, flags);
        dest.writeString(avatar);
        dest.writeString(user_name);
        dest.writeString(content);
        dest.writeStringList(image_list);
    }

    @Override
    public int describeContents() {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits show up in this entity.
     */
    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }
}
