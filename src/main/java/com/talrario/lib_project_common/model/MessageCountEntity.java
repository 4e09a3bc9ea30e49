/*
 * Carries unread counts for several message categories. For the dynamic feed it holds both a count
 * of unseen items and a count of users, plus those users' avatar list. All counts are plain ints
 * that default to 0, the list is null until set, and no method derives one value from another.
 */
package com.talrario.lib_project_common.model;

import java.util.List;

public class MessageCountEntity {
    /**
     * 未读点赞和踩数量
     */
    private int like_trample_cnt;
    /**
     * 未读评论和回复数
     */
    private int comment_reply_cnt;
    /**
     * 未读官方通知数
     */
    private int broadcast_cnt;
    /**
     * 动态未浏览数量
     */
    private int dynamic_cnt;
    /**
     * 动态未浏览用户数量
     */
    private int dynamic_user_cnt;
    /**
     * 动态未浏览用户头像列表（组合）
     */
    private List<String> user_avatar_list;


    public int getLike_trample_cnt() {
        return like_trample_cnt;
    }

    public void setLike_trample_cnt(int like_trample_cnt) {
        this.like_trample_cnt = like_trample_cnt;
    }

    public int getComment_reply_cnt() {
        return comment_reply_cnt;
    }

    public void setComment_reply_cnt(int comment_reply_cnt) {
        this.comment_reply_cnt = comment_reply_cnt;
    }

    public int getBroadcast_cnt() {
        return broadcast_cnt;
    }

    public void setBroadcast_cnt(int broadcast_cnt) {
        this.broadcast_cnt = broadcast_cnt;
    }

    public int getDynamic_cnt() {
        return dynamic_cnt;
    }

    public void setDynamic_cnt(int dynamic_cnt) {
        this.dynamic_cnt = dynamic_cnt;
    }

    public int getDynamic_user_cnt() {
        return dynamic_user_cnt;
    }

    public void setDynamic_user_cnt(int dynamic_user_cnt) {
        this.dynamic_user_cnt = dynamic_user_cnt;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this entity.
     */
    public List<String> getUser_avatar_list() {
        return user_avatar_list;
    }

    public void setUser_avatar_list(List<String> user_avatar_list) {
        this.user_avatar_list = user_avatar_list;
    }
}
