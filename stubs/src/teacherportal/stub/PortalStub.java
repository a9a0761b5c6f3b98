/*
 * STAND-IN, NOT PART OF THE APP: a small working replacement of the Teacher Portal REST server
 * ("https://portal.example/api/"), which cannot be had. It serves the endpoints app.network.api.ApiService
 * names, over the data file stubs/data/portal.json (see stubs/README.md). JDK HttpServer + Gson only.
 */
package teacherportal.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start(int)} (0 = any free port) and point the app at {@link #baseUrl()}. One-time
 * codes are "mailed" by printing "OTP for &lt;email&gt;: &lt;code&gt;" to standard output; {@link #outbox()}
 * holds the same lines.
 */
public final class PortalStub {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Key under which a handler asks for an HTTP status other than 200; taken out before sending. */
    private static final String STATUS = "_status";

    private final SecureRandom random = new SecureRandom();
    private final PortalData data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<Integer, String> passwords = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Integer, String> codes = new HashMap<>();
    private final List<String> outbox = new ArrayList<>();

    private PortalStub(PortalData data, int port) throws IOException {
        this.data = data;
        data.accounts.forEach((id, account) -> passwords.put(id, account.get("password").getAsString()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "portal-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Loads the data file (system property "teacherportal.stub.data") and serves it on 127.0.0.1. */
    public static PortalStub start(int port) {
        try {
            Path file = Path.of(System.getProperty("teacherportal.stub.data", "stubs/data/portal.json"));
            return new PortalStub(new PortalData(file), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The mail the server has sent so far, one line per message. */
    public synchronized List<String> outbox() {
        return Collections.unmodifiableList(new ArrayList<>(outbox));
    }

    public static void main(String[] args) throws InterruptedException {
        PortalStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Teacher Portal stub serving " + stub.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            String[] parts = path.startsWith("/api/") ? path.substring(5).split("/", -1) : new String[] {""};
            String name = parts[0];
            JsonObject answer;
            if (method.equals("POST") && parts.length == 1 && name.equals("login")) {
                answer = login(form(body(ex)));
            } else if (method.equals("GET") && parts.length == 2 && name.equals("send_otp")) {
                answer = sendOtp(URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            } else if (method.equals("POST") && parts.length == 1 && name.equals("reset_password")) {
                answer = resetPassword(JsonParser.parseString(body(ex)).getAsJsonObject());
            } else if (method.equals("GET") && parts.length == 1 && name.equals("logout")) {
                answer = logout(bearer(ex));
            } else if (method.equals("GET") && parts.length == 1 && name.equals("profile")) {
                answer = profile(bearer(ex), ex);
            } else if (method.equals("GET") && parts.length == 1 && name.equals("blogs")) {
                answer = result("blogs", data.page(data.blogs, o -> true, page(ex), url(ex, path)));
            } else if (method.equals("GET") && parts.length == 1 && name.equals("model_contents")) {
                answer = result("contents", data.page(data.contents,
                        o -> o.get("is_model_content").getAsInt() == 1, page(ex), url(ex, path)));
            } else if (method.equals("GET") && parts.length == 2 && name.equals("contents") && parts[1].matches("\\d+")) {
                int typeId = Integer.parseInt(parts[1]);
                answer = result("contents", data.page(data.contents,
                        o -> o.get("type_id").getAsInt() == typeId, page(ex), url(ex, path)));
            } else if (method.equals("GET") && parts.length == 1 && name.equals("best_creator")) {
                answer = result("data", bestCreator());
            } else {
                answer = status(404, message(false, "Not found: " + method + " " + path));
            }
            int code = answer.has(STATUS) ? answer.remove(STATUS).getAsInt() : 200;
            send(ex, code, answer);
        } catch (RuntimeException e) {
            send(ex, 400, message(false, "Bad request: " + e.getMessage()));
        }
    }

    private synchronized JsonObject login(Map<String, String> form) {
        Integer id = userByEmail(form.getOrDefault("email", ""));
        if (id == null || !passwords.get(id).equals(form.get("password"))) {
            return status(401, message(false, "The e-mail or password is wrong"));
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        sessions.put(token, id);
        JsonObject o = message(true, "Login successful");
        o.addProperty("access_token", token);
        o.addProperty("token_type", "Bearer");
        return o;
    }

    private synchronized JsonObject sendOtp(String email) {
        Integer id = userByEmail(email);
        if (id == null) {
            return message(false, "No account uses this e-mail");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(id, code);
        String mail = "OTP for " + data.accounts.get(id).get("email").getAsString() + ": " + code;
        outbox.add(mail);
        System.out.println(mail);
        JsonObject o = message(true, "A one-time code was sent to your e-mail");
        o.addProperty("user_id", id);
        return o;
    }

    private synchronized JsonObject resetPassword(JsonObject body) {
        int id = body.has("user_id") ? body.get("user_id").getAsInt() : 0;
        String password = string(body, "password");
        if (codes.get(id) == null || !codes.get(id).equals(string(body, "otp"))) {
            return message(false, "The code is wrong or has expired");
        } else if (password.length() < 6) {
            return message(false, "The password must be at least 6 characters");
        } else if (!password.equals(string(body, "password_confirmation"))) {
            return message(false, "The password confirmation does not match");
        }
        passwords.put(id, password);
        codes.remove(id);
        return message(true, "Your password has been changed");
    }

    private synchronized JsonObject logout(String token) {
        if (sessions.remove(token) == null) {
            return status(401, message(false, "Unauthenticated"));
        }
        return message(true, "Logged out");
    }

    private synchronized JsonObject profile(String token, HttpExchange ex) {
        Integer id = sessions.get(token);
        if (id == null) {
            return status(401, message(false, "Unauthenticated"));
        }
        JsonObject o = result("data", data.profile(id));
        o.addProperty("file_base_url", origin(ex) + "/" + data.fileBaseUrl);
        return o;
    }

    private JsonObject bestCreator() {
        JsonObject spec = data.root.getAsJsonObject("best_creator");
        JsonObject o = new JsonObject();
        JsonArray makers = new JsonArray();
        int n = 0;
        for (JsonElement userId : spec.getAsJsonArray("best_content_maker")) {
            makers.add(creator(++n, userId.getAsInt(), spec));
        }
        o.add("best_content_maker", makers);
        o.add("best_inventor", creator(++n, spec.get("best_inventor").getAsInt(), spec));
        o.add("best_leader", creator(++n, spec.get("best_leader").getAsInt(), spec));
        return o;
    }

    private JsonObject creator(int id, int userId, JsonObject spec) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("user_id", userId);
        c.addProperty("date", spec.get("date").getAsString());
        c.add("owner", data.profile(userId));
        return c;
    }

    private Integer userByEmail(String email) {
        for (Map.Entry<Integer, JsonObject> account : data.accounts.entrySet()) {
            if (account.getValue().get("email").getAsString().equalsIgnoreCase(email.trim())) {
                return account.getKey();
            }
        }
        return null;
    }

    private static JsonObject message(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject result(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add(key, value);
        return o;
    }

    private static JsonObject status(int code, JsonObject o) {
        o.addProperty(STATUS, code);
        return o;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String bearer(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
    }

    private static int page(HttpExchange ex) {
        String page = form(ex.getRequestURI().getRawQuery()).get("page");
        return page != null && page.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(page)) : 1;
    }

    private String url(HttpExchange ex, String path) {
        return origin(ex) + path;
    }

    private String origin(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + port());
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Decodes "a=1&b=2" (a form body or a query string). */
    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void send(HttpExchange ex, int code, JsonObject answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
