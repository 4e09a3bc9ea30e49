/*
 * Maps each push message category to an int code from 0 to 8 plus a label. getCode gives the
 * number and getStrCode gives its decimal text.
 */
package com.talrario.lib_project_common.constant;

/**
 * @Title PushMessageTypeEnum
 * @Desc 消息推送业务类型
 */
public enum PushMessageTypeEnum {

    OTHER(0,"其他"),
    COMMERCIAL_AD(1,"商业广告"),
    PLATFORM_AD(2,"平台广告"),
    ARTICLE(3,"资讯"),
    LIKE(4,"点赞"),
    COMMENT(5,"评论"),
    PLATFORM_ACTIVITY(6,"平台活动"),
    SYSTEM_MESSAGE(7,"系统消息"),
    PRIVATE_MESSAGE(8,"私信消息");

    private int code;
    private String desc;

    PushMessageTypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    /**
     * Builds the text with String.valueOf, so COMMENT gives "5" and OTHER gives "0".
     */
    public String getStrCode(){
        return String.valueOf(code);
    }
}
