/*
 * Holds one feedback entry: title, text, phone number, image URLs, creation time, a reply flag and
 * a list of FeedbackReplyEntity replies. It is a plain bean without Parcelable support. isReply
 * turns the flag into a boolean.
 */
package com.talrario.lib_project_common.model;

import java.util.List;

/**
 * @Title FeedbackEntity
 * @Desc 意见反馈
 */
public class FeedbackEntity {

    private int id;
    private String title;
    private String content;
    private String telephone;
    private List<String> image_list;
    /**
     * 秒
     */
    private int create_time;
    /**
     * 1 已回复
     */
    private int is_reply;
    private List<FeedbackReplyEntity> reply_list;

    public FeedbackEntity() {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    /**
     * The time is held as an int, while FeedbackReplyEntity uses a long. Converting to
     * milliseconds must be done in long arithmetic, since multiplying by 1000 overflows int for
     * any value above 2147483.
     */
    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(int is_reply) {
        this.is_reply = is_reply;
    }

    public List<FeedbackReplyEntity> getReply_list() {
        return reply_list;
    }

    public void setReply_list(List<FeedbackReplyEntity> reply_list) {
        this.reply_list = reply_list;
    }

    /**
     * Only an is_reply of 1 counts as replied; 0 or any other value gives false, whatever
     * reply_list holds.
     */
    public boolean isReply() {
        return is_reply == 1;
    }
}
