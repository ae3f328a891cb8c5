/*
 * Stand-in for the app's API server (https://api.shopapp.example/), which can't be had here: a small
 * in-memory HTTP server on 127.0.0.1, seeded from the files in stubs/server/data, that keeps its state (users,
 * sessions, the codes it "sent", ...) between calls and answers each endpoint that a job calls in the
 * envelope the app reads: {"status_code":0,"message":"...","data":...}. A non-zero status_code is a
 * refusal; a call that needs a session and has none gets HTTP 401. Each area of the API registers its
 * endpoints from its own class (UserApi, ...), seeded from its own data file. The files its answers name (the
 * pay activity's animations) it serves from data/files at their path, as the app's image host.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShopServer {

    /** One endpoint: the request's fields in, the "data" of the answer out (bytes are sent as they are). */
    public interface Endpoint {
        Object answer(Request request);
    }

    /** A refusal: answered as status_code with its message. */
    public static class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** No session: answered as HTTP 401. */
    public static class Unauthorized extends RuntimeException {
    }

    public static class Request {
        public final String path;
        public final Map<String, String> fields;
        public final String token;
        public final byte[] body;

        Request(String path, Map<String, String> fields, String token, byte[] body) {
            this.path = path;
            this.fields = fields;
            this.token = token;
            this.body = body;
        }

        public String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        public int intField(String name, int otherwise) {
            try {
                return Integer.parseInt(field(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    public final Gson gson = new Gson();
    private final File dataFolder;
    public final Map<String, Endpoint> endpoints = new HashMap<>();
    public final UserApi users;
    public final WechatApi wechat;
    public final AppApi app;
    public final PayApi pay;
    public final StoreApi stores;
    public final CartApi cart;
    public final OrderApi orders;
    public final HomeApi home;
    public final MyApi my;
    public final WalletApi wallet;
    public final CouponApi coupons;
    private HttpServer http;

    public ShopServer(File dataFolder) {
        this.dataFolder = dataFolder;
        users = new UserApi(this);
        wechat = new WechatApi(this);
        app = new AppApi(this);
        stores = new StoreApi(this);
        home = new HomeApi(this);
        pay = new PayApi(this);
        cart = new CartApi(this);
        orders = new OrderApi(this);
        new CheckoutApi(this);
        my = new MyApi(this);
        wallet = new WalletApi(this);
        coupons = new CouponApi(this);
    }

    /** The data folder beside this file, from the project folder where tests and the start command run. */
    public static ShopServer fromSeed() {
        return new ShopServer(new File(System.getProperty("shopserver.data", "stubs/server/data")));
    }

    /** The seed of one area: data/NAME.json. */
    public JsonObject seed(String name) {
        try {
            byte[] bytes = Files.readAllBytes(new File(dataFolder, name + ".json").toPath());
            return new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Starts on 127.0.0.1 at a free port and returns the base URL the app takes as its API. */
    public synchronized String start() throws IOException {
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", this::handle);
            http.start();
        }
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> fields = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        Endpoint endpoint = endpoints.get(path);
        File served = new File(dataFolder, "files/" + path);
        if (endpoint == null && served.isFile()) {
            send(exchange, 200, "application/json", Files.readAllBytes(served.toPath()));
            return;
        }
        int status = 200;
        JsonObject answer = new JsonObject();
        if (endpoint == null) {
            status = 404;
        } else {
            try {
                Object data;
                synchronized (this) {
                    data = endpoint.answer(new Request(path, fields, token, body));
                }
                if (data instanceof byte[]) {
                    send(exchange, 200, "application/octet-stream", (byte[]) data);
                    return;
                }
                answer.addProperty("status_code", 0);
                answer.addProperty("message", "success");
                answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            } catch (Refusal refusal) {
                answer.addProperty("status_code", refusal.code);
                answer.addProperty("message", refusal.getMessage());
            } catch (Unauthorized unauthorized) {
                status = 401;
            }
        }
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
