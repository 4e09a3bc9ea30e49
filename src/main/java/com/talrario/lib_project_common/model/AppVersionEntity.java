/*
 * Holds one app-version record: a version label, the build version kept as text, release notes, a
 * download URL and a forced-update flag. It is a plain bean with getters and setters and no checks
 * on its values. isForcedInd turns the integer flag into a boolean for callers.
 */
package com.talrario.lib_project_common.model;

/**
 * @Title AppVersionEntity
 * @Desc 应用版本信息
 */
public class AppVersionEntity {

    private String system_version;
    /**
     * 数字版本号, compared with the local versionCode
     */
    private String build_version;
    private String content;
    private String download_url;
    /**
     * 1 强制更新; 0 可选更新
     */
    private int forced_ind;

    public AppVersionEntity() {
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getBuild_version() {
        return build_version;
    }

    public void setBuild_version(String build_version) {
        this.build_version = build_version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getForced_ind() {
        return forced_ind;
    }

    public void setForced_ind(int forced_ind) {
        this.forced_ind = forced_ind;
    }

    /**
     * Only a forced_ind of exactly 1 counts as forced: 1 gives true, while 0 or any other value,
     * such as 2, gives false.
     */
    public boolean isForcedInd() {
        return forced_ind == 1;
    }
}
