// Stand-in for the app's API server (http://203.0.113.10:8097), which can't be had here:
// the in-memory tables it keeps, one generic table per resource, and the views it answers with.
package com.allatro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    /** BaseOptTypeEnum codes and the table that holds each kind of content. */
    static final Map<String, Integer> TYPE_CODES = new LinkedHashMap<>();
    static final Map<Integer, String> TYPE_TABLES = new HashMap<>();

    static {
        String[][] types = {{"MOOD", "101", "mood"}, {"PRODUCT", "102", "product"}, {"REVIEW", "103", "review"},
                {"ARTICLE", "104", "article"}, {"COMMENT", "105", "comment"}, {"REPLY", "106", "reply"},
                {"VIDEO", "107", "video"}, {"ALL", "100", null}, {"RECOMMEND", "114", null}, {"LIKE", "109", null},
                {"HATE", "110", null}, {"NONE", "-1", null}, {"OTHER", "0", null}};
        for (String[] t : types) {
            TYPE_CODES.put(t[0], Integer.parseInt(t[1]));
            if (t[2] != null) TYPE_TABLES.put(Integer.parseInt(t[1]), t[2]);
        }
    }

    /** Content that feeds, search and publish lists are made of. */
    static final String[] CONTENT = {"mood", "product", "review", "article", "video"};
    /** What a user's publish record lists and counts: moods, products, reviews and videos, no articles. */
    static final List<String> PUBLISHED = List.of("mood", "product", "review", "video");

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> nextIds = new HashMap<>();

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Gives the row an id, a create_time and an update_time (seconds) when it has none, and keeps it. */
    public synchronized JsonObject insert(String name, JsonObject row) {
        int id = i(row, "id");
        if (id <= 0) {
            id = nextIds.getOrDefault(name, 1);
            row.addProperty("id", id);
        }
        nextIds.put(name, Math.max(nextIds.getOrDefault(name, 1), id + 1));
        if (i(row, "create_time") <= 0) row.addProperty("create_time", now());
        if (i(row, "update_time") <= 0) row.addProperty("update_time", i(row, "create_time"));
        table(name).add(row);
        return row;
    }

    public synchronized JsonObject get(String name, int id) {
        for (JsonObject o : table(name)) if (i(o, "id") == id) return o;
        return null;
    }

    public synchronized List<JsonObject> find(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(name)) if (p.test(o)) out.add(o);
        return out;
    }

    public synchronized int delete(String name, Predicate<JsonObject> p) {
        List<JsonObject> t = table(name);
        int n = t.size();
        t.removeIf(p);
        return n - t.size();
    }

    /** Seed file: {"table": [rows...], ...}. */
    public void load(String path) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet())
            for (JsonElement row : e.getValue().getAsJsonArray()) insert(e.getKey(), row.getAsJsonObject().deepCopy());
    }

    // ---------------------------------------------------------------- field access

    static int now() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive()) return 0;
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean() ? 1 : 0;
        try {
            return Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A BaseOptTypeEnum sent by name ("MOOD") or by code (101); 0 when absent. */
    static int typeCode(JsonObject o, String k) {
        String v = s(o, k);
        if (v == null || v.isEmpty()) return 0;
        Integer c = TYPE_CODES.get(v);
        return c != null ? c : i(o, k);
    }

    static JsonArray array(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return new JsonArray();
        if (e.isJsonArray()) return e.getAsJsonArray();
        if (e.isJsonPrimitive()) {   // a list sent through a query string
            try {
                JsonElement parsed = JsonParser.parseString(e.getAsString());
                if (parsed.isJsonArray()) return parsed.getAsJsonArray();
            } catch (RuntimeException ignored) {
            }
            JsonArray a = new JsonArray();
            for (String part : e.getAsString().split(",")) if (!part.trim().isEmpty()) a.add(part.trim());
            return a;
        }
        return new JsonArray();
    }

    static Comparator<JsonObject> newestFirst() {
        return Comparator.<JsonObject>comparingInt(o -> i(o, "create_time")).thenComparingInt(o -> i(o, "id")).reversed();
    }

    // ---------------------------------------------------------------- users and relations

    JsonObject user(int id) {
        return get("user", id);
    }

    boolean follows(int fan, int user) {
        return fan > 0 && !find("follow", f -> i(f, "fan_user_id") == fan && i(f, "concern_user_id") == user).isEmpty();
    }

    List<Integer> followed(int fan) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject f : find("follow", f -> i(f, "fan_user_id") == fan)) ids.add(i(f, "concern_user_id"));
        return ids;
    }

    /** like / trample / collect / browse / share records on one target. */
    List<JsonObject> records(String kind, int type, int targetId) {
        return find(kind, r -> i(r, "target_type") == type && i(r, "target_id") == targetId);
    }

    boolean hasRecord(String kind, int user, int type, int targetId) {
        return user > 0 && !find(kind, r -> i(r, "user_id") == user && i(r, "target_type") == type && i(r, "target_id") == targetId).isEmpty();
    }

    /** The user's public card: UserInfoEntity without the password. */
    JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        return v;
    }

    /** UserStatisticsEntity / FriendshipBean of one user, seen by curr. */
    JsonObject userStats(int userId, int curr) {
        JsonObject u = user(userId), v = new JsonObject();
        v.addProperty("user_id", userId);
        if (u != null) {
            v.addProperty("avatar", s(u, "avatar"));
            v.addProperty("user_name", s(u, "user_name"));
            v.addProperty("idiograph", s(u, "idiograph"));
        }
        v.addProperty("fans_cnt", find("follow", f -> i(f, "concern_user_id") == userId).size());
        v.addProperty("concern_cnt", find("follow", f -> i(f, "fan_user_id") == userId).size());
        int publish = 0;
        for (String t : PUBLISHED) publish += find(t, o -> i(o, "user_id") == userId).size();
        v.addProperty("publish_cnt", publish);
        v.addProperty("collect_cnt", find("collect", r -> i(r, "user_id") == userId).size());
        v.addProperty("browse_cnt", find("browse", r -> i(r, "user_id") == userId).size());
        v.addProperty("feedback_cnt", find("feedback", r -> i(r, "user_id") == userId).size());
        v.addProperty("is_concern", follows(curr, userId) ? 1 : 0);
        return v;
    }

    // ---------------------------------------------------------------- views

    /** A stored row as the app reads it: author, counts and the viewer's own marks added. */
    JsonObject view(String table, JsonObject row, int curr) {
        JsonObject v = row.deepCopy();
        int id = i(row, "id"), type = 0;
        for (Map.Entry<Integer, String> e : TYPE_TABLES.entrySet()) if (e.getValue().equals(table)) type = e.getKey();
        JsonObject author = user(i(row, "user_id"));
        if (author != null) {
            if (s(v, "user_name") == null) v.addProperty("user_name", s(author, "user_name"));
            if (s(v, "avatar") == null) v.addProperty("avatar", s(author, "avatar"));
        }
        if (type == 0) return v;
        final int t = type;
        if (type != 105 && type != 106) {   // a comment or reply keeps the target it was written on
            v.addProperty("target_id", id);
            v.addProperty("target_type", type);
        }
        List<JsonObject> likes = records("like", type, id);
        v.addProperty("like", likes.size());
        v.addProperty("trample", records("trample", type, id).size());
        v.addProperty("collect", records("collect", type, id).size());
        v.addProperty("share", records("share", type, id).size());
        v.addProperty("browse", records("browse", type, id).size() + i(row, "browse_extra"));
        v.addProperty("comment", find("comment", c -> i(c, "target_type") == t && i(c, "target_id") == id).size());
        v.addProperty("is_like", hasRecord("like", curr, type, id) ? 1 : 0);
        v.addProperty("is_trample", hasRecord("trample", curr, type, id) ? 1 : 0);
        v.addProperty("is_collect", hasRecord("collect", curr, type, id) ? 1 : 0);
        v.addProperty("is_concern", follows(curr, i(row, "user_id")) ? 1 : 0);
        JsonArray avatars = new JsonArray();
        for (JsonObject l : likes) {
            JsonObject u = user(i(l, "user_id"));
            if (u != null && s(u, "avatar") != null && avatars.size() < 6) avatars.add(s(u, "avatar"));
        }
        v.add("like_avatar_list", avatars);
        JsonObject product = i(row, "product_id") > 0 && !"product".equals(table) ? get("product", i(row, "product_id")) : null;
        if (product != null) {
            for (String k : new String[]{"name", "title", "cover", "province", "city", "district", "address", "place", "ticket"})
                if (product.has(k)) v.add("product_" + k, product.get(k));
            JsonObject pv = view("product", product, curr);
            v.add("product_total_score", pv.get("total_score"));
            v.add("product_comment", pv.get("review"));
        }
        if ("product".equals(table)) {
            List<JsonObject> reviews = find("review", r -> i(r, "product_id") == id);
            v.addProperty("review", reviews.size());
            if (!reviews.isEmpty()) {
                for (String k : new String[]{"total_score", "project_score", "env_score", "quality_score"}) {
                    double sum = 0;
                    for (JsonObject r : reviews) sum += d(r, k);
                    v.addProperty(k, Math.round(sum / reviews.size() * 10) / 10.0);
                }
                v.addProperty("score", s(v, "total_score"));
            }
        }
        JsonObject journey = i(row, "journey_id") > 0 ? get("journey", i(row, "journey_id")) : null;
        if (journey != null && "mood".equals(table)) {
            JsonObject jv = journeyView(journey);
            v.add("journey_departure_city", jv.get("departure_city"));
            v.addProperty("journey_departure_date", i(journey, "departure_date"));
            JsonArray dest = array(journey, "journey_destination_list");
            if (dest.size() > 0) v.addProperty("journey_end_city", cityName(dest.get(dest.size() - 1).getAsJsonObject()));
        }
        if ("comment".equals(table)) {
            List<JsonObject> replies = find("reply", r -> i(r, "comment_id") == id);
            replies.sort(Comparator.comparingInt(r -> i(r, "id")));
            v.addProperty("reply_count", replies.size());
            JsonArray list = new JsonArray();
            for (int k = 0; k < Math.min(3, replies.size()); k++) list.add(view("reply", replies.get(k), curr));
            v.add("replies", list);
        }
        if ("reply".equals(table)) {
            v.addProperty("reply_user_id", i(row, "target_user_id"));
            JsonObject to = user(i(row, "target_user_id"));
            if (to != null) {
                v.addProperty("reply_user_name", s(to, "user_name"));
                v.addProperty("reply_avatar", s(to, "avatar"));
            }
            JsonObject parent = i(row, "parent_id") > 0 ? get("reply", i(row, "parent_id")) : null;
            if (parent != null) v.addProperty("reply_content", s(parent, "content"));
            JsonObject comment = get("comment", i(row, "comment_id"));
            v.addProperty("reply_is_author", comment != null && i(comment, "user_id") == i(row, "target_user_id") ? 1 : 0);
        }
        return v;
    }

    /** The multi-type list item the app parses: {"target_type", "base", "comment"}. */
    JsonObject wrap(String table, JsonObject row, int curr) {
        JsonObject w = new JsonObject(), base = view(table, row, curr);
        w.add("target_type", base.get("target_type"));
        w.add("base", base);
        int type = i(base, "target_type"), id = i(row, "id");
        List<JsonObject> comments = find("comment", c -> i(c, "target_type") == type && i(c, "target_id") == id);
        if (!comments.isEmpty()) {
            comments.sort(newestFirst());
            w.add("comment", view("comment", comments.get(0), curr));
        }
        return w;
    }

    /** The content row a record (like, collect, comment...) points at, or null. */
    JsonObject target(JsonObject record) {
        String table = TYPE_TABLES.get(i(record, "target_type"));
        return table == null ? null : get(table, i(record, "target_id"));
    }

    /** All content rows (moods, products, reviews, articles, videos) passing p, newest first. */
    List<JsonObject[]> content(int type, Predicate<JsonObject> p) {
        List<JsonObject[]> out = new ArrayList<>();
        for (String t : CONTENT) {
            if (type > 0 && type != 100 && type != 114 && !t.equals(TYPE_TABLES.get(type))) continue;
            JsonObject name = new JsonObject();
            name.addProperty("table", t);
            for (JsonObject o : find(t, p)) out.add(new JsonObject[]{name, o});
        }
        out.sort((a, b) -> newestFirst().compare(a[1], b[1]));
        return out;
    }

    // ---------------------------------------------------------------- journeys

    static String cityName(JsonObject destination) {
        JsonObject city = destination.has("destination_city") && destination.get("destination_city").isJsonObject()
                ? destination.getAsJsonObject("destination_city") : null;
        return city != null ? s(city, "name") : s(destination, "destination_city_name");
    }

    /** City names by id, from the same city data the app ships (setting stub.cities). */
    private Map<Integer, String> cities;

    String cityName(int id) {
        if (cities == null) {
            cities = new HashMap<>();
            try {
                String path = System.getProperty("stub.cities", "src/main/assets/location/project_location_data.json");
                collectCities(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                // no city data: journeys keep only their city ids
            }
        }
        return cities.get(id);
    }

    private void collectCities(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) collectCities(c);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            cities.put(i(o, "id"), s(o, "name"));
            if (o.has("areas")) collectCities(o.get("areas"));
        }
    }

    JsonObject journeyView(JsonObject journey) {
        JsonObject v = journey.deepCopy();
        if (!v.has("departure_city") && cityName(i(journey, "departure_city_id")) != null) {
            v.addProperty("departure_city", cityName(i(journey, "departure_city_id")));
        }
        JsonArray dest = array(journey, "journey_destination_list");
        if (dest.size() > 0) {
            JsonObject first = dest.get(0).getAsJsonObject();
            v.addProperty("first_destination_city", cityName(first));
            JsonObject city = first.has("destination_city") && first.get("destination_city").isJsonObject() ? first.getAsJsonObject("destination_city") : null;
            if (city != null && city.has("image")) v.add("first_destination_city_image", city.get("image"));
        }
        v.addProperty("play_day_count", find("day_journey", d -> i(d, "journey_id") == i(journey, "id")).size());
        return v;
    }

    List<JsonObject> days(int journeyId) {
        List<JsonObject> days = find("day_journey", d -> i(d, "journey_id") == journeyId);
        days.sort(Comparator.comparingInt(d -> i(d, "sort")));
        int k = 0, start = i(get("journey", journeyId), "departure_date");
        for (JsonObject d : days) {   // dates and day codes follow the order of the days
            d.addProperty("sort", ++k);
            d.addProperty("date_code", "D" + k);
            if (start > 0) d.addProperty("date", start + (k - 1) * 86400);
        }
        return days;
    }

}
