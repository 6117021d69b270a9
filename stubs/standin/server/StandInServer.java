// Stand-in for the app's own server (Config.ROOT_API) and for Google's web services
// (Config.GOOGLE_API: Places autocomplete and details, geocoding). It is not part of the app.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One small HTTP server with its state in memory. Every app-server answer is JSON in the app's
 * envelope ({"responseData": ...} or {"error": {"code", "messages"}}), always with HTTP 200.
 */
public class StandInServer {

    static final ObjectMapper JSON = new ObjectMapper();

    /** Error codes the app knows, and the two this server adds for plain failures. */
    static final int BAD_REQUEST = 1000;
    static final int NOT_AVAILABLE = 1005;
    static final int DRIVER_NOT_FOUND = 1006;
    static final int TOKEN_INVALID = 1028;
    static final int INVALID_PIN = 1098;
    static final int ACCOUNT_DELETED = 99999;

    /** Answers one call with the whole JSON body. */
    interface Handler {
        JsonNode handle(Call call);
    }

    /** An app-level failure; the optional data goes out as responseData beside the error. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int mCode;
        final JsonNode mData;

        ApiError(int code, String message, JsonNode data) {
            super(message);
            mCode = code;
            mData = data;
        }
    }

    private static final class Route {
        final String mMethod;
        final String[] mParts;
        final int mWildcards;
        final Handler mHandler;

        Route(String method, String pattern, Handler handler) {
            mMethod = method;
            mParts = pattern.split("/");
            int wildcards = 0;
            for (String part : mParts) {
                if (part.equals("{}")) {
                    wildcards++;
                }
            }
            mWildcards = wildcards;
            mHandler = handler;
        }

        /** The wildcard values when the path fits, otherwise null. */
        List<String> match(String method, String[] parts) {
            if (!mMethod.equals(method) || parts.length != mParts.length) {
                return null;
            }
            List<String> args = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                if (mParts[i].equals("{}")) {
                    args.add(parts[i]);
                } else if (!mParts[i].equals(parts[i])) {
                    return null;
                }
            }
            return args;
        }
    }

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final List<Route> mRoutes = new ArrayList<>();
    private final Accounts mAccounts;
    private final Content mContent;

    private StandInServer(int port) throws IOException {
        GoogleMaps maps = new GoogleMaps(this, load("addresses.json"));
        mContent = new Content(this, load("content.json"));
        mAccounts = new Accounts(this);
        Locations locations = new Locations(this, maps);
        new Dispatch(this, load("fleet.json"), locations, mContent);
        new Payments(this);
        // Bound to the loopback address only, so unlike Google's public web services it answers
        // only clients on this machine. main takes just the port from server.url and ignores its
        // host.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::serve);
    }

    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port);
            server.mServer.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** The last activation code "texted" to this number, or null: the SMS inbox a test reads. */
    public String activationCodeFor(String mobileNumber) {
        synchronized (this) {
            return mAccounts.lastCodeSentTo(mobileNumber);
        }
    }

    /** The feedback passengers have sent, oldest first: the operator's inbox a test reads. */
    public List<JsonNode> feedbackReceived() {
        synchronized (this) {
            return new ArrayList<>(mContent.feedback());
        }
    }

    /** Runs on the port of the server.url system property until the process is stopped. */
    public static void main(String[] args) {
        URI url = URI.create(System.getProperty("server.url", "http://localhost:8089/"));
        StandInServer server = start(url.getPort() < 0 ? 80 : url.getPort());
        System.out.println("Stand-in server listening on http://localhost:" + server.port() + "/");
    }

    // ---- used by the handler classes ----

    void route(String method, String pattern, Handler handler) {
        mRoutes.add(new Route(method, pattern, handler));
    }

    Accounts accounts() {
        return mAccounts;
    }

    static ObjectNode object() {
        return JSON.createObjectNode();
    }

    static ArrayNode array() {
        return JSON.createArrayNode();
    }

    /** The success envelope; a null payload goes out as JSON null. */
    static ObjectNode ok(Object data) {
        ObjectNode answer = object();
        answer.set("responseData", data == null ? null : JSON.valueToTree(data));
        return answer;
    }

    static ApiError error(int code, String message) {
        return new ApiError(code, message, null);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonNode load(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("Missing data file " + name + " beside StandInServer");
            }
            return JSON.readTree(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonNode answer;
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Route route = null;
            List<String> args = null;
            for (Route candidate : mRoutes) {
                List<String> found = candidate.match(method, path.split("/"));
                // A literal segment beats a wildcard: "booking/list" is not booking {id}.
                if (found != null && (route == null || candidate.mWildcards < route.mWildcards)) {
                    route = candidate;
                    args = found;
                }
            }
            if (route == null) {
                status = 404;
                answer = errorBody(404, "No " + method + " /" + path + " on the stand-in server", null);
            } else {
                Call call = new Call(method, args, exchange.getRequestURI().getRawQuery(), body, mAccounts);
                try {
                    synchronized (this) {
                        answer = route.mHandler.handle(call);
                    }
                } catch (ApiError e) {
                    answer = errorBody(e.mCode, e.getMessage(), e.mData);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = errorBody(500, String.valueOf(e), null);
        }
        byte[] bytes = JSON.writeValueAsBytes(answer);
        System.out.println("[stand-in] " + method + " /" + path + " -> " + status + " "
                + (answer.has("error") ? answer.get("error") : "ok"));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        // One answer per connection (the app asks for "Connection: Close" itself): no client keeps a
        // socket that a stopped server no longer answers.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static ObjectNode errorBody(int code, String message, JsonNode data) {
        ObjectNode error = object();
        error.put("code", code);
        error.putArray("messages").add(message);
        ObjectNode answer = object();
        answer.set("error", error);
        if (data != null) {
            answer.set("responseData", data);
        }
        return answer;
    }
}
