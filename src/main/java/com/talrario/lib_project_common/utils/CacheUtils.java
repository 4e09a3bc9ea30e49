/*
 * Stores small history lists as JSON text files in the app's cache directory, with one file for
 * each kind of history. Most public methods are thin wrappers that pair a fixed relative path
 * constant with one of three routines. Save serializes the whole list and overwrites the file, get
 * reads the file and parses it back, and remove deletes the file. Keyword histories are lists of
 * strings. The city pick history and the searched-city history are lists of location entities, and
 * they repeat the same three routines inline with that element type. Each file path is rebuilt on
 * every call by appending a constant to the directory from getCacheFilePath, and no history is
 * kept in memory between calls.
 */
package com.talrario.lib_project_common.utils;

import android.content.Context;
import android.os.Environment;

import com.talrario.lib_project_common.model.LLocationEntity;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * des 数据保存工具类
 */
public class CacheUtils {

    /**
     * 搜索页面主页面History路径
     */
    private static final String SEARCH_KEYWORD_CACHE_MAIN_PATH ="/search/keyword/main_history";
    /**
     * 搜索页面景点页面History路径
     */
    private static final String SEARCH_KEYWORD_CACHE_SCENIC_PATH ="/search/keyword/scenic_history";
    /**
     * 搜索页面城市列表History路径
     */
    private static final String SEARCH_KEYWORD_CACHE_SEARCH_CITY_PATH ="/search/keyword/search_city_history";
    /**
     * 搜索页面景点搜索History路径
     */
    private static final String SCENIC_HISTORY_SEARCH_KEYWORD_PATH ="/scenic/history/search_keyword";
    /**
     * 搜索页选择器History路径
     */
    private static final String SCENIC_SELECTOR_KEYWORD_PATH ="/search/keyword/scenic_selector";

    /**
     * 选择城市/景点的历史搜索文件路径
     */
    private static final String CITY_PICK_CACHE_PATH ="/city/history";
    /**
     * Holds a JSON list of location entities. It is separate from the string keyword file that the
     * city search page uses, so the two histories never share a file.
     */
    private static final String SEARCH_CITY_HISTORY_PATH ="/search/city/history";

    /**
     * 保存主页搜索页关键字数据
     * @param context Context
     * @param data List<String>
     * @return
     */
    public static boolean saveSearchMainKeywordHistory(Context context, List<String> data) {
        // The given list replaces whatever the file held, so callers must pass the full history
        // and not just the newest keyword.
        return saveSearchKeywordHistory(context,SEARCH_KEYWORD_CACHE_MAIN_PATH,data);
    }

    /**
     * 保存景点搜索页搜索页关键字数据
     * @param context Context
     * @param data List<String>
     * @return
     */
    public static boolean saveSearchScenicKeywordHistory(Context context, List<String> data) {
        return saveSearchKeywordHistory(context,SEARCH_KEYWORD_CACHE_SCENIC_PATH,data);
    }

    /**
     * 保存选择城市搜索页关键字数据
     * @param context Context
     * @param data List<String>
     * @return
     */
    public static boolean saveSearchCityKeywordHistory(Context context, List<String> data) {
        return saveSearchKeywordHistory(context,SEARCH_KEYWORD_CACHE_SEARCH_CITY_PATH,data);
    }

    /**
     * 获取主页搜索缓存的关键字数据
     * @param context Context
     * @return
     */
    public static List<String> getSearchMainKeywordHistory(Context context) {
        return getSearchKeywordHistory(context,SEARCH_KEYWORD_CACHE_MAIN_PATH);
    }
    /**
     * 获取景点搜索页缓存的关键字数据
     * @param context Context
     * @return
     */
    public static List<String> getSearchScenicKeywordHistory(Context context) {
        return getSearchKeywordHistory(context,SEARCH_KEYWORD_CACHE_SCENIC_PATH);
    }
    /**
     * 获取城市搜索页缓存的关键字数据
     * @param context Context
     * @return
     */
    public static List<String> getSearchCityKeywordHistory(Context context) {
        return getSearchKeywordHistory(context,SEARCH_KEYWORD_CACHE_SEARCH_CITY_PATH);
    }

    /**
     * 清空主页搜索关键字历史缓存数据
     * @param context Context
     * @return
     */
    public static boolean removeSearchMainKeywordHistory(Context context) {
        return removeSearchKeywordHistory(context,SEARCH_KEYWORD_CACHE_MAIN_PATH);
    }

