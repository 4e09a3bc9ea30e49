/*
 * Data holder for one city filter option, plus a static converter that builds these options from
 * LLocationEntity objects. The converter copies id, name, latitude and longitude one to one and
 * adds no other entries.
 */
package com.talrario.module_scenic.model;

import com.talrario.lib_project_common.model.LLocationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选景点页面的城市筛选项
 * <p>
 * area_id 为城市id（-1：其他城市；-2：全部），latitude/longitude 为城市坐标
 */
public class FilterCitiesEntity {

    /** 城市id **/
    private int area_id;
    /** 城市名称 **/
    private String title;
    /** 坐标信息 **/
    private String latitude;
    private String longitude;

    /**
     * Used by the converter; fields start at 0 and null until the setters run.
     */
    public FilterCitiesEntity() {
    }

    /**
     * 由地理位置集合转换为筛选项集合（查询不到的城市为 null，跳过）
     */
    public static List<FilterCitiesEntity> transformByLLocationEntities(List<LLocationEntity> locationEntities) {
        // Always returns a new list and never null; a null input gives an empty list.
        List<FilterCitiesEntity> entities = new ArrayList<>();
        if (locationEntities == null) {
            return entities;
        }
        for (LLocationEntity locationEntity : locationEntities) {
            // Null elements are skipped, so the output can be shorter than the input while keeping
            // its order: [a, null, b] gives two entries for a and b.
            if (locationEntity == null) {
                continue;
            }
            FilterCitiesEntity entity = new FilterCitiesEntity();
            // Copied as-is, so the special ids named above appear only if the source entities
            // already carry them.
            entity.setArea_id(locationEntity.getId());
            entity.setTitle(locationEntity.getName());
            entity.setLatitude(locationEntity.getLat());
            entity.setLongitude(locationEntity.getLng());
            entities.add(entity);
        }
        return entities;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
