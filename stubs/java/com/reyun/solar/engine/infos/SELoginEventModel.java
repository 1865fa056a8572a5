// Stand-in for Reyun SolarEngine com.reyun.solar.engine.infos.SELoginEventModel: a login event.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SELoginEventModel {
    public final String loginType;
    public final String status;
    public final JSONObject customProperties;

    public SELoginEventModel(String loginType, String status, JSONObject customProperties) {
        this.loginType = loginType;
        this.status = status;
        this.customProperties = customProperties;
    }
}
