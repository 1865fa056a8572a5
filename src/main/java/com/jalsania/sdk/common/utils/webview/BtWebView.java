/*
 * Configures a WebView to host pages that call back into the app. init(activity) must run after
 * any webViewClient or webChromeClient builder calls, because it reads those fields once. It then
 * applies the settings, registers a DefaultJsInterface under nativeBridge, and installs the
 * clients, creating defaults where none was supplied. The default chrome client and the
 * interface's close callback forward to the listener. The listener is read at callback time, so
 * setListener works before or after init.
 */
package com.jalsania.sdk.common.utils.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalsania.sdk.common.utils.webview.datatransfer.DefaultJsInterface;

/**
 * It's the webView wrapper
 * 建议使用com.jalsania.sdk.common.utils.webview_v2.BridgeWebView
 */
@Deprecated
public class BtWebView extends WebView {

    public static final String INTERFACE_NAME = "nativeBridge";

    /**
     * Held only until init installs it; assigning it after init changes this field but not the
     * client the WebView is already using.
     */
    private volatile WebViewClient webViewClient;
    private volatile WebChromeClient webChromeClient;

    public BtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BtWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public BtWebView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        this.setBackgroundColor(Color.WHITE);
    }

    public void init(Activity activity) {
        setUpOptions();
        DefaultJsInterface jsInterface = new DefaultJsInterface(this, activity);
        jsInterface.setListener(new DefaultJsInterface.JsInterfaceListener() {

            @Override
            public void onReceiveMessage(String msg) {

            }

            @Override
            public void onCloseWebView() {
                if (listener != null) {
                    listener.onCloseWebView();
                }
            }
        });
        // Pages reach this object as window.nativeBridge, and its exposed methods are invoked on a
        // background bridge thread rather than the UI thread.
        this.addJavascriptInterface(jsInterface, INTERFACE_NAME);
        if (webViewClient == null) {
            webViewClient = new WebViewClient();
        }
        this.setWebViewClient(webViewClient);
        if (webChromeClient == null) {
            // Built only when no chrome client was supplied; a custom client takes its place, so
            // progress and file-chooser events then no longer reach the listener.
            webChromeClient = new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (listener != null) {
                        listener.onProgressChange(newProgress, view);
                    }
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    if (listener != null) {
                        return listener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                    }
                    // Returning false tells the WebView the app will not invoke the file callback,
                    // so it falls back to its default handling.
                    return false;
                }
            };
        }
        this.setWebChromeClient(webChromeClient);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpOptions() {
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollbarOverlay(true);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setUseWideViewPort(false);
        this.getSettings().setLoadWithOverviewMode(false);
        this.getSettings().setBuiltInZoomControls(false);
        this.getSettings().setSupportZoom(false);
        this.getSettings().setAllowContentAccess(true);
        this.getSettings().setDefaultTextEncodingName("UTF-8");
        this.getSettings().setAllowFileAccess(true);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.getSettings().setBlockNetworkImage(false);
        this.getSettings().setLoadsImagesAutomatically(true);
        this.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // setMixedContentMode exists only from API 21, hence the version check; never-allow makes
        // a secure page refuse insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        this.getSettings().setAllowFileAccessFromFileURLs(false);
        this.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.getSettings().setBlockNetworkLoads(false);
        this.getSettings().setSupportMultipleWindows(false);
    }

    public void setDebug(boolean debug) {
        // setWebContentsDebuggingEnabled is static, so this switches remote debugging for every
        // WebView in the process, not only this one.
        this.setWebContentsDebuggingEnabled(debug);
    }

    public BtWebView webViewClient(WebViewClient client) {
        this.webViewClient = client;
        return this;
    }

    public BtWebView webChromeClient(WebChromeClient client) {
        this.webChromeClient = client;
        return this;
    }

    public void setListener(BtWebViewListener listener) {
        this.listener = listener;
    }

    private BtWebViewListener listener;

    public interface BtWebViewListener {

        void onProgressChange(int percent, WebView view);

        void onCloseWebView();

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }
}
