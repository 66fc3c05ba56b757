// Stand-in for the app's backend server: an HTTP server on 127.0.0.1 whose state lives in memory, seeded from seed.json.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import javax.imageio.ImageIO;

/**
 * Routes are registered by one class per area; each handler computes its reply from the request and
 * the state. Replies use the app's envelope {code, message, data} with HTTP 200.
 */
public class StubServer {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();

    final JsonObject db;
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<JsonElement> analytics = new ArrayList<>();
    final Map<String, byte[]> objects = new HashMap<>();
    /** Image paths the seed and the replies name (a URL by its path). */
    final Set<String> images = new HashSet<>();
    private static final Pattern IMAGE = Pattern.compile("\"(?:https?://[^/\"]+/)?([^\"]+\\.(?:png|jpe?g))\"");
    private final List<Route> routes = new ArrayList<>();
    final Catalog catalog;
    Trade trade;
    private HttpServer http;
    private long seq = 900000;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private record Route(String method, String[] parts, Handler h) {
    }

    /** A reply outside the envelope (object storage, web pages). */
    record Raw(int status, String type, byte[] body, String etag) {
    }

    /** A success whose envelope message the app shows. */
    record Ok(String message, Object data) {
    }

    /** A business error: the envelope carries this code and message. */
    static final class Fail extends RuntimeException {
        final String code;
        final Object data;

        Fail(String code, String message) {
            this(code, message, null);
        }

