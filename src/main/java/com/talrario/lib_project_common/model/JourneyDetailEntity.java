/*
 * Bundles one JourneyEntity with a list of SmallDayJourneyListBean entries, each carrying one
 * day's date fields, a sort value, city aliases and product names. The day list is kept exactly as
 * set, in the order given, and every list here is null until assigned.
 */
package com.talrario.lib_project_common.model;

import java.util.List;

public class JourneyDetailEntity {

    private JourneyEntity journey;

    private List<SmallDayJourneyListBean> small_day_journey_list;

    public JourneyEntity getJourney() {
        return journey;
    }

    public void setJourney(JourneyEntity journey) {
        this.journey = journey;
    }

    public List<SmallDayJourneyListBean> getSmall_day_journey_list() {
        return small_day_journey_list;
    }

    public void setSmall_day_journey_list(List<SmallDayJourneyListBean> small_day_journey_list) {
        this.small_day_journey_list = small_day_journey_list;
    }

    /**
     * One day entry; journey_id holds the id of the journey it belongs to. The sort value is only
     * stored, and this class never reorders entries by it.
     */
    public static class SmallDayJourneyListBean {
        private int id;
        private int journey_id;
        /**
         * The day is held twice, as the date_code string and as the date int; the two are
         * independent fields and are never converted into each other here.
         */
        private String date_code;
        private int date;
        private int sort;
        private List<String> city_alias_list;
        private List<String> product_name_list;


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

        /**
         * Returns the stored list itself, so changes made by a caller show up in this entry, and
         * it is null when never set.
         */
        public List<String> getCity_alias_list() {
            return city_alias_list;
        }

        public void setCity_alias_list(List<String> city_alias_list) {
            this.city_alias_list = city_alias_list;
        }

        public List<String> getProduct_name_list() {
            return product_name_list;
        }

        public void setProduct_name_list(List<String> product_name_list) {
            this.product_name_list = product_name_list;
        }

    }
}
