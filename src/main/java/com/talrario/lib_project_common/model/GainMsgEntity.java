/*
 * Holds one interaction message: who triggered it, what operation it was, what it targets, and
 * optional nested reply and comment details, plus a read flag, a creation time and a list of liker
 * avatars. Callers classify a message by combining one operation check with one target check. The
 * operation checks compare opt_type against fixed literal codes. The target checks compare
 * target_type against codes taken from BaseOptTypeEnum. ReplyEntity and CommentEntity expose
 * getters only, and nothing in this class writes their fields.
 */
package com.talrario.lib_project_common.model;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;

import java.util.List;

public class GainMsgEntity {

    /** 目标id **/
    private int target_id;
    /** 目标类型 **/
    private int target_type;
    /** 触发用户id **/
    private int user_id;
    /** 触发用户头像 **/
    private String avatar;
    /** 触发用户名称 **/
    private String user_name;
    /** 本条消息id **/
    private int id;
    /** 操作id **/
    private int opt_id;
    /** 操作类型 **/
    private int opt_type;
    /** 目标的用户id **/
    private int target_user_id;
    /** 源信息 **/
    private SourceEntity source;
    /** 回复评论信息 **/
    private ReplyEntity reply;
    /** 评论信息 **/
    private CommentEntity comment;
    /** 是否已浏览 1:是 0：否 **/
    private int is_browse;
    /** 创建时间 **/
    private int create_time;
    /** 点赞人头像列表（组合） **/
    private List<String> like_avatar_list;

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public int getTarget_type() {
        return target_type;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOpt_id() {
        return opt_id;
    }

    public void setOpt_id(int opt_id) {
        this.opt_id = opt_id;
    }

    public int getOpt_type() {
        return opt_type;
    }

    public void setOpt_type(int opt_type) {
        this.opt_type = opt_type;
    }

    public int getTarget_user_id() {
        return target_user_id;
    }

    public void setTarget_user_id(int target_user_id) {
        this.target_user_id = target_user_id;
    }

    public SourceEntity getSource() {
        return source;
    }

    public void setSource(SourceEntity source) {
        this.source = source;
    }

    public ReplyEntity getReply() {
        return reply;
    }

    public void setReply(ReplyEntity reply) {
        this.reply = reply;
    }

    public CommentEntity getComment() {
        return comment;
    }

    public void setComment(CommentEntity comment) {
        this.comment = comment;
    }

    public int getIs_browse() {
        return is_browse;
    }

    public void setIs_browse(int is_browse) {
        this.is_browse = is_browse;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns the stored list itself rather than a copy, and null when it was never set, so
     * callers must handle both.
     */
    public List<String> getLike_avatar_list() {
        return like_avatar_list;
    }

    public void setLike_avatar_list(List<String> like_avatar_list) {
        this.like_avatar_list = like_avatar_list;
    }

    /**
     * The four opt_type checks use four distinct literal codes, so at most one of them is true for
     * a message, and any other code makes all four false.
     */
    public boolean isLikeOpt() {
        return opt_type == 109;
    }

    public boolean isTrampleOpt() {
        return opt_type == 110;
    }

    public boolean isCommentOpt() {
        return opt_type == 105;
    }

    public boolean isReplyOpt() {
        return opt_type == 106;
    }

    /**
     * Each target check compares target_type with the code BaseOptTypeEnum returns, so changing a
     * code in that enum changes which check matches here.
     */
    public boolean isTargetMood() {
        return target_type == BaseOptTypeEnum.MOOD.getCode();
    }

    public boolean isTargetProduct() {
        return target_type == BaseOptTypeEnum.PRODUCT.getCode();
    }

    public boolean isTargetReview() {
        return target_type == BaseOptTypeEnum.REVIEW.getCode();
    }

    public boolean isTargetArticle() {
        return target_type == BaseOptTypeEnum.ARTICLE.getCode();
    }

    public boolean isTargetVideo() {
        return target_type == BaseOptTypeEnum.VIDEO.getCode();
    }

    public boolean isTargetComment() {
        return target_type == BaseOptTypeEnum.COMMENT.getCode();
    }

    public boolean isTargetReply() {
        return target_type == BaseOptTypeEnum.REPLY.getCode();
    }

    /**
     * Reply details attached to the message; since the class has only getters, each field reads as
     * the Java default, 0 or null, until something outside these methods fills it.
     */
    public static class ReplyEntity {
        /**
         * 互动回复用户：id
         */
        private int reply_user_id;
        /**
         * 互动回复：id
         */
        private int reply_id;
        /**
         * 互动回复用户：用户名
         */
        private String reply_user_name;
        /**
         * 互动回复用户：回复内容
         */
        private String reply_content;

        /**
         * Returns reply_id, which is separate from the reply author's id returned by
         * getReply_user_id.
         */
        public int getReply_id() {
            return reply_id;
        }

        public int getReply_user_id() {
            return reply_user_id;
        }

        public String getReply_user_name() {
            return reply_user_name;
        }

        public String getReply_content() {
            return reply_content;
        }
    }

    /**
     * Comment details attached to the message; like ReplyEntity it has getters only, so unfilled
     * fields read as 0 or null.
     */
    public static class CommentEntity {
        /**
         * 互动评论：id
         */
        private int comment_id;
        /**
         * 互动评论用户：id
         */
        private int comment_user_id;
        /**
         * 互动评论用户：用户名
         */
        private String comment_user_name;
        /**
         * 互动评论用户：评论内容
         */
        private String comment_content;

        public int getComment_id() {
            return comment_id;
        }

        public int getComment_user_id() {
            return comment_user_id;
        }

        public String getComment_user_name() {
            return comment_user_name;
        }

        public String getComment_content() {
            return comment_content;
        }
    }

}
