/*
 * Accepts tracking calls and ignores them: each method body is empty, so every call returns at
 * once, keeps no state and accepts any argument, including null.
 */
package com.garvobex.sensor.analytics;

import org.json.JSONArray;
import org.json.JSONObject;

/* No-op implementation of {@link VTrack}. */
class VTrackUnsupported implements VTrack, DebugTracking {
    public VTrackUnsupported() { }

    @Override
    public void startUpdates() {

    }

    /**
     * The bindings are dropped rather than stored, so later calls see no trace of them.
     */
    @Override
    public void setEventBindings(JSONArray bindings) {

    }

    @Override
    public void setVTrackServer(String serverURL) {

    }

    @Override
    public void enableEditingVTrack() {
    }

    @Override
    public void disableActivity(String activityCanonicalName) {
    }

    /**
     * The properties are discarded and nothing is reported.
     */
    @Override
    public void reportTrack(JSONObject properties) {
    }
}
