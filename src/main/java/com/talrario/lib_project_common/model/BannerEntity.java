/*
 * Describes one banner slide: a title, an image, and the target of a tap. link_type chooses
 * whether that target is the external url or the in-app local value.
 */
package com.talrario.lib_project_common.model;

import com.talrario.lib_project_common.constant.LinkTypeEnum;

/**
 * @Title BannerEntity
 * @Desc 轮播图
 */
public class BannerEntity {

    private String title;
    private String image;
    /**
     * 1 外链(url); 2 本地跳转(local, "类型-id")
     */
    private int link_type;
    private String url;
    private String local;

    public BannerEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    /**
     * 本地跳转
     */
    public boolean isInnerLink() {
        // Compares with the APP_LINK code, which is 2. A link_type of 0 makes both this check and
        // isOuterLink return false.
        return link_type == LinkTypeEnum.APP_LINK.getCode();
    }

    /**
     * 外链跳转
     */
    public boolean isOuterLink() {
        // Compares with the H5_LINK code, which is 1. The two checks can never both be true, since
        // the codes differ.
        return link_type == LinkTypeEnum.H5_LINK.getCode();
    }
}
