/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver and Gson) that answers the paths the app calls from the data in
 * stubs/server/data.json, kept in memory. Every host name the app uses is served by this one
 * server once the system property coachapp.server points at it.
 *
 * Start: java ... stubserver.StubServer PORT [DATA_FILE]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /** One path's answer. */
    public interface Route {
        /**
         * Returns a Map that is sent as JSON, or a Raw that is sent as is. Any exception thrown
         * here becomes a fail answer carrying the exception message.
         */
        Object answer(Request request) throws Exception;
    }

    /** A request: its form and query parameters, an uploaded file, and the coach its token names. */
    public static class Request {
        public final String method;
        public final String path;
        /**
         * Query parameters are read first and then the body, so a name sent in both takes the
         * body's value.
         */
        public final Map<String, String> params = new HashMap<>();
        /**
         * Null unless a multipart part had a filename.
         */
        public byte[] file;
        /**
         * Set by handle only for paths that are not open; it is null on open routes.
         */
        public JsonObject coach;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int absent) {
            String value = params.get(name);
            // A missing or empty value gives absent. Text that is not a number throws, which
            // handle turns into a fail answer.
            return value == null || value.isEmpty() ? absent : Integer.parseInt(value);
        }
    }

    /** An answer sent as it is, not as JSON. */
    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static final Gson GSON = new Gson();
    static final int PAGE_SIZE = 10;

    public final Data data;
    private final HttpServer http;
    /**
     * handle checks open before withToken, so a path registered in both is served without a token.
     */
    private final Map<String, Route> open = new LinkedHashMap<>();
    private final Map<String, Route> withToken = new LinkedHashMap<>();

    public StubServer(int port, File dataFile) throws IOException {
        data = new Data(dataFile);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The single "/" context gets every path, and handle routes by exact path match.
        http.createContext("/", this::handle);
        // All routes are registered here, before start(). The route classes read server.data.
        LoginRoutes.register(this);
        WorkRoutes.register(this);
        ManageRoutes.register(this);
        MessageRoutes.register(this);
        MineRoutes.register(this);
    }

    /** Serves path to any caller. */
    public void open(String path, Route route) {
        // Registering the same path again replaces its route. MineRoutes also calls this while
        // answering requests.
        open.put(path, route);
    }

    /** Serves path to a caller whose accesstoken names a coach; others get code -1, as on every path not open. */
    public void withToken(String path, Route route) {
        withToken.put(path, route);
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address of a path this server serves. */
    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Code 1 means success. fail uses code 0 and has no data key, and handle uses -1 for a missing
     * or unknown token.
     */
    public static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 1);
        answer.put("status", "success");
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("status", "error");
        answer.put("message", message);
        return answer;
    }

    /** Page `page` (10 rows a page) of rows, with _meta.pageCount and, when given, extra. */
    public static Map<String, Object> page(Request r, String message, List<?> rows, Object extra) {
        // A page below 1 counts as 1. With 23 rows and page 3: from = 20, so rows 20 to 22 are
        // sent, and pageCount is (23 + 9) / 10 = 3. Page 5 gives from = min(23, 40) = 23 and an
        // empty list, still with code 1.
        int page = Math.max(1, r.intParam("page", 1));
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        // The slice is copied into a new ArrayList, so the answer does not keep a subList view of
        // rows.
        Map<String, Object> answer = ok(message, new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("pageCount", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        answer.put("_meta", meta);
        if (extra != null) answer.put("extra", extra);
        return answer;
    }

    public static Map<String, Object> memberRow(JsonObject m) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", m.get("id").getAsInt());
        row.put("pic", m.get("pic").getAsString());
        row.put("name", m.get("name").getAsString());
        // A sex of 1 shows as 男 and any other value as 女. Age is sent as text.
        row.put("sex", m.get("sex").getAsInt() == 1 ? "男" : "女");
        row.put("age", String.valueOf(m.get("age").getAsInt()));
        row.put("mobile", m.get("mobile").getAsString());
        return row;
    }

    /** A class as the class lists show it: its member's row, the class's id and member_id, status, course and start. */
    public static Map<String, Object> classRow(Data data, JsonObject c) {
        JsonObject m = data.member(c);
        Map<String, Object> row = memberRow(m);
        // This replaces the member id that memberRow wrote with the class id; the member's id
        // moves to member_id.
        row.put("id", c.get("id").getAsInt());
        row.put("member_id", m.get("id").getAsInt());
        row.put("status", c.get("status").getAsInt());
        row.put("card_number", cardNumber(m.get("id").getAsInt()));
        row.put("course_name", c.get("course").getAsString());
        row.put("class_length", String.valueOf(c.get("length").getAsInt()));
        row.put("start", data.start(c));
        return row;
    }

    static String cardNumber(int memberId) {
        // Pads to six digits, e.g. 42 gives "NO.000042". Longer ids are not cut.
        return String.format("NO.%06d", memberId);
    }

    /** The field's text, or "" where the row has none. */
    static String text(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsString() : "";
    }

    /**
     * Order: read the request, try the open routes, and only then look up the token. Each route
     * answers while holding the lock on data, so requests that touch data run one at a time.
     */
    private void handle(HttpExchange exchange) throws IOException {
        Object answer;
        try {
            Request request = read(exchange);
            Route route = open.get(request.path);
            if (route == null) {
                synchronized (data) {
                    request.coach = data.coachOfToken(request.param("accesstoken"));
                }
                // Without a valid token, every path that is not open answers code -1, even a path
                // that does not exist. Only a valid token can reach the 404 below.
                route = request.coach == null ? r -> {
                    Map<String, Object> expired = fail("登录已过期，请重新登录");
                    expired.put("code", -1);
                    return expired;
                } : withToken.get(request.path);
            }
            if (route == null) {
                send(exchange, 404, "text/plain", ("no such path: " + request.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (data) {
                answer = route.answer(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = fail(String.valueOf(e.getMessage()));
        }
        if (answer instanceof Raw) {
            send(exchange, 200, ((Raw) answer).type, ((Raw) answer).body);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // A multipart body fills params and file. Any other non-empty body is parsed as a
        // URL-encoded form, whatever its content type.
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, request);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        // A pair without '=' gets the value "". When a name repeats, the last pair wins: "a=1&a=2"
        // gives a = "2". URLDecoder also turns '+' into a space.
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns -1 at the end of the stream; an empty body gives an empty
        // array.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        // Defaults to port 8123, and to a data file path resolved against the working directory.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
        File file = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        StubServer server = new StubServer(port, file).start();
        System.out.println("stub server on http://127.0.0.1:" + server.port());
    }
}
