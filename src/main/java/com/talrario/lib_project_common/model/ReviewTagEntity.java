/*
 * Describes one review tag: its id and name, the score type it applies to with an inclusive score
 * range, a review count and a local selection flag. It is a plain holder with no parcel support,
 * and it does no range check itself.
 */
package com.talrario.lib_project_common.model;

/**
 * @Title ReviewTagEntity
 * @Desc 点评标签
 */
public class ReviewTagEntity {

    private int id;
    private String name;
    /**
     * 0 景色; 1 环境; 2 性价比 — the tag applies when that score lies in [min_range, max_range]
     */
    private int type;
    /**
     * Example: with type 1, min_range 4.0 and max_range 5.0, an environment score of 4.0, 4.5 or
     * 5.0 matches, since both ends count, while 3.9 does not.
     */
    private float min_range;
    private float max_range;
    private int tag_review_id;
    /**
     * 带此标签的点评数
     */
    private int count;
    /**
     * 本地选中状态
     */
    private boolean selected;

    public ReviewTagEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getMin_range() {
        return min_range;
    }

    public void setMin_range(float min_range) {
        this.min_range = min_range;
    }

    public float getMax_range() {
        return max_range;
    }

    public void setMax_range(float max_range) {
        this.max_range = max_range;
    }

    public int getTag_review_id() {
        return tag_review_id;
    }

    public void setTag_review_id(int tag_review_id) {
        this.tag_review_id = tag_review_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
