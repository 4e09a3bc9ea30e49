/*
 * Carries the six string values of one video's upload and playback session: a uuid, the video id,
 * the upload address and its authorization, and the play URL and its authorization. Every field
 * starts null and changes only through its plain setter, with no checks or conversion.
 */
package com.talrario.lib_project_common.model;

public class VideoUploadAcsEntity {

    private String uuid;
    private String video_id;
    private String upload_address;
    private String upload_auth;
    private String play_url;
    private String play_auth;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getUpload_address() {
        return upload_address;
    }

    public void setUpload_address(String upload_address) {
        this.upload_address = upload_address;
    }

    public String getUpload_auth() {
        return upload_auth;
    }

    public void setUpload_auth(String upload_auth) {
        this.upload_auth = upload_auth;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getPlay_auth() {
        return play_auth;
    }

    public void setPlay_auth(String play_auth) {
        this.play_auth = play_auth;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, the two authorization strings included, each
        // wrapped in single quotes, so an unset field prints as null inside the quotes.
        return "VideoUploadAcsEntity{" +
                "uuid='" + uuid + '\'' +
                ", video_id='" + video_id + '\'' +
                ", upload_address='" + upload_address + '\'' +
                ", upload_auth='" + upload_auth + '\'' +
                ", play_url='" + play_url + '\'' +
                ", play_auth='" + play_auth + '\'' +
                '}';
    }
}
