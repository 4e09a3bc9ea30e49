/*
 * Loads a tree of areas from a JSON asset, flattens it to its city entries and keeps them in two
 * shared collections: a map by id and a list sorted by first letter. initialize must run before
 * the queries; until then, or after a failed read, they find nothing. Every public method is
 * synchronized on the class, so a reload cannot be seen half-done by a query.
 */
package com.talrario.lib_project_common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.talrario.lib_project_common.model.LLocationEntity;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * des 本地城市数据（与 CityPickerUtils 同一份 assets 数据）：按 id 查城市、关键字搜索、按首字母排序
 */
public class PLocationUtils {
    private static final String TAG = "PLocationUtils";

    private static final String cities_data_file_path = "location/project_location_data.json";

    /**
     * 以城市 id 为键的城市
     */
    private static final SparseArray<LLocationEntity> cities_by_id = new SparseArray<>();

    /**
     * 按首字母排好序的城市
     */
    private static final List<LLocationEntity> acronym_sorted_cities = new ArrayList<>();

    private PLocationUtils() {
    }

    /**
     * 读取 assets 中的城市数据，重复调用会先清空
     */
    public static synchronized void initialize(Context context) {
        // Clearing before the read means a failed read leaves both collections empty rather than
        // holding stale data.
        cities_by_id.clear();
        acronym_sorted_cities.clear();
        List<LLocationEntity> countries = null;
        try (Reader reader = new InputStreamReader(context.getAssets().open(cities_data_file_path), "UTF-8")) {
            countries = GsonUtils.getGson().fromJson(reader, new TypeToken<List<LLocationEntity>>() {}.getType());
        } catch (IOException e) {
            Log.e(TAG, "城市数据读取失败: " + cities_data_file_path, e);
        }
        // Null when the read threw, or when Gson found no JSON value in the file.
        if (countries == null) {
            return;
        }
        collectCities(countries);
        // Only the upper-cased first letter is compared, and Collections.sort is stable, so cities
        // sharing a letter keep their order from the data file.
        Collections.sort(acronym_sorted_cities, new Comparator<LLocationEntity>() {
            @Override
            public int compare(LLocationEntity o1, LLocationEntity o2) {
                return Character.compare(Character.toUpperCase(o1.getFirst_letter()), Character.toUpperCase(o2.getFirst_letter()));
            }
        });
    }

    /**
     * Depth-first walk: an entry that is a city is stored and not descended into; a non-city with
     * null areas is skipped. A repeated id replaces the earlier entry in the map but both stay in
     * the list.
     */
    private static void collectCities(List<LLocationEntity> areas) {
        for (LLocationEntity area : areas) {
            if (area.isCity()) {
                cities_by_id.put(area.getId(), area);
                acronym_sorted_cities.add(area);
            } else if (area.getAreas() != null) {
                collectCities(area.getAreas());
            }
        }
    }

    /**
     * 按首字母排序的城市，返回新的集合，调用方可以增删
     */
    public static synchronized List<LLocationEntity> getAcronymGroupData() {
        // Copies the list, so changes made by callers never reach the shared data.
        return new ArrayList<>(acronym_sorted_cities);
    }

    /**
     * 按名称、别名或拼音搜索城市；定位得到的全称（如“杭州市”）也能匹配简称“杭州”
     *
     * @return 无结果时返回空集合
     */
    public static synchronized List<LLocationEntity> queryCitiesByKeyword(String keyword) {
        List<LLocationEntity> result = new ArrayList<>();
        // A keyword that is only whitespace also returns the empty list.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return result;
        }
        String key = keyword.trim();
        String lowerKey = key.toLowerCase();
        for (LLocationEntity city : acronym_sorted_cities) {
            String name = city.getName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            // Matches when the name contains the key, when the key starts with the name (so the
            // key "杭州市" finds the city named "杭州"), when the alias contains the key, or when the
            // pinyin contains the key ignoring case. Results follow the first-letter order of the
            // list.
            if (name.contains(key) || key.startsWith(name)
                    || (!TextUtils.isEmpty(city.getAlias()) && city.getAlias().contains(key))
                    || (!TextUtils.isEmpty(city.getPinyin_name()) && city.getPinyin_name().toLowerCase().contains(lowerKey))) {
                result.add(city);
            }
        }
        return result;
    }

    /**
     * @return 没有该城市时返回 null
     */
    public static synchronized LLocationEntity queryCityById(int cityId) {
        // SparseArray.get gives null for an id that isn't present.
        return cities_by_id.get(cityId);
    }
}
