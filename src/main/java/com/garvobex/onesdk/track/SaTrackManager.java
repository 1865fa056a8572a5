/*
 * Collects analytics events in a shared in-memory queue and posts them in batches with OkHttp.
 * saTrackEvent builds each event and adds it to the queue, and flush empties the queue under its
 * lock and sends the copy asynchronously. init must run first for anything to be sent and for
 * events to carry device and package fields. Before init, events queue without those fields, and
 * init's own flush sends that backlog.
 */
package com.garvobex.onesdk.track;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.frame.eneity.base.DevicePropertiesSa;
import com.garvobex.onesdk.track.constants.TrackInfoData;
import com.garvobex.onesdk.track.manager.CorrectClientTimeManager;
import com.garvobex.onesdk.track.util.RegularUtil;
import com.garvobex.onesdk.track.util.RoleInfoUtil;
import com.garvobex.onesdk.track.util.TrackUrlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 数据统计(SA)
 * <p>
 * Each event carries its id, its time corrected by the server time difference, the device, package
 * and role fields that the track server collects (RegularUtil's list) and the caller's params under
 * "properties". Events are queued; a flush posts the whole queue as {"events": [...]} to
 * TrackUrlUtil's URL.
 */
public class SaTrackManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SaTrackManager instance;

    private final List<JSONObject> queue = new ArrayList<>();
    private Context context;
    /**
     * Time of init in corrected milliseconds; it is 0 until then, and events carry it only when
     * positive.
     */
    private long enterTime;
    /**
     * Filled on the first event after init and never reset, so it holds the device values read at
     * that moment.
     */
    private JSONObject deviceProperties;
    /**
     * Replaced only when RoleInfoUtil reports an update; otherwise the last role is reused for
     * each event.
     */
    private JSONObject roleInfo;

    private SaTrackManager() {
    }

    public static SaTrackManager getInstance() {
        if (instance == null) {
            synchronized (SaTrackManager.class) {
                if (instance == null) {
                    instance = new SaTrackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Tracks an event for the engine. propertiesJson is a JSON object text; when empty or not
     * readable the event is tracked without properties.
     */
    public static void sensorsTrack(String eventId, String propertiesJson, boolean isFlush) {
        Map<String, Object> properties = new HashMap<>();
        // Example: '{"level":3}' gives properties {level=3}. Text that is not a JSON object is
        // logged, and the event is still tracked with no properties.
        if (!TextUtils.isEmpty(propertiesJson)) {
            try {
                JSONObject json = new JSONObject(propertiesJson);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    properties.put(key, json.get(key));
                }
            } catch (JSONException e) {
                LogUtil.e("sensorsTrack properties of " + eventId + " are not a JSON object: " + e.getMessage());
            }
        }
        getInstance().saTrackEvent(eventId, properties, isFlush);
    }

    public static void sensorsTrack(String eventId, Map<String, ?> properties, boolean isFlush) {
        getInstance().saTrackEvent(eventId, properties, isFlush);
    }

    /**
     * Starts the server time correction and sends what was tracked before.
     */
    public void init(Context context) {
        // The application context is kept when there is one, so the singleton does not hold an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        enterTime = currentTime();
        CorrectClientTimeManager.getInstance().correctClientTime();
        // Sends the events queued before init, which flush skipped while context was null.
        flush();
    }

    public void saTrackEvent(String eventId, boolean isFlush) {
        saTrackEvent(eventId, null, isFlush);
    }

    /**
     * Queues the event; with isFlush the queue is sent at once, otherwise with the next flush.
     */
    public void saTrackEvent(String eventId, Map<String, ?> params, boolean isFlush) {
        try {
            // Built outside the queue lock; if building fails, the event is logged and dropped,
            // but a requested flush still runs.
            JSONObject event = buildEvent(eventId, params);
            LogUtil.d("saTrackEvent " + event);
            synchronized (queue) {
                queue.add(event);
            }
        } catch (JSONException e) {
            LogUtil.e("saTrackEvent " + eventId + " failed: " + e.getMessage());
        }
        if (isFlush) {
            flush();
        }
    }

    /**
     * synchronized so the lazy fills of deviceProperties and roleInfo are not raced by concurrent
     * callers; the queue has its own lock.
     */
    private synchronized JSONObject buildEvent(String eventId, Map<String, ?> params) throws JSONException {
        JSONObject event = new JSONObject();
        if (context != null) {
            if (deviceProperties == null) {
                deviceProperties = readDeviceProperties();
            }
            copyTrackFields(deviceProperties, event);
            event.put(TrackInfoData.SDK_PACKAGE_NAME, context.getPackageName());
            event.put(TrackInfoData.DEVICE_UU_ID, DeviceCodeUtil.getUuid(context));
            // putOpt skips a null OAID instead of writing the key.
            event.putOpt(TrackInfoData.DEVICE_OA_ID, DeviceCodeUtil.getOaId(context));
        }
        if (RoleInfoUtil.needUpdate()) {
            JsonObject role = RoleInfoUtil.getRoleInfoAndFlushMark();
            // A null role clears roleInfo, so later events carry no role fields until the next
            // update.
            roleInfo = role == null ? null : new JSONObject(role.toString());
        }
        copyTrackFields(roleInfo, event);
        // The fixed fields are put after the copied ones, so a device or role key with the same
        // name is overwritten by them.
        event.put(TrackInfoData.NONE_SA_EVENT_ID, eventId);
        event.put(TrackInfoData.BASIC_LOG_TIME, currentTime());
        if (enterTime > 0) {
            event.put(TrackInfoData.BASIC_ENTER_TIME, enterTime);
        }
        // Caller params stay nested under one key and are never merged into the top level; a null
        // map gives an empty object.
        event.put(TrackInfoData.NONE_SA_PROPERTIES, params == null ? new JSONObject() : new JSONObject(params));
        return event;
    }

    private JSONObject readDeviceProperties() {
        try {
            // Gson output is re-read as org.json so copyTrackFields can filter it. On failure an
            // empty object is returned, and it is cached, so reading is not retried.
            return new JSONObject(new Gson().toJson(new DevicePropertiesSa(context)));
        } catch (Exception e) {
            LogUtil.e("SaTrackManager device properties: " + e.getMessage());
            return new JSONObject();
        }
    }

    /**
     * Copies the fields whose names the track server collects.
     */
    private static void copyTrackFields(JSONObject from, JSONObject to) throws JSONException {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys that RegularUtil.isContainStr rejects are dropped, so a new field in
            // DevicePropertiesSa is not sent until that check accepts its name.
            if (RegularUtil.isContainStr(key)) {
                to.put(key, from.get(key));
            }
        }
    }

    private static long currentTime() {
        // Example: a local clock of 1,000,000 ms and a difference of 2,500 give 1,002,500.
        return System.currentTimeMillis() + CorrectClientTimeManager.getInstance().getTimeDifference();
    }

    /**
     * Sends every queued event in one request. Nothing is sent before init.
     */
    private void flush() {
        if (context == null) {
            return;
        }
        final List<JSONObject> batch;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            // Copying and clearing in one locked step means events added while sending wait for
            // the next flush, and no event goes into two batches.
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        try {
            JSONObject body = new JSONObject();
            body.put(TrackInfoData.NONE_SA_EVENTS, new JSONArray(batch));
            Request request = new Request.Builder().url(TrackUrlUtil.getUrl())
                    .post(RequestBody.create(JSON, body.toString()))
                    .addHeader("traceid", DeviceCodeUtil.getUuid(context))
                    .build();
            OkHttpUtil.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.d("SaTrackManager send failed: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The body is never read, so the response is closed at once to free its
                    // connection.
                    response.close();
                    LogUtil.d("SaTrackManager sent " + batch.size() + " events, code " + response.code());
                }
            });
        } catch (Exception e) {
            LogUtil.e("SaTrackManager flush failed: " + e.getMessage());
        }
    }
}
