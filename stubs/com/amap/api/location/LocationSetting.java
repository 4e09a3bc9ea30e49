/*
 * Not an AMap class: the setting the AMap stand-ins (location, geocoding, POI search) read the
 * device position and its area from, since location is a device and search needs AMap's servers.
 * Java system properties, read on every use so a test can change them:
 *   amap.location.lat / amap.location.lng       position (default 39.908692 / 116.397477)
 *   amap.location.province / .city / .district  area (default 北京市 / 北京市 / 东城区)
 *   amap.location.citycode / .adcode            codes (default 010 / 110101)
 *   amap.location.address                       street address (default 北京市东城区东长安街)
 *   amap.location.poi                           place at the position (default 天安门)
 *   amap.location.error / .errorInfo            error code of each fix (default 0, no error) and its text
 *   amap.poi.places                             more known places, "名称,纬度,经度;名称,纬度,经度"
 *   amap.route.bus.lines                        bus line names a bus route rides, "1路;52路" (default none)
 */
package com.amap.api.location;

public final class LocationSetting {

    private LocationSetting() {
    }

    public static double latitude() {
        return number("amap.location.lat", 39.908692);
    }

    public static double longitude() {
        return number("amap.location.lng", 116.397477);
    }

    public static String province() {
        return System.getProperty("amap.location.province", "北京市");
    }

    public static String city() {
        return System.getProperty("amap.location.city", "北京市");
    }

    public static String district() {
        return System.getProperty("amap.location.district", "东城区");
    }

    public static String cityCode() {
        return System.getProperty("amap.location.citycode", "010");
    }

    public static String adCode() {
        return System.getProperty("amap.location.adcode", "110101");
    }

    public static String address() {
        return System.getProperty("amap.location.address", "北京市东城区东长安街");
    }

    public static String poiName() {
        return System.getProperty("amap.location.poi", "天安门");
    }

    public static int errorCode() {
        return (int) number("amap.location.error", 0);
    }

    public static String errorInfo() {
        return System.getProperty("amap.location.errorInfo", errorCode() == 0 ? "success" : "定位失败");
    }

    /**
     * The known places: the one at the set position first, then amap.poi.places. Each entry is
     * {name, latitude, longitude}.
     */
    public static java.util.List<Object[]> places() {
        java.util.List<Object[]> places = new java.util.ArrayList<>();
        places.add(new Object[]{poiName(), latitude(), longitude()});
        String extra = System.getProperty("amap.poi.places", "");
        for (String entry : extra.split(";")) {
            String[] parts = entry.split(",");
            if (parts.length == 3) {
                try {
                    places.add(new Object[]{parts[0].trim(), Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[2].trim())});
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return places;
    }

    public static java.util.List<String> busLines() {
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (String line : System.getProperty("amap.route.bus.lines", "").split(";")) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    /**
     * 两点间的球面距离（米）
     */
    public static float distance(double lat1, double lng1, double lat2, double lng2) {
        double r1 = Math.toRadians(lat1);
        double r2 = Math.toRadians(lat2);
        double dLat = r2 - r1;
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(r1) * Math.cos(r2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (6371000d * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private static double number(String key, double def) {
        try {
            return Double.parseDouble(System.getProperty(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
