package com.veltelix.turnkeyagent.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.veltelix.turnkeyagent.API.VeltelixServiceAuthorized;
import com.veltelix.turnkeycore.API.ListhubService;
import com.veltelix.turnkeycore.API.VeltelixService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend the app talks to, in-process on a free loopback port: the REST services of
 * VeltelixServiceAuthorized, VeltelixService and ListhubService from in-memory state, the Google
 * web APIs from the places table, and uploaded files. Tests and the start call start(), then
 * useSettings() before ApiUtils is first used.
 */
public final class StubServer {

    /** A handler's answer that is sent as it is, not as JSON. */
    static final class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** A handler's answer for "nothing there": 204 with no body. */
    static final Object NO_CONTENT = new Object();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Router router = new Router();
    private final Map<String, Router.Handler> handlers = new HashMap<>();
    final Store store;
    final Places places;
    final String base;

    private StubServer(File dataDir) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(new File(dataDir, "seed.json"), base);
        places = new Places(new File(dataDir, "places.json"));
        router.addService(VeltelixServiceAuthorized.class, true);
        router.addService(VeltelixService.class, false);
        router.addService(ListhubService.class, false);
        AuthApi.register(handlers, store);
        ListingApi.register(handlers, store);
        HubApi.register(handlers, store);
        ClientApi.register(handlers, store);
        ProviderApi.register(handlers, store, places);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with the data files in stubs/server under the working directory. */
    public static StubServer start() throws IOException {
        return new StubServer(new File(System.getProperty("user.dir"), "stubs/server"));
    }

    public String baseUrl() {
        return base;
    }

    /** Points every base-URL setting of the app at this server. */
    public void useSettings() {
        System.setProperty("turnkey.api", base);
        System.setProperty("turnkey.listhub", base);
        System.setProperty("turnkey.googleapis", base);
        System.setProperty("turnkey.googlemaps", base);
        for (String name : new String[]{"turnkey.photos", "turnkey.photostore", "turnkey.cdn", "turnkey.s3", "turnkey.storage"}) {
            System.setProperty(name, base + "/files");
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- calls a test or the start makes directly (no HTTP endpoint does these) ----

    /** Gives the account a plan, as a payment would; planName is e.g. "gold". */
    public void setPlan(String email, String planName) {
        synchronized (store) {
            store.account(email).plan = planName;
            store.account(email).planStarted = System.currentTimeMillis();
        }
    }

    /** Gives the account promotion credits and report credits, as a purchase would. */
    public void setCredits(String email, int credits) {
        synchronized (store) {
            store.account(email).credits = credits;
            store.account(email).reports = credits;
        }
    }

    /** Makes the server require at least this app version, as a new release would. */
    public void setRequiredVersion(int major, int minor, int patch) {
        synchronized (store) {
            com.google.gson.JsonObject v = new com.google.gson.JsonObject();
            v.addProperty("major", major);
            v.addProperty("minor", minor);
            v.addProperty("patch", patch);
            store.apiVersion = v;
        }
    }

    /** Lets the Google sign-in stand-in's id token sign in as this email. */
    public void addGoogleAccount(String idToken, String email) {
        synchronized (store) {
            store.googleTokens.put(idToken, email);
        }
    }

    /** Lets the Facebook sign-in stand-in's access token sign in as this email. */
    public void addFacebookAccount(String accessToken, String email) {
        synchronized (store) {
            store.facebookTokens.put(accessToken, email);
        }
    }

    /** The verification link last mailed to this email ("<base>/verify/<a>/<b>"), or null. */
    public String verifyLink(String email) {
        synchronized (store) {
            Store.Account a = store.accounts.get(email.toLowerCase());
            return a == null || a.verified ? null : store.verifyLink(a);
        }
    }

    /** Moves the expiry of this account's tokens to the given epoch milliseconds. */
    public void expireTokens(String email, long expiresAt) {
        synchronized (store) {
            long id = store.account(email).id;
            for (Store.Session s : store.sessions.values()) {
                if (s.accountId == id) {
                    s.expires = expiresAt;
                }
            }
        }
    }

    // ---- HTTP ----

    static String decode(String segment) {
        try {
            return URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        q.put(decode(pair.substring(0, eq)), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            Object result;
            synchronized (store) {
                if (path.startsWith("/maps/api/")) {
                    result = places.handle(path, query(ex.getRequestURI().getRawQuery()));
                } else if (path.startsWith("/files/")) {
                    result = files(method, path, body, ex.getRequestHeaders().getFirst("Content-Type"));
                } else {
                    result = api(method, path, ex, body);
                }
                result = toRaw(result);
            }
            send(ex, 200, result);
        } catch (Router.Fail f) {
            send(ex, f.status, f.status == 204 ? NO_CONTENT : new Raw(String.valueOf(f.getMessage()).getBytes(StandardCharsets.UTF_8), "text/plain"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new Raw(String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain"));
        }
    }

    private Object files(String method, String path, byte[] body, String type) {
        String key = path.substring(path.lastIndexOf('/') + 1);
        if (method.equals("PUT") || method.equals("POST")) {
            store.putFile(key, body, type == null ? "application/octet-stream" : type);
            return null;
        }
        Store.StoredFile f = store.files.get(key);
        if (f == null) {
            throw new Router.Fail(404, "no such file");
        }
        return new Raw(f.bytes, f.type);
    }

    private Object api(String method, String path, HttpExchange ex, byte[] body) {
        Router.Req req = router.match(method, path);
        if (req == null) {
            throw new Router.Fail(404, "no such endpoint: " + method + " " + path);
        }
        req.query.putAll(query(ex.getRequestURI().getRawQuery()));
        if (body.length > 0) {
            req.body = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        }
        if (req.route.authed) {
            req.me = store.authenticate(ex.getRequestHeaders().getFirst("Authorization"));
        }
        Router.Handler h = handlers.get(req.route.name);
        if (h == null) {
            throw new Router.Fail(501, req.route.name + " is not served");
        }
        return h.handle(req);
    }

    /** The answer as bytes: JSON for values, as it is for Raw, nothing for null or NO_CONTENT. */
    private Object toRaw(Object result) {
        if (result == NO_CONTENT || result instanceof Raw) {
            return result;
        }
        if (result == null) {
            return new Raw(new byte[0], "text/plain");
        }
        JsonElement json = result instanceof JsonElement ? (JsonElement) result : store.gson.toJsonTree(result);
        return new Raw(store.gson.toJson(json).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private void send(HttpExchange ex, int status, Object result) throws IOException {
        if (result == NO_CONTENT) {
            ex.sendResponseHeaders(204, -1);
            ex.close();
            return;
        }
        Raw raw = (Raw) result;
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }
}
