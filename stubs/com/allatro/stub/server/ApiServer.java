// Stand-in for the app's API server (http://203.0.113.10:8097), Aliyun OSS and Aliyun VOD storage,
// which can't be had here: a JDK HTTP server on a local port, in memory, serving every path of the
// Retrofit interfaces in lib_project_common/network/service, and PUT/GET of uploaded objects.
package com.allatro.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import static com.allatro.stub.server.Store.*;

public class ApiServer {

    /** Result codes besides "200" (BaseResultCodeEnum). */
    public static final String SUCCESS = "200", FAIL = "500", NOT_FOUND = "404",
            USER_EXIST = "2001", NO_REGISTER = "2002", PHONE_REPEAT_BIND = "2003",
            AUTH_CODE_ERROR = "2004", PASSWORD_ERROR = "2005";

    interface Handler {
        Object handle(Req r);
    }

    /** One request: its parameters (query string and JSON body merged), caller and host. */
    static class Req {
        JsonObject p = new JsonObject();
        String host, token;

        int curr() { return Math.max(i(p, "curr_user_id"), 0); }
        int page() { return Math.max(i(p, "page"), 1); }
        int size() { return i(p, "size") > 0 ? i(p, "size") : 10; }
        int queryUser() { return i(p, "query_user_id") > 0 ? i(p, "query_user_id") : i(p, "user_id") > 0 ? i(p, "user_id") : curr(); }
    }

