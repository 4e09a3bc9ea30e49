/*
 * Carries an article for a list: its id, title, cover, body, author avatar and name, and image
 * URLs, on top of the shared fields of BaseLogicBean. It is passed between components as a
 * Parcelable, so the Parcel constructor and writeToParcel must keep one field order. getItemType
 * picks the list view type from target_type.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

/**
 * @Title ArticleEntity
 * @Desc 资讯
 */
public class ArticleEntity extends BaseLogicBean {

    private int id;
    private String title;
    private String cover;
    private String content;
    private String avatar;
    private String user_name;
    private List<String> image_list;

    public ArticleEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, superclass part first.
     */
    protected ArticleEntity(Parcel in) {
        // The superclass part is read before this class's fields because writeToParcel writes it
        // first; reading in any other order would shift every value after it.
        super(in);
        id = in.readInt();
        title = in.readString();
        cover = in.readString();
        content = in.readString();
        avatar = in.readString();
        user_name = in.readString();
        // Pairs with writeStringList; a list written as null comes back as null, not as an empty
        // list.
        image_list = in.createStringArrayList();
    }

    public static final Creator<ArticleEntity> CREATOR = new Creator<ArticleEntity>() {
        @Override
        public ArticleEntity createFromParcel(Parcel in) {
            return new ArticleEntity(in);
        }

        @Override
        public ArticleEntity[] newArray(int size) {
            return new ArticleEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay the first write, so that super(in) in the constructor finds the superclass
        // part at the start of the parcel.
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(content);
        dest.writeString(avatar);
        dest.writeString(user_name);
        dest.writeStringList(image_list);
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

    /**
     * A target_type of 0 means no type was set, and the item falls back to the ARTICLE code.
     */
    @Override
    public int getItemType() {
        // Any nonzero target_type, negative ones included, is returned as it is: 12 gives 12,
        // while only 0 is replaced.
        return this.target_type == 0 ? BaseOptTypeEnum.ARTICLE.getCode() : this.target_type;
    }
}
