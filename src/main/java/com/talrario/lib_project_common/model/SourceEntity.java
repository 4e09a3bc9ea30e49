/*
 * Describes the source item that something refers to: its id, owner, type code, text, video
 * address and cover. Each of the five is* predicates compares source_type with the code of one
 * BaseOptTypeEnum constant, so callers can branch on the kind of source without handling raw
 * codes.
 */
package com.talrario.lib_project_common.model;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;

public class SourceEntity {
    private int source_id;
    private int source_user_id;
    private String source_user_name;
    /**
     * Raw type code, and the only field the predicates below read. Changing it through
     * setSource_type changes which of them holds, and a value that matches none of the five
     * checked codes makes all five return false.
     */
    private int source_type;
    private String source_content;
    private String source_video_url;
    private String source_cover;


    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public int getSource_user_id() {
        return source_user_id;
    }

    public void setSource_user_id(int source_user_id) {
        this.source_user_id = source_user_id;
    }

    public String getSource_user_name() {
        return source_user_name;
    }

    public void setSource_user_name(String source_user_name) {
        this.source_user_name = source_user_name;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public String getSource_content() {
        return source_content;
    }

    public void setSource_content(String source_content) {
        this.source_content = source_content;
    }

    public String getSource_video_url() {
        return source_video_url;
    }

    public void setSource_video_url(String source_video_url) {
        this.source_video_url = source_video_url;
    }

    public String getSource_cover() {
        return source_cover;
    }

    public void setSource_cover(String source_cover) {
        this.source_cover = source_cover;
    }

    public boolean isMood() {
        return this.source_type == BaseOptTypeEnum.MOOD.getCode();
    }

    public boolean isProduct() {
        return this.source_type == BaseOptTypeEnum.PRODUCT.getCode();
    }

    public boolean isReview() {
        return this.source_type == BaseOptTypeEnum.REVIEW.getCode();
    }

    public boolean isArticle() {
        return this.source_type == BaseOptTypeEnum.ARTICLE.getCode();
    }

    public boolean isVideo() {
        return this.source_type == BaseOptTypeEnum.VIDEO.getCode();
    }
}
