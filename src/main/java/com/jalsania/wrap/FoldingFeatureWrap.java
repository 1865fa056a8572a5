/*
 * Tells Unity the screen size after a configuration change, waiting until changes stop arriving.
 * Each change records its time in a shared timestamp and schedules a check on the UI thread one
 * second later. The check sends the size captured for that change only if no newer change came
 * within 900 ms. In multi-window mode the size comes from the new configuration's dp values;
 * otherwise it comes from the activity's screen size.
 */
package com.jalsania.wrap;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.jalsania.bridge.NativeManager;
import com.jalsania.sdk.common.utils.ScreenUtils;
import com.jalsania.sdk.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class FoldingFeatureWrap {
    public static final String TAG = "FoldingFeatureWrap";

    /**
     * Time of the latest configuration change. It is written by onConfigurationChanged and read by
     * the delayed checks, hence volatile.
     */
    private static volatile long preTimeNanos;

    public static void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
        preTimeNanos = System.nanoTime();

        Activity act = NativeManager.getActivity();
        final int screenWidth = ScreenUtils.getScreenWidth(act);
        final int screenHeight = ScreenUtils.getScreenHeight(act);
        Log.d(TAG, "getScreenWidth = " + screenWidth + ", screenHeight = " + screenHeight);

        int newConfigWidth = screenWidth;
        int newConfigHeight = screenHeight;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final boolean inMultiWindowMode = act.isInMultiWindowMode();
            final boolean inPictureInPictureMode = act.isInPictureInPictureMode();

            Log.d(TAG, "newConfig inMultiWindowMode = " + inMultiWindowMode + ", inPictureInPictureMode = " + inPictureInPictureMode);

            if(inMultiWindowMode) {
                // Converts dp to pixels using the configuration's own density. Example: densityDpi
                // 480 / 160 gives 3.0, so screenWidthDp 360 becomes 1080 px.
                float density = (float) newConfig.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
                newConfigWidth = (int) (newConfig.screenWidthDp * density);
                newConfigHeight = (int) (newConfig.screenHeightDp * density);
                Log.d(TAG, "newConfigWidth = " + newConfigWidth + ", newConfigHeight = " + newConfigHeight + ", density = " + density);
            }
        }

        final int finalScreenWidth = newConfigWidth;
        final int finalScreenHeight = newConfigHeight;

        // Only report once no further configuration change arrived during the delay
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                long curTimeNanos = System.nanoTime();
                final long diffMillis = (curTimeNanos - preTimeNanos) / (1000 * 1000);
                Log.d(TAG, "diffMillis = " + diffMillis + "ms");

                // The limit sits below the 1000 ms delay, so the latest change's own check still
                // passes. Example: changes at t=0 and t=300 ms. The first check runs at 1000 ms,
                // sees 700 ms and is skipped; the second runs at 1300 ms, sees 1000 ms and sends.
                if(diffMillis >= 900) {
                    notifyUnityResult(0, finalScreenWidth, finalScreenHeight);
                } else {
                    Log.d(TAG, "回调前还有数据更新 return");
                }
            }
        }, 1000);
    }

    private static void notifyUnityResult(int code, final int screenWidth, final int screenHeight) {
        Log.d(TAG, "notifyUnityResult code = " + code + ", screenWidth = " + screenWidth + ", screenHeight = " + screenHeight);

        Map<String, Object> results = new HashMap<>();

        results.put("msgkey", "key_sdk_screen_changed");
        results.put("statusCode", code);
        results.put("screenWidth", screenWidth);
        results.put("screenHeight", screenHeight);

        // Unity receives one JSON message with msgkey key_sdk_screen_changed, statusCode 0 and the
        // width and height in pixels.
        NativeManager.sendMessage(NativeManager.convertToJsonString(results));
    }
}
