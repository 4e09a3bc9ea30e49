/*
 * Describes one day within a journey: its journey id, date fields, sort position, a list of city
 * locations and two UI flags. It is Serializable. It also implements MultiItemEntity from the
 * adapter library, so a list adapter can choose a view type for each entry through getItemType.
 */
package com.talrario.lib_project_common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * @Title DayJourneyEntity
 */
public class DayJourneyEntity implements Serializable, MultiItemEntity {

    private int id;

    private int journey_id;

    private String date_code;

    private int date;

    private int sort;

    private List<LLocationEntity> city_list;

    /**
     * select and edit are kept as 0/1 ints behind boolean setters and getters. Both start at 0,
     * meaning not selected and not in edit mode.
     */
    private int select = 0;

    private int edit = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getJourney_id() {
        return journey_id;
    }

    public void setJourney_id(int journey_id) {
        this.journey_id = journey_id;
    }

    public String getDate_code() {
        return date_code;
    }

    public void setDate_code(String date_code) {
        this.date_code = date_code;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<LLocationEntity> getCity_list() {
        return city_list;
    }

    public void setCity_list(List<LLocationEntity> city_list) {
        this.city_list = city_list;
    }

    public void setSelect(boolean select) {
        this.select = select ? 1 : 0;
    }

    public boolean isSelect() {
        return select == 1;
    }

    public void setEdit(boolean edit) {
        this.edit = edit ? 1 : 0;
    }

    public boolean isEdit() {
        return edit == 1;
    }

    /**
     * Returns -1 for an entry whose id is 0 or negative and 1 otherwise; for example, id 0 gives
     * -1 and id 7 gives 1. Entries without a positive id therefore get their own view type.
     */
    @Override
    public int getItemType() {
        return this.id <= 0 ? -1 : 1;
    }
}
