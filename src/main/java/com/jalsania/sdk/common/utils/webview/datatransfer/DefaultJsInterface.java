package com.jalsania.sdk.common.utils.webview.datatransfer;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The page side of BtWebView (window.nativeBridge): postMessage hands a message to the listener,
 * closeWebView asks the host to close. Calls arrive on the JavaBridge thread and reach the
 * listener on the UI thread.
 */
public class DefaultJsInterface {

    private final Activity activity;
    private volatile JsInterfaceListener listener;

    public DefaultJsInterface(WebView webView, Activity activity) {
        this.activity = activity;
    }

    public void setListener(JsInterfaceListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void postMessage(final String msg) {
        Log.d("btCommonWebView", "postMessage msg = " + msg);
        activity.runOnUiThread(() -> {
            JsInterfaceListener l = listener;
            if (l != null) {
                l.onReceiveMessage(msg);
            }
        });
    }

    @JavascriptInterface
    public void closeWebView() {
        Log.d("btCommonWebView", "closeWebView");
        activity.runOnUiThread(() -> {
            JsInterfaceListener l = listener;
            if (l != null) {
                l.onCloseWebView();
            }
        });
    }

    public interface JsInterfaceListener {

        void onReceiveMessage(String msg);

        void onCloseWebView();
    }
}
