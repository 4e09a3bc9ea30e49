/*
 * Pairs a JourneyEntity with its list of DayJourneyEntity days through plain getters and setters.
 * The list is stored and returned by reference, so changes made through either side are shared.
 * Both fields are null until set.
 */
package com.talrario.lib_project_common.model;

import java.util.List;

/**
 * @Title DayJourneyWrapEntity
 */
public class DayJourneyWrapEntity {

    private JourneyEntity journey;

    private List<DayJourneyEntity> day_journey_list;

    public JourneyEntity getJourney() {
        return journey;
    }

    public void setJourney(JourneyEntity journey) {
        this.journey = journey;
    }

    public List<DayJourneyEntity> getDay_journey_list() {
        return day_journey_list;
    }

    public void setDay_journey_list(List<DayJourneyEntity> day_journey_list) {
        this.day_journey_list = day_journey_list;
    }
}
