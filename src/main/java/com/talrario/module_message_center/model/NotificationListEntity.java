/*
 * One row of a notification summary: a type code, a count, a description and a list of avatar
 * strings, all readable and writable. The four constants are the type codes, and each is*
 * predicate compares type with one of them. The SYSTEM_TYPE field default is always overwritten by
 * the constructor. Any int is accepted, so a type outside 1 to 4 makes every predicate return
 * false.
 */
package com.talrario.module_message_center.model;

import java.util.List;

public class NotificationListEntity {
    public static final int SYSTEM_TYPE = 1;
    public static final int LIKE_TYPE = 2;
    public static final int COMMENT_TYPE = 3;
    public static final int DYNAMIC_TYPE = 4;

    /**
     * The constructor is the only one and always sets type, so this default never survives
     * construction.
     */
    private int type = SYSTEM_TYPE;
    private int count;
    private String description;
    private List<String> avatar_list;

    public NotificationListEntity(int type, int count, String description, List<String> avatarList) {
        this.type = type;
        this.count = count;
        this.description = description;
        this.avatar_list = avatarList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getAvatar_list() {
        return avatar_list;
    }

    public void setAvatar_list(List<String> avatar_list) {
        this.avatar_list = avatar_list;
    }

    /**
     * Plain equality tests on the stored code; at most one of the four can be true for a given
     * type.
     */
    public boolean isSystem() {
        return type == SYSTEM_TYPE;
    }
    public boolean isLike() {
        return type == LIKE_TYPE;
    }
    public boolean isComment() {
        return type == COMMENT_TYPE;
    }
    public boolean isDynamic() {
        return type == DYNAMIC_TYPE;
    }
}
