/*
 * Stand-in for AMap search SDK's PoiSearch (com.amap.api.services.poisearch): search needs AMap's servers, which
 * can't be reached here. Searches the known places (the one at the set position and amap.poi.places, see com.amap.api.location.LocationSetting): names containing the keyword, inside the bound when one is set, nearest first when asked, paged; the answer comes on the main thread with code 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.LocationSetting;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category) {
            this(query, category, "");
        }

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(1, pageNum);
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radius;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setQuery(Query query) {
        mQuery = query;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        final Query query = mQuery;
        final SearchBound bound = mBound;
        final OnPoiSearchListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The code passed is always 1000, which is the SDK's success code; no search
                    // here ever reports an error code.
                    listener.onPoiSearched(search(query, bound), 1000);
                }
            }
        });
    }

    /**
     * The query's category is never read, whereas the SDK filters by it. A query with an empty
     * keyword therefore returns every known place that passes the city and bound checks, whatever
     * its category.
     */
    private static PoiResult search(Query query, final SearchBound bound) {
        List<PoiItem> found = new ArrayList<>();
        List<Object[]> places = LocationSetting.places();
        for (int i = 0; i < places.size(); i++) {
            Object[] place = places.get(i);
            String name = (String) place[0];
            double lat = (Double) place[1];
            double lng = (Double) place[2];
            if (!TextUtils.isEmpty(query.getQueryString()) && !name.contains(query.getQueryString())) {
                continue;
            }
            // The city is not looked up as the SDK does. It is only matched by substring, in
            // either direction, against the one configured city, so both a longer name that
            // contains it and a shorter prefix of it pass.
            if (!TextUtils.isEmpty(query.getCity()) && !LocationSetting.city().contains(query.getCity())
                    && !query.getCity().contains(LocationSetting.city())) {
                continue;
            }
            PoiItem item = new PoiItem("stand-in-" + i, new LatLonPoint(lat, lng), name,
                    LocationSetting.district() + name);
            item.setProvinceName(LocationSetting.province());
            item.setCityName(LocationSetting.city());
            item.setAdName(LocationSetting.district());
            if (bound != null && bound.getCenter() != null) {
                int distance = (int) LocationSetting.distance(bound.getCenter().getLatitude(),
                        bound.getCenter().getLongitude(), lat, lng);
                if (distance > bound.getRange()) {
                    continue;
                }
                item.setDistance(distance);
            }
            found.add(item);
        }
        if (bound != null && bound.isDistanceSort()) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Integer.compare(a.getDistance(), b.getDistance());
                }
            });
        }
        int pageSize = query.getPageSize();
        int pageCount = (found.size() + pageSize - 1) / pageSize;
        int from = Math.min(found.size(), (query.getPageNum() - 1) * pageSize);
        int to = Math.min(found.size(), from + pageSize);
        return new PoiResult(query, new ArrayList<>(found.subList(from, to)), pageCount);
    }
}
