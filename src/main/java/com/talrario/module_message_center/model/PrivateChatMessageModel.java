/*
 * Read-only holder for a private chat entry's avatar, title, description and time, all set once in
 * the constructor and exposed through getters only.
 */
package com.talrario.module_message_center.model;

public class PrivateChatMessageModel {

    private String avatar;
    private String title;
    private String description;
    private long time;

    public PrivateChatMessageModel(String avatar, String title, String description, long time) {
        this.avatar = avatar;
        this.title = title;
        this.description = description;
        this.time = time;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getTime() {
        return time;
    }
}
