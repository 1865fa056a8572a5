/*
 * Lets Unity overlay a web page on the current activity and drive it later. openWebView builds a
 * WebView tagged with TAG and adds it to the decor view. callbackWebView, closeWebView and
 * interceptBack find that view again by scanning the decor view's children for a WebView carrying
 * that tag. Page scripts reach native code through nativeBridge, and native code answers by
 * loading javascript: URLs.
 */
package com.jalsania.android.webview.bridge.unity

import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.jalsania.android.webview.bridge.web.WebViewBridge
import com.jalsania.bridge.NativeManager

/**
 * Unity 调用, openWebView: url:String, x:Int, y:Int, width:Int, height:Int
 */
object UnityWebBridge {

    const val TAG = "UnityWebBridge"

    /**
     * Unity 调用openWebView
     */
    @JvmStatic
    @JvmOverloads
    fun openWebView(param: String, activity: Activity = NativeManager.getActivity()) {
        Log.d(TAG, "openWebView: $param")
        val paramJson = NativeManager.convertToJsonMap(param)
        // Values that are missing or not Int fall back to zero offsets and MATCH_PARENT size, so a
        // number parsed as another type such as Double gets these defaults too.
        val x = paramJson["x"] as? Int ?: 0
        val y = paramJson["y"] as? Int ?: 0
        val width = paramJson["width"] as? Int ?: ViewGroup.LayoutParams.MATCH_PARENT
        val height = paramJson["height"] as? Int ?: ViewGroup.LayoutParams.MATCH_PARENT
        val url = paramJson["url"] as? String ?: ""
        // Only absolute http or https URLs open a view; anything else returns silently.
        if (url.isNotEmpty() && (url.startsWith("http://") || url.startsWith("https://"))) {
            val layoutParams = FrameLayout.LayoutParams(width, height)
            activity.runOnUiThread {
                val webView = WebView(activity)
                initWebView(webView, activity)
                layoutParams.let {
                    // x and y become left and top margins, positioning the view inside the decor
                    // FrameLayout.
                    it.topMargin = y
                    it.leftMargin = x
                }
                val decorView = activity.window.decorView as FrameLayout
                decorView.addView(webView, layoutParams)
                webView.loadUrl(url)
            }
        }
    }

    private fun initWebView(webView: WebView, activity: Activity) {
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        // This tag is the marker the lookup methods use to recognise the view.
        webView.tag = TAG
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?):
                    Boolean {
                // On Lollipop and newer every navigation is reloaded in this same WebView and
                // reported as handled; older releases use the String overload below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    request?.url?.let { url ->
                        webView.loadUrl(url.toString())
                    }
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                url?.let {
                    webView.loadUrl(it)
                }
                return true
            }
        }
        // Exposes WebViewBridge to page scripts as window.nativeBridge.
        webView.addJavascriptInterface(WebViewBridge(webView, activity), "nativeBridge")
    }

    /**
     * Unity 调用: CallbackWebView paramJson: String
     */
    @JvmStatic
    @JvmOverloads
    fun callbackWebView(param: String, activity: Activity = NativeManager.getActivity()) {
        Log.d(TAG, "callbackWebView: $param")
        // The lookup runs on the calling thread; only the script load is posted to the UI thread.
        findWebViewAndWithAction(activity) { webView ->
            Log.d(TAG, "doCallbackWebView: $param")
            val paramJson = NativeManager.convertToJsonMap(param)
            val callback = paramJson["callback"] as? String
            val callbackParam = paramJson["paramJson"] as? String
            if (!callback.isNullOrEmpty()) {
                activity.runOnUiThread {
                    // 调用网页中的回调函数
                    webView.loadUrl("javascript:$callback(${callbackParam ?: ""})")
                }
            } else {
                Log.d(TAG, "callback is null, callback webView fail")
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun closeWebView(param: String, activity: Activity = NativeManager.getActivity()) {
        Log.d(TAG, "closeWebView: $param")
        findWebViewAndWithAction(activity) { webView ->
            Log.d(TAG, "doCloseWebView")
            activity.runOnUiThread {
                val decorView = activity.window.decorView as FrameLayout
                decorView.removeView(webView)
                webView.destroy()
            }
        }
    }

    private fun findWebViewAndWithAction(activity: Activity, action: (WebView) -> Unit) {
        val decorView = activity.window.decorView as FrameLayout
        val childCount = decorView.childCount
        var found = false
        for (i in 0 until childCount) {
            val view = decorView.getChildAt(i)
            // Only the first tagged WebView is acted on; any later ones are ignored.
            if (view is WebView && view.tag == TAG) {
                found = true
                action(view)
                break
            }
        }
        if (!found) {
            Log.d(TAG, "findWebViewAndWithAction fail, can not find webView")
        }
    }

    @JvmStatic
    @JvmOverloads
    fun interceptBack(activity: Activity = NativeManager.getActivity()): Boolean {
        val decorView = activity.window.decorView as FrameLayout
        val childCount = decorView.childCount
        for (i in 0 until childCount) {
            val view = decorView.getChildAt(i)
            // 说明当前的 View 是 WebView 并且是自己创建的
            if (view is WebView && view.tag == TAG) {
                // 判断当前的 WebView 能否指定返回到上一个页面，如果能，就执行返回
                if (view.canGoBack()) {
                    view.goBack()
                } else {
                    // With no history left, back closes the overlay, and true is returned either
                    // way to show a WebView consumed the press.
                    decorView.removeView(view)
                    view.destroy()
                }
                return true
            }
        }
        // False means no tagged WebView is attached.
        return false
    }
}
