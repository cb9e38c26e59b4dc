/*
 * Replacement of the shop server that the app talks to (the real one can't be had here): the JDK's
 * HttpServer on 127.0.0.1, with its state in memory, loaded from seed.json beside this file. It answers
 * the addresses of constants/Url.java with the JSON that the app's listeners read, computed from that
 * state. A login sets a session cookie; calls that need a session answer code "0" without one.
 */
package vendorserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class VendorServer {

    /** The system property that Url.java reads. */
    public static final String SETTING = "vendor.server";
    private static final String SESSION_COOKIE = "VSESSION";

    /** One request as the handlers see it. */
    public static class Call {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        public String path;
        /** The last path segment, where the address carries an id. */
        public String id;
        /** The logged-in account, or null without a live session. */
        public JSONObject account;
        String session;
        String newSession;
    }

    /** Answers a call: a JSON object or array, other text, or a file's bytes. */
    interface Route {
        Object answer(Call call) throws JSONException;
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    /** Uploaded files by the path that the answers give out; the server serves them there. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The whole state: the seed, changed by each write. */
    public final JSONObject state;
    /** Text that the next call of an address gets in place of its answer, as a failing server's error page (tests set it). */
    public final Map<String, String> nextBrokenAnswer = new ConcurrentHashMap<>();

    public VendorServer() throws IOException {
        state = seed("seed.json");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        addRoutes();
        new AccountRoutes(this);
        new OrderRoutes(this);
        new ShopRoutes(this);
        new RecruitRoutes(this);
        new AppRoutes(this);
    }

    /** Reads a seed file beside this class. */
    static JSONObject seed(String name) throws IOException {
        try (InputStream in = VendorServer.class.getResourceAsStream(name)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Adds the keys of a module's seed file to the state. */
    void addSeed(String name) throws IOException {
        JSONObject more = seed(name);
        try {
            for (java.util.Iterator<String> keys = more.keys(); keys.hasNext();) {
                String key = keys.next();
                state.put(key, more.get(key));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Answers an address. An address that is not routed as it is goes to the route of its parent,
     * with its last segment as the call's id (as in /order/info/42).
     */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The session's shop, or null without a session. */
    JSONObject shopOf(Call call) throws JSONException {
        return call.account == null ? null
                : find(state.getJSONArray("shops"), "id", call.account.getString("shop_id"));
    }

    /** Adds (or, with a negative amount, takes) points of a shop, keeping its history. */
    void addPoints(JSONObject shop, int amount, String remark) throws JSONException {
        shop.put("score", shop.getInt("score") + amount);
        state.getJSONArray("points").put(new JSONObject().put("shop_id", shop.getString("id"))
                .put("score", String.valueOf(Math.abs(amount))).put("type", amount >= 0 ? "in" : "out")
                .put("remark", remark).put("time", today()));
    }

    /** Keeps an uploaded file under folder/, named afresh with the extension of its name, and gives its path. */
    String keepFile(String folder, String name, byte[] data) {
        String extension = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String path = folder + "/" + UUID.randomUUID() + extension;
        files.put(path, data);
        return path;
    }

    /** Items per page of a list. */
    static final int PAGE_SIZE = 10;

    /** The items of the array that belong to the shop and have the status, newest first. */
    static java.util.List<JSONObject> ofShop(JSONArray items, JSONObject shop, String status) throws JSONException {
        java.util.List<JSONObject> mine = new java.util.ArrayList<>();
        for (int i = items.length() - 1; i >= 0; i--) {
            JSONObject item = items.getJSONObject(i);
            if (item.getString("shop_id").equals(shop.getString("id")) && item.getString("status").equals(status)) {
                mine.add(item);
            }
        }
        return mine;
    }

    /** The page of the list that the call asks for (field page, from 1; an unreadable page is the first). */
    static java.util.List<JSONObject> page(Call call, java.util.List<JSONObject> list) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(call.params.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            // an unreadable page is the first
        }
        int from = Math.min((page - 1) * PAGE_SIZE, list.size());
        return list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    /** Today's date as the server writes it, yyyy-MM-dd. */
    static String today() {
        return java.time.LocalDate.now().toString();
    }

    /** Starts a server on a free port and points the app at it. */
    public static VendorServer start() throws IOException {
        VendorServer server = new VendorServer();
        server.http.start();
        System.setProperty(SETTING, server.address());
        return server;
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void addRoutes() {
        routes.put("/apishop/login", this::login);
        routes.put("/apishop/login_check", c -> code(c.account == null ? "0" : "1"));
        routes.put("/apishop/logout", c -> {
            sessions.remove(c.session);
            return code("1");
        });
        routes.put("/apishop/base/get_pcd", c -> new JSONObject().put("code", "1")
                .put("res_province", state.getJSONArray("res_province"))
                .put("res_city", state.getJSONArray("res_city"))
                .put("res_district", state.getJSONArray("res_district")));
        routes.put("/apishop/version/check", c -> code("1")
                .put("version", state.getJSONObject("version").getInt("version"))
                .put("download", address() + state.getJSONObject("version").getString("download")));
    }

    private JSONObject login(Call c) throws JSONException {
        JSONObject account = find(state.getJSONArray("accounts"), "phone", c.params.get("phone"));
        if (account == null) {
            return code("2");
        }
        if (!account.getString("password").equals(c.params.get("password"))) {
            return code("3");
        }
        switch (account.getString("status")) {
            case "waiting":
                return code("4");
            case "failed":
                return code("5");
            default:
                c.newSession = UUID.randomUUID().toString();
                sessions.put(c.newSession, account);
                return code("1").put("msg", "登录成功");
        }
    }

    static JSONObject code(String code) throws JSONException {
        return new JSONObject().put("code", code);
    }

    static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            if (item.optString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        try {
            readBody(exchange, call);
            call.session = sessionOf(exchange);
            call.account = sessions.get(call.session);
            Route route = routes.get(call.path);
            int slash = call.path.lastIndexOf('/');
            if (route == null && slash > 0) {
                route = routes.get(call.path.substring(0, slash));
                call.id = call.path.substring(slash + 1);
            }
            byte[] file = files.get(call.path.substring(1));
            String broken = nextBrokenAnswer.remove(call.path);
            if (broken != null) {
                body = broken.getBytes(StandardCharsets.UTF_8);
            } else if (file != null) {
                body = file;
            } else if (route == null) {
                status = 404;
                body = ("no such address: " + call.path).getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                synchronized (state) {
                    answer = route.answer(call);
                }
                body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | RuntimeException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (call.newSession != null) {
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + call.newSession + "; Path=/");
        }
        exchange.getResponseHeaders().add("Content-Type", status == 200 && body.length > 0 && body[0] != '{'
                && body[0] != '[' ? "application/octet-stream" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String sessionOf(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header == null) {
            return "";
        }
        for (String part : header.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                return pair[1];
            }
        }
        return "";
    }

    private static void readBody(HttpExchange exchange, Call call) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(buffer);
        }
        byte[] bytes = buffer.toByteArray();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, call);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(bytes, "--" + type.substring(type.indexOf("boundary=") + 9), call);
        } else {
            parseForm(new String(bytes, StandardCharsets.UTF_8), call);
        }
    }

    private static void parseForm(String text, Call call) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            call.params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Splits a multipart body at the boundary; file parts go to files, others to params. */
    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            String fileName = attribute(head, "filename");
            byte[] raw = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                String key = call.files.containsKey(name) ? name + call.files.size() : name;
                call.files.put(key, raw);
                call.fileNames.put(key, fileName);
            } else {
                call.params.put(name, new String(raw, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf("; " + name + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 4;
        return head.substring(start, head.indexOf('"', start));
    }
}
