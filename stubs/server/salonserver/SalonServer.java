// Stand-in for the salon server: the PHP pages under /salon_wser/ (and the /upload/ page) that the app
// calls, answered from memory by Store. HTTP plumbing and routing by path live here.
package salonserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start(int)} (port 0 picks a free port) or from the command line:
 * {@code java -cp <classes>:gson-2.10.1.jar salonserver.SalonServer PORT [CATALOGUE]}.
 * The catalogue is stubs/server/catalogue.json relative to the working directory unless CATALOGUE,
 * the system property salonserver.catalogue or the environment variable SALON_CATALOGUE names another;
 * its pictures are in images/ beside it.
 */
public class SalonServer {

    static final String ORDERS_PAGE = "salonapp_get_orders_dup1_dummy.php";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;

    private SalonServer(HttpServer server, ExecutorService pool, Store store) {
        this.server = server;
        this.pool = pool;
        this.store = store;
    }

    public static SalonServer start(int port) throws IOException {
        return start(port, null);
    }

    public static SalonServer start(int port, String cataloguePath) throws IOException {
        String path = cataloguePath;
        if (path == null) {
            path = System.getProperty("salonserver.catalogue", System.getenv("SALON_CATALOGUE"));
        }
        if (path == null) {
            path = "stubs/server/catalogue.json";
        }
        Path catalogue = Paths.get(path).toAbsolutePath();
        Store store = new Store(catalogue, catalogue.getParent().resolve("images"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        SalonServer salonServer = new SalonServer(server, pool, store);
        server.createContext("/", salonServer::handle);
        server.setExecutor(pool);
        server.start();
        return salonServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sets the clock the server takes today and now from (tests move it to make orders past). */
    public void setClock(Clock clock) {
        store.clock = clock;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SalonServer salonServer = start(port, args.length > 1 ? args[1] : null);
        System.out.println("Salon server stand-in on http://127.0.0.1:" + salonServer.port() + "/salon_wser/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = Req.read(exchange);
            synchronized (store) {
                reply = route(req);
            }
        } catch (Fail fail) {
            reply = Reply.error(fail.code, fail.getMessage());
        } catch (RuntimeException e) {
            reply = Reply.error(500, "server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Req req) {
        String path = req.path;
        if (path.equals("/upload") || path.startsWith("/upload/")) {
            return store.upload(req);
        }
        String page = path.startsWith("/salon_wser/") ? path.substring("/salon_wser/".length()) : path.substring(1);
        if (page.startsWith("images/")) {
            return store.image(page.substring("images/".length()));
        }
        if (page.equals("salons") || page.startsWith("salons/")) {
            return store.salons(req, page.equals("salons") ? null : page.substring("salons/".length()));
        }
        if (page.equals(ORDERS_PAGE) || page.startsWith(ORDERS_PAGE + "/")
                || page.equals("dup1_dummy.php") || page.startsWith("dup1_dummy.php/")) {
            String id = page.contains(".php/") ? page.substring(page.indexOf(".php/") + 5) : null;
            boolean list = page.equals(ORDERS_PAGE) && id == null
                    && (req.method.equals("GET") || (req.method.equals("POST") && req.form.get("appointment") == null));
            return list ? store.orders(req) : store.appointments(req, id);
        }
        switch (page) {
            case "user_cal/cal_layout.php": return store.calendar(req);
            case "employees": return store.employees(req);
            case "salonapp_comman_login.php": return store.login(req);
            case "salonapp_customer_sign_up.php": return store.signUp(req);
            case "salonapp_change_password.php": return store.changePassword(req);
            case "salonapp_forgot_pass.php": return store.forgotPassword(req);
            case "salonapp_get_profile.php": return store.profile(req);
            case "salonapp_update_customer.php": return store.updateProfile(req);
            case "salonapp_get_dependent_customer.php": return store.dependants(req);
            case "salonapp_create_dependent_customer.php": return store.addDependant(req);
            case "salonapp_delete_dependent_customer.php": return store.deleteDependant(req);
            case "salonapp_get_state.php": return store.states();
            case "salonapp_get_city.php": return store.cities(req);
            case "salonapp_get_salon_new.php": return store.salonAbout();
            case "salonapp_get_banner.php": return store.catalogue("banners", req);
            case "salonapp_get_service.php": return store.catalogue("mainServices", req);
            case "salonapp_package.php": return store.catalogue("packages", req);
            case "salonapp_get_deals.php": return store.catalogue("deals", req);
            case "salonapp_get_product.php": return store.catalogue("products", req);
            case "salonapp_get_employee.php": return store.artists();
            case "salonapp_get_payment_method.php": return store.catalogue("paymentOptions", req);
            case "salonapp_get_artist_time.php": return store.timeSlots(req);
            case "salonapp_get_pramo_validate.php": return store.validatePromo(req);
            case "salonapp_get_resend_service.php": return store.recentServices(req);
            case "salonapp_order_place.php": return store.placeOrder(req);
            case "salonapp_order_reschadule.php": return store.reschedule(req);
            case "salonapp_get_orders_dup1_sub.php": return store.subOrders(req);
            case "salonapp_order_cancel.php": return store.cancelOrder(req);
            case "salonapp_get_notification.php": return store.notifications(req);
            case "salonapp_delete_notification.php": return store.deleteNotification(req);
            default: throw new Fail(404, "no such page: " + path);
        }
    }

    /** An error answered as {status "0", message} with the given HTTP code. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(JsonElement body) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(int code, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("status", "0");
            body.addProperty("message", message);
            return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(String type, String text) {
            return new Reply(200, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: query and form fields, headers, the raw body and the parsed INPUT_DATA / LOGIN_AUTH. */
    static final class Req {
        String method;
        String path;
        String host;
        String contentType;
        Headers headers;
        byte[] body;
        final Map<String, String> form = new HashMap<>();
        JsonObject in = new JsonObject();

        static Req read(HttpExchange exchange) throws IOException {
            Req req = new Req();
            req.method = exchange.getRequestMethod().toUpperCase();
            req.path = exchange.getRequestURI().getPath();
            req.headers = exchange.getRequestHeaders();
            String host = req.headers.getFirst("Host");
            req.host = host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort();
            req.contentType = req.headers.getFirst("Content-Type") == null ? "" : req.headers.getFirst("Content-Type");
            req.body = exchange.getRequestBody().readAllBytes();
            parseForm(exchange.getRequestURI().getRawQuery(), req.form);
            if (!req.contentType.startsWith("multipart/") && req.body.length > 0) {
                String text = new String(req.body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : parseObject(text).entrySet()) {
                        req.form.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                } else {
                    parseForm(text, req.form);
                }
            }
            String data = req.form.get("INPUT_DATA") != null ? req.form.get("INPUT_DATA") : req.form.get("LOGIN_AUTH");
            if (data != null && !data.trim().isEmpty()) {
                req.in = parseObject(data);
            }
            return req;
        }

        private static void parseForm(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    into.put(key, value);
                } catch (IllegalArgumentException e) {
                    throw new Fail(400, "bad form encoding");
                }
            }
        }

        /** Parses a JSON object leniently (the app's calendar data uses single quotes). */
        static JsonObject parseObject(String text) {
            try {
                JsonReader reader = new JsonReader(new StringReader(text));
                reader.setLenient(true);
                JsonElement element = JsonParser.parseReader(reader);
                if (element.isJsonObject()) {
                    return element.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                // answered below
            }
            throw new Fail(400, "request data is not a JSON object");
        }

        /** A field of INPUT_DATA (or LOGIN_AUTH), else the plain form field of that name. */
        String field(String key) {
            JsonElement value = in.get(key);
            if (value != null && value.isJsonPrimitive()) {
                return value.getAsString();
            }
            return form.get(key);
        }

        String header(String key) {
            return headers.getFirst(key);
        }

        /** Absolute URL of a picture, on the host the request came to. */
        String imageUrl(String name) {
            return "http://" + host + "/salon_wser/images/" + name;
        }
    }
}
