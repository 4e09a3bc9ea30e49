/*
 * Models a friend's activity item on top of BaseLogicBean: the author's avatar and name, text, one
 * image, a video URL and a browsed flag. It moves between components as a Parcelable. The
 * constructor reads the superclass part first, then exactly what writeToParcel writes after it.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrario.lib_project_common.model.base.BaseLogicBean;

/**
 * @Title FriendsMomentEntity
 * @Desc 好友动态
 * <p>
 * target_type/target_id (BaseLogicBean) tell which content the moment is about.
 */
public class FriendsMomentEntity extends BaseLogicBean {

    private String avatar;
    private String user_name;
    private String content;
    private String image;
    private String video_url;
    private int is_browse;

    public FriendsMomentEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, superclass part first.
     */
    protected FriendsMomentEntity(Parcel in) {
        super(in);
        avatar = in.readString();
        user_name = in.readString();
        content = in.readString();
        image = in.readString();
        video_url = in.readString();
        // is_browse is written and read as a raw int, so any value, not just 0 or 1, survives the
        // round trip.
        is_browse = in.readInt();
    }

    public static final Creator<FriendsMomentEntity> CREATOR = new Creator<FriendsMomentEntity>() {
        @Override
        public FriendsMomentEntity createFromParcel(Parcel in) {
            return new FriendsMomentEntity(in);
        }

        @Override
        public FriendsMomentEntity[] newArray(int size) {
            return new FriendsMomentEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write has to stay ahead of the others, to match super(in) at the top of the
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(avatar);
        dest.writeString(user_name);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeString(video_url);
        dest.writeInt(is_browse);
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * Stores 1 for true and 0 for false. There is no public getter for the raw int, so isBrowse is
     * the only public way to read it.
     */
    public void setIsBrowse(boolean is_browse) {
        this.is_browse = is_browse ? 1 : 0;
    }

    /**
     * True only for 1; a newly built instance holds 0 and so reads as not browsed.
     */
    public boolean isBrowse() {
        return is_browse == 1;
    }
}
