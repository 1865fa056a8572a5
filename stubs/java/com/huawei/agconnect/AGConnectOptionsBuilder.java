// Stand-in for Huawei AGConnect com.huawei.agconnect.AGConnectOptionsBuilder: reads the
// agconnect-services.json configuration it is given.
package com.huawei.agconnect;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AGConnectOptionsBuilder {
    private JSONObject config = new JSONObject();

    /** Reads and closes the stream; an unreadable or malformed file leaves the configuration empty. */
    public AGConnectOptionsBuilder setInputStream(InputStream in) {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            config = new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Log.e("AGConnect", "cannot read the configuration: " + e);
        }
        return this;
    }

    JSONObject getConfig() {
        return config;
    }
}
