package com.garvobex.onesdk.common.entity.http;

import java.util.ArrayList;

/**
 * A tip dialog: title, content and up to three buttons.
 */
public class BaseHttpTipDialog {
    public String title;
    public String content;
    public ArrayList<BaseHttpTipDialogButton> buttons;
}
