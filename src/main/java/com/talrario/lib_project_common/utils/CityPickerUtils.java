/*
 * Loads a nested country, province, city and district tree from a bundled JSON asset, then
 * flattens it into two static lookup tables that every query reads. related_group_cities maps a
 * parent id to its direct children, and acronym_group_cities maps a city's first_letter to the
 * cities in that group. Loading, through initalize or through initalizeAsyn on an IO thread, must
 * finish before queries run, because the tables start empty and are only ever appended to. Name
 * search turns Chinese input into pinyin and scans a single letter group, while the other queries
 * walk parent ids downward from the country id.
 */
package com.talrario.lib_project_common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.talrario.lib_project_common.model.LLocationEntity;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * des 城市列表获取工具箱
 */
public class CityPickerUtils {

    private static final String cities_data_file_path = "location/project_location_data.json";

    //中国的ID是1
    private static final int COUNTRY_CODE_OF_CHINA = 1;

    //按首字母分组的城市集合
    private static SparseArray<List<LLocationEntity>> acronym_group_cities = new SparseArray<>();

    //以上级id为键、下级区域集合为内容的关系集合
    private static SparseArray<List<LLocationEntity>> related_group_cities = new SparseArray<>();

    private static SparseArray<LLocationEntity> provinces = new SparseArray<>();
    private static SparseArray<LLocationEntity> cities = new SparseArray<>();


    private CityPickerUtils(){
    }


    /**
     * 同步方式持久化json数据
     * @param context
     */
    public static void initalize(Context context){
        // Blocks the caller for the whole asset read and parse. Call it once, because a second
        // call appends every entity to the tables again.
        persistCitiesData(context);
    }

