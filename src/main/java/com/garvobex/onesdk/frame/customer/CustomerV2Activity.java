package com.garvobex.onesdk.frame.customer;

import com.garvobex.onesdk.frame.activity.BrowserActivity;

/**
 * The v2 customer service page (HostUtil.getV2CustomerUrl), opened by
 * BrowserHelper.builder2CustomerV2Intent: the BrowserBuilder's url in BrowserActivity's
 * BridgeWebView, with its top bar, file chooser and the page's "get" actions answered by the
 * builder's extActionListener (set through the inherited static setGetActionResultListener).
 */
public class CustomerV2Activity extends BrowserActivity {
}
