/*
 * Stand-in for AMap search SDK's RouteBusLineItem (com.amap.api.services.route): route planning needs AMap's
 * servers, which can't be reached here. A bus line ridden in a step.
 */
package com.amap.api.services.route;

public class RouteBusLineItem {

    private final String busLineName;

    public RouteBusLineItem(String busLineName) {
        this.busLineName = busLineName;
    }

    public String getBusLineName() {
        return busLineName;
    }
}
