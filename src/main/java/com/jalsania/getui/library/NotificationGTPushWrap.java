/*
 * Entry points for the game side. Each takes a string parameter, often JSON, and forwards to
 * BTGTPushManager using the context or activity from NativeManager. Alias and tag requests each
 * get a sequence number taken from the current time in milliseconds. When mListener receives the
 * push SDK's command results, it turns each into JSON tagged with a per-operation key and sends it
 * back to the game through NativeManager.sendMessage.
 */
package com.jalsania.getui.library;

import android.util.Log;

import com.jalsania.bridge.NativeManager;
import com.jalsania.getui.library.service.BTGTService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.util.HashMap;
import java.util.Map;

public class NotificationGTPushWrap {

    /**
     * Receives the outcome of the three asynchronous push commands.
     */
    public interface NotificationPushListener {
        void onBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage);
        void onUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage);
        void onSetTagResult(SetTagCmdMessage setTagCmdMessage);
    }

    /**
     * JSON field names in the reply built by sendResult.
     */
    private static final String RESULT_KEY_CODE = "statusCode";
    private static final String RESULT_KEY_DESC = "statusDesc";

    /**
     * Message keys that tell the game which operation a reply belongs to.
     */
    private static String KEY_GT_BIND_ALIAS = "key_sdk_gt_bind_alias" ;
    private static String KEY_GT_UNBIND_ALIAS = "key_sdk_gt_unbind_alias" ;
    private static String KEY_GT_SET_TAG = "key_sdk_gt_set_tag" ;

    /**
     * Each callback forwards only the code under its operation's key; the sn is only logged.
     */
    public static NotificationPushListener mListener = new NotificationPushListener() {

        @Override
        public void onBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
            String sn = bindAliasCmdMessage.getSn();
            String code = bindAliasCmdMessage.getCode();


            Log.i(BTGTPushManager.TAG, "bind alias result" + " sn = " + sn + ", code = " + code );
            sendResult(KEY_GT_BIND_ALIAS, code);
        }

        @Override
        public void onUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
            String sn = unBindAliasCmdMessage.getSn();
            String code = unBindAliasCmdMessage.getCode();
            Log.i(BTGTPushManager.TAG, "unbindAlias result" + " sn = " + sn + ", code = " + code  );
            sendResult(KEY_GT_UNBIND_ALIAS, code);

        }

        @Override
        public void onSetTagResult(SetTagCmdMessage setTagCmdMessage) {
            String sn = setTagCmdMessage.getSn();
            String code = setTagCmdMessage.getCode();
            Log.i(BTGTPushManager.TAG, "setTag result" + " sn = " + sn + ", code = " + code  );
            sendResult(KEY_GT_SET_TAG, code);


        }
    };



    public static void showSettingDialog(String msg) {
        Log.i(BTGTPushManager.TAG,"NotificationPushWrap showSettingDialog param = " + msg);
        // Passes the activity rather than the application context, since a dialog needs an
        // activity window.
        BTGTPushManager.showGoSettingDialog(NativeManager.getActivity());
    }

    public static void goToNotificationSetting(String msg) {
        Log.i(BTGTPushManager.TAG,"NotificationPushWrap goToNotificationSetting param = " + msg);
        // The param is only logged, here and in the other wrappers that need no input.
        PushManager.getInstance().openNotification(NativeManager.getContext());
    }

    public static boolean isNotificationEnabled(String msg) {
        Log.i(BTGTPushManager.TAG,"NotificationPushWrap isNotificationEnabled param = " + msg);
        return BTGTPushManager.areNotificationsEnabled(NativeManager.getContext());
    }

    public static String getToken(String msg) {
        Log.i(BTGTPushManager.TAG,"NotificationPushWrap getToken param = " + msg);
        return BTGTService.getCurrentToken();
    }

    public static String getClientId(String msg) {
        Log.i(BTGTPushManager.TAG,"NotificationPushWrap getClientId param = " + msg);
        return BTGTService.getCurrentClientId();
    }

    public static void bindAlias(String msg) {
        Map<String, Object> map = NativeManager.convertToJsonMap(msg);
        // Expects JSON such as {"alias":"abc"}; a missing alias is passed on as null.
        String alias = NativeManager.safeGetValue(map, "alias", null);
        // The time in milliseconds serves as sn, so two calls within the same millisecond share
        // one sn.
        String sn = String.valueOf(System.currentTimeMillis());
        Log.i(BTGTPushManager.TAG,"NotificationPushWrap bindAlias alias = " + alias + ", sn = " + sn + ",param = " + msg);
        BTGTPushManager.bindAlias(NativeManager.getContext(), alias,sn);
    }

    public static void unBindAlias(String param) {

        Map<String, Object> map = NativeManager.convertToJsonMap(param);
        String alias = NativeManager.safeGetValue(map, "alias", null);
        // isSelf is optional and defaults to true when it is absent.
        Boolean isSelf = NativeManager.safeGetValue(map,"isSelf",null);
        if (isSelf == null) isSelf = true ;

        String sn = String.valueOf(System.currentTimeMillis());
        Log.i(BTGTPushManager.TAG,"NotificationPushWrap unBindAlias alias = " + alias + ",isSelf = " + isSelf + ",sn = " + sn + ", param = " + param);
        BTGTPushManager.unBindAlias(NativeManager.getContext(),alias,isSelf,sn);

    }

    public static void setTag(String param) {
        Map<String, Object> map = NativeManager.convertToJsonMap(param);
        String tag = NativeManager.safeGetValue(map, "tag", null);
        String sn = String.valueOf(System.currentTimeMillis());
        Log.i(BTGTPushManager.TAG,"NotificationPushWrap setTag tag = " + tag + ", sn = " + sn + ",param = " + param );
        // Only one tag per call: it is wrapped in a one-element array.
        BTGTPushManager.setTag(NativeManager.getContext(), new String[]{tag}, sn);
    }

    public static void clearNotificationBar(String msg) {
        Log.i(BTGTPushManager.TAG,"NotificationPushWrap clearNotificationBar param = " + msg);
        BTGTPushManager.clearNotificationBar(NativeManager.getContext());
    }

    private static void sendResult(String msgKey, String code) {
        // For a set-tag result with code 0 this builds msgkey key_sdk_gt_set_tag, statusCode "0"
        // and statusDesc "code = 0", then serializes the map to JSON.
        Map<String, Object> result = new HashMap<>();
        result.put(NativeManager.MESSAGE_KEY, msgKey);
        result.put(RESULT_KEY_CODE, code);
        result.put(RESULT_KEY_DESC, "code = " + code);
        String message = NativeManager.convertToJsonString(result);
        // Delivery depends on the engine: under Laya nothing goes out until notifySdkInitSuccess
        // has run.
        NativeManager.sendMessage(message);
    }
}
