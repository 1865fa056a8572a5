package com.jalsania.sdk.common.utils.webview_v2;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Chrome client of BridgeWebView; hosts extend it for progress, file choosers and full-screen
 * video. By itself it writes the page's console messages to the log.
 */
public class DefaultBridgeWebChromeClient extends WebChromeClient {

    public static DefaultBridgeWebChromeClient create() {
        return new DefaultBridgeWebChromeClient();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("btCommonWebView-v2", "console " + consoleMessage.messageLevel() + ": "
                + consoleMessage.message() + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        return true;
    }
}
