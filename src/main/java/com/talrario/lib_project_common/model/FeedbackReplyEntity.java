/*
 * Holds one reply to a feedback entry: the author's name, the reply text and its creation time as
 * a long. These are plain fields with getters and setters and no checks on their values.
 */
package com.talrario.lib_project_common.model;

/**
 * @Title FeedbackReplyEntity
 * @Desc 意见反馈的回复
 */
public class FeedbackReplyEntity {

    private String author;
    private String content;
    /**
     * 秒
     */
    private long create_time;

    public FeedbackReplyEntity() {
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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
}
