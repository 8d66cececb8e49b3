/*
 * Stand-in for the app's back-end servers (the property, account, web and partner hosts the code
 * names, which can't be reached from here). Not a library: a small HTTP server of our own on
 * com.sun.net.httpserver, at 127.0.0.1 on a free port, with state in memory seeded from seed.json
 * (and the server halves of RSAUtils' keys from keys.json). Every answer is computed from the
 * request and that state.
 *
 * It speaks the app's formats: the "params" value of GBK-escaped JSON (query, form, multipart or raw
 * body), the old envelope {other:{code,message},data}, code/msg envelopes and the mvp2 encrypted
 * envelope (see Req.mvp2 and Resp.mvp2).
 *
 * Endpoints live in areas (classes implementing Area, one per part of the app) registered in AREAS;
 * each area adds its routes with route(path, handler). Tests call start(), which also points the app
 * at the server (system property amain.server, read by the app's HTTP clients) and resets the state.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** The setting the app's HTTP clients read (cn.galdetix.abase.network.http.HostInterceptor). */
    public static final String PROPERTY = "amain.server";

    public interface Handler {
        Resp handle(Req req) throws Exception;
    }

    /** One part of the app's back end; registers its routes. */
    public interface Area {
        void register(StandInServer server);
    }

    /** Every area, in one list. */
    private static final Area[] AREAS = {
            new LoginRoutes(),
            new PropertyRoutes(),
            new DoorRoutes(),
            new FaceRoutes(),
            new PayRoutes(),
            new NeighbourRoutes(),
            new HousekeepingRoutes(),
            new RealtyRoutes(),
            new MessageRoutes(),
            new MineRoutes(),
            new SmartRoutes(),
            new IntercomRoutes(),
            new ShopRoutes(),
            new HomeRoutes(),
            new StartRoutes(),
    };

    private static StandInServer instance;

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final State state;

    private StandInServer() throws IOException {
        state = new State(readJson("seed.json"), readJson("keys.json"));
        for (Area area : AREAS) area.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /**
     * Starts the server once, resets its state to the seed and points the app at it.
     *
     * @return the base URL, e.g. "http://127.0.0.1:40123"
     */
    public static synchronized String start() {
        try {
            if (instance == null) instance = new StandInServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        instance.state.reset();
        String url = "http://127.0.0.1:" + instance.http.getAddress().getPort();
        System.setProperty(PROPERTY, url);
        return url;
    }

    /** The state of the started server. */
    public static synchronized State state() {
        if (instance == null) start();
        return instance.state;
    }

    public State getState() {
        return state;
    }

    /** Routes a path (any method). Path segments "{name}" match one segment: Req.pathParam(name). */
    public void route(String path, Handler handler) {
        route(null, path, handler);
    }

    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path.split("/"), handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Resp resp;
        try {
            Req req = new Req(exchange, readAll(exchange.getRequestBody()), state);
            Route route = find(req);
            if (route == null) {
                resp = Resp.status(404, "no route for " + req.method + " " + req.path);
            } else {
                synchronized (state) {
                    resp = route.handler.handle(req);
                }
            }
        } catch (Exception e) {
            resp = Resp.status(500, String.valueOf(e));
        }
        byte[] body = resp.bytes();
        resp.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.getResponseHeaders().set("Content-Type", resp.contentType);
        exchange.sendResponseHeaders(resp.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Route find(Req req) {
        String[] parts = req.path.split("/");
        for (Route route : routes) {
            if (route.method != null && !route.method.equalsIgnoreCase(req.method)) continue;
            Map<String, String> params = route.match(parts);
            if (params != null) {
                req.pathParams = params;
                return route;
            }
        }
        return null;
    }

    private static JsonObject readJson(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException(name + " not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String[] pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }

        Map<String, String> match(String[] parts) {
            if (parts.length != pattern.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String p = pattern[i];
                if (p.startsWith("{") && p.endsWith("}")) params.put(p.substring(1, p.length() - 1), parts[i]);
                else if (!p.equals(parts[i])) return null;
            }
            return params;
        }
    }
}
