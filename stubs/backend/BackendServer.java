// Stands in for the app's server (the learnhub API and the OTP service): a plain JDK HTTP server on 127.0.0.1 with in-memory data.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * One server per JVM (per class loader): {@link #start()} binds an ephemeral port on 127.0.0.1 and sets the
 * System property {@code backend.port}. Each area registers its handlers by method and path prefix; the
 * longest matching prefix answers. Handlers run one at a time on one daemon thread, so routes need no locks.
 */
public final class BackendServer {

    public static final Gson GSON = new Gson();

    /** Answers one request. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** What a handler sees of a request. */
    public static final class Request {
        public final String method;
        /** The path as sent, e.g. "/api/v1/question/12/". */
        public final String path;
        /** The part of the path after the matched prefix, e.g. "12/". */
        public final String rest;
        /** The host the app addressed (www.learnhub.example, ...), as the redirect reports it. */
        public final String host;
        /** Query parameters, decoded (first value of each name). */
        public final Map<String, String> query;
        /** Header values by lower-case name (first value of each). */
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, String rest, String host, Map<String, String> query,
                Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.rest = rest;
            this.host = host;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            return query.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** The i-th "/"-separated part of {@link #rest} ("12/comments/" -> 0: "12", 1: "comments"), or null. */
        public String segment(int i) {
            String[] parts = rest.split("/");
            return i < parts.length && !parts[i].isEmpty() ? parts[i] : null;
        }

        /** The body parsed as JSON (an object), or null when it is empty or not an object. */
        public JsonObject json() {
            if (body == null || body.trim().isEmpty()) {
                return null;
            }
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        }

        /** The body read as form fields (name=value&amp;...). */
        public Map<String, String> form() {
            return parseQuery(body);
        }

        /**
         * The user the request speaks for: the name of an "Authorization: ApiKey name:key" header, else the
         * "username" query parameter, else null.
         */
        public String username() {
            String auth = header("Authorization");
            if (auth != null && auth.startsWith("ApiKey ") && auth.indexOf(':') > 7) {
                return auth.substring(7, auth.indexOf(':'));
            }
            return param("username");
        }

        /** The API key sent with the user name (header or "api_key" parameter), or null. */
        public String apiKey() {
            String auth = header("Authorization");
            if (auth != null && auth.startsWith("ApiKey ") && auth.indexOf(':') > 7) {
                return auth.substring(auth.indexOf(':') + 1);
            }
            return param("api_key");
        }
    }

    /** A status and a body. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /**
         * JSON answer (UTF-8, no charset named, as the app's server sends it: Volley's StringRequest then reads
         * ISO-8859-1, which CategoriesResponseHandler undoes): a String is sent as it is, anything else
         * (JsonElement, map, model) through Gson.
         */
        public static Response json(int status, Object body) {
            String text = body instanceof String ? (String) body : GSON.toJson(body);
            return new Response(status, "application/json", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response ok(Object body) {
            return json(200, body);
        }

        /** A JSON error answer {"error": message}. */
        public static Response error(int status, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("error", message);
            return json(status, error);
        }

        public static Response bytes(int status, String contentType, byte[] body) {
            return new Response(status, contentType, body);
        }
    }

    private static final class Route {
        final String method;
        final String prefix;
        final Handler handler;

        Route(String method, String prefix, Handler handler) {
            this.method = method;
            this.prefix = prefix;
            this.handler = handler;
        }
    }

    private static BackendServer instance;

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::serve);
    }

    /** Starts the stand-in once (later calls return the same one) and sets System property backend.port. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                BackendServer server = new BackendServer();
                CoreRoutes.register(server);
                HomeRoutes.register(server);
                QuestionRoutes.register(server);
                NotificationRoutes.register(server);
                AccountRoutes.register(server);
                LoginRoutes.register(server);
                ConversationRoutes.register(server);
                QuizRoutes.register(server);
                server.http.start();
                instance = server;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("backend.port", String.valueOf(instance.getPort()));
        return instance;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /**
     * Registers a handler for a method ("GET", "POST", "PUT", "DELETE", or "*" for any) and a path prefix
     * (e.g. "/api/v1/question/"). The longest matching prefix wins.
     */
    public synchronized void on(String method, String pathPrefix, Handler handler) {
        routes.add(new Route(method.toUpperCase(Locale.ROOT), pathPrefix, handler));
    }

    /** The seed data file stubs/backend/data/&lt;name&gt;.json (read from the project root), parsed. */
    public static JsonElement loadData(String name) {
        Path file = Paths.get("stubs", "backend", "data", name + ".json");
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("seed data " + file.toAbsolutePath(), e);
        }
    }

    /** Serves the files of the data folder stubs/backend/data/&lt;name&gt;, by the name that follows the route's prefix. */
    static Handler files(String name, String contentType) {
        Path folder = Paths.get("stubs", "backend", "data", name).normalize();
        return request -> {
            String file = request.segment(0);
            Path path = file == null ? null : folder.resolve(file).normalize();
            if (path == null || !folder.equals(path.getParent()) || !Files.isRegularFile(path)) {
                return Response.error(404, "no file " + file + " in " + name);
            }
            return Response.bytes(200, contentType, Files.readAllBytes(path));
        };
    }

    private synchronized Route find(String method, String path) {
        Route best = null;
        for (Route route : routes) {
            if ((route.method.equals(method) || route.method.equals("*")) && path.startsWith(route.prefix)
                    && (best == null || route.prefix.length() > best.prefix.length())) {
                best = route;
            }
        }
        return best;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = exchange.getRequestURI().getRawPath();
        Response response;
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
                if (!entry.getValue().isEmpty()) {
                    headers.put(entry.getKey().toLowerCase(Locale.ROOT), entry.getValue().get(0));
                }
            }
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String host = headers.containsKey("x-forwarded-host") ? headers.get("x-forwarded-host") : headers.get("host");
            Route route = find(method, path);
            if (route == null) {
                System.err.println("backend: no route for " + method + " " + path);
                response = Response.error(404, "no route for " + method + " " + path);
            } else {
                Request request = new Request(method, path, path.substring(route.prefix.length()), host,
                        parseQuery(exchange.getRequestURI().getRawQuery()), headers, body);
                response = route.handler.handle(request);
            }
        } catch (Exception e) {
            System.err.println("backend: " + method + " " + path + " failed: " + e);
            response = Response.error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!name.isEmpty() && !values.containsKey(name)) {
                values.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return values;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return text;
        }
    }
}
