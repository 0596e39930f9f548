package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's REST backend, which cannot be had: a small working server on loopback
 * that serves the calls of RestApi on in-memory state. Users and registered phones get bearer
 * tokens; a call with the header "type: user" or "type: device" needs the matching token, else it
 * is answered 401. Times are in seconds. POST /notify takes crash reports and drops them.
 * Start: java -cp ... backend.BackendServer [port] (default 8080).
 */
public final class BackendServer {
    private static final long CODE_LIFETIME = 15 * 60;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> userTokens = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, String> deviceTokens = new HashMap<>();
    private final Map<String, Set<String>> links = new HashMap<>();
    private final Map<String, List<JsonObject>> purchases = new HashMap<>();

    private static final class Device {
        JsonObject details;
        String pincode;
        String oneTimeCode;
        long codeExpiry;
        String gcmToken;
        JsonObject last;
        final List<JsonObject> history = new ArrayList<>();
    }

    private static final class Reply {
        final int code;
        final Object body;

        Reply(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    public static HttpServer start(int port) throws IOException {
        final BackendServer backend = new BackendServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> backend.handle(exchange));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                reply = route(exchange, body);
            }
        } catch (RuntimeException e) {
            reply = new Reply(400, error(String.valueOf(e)));
        }
        byte[] out = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply route(HttpExchange exchange, String body) {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        String route = method + " " + String.join("/", path);
        if (route.equals("POST notify")) {
            return new Reply(200, new JsonObject());
        }
        if (route.equals("POST api/v1/user")) {
            return new Reply(200, saveUser(gson.fromJson(body, JsonObject.class)));
        }
        if (route.equals("POST api/v1/registration")) {
            return new Reply(200, register(gson.fromJson(body, JsonObject.class)));
        }
        String type = exchange.getRequestHeaders().getFirst("type");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        String caller = "user".equals(type) ? userTokens.get(token) : "device".equals(type) ? deviceTokens.get(token) : null;
        if (caller == null) {
            return new Reply(401, error("Not authorised"));
        }
        if ("device".equals(type)) {
            Device device = devices.get(caller);
            if (route.equals("POST api/v1/location")) {
                recordLocation(caller, device, gson.fromJson(body, JsonObject.class));
                return new Reply(200, new JsonObject());
            }
            if (route.equals("GET api/v1/tempdetail")) {
                return new Reply(200, newCode(caller, device));
            }
            if (route.equals("POST api/v1/device/gcm_registration")) {
                device.gcmToken = gson.fromJson(body, JsonObject.class).get("gcm_token").getAsString();
                return new Reply(200, new JsonObject());
            }
            return new Reply(404, error("No such call"));
        }
        if (route.equals("POST api/v1/subscribe")) {
            purchases.computeIfAbsent(caller, k -> new ArrayList<>()).add(gson.fromJson(body, JsonObject.class));
            return new Reply(200, new JsonObject());
        }
        if (path.length < 4 || !path[2].equals("user")) {
            return new Reply(404, error("No such call"));
        }
        if (!path[3].equals(caller)) {
            return new Reply(403, error("Another user's devices"));
        }
        Set<String> linked = links.computeIfAbsent(caller, k -> new LinkedHashSet<>());
        if (route.equals("GET api/v1/user/" + caller)) {
            return new Reply(200, deviceList(caller));
        }
        if (route.equals("POST api/v1/user/" + caller + "/device")) {
            Map<String, String> form = form(body);
            Device device = devices.get(form.get("deviceId"));
            String code = form.get("oneTimeCode");
            long now = System.currentTimeMillis() / 1000;
            if (device != null && code != null && (code.equals(device.pincode)
                    || (code.equals(device.oneTimeCode) && now < device.codeExpiry))) {
                linked.add(form.get("deviceId"));
                return new Reply(200, deviceList(caller));
            }
            JsonObject none = new JsonObject();
            none.addProperty("userId", caller);
            none.add("devices", new JsonArray());
            return new Reply(200, none);
        }
        if (path.length == 6 && path[4].equals("devices")) {
            String deviceId = path[5];
            if (method.equals("DELETE")) {
                JsonObject result = new JsonObject();
                result.addProperty("status", linked.remove(deviceId));
                result.addProperty("deviceId", deviceId);
                result.addProperty("userId", caller);
                return new Reply(200, result);
            }
            if (method.equals("GET") && linked.contains(deviceId)) {
                JsonObject result = new JsonObject();
                result.addProperty("deviceId", deviceId);
                result.addProperty("userId", caller);
                result.add("locations", gson.toJsonTree(devices.get(deviceId).history));
                return new Reply(200, result);
            }
        }
        return new Reply(404, error("No such call"));
    }

    private JsonObject saveUser(JsonObject user) {
        String token = UUID.randomUUID().toString();
        userTokens.values().remove(user.get("userId").getAsString());
        user.addProperty("auth_token", token);
        users.put(user.get("userId").getAsString(), user);
        userTokens.put(token, user.get("userId").getAsString());
        return user;
    }

    private JsonObject register(JsonObject details) {
        String deviceId;
        do {
            deviceId = Long.toString(0x10000000000L + (random.nextLong() & 0xFFFFFFFFFFL), 36).toUpperCase().substring(0, 8);
        } while (devices.containsKey(deviceId));
        Device device = new Device();
        device.details = details;
        device.pincode = details.has("pincode") ? details.get("pincode").getAsString() : null;
        devices.put(deviceId, device);
        String token = UUID.randomUUID().toString();
        deviceTokens.put(token, deviceId);
        JsonObject reply = new JsonObject();
        reply.addProperty("user_exist", false);
        reply.addProperty("auth_token", token);
        reply.addProperty("user_name", deviceId);
        return reply;
    }

    private void recordLocation(String deviceId, Device device, JsonObject update) {
        update.addProperty("deviceid", deviceId);
        update.addProperty("added_time", System.currentTimeMillis() / 1000);
        device.last = update;
        device.history.add(update);
    }

    private JsonObject newCode(String deviceId, Device device) {
        device.oneTimeCode = String.format("%06d", random.nextInt(1000000));
        device.codeExpiry = System.currentTimeMillis() / 1000 + CODE_LIFETIME;
        JsonObject reply = new JsonObject();
        reply.addProperty("device_id", deviceId);
        reply.addProperty("password", device.oneTimeCode);
        reply.addProperty("expiry_time", String.valueOf(device.codeExpiry));
        return reply;
    }

    /**
     * The user's devices, each with its details and its last location, if any.
     */
    private JsonObject deviceList(String userId) {
        JsonArray list = new JsonArray();
        for (String deviceId : links.computeIfAbsent(userId, k -> new LinkedHashSet<>())) {
            Device device = devices.get(deviceId);
            JsonObject item = new JsonObject();
            if (device.last != null) {
                for (Map.Entry<String, JsonElement> field : device.last.entrySet()) {
                    item.add(field.getKey(), field.getValue());
                }
                long age = System.currentTimeMillis() / 1000 - device.last.get("updated_time").getAsLong();
                item.addProperty("updateage", String.valueOf(age));
            }
            for (String field : new String[]{"device_name", "device_product", "device_manufacturer", "device_model"}) {
                if (device.details.has(field)) {
                    item.add(field, device.details.get(field));
                }
            }
            item.addProperty("deviceid", deviceId);
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("userId", userId);
        reply.add("devices", list);
        return reply;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }
}
