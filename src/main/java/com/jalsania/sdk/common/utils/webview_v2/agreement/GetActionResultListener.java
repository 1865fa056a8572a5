package com.jalsania.sdk.common.utils.webview_v2.agreement;

import java.util.Map;

/**
 * Answers a page's "get" action; the returned value is passed to the page's callback cb.
 */
public interface GetActionResultListener {

    String getAction(String target, String cb, Map<String, Object> param);
}
