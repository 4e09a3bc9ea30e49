package com.talrario.lib_project_common.model.base;

import java.util.List;

/**
 * 分页数据结构: 当前页、总页数、总记录数和本页数据
 */
public class BasePagingResult<T> {

    /**
     * cur_page starts at 1; callers compare it with page_count to know whether more pages follow.
     */
    private int cur_page;
    private int page_count;
    /**
     * This is the total across all pages, not the size of data_list.
     */
    private int record_count;
    /**
     * null when the response leaves it out.
     */
    private List<T> data_list;

    public int getCur_page() {
        return cur_page;
    }

    public void setCur_page(int cur_page) {
        this.cur_page = cur_page;
    }

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public int getRecord_count() {
        return record_count;
    }

    public void setRecord_count(int record_count) {
        this.record_count = record_count;
    }

    public List<T> getData_list() {
        return data_list;
    }

    public void setData_list(List<T> data_list) {
        this.data_list = data_list;
    }
}
