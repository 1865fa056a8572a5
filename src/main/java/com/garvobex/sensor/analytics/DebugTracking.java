package com.garvobex.sensor.analytics;

import org.json.JSONObject;

/**
 * Receives a copy of each tracked event while tracking is debugged.
 */
public interface DebugTracking {

    /** Reports the properties of one tracked event. */
    void reportTrack(JSONObject properties);
}
