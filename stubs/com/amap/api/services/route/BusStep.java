/*
 * Stand-in for AMap search SDK's BusStep (com.amap.api.services.route): route planning needs AMap's
 * servers, which can't be reached here. One step of a bus path with the lines it rides.
 */
package com.amap.api.services.route;

import java.util.List;

public class BusStep {

    private final List<RouteBusLineItem> busLines;

    public BusStep(List<RouteBusLineItem> busLines) {
        this.busLines = busLines;
    }

    public List<RouteBusLineItem> getBusLines() {
        return busLines;
    }
}
