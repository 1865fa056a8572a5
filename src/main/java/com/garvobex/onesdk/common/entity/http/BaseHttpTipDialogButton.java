package com.garvobex.onesdk.common.entity.http;

/**
 * A tip dialog button: its text and what a tap does.
 */
public class BaseHttpTipDialogButton {
    public String text;
    public BaseHttpTipDialogButtonAction action;

    public BaseHttpTipDialogButton(String text, BaseHttpTipDialogButtonAction action) {
        this.text = text;
        this.action = action;
    }
}
