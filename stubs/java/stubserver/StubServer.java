// Stand-in for the game's servers (outside code): the OneSDK server, the canary config, the track
// time check, the Logan log service and the network-monitor collector, as one local HTTP server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import cn.uc.gamesdk.UCGameSdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

/**
 * Serves on http://127.0.0.1:18090. Routes are matched on the
 * end of the request path, so any base path the app's settings put in front (an app code, a
 * /gameid/N part) and a "?debug" query are accepted; the network monitor's upload and the track
 * events, whose paths are settings alone, are known by their User-Agent and body. Bodies may be
 * gzip; answers are plain UTF-8. Each request is recorded (see requests(route)); unknown paths get 404.
 * <p>
 * Settings, read per request from system properties:
 * stubserver.activateCodes (comma list; when set, a new account must first verify one of them),
 * stubserver.clockOffsetMs (how far the server's clock is ahead of this machine's, for the time route),
 * stubserver.realNameAge (the channel account's verified real-name age; unset: not verified).
 */
public final class StubServer {

    private static final int PORT = 18090;

    // OneSDK server (OneSdkServerRequestName)
    public static final String ROUTE_ACTIVATION = "/common/acitivation";
    public static final String ROUTE_GET_SESSION = "/login/getSession";
    public static final String ROUTE_VERIFY_ACTIVATE_CODE = "/login/verifyActivateCode";
    public static final String ROUTE_ORDER = "/pay/v2/addOrder";
    public static final String ROUTE_APP_CHANNEL_DEFINE = "/common/getAppChannelDefine";
    public static final String ROUTE_ROLE_UPLOAD = "/risk/roleUpload";
    public static final String ROUTE_USER_INFO_UPLOAD = "/user/userinfo/upload";
    public static final String ROUTE_REAL_NAME_INFO = "/risk/game/getRealNameInfo";
    /** Where this server asks the payment channel to report a paid order (the order's notifyUrl). */
    public static final String ROUTE_PAY_NOTIFY = "/pay/notify";
    // Other services
    public static final String ROUTE_CANARY = "/canary/sdk";
    public static final String ROUTE_SERVER_TIME = "/getServerTime/java";
    public static final String ROUTE_LOGAN_INIT = "/logan/init/config";
    public static final String ROUTE_LOGAN_UPLOAD = "/logan/upload.json";
    /** The network monitor's upload; its path is a resource, so it is known by its User-Agent. */
    public static final String ROUTE_NETKITE = "netkite";
    private static final String NETKITE_USER_AGENT = "NetKite-Okhttp";
    /** The track events (SaTrackManager), posted to the track base URL itself as {"events":[...]}. */
    public static final String ROUTE_TRACK = "track";

    private static final String[] ROUTES = {ROUTE_ACTIVATION, ROUTE_GET_SESSION, ROUTE_VERIFY_ACTIVATE_CODE,
            ROUTE_ORDER, ROUTE_APP_CHANNEL_DEFINE, ROUTE_ROLE_UPLOAD, ROUTE_USER_INFO_UPLOAD, ROUTE_REAL_NAME_INFO,
            ROUTE_PAY_NOTIFY, ROUTE_CANARY, ROUTE_SERVER_TIME, ROUTE_LOGAN_INIT, ROUTE_LOGAN_UPLOAD};

    private static final int OK = 200;
    /** A channel account, as opposed to the SDK's own account types 0-4. */
    private static final int USER_TYPE_CHANNEL = 99;
    private static final String UC_PLAYER = "ucplayer";

    private static HttpServer server;

    private static final List<Recorded> recorded = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicLong sequence = new AtomicLong(1);
    /** Server-side secret that order signs are made with. */
    private static final String signKey = UUID.randomUUID().toString().replace("-", "");

    // state, guarded by StubServer.class
    private static final Map<String, String> userIdByChannelAccount = new HashMap<>();
    private static final Map<String, String> userIdBySession = new HashMap<>();
    private static final Set<String> activatedUsers = new HashSet<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, JsonObject> realNameByUser = new HashMap<>();

    private StubServer() {
    }

    /** One request as it arrived and the answer it got. */
    public static final class Recorded {
        /** One of the ROUTE_ constants, or the bare path when no route matched (answered 404). */
        final String route;
        public final String path;
        /** The body as text (gzip bodies unpacked). */
        public final String body;
        public final String answer;

        Recorded(String route, String path, String body, String answer) {
            this.route = route;
            this.path = path;
            this.body = body;
            this.answer = answer;
        }

