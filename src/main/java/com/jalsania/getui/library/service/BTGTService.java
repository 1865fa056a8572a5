package com.jalsania.getui.library.service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushConsts;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.jalsania.getui.library.BTGTPushManager;
import com.jalsania.getui.library.NotificationGTPushWrap;

/**
 * The app's Getui push service (declared in the manifest, where the push SDK finds it): keeps the
 * client id and the vendor token the SDK issues, and hands each alias or tag result to
 * NotificationGTPushWrap's listener, which tells the engine.
 */
public class BTGTService extends GTIntentService {

    private static volatile String sClientId;
    private static volatile String sToken;

    /** Null until the push SDK issued the client id. */
    public static String getCurrentClientId() {
        return sClientId;
    }

    /** Null until the push SDK issued the vendor device token. */
    public static String getCurrentToken() {
        return sToken;
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.i(BTGTPushManager.TAG, "onReceiveClientId clientId = " + clientid);
        sClientId = clientid;
    }

    @Override
    public void onReceiveDeviceToken(Context context, String deviceToken) {
        Log.i(BTGTPushManager.TAG, "onReceiveDeviceToken token received");
        sToken = deviceToken;
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        if (cmdMessage == null) {
            return;
        }
        NotificationGTPushWrap.NotificationPushListener listener = NotificationGTPushWrap.mListener;
        Log.i(BTGTPushManager.TAG, "onReceiveCommandResult action = " + cmdMessage.getAction());
        if (listener == null) {
            return;
        }
        switch (cmdMessage.getAction()) {
            case PushConsts.BIND_ALIAS_RESULT:
                listener.onBindAliasResult((BindAliasCmdMessage) cmdMessage);
                break;
            case PushConsts.UNBIND_ALIAS_RESULT:
                listener.onUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
                break;
            case PushConsts.SET_TAG_RESULT:
                listener.onSetTagResult((SetTagCmdMessage) cmdMessage);
                break;
            default:
                break;
        }
    }
}
