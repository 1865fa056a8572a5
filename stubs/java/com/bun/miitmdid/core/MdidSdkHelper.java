// Stand-in for the MSA OAID SDK com.bun.miitmdid.core.MdidSdkHelper, playing the device's identifier
// service: the device's OAID is a random UUID made once and kept in the preferences. InitSdk answers the
// listener at once with an IdSupplierImpl and returns INIT_OK; the 2.0.0 form (with the three "get"
// switches) first needs InitCert with a PEM certificate, else it returns INIT_ERROR_CERT without an
// answer. requestOAIDPermission grants OAID_PERMISSION.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_OK = 1008610;
    public static final int INIT_ERROR_CERT = 1008616;
    public static final String OAID_PERMISSION = "com.bun.miitmdid.permission.OAID";

    private static volatile boolean certOk;

    public static boolean InitCert(Context context, String cert) {
        certOk = !TextUtils.isEmpty(cert) && cert.contains("-----BEGIN CERTIFICATE-----");
        return certOk;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String oaid = deviceOaid(context);
        if (isLogOn) {
            Log.d("MsaOaid", "InitSdk oaid=" + oaid);
        }
        if (listener != null) {
            listener.onSupport(new IdSupplierImpl(oaid));
        }
        return INIT_OK;
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID,
                              IIdentifierListener listener) {
        if (!certOk) {
            return INIT_ERROR_CERT;
        }
        String oaid = isGetOAID ? deviceOaid(context) : null;
        if (isLogOn) {
            Log.d("MsaOaid", "InitSdk oaid=" + oaid);
        }
        if (listener != null) {
            listener.onSupport(new IdSupplierImpl(oaid));
        }
        return INIT_OK;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        listener.onGranted(new String[]{OAID_PERMISSION});
    }

    private static synchronized String deviceOaid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("msa_device", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }
}
