/*
 * Stand-in for AMap search SDK's RideRouteResult (com.amap.api.services.route): route planning needs AMap's
 * servers, which can't be reached here. Answer type of a ride route (the app asks none; the listener names it).
 */
package com.amap.api.services.route;

public class RideRouteResult {
}
