package com.jalsania.unity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Lays the Unity player out again with its current layout params (those ViewUtilWrap.setLayoutParam
 * set, or the full window), e.g. when the main activity gets the focus back after a dialog or a
 * window change. Both references are weak, so a destroyed activity is not kept.
 */
public class LayoutParamsRefreshUtil {

    private static WeakReference<Activity> sMainActivity = new WeakReference<>(null);
    private static WeakReference<View> sUnityPlayer = new WeakReference<>(null);

    public static void setMainActivity(Activity activity) {
        sMainActivity = new WeakReference<>(activity);
    }

    public static void setUnityPlayer(View unityPlayer) {
        sUnityPlayer = new WeakReference<>(unityPlayer);
    }

    /** Does nothing until both the activity and the player are set, or after either is gone. */
    public static void RefreshLayoutParamsNative() {
        final Activity activity = sMainActivity.get();
        final View player = sUnityPlayer.get();
        if (activity == null || player == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = player.getLayoutParams();
                if (params != null) {
                    // Setting the params again makes the player request a new layout.
                    player.setLayoutParams(params);
                }
                activity.getWindow().getDecorView().requestLayout();
            }
        });
    }
}
