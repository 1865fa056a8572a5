/*
 * Forwards WebView page-load progress to an optional WebChromeClientListener after logging it,
 * while every other chrome callback keeps the platform default behaviour.
 */
package com.garvobex.onesdk.frame.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.webview.listener.WebChromeClientListener;

public class BtWebChromeClient extends WebChromeClient {

    private final WebChromeClientListener chromeClientListener;

    public BtWebChromeClient(WebChromeClientListener chromeClientListener) {
        this.chromeClientListener = chromeClientListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        LogUtil.p("onProgressChanged " + view + ", newProgress=" + newProgress);

        // The listener may be null, in which case progress is only logged.
        if(chromeClientListener != null) {
            chromeClientListener.onProgressChanged(view, newProgress);
        }
    }
}
