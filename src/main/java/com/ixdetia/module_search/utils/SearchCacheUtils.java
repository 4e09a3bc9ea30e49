/*
 * Stores the search history list as a single JSON string under the key "hm" in a disk cache named
 * "history". Saving overwrites the whole list and clearing removes the key. Querying decodes the
 * stored string and returns a new empty list when decoding gives null.
 */
package com.ixdetia.module_search.utils;

import com.talrario.lib_project_common.utils.GsonUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchCacheUtils {

    public static void saveHomeMainSearchHistory(List<String> searchHistory) {
        CacheDiskUtils.getInstance("history").put("hm", GsonUtils.toJson(searchHistory));
    }

    public static List<String> queryHomeMainSearchHistory() {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> data = GsonUtils.fromJson(CacheDiskUtils.getInstance("history").getString("hm"), type);
        return data == null ? new ArrayList<String>() : data;
    }

    public static void clearHomeMainSearchHistory() {
        CacheDiskUtils.getInstance("history").remove("hm");
    }
}