    /**
     * 清空景点搜索关键字历史缓存数据
     * @param context Context
     * @return
     */
    public static boolean removeSearchScenicKeywordHistory(Context context) {
        return removeSearchKeywordHistory(context,SEARCH_KEYWORD_CACHE_SCENIC_PATH);
    }

    /**
     * 清空城市搜索关键字历史缓存数据
     * @param context Context
     * @return
     */
    public static boolean removeSearchCityKeywordHistory(Context context) {
        return removeSearchKeywordHistory(context,SEARCH_KEYWORD_CACHE_SEARCH_CITY_PATH);
    }


    /**
     * 保存搜索关键字历史缓存数据
     * @param context Context
     * @param path 缓存关键字路径,参考主页搜索
     * @param data 缓存数据
     * @return
     */
    private static boolean saveSearchKeywordHistory(Context context,String path,List<String> data) {
        // A null context or null data throws instead of returning false. A false result therefore
        // only means that the file could not be created or written.
        if (context == null) {
            throw new IllegalArgumentException("Context不能为空,请检查传参");
        }

        if (data == null) {
            throw new IllegalArgumentException("缓存数据不能为空,请检查传参");
        }

        boolean result = false;
        // The constant's leading slash supplies the separator. With a cache directory D, the main
        // history is stored at D/search/keyword/main_history.
        StringBuffer stringBuffer = new StringBuffer(getCacheFilePath(context)).append(path);
        File file = new File(stringBuffer.toString());

        // The data is serialized before the file is touched. An empty list is still written; only
        // the remove methods delete the file.
        String dataString = GsonUtils.toJson(data);
        // createOrExistsFile returns true when the file already exists or has just been created.
        // writeFileFromString then replaces the content rather than appending to it.
        if (FileUtils.createOrExistsFile(file)) {
            result = FileIOUtils.writeFileFromString(file, dataString);
        }
        return result;
    }

    /**
     * 删除本地保存的搜索关键字历史缓存
     * @param context Context
     * @param path 删除数据路径
     * @return
     */
    private static boolean removeSearchKeywordHistory(Context context,String path) {
        StringBuffer stringBuffer = new StringBuffer(getCacheFilePath(context)).append(path);
        File file = new File(stringBuffer.toString());
        // delete returns false both when the file was already absent and when deletion fails.
        return file.delete();
    }

    /**
     * 获取关键字缓存数据
     * @param context Context
     * @param path 获取数据路径
     * @return
     */
    private static List<String> getSearchKeywordHistory(Context context,String path) {
        List<String> datas = null;
        String readString = "";
        StringBuffer stringBuffer = new StringBuffer(getCacheFilePath(context)).append(path);
        File file = new File(stringBuffer.toString());
        // A missing file leads to a new empty list, never null, so callers can add to the result
        // directly.
        if (FileUtils.isFileExists(file)) {
            readString = FileIOUtils.readFile2String(file);
            datas = GsonUtils.fromJson(readString, new TypeToken<List<String>>() {}.getType());
            // Content that parses to null is treated as corrupt. The file is removed so the next
            // read takes the missing-file path and returns an empty list.
            if (datas != null) {
                return datas;
            }else {
                FileUtils.delete(file);
            }
        }
        return new ArrayList<>();
    }

    public static boolean saveScenicSearchKeywordHistory(Context context, List<String> data) {
        // Uses its own file, separate from the search page's scenic keyword history, so these two
        // lists never mix.
        return saveSearchKeywordHistory(context,SCENIC_HISTORY_SEARCH_KEYWORD_PATH,data);
    }

    public static List<String> getScenicSearchKeywordHistory(Context context) {
        return getSearchKeywordHistory(context,SCENIC_HISTORY_SEARCH_KEYWORD_PATH);
    }

    public static boolean clearScenicSearchKeywordHistory(Context context) {
        return removeSearchKeywordHistory(context,SCENIC_HISTORY_SEARCH_KEYWORD_PATH);
    }

    public static boolean saveScenicSelectorKeywordHistory(Context context, List<String> data) {
        // The selector history is another separate string file with the same overwrite-on-save
        // rule.
        return saveSearchKeywordHistory(context,SCENIC_SELECTOR_KEYWORD_PATH,data);
    }

    public static List<String> getScenicSelectorKeywordHistory(Context context) {
        return getSearchKeywordHistory(context,SCENIC_SELECTOR_KEYWORD_PATH);
    }

    public static boolean clearScenicSelectorKeywordHistory(Context context) {
        return removeSearchKeywordHistory(context,SCENIC_SELECTOR_KEYWORD_PATH);
    }


