// Stand-in for Reyun SolarEngine com.reyun.solar.engine.SolarEngineManager. It keeps the device's
// distinct id (in the app's preferences), the channel and the account, and records every event it is
// given with the preset properties of that moment (_distinct_id, _channel, _account_id, _oaid).
// Test-visible recording: getReportedEvents() (those flushed by reportEventImmediately or by a
// successful initialize). initialize answers its callback and the config's attribution listener on
// the main looper: code 0 and an organic attribution, or INIT_ERROR_APP_KEY without an app key.
package com.reyun.solar.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.reyun.plugin.oaid.GetOaidManager;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class SolarEngineManager {
    public static final int INIT_OK = 0;
    public static final int INIT_ERROR_APP_KEY = 100;
    public static final int ATTRIBUTION_ERROR_NOT_INITIALIZED = 101;
    public static final String EVENT_REGISTER = "_appReg";
    public static final String EVENT_LOGIN = "_appLogin";

    private static final String TAG = "SolarEngine";
    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    /** One tracked event: its name and properties (the model's fields, custom and preset properties). */
    public static final class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return name + properties;
        }
    }

    private final List<Event> pending = new ArrayList<>();
    private final List<Event> reported = new ArrayList<>();
    private String appKey;
    private String distinctId;
    private String channel;
    private String accountId;
    private boolean initialized;
    private boolean logEnabled;

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public synchronized void preInit(Context context, String appKey) {
        this.appKey = appKey;
        loadDistinctId(context);
        log("preInit appKey=" + appKey);
    }

    public synchronized void setChannel(String channel) {
        this.channel = channel;
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        final int code;
        final JSONObject attribution = new JSONObject();
        synchronized (this) {
            this.appKey = appKey;
            this.logEnabled = config != null && (config.logEnabled || config.debugModel);
            loadDistinctId(context);
            code = TextUtils.isEmpty(appKey) ? INIT_ERROR_APP_KEY : INIT_OK;
            initialized = code == INIT_OK;
            if (initialized) {
                flush();
                put(attribution, "attribution_type", "organic");
                put(attribution, "channel_id", channel);
            }
            log("initialize appKey=" + appKey + ", channel=" + channel + ", code=" + code);
        }
        final OnAttributionListener attributionListener = config == null ? null : config.attributionListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onInitializationCompleted(code);
            }
            if (attributionListener != null) {
                if (code == INIT_OK) {
                    attributionListener.onAttributionSuccess(attribution);
                } else {
                    attributionListener.onAttributionFail(ATTRIBUTION_ERROR_NOT_INITIALIZED);
                }
            }
        });
    }

    public synchronized void login(String accountId) {
        this.accountId = accountId;
        log("login accountId=" + accountId);
    }

    public synchronized void logout() {
        log("logout accountId=" + accountId);
        accountId = null;
    }

    public synchronized void trackAppRegister(SERegisterEventModel model) {
        JSONObject properties = copy(model.customProperties);
        put(properties, "_register_type", model.registerType);
        put(properties, "_status", model.status);
        track(EVENT_REGISTER, properties);
    }

    public synchronized void trackAppLogin(SELoginEventModel model) {
        JSONObject properties = copy(model.customProperties);
        put(properties, "_login_type", model.loginType);
        put(properties, "_status", model.status);
        track(EVENT_LOGIN, properties);
    }

    /** Reports the waiting events now; before a successful initialize they keep waiting. */
    public synchronized void reportEventImmediately() {
        if (initialized) {
            flush();
        } else {
            log("reportEventImmediately before initialize, " + pending.size() + " events wait");
        }
    }

    /** Null before preInit or initialize. */
    public synchronized String getDistinctId() {
        return distinctId;
    }

    public synchronized List<Event> getReportedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(reported));
    }

    private void track(String name, JSONObject properties) {
        put(properties, "_distinct_id", distinctId);
        put(properties, "_channel", channel);
        put(properties, "_account_id", accountId);
        put(properties, "_oaid", GetOaidManager.getInstance().getOaid());
        Event event = new Event(name, properties);
        pending.add(event);
        log("track " + event);
    }

    /**
     * Events are only moved to the in-memory reported list and logged; the SolarEngine SDK sends
     * them to its server instead.
     */
    private void flush() {
        for (Iterator<Event> it = pending.iterator(); it.hasNext(); ) {
            Event event = it.next();
            reported.add(event);
            it.remove();
            log("report " + event);
        }
    }

    private void loadDistinctId(Context context) {
        if (distinctId != null || context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("solar_engine", Context.MODE_PRIVATE);
        distinctId = prefs.getString("distinct_id", null);
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
            prefs.edit().putString("distinct_id", distinctId).apply();
        }
    }

    private static JSONObject copy(JSONObject source) {
        try {
            return source == null ? new JSONObject() : new JSONObject(source.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (JSONException ignored) {
            // putOpt only throws for a non-finite number, and none is put here
        }
    }

    private void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, msg);
        }
    }
}
