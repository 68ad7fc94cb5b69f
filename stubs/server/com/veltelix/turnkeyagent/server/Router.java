package com.veltelix.turnkeyagent.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Routes a request to the service method whose Retrofit annotation (method and relative path)
 * it matches, read from the app's service interfaces, so the routes are the app's own.
 */
final class Router {

    /** One service method: its HTTP method, path pattern and the names of its path parameters. */
    static final class Route {
        final String httpMethod;
        final String name;
        final boolean authed;
        final Pattern pattern;
        final List<String> params = new ArrayList<>();
        final int literals;

        Route(String httpMethod, String path, Method method, boolean authed) {
            this.httpMethod = httpMethod;
            this.name = method.getName();
            this.authed = authed;
            Map<String, Class<?>> types = new HashMap<>();
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                for (Annotation a : annotations[i]) {
                    if (a instanceof Path) {
                        types.put(((Path) a).value(), method.getParameterTypes()[i]);
                    }
                }
            }
            StringBuilder regex = new StringBuilder();
            int literalCount = 0;
            for (String segment : path.replaceAll("^/+", "").split("/")) {
                regex.append('/');
                Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(segment);
                if (m.matches()) {
                    params.add(m.group(1));
                    Class<?> type = types.get(m.group(1));
                    boolean numeric = type == long.class || type == Long.class || type == int.class || type == Integer.class;
                    regex.append(numeric ? "(-?\\d+)" : "([^/]+)");
                } else {
                    regex.append(Pattern.quote(segment));
                    literalCount++;
                }
            }
            this.pattern = Pattern.compile(regex.toString());
            this.literals = literalCount;
        }
    }

    /** A matched request as the handlers see it. */
    static final class Req {
        Route route;
        final Map<String, String> path = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        JsonElement body;
        Store.Account me;

        long id(String name) {
            return Long.parseLong(path.get(name));
        }

        String str(String name) {
            return path.get(name);
        }

        /** The i-th path parameter, in the order the path names them. */
        String arg(int i) {
            return path.get(route.params.get(i));
        }

        JsonObject obj() {
            if (body == null || !body.isJsonObject()) {
                throw new Fail(400, "a JSON object body is required");
            }
            return body.getAsJsonObject();
        }

        /** The page query parameter; a request without one asks for the first page. */
        int page() {
            String p = query.get("page");
            return p == null ? 0 : Integer.parseInt(p);
        }
    }

    /** An error answer: the HTTP status and a plain-text message. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Handler {
        Object handle(Req req);
    }

    private final List<Route> routes = new ArrayList<>();

    void addService(Class<?> service, boolean authed) {
        for (Method m : service.getMethods()) {
            String httpMethod = null;
            String path = null;
            if (m.isAnnotationPresent(GET.class)) { httpMethod = "GET"; path = m.getAnnotation(GET.class).value(); }
            if (m.isAnnotationPresent(POST.class)) { httpMethod = "POST"; path = m.getAnnotation(POST.class).value(); }
            if (m.isAnnotationPresent(PUT.class)) { httpMethod = "PUT"; path = m.getAnnotation(PUT.class).value(); }
            if (m.isAnnotationPresent(DELETE.class)) { httpMethod = "DELETE"; path = m.getAnnotation(DELETE.class).value(); }
            if (httpMethod != null) {
                routes.add(new Route(httpMethod, path, m, authed));
            }
        }
        // Routes with more fixed segments win, so "listing/address/{a}" comes before "listing/{id}/x".
        routes.sort((a, b) -> b.literals - a.literals);
    }

    /** The route for this method and raw path, with its decoded path parameters, or null. */
    Req match(String httpMethod, String rawPath) {
        for (Route route : routes) {
            if (!route.httpMethod.equals(httpMethod)) {
                continue;
            }
            Matcher m = route.pattern.matcher(rawPath);
            if (m.matches()) {
                Req req = new Req();
                req.route = route;
                for (int i = 0; i < route.params.size(); i++) {
                    req.path.put(route.params.get(i), StubServer.decode(m.group(i + 1)));
                }
                return req;
            }
        }
        return null;
    }
}
