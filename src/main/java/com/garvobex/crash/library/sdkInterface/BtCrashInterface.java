package com.garvobex.crash.library.sdkInterface;

import android.content.Context;

/**
 * The crash module's API: catch uncaught exceptions, send the recorded crashes as track events,
 * and the OneSDK version recorded with them.
 */
public interface BtCrashInterface {
    void init(Context context);

    void uploadTrackData(Context context);

    void setOneSDKVersion(String oneSDKVersion);
}
