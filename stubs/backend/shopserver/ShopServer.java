package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the shop's server, which can't be had here: a small working replacement on the
 * JDK's HttpServer and Gson. Its state lives in memory, seeded from seed.json beside this file,
 * and every endpoint the app calls works on that state (checks, filters, pages, stores changes).
 * Replies use the app's envelope {code, msg, data}; code 0 is success.
 * Run alone: java shopserver.ShopServer [port]; tests call start(0) for a free port.
 */
public class ShopServer {
    public static final String SEED = "stubs/backend/shopserver/seed.json";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One endpoint: returns the reply's data, or throws Fail for a refused call. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A refused call: its message reaches the app as the reply's msg. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(String msg) {
            this(1, msg);
        }

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as the handlers see it. */
    public class Call {
        public final String method;
        public final List<String> pathParams = new ArrayList<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public JsonElement body = JsonNull.INSTANCE;
        public String token;
        JsonObject user;

        Call(String method) {
            this.method = method;
        }

        /** A value from the JSON body, else from the query; null when absent. */
        public JsonElement get(String key) {
            if (body.isJsonObject() && body.getAsJsonObject().has(key)
                    && !body.getAsJsonObject().get(key).isJsonNull()) {
                return body.getAsJsonObject().get(key);
            }
            String q = query.get(key);
            return q == null ? null : new com.google.gson.JsonPrimitive(q);
        }

        public String str(String key) {
            JsonElement e = get(key);
            return e == null ? null : e.getAsString();
        }

        public long num(String key, long def) {
            String s = str(key);
            if (s == null || s.isEmpty()) {
                return def;
            }
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                return (long) Double.parseDouble(s);
            }
        }

        /** The logged-in user that the request's token belongs to; refuses the call without one. */
        public JsonObject user() {
            if (user == null) {
                throw new Fail(401, "登录已失效，请重新登录");
            }
            return user;
        }

        /** The request's depot (body key given), which must be one of the user's. */
        public JsonObject depot(String key) {
            String code = str(key);
            long owner = n(user(), "userId");
            for (JsonObject d : list("depots", o -> s(o, "depotCode").equals(code))) {
                if (n(d, "bossUserId") == owner) {
                    return d;
                }
            }
            throw new Fail("门店不存在");
        }
    }

    final Map<String, Handler> routes = new LinkedHashMap<>();
    final List<String> patterns = new ArrayList<>();
    public final JsonObject db;
    final List<String> log = new ArrayList<>();
    /** Every call the server got, as "METHOD /path". */
    public final List<String> calls = java.util.Collections.synchronizedList(new ArrayList<>());
    HttpServer http;

    public ShopServer(Reader seed) {
        db = new JsonParser().parse(seed).getAsJsonObject();
        resolveDates(db);
        new UserApi(this);
        new ShopApi(this);
        new OrderApi(this);
        new AccountApi(this);
        new SaleApi(this);
    }

    /** Starts a server seeded from seed.json on the port (0 = a free one). */
    public static ShopServer start(int port) throws IOException {
        ShopServer s;
        try (Reader r = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            s = new ShopServer(r);
        }
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop server on " + s.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an endpoint; a path segment "{}" takes any value (pathParams). */
    public void route(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
        if (path.contains("{}")) {
            patterns.add(method + " " + path);
        }
    }

    /** What the server "sent" outside the app (e.g. SMS texts), newest last. */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    synchronized void log(String line) {
        log.add(line);
        System.out.println("[shop server] " + line);
    }

    void serve(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            Call call = new Call(ex.getRequestMethod());
            String path = ex.getRequestURI().getPath();
            calls.add(call.method + " " + path);
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String kv : rawQuery.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) {
                        call.query.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"),
                                URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                    }
                }
            }
            String text = read(ex.getRequestBody());
            if (!text.trim().isEmpty()) {
                call.body = new JsonParser().parse(text);
            }
            call.token = ex.getRequestHeaders().getFirst("token");
            Handler h = find(call, path);
            Object data;
            synchronized (this) {
                call.user = userByToken(call.token);
                data = h.handle(call);
            }
            reply.addProperty("code", 0);
            reply.addProperty("msg", "成功");
            reply.add("data", GSON.toJsonTree(data));
        } catch (Fail f) {
            reply.addProperty("code", f.code);
            reply.addProperty("msg", f.getMessage());
            reply.add("data", JsonNull.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
            reply.addProperty("code", 500);
            reply.addProperty("msg", "服务器错误：" + e);
            reply.add("data", JsonNull.INSTANCE);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    Handler find(Call call, String path) {
        Handler h = routes.get(call.method + " " + path);
        if (h != null) {
            return h;
        }
        String[] parts = (call.method + " " + path).split("/");
        for (String p : patterns) {
            String[] want = p.split("/");
            if (want.length != parts.length) {
                continue;
            }
            List<String> values = new ArrayList<>();
            boolean ok = true;
            for (int i = 0; i < want.length && ok; i++) {
                if (want[i].equals("{}")) {
                    values.add(parts[i]);
                } else {
                    ok = want[i].equals(parts[i]);
                }
            }
            if (ok) {
                call.pathParams.addAll(values);
                return routes.get(p);
            }
        }
        throw new Fail(404, "接口不存在：" + call.method + " " + path);
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonObject u : list("users", o -> true)) {
            if (u.has("token") && token.equals(s(u, "token"))) {
                return u;
            }
        }
        return null;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- helpers on the JSON state ----

    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    public List<JsonObject> list(String table, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    public JsonObject one(String table, Predicate<JsonObject> keep, String missing) {
        List<JsonObject> l = list(table, keep);
        if (l.isEmpty()) {
            throw new Fail(missing);
        }
        return l.get(0);
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static long n(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    /** A page (1-based) of the rows, as PageDataEntity {content, size, page, total}. */
    static JsonObject page(List<JsonObject> rows, long page, long size) {
        JsonArray content = new JsonArray();
        long from = Math.max(0, (page - 1) * size);
        for (long i = from; i < rows.size() && i < from + size; i++) {
            content.add(rows.get((int) i));
        }
        JsonObject p = new JsonObject();
        p.add("content", content);
        p.addProperty("size", content.size());
        p.addProperty("page", page);
        p.addProperty("total", rows.size());
        return p;
    }

    /** Copies of the rows without the named fields (for lists that must not carry details). */
    static List<JsonObject> without(List<JsonObject> rows, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject c = r.deepCopy();
            for (String f : fields) {
                c.remove(f);
            }
            out.add(c);
        }
        return out;
    }

    /** A depot as the app's BossEntity: without its owner and the manager's password. */
    static JsonObject depotEntity(JsonObject depot) {
        return without(java.util.Collections.singletonList(depot), "bossUserId", "managerPassword").get(0);
    }

    /** Start of the day (local time) of a time in ms. */
    static long dayStart(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static boolean sameDay(long a, long b) {
        return dayStart(a) == dayStart(b);
    }

    // Times in the seed are written relative to the day the server starts, e.g. "today-3 10:30",
    // so the data stays in the current month and days whenever the tests run.
    static final Pattern WHEN = Pattern.compile("^today([+-]\\d+)? (\\d\\d):(\\d\\d)$");

    static void resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    Matcher m = WHEN.matcher(v.getAsString());
                    if (m.matches()) {
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(dayStart(System.currentTimeMillis()));
                        c.add(Calendar.DAY_OF_MONTH, m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
                        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
                        c.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
                        f.setValue(new com.google.gson.JsonPrimitive(c.getTimeInMillis()));
                    }
                } else {
                    resolveDates(v);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                resolveDates(x);
            }
        }
    }
}