    /**
     * Follows the same read routine as getSearchKeywordHistory, but parses location entities from
     * the city pick file.
     */
    public static List<LLocationEntity> getCityPickHistory(Context context){
        List<LLocationEntity> datas = null;
        String readString = "";
        StringBuffer stringBuffer = new StringBuffer(getCacheFilePath(context)).append(CITY_PICK_CACHE_PATH);
        File file = new File(stringBuffer.toString());
        if (FileUtils.isFileExists(file)) {
            readString = FileIOUtils.readFile2String(file);
            datas = GsonUtils.fromJson(readString, new TypeToken<List<LLocationEntity>>() {}.getType());
            if (datas != null) {
                return datas;
            }else {
                FileUtils.delete(file);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Mirrors saveSearchKeywordHistory for location entities, with the same null checks and the
     * same whole-file overwrite.
     */
    public static boolean saveCityPickHistory(Context context,List<LLocationEntity> data){
        if (context == null) {
            throw new IllegalArgumentException("Context不能为空,请检查传参");
        }

        if (data == null) {
            throw new IllegalArgumentException("缓存数据不能为空,请检查传参");
        }

        boolean result = false;
        StringBuffer stringBuffer = new StringBuffer().append(getCacheFilePath(context)).append(CITY_PICK_CACHE_PATH);
        File file = new File(stringBuffer.toString());

        String dataString = GsonUtils.toJson(data);
        if (FileUtils.createOrExistsFile(file)) {
            result = FileIOUtils.writeFileFromString(file, dataString);
        }
        return result;

    }


    public static boolean clearCityPickHistory(Context context){
        StringBuffer stringBuffer = new StringBuffer(getCacheFilePath(context)).append(CITY_PICK_CACHE_PATH);
        File file = new File(stringBuffer.toString());
        // Returns false when there was no file to delete.
        return file.delete();
    }

    public static String getCacheFilePath(Context context){
        // Picks the external cache directory when external storage is mounted or is built in (not
        // removable), and the internal cache directory otherwise. The choice is made again on
        // every call, so if the storage state changes, a file written to one directory is not
        // found through the other.
        return  ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())|| !Environment.isExternalStorageRemovable() ?
                context.getExternalCacheDir() : context.getCacheDir()).getPath();
    }


    /**
     * 获取历史搜索城市
     * @return
     */
    public static List<LLocationEntity> getSearchCityHistory(Context context){
        // Reads the searched-city file, which is distinct from the city pick file, with the same
        // empty-list and corrupt-file handling.
        List<LLocationEntity> datas = null;
        String readString = "";
        StringBuffer stringBuffer = new StringBuffer(getCacheFilePath(context)).append(SEARCH_CITY_HISTORY_PATH);
        File file = new File(stringBuffer.toString());
        if (FileUtils.isFileExists(file)) {
            readString = FileIOUtils.readFile2String(file);
            datas = GsonUtils.fromJson(readString, new TypeToken<List<LLocationEntity>>() {}.getType());
            if (datas != null) {
                return datas;
            }else {
                FileUtils.delete(file);
            }
        }
        return new ArrayList<>();
    }



    /**
     * 保存历史搜索城市
     * @return
     */
    public static boolean saveSearchCityHistory(Context context,List<LLocationEntity> data){
        if (context == null) {
            throw new IllegalArgumentException("Context不能为空,请检查传参");
        }

        if (data == null) {
            throw new IllegalArgumentException("缓存数据不能为空,请检查传参");
        }

        boolean result = false;
        // Writes to the searched-city file; the whole list overwrites the previous content.
        StringBuffer stringBuffer = new StringBuffer(getCacheFilePath(context)).append(SEARCH_CITY_HISTORY_PATH);
        File file = new File(stringBuffer.toString());

        String dataString = GsonUtils.toJson(data);
        if (FileUtils.createOrExistsFile(file)) {
            result = FileIOUtils.writeFileFromString(file, dataString);
        }
        return result;
    }

    /**
     * 清除所有保存的搜索城市历史记录
     * @param context
     * @return
     */
    public static boolean clearSearchCityHistory(Context context){
        StringBuffer stringBuffer = new StringBuffer(getCacheFilePath(context)).append(SEARCH_CITY_HISTORY_PATH);
        File file = new File(stringBuffer.toString());
        // Deletes only the searched-city file and leaves the keyword-string city history
        // untouched.
        return file.delete();
    }

}
