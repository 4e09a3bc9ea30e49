/*
 * Holds the summary of one journey: owner id, departure city by name and id, day count, departure
 * date, status, and the first destination city with its image. It implements the adapter library's
 * MultiItemEntity so it can appear in a multi-type list. Its item type is a constant.
 */
package com.talrario.lib_project_common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class JourneyEntity implements MultiItemEntity {
    private int id;
    private int user_id;
    private String departure_city;
    private int departure_city_id;
    private int play_day_count;
    private int departure_date;
    /**
     * A plain int whose values are not interpreted anywhere in this class.
     */
    private int status;
    private String first_destination_city_image;
    private String first_destination_city;

    /**
     * The first destination city name is paired with first_destination_city_image, which is held
     * separately as a string.
     */
    public String getFirst_destination_city() {
        return first_destination_city;
    }

    public void setFirst_destination_city(String first_destination_city) {
        this.first_destination_city = first_destination_city;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getDeparture_city() {
        return departure_city;
    }

    public void setDeparture_city(String departure_city) {
        this.departure_city = departure_city;
    }

    public int getDeparture_city_id() {
        return departure_city_id;
    }

    public void setDeparture_city_id(int departure_city_id) {
        this.departure_city_id = departure_city_id;
    }

    public int getPlay_day_count() {
        return play_day_count;
    }

    public void setPlay_day_count(int play_day_count) {
        this.play_day_count = play_day_count;
    }

    public int getDeparture_date() {
        return departure_date;
    }

    public void setDeparture_date(int departure_date) {
        this.departure_date = departure_date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFirst_destination_city_image() {
        return first_destination_city_image;
    }

    public void setFirst_destination_city_image(String first_destination_city_image) {
        this.first_destination_city_image = first_destination_city_image;
    }

    @Override
    public int getItemType() {
        // Always 0 for every instance, and no field affects it, so an adapter that maps view types
        // needs a layout registered for type 0 to show journeys.
        return 0;
    }

}
