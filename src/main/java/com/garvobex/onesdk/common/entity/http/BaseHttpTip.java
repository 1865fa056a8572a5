package com.garvobex.onesdk.common.entity.http;

/**
 * A tip from the server: a toast text, a dialog, either or both.
 */
public class BaseHttpTip {
    public String toast;
    public BaseHttpTipDialog dialog;
}
