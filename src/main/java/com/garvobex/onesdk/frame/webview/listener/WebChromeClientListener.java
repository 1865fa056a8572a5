/*
 * Page load progress passed on by BtWebChromeClient, from 0 to 100.
 */
package com.garvobex.onesdk.frame.webview.listener;

import android.webkit.WebView;

/**
 * Receives what BtWebChromeClient forwards.
 */
public interface WebChromeClientListener {

    void onProgressChanged(WebView view, int newProgress);
}
