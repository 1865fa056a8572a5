package com.garvobex.onesdk.common.entity.http;

/**
 * What a tip dialog button does: type "close" closes the dialog; type "url" also opens url in the
 * system browser.
 */
public class BaseHttpTipDialogButtonAction {
    public static final String TYPE_URL = "url";

    public String type;
    public String url;

    public BaseHttpTipDialogButtonAction(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
