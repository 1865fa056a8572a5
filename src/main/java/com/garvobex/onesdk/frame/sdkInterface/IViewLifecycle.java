package com.garvobex.onesdk.frame.sdkInterface;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * A view that the SDK lays over the game's activity; the activity forwards these callbacks.
 * onKeyDown/onKeyUp return true when the view consumed the key.
 */
public interface IViewLifecycle {

    void onResume();

    void onPause();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);
}
