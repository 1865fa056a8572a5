/*
 * Wraps WebView navigation and loading callbacks so each one is logged and then handed to an
 * optional WebViewClientListener. For the decision callbacks (URL override, request interception
 * and key events), a non-null answer from the listener wins, and a null answer falls back to the
 * WebViewClient default. Notification callbacks are only logged and forwarded. The listener is
 * fixed at construction and may be null, and then the class acts like the platform client with
 * logging added.
 */
package com.garvobex.onesdk.frame.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.webview.listener.WebViewClientListener;

public class BtWebViewClient extends WebViewClient {

    private final WebViewClientListener clientListener;

    public BtWebViewClient(WebViewClientListener listener) {
        this.clientListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d("shouldOverrideUrlLoading " + view + ", url = " + url);

        if(clientListener != null) {
            // Boolean rather than boolean lets the listener abstain: null means use the default,
            // and true or false decides the navigation.
            Boolean override = clientListener.shouldOverrideUrlLoading(view, url);
            if(override != null) {
                return override;
            }
        }

        // Reached when there is no listener or when the listener abstained.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Request-based variant of the override check, with the same rule that null means the default.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        LogUtil.d("shouldOverrideUrlLoading " + view + ", WebResourceRequest = " + request.toString());

        if(clientListener != null) {
            Boolean override = clientListener.shouldOverrideUrlLoading(view, request);
            if(override != null) {
                return override;
            }
        }

        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        LogUtil.d("shouldInterceptRequest " + view + ", WebResourceRequest = " + request.toString());

        if(clientListener != null) {
            // A non-null response replaces the network load for this request, and null lets the
            // WebView fetch it normally.
            WebResourceResponse response = clientListener.shouldInterceptRequest(view, request);
            if(response != null) {
                return response;
            }
        }

        // The base implementation returns null, so the WebView loads the resource itself.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // favicon may be null and is passed through untouched.
        LogUtil.d("onPageStarted " + view + ", url = " + url);

        if(clientListener != null) {
            clientListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtil.d("onPageFinished " + view + ", url = " + url);

        if(clientListener != null) {
            clientListener.onPageFinished(view, url);
        }
    }


    /**
     * Request-based error callback; the int-code variant below is the older form, and the listener
     * receives whichever one the platform invokes.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        LogUtil.d("onReceivedError " + view + ", WebResourceRequest=" + request.toString() + ", WebResourceError=" + error.toString());

        if(clientListener != null) {
            clientListener.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtil.d("onReceivedError " + view + ", errorCode=" + errorCode + ", desc=" + description + ", url=" + failingUrl);

        if(clientListener != null) {
            clientListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Called for HTTP error status responses, which are distinct from the connection-level
        // errors above.
        LogUtil.d("onReceivedHttpError " + view + ", WebResourceRequest=" + request.toString() + ", WebResourceResponse=" + errorResponse.toString());

        if(clientListener != null) {
            clientListener.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        LogUtil.d("onLoadResource " + view + ", url=" + url);

        if(clientListener != null) {
            clientListener.onLoadResource(view, url);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        LogUtil.d("onFormResubmission" + view + ", dontResend=" + dontResend.toString() + ", resend=" + resend.toString());

        // The resubmission is always approved here before the listener is called, so the listener
        // learns of it after the form data has been resent, and dontResend is never sent.
        resend.sendToTarget();

        if(clientListener != null) {
            clientListener.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        LogUtil.d("shouldOverrideKeyEvent " + view + ", event=" + event.toString());

        if(clientListener != null) {
            Boolean override = clientListener.shouldOverrideKeyEvent(view, event);
            if(override != null) {
                return override;
            }
        }

        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // the default implementation cancels the load on certificate errors
        super.onReceivedSslError(view, handler, error);

        // Certificate errors are only logged after the base call and are never forwarded to the
        // listener.
        LogUtil.d("onReceivedSslError " + view + ", SslErrorHandler=" + handler.toString() + ", SslError=" + error.toString());
    }
}
