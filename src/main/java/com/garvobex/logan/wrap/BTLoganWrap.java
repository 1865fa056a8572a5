/*
 * Bridges JSON-string calls into the BtLoganManager singleton. Each public static method logs its
 * raw argument, parses it with NativeManager.convertToJsonMap, pulls out its fields and forwards
 * them. The one static listener carries results the other way: it packs each upload outcome into a
 * map and sends it back through NativeManager as JSON. init is the only place the listener is
 * handed over, so upload results reach the native side only after init has run.
 */
package com.garvobex.logan.wrap;

import android.util.Log;

import com.jalsania.bridge.NativeManager;
import com.garvobex.logan.sdk.BtLoganManager;
import com.garvobex.logan.sdk.listener.BtLoganGlobalListener;

import java.util.HashMap;
import java.util.Map;

public class BTLoganWrap {
    private static final String TAG = BTLoganWrap.class.getSimpleName();
    private static final String UPLOAD_RESULT_KEY = "key_sdk_upload_logan";

    private static final BtLoganGlobalListener listener = new BtLoganGlobalListener() {
        @Override
        public void onUploadResult(int code, String message, String taskId) {
            Map<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("msgkey", UPLOAD_RESULT_KEY);
            jsonObject.put("statusCode", code);
            jsonObject.put("statusDesc", message);
            jsonObject.put("taskId", taskId);
            NativeManager.sendMessage(NativeManager.convertToJsonString(jsonObject));
        }
    };

    /**
     * 初始化
     */
    public static void init(String jsonString) {
        // The argument is only logged. The activity and listener come from elsewhere, and privacy
        // is marked as checked unconditionally right after init.
        Log.d(TAG, "init " + jsonString);
        BtLoganManager.getInstance().init(NativeManager.getActivity(), listener);
        BtLoganManager.getInstance().setPrivacyChecked();
    }


    /**
     * 记录日志
     * {"log": "logging..."}
     */
    public static void logUnity(String jsonString) {
        Log.d(TAG, "logUnity " + jsonString);
        Map<String, Object> jsonObject = NativeManager.convertToJsonMap(jsonString);
        // A missing key gives null, which is passed on as is; a non-string value makes the cast
        // throw ClassCastException.
        String log = (String) jsonObject.get("log");
        BtLoganManager.getInstance().logUnity(log);
    }


    /**
     * 设置 设备标识
     * {"deviceCode" : "1234-567"}
     */
    public static void setDeviceCode(String jsonString) {
        Log.d(TAG, "setDeviceCode " + jsonString);
        Map<String, Object> jsonObject = NativeManager.convertToJsonMap(jsonString);
        String deviceCode = (String) jsonObject.get("deviceCode");
        BtLoganManager.getInstance().setDeviceCode(deviceCode);
    }

    /**
     * 设置用户ID，上传日志
     * {"userId":"10001", "showDialog":true}
     */
    public static void upload(String jsonString) {
        Log.d(TAG, "upload " + jsonString);
        Map<String, Object> jsonObject = NativeManager.convertToJsonMap(jsonString);
        String userId = (String) jsonObject.get("userId");
        Object showDialogObj = jsonObject.get("showDialog");
        // showDialog defaults to true when the key is absent; a present value must be a Boolean or
        // the cast throws.
        boolean showDialog = true;
        if (showDialogObj != null)
            showDialog = (boolean) showDialogObj;

        BtLoganManager.getInstance().upload(NativeManager.getActivity(), userId, showDialog);
    }

}
