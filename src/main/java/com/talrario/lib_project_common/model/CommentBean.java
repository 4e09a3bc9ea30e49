/*
 * Models one comment with its author, text, creation time, like count and flag, reply count,
 * parent id and a list of ReplyBean replies. It serves both as a multi-type list item and as a
 * Parcelable. The Parcel constructor and writeToParcel must keep the same field order, including
 * the nested replies list. Liking goes through setIs_like, which moves the flag and the counter in
 * one call.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * @Title CommentBean
 * @Desc 评论
 */
public class CommentBean implements MultiItemEntity, Parcelable {

    private int id;
    private int user_id;
    private String avatar;
    private String user_name;
    private String content;
    private long create_time;
    private int like;
    private int is_like;
    private int reply_count;
    /**
     * Read directly by ReplyBean.
     */
    public int parent_id;
    private List<ReplyBean> replies;

    public CommentBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CommentBean(Parcel in) {
        id = in.readInt();
        user_id = in.readInt();
        avatar = in.readString();
        user_name = in.readString();
        content = in.readString();
        create_time = in.readLong();
        like = in.readInt();
        is_like = in.readInt();
        reply_count = in.readInt();
        parent_id = in.readInt();
        // Pairs with writeTypedList and builds each reply through ReplyBean.CREATOR; a list
        // written as null is read back as null.
        replies = in.createTypedArrayList(ReplyBean.CREATOR);
    }

    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel in) {
            return new CommentBean(in);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the constructor's read order. A new field must be inserted
        // at the same place in both, or every later read gets the wrong value.
        dest.writeInt(id);
        dest.writeInt(user_id);
        dest.writeString(avatar);
        dest.writeString(user_name);
        dest.writeString(content);
        dest.writeLong(create_time);
        dest.writeInt(like);
        dest.writeInt(is_like);
        dest.writeInt(reply_count);
        dest.writeInt(parent_id);
        // Each reply is written with its own writeToParcel and without a class name, so the
        // reading side must know the element type, here ReplyBean.
        dest.writeTypedList(replies);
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

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public List<ReplyBean> getReplies() {
        return replies;
    }

    public void setReplies(List<ReplyBean> replies) {
        this.replies = replies;
    }

    /**
     * Returns the raw flag, 1 for liked and 0 otherwise; isLike gives the same answer as a
     * boolean.
     */
    public int getIs_like() {
        return is_like;
    }

    /**
     * Changes the flag and the like counter together, like BaseLogicBean.setIsLike.
     */
    public void setIs_like(boolean is_like) {
        this.is_like = is_like ? 1 : 0;
        // The counter moves by one on every call and does not check the previous flag. With like
        // at 5, setIs_like(true) gives 6, and a following setIs_like(false) brings it back to 5.
        like = is_like ? like + 1 : like - 1;
    }

    public boolean isLike() {
        return is_like == 1;
    }

    /**
     * Comments are item type 0; ReplyBean overrides this with 1.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
