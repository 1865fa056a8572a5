// Stand-in for Reyun SolarEngine com.reyun.solar.engine.OnAttributionListener: the install attribution.
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int errCode);
}
