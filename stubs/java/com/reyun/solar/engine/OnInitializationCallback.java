// Stand-in for Reyun SolarEngine com.reyun.solar.engine.OnInitializationCallback: the end of
// SolarEngineManager.initialize, code 0 on success.
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
