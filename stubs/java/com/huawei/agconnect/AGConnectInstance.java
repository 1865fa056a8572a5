// Stand-in for Huawei AGConnect com.huawei.agconnect.AGConnectInstance: the initialized AppGallery
// Connect services with their configuration (vendor push needs it, see the Getui stand-in).
package com.huawei.agconnect;

import android.content.Context;

import org.json.JSONObject;

public class AGConnectInstance {
    private static volatile AGConnectInstance instance;

    // kept as the services hold them; nothing in the app reads them back
    private final Context context;
    private final JSONObject config;

    private AGConnectInstance(Context context, JSONObject config) {
        this.context = context;
        this.config = config;
    }

    public static synchronized void initialize(Context context, AGConnectOptionsBuilder builder) {
        instance = new AGConnectInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context, builder.getConfig());
    }

    /** Null until initialize. */
    public static AGConnectInstance getInstance() {
        return instance;
    }
}
