package com.jalsania.sdk.common.utils.webview_v2.setting;

import android.webkit.WebView;

/**
 * Settings that BridgeWebView applies to itself when it is set up.
 *
 * @param <T> the settings class that the implementation configures
 */
public interface BridgeWebSettings<T> {

    /**
     * Applies the settings to webView and returns this.
     */
    BridgeWebSettings<?> toSetting(WebView webView);
}
