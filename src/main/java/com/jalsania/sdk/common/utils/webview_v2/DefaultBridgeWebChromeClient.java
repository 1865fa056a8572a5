package com.jalsania.sdk.common.utils.webview_v2;

import android.webkit.WebChromeClient;

/**
 * Chrome client of BridgeWebView; hosts extend it for progress, file choosers and full-screen
 * video.
 */
public class DefaultBridgeWebChromeClient extends WebChromeClient {

    public static DefaultBridgeWebChromeClient create() {
        return new DefaultBridgeWebChromeClient();
    }
}
