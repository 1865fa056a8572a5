/*
 * Mirrors the WebViewClient callbacks that BtWebViewClient forwards, including both the old and
 * new overloads for URL overriding and error reporting.
 */
package com.garvobex.onesdk.frame.webview.listener;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Receives what BtWebViewClient forwards. For the Boolean and WebResourceResponse answers, null
 * leaves the decision to the default WebViewClient handling.
 */
public interface WebViewClientListener {

    /**
     * This is the string form of the override check; on newer API levels WebView calls the request
     * form instead, so a listener may need to answer both.
     */
    Boolean shouldOverrideUrlLoading(WebView view, String url);

    Boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);

    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

    /**
     * This is the older error callback with an integer code. The request overload above also
     * reports failures of subresources, not just the main page.
     */
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    void onLoadResource(WebView view, String url);

    /**
     * Sending resend posts the form again and sending dontResend drops it. The listener receives
     * both messages and must send one of them.
     */
    void onFormResubmission(WebView view, Message dontResend, Message resend);

    Boolean shouldOverrideKeyEvent(WebView view, KeyEvent event);
}
