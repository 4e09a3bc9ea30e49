/*
 * Extends the generic paging result for ReviewEntity items with one extra list,
 * tag_review_count_list of ReviewTagEntity, exposed through a plain getter and setter.
 */
package com.talrario.lib_project_common.model;

import com.talrario.lib_project_common.model.base.BasePagingResult;

import java.util.List;

public class ReviewPageResult extends BasePagingResult<ReviewEntity> {

    private List<ReviewTagEntity> tag_review_count_list;

    public List<ReviewTagEntity> getTag_review_count_list() {
        return tag_review_count_list;
    }

    public void setTag_review_count_list(List<ReviewTagEntity> tag_review_count_list) {
        this.tag_review_count_list = tag_review_count_list;
    }
}
