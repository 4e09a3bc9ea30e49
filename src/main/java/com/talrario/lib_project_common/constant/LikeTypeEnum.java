/*
 * Like target kinds holding only a label and no code, so a constant's identity is its name or its
 * declaration order.
 */
package com.talrario.lib_project_common.constant;

/**
 * <p>
 * description: 点赞类型枚举
 * </p>
 */
public enum LikeTypeEnum {
    MOOD("心情"),
    SCENIC("景点"),
    REVIEW("点评"),
    ARTICLE("资讯"),

    // 评论
    COMMENT("评论"),
    REPLY("评论回复")
    ;

    private String desc;

    LikeTypeEnum(String desc) {
        this.desc = desc;
    }
}