        /** The body parsed as a JSON object, or null when it is not one. */
        public JsonObject json() {
            return parseObject(body);
        }

        /** The answer parsed as a JSON object, or null when it is not one. */
        public JsonObject answerJson() {
            return parseObject(answer);
        }
    }

    /** An order this server created, and whether the payment channel reported it paid. */
    public static final class Order {
        public final String userId;
        public final String amount;
        public final String callbackInfo;
        final String signType;
        final String sign;
        public final JsonObject chargeData;
        public volatile boolean paid;

        Order(String userId, String amount, String callbackInfo, String signType, String sign, JsonObject chargeData) {
            this.userId = userId;
            this.amount = amount;
            this.callbackInfo = callbackInfo;
            this.signType = signType;
            this.sign = sign;
            this.chargeData = chargeData;
        }
    }

    /**
     * Starts the server once; later calls only return its base URL.
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                HttpServer created = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                created.createContext("/", StubServer::handle);
                created.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stubserver");
                    t.setDaemon(true);
                    return t;
                }));
                created.start();
                server = created;
            } catch (IOException e) {
                throw new IllegalStateException("stub server cannot listen on 127.0.0.1:" + PORT, e);
            }
        }
        return baseUrl();
    }

    /** Stops the server and frees the port; start() may run it again (state and records are kept). */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + PORT;
    }

    /** Every request recorded so far, oldest first. */
    private static List<Recorded> requests() {
        synchronized (recorded) {
            return new ArrayList<>(recorded);
        }
    }

    /** The recorded requests of one route (a ROUTE_ constant). */
    public static List<Recorded> requests(String route) {
        List<Recorded> result = new ArrayList<>();
        for (Recorded r : requests()) {
            if (r.route.equals(route)) {
                result.add(r);
            }
        }
        return result;
    }

    /** The order with this id, or null. */
    public static synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    /** The account id a session id was issued for, or null. */
    public static synchronized String userIdOfSession(String sessionId) {
        return userIdBySession.get(sessionId);
    }

    /** Forgets recorded requests (the accounts, sessions and orders stay). */
    public static void clearRequests() {
        recorded.clear();
    }

    // ------------------------------------------------------------------ dispatch

    private static final class Answer {
        final int status;
        final String contentType;
        final String body;

        Answer(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Answer json(JsonObject o) {
            return new Answer(OK, "application/json; charset=utf-8", o.toString());
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> headers = new TreeMap<>();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(Locale.ROOT), String.join(",", e.getValue()));
        }
        byte[] raw = readAll(exchange.getRequestBody());
        String body = decodeBody(raw, headers.get("content-encoding"));

        String route = routeOf(path, headers, body);
        Answer answer;
        try {
            answer = answer(route, query, headers, body);
        } catch (RuntimeException e) {
            answer = new Answer(500, "text/plain; charset=utf-8", "stub server error: " + e);
        }
        if (answer == null) {
            route = path;
            JsonObject notFound = new JsonObject();
            notFound.addProperty("code", 404);
            notFound.addProperty("msg", "no route " + path);
            answer = new Answer(404, "application/json; charset=utf-8", notFound.toString());
        }
        recorded.add(new Recorded(route, path, body, answer.body));

        byte[] out = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String routeOf(String path, Map<String, String> headers, String body) {
        for (String route : ROUTES) {
            if (path.endsWith(route) || (route.equals(ROUTE_PAY_NOTIFY) && path.contains(route + "/"))) {
                return route;
            }
        }
        String agent = headers.get("user-agent");
        if (agent != null && agent.startsWith(NETKITE_USER_AGENT)) {
            return ROUTE_NETKITE;
        }
        JsonObject json = parseObject(body);
        if (json != null && json.has("events") && json.get("events").isJsonArray()) {
            return ROUTE_TRACK;
        }
        return path;
    }

    private static Answer answer(String route, String query, Map<String, String> headers, String body) {
        switch (route) {
            case ROUTE_APP_CHANNEL_DEFINE:
            case ROUTE_ACTIVATION:
                return Answer.json(appChannelDefine(parseObject(body)));
            case ROUTE_GET_SESSION:
                return Answer.json(session(parseObject(body)));
            case ROUTE_VERIFY_ACTIVATE_CODE:
                return Answer.json(verifyActivateCode(parseObject(body)));
            case ROUTE_ORDER:
                return Answer.json(order(parseObject(body)));
            case ROUTE_ROLE_UPLOAD:
                return Answer.json(roleUpload(parseObject(body)));
            case ROUTE_USER_INFO_UPLOAD:
                return Answer.json(userInfoUpload(parseObject(body)));
            case ROUTE_REAL_NAME_INFO:
                return Answer.json(realNameInfo(parseForm(body)));
            case ROUTE_PAY_NOTIFY:
                return new Answer(OK, "text/plain; charset=utf-8", payNotify(parseObject(body)));
            case ROUTE_CANARY:
                return Answer.json(canary(parseObject(body)));
            case ROUTE_SERVER_TIME:
                return new Answer(OK, "text/plain; charset=utf-8", serverTime());
            case ROUTE_LOGAN_INIT:
                return Answer.json(loganInit(parseForm(query)));
            case ROUTE_LOGAN_UPLOAD:
                return Answer.json(loganUpload(headers, body));
            case ROUTE_NETKITE:
                return Answer.json(netkite(body));
            case ROUTE_TRACK:
                return Answer.json(trackEvents(parseObject(body)));
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ OneSDK routes

    private static JsonObject result(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject withResult(int code, String msg) {
        JsonObject o = new JsonObject();
        o.add("result", result(code, msg));
        return o;
    }

    /** The app's definition on its channel; activation sends the same request and gets the same answer. */
    private static JsonObject appChannelDefine(JsonObject req) {
        int oneId = intOf(req, "oneId", -1);
        if (oneId <= 0) {
            return withResult(400, "oneId missing");
        }
        JsonObject define = new JsonObject();
        define.addProperty("oneId", oneId);
        define.addProperty("platformId", "9");
        define.addProperty("appExt1", "1000001");
        define.addProperty("defineInterval", 3600L);
        JsonObject o = withResult(OK, "success");
        o.add("appChannelDefine", define);
        o.add("bizSwitch", new JsonObject());
        return o;
    }

    /**
     * Exchanges a channel login token for a session. The token must be a session id that the UC
     * stand-in issued and has not ended (UCGameSdk.isIssuedSession). That stand-in signs in one
     * player, so all its tokens belong to one channel account, which keeps one account id per oneId.
     */
    private static JsonObject session(JsonObject req) {
        String token = stringOf(req, "token");
        int oneId = intOf(req, "oneId", -1);
        if (isEmpty(token)) {
            return withResult(401, "token missing");
        }
        if (oneId <= 0) {
            return withResult(400, "oneId missing");
        }
        if (!UCGameSdk.isIssuedSession(token)) {
            return withResult(401, "token not issued by the channel");
        }
        String channelAccount = UC_PLAYER;
        String userId;
        boolean firstJoin;
        String sessionId = "bts" + UUID.randomUUID().toString().replace("-", "");
        boolean needActivate;
        synchronized (StubServer.class) {
            String key = oneId + ":" + channelAccount;
            userId = userIdByChannelAccount.get(key);
            firstJoin = userId == null;
            if (firstJoin) {
                userId = String.valueOf(100000 + sequence.getAndIncrement());
                userIdByChannelAccount.put(key, userId);
            }
            userIdBySession.put(sessionId, userId);
            needActivate = !activateCodes().isEmpty() && !activatedUsers.contains(userId);
        }
        JsonObject user = new JsonObject();
        user.addProperty("oneId", oneId);
        user.addProperty("userId", userId);
        user.addProperty("openId", md5(oneId + ":" + userId));
        user.addProperty("userName", channelAccount);
        user.addProperty("nickName", channelAccount);
        user.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        user.addProperty("userType", USER_TYPE_CHANNEL);
        JsonObject realName = realNameOf(userId);
        Integer channelVerifiedAge = Integer.getInteger("stubserver.realNameAge");
        if (realName == null && channelVerifiedAge != null) {
            realName = new JsonObject();
            realName.addProperty("realName", true);
            realName.addProperty("adult", channelVerifiedAge >= 18);
            realName.addProperty("age", channelVerifiedAge);
        }
        user.addProperty("realNameStatus", realName != null);
        // OneUserInfo.realNameResult: 0 the government check of the real name has finished, 1 not yet.
        user.addProperty("realNameResult", realName != null ? 0 : 1);
        if (realName != null) {
            user.addProperty("adult", realName.has("adult") && realName.get("adult").getAsBoolean());
            user.addProperty("age", intOf(realName, "age", 0));
        }
        user.addProperty("firstJoin", firstJoin);
        JsonObject o = withResult(OK, "success");
        o.addProperty("sessionId", sessionId);
        o.add("userInfo", user);
        o.addProperty("needActivate", needActivate);
        return o;
    }

    private static Set<String> activateCodes() {
        Set<String> codes = new HashSet<>();
        for (String c : System.getProperty("stubserver.activateCodes", "").split(",")) {
            if (!c.trim().isEmpty()) {
                codes.add(c.trim());
            }
        }
        return codes;
    }

    private static JsonObject verifyActivateCode(JsonObject req) {
        String userId = stringOf(req, "userId");
        String code = stringOf(req, "activateCode");
        synchronized (StubServer.class) {
            if (isEmpty(userId) || !userIdBySession.containsValue(userId)) {
                return withResult(403, "unknown user");
            }
            if (code == null || !activateCodes().contains(code.trim())) {
                return withResult(402, "activate code invalid");
            }
            activatedUsers.add(userId);
        }
        return withResult(OK, "success");
    }

    /**
     * Creates an order for a known account, with the payment channel's sign over accountId,
     * amount, callbackInfo, cpOrderId and notifyUrl (keys sorted, key=value joined, the server's
     * key appended, MD5).
     */
    private static JsonObject order(JsonObject req) {
        JsonObject charge = objectOf(req, "chargeData");
        if (charge == null) {
            return withResult(400, "chargeData missing");
        }
        String userId = stringOf(charge, "userId");
        synchronized (StubServer.class) {
            if (isEmpty(userId) || !userIdBySession.containsValue(userId)) {
                return withResult(403, "unknown user");
            }
        }
        double money = charge.has("money") ? charge.get("money").getAsDouble() : 0;
        if (money <= 0) {
            return withResult(400, "money must be positive");
        }
        String orderId = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%06d", sequence.getAndIncrement());
        String notifyUrl = baseUrl() + ROUTE_PAY_NOTIFY + "/" + intOf(req, "oneId", 0);
        String amount = String.format(Locale.ROOT, "%.2f", money);
        String callbackInfo = stringOf(charge, "callBackStr");
        Map<String, String> signed = new TreeMap<>();
        signed.put("accountId", userId);
        signed.put("amount", amount);
        signed.put("callbackInfo", callbackInfo == null ? "" : callbackInfo);
        signed.put("cpOrderId", orderId);
        signed.put("notifyUrl", notifyUrl);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        String sign = md5(text + signKey);
        synchronized (StubServer.class) {
            orders.put(orderId, new Order(userId, amount, callbackInfo, "MD5", sign, charge));
        }
        JsonObject ext = new JsonObject();
        ext.addProperty("arg1", sign);
        ext.addProperty("arg2", "MD5");
        JsonObject chargeResult = new JsonObject();
        chargeResult.addProperty("orderId", orderId);
        chargeResult.addProperty("notifyUrl", notifyUrl);
        chargeResult.add("extData", ext);
        JsonObject o = withResult(OK, "success");
        o.add("chargeResult", chargeResult);
        return o;
    }

    /**
     * The payment channel's report: {"data":{"cpOrderId":..,"orderStatus":"S","sign":..,"signType":..}},
     * with the sign and sign type the client handed the channel; marks the order paid.
     */
    private static String payNotify(JsonObject req) {
        JsonObject data = objectOf(req, "data");
        String orderId = stringOf(data, "cpOrderId");
        synchronized (StubServer.class) {
            Order order = orderId == null ? null : orders.get(orderId);
            if (order == null || !order.sign.equals(stringOf(data, "sign"))
                    || !order.signType.equals(stringOf(data, "signType"))) {
                return "FAILURE";
            }
            if ("S".equals(stringOf(data, "orderStatus"))) {
                order.paid = true;
            }
        }
        return "SUCCESS";
    }

    private static JsonObject roleUpload(JsonObject req) {
        String userId = stringOf(req, "userId");
        if (isEmpty(userId) || isEmpty(stringOf(req, "roleId"))) {
            return withResult(400, "userId and roleId required");
        }
        synchronized (StubServer.class) {
            if (!userIdBySession.containsValue(userId)) {
                return withResult(403, "unknown user");
            }
        }
        return withResult(OK, "success");
    }

    /** Answered as a bare result ({"code","msg"}); a real-name part is kept for getRealNameInfo. */
    private static JsonObject userInfoUpload(JsonObject req) {
        String platformUserId = stringOf(req, "platformUserId");
        if (isEmpty(platformUserId)) {
            return result(400, "platformUserId required");
        }
        JsonObject realName = objectOf(req, "realNameInfo");
        if (realName != null) {
            synchronized (StubServer.class) {
                realNameByUser.put(platformUserId, realName);
            }
        }
        return result(OK, "success");
    }

    private static JsonObject realNameInfo(Map<String, String> form) {
        String userId = form.get("userId");
        if (isEmpty(userId) || isEmpty(form.get("gameId")) || isEmpty(form.get("sign"))) {
            return withResult(400, "gameId, userId and sign required");
        }
        JsonObject o = withResult(OK, "success");
        JsonObject realName = realNameOf(userId);
        if (realName != null) {
            o.add("realNameInfo", realName);
        }
        return o;
    }

    private static synchronized JsonObject realNameOf(String userId) {
        JsonObject r = realNameByUser.get(userId);
        return r == null ? null : r.deepCopy();
    }

    // ------------------------------------------------------------------ other services

    /** One config per asked canary id, all fully rolled out (ver 1). */
    private static JsonObject canary(JsonObject req) {
        JsonObject o = new JsonObject();
        JsonArray ids = req != null && req.has("canaryIds") && req.get("canaryIds").isJsonArray()
                ? req.getAsJsonArray("canaryIds") : null;
        if (ids == null || ids.size() == 0) {
            o.addProperty("code", 1);
            o.addProperty("message", "canaryIds missing");
            return o;
        }
        JsonArray data = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject config = new JsonObject();
            config.addProperty("canaryId", id.getAsString());
            config.addProperty("ver", 1);
            data.add(config);
        }
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.add("data", data);
        return o;
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss SSS" in GMT+8. */
    private static String serverTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.ROOT);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.format(new Date(System.currentTimeMillis() + Long.getLong("stubserver.clockOffsetMs", 0L)));
    }

    private static JsonObject loganInit(Map<String, String> query) {
        JsonObject o = new JsonObject();
        String gameId = query.get("gameId");
        if (isEmpty(gameId) || !gameId.matches("\\d+")) {
            o.addProperty("code", 1);
            o.addProperty("msg", "gameId missing");
            return o;
        }
        JsonObject data = new JsonObject();
        data.addProperty("loganUploadTimeLimit", "5");
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        o.add("data", data);
        return o;
    }

    /** Takes a day's log file; the answer's data is the task id the player can quote. */
    private static JsonObject loganUpload(Map<String, String> headers, String body) {
        JsonObject o = new JsonObject();
        if (body.isEmpty() || isEmpty(headers.get("filedate"))) {
            o.addProperty("code", 400);
            o.addProperty("msg", "empty log file or no fileDate");
            return o;
        }
        o.addProperty("code", 200);
        o.addProperty("msg", "success");
        o.addProperty("data", "logan" + sequence.getAndIncrement());
        return o;
    }

    /** Takes a batch of track events; each must be a JSON object. */
    private static JsonObject trackEvents(JsonObject req) {
        JsonObject o = new JsonObject();
        JsonArray events = req.getAsJsonArray("events");
        for (JsonElement event : events) {
            if (!event.isJsonObject()) {
                o.addProperty("code", 1);
                o.addProperty("msg", "not a JSON event: " + event);
                return o;
            }
        }
        o.addProperty("code", 0);
        o.addProperty("msg", "received " + events.size());
        return o;
    }

    /** Newline-separated JSON events; code 0 when every line is a JSON object. */
    private static JsonObject netkite(String body) {
        JsonObject o = new JsonObject();
        int events = 0;
        for (String line : body.split("\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            if (parseObject(line) == null) {
                o.addProperty("code", 1);
                o.addProperty("msg", "not a JSON event: " + line);
                return o;
            }
            events++;
        }
        o.addProperty("code", 0);
        o.addProperty("msg", "received " + events);
        return o;
    }

    // ------------------------------------------------------------------ helpers

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** gzip bodies (Content-Encoding: gzip) are unpacked; text is UTF-8. */
    private static String decodeBody(byte[] raw, String contentEncoding) throws IOException {
        if ("gzip".equalsIgnoreCase(contentEncoding)) {
            raw = readAll(new GZIPInputStream(new ByteArrayInputStream(raw)));
        }
        return new String(raw, StandardCharsets.UTF_8);
    }

    private static JsonObject parseObject(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                form.put(key, value);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return form;
    }

    private static String stringOf(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        return o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : o.get(key).toString();
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        try {
            String s = stringOf(o, key);
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject objectOf(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
