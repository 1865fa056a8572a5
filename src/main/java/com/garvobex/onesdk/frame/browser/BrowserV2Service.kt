/*
 * Shows a full-screen bridge web view on top of the host activity's window, with a top bar for
 * refresh, back, forward and close, and removes it on close, on timeout or on a network error.
 * openWebView builds a fresh BridgeWebView and inflates a layout tagged with ROOT_LAYOUT_TAG into
 * the decor view. It then shows a loading dialog and starts a ten-second timer; the web view stays
 * hidden until progress reaches 100. onPageFinished cancels the timer, and a main-frame connection
 * error makes the progress-100 callback close the page after one second instead of revealing it.
 * JavaScript getAction requests go to the optional GetActionResultListener on the main thread, and
 * a non-null result is passed back to the page's callback.
 */
package com.garvobex.onesdk.frame.browser

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.jalsania.sdk.common.utils.ResourceUtils
import com.jalsania.sdk.common.utils.ThreadUtils
import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView
import com.jalsania.sdk.common.utils.webview_v2.DefaultBridgeWebChromeClient
import com.jalsania.sdk.common.utils.webview_v2.DefaultBridgeWebViewClient
import com.jalsania.sdk.common.utils.webview_v2.agreement.ActionListener
import com.jalsania.sdk.common.utils.webview_v2.agreement.GetActionResultListener
import com.jalsania.sdk.common.utils.webview_v2.agreement.SubTargetListener
import com.jalsania.sdk.common.utils.webview_v2.setting.BridgeWebSettings
import com.jalsania.sdk.common.utils.webview_v2.setting.DefaultBridgeWebSettings
import com.garvobex.onesdk.common.utils.LogUtil
import com.garvobex.onesdk.common.utils.WebViewUtil
import com.garvobex.onesdk.frame.community.WebViewLifecycleListener
import com.garvobex.onesdk.frame.sdkInterface.IViewLifecycle
import com.garvobex.onesdk.frame.ui.V2WebViewTopBarLayout
import com.garvobex.sdk.base.thread.ThreadProxy
import com.garvobex.sdk.base.ui.SDKDialog
import com.garvobex.sdk.base.util.ToastUtil

class BrowserV2Service @JvmOverloads constructor(val activity: Activity, val getActionResultListener: GetActionResultListener? = null) : WebViewLifecycleListener, IViewLifecycle {
    /**
     * Assigned in openWebView; the lifecycle and back-key methods check isShowing before touching
     * it, so they skip it before the first open.
     */
    private lateinit var webView: BridgeWebView
    private var topBar: V2WebViewTopBarLayout? = null

    @Volatile
    private var loadTimer: CountDownTimer? = null

    /**
     * Set by onPageFinished; when the timer fires, it closes the page only if this is still false.
     */
    @Volatile
    private var pageLoaded: Boolean = false

    /**
     * Set only for main-frame errors whose description contains INTERNET or CONNECTION; it decides
     * whether progress 100 reveals the page or closes it.
     */
    @Volatile
    private var isNetworkError: Boolean = false

    /**
     * True from the end of openWebView until the next close; the resume, pause and back-key
     * handling depend on it.
     */
    @Volatile
    private var isShowing: Boolean = false

    private var mActivity: Activity = activity

