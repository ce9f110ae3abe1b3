package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend hosts (api.cardportal.example, api.cardnest.example,
 * api.cardapply.example, api.cardservice.example, api.cardapp.example, offers-api.example,
 * mtuzo.net, maps.googleapis.com), none of which can be had here. One HTTPS server on
 * port 443 of a loopback address (127.0.0.1, or -Dstub.ip) answers them all by path: the test JVM resolves their names here through
 * stubs/hosts and trusts the certificate that build/android.sh makes. What the app posts (leads,
 * applications, journeys) is kept in memory and answers later calls; lookups come from the data
 * files in stubs/server/data, filtered by the query. Each area's routes live in a class of its own.
 */
public class StubServer {

    /** One request as the routes see it. */
    public static class Call {
        public final String method, host, path;
        public final Map<String, String> query = new HashMap<>();
        public final List<String> multi = new ArrayList<>();
        public final JSONObject body;

        Call(HttpExchange exchange) throws Exception {
            method = exchange.getRequestMethod();
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            path = exchange.getRequestURI().getRawPath();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                String key = URLDecoder.decode(kv[0], "UTF-8");
                String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                query.put(key, value);
                multi.add(key + "=" + value);
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject();
        }

        public String query(String name) {
            return query.getOrDefault(name, "");
        }
    }

    /** Answers a call; a route throws Failure for an HTTP error status. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    public static class Failure extends Exception {
        final int code;
        final JSONObject body;

        public Failure(int code, JSONObject body) {
            super(body.toString());
            this.code = code;
            this.body = body;
        }
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpsServer server;

    /** Registers a route under "METHOD /path" or, for one host only, "METHOD host/path". */
    public static void route(String key, Route route) {
        ROUTES.put(key, route);
    }

    /** Starts the server once per JVM; every start clears what earlier runs posted. */
    public static synchronized void start() throws Exception {
        Store.clear();
        Axis.clear();
        if (server != null) {
            return;
        }
        Store.register();
        Quotes.register();
        History.register();
        Offers.register();
        Sbi.register();
        Scb.register();
        Axis.register();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, "stubstub".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "stubstub".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(factory.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", StubServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) {
        int code = 200;
        byte[] out;
        String type = "application/json";
        try {
            Call call = new Call(exchange);
            Route route = ROUTES.getOrDefault(call.method + " " + call.host + call.path, ROUTES.get(call.method + " " + call.path));
            for (String path = call.path; route == null && path.lastIndexOf('/') > 0; ) {
                path = path.substring(0, path.lastIndexOf('/'));
                route = ROUTES.get(call.method + " " + path + "/*");
            }
            Object answer = route == null ? null : route.answer(call);
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "image/png";
            } else if (answer == null) {
                code = 404;
                out = new JSONObject().put("status", "failed").put("message", "Not found").toString().getBytes(StandardCharsets.UTF_8);
            } else {
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure failure) {
            code = failure.code;
            out = failure.body.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, out.length);
            exchange.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /** A data file of stubs/server/data. */
    public static Path dataFile(String name) {
        return Paths.get(System.getProperty("stub.data", "stubs/server/data"), name);
    }

    public static JSONArray data(String name) throws Exception {
        return new JSONArray(new String(Files.readAllBytes(dataFile(name + ".json")), StandardCharsets.UTF_8));
    }

    /** {status: success, message, result}: the answer most routes give. */
    public static JSONObject success(Object result) throws Exception {
        return new JSONObject().put("status", "success").put("message", "Success").put("result", result);
    }

    public static JSONObject failed(String message) throws Exception {
        return new JSONObject().put("status", "failed").put("message", message);
    }
}
