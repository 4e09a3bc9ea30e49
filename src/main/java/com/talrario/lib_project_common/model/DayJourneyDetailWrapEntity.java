/*
 * Groups the event details and the moods for a journey day as two lists with plain getters and
 * setters. Either list stays null until it is set, and each list is stored and returned by
 * reference.
 */
package com.talrario.lib_project_common.model;

import java.util.List;

/**
 * @Title DayJourneyDetailWrapEntity
 * @Desc 旅程详情
 */
public class DayJourneyDetailWrapEntity {

    private List<DayJourneyDetailEntity> event_list;

    private List<MoodEntity> mood_list;

    public List<DayJourneyDetailEntity> getEvent_list() {
        return event_list;
    }

    public void setEvent_list(List<DayJourneyDetailEntity> event_list) {
        this.event_list = event_list;
    }

    public List<MoodEntity> getMood_list() {
        return mood_list;
    }

    public void setMood_list(List<MoodEntity> mood_list) {
        this.mood_list = mood_list;
    }
}
