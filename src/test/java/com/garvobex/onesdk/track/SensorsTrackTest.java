/*
 * Tests the engine's sensorsTrack call by reading the batches the stub track server recorded. It
 * finds the batch holding the sent eventId, then checks that the event carries the nested
 * properties, the app and device fields, an id, and times close to the call. batchWith scans the
 * recorded requests in order, and eventIds turns a batch into an ordered id list so the event can
 * be found by index.
 */
package com.garvobex.onesdk.track;

import com.jalsania.run.AppDriver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SensorsTrackTest {

    /**
     * The properties value is itself a JSON string inside the request JSON, hence the double
     * escaping; %s takes the event id.
     */
    private static final String TRACK = "{\"eventId\":\"%s\",\"properties\":\"{\\\"stage\\\":3,\\\"name\\\":\\\"boss\\\"}\",\"isFlush\":true}";

    @Test
    public void theEnginesEventReachesTheTrackServer() throws Exception {
        AppDriver app = AppDriver.start();
        app.tap("bt_btn_policy_agree");
        // Taken before the call so logTime can be checked to within 60 s of it.
        long before = System.currentTimeMillis();
        app.call("OneSDKWrap", "sensorsTrack", String.format(TRACK, "600123"));

        // Waits until a recorded batch holds the id; the batch is looked up again below because
        // the lambda's result is not kept.
        app.settleUntil(() -> batchWith("600123") != null);
        JSONArray batch = batchWith("600123");
        // eventIds keeps array order, so the id's list index is also its index in the batch.
        JSONObject event = batch.getJSONObject(eventIds(batch).indexOf("600123"));
        // Checks the path of the first recorded track request, which need not be the batch found
        // above.
        assertEquals("/sa", StubServer.requests(StubServer.ROUTE_TRACK).get(0).path);
        assertEquals(3, event.getJSONObject("properties").getInt("stage"));
        assertEquals("boss", event.getJSONObject("properties").getString("name"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), event.getString("packageName"));
        assertEquals("1001", event.getString("dataAppId"));
        assertEquals("robolectric", event.getString("phoneModel"));
        assertTrue(event.getString("uuid").length() > 0);
        assertTrue(Math.abs(event.getLong("logTime") - before) < 60_000);
        // enterTime may not come after logTime.
        assertTrue(event.getLong("enterTime") <= event.getLong("logTime"));
    }

    /** The events of the first batch the track server got that holds this event id, or null. */
    private static JSONArray batchWith(String eventId) {
        // batchWith declares no checked exception: a body that is not a JSON object with an events
        // array fails the test as an AssertionError.
        try {
            for (StubServer.Recorded r : StubServer.requests(StubServer.ROUTE_TRACK)) {
                JSONArray events = new JSONObject(r.body).getJSONArray("events");
                if (eventIds(events).contains(eventId)) {
                    return events;
                }
            }
            // Null while no batch holds the id, which keeps settleUntil waiting.
            return null;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> eventIds(JSONArray events) throws JSONException {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            // Every event must carry an eventId, or getString throws.
            ids.add(events.getJSONObject(i).getString("eventId"));
        }
        return ids;
    }
}
