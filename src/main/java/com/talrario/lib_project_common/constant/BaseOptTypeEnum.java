/*
 * Numeric codes for content and action kinds, with lookups both ways: getTypeByCode maps a number
 * back to a constant and falls back to NONE, and getCodeByType maps a constant to its number with
 * the same fallback code of -1.
 */
package com.talrario.lib_project_common.constant;

/**
 * <p>描 述：通用的一些类型, 并维护其code值</p>
 */
public enum BaseOptTypeEnum {
    /**
     * 无类型
     */
    NONE(-1, "无类型"),

    /**
     * 全部
     */
    ALL(100, "全部"),

    MOOD(101, "心情"),
    PRODUCT(102, "景点"),
    REVIEW(103, "点评"),
    ARTICLE(104, "资讯"),
    COMMENT(105, "评论"),
    /**
     * Codes are not in declaration order (114 sits before 106), so lookups match by value, never
     * by position.
     */
    RECOMMEND(114, "推荐"),
    REPLY(106, "回复"),
    VIDEO(107, "视频"),
    LIKE(109, "赞"),
    HATE(110, "踩"),

    OTHER(0, "其他");

    private int code;
    private String description;

    BaseOptTypeEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getStrCode() {
        return String.valueOf(code);
    }

    public String getDescription() {
        return description;
    }

    /**
     * 根据code获取type
     *
     * @param code
     * @return
     */
    public static BaseOptTypeEnum getTypeByCode(int code) {
        // Linear scan over all constants; codes are distinct, so the first match is the only one.
        // For example 106 gives REPLY, while an unknown 108 gives NONE.
        for (BaseOptTypeEnum item : BaseOptTypeEnum.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }
        return NONE;
    }

    /**
     * 根据type获取其Code
     *
     * @param type
     * @return
     */
    public static int getCodeByType(BaseOptTypeEnum type) {
        // Since enum equality is identity, any non-null type returns its own code; a null type
        // matches nothing and yields -1, NONE's code.
        for (BaseOptTypeEnum item : BaseOptTypeEnum.values()) {
            if (item.equals(type)) {
                return item.getCode();
            }
        }
        return NONE.getCode();
    }
}
