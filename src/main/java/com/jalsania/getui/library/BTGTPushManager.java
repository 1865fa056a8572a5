/*
 * Sets up the Getui push SDK and Huawei AGConnect, and wraps the push SDK's alias, tag and
 * notification calls. Both init methods return early when the manifest meta-data BTGTPushClose is
 * true. Alias and tag calls are refused until BTGTService reports a client id, and their outcome
 * arrives later from the push SDK, carrying the sn passed in. A SharedPreferences flag limits the
 * notification-settings dialog to one showing for the app's stored data.
 */
package com.jalsania.getui.library;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.jalsania.getui.library.service.BTGTService;
import com.jalsania.getui.library.ui.GoSettingDialog;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.jalsania.getui.library.util.NotificationUtils;
import com.jalsania.sdk.common.utils.SPUtils;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.io.IOException;
import java.io.InputStream;

public class BTGTPushManager {

    public static final String TAG = "BTGTPush";

    /**
     * Manifest meta-data name; true disables both initGTSDK and initHuaweiAGC.
     */
    public static final String MANIFEST_BTGT_PUSH_CLOSE = "BTGTPushClose" ;
    private static final String BTGT_SP_FILE_NAME = "BTGTPush" ;
    /**
     * Preference key set once the settings dialog has been shown.
     */
    private static final String BTGT_SP_NOTIFICATION_SHOWN_KEY = "jalsania_notification_dialog_shown" ;

    public static void initGTSDK(Application app) {
        // Defaults to false, so push starts when the meta-data is absent.
        if (ManifestUtil.getBooleanMetaData(app, MANIFEST_BTGT_PUSH_CLOSE, false)) {
            Log.i(TAG, "initGTSDK Manifest " + MANIFEST_BTGT_PUSH_CLOSE + " = true 关闭个推服务");
            return;
        }

        //个推初始化
        PushManager.getInstance().initialize(app);
        // The debug logger is attached unless debugconfig is exactly 3; when the key is absent it
        // reads as 0, so the logger is attached.
        if (ManifestUtil.getIntMetaData(app,"debugconfig",0) != 3) {
            PushManager.getInstance().setDebugLogger(app, new IUserLoggerInterface() {
                @Override
                public void log(String s) {
                    Log.i(TAG,s);
                }
            });
        }
    }

    public static synchronized void showGoSettingDialog(Context context) {

        // Synchronized so that two concurrent calls cannot both read the flag as unset and show
        // two dialogs.
        SPUtils spUtils = SPUtils.getInstance(context, BTGT_SP_FILE_NAME);
        boolean shown = spUtils.getBoolean(BTGT_SP_NOTIFICATION_SHOWN_KEY);
        boolean enabled = areNotificationsEnabled(context);
        Log.i(TAG, "BTGTPushManager initGTSDK shown = " + shown + "areNotificationsEnabled = " + enabled);

        //系统版本不低于19的情况下
        if (!shown && !enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Shown only when it has never been shown before, notifications are off, and the
            // device runs API 19 or later.
            GoSettingDialog dialog = new GoSettingDialog(context);
            dialog.show();
            // The flag is stored right after showing, whatever the user then does, so the dialog
            // does not return even if notifications stay off.
            spUtils.put(BTGT_SP_NOTIFICATION_SHOWN_KEY, true);
        }
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationUtils.isNotificationEnabled(context);
    }

    public static void initHuaweiAGC(Context context) {
        if (ManifestUtil.getBooleanMetaData(context, MANIFEST_BTGT_PUSH_CLOSE, false)) {
            Log.i(TAG, "initHuaweiAGC Manifest " + MANIFEST_BTGT_PUSH_CLOSE + " = true 关闭个推服务");
            return;
        }
        try {
            AGConnectOptionsBuilder builder = new AGConnectOptionsBuilder();
            // The config is read from the assets file agconnect-services.json; if it cannot be
            // opened, the IOException is logged and AGConnect is left uninitialized.
            InputStream inputStream = context.getAssets().open("agconnect-services.json");
            builder.setInputStream(inputStream);
            AGConnectInstance.initialize(context, builder);
        }   catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    public static void bindAlias(Context context, String alias, String sn) {
        String clientId = BTGTService.getCurrentClientId();
        // An empty client id means the push SDK has not registered yet; the request is dropped
        // with only an error log.
        if (TextUtils.isEmpty(clientId)) {
            Log.e(TAG, "BTGT clientId还未获取成功");
             return;
        }
        // sn is passed through so that the later result message can be tied to this request.
        PushManager.getInstance().bindAlias(context, alias, sn);
    }

    public static void unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        String clientId = BTGTService.getCurrentClientId();
        if (TextUtils.isEmpty(clientId)) {
            Log.e(TAG, "BTGT clientId还未获取成功");
             return;
        }
        PushManager.getInstance().unBindAlias(context, alias, isSelf, sn);
    }

    public static void setTag(Context context, Tag[] tags, String sn) {
        String clientId = BTGTService.getCurrentClientId();
        if (TextUtils.isEmpty(clientId)) {
            Log.e(TAG, "BTGT clientId还未获取成功");
            return;
        }
        PushManager.getInstance().setTag(context, tags, sn);
    }

    public static void setTag(Context context, String[] strings, String sn) {
        String clientId = BTGTService.getCurrentClientId();
        if (TextUtils.isEmpty(clientId)) {
            Log.e(TAG, "BTGT clientId还未获取成功");
            return;
        }

        // Each string becomes a Tag carrying only its name, in the same order.
        Tag[] tags  = new Tag[strings.length];
        Tag tag ;
        for (int i = 0 ; i < strings.length ; i ++) {
            tag = new Tag();
            tag.setName(strings[i]);
            tags[i] = tag;
        }
        // The Tag[] overload repeats the client id check before calling the SDK.
        setTag(context, tags, sn);
    }


    public static void clearNotificationBar(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Cancels every notification this app has posted, not only the push ones.
        notificationManager.cancelAll();
    }
}
