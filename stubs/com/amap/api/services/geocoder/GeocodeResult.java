/*
 * Stand-in for AMap search SDK's GeocodeResult (com.amap.api.services.geocoder): search needs AMap's servers, which
 * can't be reached here. The answer type of a forward geocode (the app asks none; the listener names it).
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
