package com.talrario.lib_project_common.model;

/**
 * @Title PoiEntity
 * @Desc 地图选点的周边地点
 * <p>
 * A LocationEntity filled from an AMap PoiItem: it goes into the same POI list (POIsAdapter over
 * LocationEntity) and is handed back as the "extra_location" result, so readers get a plain
 * LocationEntity. The setters below only name the PoiItem fields.
 */
public class PoiEntity extends LocationEntity {

    public PoiEntity() {
    }

    /**
     * These only forward to LocationEntity setters, and no fields are added. Unparcelling through
     * the inherited CREATOR therefore yields a plain LocationEntity.
     */
    public void setPlaceName(String place_name) {
        setPlace(place_name);
    }

    public void setPlaceLat(double place_lat) {
        setLatitude(place_lat);
    }

    public void setPlaceLng(double place_lng) {
        setLongitude(place_lng);
    }

    public void setSelected(boolean selected) {
        setSelect(selected);
    }
}
