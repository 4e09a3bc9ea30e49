/*
 * Stand-in for AMap search SDK's BusPath (com.amap.api.services.route): route planning needs AMap's
 * servers, which can't be reached here. A bus path: distance in metres, duration in seconds, steps.
 */
package com.amap.api.services.route;

import java.util.List;

public class BusPath {

    private final float distance;
    private final long duration;
    private final List<BusStep> steps;

    public BusPath(float distance, long duration, List<BusStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
