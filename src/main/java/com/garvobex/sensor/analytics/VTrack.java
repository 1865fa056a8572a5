package com.garvobex.sensor.analytics;

import org.json.JSONArray;

/**
 * Visual tracking: binds events to views from bindings that an editing server sends.
 */
public interface VTrack {

    /** Starts following activities so that bound views can be tracked. */
    void startUpdates();

    /** Replaces the event bindings with those in the array. */
    void setEventBindings(JSONArray bindings);

    /** Sets the URL of the editing server. */
    void setVTrackServer(String serverURL);

    /** Lets the editing server change the bindings. */
    void enableEditingVTrack();

    /** Leaves the activity of this canonical class name out of visual tracking. */
    void disableActivity(String activityCanonicalName);
}
