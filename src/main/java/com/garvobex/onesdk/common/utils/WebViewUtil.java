package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings every SDK web page shares, and its teardown.
 */
public class WebViewUtil {

    /**
     * JavaScript and web storage on, pages fitted to the screen at 100% text size.
     */
    public static void setBaseWebSettings(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
    }

    /**
     * No scroll bars or over-scroll glow, and focusable by touch so that page inputs get the
     * keyboard.
     */
    public static void setBaseWebView(WebView webView) {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
    }

    /**
     * Takes the WebView out of parent and releases it; it cannot be used afterwards.
     */
    public static void destroyWebView(WebView webView, ViewGroup parent) {
        if (webView == null) {
            return;
        }
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
    }
}
