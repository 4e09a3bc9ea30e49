/*
 * Describes one picture in a list by its original and compressed paths, placeholder, description,
 * selection flag and source type. It exposes a header, body or footer item type to a multi-type
 * adapter. Whether the picture is remote or local comes from resourceType when set, and is
 * otherwise inferred from originPath. transformByStringList turns plain path strings into body
 * items, and the class is Serializable, enum field included.
 */
package com.talrario.lib_project_common.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureBean implements MultiItemEntity, Serializable {

    /**
     * Fixed serialization id; keeping it unchanged lets bytes written by this class be read back
     * by it.
     */
    private static final long serialVersionUID = 7002058703986334896L;

    public static final int ITEM_TYPE_HEADER = 1;
    public static final int ITEM_TYPE_BODY = 2;
    public static final int ITEM_TYPE_FOOTER = 3;

    /**
     * 原图路径（高图）
     */
    private String originPath;
    /**
     * 压缩路径（展示图用、缩略图）
     */
    private String compressPath;
    /**
     * 占位图
     */
    private String placeHolder;
    /**
     * 图片描述
     */
    private String description;
    /**
     * 资源类型
     */
    private ResTypeEnum resourceType;
    /**
     * 是否选中
     */
    private boolean isSelected = false;
    private int itemType;

    /**
     * Leaves itemType at 0, which matches none of the ITEM_TYPE constants, so isHeader, isBody and
     * isFooter are all false until setItemType is called.
     */
    public PictureBean() {}

    public PictureBean(int itemType) {
        this.itemType = itemType;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ResTypeEnum getResourceType() {
        return resourceType;
    }

    public void setResourceType(ResTypeEnum resourceType) {
        this.resourceType = resourceType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isNetRes() {
        if (resourceType != null) {
            return resourceType == ResTypeEnum.RES_TYPE_NET;
        } else if (!TextUtils.isEmpty(originPath)) {
            return originPath.contains("http://") || originPath.contains("https://");
        }
        return false;
    }

    /**
     * Same precedence as isNetRes, but the path fallback looks for /storage, so
     * /storage/emulated/0/a.jpg gives true. RES_TYPE_RES is never inferred from a path, so an item
     * can be neither net nor local.
     */
    public boolean isLocalRes() {
        if (resourceType != null) {
            return resourceType == ResTypeEnum.RES_TYPE_LOC;
        } else if (!TextUtils.isEmpty(originPath)) {
            return originPath.contains("/storage");
        }
        return false;
    }

    public boolean isFooter() {
        return itemType == ITEM_TYPE_FOOTER;
    }

    public boolean isHeader() {
        return itemType == ITEM_TYPE_HEADER;
    }

    public boolean isBody() {
        return itemType == ITEM_TYPE_BODY;
    }

    /**
     * 工具方法，“String”转“PictureBean”
     */
    public static List<PictureBean> transformByStringList(List<String> picList, ResTypeEnum resType) {
        // Always returns a new list: a null or empty picList yields an empty list, never null.
        List<PictureBean> pictureBeans = new ArrayList<>();
        if (picList != null && !picList.isEmpty()) {
            for (String pic : picList) {
                PictureBean pictureBean = new PictureBean();
                pictureBean.setItemType(ITEM_TYPE_BODY);
                // A null resType leaves detection to the path fallbacks in isNetRes and
                // isLocalRes.
                pictureBean.setResourceType(resType);
                pictureBean.setOriginPath(pic);
                pictureBeans.add(pictureBean);
            }
        }
        return pictureBeans;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public enum ResTypeEnum {
        // 互联网图片
        RES_TYPE_NET,
        // 本地图片
        RES_TYPE_LOC,
        // 项目自带图片
        RES_TYPE_RES;
    }

}
