/*
 * Stand-in for the game's servers, which can't be had here: one small HTTP server on 127.0.0.1
 * that answers the OneSDK API (getConfig, getAasSwitch, createOrder, verifyEx) from each request.
 * Every OneSDK call must carry sign = HMAC-SHA256(signed body, secret) or it is refused with 403.
 * It also stands in for the LY server (ly/verify issues the LY tokens verifyEx accepts,
 * ly/getOrderID, ly/event) and the channel's store query (/sdkh5activity/sdk_open_judge/{shortName},
 * reached through the JVM's http proxy settings), the tool server's upload, and serves the files of fileRoot under /files/
 * with Range support.
 * The tests and the example start it; onesdk_config.json points server_url and lovesdk_url here.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talrovio.android.framework.crypt.EncryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class StandInServer {
    private final HttpServer server;
    private final String secret;
    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() / 1000);
    /** LY tokens this server issued, with the user id each was issued to. */
    final Map<String, Long> lyTokens = new ConcurrentHashMap<>();
    /** The privacy version getConfig reports (pp_v). */
    public volatile int privacyVersion = 1;
    /** The real-name and addiction switches getAasSwitch reports. */
    public volatile boolean realNameSwitches;
    /** The servers (sid) whose store is closed: the store query answers errno 1 for them. */
    public final Set<String> closedStores = ConcurrentHashMap.newKeySet();
    /** The real-name answer of ly/verify: age type (0 none, 1/4 0-7, 2 8-15, 3 16-17, 5 adult) and age. */
    public volatile int realNameAgeType = 5;
    public volatile int realNameAge = 20;
    /** The account's own channel and sort id in ly/verify; null answers the channel asked for. */
    public volatile String accountChannel;
    public volatile String accountSortId;
    /** The LY events reported, each as "type:event:eventId:data". */
    public final List<String> lyEvents = new CopyOnWriteArrayList<>();
    /** The files uploaded to the tool server (upload), by name. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** The parameters of the last createOrder. */
    public volatile Map<String, String> lastOrder;
    /** The folder served under /files/. */
    public volatile File fileRoot;

    public StandInServer(int port, String secret) throws IOException {
        this.secret = secret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/") && fileRoot != null) {
            sendFile(exchange, new File(fileRoot, path.substring(7)));
            return;
        }
        Map<String, String> params = readParams(exchange);
        String name = path.substring(path.lastIndexOf('/') + 1);
        Object answer;
        try {
            answer = answer(exchange.getRequestHeaders().getFirst("Host"), path, name, params);
        } catch (RuntimeException e) {
            answer = resp(500, String.valueOf(e), null);
        }
        if (answer == null) {
            send(exchange, 404, "not found");
        } else {
            send(exchange, 200, answer instanceof String ? (String) answer : JSON.toJSONString(answer));
        }
    }

    /** Whether the LY server here issued that token to that user. */
    public boolean lyTokensIssued(String token, long userId) {
        Long owner = lyTokens.get(token);
        return owner != null && owner == userId;
    }

    /**
     * The answer to one request (host: its Host header), or null for a path this server does not serve.
     */
    Object answer(String host, String path, String name, Map<String, String> params) {
        switch (name) {
            case "getConfig":
                return signed(params, "osdk_conf_id", "time", () -> {
                    JSONObject data = new JSONObject();
                    String base = "http://" + host + base(path);
                    data.put("url", "");
                    data.put("license_url", base + "/license");
                    data.put("policy_url", base + "/policy");
                    data.put("children_policy_url", base + "/childPolicy");
                    data.put("expired", 0);
                    data.put("upgrade", "0");
                    data.put("pp_v", privacyVersion);
                    data.put("pp_intro", "pp_intro");
                    return data;
                });
            case "getAasSwitch":
                return signed(params, "osdk_conf_id", "timestamp", () -> {
                    JSONObject data = new JSONObject();
                    data.put("open_login_real_name", realNameSwitches);
                    data.put("open_login_addiction", realNameSwitches);
                    data.put("open_pay_real_name", realNameSwitches);
                    data.put("open_pay_addiction", realNameSwitches);
                    return data;
                });
            case "createOrder":
                lastOrder = params;
                return signed(params, "sdk_uuid", "time", () -> {
                    JSONObject data = new JSONObject();
                    data.put("order_id", "OS" + sequence.incrementAndGet());
                    data.put("real_pid", params.get("product_id"));
                    data.put("amount", Integer.parseInt(params.getOrDefault("amount", "0")));
                    data.put("currency", params.get("currency"));
                    data.put("extra", params.get("extra"));
                    return data;
                });
            case "verifyEx":
                return signed(params, "app_id", "timestamp", () -> verifyEx(params));
            case "verify":
                return lyVerify(params);
            case "getOrderID": {
                JSONObject data = new JSONObject();
                data.put("orderID", "LY" + sequence.incrementAndGet());
                data.put("extension", params.get("extension"));
                JSONObject ok = new JSONObject();
                ok.put("state", params.getOrDefault("productId", "").isEmpty() ? 0 : 1);
                ok.put("data", data);
                return ok;
            }
            case "upload": {
                byte[] content = Base64.getDecoder().decode(params.getOrDefault("content", ""));
                uploads.put(params.getOrDefault("name", ""), content);
                JSONObject data = new JSONObject();
                data.put("name", params.get("name"));
                data.put("size", content.length);
                return resp(content.length == 0 ? 400 : 200, content.length == 0 ? "empty file" : "success", data);
            }
            case "event":
                lyEvents.add(params.get("type") + ":" + params.get("event") + ":" + params.get("eventId") + ":" + params.get("data"));
                return "{\"state\":1}";
            default:
                if (path.startsWith("/sdkh5activity/sdk_open_judge/")) {
                    return storeQuery(name, params);
                }
                return null;
        }
    }

    /**
     * The channel's store query: open unless the server (sid) is in closedStores.
     */
    private Object storeQuery(String shortName, Map<String, String> params) {
        JSONObject answer = new JSONObject();
        String sid = params.getOrDefault("sid", "");
        boolean closed = sid.isEmpty() || closedStores.contains(sid);
        answer.put("errno", closed ? 1 : 0);
        JSONObject data = new JSONObject();
        data.put("app", shortName);
        data.put("sid", sid);
        data.put("act_type_number", params.get("act_type_number"));
        data.put("open", closed ? 0 : 1);
        answer.put("data", closed ? "" : data.toJSONString());
        return answer;
    }

    /**
     * The login token is Base64 of the JSON login param; it holds only if the LY server here
     * issued its token to the same user.
     */
    private Object verifyEx(Map<String, String> params) {
        JSONObject login;
        try {
            login = JSON.parseObject(new String(Base64.getDecoder().decode(params.get("token")), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return resp(401, "token error", null);
        }
        Long owner = lyTokens.get(String.valueOf(login.getString("token")));
        if (owner == null || owner != login.getLongValue("user_id") || !String.valueOf(owner).equals(params.get("user_name"))) {
            return resp(401, "token error", null);
        }
        JSONObject userInfo = new JSONObject();
        userInfo.put("user_id", "os" + owner);
        userInfo.put("sdk_id", login.getString("channel_id"));
        userInfo.put("sdk_uuid", UUID.nameUUIDFromBytes(String.valueOf(owner).getBytes(StandardCharsets.UTF_8)).toString());
        userInfo.put("channel_id", login.getString("channel_id"));
        userInfo.put("aas_token", UUID.randomUUID().toString());
        userInfo.put("user_token", UUID.randomUUID().toString());
        JSONObject data = new JSONObject();
        data.put("user_info", userInfo);
        data.put("osdk_ticket", UUID.randomUUID().toString());
        return data;
    }

    /**
     * LY login verify: the channel's uid and token become a numeric LY user id and a new LY token.
     */
    private Object lyVerify(Map<String, String> params) {
        String uid = params.get("uid");
        if (uid == null || uid.isEmpty() || params.get("token") == null || params.get("token").isEmpty()) {
            JSONObject fail = new JSONObject();
            fail.put("state", 0);
            fail.put("msg", "uid or token empty");
            return fail;
        }
        long userId = Math.abs((long) (uid + "@" + params.get("platformId")).hashCode()) + 100000L;
        String token = UUID.randomUUID().toString().replace("-", "");
        lyTokens.put(token, userId);
        JSONObject realName = new JSONObject();
        realName.put("realname", realNameAgeType != 0);
        realName.put("age", realNameAge);
        realName.put("realNameAgeType", realNameAgeType);
        JSONObject data = new JSONObject();
        data.put("userID", userId);
        data.put("sdkUserID", uid);
        data.put("username", "ly" + userId);
        data.put("token", token);
        data.put("accountChannelID", accountChannel != null ? accountChannel : params.get("channelID"));
        data.put("accountChannelSortId", accountSortId != null ? accountSortId : params.get("sortID"));
        data.put("scanCodeType", 0);
        data.put("realNameInfo", realName);
        JSONObject ok = new JSONObject();
        ok.put("state", 1);
        ok.put("data", data);
        return ok;
    }

    private interface Data {
        Object get();
    }

    private Object signed(Map<String, String> params, String first, String second, Data data) {
        String body = first + "=" + params.get(first) + "&" + second + "=" + params.get(second);
        if (!EncryptUtils.SHA256(body, secret).equals(params.get("sign"))) {
            return resp(403, "sign error", null);
        }
        Object value = data.get();
        return value instanceof JSONObject && ((JSONObject) value).containsKey("code") ? value : resp(200, "success", value);
    }

    static JSONObject resp(int code, String msg, Object data) {
        JSONObject resp = new JSONObject();
        resp.put("code", code);
        resp.put("msg", msg);
        resp.put("data", data);
        return resp;
    }

    private static String base(String path) {
        return path.substring(0, path.lastIndexOf('/'));
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        String body = out.toString(StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && !body.isEmpty()) {
            for (Map.Entry<String, Object> entry : JSON.parseObject(body).entrySet()) {
                params.put(entry.getKey(), entry.getValue() instanceof String ? (String) entry.getValue() : JSON.toJSONString(entry.getValue()));
            }
        } else {
            parseForm(body, params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "not found");
            return;
        }
        byte[] all = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
        exchange.sendResponseHeaders(range == null ? 200 : 206, all.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(all, from, all.length - from);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
