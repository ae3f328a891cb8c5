/*
 * Stand-in for the AMap search SDK's PoiSearch (not the library's code), which would ask AMap's servers:
 * the places come from a small data file named by the setting (Java system property)
 * "beanlife.amap.pois" (default stubs/amap/pois.txt; one place a line: title|lat|lng|citycode|type).
 * A search keeps the places of the query's city (any city when the query names none) whose title holds
 * the keyword and whose type holds the query's type, within the bound's radius of its centre (no radius
 * limit when the radius is 0), nearest first, one page of the query's size; the answer reaches the
 * listener on the main thread, as the SDK's asynchronous search does.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String ctgr) {
            this(query, ctgr, "");
        }

        public Query(String query, String ctgr, String city) {
            this.queryString = query;
            this.category = ctgr;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is not used in this stub; the SDK's PoiSearch uses it to reach AMap's service.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    /**
     * Unlike the SDK, which searches off the calling thread, this stub reads the file and filters
     * on the calling thread and posts only the answer. The rCode is always 1000, and the result
     * list is empty when nothing matches or the file is missing.
     */
    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(query, search());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 1000);
                }
            }
        });
    }

    /**
     * A place with no cityCode or typeDes in its line cannot be made here, since places() skips
     * lines with fewer than five fields.
     */
    private ArrayList<PoiItem> search() {
        final List<PoiItem> found = new ArrayList<>();
        final List<Double> meters = new ArrayList<>();
        String keyword = query.getQueryString() == null ? "" : query.getQueryString();
        String type = query.getCategory() == null ? "" : query.getCategory();
        String city = query.getCity() == null ? "" : query.getCity();
        for (PoiItem item : places()) {
            if (!city.isEmpty() && !city.equals(item.getCityCode())) continue;
            if (!item.getTitle().contains(keyword) || !item.getTypeDes().contains(type)) continue;
            double m = 0;
            if (bound != null) {
                m = meters(bound.getCenter(), item.getLatLonPoint());
                if (bound.getRange() > 0 && m > bound.getRange()) continue;
            }
            int at = 0;
            while (at < meters.size() && meters.get(at) <= m) at++;
            found.add(at, item);
            meters.add(at, m);
        }
        int from = Math.max(0, (query.getPageNum() - 1) * query.getPageSize());
        if (from >= found.size()) return new ArrayList<>();
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.getPageSize())));
    }

    private static List<PoiItem> places() {
        File file = new File(System.getProperty("beanlife.amap.pois", "stubs/amap/pois.txt"));
        List<String> lines;
        try {
            lines = file.isFile() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : Collections.<String>emptyList();
        } catch (IOException e) {
            lines = Collections.emptyList();
        }
        List<PoiItem> places = new ArrayList<>();
        for (String line : lines) {
            String[] f = line.split("\\|");
            if (f.length < 5 || line.startsWith("#")) continue;
            PoiItem item = new PoiItem(String.valueOf(places.size() + 1),
                    new LatLonPoint(Double.parseDouble(f[1]), Double.parseDouble(f[2])), f[0], "");
            item.setCityCode(f[3]);
            item.setTypeDes(f[4]);
            places.add(item);
        }
        return places;
    }

    private static double meters(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