    /** A reply with a code other than success. */
    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String message) { super(message); this.code = code; }
    }

    private final Store store = new Store();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> objectTypes = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Random random = new Random();
    private HttpServer server;

    public Store store() { return store; }

    public int port() { return server.getAddress().getPort(); }

    /** http://127.0.0.1:PORT, the value for app.api.base_url and app.oss.endpoint. */
    public String url() { return "http://127.0.0.1:" + port(); }

    public byte[] object(String path) { return objects.get(path); }

    /** The last SMS code sent to a phone. */
    public String smsCode(String phone) { return smsCodes.get(phone); }

    public static ApiServer start(int port, String seedPath) throws IOException {
        ApiServer s = new ApiServer();
        if (seedPath != null) s.store.load(seedPath);
        s.routes();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::serve);
        s.server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "api-stand-in"); t.setDaemon(true); return t; }));
        s.server.start();
        return s;
    }

    public void stop() { server.stop(0); }

    /** java ApiServer [port] [--seed seed.json]: starts, prints the port, serves until killed. */
    public static void main(String[] args) throws Exception {
        int port = 0;
        String seed = null;
        for (int k = 0; k < args.length; k++) {
            if ("--seed".equals(args[k])) seed = args[++k];
            else port = Integer.parseInt(args[k]);
        }
        ApiServer s = start(port, seed);
        System.out.println(s.port());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").trim();
            byte[] body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/api/")) {
                api(ex, path.substring(4), body, host);
            } else if (path.startsWith("/stub/")) {
                stub(ex, path.substring(6), body);
            } else if ("PUT".equals(ex.getRequestMethod()) || "POST".equals(ex.getRequestMethod())) {
                putObject(ex, path, body);
            } else {
                // A missing object gets a plain-text 404 here, while OSS answers with an XML error
                // body that names NoSuchKey. A Range header is ignored, so the whole object always
                // comes back with 200, while OSS returns only the requested bytes with 206.
                byte[] data = objects.get(path);
                ex.getResponseHeaders().set("Content-Type", data == null ? "text/plain" : objectTypes.getOrDefault(path, "application/octet-stream"));
                send(ex, data == null ? 404 : 200, data == null ? "no such object".getBytes(StandardCharsets.UTF_8) : data, ex.getRequestMethod().equals("HEAD"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, result(FAIL, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] body, String host) throws IOException {
        Req r = new Req();
        r.host = host;
        String auth = ex.getRequestHeaders().getFirst("token");
        if (auth == null) auth = ex.getRequestHeaders().getFirst("Authorization");
        r.token = auth == null ? null : auth.replaceFirst("^Bearer ", "");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) r.p.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) r.p.add(e.getKey(), e.getValue());
        else if (!text.isEmpty()) for (String pair : text.split("&")) {   // form bodies
            int eq = pair.indexOf('=');
            if (eq > 0) r.p.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        Handler h = routes.get(path);
        if (h == null) {
            sendJson(ex, result(NOT_FOUND, "no such path: " + path, null));
            return;
        }
        JsonObject out;
        try {
            Object data;
            synchronized (store) {
                data = h.handle(r);
            }
            out = result(SUCCESS, "success", data);
        } catch (Fail f) {
            out = result(f.code, f.getMessage(), null);
        }
        sendJson(ex, out);
    }

    /** /stub/TABLE: POST puts rows (an object or an array) in, GET lists them; for the start and the tests. */
    private void stub(HttpExchange ex, String table, byte[] body) throws IOException {
        JsonArray out = new JsonArray();
        synchronized (store) {
            if ("POST".equals(ex.getRequestMethod())) {
                JsonElement in = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                for (JsonElement row : in.isJsonArray() ? in.getAsJsonArray() : single(in)) out.add(store.insert(table, row.getAsJsonObject()));
            } else {
                for (JsonObject row : store.table(table)) out.add(row);
            }
        }
        sendJson(ex, result(SUCCESS, "success", out));
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** OSS PutObject (path style: /bucket/key) and VOD uploads; answered the way OSS answers. */
    private void putObject(HttpExchange ex, String path, byte[] body) throws IOException {
        // Any PUT or POST outside /api/ and /stub/ is stored under its full path with no check of
        // the Authorization signature or the STS token, while OSS refuses a request whose
        // signature does not match. A POST body is also kept whole, while OSS PostObject takes the
        // file out of a multipart form.
        objects.put(path, body);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null) objectTypes.put(path, type);
        // The ETag here is the upper-case hex of Java's array hash code, not the MD5 of the
        // content that OSS gives for a simple PutObject, so it does not equal the object's MD5.
        ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)).toUpperCase() + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
        send(ex, 200, new byte[0], false);
    }

    /** CRC-64/ECMA-182 as OSS computes it (reflected, inverted), checked by the SDK against its own. */
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }

    private JsonObject result(String code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return o;
    }

    private void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, gson.toJson(o).getBytes(StandardCharsets.UTF_8), false);
    }

    private static void send(HttpExchange ex, int status, byte[] data, boolean head) throws IOException {
        ex.sendResponseHeaders(status, head || data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- list helpers

    /** BasePagingResult: cur_page, page_count, record_count, data_list. */
    static JsonObject page(Req r, List<JsonObject> rows) {
        int size = r.size(), page = r.page(), total = rows.size();
        JsonArray list = new JsonArray();
        for (int k = (page - 1) * size; k < Math.min(total, page * size); k++) list.add(rows.get(k));
        JsonObject o = new JsonObject();
        o.addProperty("cur_page", page);
        o.addProperty("page_count", (total + size - 1) / size);
        o.addProperty("record_count", total);
        o.add("data_list", list);
        return o;
    }

    /** Views of the rows of a table passing p, newest first or by the request's sort_type. */
    List<JsonObject> views(Req r, String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.find(table, p)) out.add(store.view(table, row, r.curr()));
        sort(r, out);
        return out;
    }

    /** Multi-type items ({"target_type","base","comment"}) of content passing p. */
    List<JsonObject> wraps(Req r, int type, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject[] c : store.content(type, p)) out.add(store.wrap(s(c[0], "table"), c[1], r.curr()));
        return out;
    }

    /** Multi-type items of the targets of a user's records (likes, collections, browses), newest record first. */
    List<JsonObject> recordWraps(Req r, String kind, int user, int type) {
        List<JsonObject> recs = store.find(kind, x -> i(x, "user_id") == user && (type <= 0 || type == 100 || i(x, "target_type") == type));
        recs.sort(newestFirst());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : recs) {
            JsonObject t = store.target(rec);
            if (t != null && !"comment".equals(TYPE_TABLES.get(i(rec, "target_type"))) && !"reply".equals(TYPE_TABLES.get(i(rec, "target_type"))))
                out.add(store.wrap(TYPE_TABLES.get(i(rec, "target_type")), t, r.curr()));
        }
        return out;
    }

    /** SortTypeEnum: 0 likes, 1 distance from lat/lng, 2 score, 3 (and default) newest. */
    static void sort(Req r, List<JsonObject> rows) {
        int sort = r.p.has("sort_type") ? i(r.p, "sort_type") : 3;
        double lat = d(r.p, "lat"), lng = d(r.p, "lng");
        Comparator<JsonObject> c = newestFirst();
        if (sort == 0) c = Comparator.<JsonObject>comparingInt(o -> -i(o, "like")).thenComparing(newestFirst());
        if (sort == 1 && (lat != 0 || lng != 0)) c = Comparator.comparingDouble(o -> Math.hypot(d(o, "lat") - lat, d(o, "lng") - lng));
        if (sort == 2) c = Comparator.<JsonObject>comparingDouble(o -> -d(o, "total_score")).thenComparing(newestFirst());
        rows.sort(c);
    }

    /** Matches a row against the request's plain filter fields that the row also has. */
    static Predicate<JsonObject> matching(Req r, String... keys) {
        return o -> {
            for (String k : keys) {
                String[] kk = k.split("=");   // "param=field"
                String param = kk[0], field = kk.length > 1 ? kk[1] : kk[0];
                if (i(r.p, param) > 0 && i(o, field) != i(r.p, param)) return false;
            }
            return true;
        };
    }

    /** Rows within km of the request's lat/lng; every row when it sends none. */
    static Predicate<JsonObject> near(Req r, double km) {
        double lat = d(r.p, "lat"), lng = d(r.p, "lng");
        return o -> (lat == 0 && lng == 0) || Math.hypot(d(o, "lat") - lat, (d(o, "lng") - lng) * Math.cos(Math.toRadians(lat))) * 111.2 <= km;
    }

    JsonObject insert(String table, Req r, String... drop) {
        JsonObject row = r.p.deepCopy();
        for (String k : drop) row.remove(k);
        if (i(row, "id") <= 0) row.remove("id");
        if (!row.has("audit")) row.addProperty("audit", 1);
        return store.insert(table, row);
    }

    /** Adds (or replaces) a row by "id", keeping the fields sent. */
    JsonObject save(String table, Req r) {
        JsonObject old = i(r.p, "id") > 0 ? store.get(table, i(r.p, "id")) : null;
        if (old == null) return insert(table, r);
        for (Map.Entry<String, JsonElement> e : r.p.entrySet()) old.add(e.getKey(), e.getValue());
        old.addProperty("update_time", now());
        return old;
    }

    JsonObject need(String table, int id) {
        JsonObject o = store.get(table, id);
        if (o == null) throw new Fail(NOT_FOUND, "不存在: " + table + " " + id);
        return o;
    }

    void browse(Req r, int type, int id) {
        if (r.curr() <= 0) return;
        store.delete("browse", x -> i(x, "user_id") == r.curr() && i(x, "target_type") == type && i(x, "target_id") == id);
        JsonObject rec = new JsonObject();
        rec.addProperty("user_id", r.curr());
        rec.addProperty("target_type", type);
        rec.addProperty("target_id", id);
        store.insert("browse", rec);
    }

    // ---------------------------------------------------------------- records: like, trample, collect, browse, share

    void recordRoutes(String kind, String add, String delete) {
        if (add != null) routes.put(add, r -> {
            int type = typeCode(r.p, "base_opt_type"), target = i(r.p, "target_id"), user = i(r.p, "user_id");
            if (store.hasRecord(kind, user, type, target)) return "exist";
            JsonObject rec = new JsonObject();
            rec.addProperty("user_id", user);
            rec.addProperty("target_id", target);
            rec.addProperty("target_type", type);
            JsonObject t = store.target(rec);
            rec.addProperty("target_user_id", i(r.p, "target_user_id") > 0 ? i(r.p, "target_user_id") : i(t, "user_id"));
            rec.addProperty("is_browse", 0);
            if ("like".equals(kind)) store.delete("trample", x -> same(x, user, type, target));
            if ("trample".equals(kind)) store.delete("like", x -> same(x, user, type, target));
            return String.valueOf(i(store.insert(kind, rec), "id"));
        });
        routes.put(delete, r -> {
            int type = typeCode(r.p, "base_opt_type"), target = i(r.p, "target_id"), user = i(r.p, "user_id");
            store.delete(kind, x -> (user <= 0 || i(x, "user_id") == user) && i(x, "target_id") == target && (type <= 0 || i(x, "target_type") == type));
            return "success";
        });
    }

    static boolean same(JsonObject x, int user, int type, int target) {
        return i(x, "user_id") == user && i(x, "target_type") == type && i(x, "target_id") == target;
    }

    Handler clear(String kind) {
        return r -> {
            int type = typeCode(r.p, "base_opt_type");
            store.delete(kind, x -> i(x, "user_id") == i(r.p, "user_id") && (type <= 0 || type == 100 || i(x, "target_type") == type));
            return "success";
        };
    }

    Handler batchDelete(String kind) {
        return r -> {
            for (JsonElement e : array(r.p, "source_list")) {
                JsonObject f = e.getAsJsonObject();
                int type = typeCode(f, "base_opt_type");
                store.delete(kind, x -> same(x, i(f, "user_id"), type, i(f, "target_id")));
            }
            return "success";
        };
    }

    /** GainMsgEntity of a like/trample record or a comment/reply row. */
    JsonObject gainMsg(JsonObject rec, int optType) {
        JsonObject m = new JsonObject();
        boolean onComment = optType == 105 || optType == 106;
        JsonObject comment = optType == 106 ? store.get("comment", i(rec, "comment_id")) : optType == 105 ? rec : null;
        JsonObject target = onComment ? (comment == null ? null : store.target(comment)) : store.target(rec);
        JsonObject who = store.user(i(rec, "user_id"));
        m.addProperty("id", i(rec, "id"));
        m.addProperty("opt_id", i(rec, "id"));
        m.addProperty("opt_type", optType);
        m.addProperty("user_id", i(rec, "user_id"));
        m.addProperty("avatar", s(who, "avatar"));
        m.addProperty("user_name", s(who, "user_name"));
        m.addProperty("target_user_id", i(rec, "target_user_id"));
        m.addProperty("target_id", onComment ? i(comment, "target_id") : i(rec, "target_id"));
        m.addProperty("target_type", onComment ? i(comment, "target_type") : i(rec, "target_type"));
        m.addProperty("is_browse", i(rec, "is_browse"));
        m.addProperty("create_time", i(rec, "create_time"));
        if (target != null) {
            JsonObject src = new JsonObject(), tu = store.user(i(target, "user_id"));
            src.addProperty("source_id", i(target, "id"));
            src.addProperty("source_user_id", i(target, "user_id"));
            src.addProperty("source_user_name", s(tu, "user_name"));
            src.addProperty("source_type", i(m, "target_type"));
            src.addProperty("source_content", s(target, "content") != null ? s(target, "content") : s(target, "title") != null ? s(target, "title") : s(target, "name"));
            src.addProperty("source_video_url", s(target, "url"));
            JsonArray images = array(target, "image_list");
            src.addProperty("source_cover", s(target, "cover") != null ? s(target, "cover") : images.size() > 0 ? images.get(0).getAsString() : null);
            m.add("source", src);
        }
        if (comment != null) {
            JsonObject c = new JsonObject(), cu = store.user(i(comment, "user_id"));
            c.addProperty("comment_id", i(comment, "id"));
            c.addProperty("comment_user_id", i(comment, "user_id"));
            c.addProperty("comment_user_name", s(cu, "user_name"));
            c.addProperty("comment_content", s(comment, "content"));
            m.add("comment", c);
            for (Map.Entry<String, JsonElement> e : c.entrySet()) m.add(e.getKey(), e.getValue());
        }
        if (optType == 106) {
            JsonObject rp = new JsonObject(), ru = store.user(i(rec, "user_id"));
            rp.addProperty("reply_id", i(rec, "id"));
            rp.addProperty("reply_user_id", i(rec, "user_id"));
            rp.addProperty("reply_user_name", s(ru, "user_name"));
            rp.addProperty("reply_content", s(rec, "content"));
            m.add("reply", rp);
            for (Map.Entry<String, JsonElement> e : rp.entrySet()) m.add(e.getKey(), e.getValue());
        }
        return m;
    }

    List<JsonObject> gainMsgs(Predicate<JsonObject> p, String... kinds) {
        List<JsonObject> out = new ArrayList<>();
        for (String kind : kinds) {
            int opt = kind.equals("like") ? 109 : kind.equals("trample") ? 110 : kind.equals("comment") ? 105 : 106;
            for (JsonObject rec : store.find(kind, p)) out.add(gainMsg(rec, opt));
        }
        out.sort(newestFirst());
        return out;
    }

    // ---------------------------------------------------------------- accounts

    JsonObject login(JsonObject u, Req r) {
        u.addProperty("token", UUID.randomUUID().toString());
        if (s(r.p, "push_id") != null) u.addProperty("push_id", s(r.p, "push_id"));
        return store.userView(u);
    }

    JsonObject account(String account) {
        for (JsonObject u : store.table("user"))
            if (account != null && (account.equals(s(u, "account")) || account.equals(s(u, "phone")))) return u;
        return null;
    }

    JsonObject newUser(String account, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("account", account);
        u.addProperty("phone", account);
        u.addProperty("password", password);
        u.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("user_name", "用户" + account.substring(Math.max(0, account.length() - 4)));
        u.addProperty("user_type", 1);
        return store.insert("user", u);
    }

    void checkCode(Req r) {
        String code = smsCodes.get(s(r.p, "account"));
        if (code == null || !code.equals(s(r.p, "auth_code"))) throw new Fail(AUTH_CODE_ERROR, "验证码错误");
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // ---- accounts
        routes.put("/account-restapi/account/sendAuthCode", r -> {
            String phone = s(r.p, "phone"), code = String.format("%04d", random.nextInt(10000));
            smsCodes.put(phone, code);
            JsonObject t = new JsonObject();
            t.addProperty("auth_code", code);
            t.addProperty("exist_flag", account(phone) != null ? 1 : 0);
            t.addProperty("valid_flag", 1);
            return t;
        });
        routes.put("/account-restapi/account/authCodeVerify", r -> {
            String code = smsCodes.get(s(r.p, "account"));
            JsonObject t = new JsonObject();
            t.addProperty("auth_code", s(r.p, "auth_code"));
            t.addProperty("exist_flag", account(s(r.p, "account")) != null ? 1 : 0);
            t.addProperty("valid_flag", code != null && code.equals(s(r.p, "auth_code")) ? 1 : 0);
            return t;
        });
        routes.put("/account-restapi/account/register", r -> {
            String acc = s(r.p, "account");
            if (acc == null || acc.isEmpty()) throw new Fail(FAIL, "账号不能为空");
            if (account(acc) != null) throw new Fail(USER_EXIST, "用户已存在");
            JsonObject u = newUser(acc, s(r.p, "password"));
            for (String k : new String[]{"wechat_open_id", "avatar", "user_name", "sex"}) if (s(r.p, k) != null) u.add(k, r.p.get(k));
            return login(u, r);
        });
        routes.put("/account-restapi/account/login", r -> {
            String type = s(r.p, "login_type");
            JsonObject u;
            if ("WECHAT".equals(type)) {
                u = null;
                for (JsonObject x : store.table("user")) if (s(r.p, "wechat_open_id") != null && s(r.p, "wechat_open_id").equals(s(x, "wechat_open_id"))) u = x;
                if (u == null) throw new Fail(NO_REGISTER, "用户未注册");
            } else if ("AUTH_CODE".equals(type)) {
                checkCode(r);
                smsCodes.remove(s(r.p, "account"));
                u = account(s(r.p, "account"));
                if (u == null) u = newUser(s(r.p, "account"), null);   // 验证码登录即注册
            } else {
                u = account(s(r.p, "account"));
                if (u == null) throw new Fail(NO_REGISTER, "用户未注册");
                if (s(u, "password") == null || !s(u, "password").equals(s(r.p, "password"))) throw new Fail(PASSWORD_ERROR, "密码错误");
            }
            return login(u, r);
        });
        routes.put("/account-restapi/account/logout", r -> {
            for (JsonObject u : store.table("user")) if (r.token != null && r.token.equals(s(u, "token"))) u.remove("token");
            return "success";
        });
        routes.put("/account-restapi/account/phoneRegistered", r -> {
            if (account(s(r.p, "phone")) != null) throw new Fail(USER_EXIST, "用户已存在");
            return "success";
        });
        routes.put("/account-restapi/account/bindPhoneVerify", r -> {
            JsonObject u = account(s(r.p, "account"));
            if (u != null && s(u, "wechat_open_id") != null) throw new Fail(PHONE_REPEAT_BIND, "该手机号已绑定其他微信");
            return "success";
        });
        routes.put("/account-restapi/account/bindWechat", r -> {
            JsonObject u = account(s(r.p, "account"));
            if (u == null) u = newUser(s(r.p, "account"), null);
            for (String k : new String[]{"wechat_open_id", "avatar", "user_name", "sex"}) if (s(r.p, k) != null) u.add(k, r.p.get(k));
            return login(u, r);
        });
        routes.put("/account-restapi/account/forgetPassword", r -> {
            JsonObject u = account(s(r.p, "account"));
            if (u == null) throw new Fail(NO_REGISTER, "用户未注册");
            checkCode(r);
            u.addProperty("password", s(r.p, "password"));
            return login(u, r);
        });
        routes.put("/account-restapi/account/updatePassword", r -> {
            JsonObject u = account(s(r.p, "account"));
            if (u == null) throw new Fail(NO_REGISTER, "用户未注册");
            if (s(u, "password") != null && !s(u, "password").equals(s(r.p, "old_pwd"))) throw new Fail(PASSWORD_ERROR, "原密码错误");
            u.addProperty("password", s(r.p, "new_pwd"));
            return "success";
        });
        routes.put("/account-restapi/account/update", r -> {
            JsonObject u = need("user", i(r.p, "id"));
            for (Map.Entry<String, JsonElement> e : r.p.entrySet())
                if (!e.getKey().equals("id") && !e.getKey().equals("upd_type")) u.add(e.getKey(), e.getValue());
            return store.userView(u);
        });
        routes.put("/account-restapi/account/getMyUserCount", r -> store.userStats(r.curr(), r.curr()));
        routes.put("/account-restapi/account/getUserCount", r -> store.userStats(i(r.p, "query_user_id"), r.curr()));
        routes.put("/account-restapi/account/getMasterUsers", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : store.table("user")) if (i(u, "id") != r.curr()) out.add(store.userStats(i(u, "id"), r.curr()));
            out.sort(Comparator.comparingInt(o -> -i(o, "fans_cnt")));
            return page(r, out);
        });
        routes.put("/account-restapi/concern/add", r -> {
            int user = i(r.p, "concern_user_id"), fan = i(r.p, "fan_user_id");
            if (user == fan) throw new Fail(FAIL, "不能关注自己");
            if (!store.follows(fan, user)) {
                JsonObject f = new JsonObject();
                f.addProperty("concern_user_id", user);
                f.addProperty("fan_user_id", fan);
                store.insert("follow", f);
            }
            return "success";
        });
        routes.put("/account-restapi/concern/delete", r -> {
            store.delete("follow", f -> i(f, "concern_user_id") == i(r.p, "concern_user_id") && i(f, "fan_user_id") == i(r.p, "fan_user_id"));
            return "success";
        });
        routes.put("/account-restapi/concern/getConcernList", r -> friends(r, "fan_user_id", "concern_user_id"));
        routes.put("/account-restapi/concern/getFansList", r -> friends(r, "concern_user_id", "fan_user_id"));

        // ---- admin: feedback, broadcasts, system notices, app version
        routes.put("/admin-restapi/feedback/save", r -> String.valueOf(i(insert("feedback", r), "id")));
        routes.put("/admin-restapi/feedback/getAll", r -> page(r, feedbacks(x -> i(x, "user_id") == i(r.p, "user_id"))));
        routes.put("/admin-restapi/feedback/getDetail", r -> feedbacks(x -> i(x, "id") == i(r.p, "feedback_id")).stream().findFirst().orElseThrow(() -> new Fail(NOT_FOUND, "反馈不存在")));
        routes.put("/admin-restapi/feedback/delete", r -> { store.delete("feedback", x -> i(x, "id") == i(r.p, "id")); return "success"; });
        routes.put("/admin-restapi/broadcast/getAll", r -> page(r, since("broadcast", 0)));
        routes.put("/admin-restapi/broadcast/list", r -> since("broadcast", i(r.p, "start_time")));
        routes.put("/admin-restapi/systemNotify/getAll", r -> page(r, since("notify", i(r.p, "start_time"))));
        routes.put("/admin-restapi/systemNotify/list", r -> since("notify", i(r.p, "start_time")));
        routes.put("/admin-restapi/systemNotify/getDetail", r -> need("notify", i(r.p, "notify_id")));
        routes.put("/admin-restapi/appVersion/getVersionByType", r -> {
            List<JsonObject> v = store.find("app_version", x -> s(x, "app_version_type") == null || s(x, "app_version_type").equals(s(r.p, "app_version_type")));
            v.sort(newestFirst());
            if (v.isEmpty()) throw new Fail(NOT_FOUND, "暂无版本信息");
            return v.get(0);
        });

        // ---- articles
        routes.put("/article-restapi/article/getAll", r -> {
            String kw = s(r.p, "keyword"), author = s(r.p, "author");
            r.p.addProperty("sort_type", i(r.p, "sort_type") == 4 ? 0 : 3);   // ArticleSortTypeEnum: 4 热门 by likes, 0 最新 and 6 全部 newest first
            List<JsonObject> out = views(r, "article", a -> (kw == null || String.valueOf(s(a, "title")).contains(kw))
                    && (author == null || author.equals(s(a, "author"))) && (i(r.p, "top_ind") <= 0 || i(a, "top_ind") == i(r.p, "top_ind")));
            return page(r, out);
        });

        // ---- comments and replies
        routes.put("/comment-restapi/comment/add", r -> {
            JsonObject c = r.p.deepCopy();
            c.addProperty("target_type", typeCode(r.p, "base_opt_type"));
            c.remove("base_opt_type");
            c.addProperty("is_browse", 0);
            if (i(c, "target_user_id") <= 0) c.addProperty("target_user_id", i(store.target(c), "user_id"));
            return store.view("comment", store.insert("comment", c), i(r.p, "user_id"));
        });
        routes.put("/comment-restapi/comment/delete", r -> {
            store.delete("comment", x -> i(x, "id") == i(r.p, "id"));
            store.delete("reply", x -> i(x, "comment_id") == i(r.p, "id"));
            return "success";
        });
        routes.put("/comment-restapi/comment/getAll", r -> {
            int type = typeCode(r.p, "base_opt_type");
            return page(r, views(r, "comment", c -> i(c, "target_id") == i(r.p, "target_id") && (type <= 0 || i(c, "target_type") == type)));
        });
        routes.put("/comment-restapi/reply/add", r -> {
            JsonObject c = r.p.deepCopy();
            c.addProperty("is_browse", 0);
            return store.view("reply", store.insert("reply", c), i(r.p, "user_id"));
        });
        routes.put("/comment-restapi/reply/getAll", r -> {
            List<JsonObject> out = views(r, "reply", x -> i(x, "comment_id") == i(r.p, "comment_id"));
            Collections.reverse(out);   // 回复按时间先后
            return page(r, out);
        });
        routes.put("/comment-restapi/reply/delete", r -> { store.delete("reply", x -> i(x, "id") == i(r.p, "id")); return "success"; });
        routes.put("/comment-restapi/optMsg/comment/getReceiveComments", r -> page(r, gainMsgs(x -> i(x, "target_user_id") == r.queryUser() && i(x, "user_id") != r.queryUser(), "comment", "reply")));
        routes.put("/comment-restapi/optMsg/comment/getMyComments", r -> page(r, gainMsgs(x -> i(x, "user_id") == r.queryUser(), "comment", "reply")));
        routes.put("/basic-restapi/comment/clear", clear("comment"));

        // ---- likes, tramples, collections, browses, shares
        recordRoutes("like", "/like-restapi/like/add", "/like-restapi/like/delete");
        recordRoutes("trample", "/like-restapi/trample/add", "/like-restapi/trample/delete");
        recordRoutes("collect", "/collect-restapi/collect/add", "/collect-restapi/collect/delete");
        recordRoutes("share", "/share-restapi/share/add", "/share-restapi/share/delete");
        recordRoutes("browse", null, "/browse-restapi/browse/delete");
        routes.put("/video-restapi/video/videoAddBrowse", r -> {
            r.p.addProperty("curr_user_id", i(r.p, "user_id"));
            browse(r, 107, i(r.p, "target_id"));
            return "success";
        });
        routes.put("/basic-restapi/like/clear", clear("like"));
        routes.put("/basic-restapi/collect/clear", clear("collect"));
        routes.put("/browse-restapi/browse/clear", clear("browse"));
        routes.put("/browse-restapi/browse/batchDel", batchDelete("browse"));
        routes.put("/collect-restapi/collect/batchDel", batchDelete("collect"));
        routes.put("/collect-restapi/collect/getMyCollects", r -> page(r, recordWraps(r, "collect", r.queryUser(), typeCode(r.p, "base_opt_type"))));
        routes.put("/like-restapi/like/getMyLikes", r -> page(r, recordWraps(r, "like", r.queryUser(), typeCode(r.p, "base_opt_type"))));
        routes.put("/browse-restapi/browse/getMyBrowses", r -> page(r, recordWraps(r, "browse", r.queryUser(), typeCode(r.p, "base_opt_type"))));
        routes.put("/like-restapi/optMsg/like/getMyLikeTramples", r -> {
            r.p.addProperty("curr_user_id", r.queryUser());   // each row is marked as the user's own like or trample
            List<JsonObject> out = recordWraps(r, "like", r.queryUser(), 0);
            out.addAll(recordWraps(r, "trample", r.queryUser(), 0));
            return page(r, out);
        });
        routes.put("/like-restapi/optMsg/like/getReceiveLikeTramples", r -> page(r, gainMsgs(x -> i(x, "target_user_id") == r.queryUser() && i(x, "user_id") != r.queryUser(), "like", "trample")));
        routes.put("/basic-restapi/collect/getAll", r -> page(r, targetIds("collect", r)));
        routes.put("/basic-restapi/like/getAll", r -> page(r, targetIds("like", r)));

        // ---- publications, feeds, discover, search
        routes.put("/basic-restapi/module/getAllPublish", r -> {
            String audit = s(r.p, "audit_status");
            int code = audit == null || "ALL".equals(audit) ? -2 : "DISABLE".equals(audit) ? -1 : "AUDITING".equals(audit) ? 0 : "PASS".equals(audit) ? 1 : i(r.p, "audit_status");
            List<JsonObject> out = wraps(r, typeCode(r.p, "base_opt_type"), o -> i(o, "user_id") == r.queryUser() && (code == -2 || i(o, "audit") == code));
            out.removeIf(w -> !Store.PUBLISHED.contains(TYPE_TABLES.get(i(w, "target_type"))));   // 发布记录只有心情、产品、点评、视频四种
            return page(r, out);
        });
        routes.put("/basic-restapi/module/delModuleByIdAndType", r -> {
            String table = TYPE_TABLES.get(typeCode(r.p, "base_opt_type"));
            if (table == null || store.delete(table, o -> i(o, "id") == i(r.p, "target_id")) == 0) throw new Fail(NOT_FOUND, "内容不存在");
            return "success";
        });
        routes.put("/basic-restapi/module/homeConcern", r -> page(r, wraps(r, 0, o -> store.follows(r.curr(), i(o, "user_id")))));
        routes.put("/basic-restapi/module/findAllDynamicByUserId", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : wraps(r, 0, o -> store.follows(r.curr(), i(o, "user_id")))) {
                JsonObject b = w.getAsJsonObject("base"), m = new JsonObject();
                for (String k : new String[]{"target_id", "target_type", "user_id", "avatar", "user_name", "create_time"}) m.add(k, b.get(k));
                m.addProperty("content", s(b, "content") != null ? s(b, "content") : s(b, "title") != null ? s(b, "title") : s(b, "name"));
                JsonArray images = array(b, "image_list");
                m.addProperty("image", s(b, "cover") != null ? s(b, "cover") : images.size() > 0 ? images.get(0).getAsString() : null);
                m.addProperty("video_url", s(b, "url"));
                m.addProperty("is_browse", i(b, "create_time") <= i(store.user(r.curr()), "msg_read_time") ? 1 : 0);
                out.add(m);
            }
            return page(r, out);
        });
        routes.put("/home-restapi/home/getAll", r -> page(r, wraps(r, i(r.p, "type"), o -> i(r.p, "type") != 102 || i(o, "private_collect") == 1)));
        routes.put("/home-restapi/home/getHomeDetails", r -> page(r, flat(r, i(r.p, "type"))));
        routes.put("/basic-restapi/home/getHomeRecommendData", r -> page(r, flat(r, 0)));
        routes.put("/basic-restapi/discover/getDiscoverData", r -> {
            JsonObject o = new JsonObject();
            for (String[] t : new String[][]{{"mood_list", "mood"}, {"scenic_list", "product"}, {"review_list", "review"}, {"article_list", "article"}}) {
                JsonArray a = new JsonArray();
                List<JsonObject> v = views(r, t[1], x -> i(r.p, "area_id") <= 0 || inArea(x, i(r.p, "area_id")));
                for (int k = 0; k < Math.min(10, v.size()); k++) a.add(v.get(k));
                o.add(t[0], a);
            }
            return o;
        });
        routes.put("/search-restapi/search", r -> {
            String kw = s(r.p, "keyword");
            if (kw != null && !kw.trim().isEmpty()) {
                JsonObject log = new JsonObject();
                log.addProperty("keyword", kw.trim());
                store.insert("search_log", log);
            }
            int area = i(r.p, "area_id") > 0 ? i(r.p, "area_id") : i(r.p, "adcode");
            List<JsonObject> out = wraps(r, i(r.p, "target_type"), o -> (kw == null || o.toString().contains(kw.trim())) && (area <= 0 || inArea(o, area)));
            if (i(r.p, "sort_type") == 0 && r.p.has("sort_type")) out.sort(Comparator.comparingInt(w -> -i(w.getAsJsonObject("base"), "like")));
            return page(r, out);
        });
        routes.put("/search-restapi/getHotKeywords", r -> {
            Map<String, Integer> counts = new HashMap<>();
            for (JsonObject l : store.table("search_log")) counts.merge(s(l, "keyword"), 1, Integer::sum);
            List<String> words = new ArrayList<>(counts.keySet());
            words.sort(Comparator.comparingInt(w -> -counts.get(w)));
            return words.subList(0, Math.min(10, words.size()));
        });

        // ---- banners (content)
        routes.put("/content-restapi/content/getContents", r -> store.find("banner", b -> i(b, "content_type") == i(r.p, "content_type")));
        routes.put("/content-restapi/content/getHomeContents", r -> {
            JsonObject o = new JsonObject();
            o.add("home_banner_list", gson.toJsonTree(store.find("banner", b -> i(b, "content_type") == 11)));
            o.add("home_select_list", gson.toJsonTree(store.find("banner", b -> i(b, "content_type") == 12)));
            return o;
        });

        // ---- messages
        routes.put("/basic-restapi/message/center/count", r -> {
            int u = i(r.p, "user_id"), read = i(store.user(u), "msg_read_time");
            Predicate<JsonObject> unread = x -> i(x, "target_user_id") == u && i(x, "user_id") != u && i(x, "is_browse") == 0;
            JsonObject o = new JsonObject();
            o.addProperty("like_trample_cnt", store.find("like", unread).size() + store.find("trample", unread).size());
            o.addProperty("comment_reply_cnt", store.find("comment", unread).size() + store.find("reply", unread).size());
            o.addProperty("broadcast_cnt", store.find("broadcast", b -> i(b, "create_time") > read).size());
            List<JsonObject[]> news = store.content(0, c -> store.follows(u, i(c, "user_id")) && i(c, "create_time") > read);
            JsonArray avatars = new JsonArray();
            List<Integer> users = new ArrayList<>();
            for (JsonObject[] c : news) if (!users.contains(i(c[1], "user_id"))) {
                users.add(i(c[1], "user_id"));
                if (s(store.user(i(c[1], "user_id")), "avatar") != null) avatars.add(s(store.user(i(c[1], "user_id")), "avatar"));
            }
            o.addProperty("dynamic_cnt", news.size());
            o.addProperty("dynamic_user_cnt", users.size());
            o.add("user_avatar_list", avatars);
            return o;
        });
        routes.put("/basic-restapi/message/center/readAll", r -> {
            int u = i(r.p, "user_id");
            for (String kind : new String[]{"like", "trample", "comment", "reply"})
                for (JsonObject x : store.find(kind, x -> i(x, "target_user_id") == u)) x.addProperty("is_browse", 1);
            JsonObject user = store.user(u);
            if (user != null) user.addProperty("msg_read_time", now());
            return "success";
        });

        // ---- reports
        routes.put("/basic-restapi/report/add", r -> {
            JsonObject o = insert("report", r);
            o.addProperty("target_type", typeCode(r.p, "base_opt_type"));
            return o;
        });

        // ---- moods
        routes.put("/mood-restapi/mood/add", r -> String.valueOf(i(save("mood", r), "id")));
        routes.put("/mood-restapi/mood/getAll", r -> page(r, views(r, "mood", matching(r, "query_user_id=user_id", "journey_id", "day_journey_id", "product_id").and(near(r, 50)))));
        routes.put("/mood-restapi/mood/getMoodDetails", r -> { need("mood", i(r.p, "mood_id")); browse(r, 101, i(r.p, "mood_id")); return store.view("mood", store.get("mood", i(r.p, "mood_id")), r.curr()); });
        routes.put("/mood-restapi/mood/getLikeRcmdList", r -> { r.p.addProperty("sort_type", 0); return page(r, views(r, "mood", o -> true)); });

        // ---- products and scenic spots
        routes.put("/product-restapi/product/add", r -> store.view("product", save("product", r), i(r.p, "user_id")));
        routes.put("/product-restapi/product/delete", r -> { store.delete("product", o -> i(o, "id") == i(r.p, "id")); return "success"; });
        routes.put("/product-restapi/product/getAll", r -> {
            if (!r.p.has("sort_type")) r.p.addProperty("sort_type", 0);   // 不必填的 sort_type 为 0 (SORT_BY_LIKE) 时不随请求发出
            return page(r, views(r, "product", o -> (i(r.p, "product_type") <= 0 || i(o, "type") == i(r.p, "product_type"))
                    && (i(r.p, "query_user_id") <= 0 || i(o, "user_id") == i(r.p, "query_user_id"))
                    && (i(r.p, "private_collect") <= 0 || i(o, "private_collect") == i(r.p, "private_collect"))
                    && (i(r.p, "area_id") <= 0 || inArea(o, i(r.p, "area_id")))));
        });
        routes.put("/product-restapi/product/getPrivateCollect", r -> page(r, views(r, "product", o -> i(o, "private_collect") == 1)));
        routes.put("/product-restapi/product/getProductDetails", r -> { need("product", i(r.p, "product_id")); browse(r, 102, i(r.p, "product_id")); return store.view("product", store.get("product", i(r.p, "product_id")), r.curr()); });
        routes.put("/product-restapi/product/getLikeRcmdList", r -> { r.p.addProperty("sort_type", 0); return page(r, views(r, "product", o -> true)); });
        routes.put("/scenic-restapi/scenic/getScenicDetails", r -> { need("product", i(r.p, "scenic_id")); browse(r, 102, i(r.p, "scenic_id")); return store.view("product", store.get("product", i(r.p, "scenic_id")), r.curr()); });
        routes.put("/scenic-restapi/scenic/add", r -> {
            JsonObject o = insert("product", r);
            if (i(o, "type") < 11 || i(o, "type") > 14) o.addProperty("type", 11);   // 景点
            return String.valueOf(i(o, "id"));
        });
        routes.put("/product-restapi/productError/add", r -> String.valueOf(i(insert("product_error", r), "id")));
        routes.put("/product-restapi/productError/delete", r -> { store.delete("product_error", o -> i(o, "id") == i(r.p, "id")); return "success"; });

        // ---- reviews and their tags
        routes.put("/review-restapi/review/add", r -> String.valueOf(i(insert("review", r), "id")));
        routes.put("/review-restapi/review/delete", r -> { store.delete("review", o -> i(o, "id") == i(r.p, "id")); return "success"; });
        routes.put("/review-restapi/review/getReviewDetails", r -> { need("review", i(r.p, "review_id")); browse(r, 103, i(r.p, "review_id")); return store.view("review", store.get("review", i(r.p, "review_id")), r.curr()); });
        routes.put("/review-restapi/review/getAll", r -> {
            String status = s(r.p, "review_status");
            Predicate<JsonObject> base = matching(r, "product_id", "query_user_id=user_id");
            JsonObject o = page(r, views(r, "review", x -> base.test(x)
                    && (i(r.p, "tag_review_id") <= 0 || array(x, "review_tag_id").contains(r.p.get("tag_review_id")) || array(x, "review_tag_id").toString().matches(".*\\b" + i(r.p, "tag_review_id") + "\\b.*"))
                    && (status == null || ("GOOD".equals(status) ? d(x, "total_score") >= 3 : d(x, "total_score") < 3))));
            JsonArray tags = new JsonArray();
            List<JsonObject> all = store.find("review", base);
            for (JsonObject tag : store.table("review_tag")) {
                int n = 0;
                for (JsonObject x : all) for (JsonElement e : array(x, "review_tag_id")) if (e.isJsonPrimitive() && (int) e.getAsDouble() == i(tag, "id")) n++;
                if (n == 0) continue;
                JsonObject t = tag.deepCopy();
                t.addProperty("tag_review_id", i(tag, "id"));
                t.addProperty("count", n);
                tags.add(t);
            }
            o.add("tag_review_count_list", tags);
            return o;
        });
        routes.put("/review-restapi/tag/getAll", r -> page(r, store.find("review_tag", t -> (s(r.p, "review_type") == null || s(t, "review_type") == null || s(r.p, "review_type").equals(s(t, "review_type")))
                && (s(r.p, "review_status") == null || s(t, "review_status") == null || s(r.p, "review_status").equals(s(t, "review_status"))))));

        // ---- videos (uploads go to /vod/... on this server)
        routes.put("/video-restapi/video/getUploadVideoAcs", r -> uploadAcs(r, UUID.randomUUID().toString().replace("-", "")));
        routes.put("/video-restapi/video/refreshUploadVideo", r -> uploadAcs(r, s(r.p, "uuid")));
        routes.put("/video-restapi/video/save", r -> {
            JsonObject v = insert("video", r);
            // the uuid names the VOD upload: its file is the play address, not the path the phone sent
            if (s(v, "url") == null || s(v, "url").isEmpty() || objects.containsKey("/vod/" + s(v, "uuid") + ".mp4")) v.addProperty("url", "http://" + r.host + "/vod/" + s(v, "uuid") + ".mp4");
            return store.view("video", v, i(r.p, "user_id"));
        });
        routes.put("/video-restapi/video/getVideoDetails", r -> { need("video", i(r.p, "video_id")); browse(r, 107, i(r.p, "video_id")); return store.view("video", store.get("video", i(r.p, "video_id")), r.curr()); });
        routes.put("/video-restapi/video/getAll", r -> {
            List<JsonObject> out = views(r, "video", matching(r, "query_user_id=user_id"));
            out.sort(Comparator.comparingInt(v -> i(v, "id") == i(r.p, "video_id") ? 0 : 1));   // 当前视频在前
            return page(r, out);
        });
        routes.put("/video-restapi/video/getConcernVideos", r -> page(r, views(r, "video", v -> store.follows(r.curr(), i(v, "user_id")))));
        routes.put("/video-restapi/video/getVideoPlayUrl", r -> {
            List<JsonObject> out = views(r, "video", v -> s(r.p, "uuid") != null && s(r.p, "uuid").equals(s(v, "uuid")));
            if (out.isEmpty() && objects.containsKey("/vod/" + s(r.p, "uuid") + ".mp4")) {
                JsonObject v = new JsonObject();
                v.addProperty("uuid", s(r.p, "uuid"));
                v.addProperty("url", "http://" + r.host + "/vod/" + s(r.p, "uuid") + ".mp4");
                out.add(v);
            }
            return page(r, out);
        });

        // ---- OSS credentials and objects
        routes.put("/filesystem-restapi/ossopt/getAssumeRoleInfo", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("access_key_id", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            o.addProperty("access_key_secret", UUID.randomUUID().toString().replace("-", ""));
            o.addProperty("security_token", UUID.randomUUID().toString());
            o.addProperty("expiration", now() + 3600);
            return o;
        });
        routes.put("/filesystem-restapi/ossopt/createCloudCatalog", r -> new JsonObject());
        routes.put("/filesystem-restapi/ossopt/deleteCloudObject", r -> {
            for (JsonElement k : array(r.p, "key_list")) objects.keySet().removeIf(p -> p.endsWith("/" + k.getAsString()));
            return "success";
        });

        // ---- journeys, days and their entries
        routes.put("/journey-restapi/journey/add", r -> {
            JsonObject j = insert("journey", r);
            j.addProperty("status", 0);
            int day = 0;
            JsonArray dest = array(j, "journey_destination_list");
            for (JsonElement e : dest) {
                JsonObject d = e.getAsJsonObject();
                for (int k = 0; k < Math.max(1, i(d, "days")); k++) {
                    JsonObject dj = new JsonObject();
                    dj.addProperty("journey_id", i(j, "id"));
                    dj.addProperty("sort", ++day);
                    JsonArray cities = new JsonArray();
                    cities.add(d.has("destination_city") && d.get("destination_city").isJsonObject() ? d.get("destination_city") : gson.toJsonTree(Collections.singletonMap("id", i(d, "destination_city_id"))));
                    dj.add("city_list", cities);
                    store.insert("day_journey", dj);
                }
            }
            for (; day < i(j, "play_day_count"); ) {
                JsonObject dj = new JsonObject();
                dj.addProperty("journey_id", i(j, "id"));
                dj.addProperty("sort", ++day);
                store.insert("day_journey", dj);
            }
            return i(j, "id");
        });
        routes.put("/journey-restapi/journey/delete", r -> {
            int id = i(r.p, "id");
            for (JsonObject d : store.find("day_journey", d -> i(d, "journey_id") == id)) store.delete("day_journey_details", e -> i(e, "day_journey_id") == i(d, "id"));
            store.delete("day_journey", d -> i(d, "journey_id") == id);
            store.delete("journey", j -> i(j, "id") == id);
            return "success";
        });
        routes.put("/journey-restapi/journey/getAll", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject j : store.find("journey", j -> i(j, "user_id") == i(r.p, "query_user_id"))) out.add(store.journeyView(j));   // 行程只属于它的用户: 0 (游客) 没有行程
            out.sort(newestFirst());
            return page(r, out);
        });
        routes.put("/journey-restapi/journey/getJourneyDetails", r -> {
            JsonObject j = need("journey", i(r.p, "journey_id")), o = new JsonObject();
            o.add("journey", store.journeyView(j));
            JsonArray days = new JsonArray();
            for (JsonObject d : store.days(i(j, "id"))) {
                JsonObject sd = d.deepCopy(), cities = new JsonObject();
                JsonArray alias = new JsonArray(), names = new JsonArray();
                for (JsonElement c : array(d, "city_list")) if (c.isJsonObject() && s(c.getAsJsonObject(), "name") != null) alias.add(s(c.getAsJsonObject(), "alias") != null ? s(c.getAsJsonObject(), "alias") : s(c.getAsJsonObject(), "name"));
                for (JsonObject e : store.find("day_journey_details", e -> i(e, "day_journey_id") == i(d, "id"))) if (s(e, "cn_name") != null) names.add(s(e, "cn_name"));
                sd.addProperty("journey_id", i(j, "id"));
                sd.add("city_alias_list", alias);
                sd.add("product_name_list", names);
                days.add(sd);
            }
            o.add("small_day_journey_list", days);
            return o;
        });
        routes.put("/journey-restapi/dayJourney/getAll", r -> {
            JsonObject o = new JsonObject();
            o.add("journey", store.journeyView(need("journey", i(r.p, "journey_id"))));
            o.add("day_journey_list", gson.toJsonTree(store.days(i(r.p, "journey_id"))));
            return o;
        });
        routes.put("/journey-restapi/dayJourney/add", r -> {
            int journey = i(r.p, "journey_id"), sort = i(r.p, "sort");
            need("journey", journey);
            for (JsonObject d : store.days(journey)) if (i(d, "sort") >= sort) d.addProperty("sort", i(d, "sort") + 1);
            JsonObject d = new JsonObject();
            d.addProperty("journey_id", journey);
            d.addProperty("sort", sort > 0 ? sort : Integer.MAX_VALUE);
            store.insert("day_journey", d);
            store.days(journey);
            return String.valueOf(i(d, "id"));
        });
        routes.put("/journey-restapi/dayJourney/delete", r -> {
            store.delete("day_journey_details", e -> i(e, "day_journey_id") == i(r.p, "id"));
            store.delete("day_journey", d -> i(d, "id") == i(r.p, "id"));
            store.days(i(r.p, "journey_id"));
            return "success";
        });
        routes.put("/journey-restapi/dayJourney/reorder", r -> {
            int k = 0;
            for (JsonElement id : array(r.p, "day_journey_id_list")) {
                JsonObject d = store.get("day_journey", (int) id.getAsDouble());
                if (d != null) d.addProperty("sort", ++k);
            }
            store.days(i(r.p, "journey_id"));
            return "success";
        });
        routes.put("/journey-restapi/dayJourneyDetails/getAll", r -> {
            int day = i(r.p, "day_journey_id");
            List<JsonObject> events = store.find("day_journey_details", e -> i(e, "day_journey_id") == day);
            events.sort(Comparator.<JsonObject>comparingInt(e -> -i(e, "sign")).thenComparingInt(e -> i(e, "sort")));
            JsonArray list = new JsonArray();
            for (JsonObject e : events) {
                JsonObject v = e.deepCopy();
                v.add("mood_list", gson.toJsonTree(views(r, "mood", m -> i(m, "day_journey_details_id") == i(e, "id"))));
                list.add(v);
            }
            JsonObject o = new JsonObject();
            o.add("event_list", list);
            o.add("mood_list", gson.toJsonTree(views(r, "mood", m -> i(m, "day_journey_id") == day)));
            return o;
        });
        routes.put("/journey-restapi/dayJourneyDetails/add", r -> {
            int day = i(r.p, "day_journey_id"), old = i(r.p, "id");
            if (old > 0) {
                JsonObject o = store.get("day_journey_details", old);
                if (o != null) store.delete("day_journey_details", x -> x == o || i(x, "pair_id") == i(o, "id") || (i(o, "pair_id") > 0 && i(x, "id") == i(o, "pair_id")));
            }
            int sort = store.find("day_journey_details", e -> i(e, "day_journey_id") == day).size();
            List<JsonObject> added = new ArrayList<>();
            for (JsonElement el : array(r.p, "day_journey_details_list")) {
                JsonObject e = el.getAsJsonObject().deepCopy();
                e.remove("id");
                e.remove("mood_list");
                e.addProperty("day_journey_id", day);
                if (i(e, "type") <= 0) e.addProperty("type", i(r.p, "type"));
                e.addProperty("sort", ++sort);
                added.add(store.insert("day_journey_details", e));
            }
            if (added.size() == 2 && i(added.get(0), "type") == 14) {   // 交通: 到达一条的 pair_id 指向出发一条，出发一条为 0 (app 据此拼对)
                added.get(1).addProperty("pair_id", i(added.get(0), "id"));
            }
            return added.isEmpty() ? "" : String.valueOf(i(added.get(0), "id"));
        });
        routes.put("/journey-restapi/dayJourneyDetails/delete", r -> {
            JsonObject o = store.get("day_journey_details", i(r.p, "id"));
            if (o != null) store.delete("day_journey_details", x -> x == o || i(x, "pair_id") == i(o, "id") || (i(o, "pair_id") > 0 && i(x, "id") == i(o, "pair_id")));
            return "success";
        });
        // 签到 / 取消签到: the app reads "sign" (DayJourneyDetailEntity.isSign); a traffic pair goes together
        routes.put("/journey-restapi/dayJourneyDetails/top", r -> { JsonObject o = need("day_journey_details", i(r.p, "id")); for (JsonObject e : store.find("day_journey_details", x -> x == o || i(x, "pair_id") == i(o, "id") || (i(o, "pair_id") > 0 && i(x, "id") == i(o, "pair_id")))) e.addProperty("sign", 1); return "success"; });
        routes.put("/journey-restapi/dayJourneyDetails/cancelTop", r -> { JsonObject o = need("day_journey_details", i(r.p, "id")); for (JsonObject e : store.find("day_journey_details", x -> x == o || i(x, "pair_id") == i(o, "id") || (i(o, "pair_id") > 0 && i(x, "id") == i(o, "pair_id")))) e.addProperty("sign", 0); return "success"; });
        routes.put("/journey-restapi/dayJourneyDetails/reorder", r -> {
            int k = 0;
            for (JsonElement el : array(r.p, "day_journey_details_list")) {
                JsonObject item = el.isJsonObject() ? el.getAsJsonObject() : null;
                JsonObject e = store.get("day_journey_details", item != null ? i(item, "id") : (int) el.getAsDouble());
                if (e != null) e.addProperty("sort", item != null && i(item, "sort") > 0 ? i(item, "sort") : ++k);
            }
            return "success";
        });
        routes.put("/journey-restapi/dayJourneyDetails/getTrafficDetails", r -> {
            JsonObject o = need("day_journey_details", i(r.p, "day_journey_details_id"));
            List<JsonObject> out = store.find("day_journey_details", x -> x == o || i(x, "pair_id") == i(o, "id") || (i(o, "pair_id") > 0 && i(x, "id") == i(o, "pair_id")));
            out.sort(Comparator.comparingInt(e -> i(e, "id")));
            return out;
        });
    }

    // ---------------------------------------------------------------- route helpers

    JsonObject friends(Req r, String ownKey, String otherKey) {
        List<JsonObject> fs = store.find("follow", f -> i(f, ownKey) == i(r.p, "query_user_id"));
        fs.sort(newestFirst());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : fs) out.add(store.userStats(i(f, otherKey), r.curr()));
        return page(r, out);
    }

    List<JsonObject> feedbacks(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : store.find("feedback", p)) {
            JsonObject v = f.deepCopy();
            JsonArray replies = array(f, "reply_list");
            v.add("reply_list", replies);
            v.addProperty("is_reply", replies.size() > 0 ? 1 : 0);
            out.add(v);
        }
        out.sort(newestFirst());
        return out;
    }

    List<JsonObject> since(String table, int startTime) {
        List<JsonObject> out = store.find(table, x -> i(x, "create_time") >= startTime);
        out.sort(newestFirst());
        return out;
    }

    List<JsonObject> targetIds(String kind, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : store.find(kind, x -> i(x, "user_id") == r.queryUser())) out.add(rec);
        return out;
    }

    /** Flat views of all content (HomeRecommendEntity / BaseLogicBean). */
    List<JsonObject> flat(Req r, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : wraps(r, type, o -> true)) out.add(w.getAsJsonObject("base"));
        return out;
    }

    static boolean inArea(JsonObject o, int area) {
        boolean hasArea = i(o, "province_id") > 0 || i(o, "city_id") > 0 || i(o, "district_id") > 0;
        return !hasArea || i(o, "province_id") == area || i(o, "city_id") == area || i(o, "district_id") == area;
    }

    /** VideoUploadAcsEntity: where and with what the VOD client uploads (PUT http://host/vod/UUID.mp4). */
    JsonObject uploadAcs(Req r, String uuid) {
        Map<String, Object> address = new LinkedHashMap<>(), auth = new LinkedHashMap<>();
        address.put("Endpoint", "http://" + r.host);
        address.put("Bucket", "vod");
        address.put("FileName", uuid + ".mp4");
        auth.put("AccessKeyId", "STS.vod");
        auth.put("AccessKeySecret", uuid);
        auth.put("SecurityToken", uuid);
        auth.put("Expiration", "3600");
        JsonObject o = new JsonObject();
        o.addProperty("uuid", uuid);
        o.addProperty("video_id", uuid);
        o.addProperty("upload_address", Base64.getEncoder().encodeToString(gson.toJson(address).getBytes(StandardCharsets.UTF_8)));
        o.addProperty("upload_auth", Base64.getEncoder().encodeToString(gson.toJson(auth).getBytes(StandardCharsets.UTF_8)));
        o.addProperty("play_url", "http://" + r.host + "/vod/" + uuid + ".mp4");
        return o;
    }
}
