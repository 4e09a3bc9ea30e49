/*
 * Holds a user's profile summary: id, avatar, name and idiograph text, plus fans, concern,
 * publish, collect, browse and feedback counts and an is_concern flag. The only logic is the pair
 * isConcern and setIsConcern, which map the integer flag to and from a boolean, while every other
 * member is a plain getter or setter.
 */
package com.talrario.lib_project_common.model;

public class UserStatisticsEntity {

    private int user_id;
    private String avatar;
    private String user_name;
    private String idiograph;
    private int fans_cnt;
    private int concern_cnt;
    private int publish_cnt;
    private int collect_cnt;
    private int browse_cnt;
    /**
     * Written either raw through setIs_concern or as 1 or 0 through setIsConcern; isConcern treats
     * only 1 as true, so a raw value such as 2 reads as false.
     */
    private int is_concern;
    private int feedback_cnt;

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

    public String getIdiograph() {
        return idiograph;
    }

    public void setIdiograph(String idiograph) {
        this.idiograph = idiograph;
    }

    public int getFans_cnt() {
        return fans_cnt;
    }

    public void setFans_cnt(int fans_cnt) {
        this.fans_cnt = fans_cnt;
    }

    public int getConcern_cnt() {
        return concern_cnt;
    }

    public void setConcern_cnt(int concern_cnt) {
        this.concern_cnt = concern_cnt;
    }

    public int getPublish_cnt() {
        return publish_cnt;
    }

    public void setPublish_cnt(int publish_cnt) {
        this.publish_cnt = publish_cnt;
    }

    public int getCollect_cnt() {
        return collect_cnt;
    }

    public void setCollect_cnt(int collect_cnt) {
        this.collect_cnt = collect_cnt;
    }

    public int getBrowse_cnt() {
        return browse_cnt;
    }

    public void setBrowse_cnt(int browse_cnt) {
        this.browse_cnt = browse_cnt;
    }

    public int getIs_concern() {
        return is_concern;
    }

    public void setIs_concern(int is_concern) {
        this.is_concern = is_concern;
    }

    public int getFeedback_cnt() {
        return feedback_cnt;
    }

    public void setFeedback_cnt(int feedback_cnt) {
        this.feedback_cnt = feedback_cnt;
    }

    public boolean isConcern() {
        return this.is_concern == 1;
    }

    /**
     * Writes exactly 1 for true and 0 for false, so isConcern returns the same boolean afterwards.
     */
    public void setIsConcern(boolean isConcern) {
        this.is_concern = isConcern ? 1 : 0;
    }
}
