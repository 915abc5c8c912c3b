// Stand-in for the app's REST server (the one RetrofitPathshalaApi talks to), for local runs and
// tests. A small working replacement on the JDK's com.sun.net.httpserver and Gson: it answers the
// endpoints the app calls, in the JSON shapes the app's models read, from a JSON data file
// given at its start (see DataStore for the format), and keeps what the app posts in memory.
// It listens on 127.0.0.1 only.
//   Run:   java -cp <classes>:gson-2.8.6.jar stubserver.StubServer [port] [data-file]
//          (defaults: 8089 and stubs/sample-data.json; the app's base_url is http://127.0.0.1:8089/)
//   Tests: StubServer.start(8089, "path/to/data.json"); ... StubServer.stop();
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.net.HttpURLConnection.HTTP_BAD_METHOD;
import static java.net.HttpURLConnection.HTTP_INTERNAL_ERROR;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;

public class StubServer {

    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_DATA_FILE = "stubs/sample-data.json";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static HttpServer server;
    private static DataStore store;

    /** A handler answers one request; it may throw ApiError for an error answer. */
    interface Handler {
        JsonElement handle(ApiRequest request) throws ApiError;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{([a-zA-Z_]+)}").matcher(path);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(path.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    private static final List<Route> routes = new ArrayList<>();

    /** Thrown by a handler that answers a file (its bytes and content type) instead of JSON. */
    static final class FileBody extends RuntimeException {
        final byte[] bytes;
        final String type;

        FileBody(byte[] bytes, String type) {
            super(null, null, false, false);
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** Registers a route; path has no leading or trailing slash and may hold {name} segments. */
    static void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    static {
        AuthRoutes.register();
        HomeRoutes.register();
        CatalogueRoutes.register();
        UserRoutes.register();
        ForumRoutes.register();
        CourseRoutes.register();
        PlayerRoutes.register();
        MockTestRoutes.register();
        MockPackageRoutes.register();
        QuizRoutes.register();
        ProfileRoutes.register();
        SubscriptionRoutes.register();
        EbookRoutes.register();
        LiveRoutes.register();
        NotifyRoutes.register();
        YoutubeRoutes.register();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String dataFile = args.length > 1 ? args[1] : DEFAULT_DATA_FILE;
        start(port, dataFile);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/ with data " + dataFile);
    }

    public static synchronized void start(int port, String dataFile) throws IOException {
        stop();
        store = DataStore.load(dataFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The data the running server answers from (tests may look at what the app posted). */
    public static synchronized DataStore store() {
        return store;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        int code = HTTP_OK;
        JsonElement body;
        try {
            ApiRequest request = ApiRequest.read(exchange, store);
            body = dispatch(request);
        } catch (ApiError e) {
            code = e.code;
            body = e.body();
        } catch (FileBody file) {
            exchange.getResponseHeaders().set("Content-Type", file.type);
            exchange.sendResponseHeaders(HTTP_OK, file.bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file.bytes);
            }
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = HTTP_INTERNAL_ERROR;
            body = new ApiError(HTTP_INTERNAL_ERROR, "Server error: " + e).body();
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonElement dispatch(ApiRequest request) throws ApiError {
        synchronized (store) {
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(request.path);
                if (!m.matches()) {
                    continue;
                }
                pathKnown = true;
                if (!route.method.equals(request.method)) {
                    continue;
                }
                for (int i = 0; i < route.names.size(); i++) {
                    request.pathParams.put(route.names.get(i), m.group(i + 1));
                }
                return route.handler.handle(request);
            }
            throw new ApiError(pathKnown ? HTTP_BAD_METHOD : HTTP_NOT_FOUND, "No stand-in for " + request.method + " " + request.path);
        }
    }
}