        Fail(String code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    StubServer(JsonObject seed) {
        db = seed;
        nameImages(G.toJson(seed));
        new Account(this);
        catalog = new Catalog(this);
        trade = new Trade(this);
        new Extras(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(loadSeed());
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The root the app's network_domain setting takes: scheme and host, no trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to that number (the server's stand-in for the SMS network). */
    public synchronized String lastSmsCode(String prefix, String cellphone) {
        return smsCodes.get(phoneKey(prefix, cellphone));
    }

    /** Every analytics batch uploaded so far, as received. */
    public synchronized List<JsonElement> analyticsBatches() {
        return new ArrayList<>(analytics);
    }

    /** The bytes stored by an object-storage PUT at that path ("bucket/key"), or null. */
    public synchronized byte[] object(String path) {
        return objects.get(path.replaceAll("^/+", ""));
    }

    /** A copy of the whole state: the seeded tables and every row created since. */
    public synchronized JsonObject state() {
        return db.deepCopy();
    }

    /** Opens a session for a seeded or registered user, as a login would. */
    public synchronized String login(long userId) {
        need("users", "userId", userId);
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    /** Sets a value of the app's config (a test hook: e.g. a newer version on offer). */
    public synchronized void setConfig(String key, String value) {
        cfg().addProperty(key, value);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server listening on " + s.url());
    }

    static JsonObject loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            Path p = Path.of(System.getProperty("stubs.seed", "stubs/server/seed.json"));
            in = Files.newInputStream(p);
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    void on(String method, String path, Handler h) {
        routes.add(new Route(method, path.split("/"), h));
    }

    private void serve(HttpExchange x) throws IOException {
        byte[] in = x.getRequestBody().readAllBytes();
        String path = x.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Object out;
        synchronized (this) {
            try {
                out = dispatch(x.getRequestMethod(), path, x, in);
            } catch (Fail f) {
                out = envelope(f.code, f.getMessage(), f.data);
            } catch (Exception e) {
                e.printStackTrace();
                out = envelope("500", String.valueOf(e), null);
            }
            if (!(out instanceof Raw)) {
                nameImages(G.toJson(out));
            }
        }
        Raw raw = out instanceof Raw r ? r : new Raw(200, "application/json;charset=UTF-8", G.toJson(out).getBytes(StandardCharsets.UTF_8), null);
        if (raw.etag != null) {
            x.getResponseHeaders().add("ETag", raw.etag);
            x.getResponseHeaders().add("x-oss-request-id", Long.toHexString(nextId()));
        }
        x.getResponseHeaders().add("Content-Type", raw.type);
        x.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        x.getResponseBody().write(raw.body);
        x.close();
    }

    private Object dispatch(String method, String path, HttpExchange x, byte[] in) throws Exception {
        String[] parts = path.split("/");
        for (Route rt : routes) {
            List<String> vars = match(rt, method, parts);
            if (vars != null) {
                Object data = rt.h.handle(new Req(this, x.getRequestHeaders(), x.getRequestURI().getRawQuery(), in, vars));
                return data instanceof Raw ? data : data instanceof Ok ok ? envelope("200", ok.message, ok.data) : envelope("200", "success", data);
            }
        }
        return objectStore(method, path, in);
    }

    private static List<String> match(Route rt, String method, String[] parts) {
        if (!rt.method.equals(method) || rt.parts.length != parts.length) {
            return null;
        }
        List<String> vars = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            if (rt.parts[i].startsWith("{")) {
                vars.add(parts[i]);
            } else if (!rt.parts[i].equals(parts[i])) {
                return null;
            }
        }
        return vars;
    }

    /** Paths no route claims are object storage, as OSS serves them: PUT stores, GET reads back. */
    private Raw objectStore(String method, String path, byte[] in) throws Exception {
        if (method.equals("PUT")) {
            // PUT stores the body under the path and ignores any Authorization header, unlike OSS,
            // which rejects an unsigned or wrongly signed PUT to a private bucket.
            objects.put(path, in);
            String etag = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(in));
            return new Raw(200, "application/octet-stream", new byte[0], '"' + etag + '"');
        }
        // A path never stored still reads back when the seed or an earlier reply named it as an
        // image: the stub returns a generated 32x32 image of one colour. OSS would answer 404 for
        // a key that was never uploaded.
        byte[] b = objects.containsKey(path) ? objects.get(path) : placeholder(path);
        if (b != null && (method.equals("GET") || method.equals("HEAD"))) {
            // The Content-Type here comes only from the path's ending: .png gives image/png, and
            // anything else gives image/jpeg, whatever was uploaded. OSS returns the Content-Type
            // stored with the object.
            return new Raw(200, path.endsWith(".png") ? "image/png" : "image/jpeg", method.equals("GET") ? b : new byte[0], null);
        }
        System.out.println("stub server: no route for " + method + " /" + path);
        // An unknown key or method gets a plain-text 404 in this stub, where OSS answers with an
        // XML error body (NoSuchKey for a missing object).
        return new Raw(404, "text/plain", ("no route " + method + " /" + path).getBytes(StandardCharsets.UTF_8), null);
    }

    /** An image path the seed or a reply has named (under the bucket, or the parts folder in it) reads as a small image of one colour taken from the path. */
    private byte[] placeholder(String path) throws IOException {
        for (String p = path; !images.contains(p); p = p.substring(p.indexOf('/') + 1)) {
            if (!p.contains("/")) {
                return null;
            }
        }
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 32; i++) {
            img.setRGB(i % 32, i / 32, path.hashCode() & 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, path.endsWith(".png") ? "png" : "jpg", out);
        return out.toByteArray();
    }

    private void nameImages(String json) {
        for (Matcher m = IMAGE.matcher(json); m.find(); ) {
            images.add(m.group(1));
        }
    }

    static JsonObject envelope(String code, String message, Object data) {
        return o("code", code, "message", message, "data", data);
    }

    /** One request: its query, headers, JSON body, path variables and the calling user. */
    static final class Req {
        final StubServer s;
        final Headers headers;
        final Map<String, List<String>> query = new HashMap<>();
        final JsonObject body;
        final byte[] raw;
        final List<String> vars;
        final long start = System.currentTimeMillis();

        Req(StubServer s, Headers headers, String rawQuery, byte[] raw, List<String> vars) {
            this.s = s;
            this.headers = headers;
            this.raw = raw;
            this.vars = vars;
            if (rawQuery != null) {
                for (String kv : rawQuery.split("&")) {
                    int eq = kv.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
                    query.computeIfAbsent(k, key -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            JsonElement json = null;
            try {
                json = raw.length == 0 ? null : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            } catch (RuntimeException ignored) {
            }
            body = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        String root() {
            return "http://" + headers.getFirst("Host");
        }

        String header(String k) {
            return headers.getFirst(k);
        }

        String q(String k) {
            List<String> v = query.get(k);
            return v == null || v.isEmpty() || v.get(0).isEmpty() ? null : v.get(0);
        }

        long ql(String k) {
            return ql(k, 0);
        }

        long ql(String k, long def) {
            String v = q(k);
            return v == null ? def : Long.parseLong(v);
        }

        List<Long> qls(String k) {
            return query.getOrDefault(k, List.of()).stream().flatMap(v -> Stream.of(v.split(","))).filter(v -> !v.isEmpty()).map(Long::parseLong).collect(Collectors.toCollection(ArrayList::new));
        }

        long var(int i) {
            return Long.parseLong(vars.get(i));
        }

        /** The first of these body keys that holds a value. */
        String b(String... keys) {
            for (String k : keys) {
                String v = s(body, k);
                if (v != null) {
                    return v;
                }
            }
            return null;
        }

        long bl(String k) {
            return bl(k, 0);
        }

        long bl(String k, long def) {
            String v = b(k);
            return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
        }

        List<Long> bls(String k) {
            return longs(body.get(k));
        }

        JsonObject userOrNull() {
            Long id = s.sessions.get(header("token"));
            return id == null ? null : s.find("users", "userId", id);
        }

        /** The user the token header names; a missing or unknown token answers code 401. */
        JsonObject user() {
            JsonObject u = userOrNull();
            check(u != null, "401", "token invalid");
            return u;
        }

        long uid() {
            return l(user(), "userId");
        }

        long countryId() {
            JsonObject u = userOrNull();
            String h = header("countryId");
            return u != null ? l(u, "countryId") : h == null || h.isEmpty() ? 1001 : Long.parseLong(h);
        }

        String lang() {
            String h = header("langCode");
            return h == null || h.isEmpty() ? "en" : h;
        }

        int page() {
            return (int) Math.max(1, ql("page", bl("page", 1)));
        }

        int limit(int def) {
            long v = ql("limit", bl("limit", def));
            return (int) (v > 0 ? v : def);
        }
    }

    // ---- state helpers shared by the areas ----

    JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    Stream<JsonObject> rows(String name) {
        return StreamSupport.stream(table(name).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    Stream<JsonObject> mine(String name, long userId) {
        return rows(name).filter(r -> l(r, "userId") == userId);
    }

    JsonObject find(String name, String key, Object value) {
        String v = String.valueOf(value);
        return rows(name).filter(r -> v.equals(s(r, key))).findFirst().orElse(null);
    }

    JsonObject need(String name, String key, Object value) {
        JsonObject r = find(name, key, value);
        check(r != null, "500", name + " " + value + " not found");
        return r;
    }

    /** The row with that id when it belongs to the user; otherwise fails with the code. */
    JsonObject owned(String name, String key, long id, long userId, String code) {
        JsonObject r = find(name, key, id);
        check(r != null && l(r, "userId") == userId, code, "Not found: " + name + " " + id);
        return r;
    }

    JsonObject insert(String name, JsonObject row) {
        table(name).add(row);
        return row;
    }

    void remove(String name, Predicate<JsonObject> p) {
        for (Iterator<JsonElement> it = table(name).iterator(); it.hasNext(); ) {
            if (p.test(it.next().getAsJsonObject())) {
                it.remove();
            }
        }
    }

    long nextId() {
        return ++seq;
    }

    JsonObject cfg() {
        return db.getAsJsonObject("config");
    }

    static String phoneKey(String prefix, String cellphone) {
        return digits(prefix) + "-" + digits(cellphone);
    }

    static String digits(String v) {
        return v == null ? "" : v.replaceAll("\\D", "").replaceAll("^0+", "");
    }

    // ---- JSON helpers ----

    static long now() {
        return System.currentTimeMillis();
    }

    /** Fails with this code and message unless the condition holds. */
    static void check(boolean ok, String code, String message) {
        if (!ok) {
            throw new Fail(code, message);
        }
    }

    static <T> Map<Long, List<T>> group(Stream<T> items, java.util.function.ToLongFunction<T> key) {
        return items.collect(Collectors.groupingBy(key::applyAsLong, java.util.LinkedHashMap::new, Collectors.toList()));
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static JsonElement tree(Object v) {
        return v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e : G.toJsonTree(v);
    }

    static JsonArray arr(Stream<?> items) {
        JsonArray a = new JsonArray();
        items.forEach(v -> a.add(tree(v)));
        return a;
    }

    static Stream<JsonObject> each(JsonElement a) {
        return a == null || !a.isJsonArray() ? Stream.empty() : StreamSupport.stream(a.getAsJsonArray().spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    static List<Long> longs(JsonElement a) {
        List<Long> out = new ArrayList<>();
        if (a != null && a.isJsonArray()) {
            a.getAsJsonArray().forEach(v -> out.add(v.getAsLong()));
        }
        return out;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static long l(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static boolean bool(JsonObject o, String k) {
        return "true".equals(s(o, k));
    }

    /** A copy of the named members of a row (those present). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) {
                o.add(k, src.get(k).deepCopy());
            }
        }
        return o;
    }

    static JsonObject merge(JsonObject dst, JsonObject src) {
        src.entrySet().forEach(e -> dst.add(e.getKey(), e.getValue().deepCopy()));
        return dst;
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The app's page wrapper: items of the 1-based page, with total, page and limit. */
    static JsonObject page(List<? extends JsonElement> all, int page, int limit) {
        int from = Math.min(all.size(), (page - 1) * limit);
        return o("items", arr(all.subList(from, Math.min(all.size(), from + limit)).stream()), "total", all.size(), "page", page, "limit", limit);
    }
}
