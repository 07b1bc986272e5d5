// Stand-in for the app's backend API (the HttpClient paths under /api/v1/): a small HTTP server on the
// JDK's com.sun.net.httpserver with in-memory state, bound to loopback on a free port. This file is the
// core: start/stop, routing (every route is a POST whose parameters come from the query string or a
// form body), the token check, the {code, message, msg, data} envelope, the files it serves (uploaded
// OSS objects, placeholder images, the captcha image, the APK) and the few accessors tests need.
// The routes are in UserRoutes, MineRoutes, HallRoutes, CommunityRoutes, ChatRoutes and OrderRoutes.
package stubs.server;

import com.alibaba.sdk.android.oss.OSSClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    static final int OK = 200, FAIL = 400, LOG_OUT = 401, FORBIDDEN = 403;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    final State state;
    private final Map<String, Route> routes = new HashMap<>();

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        state = new State("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        UserRoutes.register(this);
        MineRoutes.register(this);
        HallRoutes.register(this);
        CommunityRoutes.register(this);
        ChatRoutes.register(this);
        OrderRoutes.register(this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static ApiServer start() {
        try {
            ApiServer server = new ApiServer();
            server.http.start();
            System.out.println("[api] serving at " + server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/api/v1/" */
    public String baseUrl() {
        return state.root + "api/v1/";
    }

    public String url(String path) {
        return baseUrl() + path;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** auth: the route needs a valid token (else LOG_OUT). */
    void route(String path, boolean auth, Handler handler) {
        routes.put(path, new Route(auth, handler));
    }

    // ---- accessors for tests and the start runner ----

    /** The last SMS code sent to the phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            State.Code c = state.smsCodes.get(phone);
            return c == null ? null : c.code;
        }
    }

    /** The last e-mail code sent to the address, or null. */
    public String lastEmailCode(String email) {
        synchronized (state) {
            State.Code c = state.emailCodes.get(email);
            return c == null ? null : c.code;
        }
    }

    /** The text of the captcha image the phone must answer now, or null. */
    public String captchaCode(String phone) {
        synchronized (state) {
            return state.captchas.get(phone);
        }
    }

    /** The id of the user registered with the phone, or null. */
    public String userId(String phone) {
        synchronized (state) {
            State.User u = state.userByPhone(phone);
            return u == null ? null : String.valueOf(u.id);
        }
    }

    /** Credits a user's wallet (the app has no top-up); returns the new balance. */
    public String topUp(String userId, String amount) {
        synchronized (state) {
            State.User u = state.user(userId);
            u.balance = u.balance.add(new BigDecimal(amount));
            return State.money(u.balance);
        }
    }

    /** Sets a user's user_special (the app cannot; non-zero users may invite friends). */
    public void setSpecial(String userId, int special) {
        synchronized (state) {
            state.user(userId).special = special;
        }
    }

    /** Adds an article (the app cannot write any); returns its id. */
    public String addArticle(String userId, int classify, String title, String content) {
        synchronized (state) {
            State.Article a = new State.Article();
            a.id = state.id();
            a.userId = state.user(userId).id;
            a.classify = classify;
            a.title = title;
            a.content = content;
            a.created = state.now();
            state.articles.put(a.id, a);
            return String.valueOf(a.id);
        }
    }

    /** The version apkugrade reports (the app is version 4). */
    public void setVersion(int newVersion, int minVersion, String updateDescription) {
        synchronized (state) {
            state.newVersion = newVersion;
            state.minVersion = minVersion;
            state.updateDescription = updateDescription;
        }
    }

    /** Moves the server clock on (margin countdowns, code and token expiry). */
    public void advanceTime(long seconds) {
        synchronized (state) {
            state.clockOffset += seconds * 1000;
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), params);
            if (path.equals("/api/v1/captcha")) {
                String code;
                synchronized (state) {
                    code = state.captchas.get(params.getOrDefault("user_phone", ""));
                }
                if (code == null) send(ex, 404, "text/plain", "no captcha".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/png", Png.captcha(code));
            } else if (path.startsWith("/api/v1/") && routes.containsKey(path.substring(8))) {
                String name = path.substring(8);
                String token = ex.getRequestHeaders().getFirst("token");
                if (token == null || token.isEmpty()) token = params.get("token");
                Map<String, Object> answer = answer(name, routes.get(name), params, token);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/oss/")) {
                File file = stored(path.substring(5));
                if (file == null) send(ex, 404, "text/plain", "no object".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type(file.getName()), Files.readAllBytes(file.toPath()));
            } else if (path.matches("/img/(avatar|group|article)/\\d+\\.png")) {
                String[] parts = path.split("/");
                send(ex, 200, "image/png", Png.solid(parts[2], Integer.parseInt(parts[3].replace(".png", ""))));
            } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", state.apk);
            } else {
                send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> answer(String name, Route route, Map<String, String> params, String token) {
        synchronized (state) {
            try {
                State.User me = state.userByToken(token);
                if (route.auth && me == null) throw Req.fail(LOG_OUT, "登录已失效，请重新登录");
                Object data = route.handler.handle(new Req(state, params, me));
                return envelope(OK, "ok", data == null ? new LinkedHashMap<>() : data);
            } catch (Req.Fail e) {
                return envelope(e.code, e.getMessage(), new LinkedHashMap<>());
            } catch (RuntimeException e) {
                System.out.println("[api] " + name + " failed: " + e);
                e.printStackTrace(System.out);
                return envelope(500, "服务器错误", new LinkedHashMap<>());
            }
        }
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        return State.map("code", code, "message", message, "msg", message, "data", data);
    }

    /** An uploaded object: the OSS stand-in keeps it at <storeDir>/<bucket>/<objectKey>. */
    private static File stored(String key) {
        File[] buckets = OSSClient.storeDir().listFiles(File::isDirectory);
        if (buckets != null) {
            for (File bucket : buckets) {
                File f = new File(bucket, key);
                if (f.isFile()) return f;
            }
        }
        return null;
    }

    private static String type(String name) {
        String t = URLConnection.guessContentTypeFromName(name);
        if (t == null && name.endsWith(".mp3")) t = "audio/mpeg";
        return t == null ? "application/octet-stream" : t;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
