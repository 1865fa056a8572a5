// Stand-in for Getui push com.igexin.sdk.GTIntentService: the base of the app's push service. The app
// declares its subclass in the manifest; PushManager finds it there and starts it with each result: the
// client id it issued, the vendor device token, and the result of each alias or tag command.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;

public abstract class GTIntentService extends Service {
    static final String EXTRA_KIND = "com.igexin.sdk.extra.KIND";
    static final String EXTRA_VALUE = "com.igexin.sdk.extra.VALUE";
    static final int KIND_CLIENT_ID = 1;
    static final int KIND_DEVICE_TOKEN = 2;
    static final int KIND_COMMAND_RESULT = 3;

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveDeviceToken(Context context, String deviceToken);

    /** cmdMessage is a BindAliasCmdMessage, UnBindAliasCmdMessage or SetTagCmdMessage (getAction tells which). */
    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            switch (intent.getIntExtra(EXTRA_KIND, 0)) {
                case KIND_CLIENT_ID:
                    onReceiveClientId(this, intent.getStringExtra(EXTRA_VALUE));
                    break;
                case KIND_DEVICE_TOKEN:
                    onReceiveDeviceToken(this, intent.getStringExtra(EXTRA_VALUE));
                    break;
                case KIND_COMMAND_RESULT:
                    onReceiveCommandResult(this, (GTCmdMessage) intent.getSerializableExtra(EXTRA_VALUE));
                    break;
                default:
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
