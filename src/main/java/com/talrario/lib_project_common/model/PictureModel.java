/*
 * Describes one picture for an issue preview list, whose image may come from an internet path, a
 * local file path, a bundled drawable or a default placeholder drawable. Its item type is derived
 * on every call rather than stored, so it switches between footer and normal item as sources are
 * set or cleared.
 */
package com.talrario.lib_project_common.model;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PictureModel implements MultiItemEntity {

    public static final int ISSUE_PREVIEW_ITEM = 1;
    public static final int ISSUE_PREVIEW_FOOTER = 2;

    /**
     * 互联网图片路径
     */
    private String internetPicPath;
    /**
     * 本地图片路径
     */
    private String localPicPath;
    /**
     * 项目中本地图片资源
     */
    @DrawableRes
    private int localImagePath;
    /**
     * 默认占位图
     */
    @DrawableRes
    private int defalutPlaceHolder;
    /**
     * 图片描述
     */
    private String description;

    public String getInternetPicPath() {
        return internetPicPath;
    }

    public void setInternetPicPath(String internetPicPath) {
        this.internetPicPath = internetPicPath;
    }

    public String getLocalPicPath() {
        return localPicPath;
    }

    public void setLocalPicPath(String localPicPath) {
        this.localPicPath = localPicPath;
    }

    public int getLocalImagePath() {
        return localImagePath;
    }

    /**
     * Takes a drawable resource id; Android resource ids are nonzero, so 0 here means no bundled
     * image and counts as empty in getItemType.
     */
    public void setLocalImagePath(int localImagePath) {
        this.localImagePath = localImagePath;
    }

    public int getDefalutPlaceHolder() {
        return defalutPlaceHolder;
    }

    public void setDefalutPlaceHolder(int defalutPlaceHolder) {
        this.defalutPlaceHolder = defalutPlaceHolder;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * For example, setting only defalutPlaceHolder to a drawable id gives ISSUE_PREVIEW_ITEM.
     * Clearing both paths and setting both ids back to 0 turns the same object into
     * ISSUE_PREVIEW_FOOTER.
     */
    @Override
    public int getItemType() {
        // 所有图片来源都为空时才用footer做展示
        return TextUtils.isEmpty(internetPicPath)
                && TextUtils.isEmpty(localPicPath)
                && localImagePath == 0
                && defalutPlaceHolder == 0
                ?
                ISSUE_PREVIEW_FOOTER
                :
                ISSUE_PREVIEW_ITEM;
    }

}
