package com.jalsania.sdk.common.utils.webview_v2.setting;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings a bridge page needs: JavaScript and DOM storage on, UTF-8, no zoom, images and
 * media without a gesture, no mixed content, no file-URL access across origins.
 */
public class DefaultBridgeWebSettings<T> implements BridgeWebSettings<T> {

    public static DefaultBridgeWebSettings<WebSettings> create() {
        return new DefaultBridgeWebSettings<>();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public BridgeWebSettings<?> toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        return this;
    }
}
