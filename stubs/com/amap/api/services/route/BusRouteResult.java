/*
 * Stand-in for AMap search SDK's BusRouteResult (com.amap.api.services.route): route planning needs AMap's
 * servers, which can't be reached here. The bus paths found.
 */
package com.amap.api.services.route;

import java.util.List;

public class BusRouteResult {

    private final RouteSearch.BusRouteQuery query;
    private final List<BusPath> paths;

    public BusRouteResult(RouteSearch.BusRouteQuery query, List<BusPath> paths) {
        this.query = query;
        this.paths = paths;
    }

    public RouteSearch.BusRouteQuery getBusQuery() {
        return query;
    }

    public List<BusPath> getPaths() {
        return paths;
    }
}