    /**
     * 异步方式持久化json数据
     * @param context
     */
    public static void initalizeAsyn(Context context){
        // The load runs on an IO thread and only its result is delivered on the main thread.
        // Nothing else signals completion, so queries made before loading ends see empty or
        // partial tables.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                persistCitiesData(context);
                subscriber.onNext("success");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * 从json文件里面获取城市数据
     * @param context
     */
    private static void persistCitiesData(Context context){
        // start is never reset, so each logged duration counts from the beginning of the load
        // rather than from the previous step.
        long start = System.currentTimeMillis();
        try {
            //1. 获取AssetManager
            InputStream is = context.getResources().getAssets().open(cities_data_file_path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            Log.i("CityPickerUtils","从Assets中获取数据流, 耗时= "+(System.currentTimeMillis()-start)+"毫秒");
            //2. 转化为数据集合
            List<LLocationEntity> dataCities = com.blankj.utilcode.util.GsonUtils.fromJson(reader,new TypeToken<List<LLocationEntity>>() {}.getType());
            Log.i("CityPickerUtils","JsonString转化总集合数据, 耗时= "+(System.currentTimeMillis()-start)+"毫秒");
            //3.按照嵌套关系分类持久化数据
            persistCitiesData(dataCities);
            Log.i("CityPickerUtils","从总集合数据持久化本地数据, 耗时= "+(System.currentTimeMillis()-start)+"毫秒");

        } catch (IOException e) {
            // An unreadable asset only prints the stack trace. The tables stay empty, so list
            // queries return empty lists and the parent-id lookups return null.
            e.printStackTrace();
        }
    }

    /**
     * Walks only entries flagged as country, then province, then city, and skips any entry that
     * fails its flag together with all its children. Each city is filed by its first letter, its
     * children (the districts) are stored under the city id, and then the city's own areas are
     * dropped.
     */
    private static void persistCitiesData(List<LLocationEntity> cities){
        for(LLocationEntity country : cities){
            if(!country.isCountry()){continue;}
            for(LLocationEntity province : country.getAreas()){
                if(!province.isProvince()){continue;}

                for(LLocationEntity city : province.getAreas()){
                        if(!city.isCity()){continue;}

                        //拼音映射的集合
                        putAcroymGroupData(city.getFirst_letter(),city);
                        //以市编号为主键，区合集为内容的集合
                        putRelatedGroupData(city.getId(),city.getAreas());
                        clearLLocationAreasData(city);
                }
                // The province's areas are copied only after the inner loop has stripped each
                // city's children, and the province's own areas are then cleared too: the readers
                // below look cities and districts up by parent id, not through areas.
                putRelatedGroupData(province.getId(),province.getAreas());
                clearLLocationAreasData(province);

            }

            // The country's children are its provinces, whose own areas are already stripped by
            // this point. They are stored under the country id.
            putRelatedGroupData(country.getId(),country.getAreas());
            clearLLocationAreasData(country);

        }
    }

    /**
     * 数据添加
     * @param parent_id
     * @param citiy
     */
    private static void putRelatedGroupData(int parent_id,LLocationEntity citiy) {
        // Creates the list the first time a parent id is seen. Putting it back again afterwards
        // just stores the same list.
        if(citiy == null){return;}
        List<LLocationEntity> citiys = related_group_cities.get(parent_id);
        if(citiys == null){
            citiys = new ArrayList<>();
        }
        citiys.add(citiy);
        related_group_cities.put(parent_id,citiys);
    }

    /**
     * 数据添加
     * @param id
     * @param areas
     */
    private static void putRelatedGroupData(int id,List<LLocationEntity> areas) {
        // A null or empty child list adds nothing, so a parent without children gets no key and
        // lookups for it return null.
        if(areas == null || areas.isEmpty()){return;}
        List<LLocationEntity> exist = related_group_cities.get(id);
        if(exist == null){
            exist = new ArrayList<>();
        }
        // addAll copies the element references into the table's own list. That is why clearing the
        // entity's areas list afterwards does not empty the stored group.
        exist.addAll(areas);
        related_group_cities.put(id,exist);
    }

    /**
     * 数据添加
     * @param first_letter
     * @param citiy
     */
    private static void putAcroymGroupData(int first_letter, LLocationEntity citiy) {
        if(citiy == null){return;}
        List<LLocationEntity> citiys = acronym_group_cities.get(first_letter);
        if(citiys == null){
            citiys = new ArrayList<>();
        }
        citiys.add(citiy);
        acronym_group_cities.put(first_letter,citiys);
    }

    /**
     * 数据清理
     * @param entity
     */
    private static void clearLLocationAreasData(LLocationEntity entity){
        if(entity == null){return;}
        // Empties the list and then detaches it, so the nested tree is released and each entity is
        // reached only through the tables.
        entity.getAreas().clear();
        entity.setAreas(null);
    }

    /**
     * 城市名称搜索
     * @param cityName 城市名称
     * @return
     */
    public static List<LLocationEntity> queryCitiesEntityByCityName(String cityName){
        // Surrounding whitespace is ignored, and blank input returns every city sorted by section
        // text.
        cityName = cityName.trim();
        if(TextUtils.isEmpty(cityName)){
            return getCitiesSortByAcronym();
        }
        long start = System.currentTimeMillis();
        // When the input's first character is not Chinese, this placeholder key is kept.
        char matchFirstLetter = '0';
        String singleNameLetter = null;
        List<LLocationEntity> filterList = new ArrayList<>();
        if(Pinyin.isChinese(cityName.charAt(0))){
            // Example: "北京" becomes "beijing", and the group key is its first_letter 'B'; a city
            // matches when its pinyin name contains "beijing".
            singleNameLetter = Pinyin.toPinyin(cityName,"").toLowerCase();
            matchFirstLetter = Character.toUpperCase(singleNameLetter.charAt(0));
        }
        // The char key is compared by its int code, which matches the int first_letter used when
        // filing cities. Only the group of the first syllable is scanned, with a substring test on
        // pinyin, and a letter with no group gives an empty list.
        if(acronym_group_cities != null && acronym_group_cities.size()> 0 && acronym_group_cities.indexOfKey(matchFirstLetter)>=0){
            for(LLocationEntity entity : acronym_group_cities.get(matchFirstLetter)){
                if(entity.getPinyin_name().contains(singleNameLetter)){
                    filterList.add(entity);
                }
            }
        }
        Log.i("CityPickerUtils","通过城市名称搜索, 耗时= "+(System.currentTimeMillis()-start)+"毫秒"
                +" 搜索结果 = "+filterList.size()+"条");
        for(LLocationEntity entity : filterList){
            Log.i("CityPickerUtils","数据 : "+entity.toString());
        }
        return filterList;

    }

    public static List<LLocationEntity> queryCityEntityByCityName(){
        return null;
    }

    /**
     * 按照字母排序所有城市数据
     * @return
     */
    public static List<LLocationEntity> getCitiesSortByAcronym(){
        long start = System.currentTimeMillis();
        List<LLocationEntity> cities = new ArrayList<>();
        // Concatenates every letter group and then sorts by section text, so the final order comes
        // from getSectionText and not from the key order in the SparseArray.
        for(int i = 0 ;i< acronym_group_cities.size();i++){
            cities.addAll(acronym_group_cities.get(acronym_group_cities.keyAt(i)));
        }
        long sortStart = System.currentTimeMillis();
        Log.i("CityPickerUtils","拼接集合数据: 组数= "+acronym_group_cities.size()+" 耗时= "+(sortStart-start)+"毫秒");
        Collections.sort(cities, new Comparator<LLocationEntity>() {
            @Override
            public int compare(LLocationEntity o1, LLocationEntity o2) {
                return o1.getSectionText().compareTo(o2.getSectionText());
            }
        });
        Log.i("CityPickerUtils","排序集合数据: 组数= "+cities.size()+" 耗时= "+(System.currentTimeMillis()-sortStart)+"毫秒");
        return cities;
    }

    /**
     * 获取中国的所有省（带有市数据）
     * @return
     */
    public static List<LLocationEntity> getProvincesOfChina(){
        // Returns the stored list itself, or null before loading, so any change a caller makes to
        // it also changes the table.
        return getProvincesByParentId(COUNTRY_CODE_OF_CHINA);
    }

    /**
     * 获取中国的所有城市（不带区数据）
     * @return
     */
    public static List<LLocationEntity> getCitiesOfChina(){
        // Collects cities in province order by looking up each province id in the parent table.
        List<LLocationEntity> provinces = getProvincesOfChina();
        List<LLocationEntity> cities = new ArrayList<>();
        for(LLocationEntity entity : provinces){
            cities.addAll(getCitiesByParentId(entity.getId()));
        }
        return cities;
    }

    /**
     * 获取中国的所有区（带有市,区数据）
     * @return
     */
    public static List<LLocationEntity> getDistrictsOfChina(){
        // A two-level walk: province id to its cities, then each city id to its districts.
        List<LLocationEntity> provinces = getProvincesOfChina();
        List<LLocationEntity> districts = new ArrayList<>();
        for(LLocationEntity province : provinces){
            for(LLocationEntity city : getCitiesByParentId(province.getId())){
                districts.addAll(getDistrictsByParentId(city.getId()));
            }
        }

        return districts;
    }



    /**
     * 根据中国的id获取中国的所有省
     * @param parentId 父ID
     * @return
     */
    public static List<LLocationEntity> getProvincesByParentId(int parentId){

        // Returns the live list from the table, or null when the id has no children.
        return related_group_cities.get(parentId);
    }



    public static List<LLocationEntity> getCitiesByParentId(int parentId){
        return related_group_cities.get(parentId);
    }

    public static List<LLocationEntity> getDistrictByProvince(int proviceId){
        // Scans the country's provinces for the matching id and gathers the districts of each of
        // its cities. An id that matches no province gives an empty list.
        List<LLocationEntity> provinces = related_group_cities.get(COUNTRY_CODE_OF_CHINA);
        List<LLocationEntity> districts = new ArrayList<>();
        for(LLocationEntity province : provinces){
            if(province.getId()== proviceId ){
                for(LLocationEntity city : getCitiesByParentId(province.getId()))
                    districts.addAll(getDistrictsByParentId(city.getId()));
            }
        }
        return districts;
    }

    public static List<LLocationEntity> getDistrictsByParentId(int cityId){
        // Reads the same table as the province and city lookups; only the method name shows which
        // level the id belongs to.
        return related_group_cities.get(cityId);
    }

}
