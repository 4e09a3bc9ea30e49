/*
 * Holds a recommended item's author avatar and name, its text and its cover, parcelled after its
 * BaseLogicBean part. The Parcel constructor and writeToParcel both handle the base part first and
 * then the four strings in the same order. getItemType derives the list item type from the
 * inherited target_type.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.base.BaseLogicBean;

/**
 * @Title RecommendEntity
 * @Desc 推荐内容
 */
public class RecommendEntity extends BaseLogicBean {

    private String avatar;
    private String user_name;
    private String content;
    private String cover;

    public RecommendEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, superclass part first.
     */
    protected RecommendEntity(Parcel in) {
        // super(in) must run first to match writeToParcel, which writes the base part before these
        // strings.
        super(in);
        avatar = in.readString();
        user_name = in.readString();
        content = in.readString();
        cover = in.readString();
    }

    public static final Creator<RecommendEntity> CREATOR = new Creator<RecommendEntity>() {
        @Override
        public RecommendEntity createFromParcel(Parcel in) {
            return new RecommendEntity(in);
        }

        @Override
        public RecommendEntity[] newArray(int size) {
            return new RecommendEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four fields are strings, so a misordering would swap values silently rather than
        // fail, for example avatar and cover trading places.
        super.writeToParcel(dest, flags);
        dest.writeString(avatar);
        dest.writeString(user_name);
        dest.writeString(content);
        dest.writeString(cover);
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * A target_type of 0 means no type was set, and the item falls back to the RECOMMEND code.
     */
    @Override
    public int getItemType() {
        // Example: target_type 0 gives BaseOptTypeEnum.RECOMMEND.getCode(); any other value, such
        // as 7, is returned as is.
        return this.target_type == 0 ? BaseOptTypeEnum.RECOMMEND.getCode() : this.target_type;
    }
}
