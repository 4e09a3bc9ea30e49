/*
 * Holds one system notification's title, content, author, creation time and read flag, and passes
 * between components as a Parcel. The Parcel constructor and writeToParcel handle the five fields
 * in the same order and types: three strings, a long, then an int. The read flag is stored as an
 * int and reached only through the boolean isRead and setRead.
 */
package com.talrario.lib_project_common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Title SystemNotificationEntity
 * @Desc 系统通知
 */
public class SystemNotificationEntity implements Parcelable {

    private String title;
    private String content;
    private String author;
    /**
     * 秒
     */
    private long create_time;
    /**
     * 1 已读
     */
    private int is_read;

    public SystemNotificationEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SystemNotificationEntity(Parcel in) {
        title = in.readString();
        content = in.readString();
        author = in.readString();
        // readLong must pair with writeLong; an int read here would shift the is_read value that
        // follows.
        create_time = in.readLong();
        is_read = in.readInt();
    }

    /**
     * Rebuilds instances from a Parcel for the framework; newArray returns a typed array of null
     * entries.
     */
    public static final Creator<SystemNotificationEntity> CREATOR = new Creator<SystemNotificationEntity>() {
        @Override
        public SystemNotificationEntity createFromParcel(Parcel in) {
            return new SystemNotificationEntity(in);
        }

        @Override
        public SystemNotificationEntity[] newArray(int size) {
            return new SystemNotificationEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(author);
        dest.writeLong(create_time);
        dest.writeInt(is_read);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * Only 1 counts as read; 0 and any other stored value count as unread.
     */
    public boolean isRead() {
        return is_read == 1;
    }

    public void setRead(boolean read) {
        this.is_read = read ? 1 : 0;
    }
}
