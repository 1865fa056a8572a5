// Stand-in for the UC game SDK's cn.uc.gamesdk.UCGameSdk (outside code; not the real SDK).
// It plays the SDK and its player in this process: sign-in issues session ids that the server
// stand-in checks with isIssuedSession, and billing answers unpaid unless a test asks otherwise.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Results come back as events, posted to the main thread, to every registered receiver's
 * {@link Subscribe} methods: 1/2 init succeeded/failed(msg), 4/5 login succeeded(sid)/failed(msg),
 * 7 order created(OrderInfo), 8 pay screen closed(OrderInfo), 13/14 logout succeeded/failed,
 * 15/16 exit confirmed/cancelled.
 */
public final class UCGameSdk {

    private static final String TAG = "UCGameSdk";

    private static final int EVENT_INIT_SUCC = 1;
    private static final int EVENT_INIT_FAILED = 2;
    private static final int EVENT_LOGIN_SUCC = 4;
    private static final int EVENT_LOGIN_FAILED = 5;
    private static final int EVENT_CREATE_ORDER_SUCC = 7;
    private static final int EVENT_PAY_USER_EXIT = 8;
    private static final int EVENT_LOGOUT_SUCC = 13;
    private static final int EVENT_LOGOUT_FAILED = 14;
    private static final int EVENT_EXIT_SUCC = 15;
    private static final int EVENT_EXIT_CANCELED = 16;

    private static final String[] PAY_REQUIRED = {"amount", "cpOrderId", "accountId", "signType", "sign"};
    private static final String[] ROLE_REQUIRED = {"roleId", "roleName", "zoneId", "zoneName"};

    private static final UCGameSdk INSTANCE = new UCGameSdk();

    /** Session ids issued by login and not yet ended by logout or a later login. */
    private static final Set<String> ISSUED_SESSIONS = ConcurrentHashMap.newKeySet();
    private static final AtomicLong ORDER_SEQ = new AtomicLong();

    // The player's decisions; tests change them through the static test methods below.
    private static volatile String sLoginFailure = null;
    private static volatile boolean sExitConfirmed = true;
    private static final AtomicReference<OrderInfo> NEXT_PAY_CHOICE = new AtomicReference<>();

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private volatile Handler mainHandler;
    private volatile boolean initialized;
    private volatile String currentSid;
    private volatile SDKParams submittedRole;

