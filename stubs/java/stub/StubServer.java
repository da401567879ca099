/*
 * Stand-in for the vendor's REST server (AuthService and UserService), which can't be had here.
 * It keeps its state in memory, loaded from a seed data file (stubs/data.json by default), and
 * serves it over HTTP on 127.0.0.1: java stub.StubServer PORT [DATA_FILE].
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final Gson GSON = new Gson();

    /** Everything the server knows; handlers read and change it in place. */
    public final JsonObject data;
    /** Session id to {userId, companyId}. */
    public final Map<String, int[]> sessions = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;

    public StubServer(int port, Reader seed) throws IOException {
        data = new JsonParser().parse(seed).getAsJsonObject();
        AuthRoutes.register(this);
        SignUpRoutes.register(this);
        NotificationRoutes.register(this);
        LeaveRoutes.register(this);
        PayslipRoutes.register(this);
        TimeRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        String file = args.length > 1 ? args[1] : "stubs/data.json";
        try (Reader seed = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            StubServer stub = new StubServer(Integer.parseInt(args[0]), seed);
            System.out.println("Stub server on " + stub.url());
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** An HTTP error status for the caller. */
    public static final class HttpError extends RuntimeException {
        final int code;

        public HttpError(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    /** One request: the path's groups, the JSON body, and who sent it. */
    public final class Call {
        public final Matcher path;
        public final JsonElement body;
        public final String sessionId;
        public final Map<String, String> query = new HashMap<>();

        Call(Matcher path, JsonElement body, String sessionId, String rawQuery) {
            this.path = path;
            this.body = body;
            this.sessionId = sessionId;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
            }
        }

        public int pathInt(int group) {
            return Integer.parseInt(path.group(group));
        }

        public long pathLong(int group) {
            return Long.parseLong(path.group(group));
        }

        /** The signed-in user's id, which is also their employee id; 401 without a session. */
        public int userId() {
            return session()[0];
        }

        /** The session's company; 401 without a session, 402 once that company's trial ended. */
        public JsonObject company() {
            int[] session = session();
            JsonObject company = byId(data.getAsJsonArray("companies"), session[1]);
            if (company == null) {
                throw new HttpError(403);
            }
            if (LocalDate.parse(company.get("trialEnds").getAsString()).isBefore(LocalDate.now())) {
                throw new HttpError(402);
            }
            return company;
        }

        /**
         * The session company's part of a top-level section of the data (section, then company
         * id, then whatever that section holds), made empty on first use.
         */
        public JsonObject companyData(String section) {
            return child(child(data, section), company().get("id").getAsString());
        }

        int[] session() {
            int[] session = sessionId == null ? null : sessions.get(sessionId);
            if (session == null) {
                throw new HttpError(401);
            }
            return session;
        }
    }

    public interface Handler {
        /** Returns what is sent back as JSON; null sends an empty 200. */
        Object handle(Call call);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    /** Registers a handler for a method and a path regex under services/api/v1/. */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile("/services/api/v1/" + path), handler));
    }

    /** Starts a session for the user in the company and returns its id. */
    String openSession(int userId, int companyId) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, new int[]{userId, companyId});
        return id;
    }

    /** The parent's object under key, made empty on first use. */
    static JsonObject child(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    /** The parent's array under key, made empty on first use. */
    static JsonArray array(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonArray());
        }
        return parent.getAsJsonArray(key);
    }

    public static JsonObject byId(JsonArray items, long id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsLong() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The next free id in a list of objects with ids. */
    public static int nextId(JsonArray items) {
        int max = 0;
        for (JsonElement item : items) {
            max = Math.max(max, item.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** Up to limit items, from after the item whose id is start (from the first when start is absent or 0). */
    public static JsonArray pageAfterId(JsonArray items, JsonObject filter) {
        int start = filter.has("start") && !filter.get("start").isJsonNull() ? filter.get("start").getAsInt() : 0;
        int limit = filter.has("limit") && !filter.get("limit").isJsonNull() ? filter.get("limit").getAsInt() : items.size();
        JsonArray page = new JsonArray();
        boolean reached = start == 0;
        for (JsonElement item : items) {
            if (reached && page.size() < limit) {
                page.add(item);
            } else if (item.getAsJsonObject().get("id").getAsInt() == start) {
                reached = true;
            }
        }
        return page;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 404;
        String reply = "";
        try {
            String path = exchange.getRequestURI().getPath();
            for (Route route : routes) {
                Matcher matcher = route.path.matcher(path);
                if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                    JsonElement body = null;
                    try (InputStream in = exchange.getRequestBody()) {
                        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        if (!text.isEmpty()) {
                            body = new JsonParser().parse(text);
                        }
                    }
                    Object result;
                    synchronized (this) {
                        result = route.handler.handle(new Call(matcher, body,
                                exchange.getRequestHeaders().getFirst("sessionId"),
                                exchange.getRequestURI().getRawQuery()));
                    }
                    code = 200;
                    reply = result == null ? "" : GSON.toJson(result);
                    break;
                }
            }
        } catch (HttpError e) {
            code = e.code;
        } catch (RuntimeException e) {
            code = 400;
            reply = String.valueOf(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
