/*
 * Lists four sort orders coded 0 to 3, each with a label. The isSortBy helpers test which order a
 * constant is.
 */
package com.talrario.lib_project_common.constant;

/**
 * @Title SortTypeEnum
 * @Desc 排序类型
 */
public enum SortTypeEnum {

    SORT_BY_LIKE(0, "点赞-发布时间(热门商品)"),
    SORT_BY_DISTANCE(1, "地理位置近到远(离我最近 当这字段为1时 必须要传经纬度参数)"),
    SORT_BY_SCORE(2, "评分(评分优先)"),
    SORT_BY_TIME(3, "发布时间(综合排序)");

    private int code;
    private String desc;

    SortTypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    /**
     * Compares this constant's code with the named constant's code. Every code is distinct, so
     * this acts as an identity check: SORT_BY_SCORE.isSortByScore() is true and
     * SORT_BY_SCORE.isSortByTime() is false.
     */
    public boolean isSortByLike(){
        return this.code == (SORT_BY_LIKE.getCode());
    }

    public boolean isSortByDistance(){
        return this.code == (SORT_BY_DISTANCE.getCode());
    }

    public boolean isSortByScore(){
        return this.code == (SORT_BY_SCORE.getCode());
    }

    public boolean isSortByTime(){
        return this.code == (SORT_BY_TIME.getCode());
    }
}
