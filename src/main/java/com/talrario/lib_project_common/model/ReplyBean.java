/*
 * Holds one reply under a comment, extending CommentBean with the replied-to user, the reply text
 * and several paging counters, and it travels between components as a Parcel. Integer flags back
 * the boolean helpers: setIsTemp writes is_temp and isTemp reads it, replyIsAuthor reads
 * reply_is_author, and isReplyOther combines the inherited parent_id with reply_user_id.
 * getItemType gives the same constant list item type for every reply.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplyBean extends CommentBean implements Parcelable {

    private int comment_id;
    private int reply_user_id;
    private String reply_avatar;
    private String reply_user_name;
    private int reply_is_author;
    private String reply_content;
    /**
     * These paging counters are carried through the Parcel with the rest of the reply; this class
     * only stores them and never computes them.
     */
    private int total_count;
    private int total_page;
    private int total_pos;
    private int page_size;
    private int c_page;
    private int c_page_pos;
    private int c_page_size;
    /**
     * Stored as an int so that it parcels with writeInt; only 1 reads as temporary.
     */
    private int is_temp;

    /**
     * The inherited CommentBean state is read first, then this class's own fields. The read order
     * has to match writeToParcel field for field.
     */
    protected ReplyBean(Parcel in) {
        super(in);
        comment_id = in.readInt();
        reply_user_id = in.readInt();
        reply_avatar = in.readString();
        reply_user_name = in.readString();
        reply_is_author = in.readInt();
        reply_content = in.readString();
        total_count = in.readInt();
        total_page = in.readInt();
        total_pos = in.readInt();
        page_size = in.readInt();
        c_page = in.readInt();
        c_page_pos = in.readInt();
        c_page_size = in.readInt();
        is_temp = in.readInt();
    }

    /**
     * Android uses this CREATOR to rebuild replies from a Parcel; newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<ReplyBean> CREATOR = new Creator<ReplyBean>() {
        @Override
        public ReplyBean createFromParcel(Parcel in) {
            return new ReplyBean(in);
        }

        @Override
        public ReplyBean[] newArray(int size) {
            return new ReplyBean[size];
        }
    };

    /**
     * The inherited CommentBean state is written first, then this class's own fields, in the same
     * order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(comment_id);
        parcel.writeInt(reply_user_id);
        parcel.writeString(reply_avatar);
        parcel.writeString(reply_user_name);
        parcel.writeInt(reply_is_author);
        parcel.writeString(reply_content);
        parcel.writeInt(total_count);
        parcel.writeInt(total_page);
        parcel.writeInt(total_pos);
        parcel.writeInt(page_size);
        parcel.writeInt(c_page);
        parcel.writeInt(c_page_pos);
        parcel.writeInt(c_page_size);
        parcel.writeInt(is_temp);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public int getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(int reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public String getReply_avatar() {
        return reply_avatar;
    }

    public void setReply_avatar(String reply_avatar) {
        this.reply_avatar = reply_avatar;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public int getReply_is_author() {
        return reply_is_author;
    }

    public void setReply_is_author(int reply_is_author) {
        this.reply_is_author = reply_is_author;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getTotal_pos() {
        return total_pos;
    }

    public void setTotal_pos(int total_pos) {
        this.total_pos = total_pos;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getC_page() {
        return c_page;
    }

    public void setC_page(int c_page) {
        this.c_page = c_page;
    }

    public int getC_page_pos() {
        return c_page_pos;
    }

    public void setC_page_pos(int c_page_pos) {
        this.c_page_pos = c_page_pos;
    }

    public int getC_page_size() {
        return c_page_size;
    }

    public void setC_page_size(int c_page_size) {
        this.c_page_size = c_page_size;
    }


    @Override
    public int getItemType() {
        // Every reply reports item type 1, whatever its field values.
        return 1;
    }

    /**
     * Maps true to 1 and false to 0, so isTemp returns the same boolean afterwards.
     */
    public void setIsTemp(boolean isTemp) {
        this.is_temp = isTemp ? 1 : 0;
    }

    public boolean isTemp() {
        return is_temp == 1;
    }

    /**
     * True only when both the inherited parent_id and reply_user_id are positive; parent_id 12
     * with reply_user_id 0 gives false, and so does parent_id 0 with reply_user_id 7.
     */
    public boolean isReplyOther() {
        return this.parent_id > 0 && this.reply_user_id > 0;
    }

    /**
     * Only a reply_is_author of 1 counts; 0 or any other value gives false.
     */
    public boolean replyIsAuthor() {
        return this.reply_is_author == 1;
    }
}
