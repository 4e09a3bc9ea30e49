/*
 * Stand-in for AMap search SDK's WalkPath (com.amap.api.services.route): route planning needs AMap's
 * servers, which can't be reached here. A walking path: distance in metres, duration in seconds.
 */
package com.amap.api.services.route;

public class WalkPath {

    private final float distance;
    private final long duration;

    public WalkPath(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