    /**
     * Builds a new web view wired to this service's callbacks; openWebView calls it every time, so
     * no state carries over from the previous page.
     */
    private fun initWebView(activity: Activity): BridgeWebView {

        val webView = BridgeWebView.BridgeWebViewBuilder()
                .activity(activity)
                .webChromeClient(object : DefaultBridgeWebChromeClient() {
                    override fun onProgressChanged(view: WebView?, newProgress: Int) {
                        super.onProgressChanged(view, newProgress)
                        LogUtil.p("onProgressChanged newProgress=$newProgress")

                        // The page is revealed here rather than in onPageFinished. If
                        // isNetworkError was set before progress reached 100, the page stays
                        // hidden and errorOrTimeOutClose shows the error toast and closes it 1000
                        // ms later.
                        if (newProgress == 100) {
                            if (!isNetworkError) {
                                webView.visibility = View.VISIBLE
                                SDKDialog.dismissLoading(loadingDialog)
                            } else {
                                ThreadUtils.runOnUiThreadDelayed({ errorOrTimeOutClose() }, 1000)
                            }
                            LogUtil.d("isNetworkError = $isNetworkError")
                        }
                    }
                })
                .webViewClient(object : DefaultBridgeWebViewClient() {
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                        LogUtil.p("onPageStarted")
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        LogUtil.p("onPageFinished")
                        // Updates the top bar's back and forward buttons from the history after
                        // each load.
                        topBar?.setViewEnable(view!!.canGoBack(), view.canGoForward())

                        // After this the timer can no longer close the page, even if it fires
                        // later.
                        pageLoaded = true
                        cancelLoadTimer()
                    }

                    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                        super.onReceivedError(view, request, error)
                        // WebResourceError.getDescription needs API 23. Below that isNetworkError
                        // is never set, so progress 100 always reveals the page. Only the page
                        // itself counts; a failed image or script leaves it shown.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error != null && request?.isForMainFrame == true) {
                            val description = error.description?.toString()
                            LogUtil.p("onReceivedError descr$description")
                            // Only the text of the description is matched. A description
                            // containing "CONNECTION" sets the flag; any other error leaves the
                            // page to be revealed at progress 100.
                            if (description != null && (description.contains("INTERNET") || description.contains("CONNECTION"))) {
                                // 网络错误
                                isNetworkError = true
                            }
                        }
                    }
                })
                .webSettings(object : DefaultBridgeWebSettings<WebSettings>() {
                    // Applies the shared base settings to the web view and returns this settings
                    // object to the builder.
                    override fun toSetting(webView: WebView): BridgeWebSettings<*> {
                        WebViewUtil.setBaseWebSettings(activity, webView)
                        return this
                    }
                })
                .targetListener(object : SubTargetListener {
                    override fun closeWebView() {
                        LogUtil.p("closeWebView")
                        this@BrowserV2Service.closeWebView()
                    }

                    // Returning false means the page never takes over the back key; onKeyUp
                    // handles it.
                    override fun interceptBack(cb: String, param: Map<String, Any>): Boolean {
                        return false
                    }

                    override fun pageCall(isEnd: Boolean, backCb: String) {
                    }
                })
                .actionListener(object : ActionListener {
                    // The listener runs on the main thread. A null result, or having no listener,
                    // sends nothing back, so the page's callback cb is not called.
                    override fun getAction(target: String, cb: String, map: Map<String, Any>) {
                        LogUtil.p("getAction target = $target, cb = $cb")

                        ThreadProxy.getInstance().runOnMainThread {
                            val result = getActionResultListener?.getAction(target, cb, map)
                            if (result != null)
                                webView.callBackJsByLoadUrl(cb, result)
                        }
                    }

                    // postAction, goAction and callAction only log; the page gets no reply to
                    // them.
                    override fun postAction(target: String, cb: String, map: Map<String, Any>) {
                        LogUtil.p("postAction target = $target, cb = $cb")
                    }

                    override fun goAction(target: String, cb: String, map: Map<String, Any>) {
                        LogUtil.p("goAction")
                    }

                    override fun callAction(target: String, cb: String, map: Map<String, Any>) {
                        LogUtil.p("callAction")
                    }
                })
                .build()
        WebViewUtil.setBaseWebView(webView)
        return webView
    }

    @Synchronized
    fun openWebView(url: String, hideNavBar: Boolean) {
        // The flags are reset first so an error or loaded state from the previous page does not
        // affect this one.
        resetVariables()
        webView = initWebView(activity)
        val inflater = LayoutInflater.from(activity)
        val viewId = ResourceUtils.getLayoutIdByName(activity, "activity_bt_browser")
        // Inflated without a parent; the tag is set so that findRootLayoutWithAction can find this
        // layout later.
        val rootGroupView = inflater.inflate(viewId, null) as ViewGroup
        rootGroupView.tag = ROOT_LAYOUT_TAG
        // The layout must contain bt_browser_wb_fl, because the web view goes into it.
        val contentLayout = rootGroupView.findViewById<FrameLayout>(ResourceUtils.getIdByName(activity, "bt_browser_wb_fl"))!!

        topBar = rootGroupView.findViewById(ResourceUtils.getIdByName(activity, "layout_revision_webview_bar"))
        topBar?.setListener(object : V2WebViewTopBarLayout.ActionListener {
            override fun onRefreshClick() {
                // Reloads the current URL; if it is null or empty, nothing happens.
                val url = webView.url
                if (url != null) {
                    LogUtil.d("onRefreshClick url = $url")
                    if (!TextUtils.isEmpty(url)) {
                        webView.loadUrl(url)
                    }
                }

            }

            override fun onBackClick() {
                if (webView.canGoBack()) {
                    webView.goBack()
                }
            }

            override fun onForwardClick() {
                if (webView.canGoForward()) {
                    webView.goForward()
                }
            }

            override fun onCloseClick() {
                closeWebView()
            }

        })
        // With hideNavBar set, the whole bar is gone, and only the back key or a JavaScript close
        // can dismiss the page.
        topBar?.visibility = if (hideNavBar) View.GONE else View.VISIBLE

        (webView.parent as? ViewGroup)?.removeView(webView)
        contentLayout.addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))

        (rootGroupView.parent as? ViewGroup)?.removeView(rootGroupView)
        val parent = mActivity.window.decorView as ViewGroup
        parent.addView(rootGroupView)

        // The dialog covers the hidden web view until progress reaches 100, an error closes the
        // page, or the timer closes it.
        SDKDialog.showLoading(loadingDialog)
        webView.visibility = View.GONE
        webView.loadUrl(url)

        isShowing = true

        startLoadTimer()
    }

    /**
     * Created on first use and reused for every page. It is not cancelable, so the user cannot
     * dismiss it while the page loads.
     */
    private val loadingDialog: SDKDialog by lazy {
        val dialog = SDKDialog(activity)
        dialog.setCancelableAndOnTouchOutside(false)
        dialog
    }

    /**
     * Both the timer and the network-error path end here: a toast from the bt_browser_error
     * string, then a close.
     */
    fun errorOrTimeOutClose() {
        ToastUtil.showMessageForShort(ResourceUtils.getStringByName(mActivity, "bt_browser_error"))
        closeWebView()
    }

    private fun resetVariables() {
        isShowing = false
        pageLoaded = false
        isNetworkError = false
    }

    /**
     * Works even when nothing is shown: the flags and timer are reset, the dialog is dismissed,
     * and findRootLayoutWithAction finds no layout and does nothing.
     */
    fun closeWebView() {
        resetVariables()
        cancelLoadTimer()
        SDKDialog.dismissLoading(loadingDialog)
        findRootLayoutWithAction(mActivity) { group ->
            run {
                val parent = activity.window.decorView as FrameLayout
                // The first child of the content frame is the web view that openWebView added
                // there.
                val page = group.findViewById<FrameLayout>(ResourceUtils.getIdByName(activity, "bt_browser_wb_fl"))?.getChildAt(0) as? WebView
                // The view removal, and the destroy of its web view, is posted to the UI thread.
                ThreadUtils.runOnUiThread(Runnable { parent.removeView(group); page?.destroy() })
            }
        }
    }

    /**
     * Returns whether a tagged layout was found and runs the action only in that case;
     * closeWebView ignores the return value.
     */
    private fun findRootLayoutWithAction(activity: Activity, action: ((ViewGroup) -> Unit)? = null): Boolean {
        val parent = activity.window.decorView as FrameLayout
        // The lookup expects the inflated root to be a LinearLayout and returns the first view
        // carrying the tag.
        val group = parent.findViewWithTag<LinearLayout>(ROOT_LAYOUT_TAG)

        val result: Boolean
        if (group != null) {
            result = true
            action?.invoke(group)
        } else {
            result = false
        }
        return result
    }


    /**
     * Any earlier timer is cancelled first, so only one runs at a time. Ticks come every second
     * and do nothing; after WEB_TIME_OUT, onFinish closes the page if it has not loaded.
     */
    private fun startLoadTimer() {
        cancelLoadTimer()
        loadTimer = object : CountDownTimer(WEB_TIME_OUT, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                if (!pageLoaded) {
                    LogUtil.p("超时没加载完成 onFinish")
                    errorOrTimeOutClose()
                }
            }
        }.start()
    }

    private fun cancelLoadTimer() {
        loadTimer?.cancel()
        loadTimer = null
    }

    /**
     * Resume and pause are passed to the web view only while a page is shown.
     */
    override fun onResume() {
        if (isShowing) webView.onResume()
    }

    override fun onPause() {
        if (isShowing) webView.onPause()
    }

    /**
     * Destroying the host removes the page, stops the timer and dismisses the dialog.
     */
    override fun onDestroy() {
        closeWebView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Key down is never consumed; the back key is handled on key up.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * While shown, back steps through the history and closes the page once there is nothing left,
     * returning true to consume the key. Otherwise it returns false and the host handles the key.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (!isShowing)
                    return false
                if (webView.canGoBack()) {
                    LogUtil.p("BrowserV2Service onKeyUp webview goBack")
                    webView.goBack()
                } else {
                    closeWebView()
                }
                return true
            }
        }
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
    }

    companion object {
        /**
         * 10 * 1000L gives 10 000 ms, the total time the timer waits.
         */
        const val WEB_TIME_OUT = 10 * 1000L
        /**
         * Marks the inflated root layout so closeWebView can find it in the decor view.
         */
        const val ROOT_LAYOUT_TAG = "BrowserV2RootLayout"

    }
}
