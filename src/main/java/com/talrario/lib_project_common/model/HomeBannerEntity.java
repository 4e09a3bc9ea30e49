/*
 * Carries two lists of BannerEntity for the home screen, one in home_banner_list and one in
 * home_select_list. Both are null until set, and the getters return the stored lists themselves.
 */
package com.talrario.lib_project_common.model;

import java.util.List;

public class HomeBannerEntity {
    private List<BannerEntity> home_banner_list;
    private List<BannerEntity> home_select_list;

    public List<BannerEntity> getHome_banner_list() {
        return home_banner_list;
    }

    public void setHome_banner_list(List<BannerEntity> home_banner_list) {
        this.home_banner_list = home_banner_list;
    }

    public List<BannerEntity> getHome_select_list() {
        return home_select_list;
    }

    public void setHome_select_list(List<BannerEntity> home_select_list) {
        this.home_select_list = home_select_list;
    }
}
