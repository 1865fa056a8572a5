package com.jalsania.sdk.common.utils.webview_v2.agreement;

import java.util.Map;

/**
 * The four actions of the page's nativeBridge.postMessage protocol: "_action" picks the method,
 * "_target" and "_cb" (the JS callback name) are passed with the whole message map.
 */
public interface ActionListener {

    void goAction(String target, String cb, Map<String, Object> param);

    void getAction(String target, String cb, Map<String, Object> param);

    void postAction(String target, String cb, Map<String, Object> param);

    void callAction(String target, String cb, Map<String, Object> param);
}
