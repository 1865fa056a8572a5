// Stand-in for Getui push com.igexin.sdk.PushManager. initialize issues this device's client id (kept in
// the app's preferences) and, when Huawei AGConnect was initialized, a vendor device token; it checks the
// alias and tags the app sets. Every result goes to the app's GTIntentService subclass declared in the
// manifest, started with startService: the client id, the device token, and a BindAliasCmdMessage,
// UnBindAliasCmdMessage or SetTagCmdMessage carrying the command's sn and code ("0" = success).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.AGConnectInstance;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.io.Serializable;
import java.util.UUID;

public class PushManager {
    public static final String CODE_SUCCESS = "0";
    /** setTag: no tags. */
    public static final int SET_TAG_ERROR_COUNT = 20001;
    /** setTag: a tag without a name. */
    public static final int SET_TAG_ERROR_NULL = 20006;
    /** bindAlias / unBindAlias: no alias given. */
    public static final String ALIAS_ERROR_PARAM = "30002";

    private static final String TAG = "GetuiPush";
    private static final String PREFS = "getui_push";
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<?> intentService;
    private IUserLoggerInterface logger;
    private String clientId;
    private String deviceToken;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        intentService = findIntentService(context);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        clientId = prefs.getString("clientId", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientId", clientId).apply();
        }
        log("initialize clientId=" + clientId + ", intent service=" + (intentService == null ? null : intentService.getName()));
        deliver(GTIntentService.KIND_CLIENT_ID, clientId);
        if (AGConnectInstance.getInstance() != null) {
            deviceToken = prefs.getString("deviceToken", null);
            if (deviceToken == null) {
                deviceToken = "HW" + UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("deviceToken", deviceToken).apply();
            }
            deliver(GTIntentService.KIND_DEVICE_TOKEN, deviceToken);
        }
    }

    public synchronized void setDebugLogger(Context ctx, IUserLoggerInterface logger) {
        this.logger = logger;
        log("debug logger set");
    }

    /** False, and no result, before initialize. */
    public synchronized boolean bindAlias(Context ctx, String alias, String sn) {
        if (clientId == null) {
            log("bindAlias before initialize");
            return false;
        }
        String code = TextUtils.isEmpty(alias) ? ALIAS_ERROR_PARAM : CODE_SUCCESS;
        log("bindAlias alias=" + alias + ", sn=" + sn + ", code=" + code);
        deliver(GTIntentService.KIND_COMMAND_RESULT, new BindAliasCmdMessage(sn, code));
        return true;
    }

    /** The stand-in knows this device only, so isSelf changes nothing. */
    public synchronized boolean unBindAlias(Context ctx, String alias, boolean isSelf, String sn) {
        if (clientId == null) {
            log("unBindAlias before initialize");
            return false;
        }
        String code = TextUtils.isEmpty(alias) ? ALIAS_ERROR_PARAM : CODE_SUCCESS;
        log("unBindAlias alias=" + alias + ", isSelf=" + isSelf + ", sn=" + sn + ", code=" + code);
        deliver(GTIntentService.KIND_COMMAND_RESULT, new UnBindAliasCmdMessage(sn, code));
        return true;
    }

    /** Returns the result code (0 = success), or -1 with no result before initialize. */
    public synchronized int setTag(Context ctx, Tag[] newTags, String sn) {
        if (clientId == null) {
            log("setTag before initialize");
            return -1;
        }
        int code = 0;
        if (newTags == null || newTags.length == 0) {
            code = SET_TAG_ERROR_COUNT;
        } else {
            for (Tag tag : newTags) {
                if (tag == null || TextUtils.isEmpty(tag.getName())) {
                    code = SET_TAG_ERROR_NULL;
                    break;
                }
            }
        }
        log("setTag sn=" + sn + ", code=" + code);
        deliver(GTIntentService.KIND_COMMAND_RESULT, new SetTagCmdMessage(sn, String.valueOf(code)));
        return code;
    }

    /** Opens the system's notification settings of the app. */
    public void openNotification(Context ctx) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.getPackageName(), null));
        }
        if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    private void deliver(int kind, Serializable value) {
        if (intentService == null) {
            log("no GTIntentService subclass in the manifest, result dropped: " + value);
            return;
        }
        Intent intent = new Intent(context, intentService).putExtra(GTIntentService.EXTRA_KIND, kind);
        if (value instanceof String) {
            intent.putExtra(GTIntentService.EXTRA_VALUE, (String) value);
        } else {
            intent.putExtra(GTIntentService.EXTRA_VALUE, value);
        }
        context.startService(intent);
    }

    private static Class<?> findIntentService(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    try {
                        Class<?> cls = Class.forName(service.name, false, context.getClassLoader());
                        if (GTIntentService.class.isAssignableFrom(cls)) {
                            return cls;
                        }
                    } catch (ClassNotFoundException ignored) {
                        // a service declared without its class is not the push service
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app's own package is always found
        }
        return null;
    }

    private void log(String msg) {
        Log.d(TAG, msg);
        if (logger != null) {
            logger.log(msg);
        }
    }
}
