/*
 * Read-only holder for one broadcast message's image path, title, description and issue time, all
 * set once in the constructor and exposed through getters only.
 */
package com.talrario.module_message_center.model;

public class BroadcastMessageModel {

    private String imagePath;
    private String title;
    private String description;
    private long issueTime;

    public BroadcastMessageModel(String imagePath, String title, String description, long issueTime) {
        this.imagePath = imagePath;
        this.title = title;
        this.description = description;
        this.issueTime = issueTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getIssueTime() {
        return issueTime;
    }
}
