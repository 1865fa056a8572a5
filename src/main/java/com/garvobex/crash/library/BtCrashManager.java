/*
 * Exposes the crash module through one shared instance. init installs the process-wide crash
 * handler, then sends on a background thread any crash reports saved by an earlier run. The string
 * given to setOneSDKVersion becomes the fallback SDK version for reports that carry none.
 */
package com.garvobex.crash.library;

import android.content.Context;

import com.garvobex.crash.library.sdkInterface.BtCrashInterface;
import com.garvobex.crash.library.util.BtCrashHandler;
import com.garvobex.crash.library.util.BtCrashUtil;
import com.garvobex.sdk.base.thread.ThreadProxy;

public class BtCrashManager implements BtCrashInterface {

    private static BtCrashManager instance;

    private BtCrashManager() {

    }

    public static BtCrashManager getInstance() {
        if (instance == null) {
            instance = new BtCrashManager();
        }
        return instance;
    }

    /**
     * The first BtCrashHandler.getInstance call here installs it as the process default handler.
     * Crashes recorded in an earlier run are then sent.
     */
    @Override
    public void init(final Context context) {
        BtCrashHandler.getInstance().init(context);
        uploadTrackData(context);
    }

    @Override
    public void uploadTrackData(final Context context) {
        // Reading the cache and sending events runs off the caller's thread, so init returns
        // before any report is sent.
        ThreadProxy.getInstance().runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                BtCrashUtil.getInstance().uploadTrackData(context);
            }
        });
    }

    @Override
    public void setOneSDKVersion(String oneSDKVersion) {
        BtCrashUtil.getInstance().setOneSdkVersion(oneSDKVersion);
    }
}
