// Game-server stand-in (not the real server): HTTP listener, route table and the JSON, paging and error helpers.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * In-memory stand-in for the game's server. One per JVM: {@link #start(int)} returns the running one when
 * called again, also from another class loader (a Robolectric sandbox): when the port is held by a stand-in
 * started elsewhere in the JVM, the instance returned drives that one over its stand-in/ control paths.
 * Tests call {@link #reset()} to drop every account, party and message and to re-base the seeded fixtures
 * on the current time.
 */
public final class GameServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String SESSION_COOKIE = "sessionid";

    private static GameServer running;

    private final int port;
    private final HttpServer http;
    /** The same routes over HTTPS, for Adjust's SDK (see {@link #https()}); null when ufl.adjust names no https address here. */
    private HttpServer https;
    private final ExecutorService executor;
    private final World world;
    private final List<Route> routes = new ArrayList<>();

    public static synchronized GameServer start(int port) {
        if (running == null) {
            try {
                running = new GameServer(port, HttpServer.create(new InetSocketAddress(port), 0));
            } catch (BindException e) {
                if (!control(port, "GET", "stand-in/ping")) {
                    throw new UncheckedIOException(e);
                }
                running = new GameServer(port, null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    private GameServer(int port, HttpServer http) {
        this.port = port;
        this.http = http;
        if (http == null) {
            world = null;
            executor = null;
            return;
        }
        world = new World();
        AccountApi.register(this, world);
        MatchApi.register(this, world);
        PartyApi.register(this, world);
        AnalyticsApi.register(this, world);
        on("GET", "stand-in/ping", false, r -> obj("stand_in", true));
        // the realtime events the app's Pusher stand-in polls for: channels=a,b&after=N
        on("GET", "stand-in/events", false, r -> world.eventsAfter(new java.util.HashSet<>(java.util.Arrays.asList(
                r.query.getOrDefault("channels", "").split(","))), r.query.containsKey("after") ? r.needLong("after") : null));
        on("POST", "stand-in/reset", false, r -> {
            world.reset();
            return confirm("State reset.");
        });
        on("POST", "stand-in/stop", false, r -> {
            Thread t = new Thread(() -> {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                    // stop now
                }
                stop();
            });
            t.setDaemon(true);
            t.start();
            return confirm("Stopping.");
        });
        http.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(8, task -> {
            Thread t = new Thread(task, "game-server-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        https = https();
    }

    public void stop() {
        synchronized (GameServer.class) {
            if (http == null) {
                control(port, "POST", "stand-in/stop");
            } else {
                http.stop(0);
                if (https != null) {
                    https.stop(0);
                }
                executor.shutdownNow();
            }
            if (running == this) {
                running = null;
            }
        }
    }

    /**
     * Adjust's SDK speaks only HTTPS: where the ufl.adjust setting names an https address on this machine, the routes
     * answer there too, under a certificate keytool makes once per port. The JVM's HttpsURLConnection trusts that
     * certificate only, as a phone would trust one installed on it, so no outside host is reached over HTTPS either.
     */
    private HttpServer https() {
        java.net.URI adjust = java.net.URI.create(System.getProperty("ufl.adjust", ""));
        if (!"https".equals(adjust.getScheme()) || !"localhost".equals(adjust.getHost())) {
            return null;
        }
        try {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(adjust.getPort()), 0);
            java.io.File store = new java.io.File(System.getProperty("java.io.tmpdir"), "ufl-stand-in-" + adjust.getPort() + ".p12");
            char[] secret = "stand-in".toCharArray();
            if (!store.exists() && new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stand-in",
                    "-keyalg", "EC", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "3650",
                    "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "stand-in")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() != 0) {
                throw new IOException("keytool made no certificate");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(store)) {
                keys.load(in, secret);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, secret);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            // Robolectric puts its Conscrypt provider first, whose EC parameters refuse the binary curves the JDK's TLS
            // lists when its tables are first built: they are built here with Conscrypt set aside for the moment.
            Provider conscrypt = Security.getProvider("Conscrypt");
            Security.removeProvider("Conscrypt");
            try {
                tls.getSocketFactory().createSocket().close();
            } finally {
                if (conscrypt != null) {
                    Security.insertProviderAt(conscrypt, 1);
                }
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", this::serve);
            server.setExecutor(executor);
            server.start();
            return server;
        } catch (BindException e) {
            // a stand-in started elsewhere on this machine answers there
            return null;
        } catch (IOException | InterruptedException | GeneralSecurityException e) {
            throw new IllegalStateException("the HTTPS listener for " + adjust + " did not start", e);
        }
    }

    public void reset() {
        if (world == null) {
            if (!control(port, "POST", "stand-in/reset")) {
                throw new IllegalStateException("the game-server stand-in on port " + port + " did not reset");
            }
            return;
        }
        synchronized (world) {
            world.reset();
        }
    }

    public int getPort() {
        return port;
    }

    /** Calls a stand-in/ control path of the stand-in on the port; true on a 2xx answer. */
    private static boolean control(int port, String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path + "/").openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            int status = c.getResponseCode();
            c.disconnect();
            return status / 100 == 2;
        } catch (IOException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, Pattern pattern, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** Adds a route; {name} in the template matches one path segment. Templates are written without slashes at the ends. */
    void on(String method, String template, boolean auth, Handler handler) {
        String regex = Pattern.quote(normalise(template)).replaceAll("\\{[a-z_]+\\}", "\\\\E([^/]+)\\\\Q");
        routes.add(new Route(method, Pattern.compile(regex), auth, handler));
    }

    /** Collapses repeated slashes and drops the ones at both ends, so "//rest/x/" and "rest/x" meet. */
    static String normalise(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    private void serve(HttpExchange ex) {
        Object result;
        try {
            Req r = new Req(ex);
            result = dispatch(r);
        } catch (ApiError e) {
            result = e;
        } catch (RuntimeException e) {
            e.printStackTrace();
            result = new ApiError(500, "Server error: " + e, "server_error");
        }
        try {
            respond(ex, result);
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Req r) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(r.method)) {
                continue;
            }
            r.args = new String[m.groupCount()];
            for (int i = 0; i < r.args.length; i++) {
                r.args[i] = m.group(i + 1);
            }
            synchronized (world) {
                world.base = r.base;
                world.tickAll();
                r.user = world.userForSession(r.cookie(SESSION_COOKIE));
                if (world.maintenance.get("status").getAsInt() >= 2 && !r.path.startsWith("maintenance") && !r.path.startsWith("stand-in")) {
                    // in maintenance the API answers 503; the app then asks maintenance/status/ what is going on
                    throw new ApiError(503, world.maintenance.get("message").getAsString(), "maintenance");
                }
                if (route.auth && r.user == null) {
                    throw new ApiError(401, "Authentication credentials were not provided.", "not_authenticated");
                }
                try {
                    return route.handler.handle(r);
                } finally {
                    world.announce();
                }
            }
        }
        if (pathKnown) {
            throw new ApiError(405, "Method \"" + r.method + "\" not allowed.", "method_not_allowed");
        }
        throw new ApiError(404, "Not found.", "not_found");
    }

    private static void respond(HttpExchange ex, Object result) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (result instanceof ApiError) {
            ApiError e = (ApiError) result;
            status = e.status;
            body = GSON.toJson(e.body()).getBytes(StandardCharsets.UTF_8);
            if (status == 401) {
                // some HTTP clients fail on a 401 that names no challenge
                ex.getResponseHeaders().set("WWW-Authenticate", "Session realm=\"api\"");
            }
        } else if (result instanceof Res) {
            Res res = (Res) result;
            status = res.status;
            for (Map.Entry<String, String> h : res.headers.entrySet()) {
                ex.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            if (res.bytes != null) {
                body = res.bytes;
                type = res.contentType;
            } else {
                body = GSON.toJson(res.json).getBytes(StandardCharsets.UTF_8);
            }
        } else {
            body = GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    // ---------------------------------------------------------------- request

    /** One parsed request: path (normalised), query, form or JSON body, the caller's account if signed in. */
    static final class Req {
        final String method;
        final String path;
        final String rawPath;
        final String base;
        final Map<String, String> query;
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        JsonElement json = JsonNull.INSTANCE;
        byte[] body;
        String[] args = new String[0];
        World.User user;

        Req(HttpExchange ex) throws UncheckedIOException {
            method = ex.getRequestMethod().toUpperCase();
            java.net.URI uri = ex.getRequestURI();
            // "//rest/x/" arrives as a network-path reference: its first segment is parsed as the authority
            rawPath = uri.getScheme() == null && uri.getRawAuthority() != null
                    ? "//" + uri.getRawAuthority() + (uri.getRawPath() == null ? "" : uri.getRawPath()) : uri.getRawPath();
            path = normalise(decode(rawPath));
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort()) + "/";
            query = parseForm(ex.getRequestURI().getRawQuery());
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), String.join(";", h.getValue()));
            }
            body = readAll(ex.getRequestBody());
            String ct = header("content-type");
            String text = new String(body, StandardCharsets.UTF_8);
            if (ct.startsWith("application/json") && !text.trim().isEmpty()) {
                try {
                    json = new JsonParser().parse(text);
                } catch (RuntimeException e) {
                    throw badRequest("JSON parse error: " + e.getMessage());
                }
            } else if (ct.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(parseForm(text));
            }
        }

        String header(String name) {
            String v = headers.get(name);
            return v == null ? "" : v;
        }

        String cookie(String name) {
            for (String part : header("cookie").split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
            return null;
        }

        /** A parameter from the form, the JSON object body or the query string; null when absent. */
        String p(String name) {
            if (form.containsKey(name)) {
                return form.get(name);
            }
            if (json.isJsonObject() && json.getAsJsonObject().has(name) && !json.getAsJsonObject().get(name).isJsonNull()) {
                JsonElement e = json.getAsJsonObject().get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return query.get(name);
        }

        /** A required parameter: absent or blank gives 400 in the app's error form. */
        String need(String name) {
            String v = p(name);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(400, "This field is required: " + name, "validation_error");
            }
            return v.trim();
        }

        long needLong(String name) {
            return asLong(need(name), name);
        }

        Long optLong(String name) {
            String v = p(name);
            return v == null || v.isEmpty() ? null : asLong(v, name);
        }

        long arg(int i) {
            return asLong(args[i], "id");
        }

        int intQuery(String name, int def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : (int) asLong(v, name);
        }

        boolean flag(String name) {
            String v = query.get(name);
            return v != null && (v.equals("1") || v.equalsIgnoreCase("true"));
        }
    }

    static long asLong(String v, String name) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "A valid number is required: " + name, "validation_error");
        }
    }

    private static byte[] readAll(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            map.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- answers

    /** An answer with a status and headers other than the plain 200 JSON one. */
    static final class Res {
        int status = 200;
        JsonElement json = new JsonObject();
        byte[] bytes;
        String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();
    }

    /** An error answer `{"title": ..., "type": ...}` (plus extra keys such as "code"). */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String title;
        final String type;
        final JsonObject extra = new JsonObject();

        ApiError(int status, String title, String type) {
            super(title);
            this.status = status;
            this.title = title;
            this.type = type;
        }

        ApiError with(String key, Object value) {
            extra.add(key, json(value));
            return this;
        }

        JsonObject body() {
            JsonObject o = obj("title", title, "type", type, "success", false, "message", title);
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            return o;
        }
    }

    static ApiError badRequest(String title) {
        return new ApiError(400, title, "bad_request");
    }

    static ApiError notFound(String title) {
        return new ApiError(404, title, "not_found");
    }

    /** The answer read by the app's ConfirmationResponseBuilder. */
    static JsonObject confirm(String message) {
        return obj("success", true, "message", message);
    }

    /** Builds a JSON object from key/value pairs; values go through {@link #json(Object)}. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object item : (Collection<?>) v) {
                a.add(json(item));
            }
            return a;
        } else if (v instanceof long[]) {
            JsonArray a = new JsonArray();
            for (long item : (long[]) v) {
                a.add(item);
            }
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonArray arr(Collection<?> items) {
        return (JsonArray) json(items);
    }

    /**
     * A page `{"count","next","previous","results"}` of the items; `page` (from 1) and `page_size` come from the
     * query. `next`/`previous` are absolute URLs on this server; a page past the end answers 404.
     */
    static JsonObject page(Req r, List<? extends JsonElement> items, int defaultSize) {
        int size = Math.max(1, r.intQuery("page_size", defaultSize));
        int page = r.intQuery("page", 1);
        int pages = Math.max(1, (items.size() + size - 1) / size);
        if (page < 1 || page > pages) {
            throw new ApiError(404, "Invalid page.", "not_found");
        }
        List<JsonElement> slice = new ArrayList<>(items.subList((page - 1) * size, Math.min(items.size(), page * size)));
        return obj("count", items.size(),
                "next", page < pages ? pageUrl(r, page + 1) : null,
                "previous", page > 1 ? pageUrl(r, page - 1) : null,
                "results", slice);
    }

    private static String pageUrl(Req r, int page) {
        StringBuilder q = new StringBuilder();
        Map<String, String> params = new LinkedHashMap<>(r.query);
        params.put("page", String.valueOf(page));
        for (Map.Entry<String, String> e : params.entrySet()) {
            q.append(q.length() == 0 ? "?" : "&").append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        String path = r.rawPath.replaceAll("/+", "/");
        return r.base + path.replaceAll("^/", "") + q;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