    private UCGameSdk() {
    }

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Accepts the parameters when "gameParams" is a ParamInfo with a positive game id. */
    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Object gameParams = params == null ? null : params.get("gameParams");
        if (!(gameParams instanceof ParamInfo)) {
            post(EVENT_INIT_FAILED, "gameParams missing");
            return;
        }
        int gameId = ((ParamInfo) gameParams).getGameId();
        if (gameId <= 0) {
            post(EVENT_INIT_FAILED, "invalid gameId " + gameId);
            return;
        }
        initialized = true;
        Log.i(TAG, "initSdk gameId=" + gameId + " params=" + params);
        post(EVENT_INIT_SUCC);
    }

    /** Signs the player in with a new session id, replacing the session of an earlier login. */
    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        String failure = sLoginFailure;
        if (failure != null) {
            post(EVENT_LOGIN_FAILED, failure);
            return;
        }
        String sid = "ucsid_" + UUID.randomUUID().toString().replace("-", "");
        String previous = currentSid;
        if (previous != null) {
            ISSUED_SESSIONS.remove(previous);
        }
        ISSUED_SESSIONS.add(sid);
        currentSid = sid;
        post(EVENT_LOGIN_SUCC, sid);
    }

    /** Ends the current session; fails when nobody is signed in. */
    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        String sid = currentSid;
        if (sid == null) {
            post(EVENT_LOGOUT_FAILED);
            return;
        }
        ISSUED_SESSIONS.remove(sid);
        currentSid = null;
        post(EVENT_LOGOUT_SUCC);
    }

    /** Shows the exit question; the player confirms unless a test said otherwise. */
    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        post(sExitConfirmed ? EVENT_EXIT_SUCC : EVENT_EXIT_CANCELED);
    }

    /**
     * Opens the pay screen. By default the player closes it without paying: only event 8, with an
     * OrderInfo that has no order id. After testCreateOrderOnNextPay the player pays: the channel
     * reports the paid order to the params' notifyUrl, then the events 7 (created) and 8 follow.
     */
    public void pay(Activity activity, SDKParams params)
            throws IllegalArgumentException, AliLackActivityException, AliNotInitException {
        checkReady(activity);
        requireText(params, PAY_REQUIRED);
        float amount;
        try {
            amount = Float.parseFloat(String.valueOf(params.get("amount")));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("amount is not a number: " + params.get("amount"));
        }
        if (!(amount > 0f)) {
            throw new IllegalArgumentException("amount must be positive: " + params.get("amount"));
        }
        Log.i(TAG, "pay " + params);
        OrderInfo choice = NEXT_PAY_CHOICE.getAndSet(null);
        if (choice == null) {
            post(EVENT_PAY_USER_EXIT, new OrderInfo(null, amount, 0, null));
            return;
        }
        String orderId = "uc" + System.currentTimeMillis() + ORDER_SEQ.incrementAndGet();
        OrderInfo order = new OrderInfo(orderId, amount, choice.getPayWay(), choice.getPayWayName());
        reportPaid(params);
        post(EVENT_CREATE_ORDER_SUCC, order);
        post(EVENT_PAY_USER_EXIT, order);
    }

    /** Checks the role (texts present, roleLevel a long, roleCTime a number) and keeps it. */
    public void submitRoleData(Activity activity, SDKParams params)
            throws IllegalArgumentException, AliNotInitException, AliLackActivityException {
        checkReady(activity);
        requireText(params, ROLE_REQUIRED);
        if (!(params.get("roleLevel") instanceof Long)) {
            throw new IllegalArgumentException("roleLevel must be a long: " + params.get("roleLevel"));
        }
        if (!(params.get("roleCTime") instanceof Number)) {
            throw new IllegalArgumentException("roleCTime must be a number: " + params.get("roleCTime"));
        }
        SDKParams role = new SDKParams();
        role.putAll(params);
        submittedRole = role;
        Log.i(TAG, "submitRoleData " + role);
    }

    // ---- for the server stand-in and tests ----

    /** True for a session id that login issued and no logout or later login has ended. */
    public static boolean isIssuedSession(String sid) {
        return sid != null && ISSUED_SESSIONS.contains(sid);
    }

    /** The role last accepted by submitRoleData, or null. */
    public static SDKParams getSubmittedRole() {
        return INSTANCE.submittedRole;
    }

    /** Test hook: the player's next logins fail with this message (event 5); null lets them succeed. */
    public static void setTestLoginFailure(String message) {
        sLoginFailure = message;
    }

    /** Test hook: whether the player confirms exit (event 15, the default) or cancels it (event 16). */
    public static void setTestExitConfirmed(boolean confirmed) {
        sExitConfirmed = confirmed;
    }

    /** Test hook: on the next pay only, the player picks this pay way and pays. */
    public static void testCreateOrderOnNextPay(int payWay, String payWayName) {
        NEXT_PAY_CHOICE.set(new OrderInfo(null, 0f, payWay, payWayName));
    }

    /** Test hook: back to a fresh SDK (not initialised, no receivers, no sessions, default decisions). */
    public static void resetForTests() {
        INSTANCE.receivers.clear();
        INSTANCE.initialized = false;
        INSTANCE.currentSid = null;
        INSTANCE.submittedRole = null;
        INSTANCE.mainHandler = null;
        ISSUED_SESSIONS.clear();
        sLoginFailure = null;
        sExitConfirmed = true;
        NEXT_PAY_CHOICE.set(null);
    }

    // ---- internals ----

    private void checkReady(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (!initialized) {
            throw new AliNotInitException();
        }
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private static void requireText(SDKParams params, String[] keys) {
        if (params == null) {
            throw new IllegalArgumentException("params is null");
        }
        for (String key : keys) {
            Object value = params.get(key);
            if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
                throw new IllegalArgumentException(key + " is required");
            }
        }
    }

    /**
     * The channel's server tells the game's server (the order's notifyUrl) that the order is paid,
     * with the sign and sign type it was given.
     */
    private static void reportPaid(SDKParams params) {
        Object notifyUrl = params.get("notifyUrl");
        Object cpOrderId = params.get("cpOrderId");
        if (notifyUrl == null) {
            return;
        }
        String body = "{\"data\":{\"cpOrderId\":\"" + cpOrderId + "\",\"orderStatus\":\"S\",\"sign\":\""
                + params.get("sign") + "\",\"signType\":\"" + params.get("signType") + "\"}}";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(String.valueOf(notifyUrl)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            Log.i(TAG, "pay notify " + cpOrderId + " -> " + connection.getResponseCode());
            connection.disconnect();
        } catch (IOException e) {
            Log.e(TAG, "pay notify " + cpOrderId + " failed", e);
        }
    }

    private void post(final int event, final Object... args) {
        Handler handler = mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            mainHandler = handler;
        }
        handler.post(() -> deliver(event, args));
    }

    private void deliver(int event, Object[] args) {
        boolean handled = false;
        for (SDKEventReceiver receiver : receivers) {
            for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe == null || subscribe.event() != event) {
                        continue;
                    }
                    if (method.getParameterCount() != args.length) {
                        Log.w(TAG, "event " + event + ": " + method + " does not take " + args.length + " argument(s)");
                        continue;
                    }
                    handled = true;
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver, args);
                    } catch (IllegalAccessException e) {
                        Log.e(TAG, "event " + event + ": cannot call " + method, e);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
            }
        }
        if (!handled) {
            Log.d(TAG, "event " + event + " has no receiver");
        }
    }
}
