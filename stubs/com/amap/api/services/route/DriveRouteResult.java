/*
 * Stand-in for AMap search SDK's DriveRouteResult (com.amap.api.services.route): route planning needs AMap's
 * servers, which can't be reached here. Answer type of a drive route (the app asks none; the listener names it).
 */
package com.amap.api.services.route;

public class DriveRouteResult {
}
