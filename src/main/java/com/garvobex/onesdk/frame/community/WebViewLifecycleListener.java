package com.garvobex.onesdk.frame.community;

/**
 * The host activity's resume, pause and destroy, forwarded to a web view that lives on it.
 */
public interface WebViewLifecycleListener {

    void onResume();

    void onPause();

    void onDestroy();
}
