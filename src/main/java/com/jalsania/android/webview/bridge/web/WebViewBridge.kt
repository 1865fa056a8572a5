package com.jalsania.android.webview.bridge.web

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.jalsania.bridge.NativeManager

/**
 * window.nativeBridge of the web view that UnityWebBridge opens for the game.
 * postMessage passes the page's message to the game as msgkey [KEY_WEB_MESSAGE] with the message
 * in statusDesc; the game answers through UnityWebBridge.callbackWebView. closeWebView removes
 * the web view from the activity and destroys it.
 */
class WebViewBridge(private val webView: WebView, private val activity: Activity) {

    @JavascriptInterface
    fun postMessage(message: String?) {
        Log.d(TAG, "postMessage: $message")
        val result = HashMap<String, Any>()
        result[NativeManager.MESSAGE_KEY] = KEY_WEB_MESSAGE
        result["statusCode"] = 0
        result["statusDesc"] = message ?: ""
        NativeManager.sendMessage(NativeManager.convertToJsonString(result))
    }

    @JavascriptInterface
    fun closeWebView() {
        Log.d(TAG, "closeWebView")
        activity.runOnUiThread {
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        }
    }

    companion object {
        const val TAG = "WebViewBridge"
        const val KEY_WEB_MESSAGE = "key_web_view_message"
    }
}
