package com.jalsania.sdk.common.utils.webview_v2.agreement;

import java.util.Map;

/**
 * The targets that BridgeWebView handles for its host: page state, back and close.
 */
public interface SubTargetListener {

    /**
     * "back" from the page; returning true keeps the web view from going back itself.
     */
    boolean interceptBack(String cb, Map<String, Object> param);

    /**
     * "close" from the page.
     */
    void closeWebView();

    /**
     * "page" posted by the page, with its isEnd flag and backCb callback name.
     */
    void pageCall(boolean isEnd, String backCb);
}
